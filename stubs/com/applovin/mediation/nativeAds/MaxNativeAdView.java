// Stand-in for the AppLovin MAX SDK (not served by any registry here): only the members this project calls.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** A FrameLayout holding the binder's layout. */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    /** Values are made from the unit id. */
    void bind(String adUnitId) {
        setText(binder.titleTextViewId, adUnitId + " title");
        setText(binder.bodyTextViewId, adUnitId + " body");
        setText(binder.advertiserTextViewId, adUnitId + " advertiser");
        setText(binder.callToActionButtonId, "Open " + adUnitId);
        View icon = findViewById(binder.iconImageViewId);
        if (icon instanceof ImageView) {
            ((ImageView) icon).setImageDrawable(new ColorDrawable(0xFF000000 | adUnitId.hashCode()));
        }
    }

    private void setText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) ((TextView) view).setText(text);
    }
}
