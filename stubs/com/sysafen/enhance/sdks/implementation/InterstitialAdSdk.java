package com.sysafen.enhance.sdks.implementation;

/**
 * Stand-in for the ad-mediation host's interstitial adapter base; each event is logged.
 */
public abstract class InterstitialAdSdk extends BaseSdk {
    public abstract boolean showInterstitialAd();

    public abstract boolean showInterstitialAd(String placement);

    public abstract void networkIsConnected();

    public abstract void forceHide();

    protected void onInterstitialLoading() {
        logEvent("onInterstitialLoading");
    }

    protected void onInterstitialReady() {
        logEvent("onInterstitialReady");
    }

    protected void onInterstitialUnavailable() {
        logEvent("onInterstitialUnavailable");
    }

    protected void onInterstitialShowing() {
        logEvent("onInterstitialShowing");
    }

    protected void onInterstitialClicked() {
        logEvent("onInterstitialClicked");
    }

    protected void onInterstitialCompleted() {
        logEvent("onInterstitialCompleted");
    }

    protected void onInterstitialFailedToShow() {
        logEvent("onInterstitialFailedToShow");
    }
}
