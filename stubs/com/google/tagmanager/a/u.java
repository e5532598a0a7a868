// Stand-in for the shaded protobuf-lite runtime: generated-message builder base (keeps unknown fields).
package com.google.tagmanager.a;

public abstract class u extends b_2 {
  private g a = g.a;

  protected u() {}

  public abstract u a(s message);

  public abstract s b();

  public abstract u c();

  public final g h() {
    return a;
  }

  protected final u a(g unknownFields) {
    a = unknownFields;
    return this;
  }
}
