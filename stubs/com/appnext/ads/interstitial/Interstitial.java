/*
 * Loads go through Appnext.load, which answers on the main looper. showAd hands a loaded ad to
 * InterstitialActivity through the static shown field and then starts that activity. A show with
 * nothing loaded reports an error.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.content.Intent;

import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Stand-in for the AppNext SDK's full-screen ad: a loaded ad is shown by InterstitialActivity.
 */
public class Interstitial {
    /** The ad that InterstitialActivity shows. */
    static Interstitial shown;

    final String placementId;
    private final Context context;
    private boolean loaded;
    OnAdClicked onAdClicked;
    OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private OnAdLoaded onAdLoaded;
    OnAdOpened onAdOpened;
    /** Set for a video ad only: the activity then plays the video. */
    protected OnVideoEnded onVideoEnded;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void loadAd() {
        Appnext.load(placementId, getClass().getSimpleName() + " " + placementId, () -> {
            loaded = true;
            onAdLoaded.adLoaded(placementId, AppnextAdCreativeType.STATIC);
        }, error -> onAdError.adError(error));
    }

    public void showAd() {
        if (!loaded) {
            onAdError.adError("no ad loaded");
            return;
        }
        loaded = false;
        shown = this;
        context.startActivity(new Intent(context, InterstitialActivity.class));
    }
}
