// Stand-in for the Appodeal SDK (not served by any registry here): only the members this project calls.
package com.appodeal.ads;

public interface MrecCallbacks {
    void onMrecLoaded(boolean isPrecache);

    void onMrecFailedToLoad();

    void onMrecShown();

    void onMrecShowFailed();

    void onMrecClicked();

    void onMrecExpired();
}
