package com.appnext.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the AppNext SDK (an ad service, not rebuilt here): no network. Every ad request is
 * answered on the main looper by {@link #load}: loaded once init() has run and the placement id is
 * not empty, an error otherwise.
 */
public final class Appnext {
    private static final String TAG = "Appnext";
    private static final Map<String, String> params = new HashMap<>();
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
        Log.d(TAG, "init");
    }

    public static void setParam(String key, String value) {
        params.put(key, value);
        Log.d(TAG, "setParam " + key + "=" + value);
    }

    /** The stand-in's answer to an ad request, shared by every ad type. */
    public static void load(String placementId, String request, Runnable onLoaded, Consumer<String> onError) {
        Log.d(TAG, "load " + request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null) {
                onError.accept("Appnext.init was not called");
            } else if (placementId == null || placementId.isEmpty()) {
                onError.accept("no placement id");
            } else {
                onLoaded.run();
            }
        });
    }
}
