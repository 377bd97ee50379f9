package com.sysafen.enhance.sdks.implementation.overlay;

/** Stand-in for the ad-mediation host's banner positions. */
public enum Position { TOP, BOTTOM }
