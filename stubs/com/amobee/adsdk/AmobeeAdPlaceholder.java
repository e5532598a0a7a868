// Stand-in for the banner ad SDK: an empty view that holds a banner, full width by default.
package com.amobee.adsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AmobeeAdPlaceholder extends FrameLayout {
    public AmobeeAdPlaceholder(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
