// Stand-in for the shaded protobuf-lite runtime: abstract message builder.
package com.google.tagmanager.a;

public abstract class b_2 implements al {
  public abstract b_2 a(j input, n registry) throws ae;

  public abstract b_2 d();
}
