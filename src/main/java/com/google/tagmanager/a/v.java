package com.google.tagmanager.a;

public abstract class v
  extends u
  implements x
{
  /**
   * True only while a holds this builder's own copy of the extension set.
   */
  boolean b;
  p a = p.b();
  
  protected v() {}
  
  // Freezes the extension set and hands it over to the message being built.
  static p access$000(v builder)
  {
    builder.a.c();
    builder.b = false;
    return builder.a;
  }
  
  // Merges the extensions of the given message, copying the shared set first.
  protected final void a(w message)
  {
    // The set may still be shared with a built message or the default, so it is copied before any
    // merge.
    if (!this.b)
    {
      this.a = this.a.d();
      this.b = true;
    }
    this.a.a(message.a);
  }
  
  @Override
  public u c()
  {
    return f();
  }
  
  @Override
  public Object clone()
  {
    return f();
  }
  
  @Override
  public b_2 d()
  {
    return f();
  }
  
  /**
   * Subclasses must override this; d returns a clone of itself here.
   */
  public v f()
  {
    throw new UnsupportedOperationException("This is supposed to be overridden by subclasses.");
  }
  
  protected final boolean j()
  {
    return this.a.e();
  }
}
