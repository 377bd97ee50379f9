/*
 * Checks the interstitial adapter's cycle against the Appnext stub, which answers each load on the
 * main looper. A load gives Loading then Ready, and a show makes the ad unavailable before its
 * screen opens. Tap and close are reported, and a reload starts 400 ms after the close. A missing
 * placement leaves nothing to load, while an empty one loads and fails.
 */
package com.sysafen.thirdparty.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appnext.ads.interstitial.InterstitialActivity;
import com.sysafen.thirdparty.AdapterTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class InterstitialAppNextTest extends AdapterTest {

    @Test
    public void loadsShowsReportsTapAndCloseThenReloads() {
        InterstitialAppNext interstitial = start(new InterstitialAppNext());
        assertEquals(List.of("onInterstitialLoading", "onInterstitialReady"), events());

        assertTrue(interstitial.showInterstitialAd());
        ActivityController<InterstitialActivity> screen = showAdScreen(game);
        adView(screen).performClick();
        screen.destroy();
        // Unavailable comes first because the show consumes the loaded ad before the screen
        // reports Showing.
        assertEquals(List.of("onInterstitialUnavailable", "onInterstitialShowing", "onInterstitialClicked",
                "onInterstitialCompleted"), events());

        // The steps of 399 ms and then 1 ms bracket the reload delay: nothing by 399 ms, then both
        // Loading and Ready at exactly 400 ms, since the stub's answer is posted with no delay.
        idle(Duration.ofMillis(399));
        assertEquals(List.of(), events());
        idle(Duration.ofMillis(1));
        assertEquals(List.of("onInterstitialLoading", "onInterstitialReady"), events());
    }

    @Test
    public void missingPlacementLeavesItUnconfiguredAndAnEmptyOneIsUnavailableUntilReconnect() {
        metaData.remove("fgl.appnext.interstitial.placement_id");
        InterstitialAppNext interstitial = start(new InterstitialAppNext());
        assertFalse(interstitial.showInterstitialAd());
        // No Loading event appears, so without a placement id no load was ever made.
        assertEquals(List.of("onInterstitialFailedToShow"), events());

        metaData.putString("fgl.appnext.interstitial.placement_id", "");
        interstitial = start(new InterstitialAppNext());
        // An empty id is still requested, and the stub answers it with an error, hence
        // Unavailable.
        assertEquals(List.of("onInterstitialLoading", "onInterstitialUnavailable"), events());
        interstitial.networkIsConnected();
        idle(Duration.ZERO);
        // A reconnect retries the load, and it fails the same way.
        assertEquals(List.of("onInterstitialLoading", "onInterstitialUnavailable"), events());
    }

    @Test
    public void showWithNoAdReadyFailsAndLoadsUnlessALoadIsPending() {
        InterstitialAppNext interstitial = start(new InterstitialAppNext());
        interstitial.showInterstitialAd();
        events();

        assertFalse(interstitial.showInterstitialAd());
        // The first failed show started a load, and its answer is still queued because the looper
        // was not idled. The second show therefore fails without a second Loading.
        assertFalse(interstitial.showInterstitialAd());
        assertEquals(List.of("onInterstitialLoading", "onInterstitialFailedToShow", "onInterstitialFailedToShow"), events());
    }
}
