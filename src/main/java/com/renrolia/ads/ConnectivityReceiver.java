/*
 * Listens for network broadcasts and passes whether a connected network exists to
 * AdsServingActivity.adManager.setPendingShow.
 */
package com.renrolia.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver
{
  final AdsServingActivity activity;

  ConnectivityReceiver(AdsServingActivity activity)
  {
    this.activity = activity;
  }

  public final void onReceive(Context context, Intent intent)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // No active network counts as disconnected, just like a network that is present but not
    // connected.
    boolean isConnected = (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());
    // Needs AdsServingActivity.adManager to be set before any broadcast arrives.
    AdsServingActivity.adManager.setPendingShow(isConnected);
    System.out.println("airpush: conenction state changed to: " + (isConnected ? "CONNECTED" : "DISCONNECTED"));
  }
}
