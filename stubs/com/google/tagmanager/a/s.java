// Stand-in for the shaded protobuf-lite runtime: generated-message base.
package com.google.tagmanager.a;

import java.io.IOException;

public abstract class s implements ak {
  /** Cached hash code; 0 until computed. */
  protected int b;

  protected s() {}

  protected s(byte unused) {}

  /** Handles a field the message does not know: kept in out; false at an end-group tag. */
  protected boolean a(j input, l out, n registry, int tag) throws IOException {
    return input.a(tag, out);
  }

  /** Called at the end of parsing. */
  protected void t() {}
}
