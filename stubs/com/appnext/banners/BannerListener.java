package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

/** Stand-in for the AppNext SDK's banner listener. */
public interface BannerListener {
    void adImpression();

    void onAdClicked();

    void onAdLoaded(String placementId, AppnextAdCreativeType creativeType);

    void onError(AppnextError error);
}
