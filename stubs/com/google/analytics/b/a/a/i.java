// Stand-in for the generated interface shared by the value message b_2 and its builder d.
package com.google.analytics.b.a.a;

public interface i {
}
