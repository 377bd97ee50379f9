package com.sysafen.thirdparty;

import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.appnext.ads.interstitial.InterstitialActivity;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.BaseSdk;
import com.sysafen.thirdparty.common.CommonAppNext;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Does the host's part for a test: the game's activity, its meta-data, and the adapters' start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTest {
    /**
     * The same Bundle is set as the application's meta-data in startGame, so tests may put or
     * remove keys right up to start().
     */
    protected final Bundle metaData = new Bundle();
    protected Activity game;
    protected CommonAppNext common;

    @Before
    public void startGame() throws ReflectiveOperationException {
        // CommonAppNext keeps its first instance for good, and Robolectric keeps statics between tests.
        Field instance = CommonAppNext.class.getDeclaredField("m_instance");
        instance.setAccessible(true);
        // The receiver is null because the field is static.
        instance.set(null, null);

        game = Robolectric.setupActivity(Activity.class);
        // Must come before any adapter starts, since BaseSdk reads meta-data through the
        // foreground activity's application.
        Enhance.setForegroundActivity(game);
        // Assigned before the puts; they still reach the application, as it holds this same
        // Bundle.
        game.getApplicationInfo().metaData = metaData;
        metaData.putBoolean("fgl.appnext.interstitials_enable", true);
        metaData.putString("fgl.appnext.interstitial.placement_id", "interstitial-placement");
        metaData.putBoolean("fgl.appnext.rewarded_enable", true);
        metaData.putString("fgl.appnext.rewarded.placement_id", "rewarded-placement");
        metaData.putBoolean("co.enhance.appnext.banner.enabled", true);
        metaData.putString("co.enhance.appnext.banner.placement_id", "banner-placement");
    }

    /** Starts AppNext's shared setup, then the adapter, as the host does, and lets the loads answer. */
    protected <T extends BaseSdk> T start(T adapter) {
        common = new CommonAppNext();
        common.initializeSdk();
        adapter.initializeSdk();
        // Runs the load answers posted to the main looper without moving the clock, so delayed
        // tasks such as reloads stay pending.
        idle(Duration.ZERO);
        return adapter;
    }

    protected static void idle(Duration duration) {
        // Runs every task due within the duration and moves the clock by it.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The events reported to the host since the last call. */
    protected static List<String> events() {
        // Only INFO lines under "Enhance" are events. Each is "AppNext <event>", so the first 8
        // characters are cut: "AppNext onInterstitialReady" gives "onInterstitialReady".
        List<String> events = ShadowLog.getLogsForTag("Enhance").stream().filter(log -> log.type == Log.INFO)
                .map(log -> log.msg.substring("AppNext ".length())).collect(toList());
        // Clears every tag, so logged() afterwards also sees only newer lines.
        ShadowLog.clear();
        return events;
    }

    protected static boolean logged(String msg) {
        // Matches the whole message under any tag, including the stub SDK's own lines such as
        // "init".
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(msg));
    }

    /** Starts the ad screen that the ad asked the game's activity for. */
    public static ActivityController<InterstitialActivity> openAdScreen(Activity game) {
        // Takes the intent that showAd() started from the game. setup() runs create through
        // resume, so the WebView exists on return.
        return Robolectric.buildActivity(InterstitialActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    public static WebView adView(ActivityController<InterstitialActivity> screen) {
        // setContentView made the WebView the content view's only child.
        return (WebView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Opens the ad screen and finishes its page, as the WebView would. */
    public static ActivityController<InterstitialActivity> showAdScreen(Activity game) {
        ActivityController<InterstitialActivity> screen = openAdScreen(game);
        WebView view = adView(screen);
        // Robolectric's WebView does not finish pages by itself, so this call is what reports the
        // ad as showing.
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        return screen;
    }
}
