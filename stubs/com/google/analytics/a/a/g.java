// Stand-in for the generated interface shared by b_2 and its builder d.
package com.google.analytics.a.a;

public interface g {
}
