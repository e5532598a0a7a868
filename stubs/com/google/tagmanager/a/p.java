// Stand-in for the shaded protobuf-lite runtime: set of extension values of a message.
package com.google.tagmanager.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values are messages, or lists of messages for repeated extensions; a singular value is replaced on merge. */
public final class p {
  private static final p EMPTY = new p();
  private final Map<y, Object> a = new LinkedHashMap<>();
  private boolean b;

  static {
    EMPTY.c();
  }

  static p a() {
    return new p();
  }

  static p b() {
    return EMPTY;
  }

  /** Makes the set and its lists unmodifiable. */
  void c() {
    if (!b) {
      for (Map.Entry<y, Object> e : a.entrySet()) {
        if (e.getValue() instanceof List) {
          e.setValue(Collections.unmodifiableList((List<?>) e.getValue()));
        }
      }
      b = true;
    }
  }

  /** A modifiable copy. */
  p d() {
    p copy = new p();
    copy.a(this);
    return copy;
  }

  void a(p other) {
    for (Map.Entry<y, Object> e : other.a.entrySet()) {
      a(e.getKey(), e.getValue());
    }
  }

  /** Adds a value (or a list of values) of the extension. */
  void a(y extension, Object value) {
    if (b) {
      throw new UnsupportedOperationException();
    }
    if (extension.d) {
      List<Object> list = new ArrayList<>();
      if (a.containsKey(extension)) {
        list.addAll((List<?>) a.get(extension));
      }
      if (value instanceof List) {
        list.addAll((List<?>) value);
      } else {
        list.add(value);
      }
      value = list;
    }
    a.put(extension, value);
  }

  boolean e() {
    for (Object value : a.values()) {
      for (Object item : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
        if (!((ak) item).i()) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof p && a.equals(((p) o).a);
  }

  @Override
  public int hashCode() {
    return a.hashCode();
  }
}
