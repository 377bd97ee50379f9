package com.sysafen.enhance.sdks.implementation.rewarded;

/** Stand-in for the ad-mediation host's reward callback: the game receives the grant. */
public interface RewardCallback {
    void onRewardGranted(int amount, RewardType type);
}
