package com.app.ad;

import android.app.Dialog;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import com.jaltalor.game.*;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.*;
import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game screen in ad mode with the example config; records the requests the app sends. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Synchronized because select may run on the app's connection threads while event reads the
     * list from the test thread.
     */
    final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private ProxySelector saved;
    MainActivity activity;
    AdManager m;

    @Before
    public void setUp() throws Exception {
        // Kept so tearDown can restore the JVM-wide selector; without that, later test classes
        // would still route through the recorder.
        saved = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // notes each request's query, then lets it fail
            @Override
            public List<Proxy> select(URI uri) {
                // String.valueOf turns a URL without a query into the text "null" instead of
                // adding a null entry.
                sent.add(String.valueOf(uri.getRawQuery()));
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // Reset runs before the activity is built, so the screen starts with no earlier AdManager
        // and with the example config.
        AdTestSupport.reset(AdTestSupport.exampleConfig());
        App.mode = 2;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Emptying this handler means idle and idleMs run only the work a test starts, not the
        // steps the screen scheduled during setup.
        Field h = AActivity.class.getDeclaredField("handler"); // the screen's own start-up timers
        h.setAccessible(true);
        ((Handler) h.get(activity)).removeCallbacksAndMessages(null);
        m = AdManager.getInstance();
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(saved);
    }

    /**
     * The main looper runs posted work only when told to; idle runs what is due now, and idleMs
     * also advances the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    AdManager.AdSlotGroup group(String id) throws Exception {
        Field f = AdManager.class.getDeclaredField("adGroups");
        f.setAccessible(true);
        // The cast of the private field is unchecked; an unknown group id gives null.
        return ((Map<String, AdManager.AdSlotGroup>) f.get(m)).get(id);
    }

    View box(int id) {
        return activity.findViewById(id);
    }

    String at(int id) {
        return ad(box(id));
    }

    void has(int id, String prefix) {
        // The text that was found is the assertion message, so a failure shows what the container
        // held.
        assertTrue(at(id), at(id).startsWith(prefix));
    }

    /** The placeholder ad view under v, or null. */
    static TextView find(View v) {
        // Searches depth first and returns the first match in child order; a null view gives null
        // because instanceof fails.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("AD ")) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    static String ad(View v) {
        TextView t = find(v);
        return t == null ? "" : t.getText().toString();
    }

    static String dialogAd() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed counts as no ad and gives "" like an empty container.
        return d != null && d.isShowing() ? ad(d.getWindow().getDecorView()) : "";
    }

    /** The float icon: the ad view put last on the activity's content, or null. */
    TextView icon() {
        ViewGroup c = activity.findViewById(android.R.id.content);
        // With no children, getChildAt(-1) gives null and find returns null.
        return find(c.getChildAt(c.getChildCount() - 1));
    }

    /** Waits for the app to send the event. */
    void event(String id, int type) throws InterruptedException {
        // The trailing & ends the type, so type 1 does not match a query with type=10; id and type
        // must be the first two parameters.
        String p = "id=" + id + "&type=" + type + "&";
        // Up to 100 checks 50 ms apart, about 5 s in all; List.copyOf takes a snapshot so the
        // stream never iterates while another thread adds.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            if (List.copyOf(sent).stream().anyMatch(q -> q.startsWith(p))) return;
        }
        fail("no event " + p + " in " + sent);
    }

    static class Cb implements AdCallback {
        /**
         * Letters in call order: L loaded, S shown, C clicked, X closed, F failed; tests compare
         * the whole string or its end.
         */
        String log = "";

        public void onLoaded() { log += "L"; }

        public void onShown() { log += "S"; }

        public void onClicked() { log += "C"; }

        public void onClosed() { log += "X"; }

        public void onFailed(int code, String msg) { log += "F"; }
    }
}
