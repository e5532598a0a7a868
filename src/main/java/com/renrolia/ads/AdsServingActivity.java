/*
 * Sets up ad serving around the activity lifecycle. onPostCreate stores
 * AdManager2.getInstance(this) in a static field and registers a ConnectivityReceiver for Wi-Fi
 * state and connectivity broadcasts. onPause unregisters that receiver, onResume registers a new
 * one, and onDestroy unregisters what is left and releases the manager. onStart and onStop call
 * the p tracker only while AdManager2.trackingEnabled is true. A cancelled result for request 1001
 * shows a toast and calls onFeaturesUnavailable.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.analytics.tracking.android.p;

public class AdsServingActivity extends Activity {
    
    /**
     * Static so that ConnectivityReceiver can reach it without holding a reference. It is
     * reassigned on each onPostCreate.
     */
    public static AdManager2 adManager;
    private ConnectivityReceiver connectivityReceiver;
    private IntentFilter intentFilter;
    /**
     * Set to null in onCreate and onResume, and unregistered whenever it is non-null in onPause
     * and onDestroy; no shown code registers it.
     */
    protected static BroadcastReceiver statusReceiver = null;

    
     /**
      * Both hooks are empty here, and this class calls only onFeaturesUnavailable.
      */
     public void onAdsInitialized() {
         
     }
     
     public void onFeaturesUnavailable() {
         
     }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 1001:
                // Only a cancelled result for request 1001 reacts; any other result code for that
                // request is ignored, and other requests go to super.
                if(resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Some features might not work correctly!", Toast.LENGTH_LONG).show();
                    onFeaturesUnavailable();
                } 
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusReceiver = null;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if(statusReceiver != null) {
            unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        // After an onPause this field is null, so here it only unregisters a receiver that is
        // still registered.
        if(connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // Relies on onPostCreate having set adManager.
        adManager.release();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if(statusReceiver != null) {
            unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        if(connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        adManager = AdManager2.getInstance(this);

        connectivityReceiver  = new ConnectivityReceiver(this);
        // Kept in a field so that onResume can register the new receiver with the same two
        // actions.
        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver,intentFilter);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        statusReceiver = null;
        // onPostCreate registers the first receiver and onPause drops it; a new one keeps
        // connectivity updates coming after a resume.
        if(connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            registerReceiver(connectivityReceiver,intentFilter);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();

        // Start and stop are reported as a pair, each only while trackingEnabled is true.
        if(AdManager2.trackingEnabled) {
            p.a((Context) this).a(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(AdManager2.trackingEnabled) {
            p.a((Context) this).a();
        }
    }
}
