// Stand-in for the banner/interstitial ad SDK's interstitial listener: the callers use no callbacks.
package com.inneractive.api.ads;

public interface InneractiveInterstitialAdListener {
}
