package com.appnext.core.callbacks;

/** Stand-in for the AppNext SDK's callback. */
public interface OnAdClicked {
    void adClicked();
}
