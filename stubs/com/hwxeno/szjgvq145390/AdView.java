// Stand-in for the push/smart wall ad SDK's banner: an empty view that keeps its settings, no network.
package com.hwxeno.szjgvq145390;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    final String type, placement, animation;
    AdListener.MraidAdListener listener;

    public AdView(Activity activity, String type, String placement, boolean test, boolean canShowMr, String animation) {
        super(activity);
        this.type = type;
        this.placement = placement;
        this.animation = animation;
    }

    public void setAdListener(AdListener.MraidAdListener l) { listener = l; }
}
