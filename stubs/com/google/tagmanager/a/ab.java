// Stand-in for the shaded protobuf-lite runtime: hash helpers for generated hashCode.
package com.google.tagmanager.a;

public final class ab {
  private ab() {}

  public static int a(boolean value) {
    return value ? 1231 : 1237;
  }

  public static int a(ac value) {
    return value.a();
  }
}
