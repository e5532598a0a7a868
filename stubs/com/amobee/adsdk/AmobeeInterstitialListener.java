// Stand-in for the banner ad SDK's interstitial listener: the callers use no callbacks.
package com.amobee.adsdk;

public interface AmobeeInterstitialListener {
}
