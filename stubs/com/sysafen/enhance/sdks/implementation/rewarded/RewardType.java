package com.sysafen.enhance.sdks.implementation.rewarded;

/** Stand-in for the ad-mediation host's reward types. */
public enum RewardType { ITEM }
