/*
 * Singleton that picks an ad network from the app's manifest meta-data and drives it from a
 * background polling thread. getInstance builds the manager once; the constructor reads
 * provider_id, creates the matching AdProvider, may request an interstitial, and starts run on a
 * new thread. Every 700 ms the loop checks shared static flags: when interstitialReady is true it
 * posts an AdLoadTask, adState 1 becomes 5 and posts an AdShowTask if showOnStart is set, and
 * adState 3 posts an AdCloseTask. The loop runs only while an instance exists and advertising is
 * enabled.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AdManager2 implements Runnable
{
    /**
     * Assigned only inside synchronized getInstance and cleared by release; volatile so the
     * polling thread's unlocked reads see both changes.
     */
    private static volatile AdManager2 instance;
    public static boolean adsEnabled = true;
    /**
     * False only on Android releases starting with "1.5"; in this class it only selects a log
     * message in the constructor.
     */
    public static final boolean trackingEnabled = !Build.VERSION.RELEASE.startsWith("1.5");

    //globals
    public static boolean advertisingEnabled = isAdvertisingSupported();
    private static int lastShownTime = 0;
    private static int shownCount = 0;
    private static int minDelay = 2000;
    private static int maxDelay = 2000;
    /**
     * Cleared by AdLoadTask after a show that does not throw.
     */
    static boolean interstitialPending = false;
    /**
     * Set through setPendingShow; decides whether a banner is posted when adState reaches 1.
     */
    private static boolean showOnStart = false;

    /**
     * Polled by run: when true it is cleared and one AdLoadTask is posted, so each true value
     * leads to one show attempt.
     */
    public static volatile boolean interstitialReady = false;
    /**
     * Falls back to -1 when the key is absent, which lands in the default branch and disables
     * advertising.
     */
    public static int providerId;


    /**
     * The loop acts only on 1 and 3; AdCloseTask sets 4, and every other value is ignored by the
     * loop.
     */
    static volatile int adState = 4;

    Activity activity;
    /**
     * Null when no network is created: provider ids 4, 5 or unknown, missing meta-data, or ids 2
     * and 3 with advertising unsupported.
     */
    AdProvider provider;

    private AdManager2( Activity activity )
    {
        this.activity = activity;

        try
        {
            // GET_META_DATA is needed for the returned ApplicationInfo to carry the manifest
            // meta-data bundle.
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(),PackageManager.GET_META_DATA);

            Bundle metaData = applicationInfo.metaData;
            if (metaData == null) {
                //No meta-data has been found, this disables advertising
                advertisingEnabled = false;
                Logger.getLogger( AdManager2.class.getName()).log(Level.WARNING,"Cannot load metadata, disabling advertising services");
            }
            else {
                providerId = metaData.getInt("provider_id",-1);
                switch (providerId) {
                    // Network 0 is created without an interstitial request. Networks 2 and 3 are
                    // created only while advertising is on.
                    case 0:
                        provider = new AppiaAdNetwork();
                        break;
                    case 1:
                        provider = new AmobeeAdNetwork( activity );
                        // Provider 1 is created even when advertising is unsupported; in that case
                        // loadInterstitial does nothing.
                        loadInterstitial();
                        break;
                    case 2:
                        if ( advertisingEnabled ) {
                            provider = new InneractiveAdNetwork( activity );
                            loadInterstitial();
                        }
                        break;
                    case 3:
                        if ( advertisingEnabled ) {
                            provider = new AirpushAdNetwork( activity );
                            loadInterstitial();
                        }
                        break;
                    // Providers 4 and 5 create no network, so advertising is turned off.
                    case 4:
                    case 5:
                        advertisingEnabled = false;
                        break;
                    default:
                        System.out.println("Incorrect provider. Only GA will be activated.");
                        advertisingEnabled = false;
                }
            }
        }
        catch(PackageManager.NameNotFoundException e)
        {
            advertisingEnabled = false;
            Logger.getLogger( AdManager2.class.getName()).log(Level.SEVERE,"Provider's ID was not loaded",e);
        }

        // The thread starts even with advertising off; the loop then exits right after its first
        // 700 ms sleep.
        new Thread(this).start();

        if ( !advertisingEnabled ) {
            System.out.println( "Disabled advertising services");
            Logger.getLogger( AdManager2.class.getName()).log(Level.INFO,"Disabled advertising services");
        }

        if ( !trackingEnabled ) {
            System.out.println("Disabled trucking services");
            Logger.getLogger( AdManager2.class.getName()).log(Level.INFO,"Disabled trucking services");
        }
    }


    /**
     * The activity is used only on the first call; later calls return the existing manager
     * whatever they pass, until release clears it.
     */
    public static synchronized AdManager2 getInstance( Activity activity )
    {
        if ( instance == null )
        {
            instance = new AdManager2( activity );
        }
        return instance;
    }

    /** Advertising is off on Nextel devices and on Android 1.5 / 1.6. */
    private static boolean isAdvertisingSupported()
    {
        boolean supported;

        try {
            // Class.forName throws when the class is missing, so that case goes through the catch
            // and on to the version test.
            Class<?> cls = Class.forName("motorola.provider.CallLogIdenExtensions");

            if ( cls != null )
            {
                System.out.println("KAPM: NEXTEL" );
                return false;
            }
            else
            {
                System.out.println("KAPM: NOT NEXTEL" );
            }

        } catch (Exception s) {
            System.out.println( "KAPM: NEXTEL detection exception: " + s.getMessage() );
            s.printStackTrace();
        }

        // Example: release "1.6" gives false, "2.3.3" gives true.
        supported = !( Build.VERSION.RELEASE.startsWith("1.5") ||
                Build.VERSION.RELEASE.startsWith("1.6") );

        return supported;
    }

    /**
     * Destroys the network and drops the singleton; the polling loop stops at its next check and
     * the next getInstance builds a new manager and thread.
     */
    final void release()
    {
        if ( provider != null )
        {
            provider.destroy();
            provider = null;
        }
        instance = null;
    }

    /**
     * Sets whether the banner is loaded when the ad state allows it; requests an interstitial right away when enabled.
     */
    final void setPendingShow( boolean show )
    {
        showOnStart = show;
        if (show)
            loadInterstitial();
    }

    /**
     * No-op while advertising is off.
     */
    public final void loadInterstitial()
    {
        if ( advertisingEnabled )
            provider.loadInterstitial( activity );
    }

    public void run()
    {
        // Any exception, interruption included, ends the polling thread without logging.
        try
        {
            Thread.sleep(700); //Initial wait
            while(instance != null && advertisingEnabled) {
                // Snapshot of the singleton used for this pass.
                AdManager2 adManager = instance;
                if( advertisingEnabled ) {
                    if ( interstitialReady ) {
                        // Re-fetches the singleton; if release ran since the loop check, this call
                        // builds a new manager.
                        final AdManager2 adManager1 = getInstance(adManager.activity);
                        if (advertisingEnabled) {
                            System.out.println("KAPM: SHOWING INTERSTITIAL");
                            // Cleared before posting so the next poll does not post a second show.
                            interstitialReady = false;
                            adManager1.activity.runOnUiThread(new AdLoadTask(adManager1));
                        }
                    }
                    else switch( adState ) {
                        case 1: {
                            // Moved to 5 before posting so the banner is posted only once each
                            // time the state becomes 1.
                            adState = 5;
                            if( advertisingEnabled )
                            {
                                if( showOnStart )
                                    adManager.activity.runOnUiThread(new AdShowTask(adManager));
                            }
                        }
                        break;
                        case 3: {
                            if( advertisingEnabled ) {
                                // adState stays 3 until the posted AdCloseTask sets 4 on the UI
                                // thread, so each poll before then posts another close.
                                adManager.activity.runOnUiThread(new AdCloseTask(adManager));
                            }
                        }
                        break;
                    }
                }
                Thread.sleep( 700 );
            }
        }
        catch(Exception exception)
        {
        }
    }
}
