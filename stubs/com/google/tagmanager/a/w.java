// Stand-in for the shaded protobuf-lite runtime: extendable message (parses registered extensions).
package com.google.tagmanager.a;

import java.io.IOException;

public abstract class w extends s implements x {
  final p a;

  protected w() {
    a = p.a();
  }

  protected w(v builder) {
    super((byte) 0);
    a = v.access$000(builder);
  }

  @Override
  protected boolean a(j input, l out, n registry, int tag) throws IOException {
    y extension = registry == null || (tag & 7) != 2 ? null : registry.a(getClass(), tag >>> 3);
    if (extension == null) {
      return super.a(input, out, registry, tag);
    }
    // A singular extension seen twice keeps only the last message here; protobuf merges the two.
    a.a(extension, input.a(extension.c, registry));
    return true;
  }

  @Override
  protected void t() {
    a.c();
  }

  protected final boolean r() {
    return a.e();
  }

  protected final boolean a(w other) {
    return a.equals(other.a);
  }

  protected final int a(int hash) {
    return 29 * hash + a.hashCode();
  }
}
