// Stand-in for the Appodeal SDK (not served by any registry here): only the members this project calls.
package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

// A plain 320x50 dp FrameLayout.
public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (320 * density));
        setMinimumHeight((int) (50 * density));
    }
}
