/*
 * Holds the ad module's identifier strings as public static constants. Each one is produced once,
 * at class initialization, by passing a byte array and a key string to StringDecoder.decode, so
 * the values exist only at runtime. Other classes read them directly, and the only mutable member
 * is currentValue.
 */
package com.app.ad;

import com.StringDecoder;

/**
 * Encoded string constants used by the ad module.
 */
public class AdConstants {

    /**
     * Identifiers are grouped by name prefix and numbered within each group. Each is decoded
     * independently of the others.
     */
    public static final String JL_ID_1 = StringDecoder.decode(new byte[]{}, "");
    public static final String JL_ID_2 = StringDecoder.decode(new byte[]{}, "");
    public static final String JL_ID_3 = StringDecoder.decode(new byte[]{}, "");
    public static final String QP_ID_1 = StringDecoder.decode(new byte[]{}, "");
    public static final String QP_ID_2 = StringDecoder.decode(new byte[]{}, "");
    public static final String XBN_ID_1 = StringDecoder.decode(new byte[]{}, "");
    public static final String XBN_ID_2 = StringDecoder.decode(new byte[]{}, "");
    public static final String CP_ID_1 = StringDecoder.decode(new byte[]{}, "");
    public static final String CP_ID_2 = StringDecoder.decode(new byte[]{}, "");
    public static final String CP_ID_3 = StringDecoder.decode(new byte[]{}, "");
    public static final String CP_ID_4 = StringDecoder.decode(new byte[0], "");
    public static final String XFTB_ID_1 = StringDecoder.decode(new byte[0], "");
    public static final String XFTB_ID_2 = StringDecoder.decode(new byte[]{}, "");
    public static final String KP_ID_1 = StringDecoder.decode(new byte[]{}, "");
    public static final String KP_ID_2 = StringDecoder.decode(new byte[]{}, "");
    public static final String KP_ID_3 = StringDecoder.decode(new byte[]{}, "");
    public static final String BP_ID_1 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_18 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_19 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_20 = StringDecoder.decode(new byte[]{}, "");
    /**
     * The array has a fixed length of five. The reference is final, but any caller can still
     * reassign its elements.
     */
    public static final String[] HF_IDS = {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "")
    };

    /**
     * Unlike the constants above, this field is mutable and shared through the class, so every
     * reader and writer in the process sees the same value.
     */
    public static String currentValue = "";

}
