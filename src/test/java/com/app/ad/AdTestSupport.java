/*
 * Clears AdManager's static instance by reflection and puts a config into AdServerClient, so a
 * test starts without the manager an earlier test left behind. exampleConfig parses a JSON file
 * read from disk.
 */
package com.app.ad;

import com.jaltalor.util.DisplayUtils;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Puts the ad module in a known state before a test.
 */
public final class AdTestSupport {

    /** The example config of the ad-server stand-in: every switch on, every ad with a position id. */
    public static AdResponse exampleConfig() throws Exception {
        // The path is relative to the working directory, so tests that use it must run from the
        // project root.
        String json = new String(Files.readAllBytes(Paths.get("stubs/adserver/config.json")), StandardCharsets.UTF_8);
        return (AdResponse) DisplayUtils.fromJson(json, AdResponse.class);
    }

    /** Forgets the AdManager of an earlier test and sets the config. */
    public static void reset(AdResponse config) throws Exception {
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AdServerClient.config = config;
    }
}
