// Stand-in for the generated value message: a type, strings, lists of values, an integer, flags, extensions.
package com.google.analytics.b.a.a;

import com.google.tagmanager.a.ab;
import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.ao;
import com.google.tagmanager.a.j;
import com.google.tagmanager.a.l;
import com.google.tagmanager.a.n;
import com.google.tagmanager.a.w;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Fields 1 to 12 in order: f type (required), g_2 string, h/i/j value lists, k and l_2 strings, m long,
 * n boolean, o value list, p int list (plain or packed), q boolean. Bits of e_2: 1 f, 2 g_2, 4 k,
 * 8 l_2, 0x10 m, 0x20 n, 0x40 q.
 */
public final class b_2 extends w implements i {
  public static ao a = new c();
  private static final b_2 c = new b_2();
  private byte z = -1;
  final com.google.tagmanager.a.g d_2;
  int e_2;
  g f;
  Object g_2;
  List h;
  List i;
  List j;
  Object k;
  Object l_2;
  long m;
  boolean n;
  List o;
  List p;
  boolean q;

  static {
    c.y();
  }

  private b_2() {
    d_2 = com.google.tagmanager.a.g.a;
  }

  /** Parses a message; unknown fields (and unknown types) are kept, registered extensions read. */
  b_2(j input, n registry) throws ae {
    y();
    h = new ArrayList();
    i = new ArrayList();
    j = new ArrayList();
    o = new ArrayList();
    p = new ArrayList();
    com.google.tagmanager.a.i unknownFields = com.google.tagmanager.a.g.i();
    l out = l.a(unknownFields);
    try {
      for (boolean done = false; !done;) {
        int tag = input.a();
        switch (tag) {
          case 0: done = true; break;
          case 8: {
            int raw = input.h();
            g value = g.a(raw);
            if (value == null) {
              out.b(tag);
              out.b(raw);
            } else {
              e_2 |= 1;
              f = value;
            }
            break;
          }
          case 18: e_2 |= 2; g_2 = input.f(); break;
          case 26: h.add(input.a(a, registry)); break;
          case 34: i.add(input.a(a, registry)); break;
          case 42: j.add(input.a(a, registry)); break;
          case 50: e_2 |= 4; k = input.f(); break;
          case 58: e_2 |= 8; l_2 = input.f(); break;
          case 64: e_2 |= 0x10; m = input.g(); break;
          case 72: e_2 |= 0x20; n = input.e(); break;
          case 82: o.add(input.a(a, registry)); break;
          case 88: p.add(input.d()); break;
          case 90: {
            int old = input.b(input.i());
            while (input.m() > 0) {
              p.add(input.d());
            }
            input.c(old);
            break;
          }
          case 96: e_2 |= 0x40; q = input.e(); break;
          default: done = !a(input, out, registry, tag); break;
        }
      }
    } catch (ae ex) {
      throw ex.a(this);
    } catch (IOException ex) {
      throw new ae(ex.getMessage()).a(this);
    } finally {
      h = Collections.unmodifiableList(h);
      i = Collections.unmodifiableList(i);
      j = Collections.unmodifiableList(j);
      o = Collections.unmodifiableList(o);
      p = Collections.unmodifiableList(p);
      try {
        out.a();
      } catch (IOException ex) {
      } finally {
        d_2 = unknownFields.a();
      }
      t();
    }
  }

  b_2(d builder, byte unused) {
    super(builder);
    d_2 = builder.h();
  }

  public static b_2 a() {
    return c;
  }

  private void y() {
    f = g.STRING;
    g_2 = "";
    h = i = j = o = p = Collections.emptyList();
    k = "";
    l_2 = "";
  }

  @Override
  public ao b() {
    return a;
  }

  public boolean c() {
    return (e_2 & 1) != 0;
  }

  public g d() {
    return f;
  }

  public boolean e() {
    return (e_2 & 2) != 0;
  }

  public boolean f() {
    return (e_2 & 4) != 0;
  }

  public boolean g() {
    return (e_2 & 8) != 0;
  }

  public boolean h() {
    return (e_2 & 0x10) != 0;
  }

  public long j() {
    return m;
  }

  public boolean n() {
    return (e_2 & 0x20) != 0;
  }

  public boolean o() {
    return n;
  }

  public boolean p() {
    return (e_2 & 0x40) != 0;
  }

  public boolean q() {
    return q;
  }

  /** Needs the type, complete values in lists h, i, j and o, and complete extensions. */
  @Override
  public boolean i() {
    if (z == -1) {
      z = (byte) (c() && a(h) && a(i) && a(j) && a(o) && r() ? 1 : 0);
    }
    return z == 1;
  }

  private static boolean a(List values) {
    for (Object value : values) {
      if (!((b_2) value).i()) {
        return false;
      }
    }
    return true;
  }

  /** Compares presence, set values, lists and extensions; unknown fields are ignored (also by hashCode). */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof b_2)) {
      return super.equals(obj);
    }
    b_2 x = (b_2) obj;
    return e_2 == x.e_2 && (!c() || f == x.f) && (!e() || g_2.equals(x.g_2)) && h.equals(x.h)
        && i.equals(x.i) && j.equals(x.j) && (!f() || k.equals(x.k)) && (!g() || l_2.equals(x.l_2))
        && (!h() || m == x.m) && (!n() || n == x.n) && o.equals(x.o) && p.equals(x.p)
        && (!p() || q == x.q) && a((w) x);
  }

  @Override
  public int hashCode() {
    if (b == 0) {
      b = a(Arrays.hashCode(new Object[] {e_2, c() ? ab.a(f) : 0, e() ? g_2 : null, h, i, j,
          f() ? k : null, g() ? l_2 : null, h() ? m : 0L, n() && n, o, p, p() && q}));
    }
    return b;
  }

  @Override
  public al k() {
    return d.access$000().a(this);
  }

  @Override
  public al l() {
    return d.access$000();
  }

  @Override
  public ak m() {
    return c;
  }
}
