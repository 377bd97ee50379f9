package com.appnext.core.callbacks;

/** Stand-in for the AppNext SDK's callback. */
public interface OnAdError {
    void adError(String error);
}
