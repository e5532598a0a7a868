/*
 * Shows the manager's prepared interstitial in its activity on the UI thread and clears the
 * pending flag; if the provider throws, the error is printed and logged, and a fresh interstitial
 * is requested through the manager.
 */
package com.renrolia.ads;

import java.util.logging.Level;
import java.util.logging.Logger;

final class AdLoadTask implements Runnable
{
    final AdManager2 manager;

    AdLoadTask(AdManager2 manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        try
        {
            manager.provider.showInterstitial(manager.activity);
            AdManager2.interstitialPending = false;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Logger.getLogger( AirpushAdNetwork.class.getName()).log(Level.SEVERE,null,exception);
            // If showing fails, a new interstitial is requested instead.
            manager.loadInterstitial();
        }
    }
}
