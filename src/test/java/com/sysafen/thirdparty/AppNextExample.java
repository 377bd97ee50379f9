package com.sysafen.thirdparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import co.enhance.core.DataConsent;

import com.appnext.ads.interstitial.InterstitialActivity;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.common.CommonAppNext;
import com.sysafen.thirdparty.interstitial.InterstitialAppNext;
import com.sysafen.thirdparty.overlay.OverlayAppNext;
import com.sysafen.thirdparty.rewarded.RewardedAppNext;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part for the four adapters, as the ad-mediation host and a game would, and
 * prints the Android log: mvn -B test -Dtest=AppNextExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppNextExample {

    @Test
    public void run() {
        // Sends every log line to standard output; that output is the example.
        ShadowLog.stream = System.out;

        // 1. the game's activity and the application's meta-data
        Activity game = Robolectric.setupActivity(Activity.class);
        // Set first: the adapters read the meta-data through this activity.
        Enhance.setForegroundActivity(game);
        Bundle metaData = new Bundle();
        metaData.putBoolean("fgl.appnext.interstitials_enable", true);
        metaData.putString("fgl.appnext.interstitial.placement_id", "interstitial-placement");
        metaData.putBoolean("fgl.appnext.rewarded_enable", true);
        metaData.putString("fgl.appnext.rewarded.placement_id", "rewarded-placement");
        metaData.putBoolean("co.enhance.appnext.banner.enabled", true);
        metaData.putString("co.enhance.appnext.banner.placement_id", "banner-placement");
        // With this size the banner is requested as LARGE_BANNER, not the default BANNER.
        metaData.putString("co.enhance.appnext.banner.ad_size", "LARGE_BANNER");
        game.getApplicationInfo().metaData = metaData;

        // 2. the host creates and starts the adapters, then the user opts in
        CommonAppNext common = new CommonAppNext();
        InterstitialAppNext interstitial = new InterstitialAppNext();
        RewardedAppNext rewarded = new RewardedAppNext();
        OverlayAppNext overlay = new OverlayAppNext();
        // Unlike AdapterTest, this test does not clear CommonAppNext's kept instance, so it is
        // meant to run alone, as the command above does.
        common.initializeSdk();
        interstitial.initializeSdk();
        rewarded.initializeSdk();
        overlay.initializeSdk();
        // Given after initializeSdk(), because consent given earlier is not forwarded.
        common.setDataConsent(DataConsent.Status.OPTED_IN, DataConsent.Type.API);
        // Answers the loads the adapters posted.
        shadowOf(Looper.getMainLooper()).idle();

        // 3. the interstitial: shown, its page finishes, a tap, closed, reloaded
        interstitial.showInterstitialAd();
        // Also finishes the ad's page, which reports the ad as showing.
        ActivityController<InterstitialActivity> interstitialScreen = AdapterTest.showAdScreen(game);
        AdapterTest.adView(interstitialScreen).performClick();
        // Destroying the screen closes the ad. The idle that follows lets the reload run, which is
        // due 400 ms after the close.
        interstitialScreen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // 4. the rewarded ad: shown, its video ends, closed
        rewarded.showRewardedAd((amount, type) -> System.out.println("game: reward granted " + amount + " " + type), Placement.ANY);
        ActivityController<InterstitialActivity> rewardedScreen = AdapterTest.showAdScreen(game);
        // 10 s covers the 5 s video, so the reward is granted before the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        rewardedScreen.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // 5. the banner: shown at the top, a tap, hidden
        overlay.showOverlay(Position.TOP);
        // The banner is shown from a posted task, so the looper must run before the popup exists.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(game.getApplication()).getLatestPopupWindow().getContentView().performClick();
        overlay.hideOverlay();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
