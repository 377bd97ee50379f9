package com.sysafen.enhance.sdks.implementation.rewarded;

/** Stand-in for the ad-mediation host's rewarded placements. */
public enum Placement { ANY }
