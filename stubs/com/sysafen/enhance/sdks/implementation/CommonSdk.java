package com.sysafen.enhance.sdks.implementation;

/**
 * Stand-in for the ad-mediation host's base of an adapter's shared setup.
 */
public abstract class CommonSdk extends BaseSdk {
    public abstract boolean isConfigured();
}
