package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.overlay.Position;

/**
 * Stand-in for the ad-mediation host's banner (overlay) adapter base; each event is logged.
 */
public abstract class OverlayAdSdk extends BaseSdk {
    public abstract boolean showOverlay(Position position);

    public abstract boolean showOverlay(Position position, String placement);

    public abstract boolean showOverlay(float x, float y, float width, float height);

    public abstract boolean showOverlay(float x, float y, float width, float height, String placement);

    public abstract void refreshOverlay();

    public abstract void hideOverlay();

    protected void onOverlayAdLoading() {
        logEvent("onOverlayAdLoading");
    }

    protected void onOverlayAdReady() {
        logEvent("onOverlayAdReady");
    }

    protected void onOverlayAdUnavailable() {
        logEvent("onOverlayAdUnavailable");
    }

    protected void onOverlayAdClicked() {
        logEvent("onOverlayAdClicked");
    }
}
