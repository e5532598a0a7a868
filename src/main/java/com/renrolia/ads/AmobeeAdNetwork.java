/*
 * Implements AdProvider for the Amobee SDK. The constructor reads the integer ad_space_id from the
 * manifest metadata, and clears AdManager2.advertisingEnabled when there is no metadata or the
 * package lookup fails. It then posts AmobeeSetupTask to the UI thread to create the SDK objects.
 * bannerShown records that the placeholder was added and an ad was requested, and close uses it to
 * hide and remove the placeholder.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amobee.adsdk.AdManager;
import com.amobee.adsdk.AmobeeAdPlaceholder;
import com.amobee.adsdk.AmobeeInterstitial;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class AmobeeAdNetwork implements AdProvider {
   String adSpaceId;
   String serverUrl;

   private boolean bannerShown = false;
   AdManager adManager;
   AmobeeInterstitial interstitial;
   AmobeeAdPlaceholder placeholder;

   public AmobeeAdNetwork(Activity activity) {
      try {
         ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
         Bundle bundle = applicationInfo.metaData;
         if(bundle != null) {
            int id = bundle.getInt("ad_space_id");
            // Bundle.getInt returns 0 for a missing key, so a missing ad_space_id gives "0", and
            // 1234 gives "1234".
            this.adSpaceId = "" + id;
            this.serverUrl = "http://ad.dmg-mobile.com/upsteed/wap/adrequest";
            System.out.println("DMG: DMG\'s ad space ID loaded: " + this.adSpaceId);
         } else {
            AdManager2.advertisingEnabled = false;
            this.adSpaceId = "";
         }
      } catch (PackageManager.NameNotFoundException exception) {
         AdManager2.advertisingEnabled = false;
         Logger.getLogger(InneractiveAdNetwork.class.getName()).log(Level.SEVERE, "DMG\'s ad space ID was not loaded", exception);
      }

      // interstitial, placeholder and adManager are created only by this task, so showBanner, loadInterstitial and
      // showInterstitial need it to have run first.
      activity.runOnUiThread(new AmobeeSetupTask(this, activity));
   }
   
   @Override
   public void close() {
      if(this.bannerShown) {
         // The view is hidden before it is removed from its parent.
         this.placeholder.setVisibility(View.INVISIBLE);
         this.placeholder.refreshDrawableState();
         ((ViewGroup)this.placeholder.getParent()).removeView(this.placeholder);
         this.placeholder = null;
         this.bannerShown = false;
      }

   }

   @Override
   public void showBanner(Activity activity) {
      // close sets placeholder to null, so the next showBanner creates a fresh one.
      if(this.placeholder == null) {
         this.placeholder = new AmobeeAdPlaceholder(activity);
      }

      if(this.placeholder.getParent() == null) {
         activity.addContentView(this.placeholder, this.placeholder.getLayoutParams());
      }

      // A new ad is requested on every call, even when the placeholder was already showing.
      this.adManager.getAd(this.placeholder);
      this.bannerShown = true;
   }

   @Override
   public void destroy() {
   }

   @Override
   public boolean showInterstitial(Activity activity) {
      // adsEnabled only controls the log line; the interstitial is shown either way.
      if(AdManager2.adsEnabled == true) {
         System.out.println("DMG: DMG service SHOW INTERSTITIAL");
      }
      this.interstitial.show(activity);
      return true;
   }

   @Override
   public void loadInterstitial(Activity activity) {
      this.interstitial.getInterstitial(this.adSpaceId);
   }
}
