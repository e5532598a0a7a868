// Stand-in for the generated builder of message h.
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.bc;
import com.google.tagmanager.a.n;
import com.google.tagmanager.a.s;
import com.google.tagmanager.a.u;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Bits of a as in h.e (1 g_2, 2 h, 4 i, 8 j_2); 16 marks b as this builder's own copy. */
public final class j extends u implements k {
  private int a;
  private List<Integer> b = Collections.emptyList();
  private int c;
  private int d;
  private boolean e;
  private boolean f;

  j() {}

  static j access$000() {
    return new j();
  }

  /** Builds without checking the required field. */
  public h a() {
    h result = new h(this, (byte) 0);
    if ((a & 16) != 0) {
      b = Collections.unmodifiableList(b);
      a &= ~16;
    }
    result.f = b;
    result.g_2 = c;
    result.h = d;
    result.i = e;
    result.j_2 = f;
    result.e = a & 15;
    return result;
  }

  public j a(h other) {
    if (other == h.a()) {
      return this;
    }
    if (!other.f.isEmpty()) {
      if (b.isEmpty()) {
        b = other.f;
        a &= ~16;
      } else {
        if ((a & 16) == 0) {
          b = new ArrayList<>(b);
          a |= 16;
        }
        b.addAll(other.f);
      }
    }
    if (other.c()) {
      a |= 1;
      c = other.g_2;
    }
    if (other.e()) {
      a |= 2;
      d = other.h;
    }
    if (other.g()) {
      a |= 4;
      e = other.i;
    }
    if (other.j()) {
      a |= 8;
      f = other.j_2;
    }
    a(h().a(other.d));
    return this;
  }

  private j c(com.google.tagmanager.a.j input, n registry) throws ae {
    h parsed = null;
    try {
      parsed = (h) h.a.a(input, registry);
    } catch (ae ex) {
      parsed = (h) ex.a();
      throw ex;
    } finally {
      if (parsed != null) {
        a(parsed);
      }
    }
    return this;
  }

  @Override
  public com.google.tagmanager.a.b_2 a(com.google.tagmanager.a.j input, n registry) throws ae {
    return c(input, registry);
  }

  @Override
  public al b(com.google.tagmanager.a.j input, n registry) throws ae {
    return c(input, registry);
  }

  @Override
  public u a(s other) {
    return a((h) other);
  }

  @Override
  public s b() {
    return h.a();
  }

  @Override
  public u c() {
    return new j().a(a());
  }

  @Override
  public Object clone() {
    return c();
  }

  @Override
  public com.google.tagmanager.a.b_2 d() {
    return c();
  }

  @Override
  public ak e() {
    h result = a();
    if (!result.i()) {
      throw new bc();
    }
    return result;
  }

  @Override
  public boolean i() {
    return (a & 1) != 0;
  }

  @Override
  public ak m() {
    return h.a();
  }
}
