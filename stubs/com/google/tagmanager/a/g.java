// Stand-in for the shaded protobuf-lite runtime: immutable byte string over protobuf-java.
package com.google.tagmanager.a;

import com.google.protobuf.ByteString;

public final class g {
  public static final g a = new g(ByteString.EMPTY);
  private final ByteString b;

  g(ByteString bytes) {
    b = bytes;
  }

  public static i i() {
    return new i();
  }

  public g a(g other) {
    return new g(b.concat(other.b));
  }

  public byte[] b() {
    return b.toByteArray();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof g && b.equals(((g) o).b);
  }

  @Override
  public int hashCode() {
    return b.hashCode();
  }
}
