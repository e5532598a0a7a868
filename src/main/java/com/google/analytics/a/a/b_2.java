/*
 * An immutable message with three optional fields, each tracked by a bit in e_2: f (bit 1, tag 8),
 * g_2 (bit 2, tag 16) and h (bit 4, tag 24). It is built either by the stream-parsing constructor
 * or by builder d through the package-level constructor, and data not matched during parsing is
 * kept in d_2. equals and hashCode look at a value only when its bit is set, so a field set to its
 * default still differs from an unset one.
 */
package com.google.analytics.a.a;

import com.google.tagmanager.a.ab;
import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.an;
import com.google.tagmanager.a.ao;

import java.io.IOException;

public final class b_2 extends com.google.tagmanager.a.s implements g {
  public static ao a = new c();
  private static volatile an k = null;
  private static final b_2 c = new b_2();
  private byte i = -1;
  private int j = -1;
  final com.google.tagmanager.a.g d_2;
  int e_2;
  e f;
  int g_2;
  int h;

  static {
    // The shared default instance gets its default values here; d.a(b_2) returns at once when it
    // is handed this instance.
    c.n();
  }

  private b_2() {
    this.d_2 = com.google.tagmanager.a.g.a;
  }

  /** Parses a message from the stream; unrecognised fields are kept. */
  private b_2(com.google.tagmanager.a.j input,
      com.google.tagmanager.a.n extensionRegistry) throws ae {
    // Defaults are set first so that fields absent from the stream read as NO_CACHE and 0.
    n();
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
            int rawValue = input.h();
            e value = e.a(rawValue);
            // When e.a gives null for the raw value, the tag and raw value go to the unknown-field
            // output instead, and bit 1 stays clear.
            if (value == null) {
              unknownFieldsCodedOutput.b(tag);
              unknownFieldsCodedOutput.b(rawValue);
            } else {
              this.e_2 |= 1;
              this.f = value;
            }
            break;
          }
          case 16: {
            this.e_2 |= 2;
            this.g_2 = input.d();
            break;
          }
          case 24: {
            this.e_2 |= 4;
            this.h = input.d();
            break;
          }
          default: {
            // Other tags go to the inherited a(...); a false result ends the loop just as tag 0
            // does.
            if (!a(input,
                unknownFieldsCodedOutput, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (ae e) {
      throw e.a(this);
    } catch (IOException e) {
      throw new ae(e.getMessage()).a(this);
    } finally {
      try {
        unknownFieldsCodedOutput.a();
      } catch (IOException e) {
      } finally {
        // Runs even when parsing fails, so the partly parsed message attached to the thrown ae
        // already holds its d_2.
        this.d_2 = unknownFields.a();
      }
      t();
    }
  }

  b_2(com.google.tagmanager.a.j input, com.google.tagmanager.a.n extensionRegistry,
      byte unused) throws ae {
    this(input, extensionRegistry);
  }

  private b_2(com.google.tagmanager.a.u builder) {
    super((byte) 0);
    this.d_2 = builder.h();
  }

  /**
   * Package-level overload so that builder d, in another file, can reach the private constructor.
   */
  b_2(com.google.tagmanager.a.u builder, byte unused) {
    this(builder);
  }

  public static b_2 a() {
    return c;
  }

  /**
   * Builds a new d and merges prototype into it, so only the fields set in prototype are copied.
   */
  public static d a(b_2 prototype) {
    return d.access$000().a(prototype);
  }

  private void n() {
    f = e.NO_CACHE;
    g_2 = 0;
    h = 0;
  }

  @Override
  public final ao b() {
    return a;
  }

  public final boolean c() {
    return ((this.e_2 & 1) == 1);
  }

  public final e d() {
    return f;
  }

  public final boolean e() {
    return ((this.e_2 & 2) == 2);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof b_2)) {
      return super.equals(obj);
    }
    b_2 other = (b_2) obj;

    boolean result = true;
    result = result && (c() == other.c());
    if (c()) {
      result = result && (f == other.f);
    }
    result = result && (e() == other.e());
    if (e()) {
      result = result && (g_2 == other.g_2);
    }
    result = result && (g() == other.g());
    if (g()) {
      result = result && (h == other.h);
    }
    result = result && d_2.equals(other.d_2);
    return result;
  }

  public final int f() {
    return g_2;
  }

  public final boolean g() {
    return ((this.e_2 & 4) == 4);
  }

  public final int h() {
    return h;
  }

  @Override
  public final int hashCode() {
    // The hash is cached in the inherited field b, where 0 means not yet computed; the field
    // numbers 1 to 3 are mixed in before each set value.
    if (this.b != 0) {
      return this.b;
    }

    int hash = 41;
    hash = (19 * hash) + b_2.class.hashCode();
    if (c()) {
      hash = (37 * hash) + 1;
      hash = (53 * hash) + ab.a(f);
    }
    if (e()) {
      hash = (37 * hash) + 2;
      hash = (53 * hash) + g_2;
    }
    if (g()) {
      hash = (37 * hash) + 3;
      hash = (53 * hash) + h;
    }
    hash = (29 * hash) + d_2.hashCode();
    this.b = hash;
    return hash;
  }

  @Override
  public final boolean i() {
    byte isInitialized = this.i;
    if (isInitialized != -1) return isInitialized == 1;

    // No field is checked, so the cached flag is set to 1 and every call returns true.
    this.i = 1;
    return true;
  }

  public final d j() {
    return d.access$000().a(this);
  }

  @Override
  public final al k() {
    return j();
  }

  @Override
  public final al l() {
    return d.access$000();
  }

  @Override
  public final ak m() {
    return c;
  }
}
