// Stand-in for the banner ad SDK: remembers its settings and counts banner requests, no network.
package com.amobee.adsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    private static AdManager instance;
    private final Parameters parameters = new Parameters();
    String serverUrl;
    int refreshInterval;
    IAmobeeListener listener;
    int requests;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void setServerURL(String url) { serverUrl = url; }

    public void setRefreshInterval(int seconds) { refreshInterval = seconds; }

    public void setAmobeeListener(IAmobeeListener l) { listener = l; }

    public Parameters parameters() { return parameters; }

    /**
     * Only counts the request in this stub, unlike the real SDK, which loads a banner into the
     * placeholder.
     */
    public void getAd(AmobeeAdPlaceholder placeholder) { requests++; }

    public static class Parameters {
        String adSpace;
        final Map<String, String> targeting = new HashMap<>();

        public void setAdSpace(String id) { adSpace = id; }

        public void setTargetingParameter(String key, String value) { targeting.put(key, value); }
    }
}
