// Stand-in for the generated parser of message h.
package com.google.analytics.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.ao;
import com.google.tagmanager.a.j;
import com.google.tagmanager.a.n;

final class i implements ao {
  @Override
  public ak a(j input, n registry) throws ae {
    return new h(input, registry, (byte) 0);
  }
}
