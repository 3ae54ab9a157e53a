/*
 * String constants shared by the ad code: group ids passed to AdManager's show, update and refresh
 * calls, tags for floating windows, and preference keys. The group ids are also the keys of
 * AdManager's group map, as AdServerClientTest looks up NATIVE_INTERSTITIAL there.
 */
package com.app.ad;

/**
 * Ad group ids, floating window tags and preference keys. No group id is a part of another.
 */
public class AdKeys2 {
    public static final String SPLASH = "splash";
    public static final String FLOAT_ICON = "float_icon";
    public static final String REWARD = "reward";
    public static final String BANNER = "banner";
    public static final String NATIVE_INTERSTITIAL = "native_interstitial";
    public static final String NATIVE_VIDEO = "native_video";
    public static final String FULLSCREEN = "fullscreen";
    public static final String BP = "bp";
    public static final String ICON = "app_icon";
    public static final String FEED = "feed";

    /** The group that the game screen preloads. */
    public static final String INIT_SLOT = NATIVE_INTERSTITIAL;
    /**
     * Appended to a group id to form the preference key that holds that group's rotation index,
     * e.g. BANNER gives "banner_index", which AdManagerTest reads and writes.
     */
    public static final String INDEX_SUFFIX = "_index";

    public static final String FLOATING_TAG = "floating_main";
    public static final String SECONDARY_FLOATING_TAG = "floating_secondary";

    public static final String PRIVACY_AGREED = "privacy_agreed";
    public static final String PRIVACY_PENDING = "privacy_pending";
}
