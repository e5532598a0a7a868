// Stand-in for the shaded protobuf-lite runtime: mutable message type, only named by generated fields.
package com.google.tagmanager.a;

public interface an {
}
