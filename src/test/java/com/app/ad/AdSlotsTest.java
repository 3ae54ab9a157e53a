/*
 * Runs each ad slot kind through load, expiry, reload, show and close on the screen that
 * AdTestBase builds. It then checks the views the slot fills, the AdCallback log and the event
 * queries the app tries to send. loadExpireReload is the shared first half. It winds the slot's
 * timestamps back instead of waiting, which proves that the cache timeout makes a loaded ad not
 * ready and that a new request waits out the minimum interval. Each test then closes its slot the
 * way that slot allows: a click, a dialog dismissal or the passing of time on the looper.
 */
package com.app.ad;

import android.view.View;

import app.res.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.app.ad.AdKeys2.*;
import static org.junit.Assert.*;

public class AdSlotsTest extends AdTestBase {

    /** Loads the group's ad, lets its cache expire, and reloads it once the minimum interval is over. */
    private <T extends AdSlot> T loadExpireReload(String group) throws Exception {
        AdSlot s = group(group).mainAds.get(0);
        s.update();
        idle();
        assertTrue(s.isReady());
        // Moving loadedTimeMillis back by cacheTimeoutMillis + 1 makes the ad one millisecond
        // older than allowed, so isReady must turn false without real waiting.
        s.loadedTimeMillis -= s.cacheTimeoutMillis + 1;
        assertFalse(s.isReady());
        s.update();
        idle();
        // Still not ready because this update comes within minIntervalMillis of the first request;
        // only after lastRequestMillis is wound back the same way does the next update load again.
        assertFalse(s.isReady());
        s.lastRequestMillis -= s.minIntervalMillis + 1;
        s.update();
        idle();
        assertTrue(s.isReady());
        return (T) s;
    }

    @Test
    public void bannerAd() throws Exception {
        BannerAd b = loadExpireReload(BANNER);
        b.show(null);
        has(R.id.feedContainer, "AD hf-1");
        assertTrue(b.isShown());
        // A click on the placeholder ad empties the container and leaves the slot neither shown
        // nor ready, so a banner is good for one show per load.
        find(box(R.id.feedContainer)).performClick();
        assertEquals("", at(R.id.feedContainer));
        assertFalse(b.isShown() || b.isReady());
        event("hf-1", 4);
    }

    @Test
    public void floatIconAd() throws Exception {
        FloatIconAd f = loadExpireReload(FLOAT_ICON);
        f.show(null);
        assertEquals("AD xftb-1", ad(icon()));
        assertTrue(f.isShown());
        icon().performClick();
        assertNull(icon());
        assertFalse(f.isShown() || f.isReady());
        event("xftb-1", 1);
        event("xftb-1", 4);
    }

    @Test
    public void vivoInterstitialAd() throws Exception {
        closeDialogAd(loadExpireReload(FULLSCREEN), "qp-1");
    }

    @Test
    public void rewardVideoAd() throws Exception {
        closeDialogAd(loadExpireReload(REWARD), "jl-1");
    }

    /**
     * Shared by the two slots that show in a dialog: dismissing the latest dialog must count as a
     * close, so the callback log is exactly shown then closed, and events 1, 3 and 5 follow.
     */
    private void closeDialogAd(AdSlot a, String id) throws Exception {
        Cb cb = new Cb();
        a.show(cb);
        idle();
        assertEquals("AD " + id, dialogAd());
        assertTrue(a.isShown());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertFalse(a.isShown() || a.isReady());
        assertEquals("SX", cb.log);
        event(id, 1);
        event(id, 3);
        event(id, 5);
    }

    @Test
    public void vivoSplashAdHolder() throws Exception {
        VivoSplashAdHolder s = loadExpireReload(SPLASH);
        Cb cb = new Cb();
        s.show(cb);
        has(R.id.bannerContainer, "AD kp-1");
        assertTrue(s.isShown());
        // Runs the main looper 5001 ms ahead; by then the splash must have removed itself and
        // called onClosed. Only the final X is checked, so other callbacks may come before it.
        idleMs(5001);
        assertEquals("", at(R.id.bannerContainer));
        assertFalse(s.isShown());
        assertTrue(cb.log.endsWith("X"));
        event("kp-1", 1);
        event("kp-1", 3);
        event("kp-1", 5);
    }

    @Test
    public void vivoNativeAdHolder() throws Exception {
        VivoNativeAdHolder n = loadExpireReload(NATIVE_INTERSTITIAL);
        Cb cb = new Cb();
        n.show(cb);
        has(R.id.interstitialContainer, "AD cp-1");
        // The native ad sits inside interstitialLayout, which turns visible with it and goes GONE
        // again once the click closes it.
        assertEquals(View.VISIBLE, box(R.id.interstitialLayout).getVisibility());
        find(box(R.id.interstitialContainer)).performClick();
        assertEquals("", at(R.id.interstitialContainer));
        assertEquals(View.GONE, box(R.id.interstitialLayout).getVisibility());
        assertFalse(n.isShown() || n.isReady());
        // Exactly S then C: the click reaches the callback, but unlike the dialog ads no onClosed
        // follows.
        assertEquals("SC", cb.log);
        event("cp-1", 1);
        event("cp-1", 3);
        event("cp-1", 4);
    }

    @Test
    public void shouldShowByFrequency() {
        // Each string marks trigger counts 0 to 8; with frequency 2 and first interval 2 the slot
        // shows at counts 3 and 6.
        assertEquals("...T..T..", shows(2, 2));
        // c12 stays 1 for the rest of this test; setUp reads the example config again before the
        // next one, so the change does not leak.
        AdServerClient.config.data.c12 = 1;
        // With c12 at 1 the same arguments move every show one count earlier, to 2, 5 and 8.
        assertEquals("..T..T..T", shows(2, 2));
        // With c12 still 1, a first interval of 0 gives 3 and 6 again, while frequency 0 never
        // shows at all.
        assertEquals("...T..T..", shows(2, 0));
        assertEquals(".........", shows(0, 2));
    }

    /** Whether each trigger count 0..8 shows. */
    private static String shows(int frequency, int firstInterval) {
        StringBuilder s = new StringBuilder();
        for (int t = 0; t <= 8; t++) s.append(AdSlot.shouldShowByFrequency(t, frequency, firstInterval) ? 'T' : '.');
        return s.toString();
    }

    @Test
    public void adIdListCheckFillsEmptyIdsAndIsEqualComparesAllIds() {
        // The final isEqual passes only if a new list's qp2 already compares equal to
        // AdConstants.QP_ID_2, the value check put into a's null qp2.
        AdResponse.AdIdList a = new AdResponse.AdIdList(), b = new AdResponse.AdIdList();
        assertTrue(a.isEqual(b));
        a.jl1 = "jl-1";
        a.qp2 = null;
        assertFalse(a.isEqual(b));
        assertSame(a, a.check());
        assertEquals("jl-1", a.jl1);
        assertEquals(AdConstants.QP_ID_2, a.qp2);
        b.jl1 = "jl-1";
        assertTrue(a.isEqual(b));
    }
}
