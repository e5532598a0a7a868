// Stand-in for the banner ad SDK's interstitial: remembers the last request and show, no network.
package com.amobee.adsdk;

import android.app.Activity;

public class AmobeeInterstitial {
    AmobeeInterstitialListener listener;
    String lastAdSpace;
    Activity shownIn;

    public void setListener(AmobeeInterstitialListener l) { listener = l; }

    public void getInterstitial(String adSpace) { lastAdSpace = adSpace; }

    public void show(Activity activity) { shownIn = activity; }
}
