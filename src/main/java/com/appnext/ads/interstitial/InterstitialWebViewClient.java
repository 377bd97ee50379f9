/*
 * Connects the interstitial activity's WebView to the activity: when a page finishes, pending
 * handler work is cleared and the activity is notified, and "http"-prefixed links are loaded in
 * place.
 */
package com.appnext.ads.interstitial;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InterstitialWebViewClient extends WebViewClient {

    /**
     * The InterstitialActivity
     */
    private final InterstitialActivity activity;

    /**
     * Constructor to create the web view client
     *
     * @param activity the InterstitialActivity
     */
    InterstitialWebViewClient(final InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // A null token removes every pending callback and message on the activity's handler before
        // the activity is told the page finished.
        this.activity.handler.removeCallbacksAndMessages(null);
        InterstitialActivity.onWebPageFinished(this.activity);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final boolean res;
        if (url == null) {
            res = false;
        } else if (url.startsWith("http")) {
            view.loadUrl(url);
            res = true;
        } else {
            res = super.shouldOverrideUrlLoading(view, url);
        }
        return res;
    }
}
