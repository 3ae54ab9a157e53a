/*
 * Exposes static switches and numbers for each ad format, read mostly from the server
 * configuration in AdServerClient.config.data and, for privacy state, from SharedPreferences. The
 * boolean switches check AdServerClient.isConfigValid() first and return false when it fails. The
 * plain int getters read config.data directly with no such check, so they belong after the config
 * has been confirmed valid. The nested classes group values per format, mixing mutable static
 * fields, fixed defaults and config lookups.
 */
package com.app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.StringDecoder;
import com.petterp.floatingx.assist.FxGravity;
import com.jaltalor.game.App;
import com.jaltalor.util.DisplayUtils;

public class AdSwitches {
    /**
     * Mutable shared paths with no value assigned in this class; they stay null until set from
     * outside.
     */
    public static String cachePath;
    public static String cacheName;

    /**
     * Privacy flags live in the SharedPreferences file named after the package. On a fresh install
     * agreed reads false and pending reads true.
     */
    public static boolean isPrivacyAgreed() {
        SharedPreferences sp = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return sp.getBoolean(AdKeys2.PRIVACY_AGREED, false);
    }

    public static boolean isPrivacyPending() {
        SharedPreferences sp = App.getContext().getSharedPreferences(
                App.getContext().getPackageName(), Context.MODE_PRIVATE);
        return sp.getBoolean(AdKeys2.PRIVACY_PENDING, true);
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isFirstIntervalOn() {
        return AdServerClient.isConfigValid() && AdServerClient.config.data.c12 != 0;
    }

    public static boolean shouldShowOnResume() {
        return AdServerClient.isConfigValid() && AdServerClient.config.data.c13 != 0;
    }

    /**
     * This is inverted from the other switches: it is true only when c15 is zero. An invalid
     * config still gives false.
     */
    public static boolean preferReward() {
        return AdServerClient.isConfigValid() && AdServerClient.config.data.c15 == 0;
    }

    public static final class InterstitialConfig {
        public static String tag = StringDecoder.decode(new byte[]{}, "");
        public static int priority = 1;

        /**
         * There is no isConfigValid guard here, unlike isEnabled below, so this reads config.data
         * as-is.
         */
        public static int getFrequency() {
            return AdServerClient.config.data.c05;
        }

        public static boolean isEnabled() {
            return AdServerClient.isConfigValid() && AdServerClient.config.data.c03 != 0;
        }

        /**
         * Both this method and isRewardAllowed read c09 with the same guard, so they always return
         * the same value.
         */
        public static boolean isRewardOn() {
            return AdServerClient.isConfigValid() && AdServerClient.config.data.c09 != 0;
        }

        public static boolean isRewardAllowed() {
            return AdServerClient.isConfigValid() && AdServerClient.config.data.c09 != 0;
        }

        public static int getC14() {
            return AdServerClient.config.data.c14;
        }
    }

    public static final class FeedConfig {
        public static int count = 0;
        public static String tag = StringDecoder.decode(new byte[]{}, "");

        public static int getC04() {
            return AdServerClient.config.data.c04;
        }

        public static boolean isActive() {
            return AdServerClient.isConfigValid() && AdServerClient.config.data.c04 != 0;
        }
    }

    public static final class FullscreenConfig {
        public static String tag = StringDecoder.decode(new byte[]{}, "");
        /**
         * These are static defaults that can be changed at runtime; isEnabled below ignores them
         * and reads c02 from the config.
         */
        public static boolean enabled = false;
        public static int interval = 12;
        public static int limit = 0;

        public static int getC02() {
            return AdServerClient.config.data.c02;
        }

        public static boolean isEnabled() {
            return AdServerClient.isConfigValid() && AdServerClient.config.data.c02 != 0;
        }
    }

    public static final class FloatingBallConfig {
        public static final FxGravity gravity = FxGravity.RIGHT_OR_TOP;

        /**
         * Converts 100 dp to pixels with the app context, so the result depends on the device's
         * screen density.
         */
        public static int getSizePx() {
            return DisplayUtils.dpToPx(App.getContext(), 100f);
        }
    }

    public static final class RewardConfig {
        public static String tag = StringDecoder.decode(new byte[]{}, "");
        public static int weight = 1;

        public static int getRetryCount() {
            return AdServerClient.config.data.c06;
        }

        public static int getTimeout() {
            return AdServerClient.config.data.c17;
        }

        public static boolean isNeverShown() {
            return false;
        }
    }

    public static final class SplashConfig {
        /**
         * c11 works as three states. For example, c11=0 gives both methods false, c11=1 gives on
         * but not strict, and c11=2 makes both true.
         */
        public static boolean isSplashOn() {
            return AdServerClient.isConfigValid() && AdServerClient.config.data.c11 != 0;
        }

        public static boolean isSplashStrict() {
            return AdServerClient.isConfigValid() && AdServerClient.config.data.c11 == 2;
        }

        public static boolean isAllowed() {
            return true;
        }
    }

    public static final class BannerConfig {
        public static String tag = StringDecoder.decode(new byte[]{}, "");
        public static int count = 2;

        public static boolean isEnabled() {
            return AdServerClient.isConfigValid() && AdServerClient.config.data.c07 != 0;
        }
    }

    public static final class LeftFloatingConfig {
        public static String label = StringDecoder.decode(new byte[]{}, "");
        public static boolean enabled = false;
        public static int pageSize = 12;
        public static int slotCount = 2;
        public static final FxGravity gravity = FxGravity.LEFT_OR_TOP;

        public static boolean isEnabledByConfig() {
            return AdServerClient.isConfigValid() && AdServerClient.config.data.c08 != 0;
        }

        /**
         * Bounds run from 0 dp, which is always 0 px, to 180 dp converted at the device density.
         */
        public static int getMinPx() {
            return DisplayUtils.dpToPx(App.getContext(), 0f);
        }

        public static int getMaxPx() {
            return DisplayUtils.dpToPx(App.getContext(), 180f);
        }
    }
}
