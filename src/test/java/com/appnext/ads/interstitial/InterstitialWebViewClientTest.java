/*
 * Checks the ad screen's WebView client. When the page finishes, callbacks pending on the screen's
 * handler are dropped and the host hears onInterstitialShowing. An http(s) link is then loaded
 * into the same WebView and reported as handled, while a null URL is not.
 */
package com.appnext.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.sysafen.thirdparty.AdapterTest;
import com.sysafen.thirdparty.interstitial.InterstitialAppNext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class InterstitialWebViewClientTest extends AdapterTest {

    @Test
    public void finishedPageDropsPendingTasksAndOpensTheAdAndHttpLinksStayInTheView() {
        start(new InterstitialAppNext()).showInterstitialAd();
        ActivityController<InterstitialActivity> screen = openAdScreen(game);
        WebView view = adView(screen);
        InterstitialWebViewClient client = (InterstitialWebViewClient) shadowOf(view).getWebViewClient();
        List<String> ran = new ArrayList<>();
        // The task is due after 100 ms.
        screen.get().handler.postDelayed(() -> ran.add("pending"), 100);
        events();

        client.onPageFinished(view, view.getUrl());
        // Idling for 1 s, well past the 100 ms, means an empty list shows that the task was
        // removed, not merely that it has not run yet.
        idle(Duration.ofSeconds(1));
        assertEquals(List.of(), ran);
        assertEquals(List.of("onInterstitialShowing"), events());

        assertTrue(client.shouldOverrideUrlLoading(view, "https://ad.example/offer"));
        assertEquals("https://ad.example/offer", shadowOf(view).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(view, (String) null));
    }
}
