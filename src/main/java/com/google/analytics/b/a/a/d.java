/*
 * Builds b_2 messages one field at a time, or by merging other b_2 instances and parsed input into
 * the builder. The int field a is a bit set for two things: which single-valued fields were set,
 * and which repeated lists the builder owns as private ArrayLists. l() maps the set bits into the
 * message's own packed layout and freezes any owned list before sharing it. Merging adopts another
 * message's list when the builder's list is empty, and otherwise copies before appending. a()
 * throws bc when the built message fails its i() check.
 */
package com.google.analytics.b.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.al;
import com.google.tagmanager.a.bc;
import com.google.tagmanager.a.j;
import com.google.tagmanager.a.n;
import com.google.tagmanager.a.s;
import com.google.tagmanager.a.u;
import com.google.tagmanager.a.v;
import com.google.tagmanager.a.w;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d
extends v
implements i
{
  /**
   * Bits 0x1, 0x2, 0x20, 0x40, 0x80, 0x100 and 0x800 mean b, c, g_2, h, i, j and m were set. Bits
   * 0x4, 0x8, 0x10, 0x200 and 0x400 mean d, e, f, k and l are mutable copies that this builder may
   * append to in place.
   */
  private int a;
  private g b = g.STRING;
  private Object c = "";
  /**
   * Every list starts as the shared immutable empty list, so it must be swapped for an ArrayList
   * before its first add.
   */
  private List d = Collections.emptyList();
  private List e = Collections.emptyList();
  private List f = Collections.emptyList();
  private Object g_2 = "";
  private Object h = "";
  private long i;
  private boolean j;
  private List k = Collections.emptyList();
  private List l = Collections.emptyList();
  private boolean m;
  
  d() {}
  
  // Parses a message and merges whatever was read, also when parsing failed part way.
  private d c(j input, n registry)
    throws ae
  {
    b_2 parsed = null;
    try
    {
      parsed = (b_2)b_2.a.a(input, registry);
    }
    catch (ae exception)
    {
      // On failure the partly read message is taken from the exception so that finally still
      // merges it, and the exception is rethrown so the caller sees the error.
      parsed = (b_2)exception.a();
      throw exception;
    }
    finally
    {
      // parsed stays null when the parser throws something other than ae, and then nothing is
      // merged.
      if (parsed != null) {
        a(parsed);
      }
    }
    return this;
  }
  
  static d access$000()
  {
    return new d();
  }
  
  private d k()
  {
    // Building freezes the owned lists and clears their bits, so both builders then share frozen
    // lists and each copies again on its next add.
    return new d().a(l());
  }
  
  // Copies the builder state into a new message; repeated lists are frozen and shared.
  private b_2 l()
  {
    b_2 result = new b_2(this, (byte)0);
    // Builder bits are renumbered into the message's layout. For example, builder bits 0x821 (b,
    // g_2, m) become message bits 0x1 | 0x4 | 0x40 = 0x45.
    int fromBits = this.a;
    int toBits = 0;
    if ((fromBits & 0x1) == 1) {
      toBits |= 0x1;
    }
    // Values are copied whether or not they were set; the bits only record presence.
    result.f = this.b;
    if ((fromBits & 0x2) == 2) {
      toBits |= 0x2;
    }
    result.g_2 = this.c;
    if ((this.a & 0x4) == 4)
    {
      // Once frozen, the ownership bit is cleared so a later add goes through n() and copies,
      // rather than changing the list the message now holds.
      this.d = Collections.unmodifiableList(this.d);
      this.a &= ~0x4;
    }
    result.h = this.d;
    if ((this.a & 0x8) == 8)
    {
      this.e = Collections.unmodifiableList(this.e);
      this.a &= ~0x8;
    }
    result.i = this.e;
    if ((this.a & 0x10) == 16)
    {
      this.f = Collections.unmodifiableList(this.f);
      this.a &= ~0x10;
    }
    result.j = this.f;
    if ((fromBits & 0x20) == 32) {
      toBits |= 0x4;
    }
    result.k = this.g_2;
    if ((fromBits & 0x40) == 64) {
      toBits |= 0x8;
    }
    result.l_2 = this.h;
    if ((fromBits & 0x80) == 128) {
      toBits |= 0x10;
    }
    result.m = this.i;
    if ((fromBits & 0x100) == 256) {
      toBits |= 0x20;
    }
    result.n = this.j;
    if ((this.a & 0x200) == 512)
    {
      this.k = Collections.unmodifiableList(this.k);
      this.a &= ~0x200;
    }
    result.o = this.k;
    if ((this.a & 0x400) == 1024)
    {
      this.l = Collections.unmodifiableList(this.l);
      this.a &= ~0x400;
    }
    result.p = this.l;
    if ((fromBits & 0x800) == 2048) {
      toBits |= 0x40;
    }
    result.q = this.m;
    result.e_2 = toBits;
    return result;
  }
  
  private void n()
  {
    // Copy on first write: the list is copied into an ArrayList and marked owned, and later adds
    // append to that copy directly.
    if ((this.a & 0x4) != 4)
    {
      this.d = new ArrayList(this.d);
      this.a |= 0x4;
    }
  }
  
  private void o()
  {
    if ((this.a & 0x8) != 8)
    {
      this.e = new ArrayList(this.e);
      this.a |= 0x8;
    }
  }
  
  private void p()
  {
    if ((this.a & 0x10) != 16)
    {
      this.f = new ArrayList(this.f);
      this.a |= 0x10;
    }
  }
  
  public final b_2 a()
  {
    b_2 result = l();
    if (!result.i()) {
      throw new bc();
    }
    return result;
  }
  
  public final d a(long value)
  {
    this.a |= 0x80;
    this.i = value;
    return this;
  }
  
  public final d a(b_2 other)
  {
    // When other is the very object b_2.a() returns, nothing is merged.
    if (other == b_2.a()) {
      return this;
    }
    // Set fields are merged through the setters, so their presence bits get set as well.
    if (other.c()) {
      a(other.d());
    }
    if (other.e())
    {
      this.a |= 0x2;
      this.c = other.g_2;
    }
    if (!other.h.isEmpty()) {
      // An empty builder list simply takes other's list, with the ownership bit cleared. For
      // example, with d empty and other.h holding 2 items, a later b(x) first copies those 2 into
      // an ArrayList and then appends x, making 3.
      if (this.d.isEmpty())
      {
        this.d = other.h;
        this.a &= ~0x4;
      }
      else
      {
        n();
        this.d.addAll(other.h);
      }
    }
    if (!other.i.isEmpty()) {
      if (this.e.isEmpty())
      {
        this.e = other.i;
        this.a &= ~0x8;
      }
      else
      {
        o();
        this.e.addAll(other.i);
      }
    }
    if (!other.j.isEmpty()) {
      if (this.f.isEmpty())
      {
        this.f = other.j;
        this.a &= ~0x10;
      }
      else
      {
        p();
        this.f.addAll(other.j);
      }
    }
    if (other.f())
    {
      this.a |= 0x20;
      this.g_2 = other.k;
    }
    if (other.g())
    {
      this.a |= 0x40;
      this.h = other.l_2;
    }
    if (other.h()) {
      a(other.j());
    }
    if (other.n()) {
      a(other.o());
    }
    if (!other.o.isEmpty()) {
      if (this.k.isEmpty())
      {
        this.k = other.o;
        this.a &= ~0x200;
      }
      else
      {
        // This is the same copy-before-append step as n(), written inline for k and l.
        if ((this.a & 0x200) != 512)
        {
          this.k = new ArrayList(this.k);
          this.a |= 0x200;
        }
        this.k.addAll(other.o);
      }
    }
    if (!other.p.isEmpty()) {
      if (this.l.isEmpty())
      {
        this.l = other.p;
        this.a &= ~0x400;
      }
      else
      {
        if ((this.a & 0x400) != 1024)
        {
          this.l = new ArrayList(this.l);
          this.a |= 0x400;
        }
        this.l.addAll(other.p);
      }
    }
    if (other.p()) {
      b(other.q());
    }
    // Extensions are merged through v.a(w), which copies the shared extension set before changing
    // it.
    a((w)other);
    a(h().a(other.d_2));
    return this;
  }
  
  public final d a(g value)
  {
    // null is rejected. Bit 0x1 is the only field bit that i() requires.
    if (value == null) {
      throw new NullPointerException();
    }
    this.a |= 0x1;
    this.b = value;
    return this;
  }
  
  public final d a(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.a |= 0x2;
    this.c = value;
    return this;
  }
  
  public final d a(boolean value)
  {
    this.a |= 0x100;
    this.j = value;
    return this;
  }
  
  @Override
  public final com.google.tagmanager.a.b_2 a(j input, n registry)
    throws ae
  {
    return c(input, registry);
  }
  
  @Override
  public final u a(s message)
  {
    return a((b_2)message);
  }
  
  /**
   * b, c and d(b_2) append to d, e and f respectively, each after making sure the builder owns
   * that list.
   */
  public final d b(b_2 value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    n();
    this.d.add(value);
    return this;
  }
  
  public final d b(boolean value)
  {
    this.a |= 0x800;
    this.m = value;
    return this;
  }
  
  @Override
  public final al b(j input, n registry)
    throws ae
  {
    return c(input, registry);
  }
  
  @Override
  public final s b()
  {
    return b_2.a();
  }
  
  public final d c(b_2 value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    o();
    this.e.add(value);
    return this;
  }
  
  @Override
  public final u c()
  {
    return k();
  }
  
  @Override
  public final Object clone()
  {
    return k();
  }
  
  public final d d(b_2 value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    p();
    this.f.add(value);
    return this;
  }
  
  @Override
  public final com.google.tagmanager.a.b_2 d()
  {
    return k();
  }
  
  @Override
  public final ak e()
  {
    return a();
  }
  
  @Override
  public final v f()
  {
    return k();
  }
  
  @Override
  public final boolean i()
  {
    // A builder without b set is never valid, whatever its lists contain.
    if ((this.a & 0x1) != 1) {
      return false;
    }
    for (int index = 0; index < this.d.size(); index++) {
      if (!((b_2)this.d.get(index)).i()) {
        return false;
      }
    }
    for (int index = 0; index < this.e.size(); index++) {
      if (!((b_2)this.e.get(index)).i()) {
        return false;
      }
    }
    for (int index = 0; index < this.f.size(); index++) {
      if (!((b_2)this.f.get(index)).i()) {
        return false;
      }
    }
    // Only d, e, f and k have their elements checked; l is not checked here.
    for (int index = 0; index < this.k.size(); index++) {
      if (!((b_2)this.k.get(index)).i()) {
        return false;
      }
    }
    // The last check is on the extensions, through v.j().
    return j();
  }
  
  @Override
  public final ak m()
  {
    return b_2.a();
  }
}
