// Stand-in for the shaded protobuf-lite runtime: a message-typed extension (containing type, number, parser).
package com.google.tagmanager.a;

public final class y {
  final Class<?> a;
  final int b;
  final ao c;
  final boolean d;

  public y(Class<?> containingType, int number, ao parser, boolean repeated) {
    a = containingType;
    b = number;
    c = parser;
    d = repeated;
  }
}
