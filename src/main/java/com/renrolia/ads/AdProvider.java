/*
 * Contract each ad network fulfils: banner, interstitial load and show, close and cleanup.
 */
package com.renrolia.ads;

import android.app.Activity;

public interface AdProvider
{
    void showBanner(Activity activity);

    void destroy();

    boolean showInterstitial(Activity activity);

    void loadInterstitial(Activity activity);

    void close();

}
