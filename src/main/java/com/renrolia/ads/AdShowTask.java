/*
 * Shows the provider's banner in the manager's activity; the polling loop posts it to the UI
 * thread.
 */
package com.renrolia.ads;

final class AdShowTask implements Runnable
{
    final AdManager2 manager;

    AdShowTask(AdManager2 adManager)
    {
        manager = adManager;
    }

    public final void run()
    {
        manager.provider.showBanner( manager.activity );
    }
}
