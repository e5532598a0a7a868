// Stand-in for the shaded protobuf-lite runtime: enum value with a wire number.
package com.google.tagmanager.a;

public interface ac {
  int a();
}
