/*
 * Listener given to the Amobee AdManager; it only keeps its setup task.
 */
package com.renrolia.ads;

import com.amobee.adsdk.IAmobeeListener;

class AmobeeListenerCallback implements IAmobeeListener {
   final AmobeeSetupTask setupTask;

   AmobeeListenerCallback(AmobeeSetupTask setupTask) {
      this.setupTask = setupTask;
   }
}
