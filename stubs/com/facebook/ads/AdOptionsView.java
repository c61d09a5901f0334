// Stand-in for the Meta Audience Network SDK (not served by any registry here): only the members this project calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A plain, empty LinearLayout. */
public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
