/*
 * Talks to the ad server whose base URL comes from a string resource. requestAd fetches /config on
 * a background thread, parses it as AdResponse JSON, and posts the result to the main thread,
 * where onConfig replaces the shared static config and, in mode 2, reloads every ad through
 * AdManager. All the report methods funnel into send, which builds an /event URL with id, type and
 * extra query parameters and fires a GET on its own thread, only logging failures. Both paths use
 * the blocking get helper, so neither may run on the main thread.
 */
package com.app.ad;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.res.R;
import com.jaltalor.game.App;
import com.jaltalor.util.AdLog;
import com.jaltalor.util.DisplayUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The remote config and the event reports, both on the ad server.
 */
public class AdServerClient {

    /**
     * Starts as a default AdResponse, so it is non-null before any fetch succeeds; onConfig swaps
     * in a whole new object rather than editing this one.
     */
    public static AdResponse config = new AdResponse();

    public static boolean isConfigValid() {
        return config.valid;
    }

    /** Fetches the config off the main thread and hands it on on the main thread. */
    public static void requestAd() {
        String url = App.getContext().getString(R.string.ad_server_url) + "/config";
        new Thread(() -> {
            try {
                // A null parse result leaves the current config untouched, so the last good config
                // stays in place when the server sends text that is not AdResponse JSON.
                AdResponse response = (AdResponse) DisplayUtils.fromJson(get(url), AdResponse.class);
                if (response != null) {
                    new Handler(Looper.getMainLooper()).post(() -> onConfig(response));
                }
            } catch (IOException e) {
                AdLog.e("config request failed: " + e);
            }
        }).start();
    }

    private static void onConfig(AdResponse response) {
        config = response;
        // Only mode 2 reloads the ad slots; in other modes the new config is stored but nothing
        // loads.
        if (App.mode == 2) {
            AdManager.getInstance().loadAds();
        }
    }

    public static void reportEvent(String id, int type) {
        send(id, type, "");
    }

    public static void reportEvent(String id, int type, String extra) {
        send(id, type, extra);
    }

    public static void reportEventWithExtra(String id, int type, String extra) {
        send(id, type, extra);
    }

    public static void reportEventDefault(String id, int type) {
        send(id, type, "");
    }

    /**
     * The source argument is dropped; only id, type and extra reach the server.
     */
    public static void logEvent(String id, int type, String extra, String source) {
        send(id, type, extra);
    }

    /** Sends one event to the ad server, off the main thread. */
    private static void send(String id, int type, String extra) {
        // appendQueryParameter encodes each value, so extras such as SDK error messages with
        // spaces or braces arrive intact.
        String url = Uri.parse(App.getContext().getString(R.string.ad_server_url) + "/event").buildUpon()
                .appendQueryParameter("id", id)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("extra", extra)
                .build().toString();
        new Thread(() -> {
            try {
                get(url);
            } catch (IOException e) {
                AdLog.e("event report failed: " + e);
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both timeouts are 5 s, so an unresponsive server makes a request fail within seconds and
        // only a log line results.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies chunks until read returns -1 at end of stream, then decodes the whole body as
            // UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }
}
