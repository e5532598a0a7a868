// Stand-in for the shaded protobuf-lite runtime: output stream that collects a byte string.
package com.google.tagmanager.a;

import com.google.protobuf.ByteString;
import java.io.OutputStream;

public final class i extends OutputStream {
  private final ByteString.Output a = ByteString.newOutput();

  i() {}

  @Override
  public void write(int b) {
    a.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) {
    a.write(b, off, len);
  }

  public g a() {
    return new g(a.toByteString());
  }
}
