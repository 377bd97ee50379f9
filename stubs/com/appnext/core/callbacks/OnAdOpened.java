package com.appnext.core.callbacks;

/** Stand-in for the AppNext SDK's callback. */
public interface OnAdOpened {
    void adOpened();
}
