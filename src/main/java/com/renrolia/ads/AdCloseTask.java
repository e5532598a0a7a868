/*
 * Closes the manager's ad provider on the UI thread, then resets the shared ad state to 4.
 */
package com.renrolia.ads;

final class AdCloseTask implements Runnable
{
    final AdManager2 manager;

    AdCloseTask(AdManager2 adManager)
    {
        manager = adManager;
    }

    public final void run()
    {
        manager.provider.close();
        AdManager2.adState = 4;
    }
}
