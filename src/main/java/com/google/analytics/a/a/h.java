/*
 * An immutable message whose optional fields are tracked by bits in e: j_2 (tag 8, bit 8), g_2
 * (tag 16, bit 1), h (tag 32, bit 2) and i (tag 48, bit 4). It also holds a repeated int list f,
 * read from tag 24 one value at a time or from tag 26 as a run. The bits follow no tag order, so
 * the accessors pair c()/d() with g_2, e()/f() with h, g()/h() with i and j()/n() with j_2. The
 * list has no presence bit: equals always compares it, and hashCode counts it only when it is
 * nonempty. i() reports the message as initialized only when g_2 is set.
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ab;
import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.an;
import com.google.tagmanager.a.ao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class h extends com.google.tagmanager.a.s implements k {
  public static ao a = new i();
  private static volatile an m = null;
  private static final h c = new h();
  private byte k;
  private int l_2;
  final com.google.tagmanager.a.g d;
  int e;
  boolean j_2;
  List<Integer> f;
  int g_2;
  int h;
  boolean i;

  static {
    c.o();
  }

  private h() {
    this.k = -1;
    this.l_2 = -1;
    this.d = com.google.tagmanager.a.g.a;
  }

  /** Parses a message from the stream; unrecognised fields are kept. */
  private h(com.google.tagmanager.a.j input,
      com.google.tagmanager.a.n extensionRegistry) throws ae {
    // k = -1 marks the i() result as not yet computed.
    this.k = -1;
    this.l_2 = -1;
    o();
    // Local bit 1 records that this parse has replaced the shared empty list with its own
    // ArrayList; adding to the list set by o() would throw.
    int mutable_bitField0_ = 0;
    com.google.tagmanager.a.i unknownFields = com.google.tagmanager.a.g.i();
    com.google.tagmanager.a.l unknownFieldsCodedOutput = com.google.tagmanager.a.l.a(
        unknownFields);
    boolean done = false;
    try {
      while (!done) {
        int tag = input.a();
        switch(tag) {
          case 0:
            done = true;
            break;
          case 8: {
            this.e |= 8;
            this.j_2 = input.e();
            break;
          }
          case 16: {
            this.e |= 1;
            this.g_2 = input.d();
            break;
          }
          case 24: {
            if ((mutable_bitField0_ & 1) != 1) {
              this.f = new ArrayList<Integer>();
              mutable_bitField0_ |= 1;
            }
            // Repeated tag 24 entries are appended in stream order, and duplicates are all kept.
            this.f.add(input.d());
            break;
          }
          case 26: {
            // packed form of field 3
            int length = input.b(input.i());
            // The list is created only when input.m() is positive, so an empty run keeps f as the
            // shared empty list and leaves local bit 1 clear.
            if (((mutable_bitField0_ & 1) != 1) && (input.m() > 0)) {
              this.f = new ArrayList<Integer>();
              mutable_bitField0_ |= 1;
            }
            while (input.m() > 0) {
              this.f.add(input.d());
            }
            input.c(length);
            break;
          }
          case 32: {
            this.e |= 2;
            this.h = input.d();
            break;
          }
          case 48: {
            this.e |= 4;
            this.i = input.e();
            break;
          }
          default: {
            if (!a(input,
                unknownFieldsCodedOutput, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (ae e) {
      // Parse errors carry this partly built message, and IO errors are wrapped in a new ae that
      // carries it too.
      throw e.a(this);
    } catch (IOException e) {
      throw new ae(e.getMessage()).a(this);
    } finally {
      if (((mutable_bitField0_ & 1) == 1)) {
        // Seals the list only when this parse created it; the empty list from o() is already
        // immutable.
        this.f = Collections.unmodifiableList(this.f);
      }
      try {
        unknownFieldsCodedOutput.a();
      } catch (IOException e) {
      } finally {
        // Set even when parsing fails, so the partial message carried by the thrown ae holds its
        // d.
        this.d = unknownFields.a();
      }
      t();
    }
  }

  h(com.google.tagmanager.a.j input, com.google.tagmanager.a.n extensionRegistry,
      byte unused) throws ae {
    this(input, extensionRegistry);
  }

  private h(com.google.tagmanager.a.u builder) {
    super((byte) 0);
    this.k = -1;
    this.l_2 = -1;
    this.d = builder.h();
  }

  h(com.google.tagmanager.a.u builder, byte unused) {
    this(builder);
  }

  public static h a() {
    return c;
  }

  private void o() {
    f = Collections.emptyList();
    g_2 = 0;
    h = 0;
    i = false;
    j_2 = false;
  }

  @Override
  public final ao b() {
    return a;
  }

  public final boolean c() {
    return ((this.e & 1) == 1);
  }

  public final int d() {
    return g_2;
  }

  public final boolean e() {
    return ((this.e & 2) == 2);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof h)) {
      return super.equals(obj);
    }
    h other = (h) obj;

    boolean result = true;
    result = result && f.equals(other.f);
    result = result && (c() == other.c());
    if (c()) {
      result = result && (g_2 == other.g_2);
    }
    result = result && (e() == other.e());
    if (e()) {
      result = result && (h == other.h);
    }
    result = result && (g() == other.g());
    if (g()) {
      result = result && (i == other.i);
    }
    result = result && (j() == other.j());
    if (j()) {
      result = result && (j_2 == other.j_2);
    }
    result = result && d.equals(other.d);
    return result;
  }

  public final int f() {
    return h;
  }

  public final boolean g() {
    return ((this.e & 4) == 4);
  }

  public final boolean h() {
    return i;
  }

  @Override
  public final int hashCode() {
    if (this.b != 0) {
      return this.b;
    }

    int hash = 41;
    hash = (19 * hash) + h.class.hashCode();
    // Each term mixes in the field number taken from the tag (tag >> 3): 3 for f, then 2, 4, 6 and
    // 1 for the scalar fields.
    if (f.size() > 0) {
      hash = (37 * hash) + 3;
      hash = (53 * hash) + f.hashCode();
    }
    if (c()) {
      hash = (37 * hash) + 2;
      hash = (53 * hash) + g_2;
    }
    if (e()) {
      hash = (37 * hash) + 4;
      hash = (53 * hash) + h;
    }
    if (g()) {
      hash = (37 * hash) + 6;
      hash = (53 * hash) + ab.a(i);
    }
    if (j()) {
      hash = (37 * hash) + 1;
      hash = (53 * hash) + ab.a(j_2);
    }
    hash = (29 * hash) + d.hashCode();
    this.b = hash;
    return hash;
  }

  @Override
  public final boolean i() {
    byte isInitialized = this.k;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }
    // A missing g_2 caches 0 in k, and later calls return the cached answer without checking
    // again.
    if (!c()) {
      this.k = 0;
      return false;
    }
    this.k = 1;
    return true;
  }

  public final boolean j() {
    return ((this.e & 8) == 8);
  }

  @Override
  public final al k() {
    return j.access$000().a(this);
  }

  @Override
  public final al l() {
    return j.access$000();
  }

  @Override
  public final ak m() {
    return c;
  }

  public final boolean n() {
    return j_2;
  }
}
