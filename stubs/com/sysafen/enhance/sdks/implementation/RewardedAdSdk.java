package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

/**
 * Stand-in for the ad-mediation host's rewarded ad adapter base; each event is logged, and a grant
 * is handed to the callback of the last show.
 */
public abstract class RewardedAdSdk extends BaseSdk {
    private RewardCallback rewardCallback;

    public abstract void showRewardedAd(RewardCallback callbacks, Placement placement);

    public abstract boolean isAvailable(Placement placement);

    public abstract void networkIsConnected();

    public abstract void forceHide();

    protected void initCallbacks(RewardCallback callback, Placement placement) {
        rewardCallback = callback;
    }

    protected void onRewardedAdLoading() {
        logEvent("onRewardedAdLoading");
    }

    protected void onRewardedAdReady(Placement placement) {
        logEvent("onRewardedAdReady " + placement);
    }

    protected void onRewardedAdUnavailable(Placement placement) {
        logEvent("onRewardedAdUnavailable " + placement);
    }

    protected void onRewardedAdShowing(Placement placement) {
        logEvent("onRewardedAdShowing " + placement);
    }

    protected void onRewardedAdClicked(Placement placement) {
        logEvent("onRewardedAdClicked " + placement);
    }

    protected void onRewardedAdCompleted() {
        logEvent("onRewardedAdCompleted");
    }

    protected void onRewardedAdGranted(int amount, RewardType type) {
        logEvent("onRewardedAdGranted " + amount + " " + type);
        if (rewardCallback != null) {
            rewardCallback.onRewardGranted(amount, type);
        }
    }

    protected void onRewardedAdFailedToShow(Placement placement) {
        logEvent("onRewardedAdFailedToShow " + placement);
    }
}
