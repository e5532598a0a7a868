/*
 * A mutable builder for b_2: a holds presence bits 1, 2 and 4 for b, c and d, which mirror b_2's
 * f, g_2 and h. Merging from a message or from a stream copies only the fields that are set, and
 * a() copies the current state into a new b_2.
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.bc;

public final class d extends com.google.tagmanager.a.u implements g {
  private int a;
  private int c;
  private int d;
  private e b = e.NO_CACHE;

  d() {
  }

  /** Parses a message and merges it, also the part read before a parse error. */
  private d c(com.google.tagmanager.a.j input, com.google.tagmanager.a.n extensionRegistry)
      throws ae {
    b_2 parsedMessage = null;
    try {
      parsedMessage = (b_2) b_2.a.a(input, extensionRegistry);
    } catch (ae e) {
      parsedMessage = (b_2) e.a();
      throw e;
    } finally {
      if (parsedMessage != null) {
        a(parsedMessage);
      }
    }
    return this;
  }

  static d access$000() {
    return new d();
  }

  private d g() {
    // Copies the builder by building a message from it and merging that message into a fresh
    // builder.
    return new d().a(a());
  }

  public final b_2 a() {
    b_2 result = new b_2(this, (byte) 0);
    int fromBits = this.a;
    int toBits = 0;
    // The values are copied regardless of the bits; only the presence bits decide which fields
    // count as set.
    if (((fromBits & 1) == 1)) {
      toBits |= 1;
    }
    result.f = b;
    if (((fromBits & 2) == 2)) {
      toBits |= 2;
    }
    result.g_2 = c;
    if (((fromBits & 4) == 4)) {
      toBits |= 4;
    }
    result.h = d;
    result.e_2 = toBits;
    return result;
  }

  public final d a(b_2 other) {
    // Merging the default instance does nothing; otherwise only fields whose bits are set in other
    // overwrite this builder.
    if (other == b_2.a()) return this;
    if (other.c()) {
      e value = other.d();
      if (value == null) {
        throw new NullPointerException();
      }
      this.a |= 1;
      b = value;
    }
    if (other.e()) {
      int value = other.f();
      this.a |= 2;
      c = value;
    }
    if (other.g()) {
      int value = other.h();
      this.a |= 4;
      d = value;
    }
    a(h().a(other.d_2));
    return this;
  }

  @Override
  public final com.google.tagmanager.a.b_2 a(com.google.tagmanager.a.j input,
      com.google.tagmanager.a.n extensionRegistry) throws ae {
    // Both stream overloads go through c, so a parse failure still merges the partial message.
    return c(input, extensionRegistry);
  }

  @Override
  public final com.google.tagmanager.a.u a(com.google.tagmanager.a.s other) {
    return a((b_2) other);
  }

  @Override
  public final al b(com.google.tagmanager.a.j input,
      com.google.tagmanager.a.n extensionRegistry) throws ae {
    return c(input, extensionRegistry);
  }

  @Override
  public final com.google.tagmanager.a.s b() {
    return b_2.a();
  }

  @Override
  public final com.google.tagmanager.a.u c() {
    return g();
  }

  @Override
  public final Object clone() {
    return g();
  }

  @Override
  public final com.google.tagmanager.a.b_2 d() {
    return g();
  }

  @Override
  public final ak e() {
    b_2 result = a();
    if (!result.i()) {
      throw new bc();
    }
    return result;
  }

  @Override
  public final boolean i() {
    return true;
  }

  @Override
  public final ak m() {
    return b_2.a();
  }
}
