/*
 * Implements AdProvider for Inneractive. The constructor sets the SDK's connection and socket
 * timeouts, then loads the interstitial and banner ids from the manifest metadata into static
 * fields. Those static ids are shared by every instance and overwritten by each construction. A
 * missing metadata bundle, or a failed lookup, clears AdManager2.advertisingEnabled and leaves the
 * ids unchanged. The banner view is created once and added to the content view, and bannerShown
 * keeps repeat showBanner calls from doing anything until close removes the view and resets the
 * flag.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inneractive.api.ads.InneractiveAd;
import com.inneractive.api.ads.InneractiveAdListener;
import com.inneractive.api.ads.InneractiveInterstitialAdListener;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InneractiveAdNetwork implements InneractiveAdListener, InneractiveInterstitialAdListener, AdProvider {
    private static int interstitialTimeout = 2000;
    private static int bannerTimeout = 2000;
    private static String interstitialId = "NONE"; // Default game-ID
    private static String bannerId = "NONE"; // Default game-ID    
    private boolean bannerShown = false;
    private int retryCount = 0;
    private int failureCount = 0;
    private InneractiveAd ad = null;
    
    public InneractiveAdNetwork(Activity activity) {
        Bundle b;
        // These timeouts are set on the InneractiveAd class itself, so they apply to every ad, not
        // just this instance.
        InneractiveAd.Timeout.setConnectionTimeout(8000);
        InneractiveAd.Timeout.setSocketTimeout(10000);
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            b = ai.metaData;
            if ( b != null ) {
                // Bundle.getString returns null for a missing key, so this replaces the "NONE"
                // default with null when the key is absent.
                interstitialId = b.getString("inneractive_interstitial_id");
                bannerId = b.getString("inneractive_banner_id");
                Logger.getLogger(InneractiveAdNetwork.class.getName()).log(Level.INFO, "Inneractive''s game ID loaded: {0}", interstitialId);
            } else {
                AdManager2.advertisingEnabled = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // This prints whatever interstitialId held before, which is "NONE" on the first
            // construction.
            System.out.println("sservice: ERROR: " + interstitialId);
            AdManager2.advertisingEnabled = false;
            Logger.getLogger(InneractiveAdNetwork.class.getName()).log(Level.SEVERE, "Inneractive's game ID was not loaded", e);
        }
    }
    
    @Override
    public final void close() {
        if ( ad != null ) {
            ((ViewGroup)ad.getParent()).removeView(ad);
            ad = null;
            bannerShown = false;
        }
    }

    @Override
    public final void showBanner(final Activity activity) {
        if ( !bannerShown ) {
            if ( ad == null ) {
                ad = new InneractiveAd(activity, bannerId, InneractiveAd.IaAdType.Banner, 20);
                // Math.min(240, 300) is always 240.
                ad.setOptionalAdWidth(Math.min(240, 300));
                ad.setAdAlignment(InneractiveAd.IaAdAlignment.TOP_LEFT);
                ad.setInneractiveListener(this);
            }

            if(ad.getParent() == null) {
                FrameLayout.LayoutParams adContainerLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                activity.addContentView(ad, adContainerLayout);
                
            }
            bannerShown = true;
        }
    }

    @Override
    public final void destroy() {
        if ( ad != null ) {
            ad.cleanUp();
        }
        // The interstitial is cleaned up even when no banner was ever created.
        InneractiveAd.cleanInterstitialAd();
    }

    @Override
    public final boolean showInterstitial(Activity activity) {
        // When no interstitial is ready, this starts a load and returns false so the caller knows
        // nothing was shown; a later call can then show it.
        if ( !InneractiveAd.isInterstitialReady() ) {
            InneractiveAd.loadInterstitialAd(activity,interstitialId, this);
            return false;
        } else {
            InneractiveAd.showInterstitialAd(activity);
            return true;
        }
    }

    @Override
    public final void loadInterstitial(Activity activity) {
        InneractiveAd.loadInterstitialAd(activity,interstitialId, this);
    }
}
