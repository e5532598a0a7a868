/*
 * Wraps the Appia singleton configured with a fixed site id. Banners are not supported, so close
 * and showBanner do nothing. destroy clears Appia's cache.
 */
package com.renrolia.ads;

import android.app.Activity;

import com.appia.sdk.Appia;

public final class AppiaAdNetwork implements com.renrolia.ads.AdProvider {
    private final int siteId = 4426;
    private final Appia appia = Appia.getAppia();
    
    public AppiaAdNetwork() {
        appia.setSiteId(siteId);
    }

    @Override
    public void close() {
    }

    @Override
    public void showBanner(Activity activity) {
    }

    @Override
    public void destroy() {
        appia.clearCache();
    }

    @Override
    public boolean showInterstitial(Activity activity) {
        appia.displayWall(activity, Appia.WallDisplayType.POPUP);
        return true;
    }

    /**
     * loadInterstitial only caches the app wall; showInterstitial displays it as a popup.
     */
    @Override
    public void loadInterstitial(Activity activity) {
        appia.cacheAppWall(activity);
    }
}
