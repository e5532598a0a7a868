// Stand-in for the shaded protobuf-lite runtime: extension registry (extensions known while parsing).
package com.google.tagmanager.a;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class n {
  private final Map<Object, y> a = new HashMap<>();

  public void a(y extension) {
    a.put(Arrays.asList(extension.a, extension.b), extension);
  }

  y a(Class<?> containingType, int number) {
    return a.get(Arrays.asList(containingType, number));
  }
}
