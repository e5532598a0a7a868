// Stand-in for the shaded protobuf-lite runtime: coded input stream over protobuf-java.
package com.google.tagmanager.a;

import com.google.protobuf.CodedInputStream;
import java.io.IOException;

public final class j {
  private final CodedInputStream in;
  private int depth;

  private j(CodedInputStream in) {
    this.in = in;
  }

  public static j a(byte[] data) {
    return new j(CodedInputStream.newInstance(data));
  }

  /** Reads a tag; 0 at the end of the input or of the current limit. */
  public int a() throws IOException {
    return in.readTag();
  }

  /** Skips the field of the given tag, copying it to out; false for an end-group tag. */
  @SuppressWarnings("deprecation")
  public boolean a(int tag, l out) throws IOException {
    return in.skipField(tag, out.a);
  }

  /** Reads a length-delimited sub-message with the parser. */
  public ak a(ao parser, n registry) throws IOException {
    int old = in.pushLimit(in.readRawVarint32());
    if (++depth > 100) {
      throw new ae("Protocol message had too many levels of nesting.");
    }
    ak message = parser.a(this, registry);
    in.checkLastTagWas(0);
    depth--;
    in.popLimit(old);
    return message;
  }

  /** Limits reading to the next length bytes; returns the old limit for c(int). */
  public int b(int length) throws IOException {
    return in.pushLimit(length);
  }

  public void c(int oldLimit) {
    in.popLimit(oldLimit);
  }

  public int d() throws IOException {
    return in.readInt32();
  }

  public boolean e() throws IOException {
    return in.readBool();
  }

  public String f() throws IOException {
    return in.readString();
  }

  public long g() throws IOException {
    return in.readInt64();
  }

  public int h() throws IOException {
    return in.readEnum();
  }

  public int i() throws IOException {
    return in.readRawVarint32();
  }

  public int m() {
    return in.getBytesUntilLimit();
  }
}
