/*
 * Loads through Appnext.load with the size in the request text. The minimum height, from the
 * size's dp, sets the measured height, and attaching reports an impression.
 */
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

/**
 * Stand-in for the AppNext SDK's banner: a plain grey bar of the banner's height, shown when it
 * is attached to a window and clicked on a tap.
 */
public class BannerView extends View {
    private String placementId;
    private BannerSize bannerSize = BannerSize.BANNER;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setOnClickListener(v -> listener.onAdClicked());
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
        setMinimumHeight(Math.round(bannerSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        Appnext.load(placementId, "banner " + placementId + " " + bannerSize,
                () -> listener.onAdLoaded(placementId, AppnextAdCreativeType.STATIC),
                error -> listener.onError(new AppnextError(error)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.adImpression();
    }
}
