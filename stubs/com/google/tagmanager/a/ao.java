// Stand-in for the shaded protobuf-lite runtime: message parser (returns the message, complete or not).
package com.google.tagmanager.a;

public interface ao {
  ak a(j input, n registry) throws ae;
}
