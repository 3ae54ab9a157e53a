/*
 * Tests the views MainActivity lays over the UnityPlayer over time: a loading view, then a skip
 * icon, then a floating icon placed in the activity's content. It also covers the exit and privacy
 * dialogs and what pause, stop and restart do to these views. main() sets the static App.mode and
 * keeps the ActivityController in c, so tests can step the lifecycle themselves. Time moves only
 * when idle advances the paused main looper, so every assertion sits at an exact millisecond.
 * Whether the player resumed is read from the UnityPlayer log tag.
 */
package com.jaltalor.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import app.res.R;
import com.app.ad.AdManager;
import com.app.ad.AdResponse;
import com.app.ad.AdTestSupport;
import com.unity3d.player.UnityPlayer;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by main(); v() and the lifecycle steps act on the last activity built.
     */
    private ActivityController<MainActivity> c;

    @Before
    public void reset() throws Exception {
        AdTestSupport.reset(new AdResponse());
    }

    private MainActivity main(int mode) {
        App.mode = mode;
        c = Robolectric.buildActivity(MainActivity.class).setup();
        return c.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View v(int id) {
        return c.get().findViewById(id);
    }

    private boolean resumed() {
        // Scans everything this test logged under UnityPlayer for a message that is exactly
        // "resume".
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (l.msg.equals("resume")) return true;
        }
        return false;
    }

    @Test
    public void overlayOnPlayerShowsLoadingThenSkipThenFloatingIcon() throws Exception {
        // loading: mode 1 4 s; mode 2 (ads off) 2 s + 5 s. Checked 50 ms either side: setup() moves the clock ~15 ms
        for (int[] m : new int[][]{{1, 4000}, {2, 7000}}) {
            // Called again so that the second mode starts without the first mode's AdManager.
            reset();
            MainActivity a = main(m[0]);
            View load = v(R.id.widget_ad_view_327), skip = v(R.id.widget_skip_icon_265), icon = v(R.id.icon_349);
            // The two overlays live in different trees: loading inside the player, the icon in the
            // activity's content.
            assertTrue(load.getParent().getParent() instanceof UnityPlayer);
            assertSame(a.findViewById(android.R.id.content), icon.getParent().getParent());
            idle(m[1] - 50);
            assertTrue(load.isShown());
            assertFalse(skip.isShown());
            idle(50);
            assertFalse(load.isShown());
            assertTrue(skip.isShown());
            // Skip lasts 10 s; in mode 2 it is still shown 16900 ms after setup and is replaced by
            // the icon at 17000 ms.
            idle(9900);
            assertTrue(skip.isShown());
            assertFalse(icon.isShown());
            idle(100);
            assertFalse(skip.isShown());
            assertTrue(icon.isShown());
        }
    }

    @Test
    public void skipIconShowsExitDialogAndResumesPlayer() {
        MainActivity a = main(1);
        // Skip appears at 4 s in mode 1.
        idle(4000);
        v(R.id.widget_skip_icon_265).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView msg = d.findViewById(R.id.exit_message);
        assertEquals(String.format(a.getString(R.string.exit_dialog_message), 8), msg.getText().toString());
        d.findViewById(R.id.btn_confirm).performClick();
        assertFalse(d.isShowing());
        // The player resumes exactly 1000 ms after confirming: no resume log at 999 ms, one at
        // 1000 ms.
        idle(999);
        assertFalse(resumed());
        idle(1);
        assertTrue(resumed());
    }

    @Test
    public void floatingIconShowsPrivacyDialog() {
        main(1);
        // 4 s of loading plus 10 s of skip in mode 1, which is when the floating icon shows.
        idle(14000);
        v(R.id.icon_349).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(2, LaunchFlowTest.spans(d.findViewById(R.id.privacy_text)).length);
        d.findViewById(R.id.btn_confirm).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void backKeyMovesGameToBackground() throws Exception {
        // In both modes back is consumed and moves the task to the back instead of finishing,
        // unlike mode 0, which kills the process.
        for (int mode = 1; mode <= 2; mode++) {
            reset();
            MainActivity a = main(mode);
            assertFalse(shadowOf(a).isTaskMovedToBack());
            assertTrue(a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(shadowOf(a).isTaskMovedToBack());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void pauseRemovesFloatingWindowAndStopReattachesOverlay() {
        main(1);
        // The icon's parent is the floating container added to content; the loading view's parent
        // is the overlay inside the player.
        View floating = (View) v(R.id.icon_349).getParent();
        View overlay = (View) v(R.id.widget_ad_view_327).getParent();
        int[] attached = {0};
        overlay.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View view) { attached[0]++; }
            public void onViewDetachedFromWindow(View view) { }
        });
        // Pause takes the floating container out of content and resume puts it back without
        // reattaching the overlay, so attached stays 0.
        c.pause();
        assertNull(floating.getParent());
        c.resume();
        assertNotNull(floating.getParent());
        assertEquals(0, attached[0]);
        c.pause().stop();
        assertNull(floating.getParent());
        // After a stop, restart and resume attach the overlay once more, again under a
        // UnityPlayer, and the floating container returns to content.
        c.restart().resume();
        assertEquals(1, attached[0]);
        assertTrue(overlay.getParent() instanceof UnityPlayer);
        assertSame(c.get().findViewById(android.R.id.content), floating.getParent());
    }

    @Test
    public void startXActivityOpensXActivity() {
        MainActivity a = main(2);
        // The start is recorded on a's shadow, so AdManager starts XActivity from the activity
        // that main(2) built.
        AdManager.getInstance().startXActivity();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(XActivity.class.getName(), i.getComponent().getClassName());
    }
}
