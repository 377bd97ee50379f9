package com.sysafen.enhance;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad-mediation host's entry point: the host's part names the foreground activity.
 */
public final class Enhance {
    private static Activity foregroundActivity;

    public static void setForegroundActivity(Activity activity) {
        foregroundActivity = activity;
    }

    public static Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public static Context getApplicationContext() {
        return foregroundActivity.getApplicationContext();
    }
}
