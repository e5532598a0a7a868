// Stand-in for the shaded protobuf-lite runtime: invalid-protocol-buffer exception carrying the partly read message.
package com.google.tagmanager.a;

import java.io.IOException;

public class ae extends IOException {
  private ak a;

  public ae(String message) {
    super(message);
  }

  public ae a(ak unfinished) {
    a = unfinished;
    return this;
  }

  public ak a() {
    return a;
  }
}
