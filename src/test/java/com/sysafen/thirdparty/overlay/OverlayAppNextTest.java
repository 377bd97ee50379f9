/*
 * Checks the banner adapter. A show is answered later on the main looper by a PopupWindow at the
 * asked edge, which takes the game's system UI flags. A tap is reported, and a hide dismisses the
 * popup and loads again. The size meta-data picks the banner size. popup() and popupGravity() read
 * the latest popup and the gravity of its window's layout params.
 */
package com.sysafen.thirdparty.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.thirdparty.AdapterTest;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class OverlayAppNextTest extends AdapterTest {

    private PopupWindow popup() {
        return shadowOf(game.getApplication()).getLatestPopupWindow();
    }

    private int popupGravity() {
        return ((WindowManager.LayoutParams) popup().getContentView().getRootView().getLayoutParams()).gravity;
    }

    @Test
    public void showsTheBannerAtTheTopReportsATapAndLoadsAgainAfterTheHide() {
        OverlayAppNext overlay = start(new OverlayAppNext());
        assertEquals(List.of("onOverlayAdLoading", "onOverlayAdReady"), events());

        assertTrue(overlay.showOverlay(Position.TOP));
        // The popup appears only after idling, so the show itself is posted rather than done at
        // once.
        idle(Duration.ZERO);
        assertTrue(popup().isShowing());
        assertEquals(Gravity.TOP, popupGravity());
        popup().getContentView().performClick();
        // Only the click is listed, so attaching the banner adds no event to this list.
        assertEquals(List.of("onOverlayAdClicked"), events());

        overlay.hideOverlay();
        idle(Duration.ZERO);
        assertFalse(popup().isShowing());
        assertEquals(List.of("onOverlayAdLoading", "onOverlayAdReady"), events());
    }

    @Test
    public void bannerSizeMetadataPicksLargeOrMediumElseBanner() {
        start(new OverlayAppNext());
        // SMART is not one of the banner sizes, so it falls back to BANNER.
        Map.of("LARGE_BANNER", "LARGE_BANNER", "MEDIUM_RECTANGLE", "MEDIUM_RECTANGLE", "SMART", "BANNER").forEach((value, size) -> {
            metaData.putString("co.enhance.appnext.banner.ad_size", value);
            // Each case clears the log first. Map.of has no fixed order, so without the clear one
            // case could match a line that another case wrote.
            events();
            new OverlayAppNext().initializeSdk();
            // The expected text is the stub's load log line, "banner", the placement and the size.
            // The value is passed as the message to name a failing case.
            assertTrue(value, logged("load banner banner-placement " + size));
        });
    }

    @Test
    public void showsAtTheBottomOnlyOnceAtATimeWithTheGamesSystemUi() {
        OverlayAppNext overlay = start(new OverlayAppNext());
        game.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        game.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        assertTrue(overlay.showOverlay(Position.BOTTOM));
        // The first show is still pending, so a second show is refused.
        assertFalse(overlay.showOverlay(Position.TOP));
        idle(Duration.ZERO);
        assertEquals(Gravity.BOTTOM, popupGravity());
        // The popup's content copies the decor view's system UI visibility.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, popup().getContentView().getSystemUiVisibility());
    }
}
