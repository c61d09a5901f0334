// Stand-in for the Pangle SDK (not served by any registry here): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class PAGSdk {
    private static boolean initSuccess;
    private static Context appContext;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    // Init always succeeds; the callback is posted to the main looper.
    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        // The config, including its app id, is never read here; the Pangle SDK initializes with
        // that app id.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = true;
            if (callback != null) callback.success();
        });
    }

    // Stand-in only: the context given to init, from which banner and native views are made.
    public static Context getContext() {
        return appContext;
    }
}
