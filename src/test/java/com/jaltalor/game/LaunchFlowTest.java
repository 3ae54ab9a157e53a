/*
 * Checks how SActivity starts under each App.mode. Modes 1 and 2 hold the agreement screen until
 * the user answers: agreeing stores PRIVACY_AGREED and moves on to MainActivity, and declining
 * shows a toast and finishes. Mode 0 skips straight to the game. launch() sets the static mode
 * before building and idles the looper, and each test starts from a blank AdResponse. Robolectric
 * only records the activities that get started, so next pulls the recorded intent and a test
 * builds the target itself.
 */
package com.jaltalor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import app.res.R;
import com.app.ad.AdKeys2;
import com.app.ad.AdResponse;
import com.app.ad.AdTestSupport;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Before
    public void reset() throws Exception {
        AdTestSupport.reset(new AdResponse());
    }

    private static SActivity launch(int mode) {
        App.mode = mode;
        SActivity a = Robolectric.buildActivity(SActivity.class).setup().get();
        // Runs the work SActivity posted during setup, so a start it posts instead of making at
        // once is already recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static ClickableSpan[] spans(TextView t) {
        // A text with no spans may come back as a plain String, in which case this cast throws
        // ClassCastException.
        Spanned s = (Spanned) t.getText();
        return s.getSpans(0, s.length(), ClickableSpan.class);
    }

    private static SharedPreferences prefs(Activity a) {
        return a.getSharedPreferences(a.getPackageName(), 0);
    }

    private static Intent next(Activity a, Class<?> c) {
        // Pops the oldest unread started intent; if none was started, it is null and getComponent
        // throws NullPointerException.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void firstLaunchShowsAgreementWithLinksAndButtons() {
        for (int mode = 1; mode <= 2; mode++) {
            SActivity a = launch(mode);
            assertTrue(a.findViewById(R.id.game_view_277).isShown());
            assertEquals(2, spans(a.findViewById(R.id.agreement_text)).length);
            assertTrue(a.findViewById(R.id.btn_confirm).isShown());
            assertTrue(a.findViewById(R.id.btn_cancel).isShown());
            // Nothing is started yet, because the screen waits for an answer.
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void agreeIsRememberedAndOpensMain() {
        SActivity a = launch(2);
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(prefs(a).getBoolean(AdKeys2.PRIVACY_AGREED, false));
        next(a, MainActivity.class);
        assertTrue(a.isFinishing());

        // Robolectric keeps SharedPreferences for the length of the test, so the second launch
        // sees the stored agreement and skips the screen.
        SActivity b = launch(2);
        assertFalse(b.findViewById(R.id.game_view_277).isShown());
        next(b, MainActivity.class);
        assertTrue(b.isFinishing());
        // The default of true makes this pass only if PRIVACY_PENDING was actually written as
        // false.
        assertFalse(prefs(b).getBoolean(AdKeys2.PRIVACY_PENDING, true));
    }

    @Test
    public void disagreeShowsToastAndCloses() {
        SActivity a = launch(1);
        a.findViewById(R.id.btn_cancel).performClick();
        assertEquals(a.getString(R.string.agreement_declined_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void agreementLinksOpenPagesFromSplashAndPrivacyDialog() {
        SActivity s = launch(1);
        openLinks(s, s.findViewById(R.id.agreement_text));

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // App.mode is still 1 from launch(1); 15 s runs past the 14 s after which MainActivityTest
        // finds the icon shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        m.findViewById(R.id.icon_349).performClick();
        openLinks(m, ShadowDialog.getLatestDialog().findViewById(R.id.privacy_text));
    }

    private static void openLinks(Activity a, TextView t) {
        ClickableSpan[] sp = spans(t);
        // Spans are expected in text order: the first opens the user agreement URL, the second the
        // privacy policy.
        int[] urls = {R.string.user_agreement_url, R.string.privacy_policy_url};
        assertEquals(2, sp.length);
        for (int k = 0; k < 2; k++) {
            sp[k].onClick(t);
            // The recorded intent is built into a real WActivity, and its WebView is taken as the
            // first child of content.
            Activity w = Robolectric.buildActivity(WActivity.class, next(a, WActivity.class)).setup().get();
            WebView web = (WebView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
            // Robolectric's WebView loads nothing; getLastLoadedUrl reports the URL that was
            // passed to loadUrl.
            assertEquals(a.getString(urls[k]), shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void modeZeroGoesStraightToGameAndBackKillsProcess() {
        SActivity a = launch(0);
        assertFalse(a.findViewById(R.id.game_view_277).isShown());
        assertTrue(a.isFinishing());
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next(a, MainActivity.class)).setup().get();
        View decor = m.getWindow().getDecorView();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // true means the back press was consumed; in mode 0 it kills the process, which
        // ShadowProcess records instead of exiting.
        assertTrue(decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
