/*
 * Runs AdServerClient and AdManager against a real local HTTP server from AdServer on port 8787,
 * which serves SRV from a temp file and prints the events it receives. Each test resets AdManager
 * with an empty AdResponse, sets mode 2 so that a new config triggers loads, and starts
 * MainActivity. AdManager's private fields are read by reflection, and poll sleeps and drains the
 * main looper so results that background threads post get delivered.
 */
package com.app.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.os.Looper;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.util.DisplayUtils;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remote config, the local config file and the event reports, through AdManager. */
@RunWith(RobolectricTestRunner.class)
public class AdServerClientTest {
    /**
     * A valid server config whose only id is cp1 "srv", used to tell the server config apart from
     * the local one.
     */
    static final String SRV = "{\"valid\":true,\"adlist\":{\"cp1\":\"srv\"}}";
    HttpServer server;
    /**
     * Kept so tearDown can restore System.out after slotLoadFailureReachesServer redirects it.
     */
    final PrintStream out = System.out;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.reset(new AdResponse());
        App.mode = 2;
        Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.setOut(out);
        if (server != null) server.stop(0);
    }

    static Object field(String name) throws Exception {
        Field f = AdManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(AdManager.getInstance());
    }

    static String cp1() throws Exception {
        return ((AdResponse.AdIdList) field("adConfig")).cp1;
    }

    /**
     * Up to n rounds of 20 ms sleep plus a looper drain; e.g. 250 rounds wait about 5 s, the same
     * as AdServerClient's read timeout, and 25 rounds about 0.5 s.
     */
    static boolean poll(int n, BooleanSupplier done) throws Exception {
        for (int i = 0; i < n && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    void startServer() throws Exception {
        Path file = Files.createTempFile("config", ".json");
        Files.writeString(file, SRV);
        server = AdServer.start(8787, file);
    }

    @Test
    public void requestAdTakesServerConfigAndKeepsItWhenServerIsDown() throws Exception {
        AdResponse before = AdServerClient.config;
        AdServerClient.requestAd();
        // No server yet, so the fetch fails and config must stay the very same object.
        assertFalse(poll(25, () -> AdServerClient.config != before));

        startServer();
        AdServerClient.requestAd();
        // Once the server answers, both AdServerClient.config and AdManager's adConfig carry
        // "srv", which shows that onConfig's mode-2 reload ran.
        assertTrue(poll(250, () -> AdServerClient.config != before));
        assertEquals("srv", AdServerClient.config.adlist.cp1);
        assertEquals("srv", cp1());
    }

    /**
     * Writes the local config file, reloads, and returns the cp1 that AdManager ended up using.
     */
    String load(String local) throws Exception {
        Files.writeString(Paths.get(AdSwitches.cachePath, AdSwitches.cacheName), local);
        AdManager.getInstance().loadAds();
        return cp1();
    }

    @Test
    public void loadAdsTakesValidLocalConfigIgnoresInvalidAndKeepsGroupsForSameConfig() throws Exception {
        AdServerClient.config = (AdResponse) DisplayUtils.fromJson(SRV, AdResponse.class);
        // A local config with valid false is ignored, a valid one overrides the server's, and text
        // that does not parse falls back to the server config.
        assertEquals("srv", load("{\"valid\":false,\"adlist\":{\"cp1\":\"bad\"}}"));
        assertEquals("loc", load("{\"valid\":true,\"adlist\":{\"cp1\":\"loc\"}}"));
        assertEquals("srv", load("{"));

        // Loading the same config again keeps the identical group object, so groups are not
        // rebuilt.
        Map<?, ?> groups = (Map<?, ?>) field("adGroups");
        Object group = groups.get(AdKeys2.NATIVE_INTERSTITIAL);
        assertEquals("srv", load("{"));
        assertSame(group, groups.get(AdKeys2.NATIVE_INTERSTITIAL));
    }

    @Test
    public void slotLoadFailureReachesServer() throws Exception {
        startServer();
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Tees stdout so the server's printed event lines can be searched while still appearing in
        // the output.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                seen.write(b);
            }
        }, true));

        // With the empty config, this slot's placement id is empty, so the SDK load fails; the
        // native slot's onAdFailed then reports type 2 with the error's full text as extra, and
        // the reported id is empty, as the expected line shows.
        AdManager.getInstance().updateAd(AdKeys2.INIT_SLOT);
        assertTrue(poll(250, () -> seen.toString().contains(
                "event id= type=2 extra=VivoAdError{code=1, msg=empty position id}")));
    }
}
