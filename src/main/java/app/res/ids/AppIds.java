/*
 * Groups int resource identifiers by resource kind into nested static holder classes, so callers
 * write references such as AppIds.DrawableIds.DRAWABLE_01. The classes hold no instance state and
 * no methods, and every member is a static final int. Most values are numeric literals. The five
 * container and layout entries at the end of DrawableIds instead copy fields from the generated
 * R.id class.
 */
package app.res.ids;

import app.res.R;

/**
 * Android resource IDs.
 */
public final class AppIds {

    public static final class DrawableIds {
        /**
         * Static final ints set from literals are compile-time constants, so Java inlines them
         * into referencing classes, and changing one means recompiling those users.
         */
        public static final int DRAWABLE_01 = 2131230957;
        public static final int DRAWABLE_02 = 2131230820;
        public static final int DRAWABLE_03 = 2131230978;
        public static final int DRAWABLE_04 = 2131230873;
        public static final int DRAWABLE_05 = 2131230847;
        public static final int DRAWABLE_06 = 2131230844;
        public static final int DRAWABLE_07 = 2131230827;
        public static final int DRAWABLE_08 = 2131230850;
        public static final int DRAWABLE_09 = 2131230823;
        public static final int DRAWABLE_10 = 2131230826;
        public static final int DRAWABLE_11 = 2131230788;
        public static final int DRAWABLE_12 = 2131230845;
        public static final int DRAWABLE_13 = 2131230962;
        public static final int DRAWABLE_14 = 2131230956;
        public static final int DRAWABLE_15 = 2131230787;
        public static final int DRAWABLE_16 = 2131230821;
        /**
         * Unlike the literals above, these copy R.id fields, so their values follow whatever R
         * declares.
         */
        public static final int feedContainer = R.id.feedContainer;
        public static final int interstitialContainer = R.id.interstitialContainer;
        public static final int videoContainer = R.id.videoContainer;
        public static final int bannerContainer = R.id.bannerContainer;
        public static final int interstitialLayout = R.id.interstitialLayout;
    }

    /**
     * The numeric suffixes only name the entries and do not follow value order: LAYOUT_4 and
     * LAYOUT_5 are smaller than LAYOUT_1.
     */
    public static final class LayoutIds {
        public static final int LAYOUT_1 = 2131427358;
        public static final int LAYOUT_2 = 2131427361;
        public static final int LAYOUT_3 = 2131427382;
        public static final int LAYOUT_4 = 2131427357;
        public static final int LAYOUT_5 = 2131427356;
        public static final int LAYOUT_6 = 2131427359;
    }

    public static final class MenuIds {
        public static final int MENU_1 = 2131689634;
    }

    /**
     * The suffix numbers here are labels too, because the values do not ascend, for example
     * STRING_12 is far above its neighbours.
     */
    public static final class StringIds {
        public static final int STRING_01 = 2131624006;
        public static final int STRING_02 = 2131623986;
        public static final int STRING_03 = 2131624002;
        public static final int STRING_04 = 2131623998;
        public static final int STRING_05 = 2131623996;
        public static final int STRING_06 = 2131623993;
        public static final int STRING_07 = 2131623999;
        public static final int STRING_08 = 2131623988;
        public static final int STRING_09 = 2131623992;
        public static final int STRING_10 = 2131623965;
        public static final int STRING_11 = 2131623997;
        public static final int STRING_12 = 2131624181;
        public static final int STRING_13 = 2131624003;
        public static final int STRING_14 = 2131623963;
        public static final int STRING_15 = 2131623987;
    }

    public static final class DimenIds {
        public static final int DIMEN_1 = 2131165335;
        public static final int DIMEN_2 = 2131165313;
    }

    public static final class IntegerIds {
        public static final int INTEGER_1 = 2131034148;
    }
}
