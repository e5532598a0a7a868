// Stand-in for the banner/interstitial ad SDK: an empty banner view; interstitial state kept in static fields, no network.
package com.inneractive.api.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner view that only stores its settings; loading an interstitial marks it ready at
 * once without any request, and showing one records the activity and clears readiness.
 */
public class InneractiveAd extends FrameLayout {
    public enum IaAdType { Banner }

    public enum IaAdAlignment { TOP_LEFT }

    public static class Timeout {
        static int connection, socket;

        public static void setConnectionTimeout(int ms) { connection = ms; }

        public static void setSocketTimeout(int ms) { socket = ms; }
    }

    static boolean interstitialReady;
    static Activity interstitialShownIn;
    final String appId;
    int adWidth;
    IaAdAlignment alignment;
    InneractiveAdListener listener;

    public InneractiveAd(Context context, String appId, IaAdType type, int refreshSeconds) {
        super(context);
        this.appId = appId;
    }

    public void setOptionalAdWidth(int width) { adWidth = width; }

    public void setAdAlignment(IaAdAlignment a) { alignment = a; }

    public void setInneractiveListener(InneractiveAdListener l) { listener = l; }

    public void cleanUp() { listener = null; }

    public static void loadInterstitialAd(Activity activity, String appId, InneractiveInterstitialAdListener l) {
        interstitialReady = true;
    }

    public static boolean isInterstitialReady() { return interstitialReady; }

    public static void showInterstitialAd(Activity activity) {
        if (interstitialReady) interstitialShownIn = activity;
        interstitialReady = false;
    }

    public static void cleanInterstitialAd() { interstitialReady = false; }
}
