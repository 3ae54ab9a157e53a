package com.app.ad;

import com.StringDecoder;

/**
 * Encoded string constants used by the ad module.
 */
public class AdConstants {

    public static final String STRING_1 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_2 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_3 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_4 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_5 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_6 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_7 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_8 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_9 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_10 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_11 = StringDecoder.decode(new byte[0], "");
    public static final String STRING_12 = StringDecoder.decode(new byte[0], "");
    public static final String STRING_13 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_14 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_15 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_16 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_17 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_18 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_19 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_20 = StringDecoder.decode(new byte[]{}, "");
    public static final String[] STRING_ARRAY = {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "")
    };

    public static String currentValue = "";

}
