// Stand-in for the Meta Audience Network SDK (not served by any registry here): only the members this project calls.
package com.facebook.ads;

/** The stand-in serves no ads from anywhere, so test settings change nothing. */
public class AdSettings {
    public static void setTestMode(boolean testMode) {
    }

    public static void setDebugBuild(boolean debugBuild) {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
