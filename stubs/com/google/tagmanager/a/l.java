// Stand-in for the shaded protobuf-lite runtime: coded output stream over protobuf-java.
package com.google.tagmanager.a;

import com.google.protobuf.CodedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class l {
  final CodedOutputStream a;

  private l(CodedOutputStream out) {
    a = out;
  }

  public static l a(OutputStream out) {
    return new l(CodedOutputStream.newInstance(out));
  }

  /** Writes a varint (a tag or a raw value). */
  public void b(int value) throws IOException {
    a.writeUInt32NoTag(value);
  }

  public void a() throws IOException {
    a.flush();
  }
}
