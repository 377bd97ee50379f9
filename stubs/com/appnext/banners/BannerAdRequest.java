package com.appnext.banners;

/** Stand-in for the AppNext SDK's banner request. */
public class BannerAdRequest {
}
