// Stand-in for the shaded protobuf-lite runtime: extendable message-or-builder marker.
package com.google.tagmanager.a;

public interface x {
}
