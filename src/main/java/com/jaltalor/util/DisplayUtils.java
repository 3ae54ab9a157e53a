/*
 * Static helpers used by the ad code: integer settings kept in a private SharedPreferences file
 * named after the package, dp to pixel conversion, Gson parsing that turns malformed JSON into
 * null, and reading the local config file whose location App.onCreate stores in AdSwitches.
 */
package com.jaltalor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ad.AdSwitches;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltalor.game.App;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DisplayUtils {

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk asynchronously but updates the in-memory value at once, so a getInt
        // straight after sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // A missing key reads as 0.
        return prefs().getInt(key, 0);
    }

    public static void increment(String key) {
        // A missing key counts from 0, so the first call stores 1.
        putInt(key, getInt(key) + 1);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel; e.g. 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The object that the JSON text describes, null when the text is not JSON of it. */
    public static Object fromJson(String json, Class<?> type) {
        try {
            // Gson also returns null for empty input, so callers must handle null from either
            // source.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The text of the local config file, "" when there is none. */
    public static String getLocalConfig() {
        File file = new File(AdSwitches.cachePath, AdSwitches.cacheName);
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
