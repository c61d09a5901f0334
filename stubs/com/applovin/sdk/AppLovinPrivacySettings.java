// Stand-in for the AppLovin MAX SDK (not served by any registry here): only the members this project calls.
package com.applovin.sdk;

import android.content.Context;

/** The stand-in sends nothing anywhere, so the privacy flags have nothing to change. */
public class AppLovinPrivacySettings {
    public static void setDoNotSell(boolean doNotSell, Context context) {
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }
}
