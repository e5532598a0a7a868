// Stand-in for the shaded protobuf-lite runtime: uninitialized-message exception thrown by build.
package com.google.tagmanager.a;

public class bc extends RuntimeException {
  public bc() {
    super("Message was missing required fields.");
  }
}
