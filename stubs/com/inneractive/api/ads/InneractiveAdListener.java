// Stand-in for the banner/interstitial ad SDK's banner listener: the callers use no callbacks.
package com.inneractive.api.ads;

public interface InneractiveAdListener {
}
