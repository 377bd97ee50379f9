/*
 * Checks the rewarded adapter. After a load it reports availability for Placement.ANY. A show
 * makes it unavailable at once. The reward of 0 ITEM is granted only when the stub's 5 s video
 * ends on screen. A close reports Completed and reloads after 400 ms. A show that fails, or whose
 * activity start throws, reports FailedToShow, and a throw also reloads at once.
 */
package com.sysafen.thirdparty.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.appnext.ads.interstitial.InterstitialActivity;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.AdapterTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class RewardedAppNextTest extends AdapterTest {

    @Test
    public void loadsShowsGrantsAtTheVideosEndThenCompletesAndReloads() {
        RewardedAppNext rewarded = start(new RewardedAppNext());
        assertTrue(rewarded.isAvailable(Placement.ANY));
        assertEquals(List.of("onRewardedAdLoading", "onRewardedAdReady ANY"), events());

        List<String> grants = new ArrayList<>();
        rewarded.showRewardedAd((amount, type) -> grants.add(amount + " " + type), Placement.ANY);
        assertFalse(rewarded.isAvailable(Placement.ANY));
        ActivityController<InterstitialActivity> screen = showAdScreen(game);
        // 10 s is more than the stub's 5 s video, so videoEnded has fired by now.
        idle(Duration.ofSeconds(10));
        assertEquals(List.of("0 ITEM"), grants);
        screen.destroy();
        // The 400 ms idle lets the delayed reload after the close run.
        idle(Duration.ofMillis(400));
        assertEquals(List.of("onRewardedAdShowing ANY", "onRewardedAdUnavailable ANY", "onRewardedAdGranted 0 ITEM",
                "onRewardedAdCompleted", "onRewardedAdLoading", "onRewardedAdReady ANY"), events());
    }

    @Test
    public void closedBeforeTheVideoEndsGrantsNothingAndAShowWithNothingLoadedFails() {
        RewardedAppNext rewarded = start(new RewardedAppNext());
        rewarded.showRewardedAd(null, Placement.ANY);
        ActivityController<InterstitialActivity> screen = showAdScreen(game);
        events();

        // The first show used up the loaded ad, so this one fails with nothing loaded.
        rewarded.showRewardedAd(null, Placement.ANY);
        screen.destroy();
        // The screen's destroy removes the video callback, so idling past 5 s proves that no grant
        // follows a close before the video ends.
        idle(Duration.ofSeconds(10));
        assertEquals(List.of("onRewardedAdFailedToShow ANY", "onRewardedAdCompleted", "onRewardedAdLoading",
                "onRewardedAdReady ANY"), events());
    }

    @Test
    public void aShowThatThrowsFailsAndLoadsAgain() {
        RewardedAppNext rewarded = start(new RewardedAppNext());
        // Robolectric now throws when an activity missing from the manifest is started, as the
        // stub's InterstitialActivity is.
        shadowOf(game.getApplication()).checkActivities(true);
        events();

        rewarded.showRewardedAd(null, Placement.ANY);
        idle(Duration.ZERO);
        // Showing and Unavailable are reported before the start throws. The reload follows with no
        // 400 ms wait, since a zero idle already runs it.
        assertEquals(List.of("onRewardedAdShowing ANY", "onRewardedAdUnavailable ANY", "onRewardedAdFailedToShow ANY",
                "onRewardedAdLoading", "onRewardedAdReady ANY"), events());
    }
}
