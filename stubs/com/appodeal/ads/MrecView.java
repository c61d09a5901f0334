// Stand-in for the Appodeal SDK (not served by any registry here): only the members this project calls.
package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

// A plain 300x250 dp FrameLayout.
public class MrecView extends FrameLayout {
    public MrecView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (300 * density));
        setMinimumHeight((int) (250 * density));
    }
}
