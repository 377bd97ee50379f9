package com.appnext.core;

/** Stand-in for the AppNext SDK's creative types. */
public enum AppnextAdCreativeType { STATIC }
