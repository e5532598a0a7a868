/*
 * Implements AdProvider with MA for cached smart-wall interstitials and with an AdView banner
 * added to the activity's content view. The banner is created once and reused until close removes
 * it from its parent and drops it, so the next showBanner builds a new one. loadInterstitial asks
 * MA for a smart wall only while interstitialOpen is false. showInterstitial always reports
 * success.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hwxeno.szjgvq145390.AdListener;
import com.hwxeno.szjgvq145390.AdView;
import com.hwxeno.szjgvq145390.MA;

public class AirpushAdNetwork implements AdListener.MraidAdListener, AdListener, AdProvider {

    private final MA airpushAd;
    private AdView banner;
    private boolean interstitialOpen = false;
    
    public AirpushAdNetwork(Activity activity) {
        airpushAd = new MA(activity, this, true);
               
    }
    
    @Override
    public final void close() {
        if(banner != null) {
            ((ViewGroup)banner.getParent()).removeView(banner);
            banner = null;
        }
    }

    @Override
    public final void showBanner(final Activity activity) {
        System.out.println("Airpush: SHOWING BANNER !!");
        
        if ( banner == null ) {
            banner = new AdView(activity, "image","interstitial", false, false,"left_to_right"); 
            banner.setAdListener(this);
        }
                

        // A banner that already has a parent is left in place, so calling showBanner again does
        // not add it a second time.
        if(banner.getParent() == null) {
            FrameLayout.LayoutParams adContainerLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            activity.addContentView(banner, adContainerLayout);
        }
    }

    @Override
    public final void destroy() {
       
    }

    @Override
    public final boolean showInterstitial(Activity activity) {
        airpushAd.showCachedAd(activity, AdListener.AdType.smartwall);
        return true;
    }

    @Override
    public final void loadInterstitial(Activity activity) {
         if(interstitialOpen == false) { 
            airpushAd.callSmartWallAd();
        }else {
            System.out.println("airpush: waiting till the AD is closed before loading the next one");
        }
    }
}
