// Stand-in for the generated interface shared by h and its builder j.
package com.google.analytics.a.a;

public interface k {
}
