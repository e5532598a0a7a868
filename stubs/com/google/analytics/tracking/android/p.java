// Stand-in for the analytics SDK's tracker: remembers the started activity, cleared on stop, no network.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class p {
    private static p instance;
    Activity started;

    public static synchronized p a(Context context) {
        if (instance == null) instance = new p();
        return instance;
    }

    public void a(Activity activity) { started = activity; }

    public void a() { started = null; }
}
