// Stand-in for the app wall SDK: remembers the site id and whether a wall is cached or shown; showing an uncached wall throws; no network.
package com.appia.sdk;

import android.app.Activity;

public class Appia {
    public enum WallDisplayType { POPUP }

    private static Appia instance;
    int siteId;
    boolean cached;
    Activity shownIn;

    public static synchronized Appia getAppia() {
        if (instance == null) instance = new Appia();
        return instance;
    }

    public void setSiteId(int id) { siteId = id; }

    public void cacheAppWall(Activity activity) { cached = true; }

    public void clearCache() { cached = false; }

    public void displayWall(Activity activity, WallDisplayType type) {
        if (!cached) throw new IllegalStateException("no wall cached");
        shownIn = activity;
    }
}
