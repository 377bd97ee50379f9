package com.appnext.ads.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * Stand-in for the AppNext SDK's ad screen: a WebView showing the ad that Interstitial.showAd()
 * named. Closing it (destroying the activity) closes the ad.
 */
public class InterstitialActivity extends Activity {
    private static final long VIDEO_MILLIS = 5000;

    final Handler handler = new Handler(Looper.getMainLooper());
    private Interstitial ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = Interstitial.shown;
        WebView view = new WebView(this);
        view.setWebViewClient(new InterstitialWebViewClient(this));
        view.setOnClickListener(v -> ad.onAdClicked.adClicked());
        setContentView(view);
        view.loadData("<html><body>AppNext ad " + ad.placementId + "</body></html>", "text/html", null);
    }

    /** The ad is on screen; a video ad then plays to its end. */
    static void onWebPageFinished(InterstitialActivity activity) {
        Interstitial ad = activity.ad;
        ad.onAdOpened.adOpened();
        if (ad.onVideoEnded != null) {
            activity.handler.postDelayed(() -> ad.onVideoEnded.videoEnded(), VIDEO_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        ad.onAdClosed.onAdClosed();
        super.onDestroy();
    }
}
