// Stand-in for the generated cache-level enum of b_2 (wire numbers 1 to 3).
package com.google.analytics.a.a;

import com.google.tagmanager.a.ac;

public enum e implements ac {
  NO_CACHE(1), PRIVATE(2), PUBLIC(3);

  private final int number;

  e(int number) {
    this.number = number;
  }

  @Override
  public int a() {
    return number;
  }

  /** The value of a wire number, or null for an unknown one. */
  public static e a(int number) {
    for (e value : values()) {
      if (value.number == number) {
        return value;
      }
    }
    return null;
  }
}
