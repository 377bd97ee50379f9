package com.appnext.core;

/** Stand-in for the AppNext SDK's error. */
public class AppnextError {
    private final String message;

    public AppnextError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
