/*
 * Receives interstitial events for the AmobeeInterstitial; it only holds the setup task.
 */
package com.renrolia.ads;

import com.amobee.adsdk.AmobeeInterstitialListener;

class AmobeeInterstitialCallback implements AmobeeInterstitialListener {
   final AmobeeSetupTask setupTask;

   AmobeeInterstitialCallback(AmobeeSetupTask setupTask) {
      this.setupTask = setupTask;
   }
}
