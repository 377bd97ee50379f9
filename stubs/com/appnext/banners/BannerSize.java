package com.appnext.banners;

/** Stand-in for the AppNext SDK's banner sizes, with their heights in dp. */
public enum BannerSize {
    BANNER(50), LARGE_BANNER(100), MEDIUM_RECTANGLE(250);

    final int heightDp;

    BannerSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
