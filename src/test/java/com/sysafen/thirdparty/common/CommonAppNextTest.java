/*
 * Checks AppNext's shared setup. One enabled ad type is enough for it to call Appnext.init and set
 * consent. Consent changes are forwarded only after setup and only for a decided status. With
 * neither interstitials nor rewarded enabled, init is skipped and every adapter's show fails.
 * logged() scans the whole Android log, so the tests clear it with events() before each check that
 * must see only new lines.
 */
package com.sysafen.thirdparty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.thirdparty.AdapterTest;
import com.sysafen.thirdparty.interstitial.InterstitialAppNext;
import com.sysafen.thirdparty.overlay.OverlayAppNext;
import com.sysafen.thirdparty.rewarded.RewardedAppNext;

import java.util.List;

import org.junit.Test;

public class CommonAppNextTest extends AdapterTest {

    @Test
    public void startsAppNextAndForwardsEachConsentChoice() {
        // Rewarded stays enabled from startGame, which is enough for setup to run.
        metaData.remove("fgl.appnext.interstitials_enable");
        CommonAppNext common = new CommonAppNext();
        common.initializeSdk();
        assertTrue(common.isConfigured());
        assertTrue(logged("init"));
        // The status starts at NOT_ASKED, so setup sends false until the user opts in.
        assertTrue(logged("setParam consent=false"));

        // This clears the log so that the check on consent=false below cannot match the line that
        // setup wrote above.
        events();
        common.setDataConsent(DataConsent.Status.OPTED_IN, DataConsent.Type.API);
        assertTrue(logged("setParam consent=true"));
        common.setDataConsent(DataConsent.Status.OPTED_OUT, DataConsent.Type.API);
        assertTrue(logged("setParam consent=false"));
    }

    @Test
    public void forwardsNoConsentBeforeItIsConfiguredNorAnUndecidedStatus() {
        CommonAppNext common = new CommonAppNext();
        common.setDataConsent(DataConsent.Status.OPTED_IN, DataConsent.Type.API);
        assertFalse(logged("setParam consent=true"));

        common.initializeSdk();
        events();
        // The status was OPTED_IN from the early call, so BaseSdk sees a change and does call
        // onDataConsentStatusChange; no log line means the adapter ignores the undecided status.
        common.setDataConsent(DataConsent.Status.NOT_ASKED, null);
        assertFalse(logged("setParam consent=false"));
    }

    @Test
    public void withNeitherAdTypeEnabledAppNextIsNotStartedAndEveryShowFails() {
        metaData.remove("fgl.appnext.interstitials_enable");
        metaData.remove("fgl.appnext.rewarded_enable");
        InterstitialAppNext interstitial = start(new InterstitialAppNext());
        RewardedAppNext rewarded = new RewardedAppNext();
        rewarded.initializeSdk();
        OverlayAppNext overlay = new OverlayAppNext();
        overlay.initializeSdk();
        assertFalse(common.isConfigured());
        assertFalse(logged("init"));

        events();
        assertFalse(interstitial.showInterstitialAd());
        rewarded.showRewardedAd(null, Placement.ANY);
        assertFalse(overlay.showOverlay(Position.TOP));
        // The overlay's failure shows only in its false return; no event is reported for it.
        assertEquals(List.of("onInterstitialFailedToShow", "onRewardedAdFailedToShow ANY"), events());
    }
}
