package co.enhance.core;

/**
 * Stand-in for the ad-mediation host's data consent types (the host is not rebuilt here).
 */
public final class DataConsent {
    public enum Status { NOT_ASKED, OPTED_IN, OPTED_OUT }

    public enum Type { API }
}
