/*
 * Robolectric tests of AdManager m, built on the example config from AdTestSupport and on helpers
 * from AdTestBase; idle and idleMs run queued main-looper work. Shown ads appear as views whose
 * text is "AD " plus an id: hf ids in the feed container for banners, cp in the interstitial or
 * video container, qp and jl in dialogs, and xftb in the floating icon. has and at read
 * containers, and dialogAd reads the latest dialog. Cb logs one letter per callback, so call order
 * can be asserted.
 */
package com.app.ad;

import android.view.View;

import app.res.R;
import com.jaltalor.util.DisplayUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static com.app.ad.AdKeys2.*;
import static org.junit.Assert.*;

public class AdManagerTest extends AdTestBase {

    @Test
    public void showAdStartsAtTheStoredIndexAndAdvancesIt() {
        // A stored index of 1 picks the second banner id; the index then advances to 2, and the
        // next show wraps to hf-1, so the example config has two banner ids.
        DisplayUtils.putInt(BANNER + INDEX_SUFFIX, 1);
        assertTrue(m.showAd(BANNER));
        idle();
        has(R.id.feedContainer, "AD hf-2");
        assertEquals(2, DisplayUtils.getInt(BANNER + INDEX_SUFFIX));
        m.showAd(BANNER);
        idle();
        has(R.id.feedContainer, "AD hf-1");
        // An unknown group id shows nothing and returns false.
        assertFalse(m.showAd("none"));
    }

    @Test
    public void singleAdGroupHidesTheShownAdAndShowsTheReadyOneOfHighestSlotType() throws Exception {
        m.updateAd(NATIVE_INTERSTITIAL);
        idle();
        List<AdSlot> cp = group(NATIVE_INTERSTITIAL).mainAds;
        // Raising one slot's slotType makes it the one chosen: cp-3 at type 1 wins, then cp-2 at
        // type 2 wins, and the shown cp-3 is hidden first.
        cp.get(2).slotType = 1;
        m.showAd(NATIVE_INTERSTITIAL);
        has(R.id.interstitialContainer, "AD cp-3");
        cp.get(1).slotType = 2;
        m.showAd(NATIVE_INTERSTITIAL);
        assertFalse(cp.get(2).isShown());
        has(R.id.interstitialContainer, "AD cp-2");
    }

    @Test
    public void showAdWithListenerFallsBackToTheNextAdAndCallsBack() throws Exception {
        // With banner ids "" and "hf-2", the empty first id fails and the show falls back to hf-2;
        // the callback hears only the show.
        Cb cb = showBanners("", "hf-2");
        has(R.id.feedContainer, "AD hf-2");
        assertEquals("S", cb.log);
        event(BANNER, 1);
        // When every banner id is empty, there is nothing to fall back to and only the failure is
        // reported.
        assertEquals("F", showBanners("", "").log);
        event(BANNER, 2);
        cb = new Cb();
        m.showAdWithListener(FULLSCREEN, cb);
        idle();
        assertTrue(dialogAd().startsWith("AD qp-"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // Dismissing the fullscreen dialog completes the load, show and close callbacks in that
        // order.
        assertEquals("LSX", cb.log);
        AdResponse c = AdTestSupport.exampleConfig();
        // Blanking both fullscreen ids leaves nothing that can load, so the callback gets only the
        // failure.
        c.adlist.qp1 = c.adlist.qp2 = "";
        AdServerClient.config = c;
        m.loadAds();
        cb = new Cb();
        m.showAdWithListener(FULLSCREEN, cb);
        idle();
        assertEquals("F", cb.log);
    }

    /**
     * Swaps in a config whose banner ids are the given strings, reloads, resets the rotation index
     * to 0 and shows with a fresh Cb; the 100 ms step lets delayed fallback work run before
     * returning.
     */
    private Cb showBanners(String... ids) throws Exception {
        AdResponse c = AdTestSupport.exampleConfig();
        c.adlist.hfIds = ids;
        AdServerClient.config = c;
        m.loadAds();
        DisplayUtils.putInt(BANNER + INDEX_SUFFIX, 0);
        Cb cb = new Cb();
        m.showAdWithListener(BANNER, cb);
        idle();
        idleMs(100);
        idle();
        return cb;
    }

    @Test
    public void updateAdPreloadsPrimaryAdsAndHasActiveAdTellsReadiness() throws Exception {
        // Native readiness is false until the queued preloads run on the looper.
        assertFalse(m.hasActiveNativeAd());
        idle();
        assertTrue(m.hasActiveNativeAd());
        // updateAd returns true for REWARD and false for BP; after loading, only the first reward
        // slot is ready.
        assertTrue(m.updateAd(REWARD));
        assertFalse(m.updateAd(BP));
        idle();
        List<AdSlot> jl = group(REWARD).mainAds;
        assertTrue(jl.get(0).isReady());
        assertFalse(jl.get(1).isReady());
        assertTrue(m.hasActiveRewardAd());
    }

    @Test
    public void showMethodsShowTheirGroupsWhenSwitchedOn() {
        m.showRewardAd();
        idle();
        assertTrue(dialogAd().startsWith("AD jl-"));
        m.showSplashAd();
        idle();
        assertTrue(dialogAd().startsWith("AD qp-"));
        m.showInterstitialAd();
        idle();
        has(R.id.interstitialContainer, "AD cp-");
        m.showFeedAd();
        idle();
        has(R.id.videoContainer, "AD cp-");
        m.showBannerAd();
        idle();
        assertTrue(ad(icon()).startsWith("AD xftb-"));
        m.showNativeAd();
        idle();
        has(R.id.feedContainer, "AD hf-");
    }

    /**
     * Zeroing these switches silences splash, interstitial, feed, banner and native shows, leaving
     * no dialog and no ad text in the window; the reward show is not gated by them.
     */
    @Test
    public void showMethodsShowNothingWhenSwitchedOffButTheReward() {
        AdResponse.AdData d = AdServerClient.config.data;
        d.c02 = d.c03 = d.c04 = d.c07 = d.c08 = 0;
        m.showSplashAd();
        m.showInterstitialAd();
        m.showFeedAd();
        m.showBannerAd();
        m.showNativeAd();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", ad(activity.getWindow().getDecorView()));
        m.showRewardAd();
        idle();
        assertTrue(dialogAd().startsWith("AD jl-"));
    }

    @Test
    public void checkAdIntervalShowsAnInterstitialEveryThirdActionElseRunsThePendingAction() {
        // Three interstitial shows with a pending REWARD action set up the count; refreshAll
        // clears the screen so the next interstitial is observable.
        m.setPendingAction(REWARD);
        for (int i = 0; i < 3; i++) {
            m.showInterstitialAd();
            idle();
        }
        m.refreshAll();
        m.checkAdInterval();
        assertEquals("", at(R.id.interstitialContainer));
        // The interstitial from checkAdInterval appears only after a 500 ms delay, and no message
        // reaches the game on that call.
        idleMs(500);
        has(R.id.interstitialContainer, "AD cp-");
        assertEquals(List.of(), toGame());
        // The next two calls deliver the pending action once, with no dialog shown.
        m.checkAdInterval();
        m.checkAdInterval();
        // every pending action goes to the game here: the hidden first test string decodes to ""
        assertEquals(List.of("GameManager.OnNativeMessage()"), toGame());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Lists every call that reached UnitySendMessage, read from the "UnityPlayer" log tag in the
     * form Object.Method(message), as asserted above.
     */
    private static List<String> toGame() {
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void scheduleRefreshShowsTheInterstitialNowAndTheBannersTenSecondsLater() {
        // The interstitial shows at once; the feed and icon ads stay empty until 10 s have passed.
        m.scheduleRefresh();
        idle();
        has(R.id.interstitialContainer, "AD cp-");
        assertEquals("", at(R.id.feedContainer) + ad(icon()));
        idleMs(10_000);
        has(R.id.feedContainer, "AD hf-");
        assertTrue(ad(icon()).startsWith("AD xftb-"));
    }

    @Test
    public void restartAdsHidesAllAndShowsThemAgainASecondLater() {
        m.showNativeAd();
        idle();
        // restartAds clears shown ads immediately and brings interstitial, feed and icon back
        // after 1 s.
        m.restartAds();
        assertEquals("", at(R.id.feedContainer));
        idleMs(1000);
        has(R.id.interstitialContainer, "AD cp-");
        has(R.id.feedContainer, "AD hf-");
        assertTrue(ad(icon()).startsWith("AD xftb-"));
    }

    @Test
    public void refreshAdHidesItsGroupAndRefreshAllHidesEveryGroup() {
        m.showNativeAd();
        m.showInterstitialAd();
        m.showBannerAd();
        idle();
        // refreshAd(BANNER) empties only the feed container, and refreshAd("") leaves the rest in
        // place; refreshAll then clears the interstitial and icon and hides the interstitial
        // layout.
        m.refreshAd(BANNER);
        m.refreshAd("");
        assertEquals("", at(R.id.feedContainer));
        has(R.id.interstitialContainer, "AD cp-");
        assertNotNull(icon());
        m.refreshAll();
        assertEquals("", at(R.id.interstitialContainer) + ad(icon()));
        assertEquals(View.GONE, box(R.id.interstitialLayout).getVisibility());
    }
}
