// Stand-in for the generated enum of value types (field 1 of b_2; wire numbers 1 to 8).
package com.google.analytics.b.a.a;

import com.google.tagmanager.a.ac;

public enum g implements ac {
  STRING(1), LIST(2), MAP(3), MACRO_REFERENCE(4), FUNCTION_ID(5), INTEGER(6), TEMPLATE(7), BOOLEAN(8);

  private final int number;

  g(int number) {
    this.number = number;
  }

  @Override
  public int a() {
    return number;
  }

  /** The value of a wire number, or null for an unknown one. */
  public static g a(int number) {
    for (g value : values()) {
      if (value.number == number) {
        return value;
      }
    }
    return null;
  }
}
