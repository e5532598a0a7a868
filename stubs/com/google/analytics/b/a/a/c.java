// Stand-in for the generated parser of the value message b_2.
package com.google.analytics.b.a.a;

import com.google.tagmanager.a.ae;
import com.google.tagmanager.a.ak;
import com.google.tagmanager.a.ao;
import com.google.tagmanager.a.j;
import com.google.tagmanager.a.n;

final class c implements ao {
  @Override
  public ak a(j input, n registry) throws ae {
    return new b_2(input, registry);
  }
}
