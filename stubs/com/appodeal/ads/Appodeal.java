// Stand-in for the Appodeal SDK (not served by any registry here): only the members this project calls.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Initialize and cache mark the asked ad types as loaded (an empty app key fails them) and post
// their loaded callbacks; loaded types stay loaded, as with automatic caching.
public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;
    public static final int MREC = 256;
    public static final int NATIVE = 512;
    public static final int ALL = 4095;

    private static String appKey;
    private static int loadedTypes;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static BannerCallbacks bannerCallbacks;
    private static MrecCallbacks mrecCallbacks;
    private static NativeCallbacks nativeCallbacks;

    public static void initialize(Context context, String appKey, int adTypes) {
        initialize(context, appKey, adTypes, null);
    }

    // Init always succeeds: the callback gets an empty error list, then the types are cached.
    public static void initialize(Context context, String appKey, int adTypes, ApdInitializationCallback callback) {
        Appodeal.appKey = appKey;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) callback.onInitializationFinished(Collections.emptyList());
            load(adTypes);
        });
    }

    public static void cache(Activity activity, int adTypes) {
        new Handler(Looper.getMainLooper()).post(() -> load(adTypes));
    }

    private static void load(int adTypes) {
        boolean ok = appKey != null && !appKey.isEmpty();
        if (ok) loadedTypes |= adTypes;
        if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
            if (ok) interstitialCallbacks.onInterstitialLoaded(false); else interstitialCallbacks.onInterstitialFailedToLoad();
        }
        if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
            if (ok) rewardedVideoCallbacks.onRewardedVideoLoaded(false); else rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
        }
        if ((adTypes & BANNER_VIEW) != 0 && bannerCallbacks != null) {
            if (ok) bannerCallbacks.onBannerLoaded(50, false); else bannerCallbacks.onBannerFailedToLoad();
        }
        if ((adTypes & MREC) != 0 && mrecCallbacks != null) {
            if (ok) mrecCallbacks.onMrecLoaded(false); else mrecCallbacks.onMrecFailedToLoad();
        }
        if ((adTypes & NATIVE) != 0 && nativeCallbacks != null) {
            if (ok) nativeCallbacks.onNativeLoaded(); else nativeCallbacks.onNativeFailedToLoad();
        }
    }

    public static boolean isLoaded(int adTypes) {
        return adTypes != 0 && (loadedTypes & adTypes) == adTypes;
    }

    public static boolean show(Activity activity, int adTypes) {
        return show(activity, adTypes, "default");
    }

    // A loaded interstitial posts shown then closed; a rewarded video posts shown, finished (a
    // reward named after the placement, amount = its length) then closed; a banner or MREC posts
    // shown. A type that is not loaded posts its show-failed callback.
    public static boolean show(Activity activity, int adTypes, String placement) {
        Handler handler = new Handler(Looper.getMainLooper());
        boolean loaded = isLoaded(adTypes);
        if (adTypes == INTERSTITIAL) {
            InterstitialCallbacks c = interstitialCallbacks;
            if (c == null) return loaded;
            if (!loaded) {
                handler.post(c::onInterstitialShowFailed);
            } else {
                handler.post(c::onInterstitialShown);
                handler.post(c::onInterstitialClosed);
            }
        } else if (adTypes == REWARDED_VIDEO) {
            RewardedVideoCallbacks c = rewardedVideoCallbacks;
            if (c == null) return loaded;
            if (!loaded) {
                handler.post(c::onRewardedVideoShowFailed);
            } else {
                handler.post(c::onRewardedVideoShown);
                handler.post(() -> c.onRewardedVideoFinished(placement.length(), "reward_" + placement));
                handler.post(() -> c.onRewardedVideoClosed(true));
            }
        } else if (adTypes == BANNER_VIEW) {
            // Banner and MREC shows here only post callbacks and draw nothing in the views from
            // getBannerView or getMrecView, where Appodeal displays the ad.
            BannerCallbacks c = bannerCallbacks;
            if (c != null) handler.post(loaded ? c::onBannerShown : c::onBannerShowFailed);
        } else if (adTypes == MREC) {
            MrecCallbacks c = mrecCallbacks;
            if (c != null) handler.post(loaded ? c::onMrecShown : c::onMrecShowFailed);
        }
        return loaded;
    }

    public static List<NativeAd> getNativeAds(int count) {
        List<NativeAd> ads = new ArrayList<>();
        if (isLoaded(NATIVE)) {
            for (int i = 0; i < count; i++) ads.add(new NativeAd(appKey + "#" + i));
        }
        return ads;
    }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
    }

    public static MrecView getMrecView(Context context) {
        return new MrecView(context);
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setMrecCallbacks(MrecCallbacks callbacks) {
        mrecCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    /**
     * Ignored here; Appodeal serves test ads when this is true.
     */
    public static void setTesting(boolean testing) {
    }

    public static void setUseSafeArea(boolean useSafeArea) {
    }

    /**
     * Ignored here, so the stub logs nothing at any level; Appodeal sets its log verbosity with
     * it.
     */
    public static void setLogLevel(Log.LogLevel logLevel) {
    }
}
