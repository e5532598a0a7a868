// Stand-in for the push/smart wall ad SDK's entry point: a requested wall counts as cached, showing consumes it, no network.
package com.hwxeno.szjgvq145390;

import android.app.Activity;

public class MA {
    final Activity activity;
    final AdListener listener;
    boolean cached;
    Activity shownIn;

    public MA(Activity activity, AdListener listener, boolean caching) {
        this.activity = activity;
        this.listener = listener;
    }

    public void callSmartWallAd() { cached = true; }

    public void showCachedAd(Activity activity, AdListener.AdType type) {
        if (cached) shownIn = activity;
        cached = false;
    }
}
