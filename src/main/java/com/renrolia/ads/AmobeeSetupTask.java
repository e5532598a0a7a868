/*
 * Runs on the UI thread, posted by the AmobeeAdNetwork constructor. It fills in the owner's
 * interstitial, placeholder and adManager, and configures the manager with the owner's server URL
 * and ad space, a refresh interval of 30, an appversion targeting value and a listener. Because it
 * reads serverUrl and adSpaceId, it relies on the constructor having set them before posting.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.amobee.adsdk.AdManager;
import com.amobee.adsdk.AmobeeAdPlaceholder;
import com.amobee.adsdk.AmobeeInterstitial;

class AmobeeSetupTask implements Runnable {
   final AmobeeAdNetwork owner;
   final Activity activity;

   AmobeeSetupTask(AmobeeAdNetwork owner, Activity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   public void run() {
      this.owner.interstitial = new AmobeeInterstitial();
      this.owner.interstitial.setListener(new AmobeeInterstitialCallback(this));
      this.owner.placeholder = new AmobeeAdPlaceholder(this.activity);
      this.owner.adManager = AdManager.getInstance(this.activity);
      this.owner.adManager.setServerURL(this.owner.serverUrl);
      this.owner.adManager.parameters().setAdSpace(this.owner.adSpaceId);
      this.owner.adManager.setRefreshInterval(30);

      // If the version lookup fails, the error is dropped and no appversion is set, but the
      // listener is still installed below.
      try {
         PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
         this.owner.adManager.parameters().setTargetingParameter("appversion", String.valueOf(packageInfo.versionName));
      } catch (Exception exception) {
      }

      this.owner.adManager.setAmobeeListener(new AmobeeListenerCallback(this));
   }
}
