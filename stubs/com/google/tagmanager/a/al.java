// Stand-in for the shaded protobuf-lite runtime: message builder interface (build, merge from a stream).
package com.google.tagmanager.a;

public interface al {
  al b(j input, n registry) throws ae;

  ak e();

  boolean i();

  ak m();
}
