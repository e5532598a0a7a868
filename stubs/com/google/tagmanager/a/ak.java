// Stand-in for the shaded protobuf-lite runtime: message interface (parser, builders, default instance).
package com.google.tagmanager.a;

public interface ak {
  ao b();

  boolean i();

  al k();

  al l();

  ak m();
}
