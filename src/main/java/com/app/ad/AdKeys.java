/*
 * Holds nine public string constants, each computed once at class initialization by passing a byte
 * array and a second string to StringDecoder.decode, so every reader shares the same resulting
 * values.
 */
package com.app.ad;

import com.StringDecoder;

public class AdKeys {
    /**
     * These are static final, so the decode call runs when the class is first loaded and not on
     * each access.
     */
    public static final String key01 = StringDecoder.decode(new byte[]{}, "");
    public static final String key02 = StringDecoder.decode(new byte[]{}, "");
    public static final String key03 = StringDecoder.decode(new byte[]{}, "");
    public static final String key04 = StringDecoder.decode(new byte[]{}, "");
    public static final String key05 = StringDecoder.decode(new byte[]{}, "");
    public static final String key06 = StringDecoder.decode(new byte[]{}, "");
    public static final String key07 = StringDecoder.decode(new byte[]{}, "");
    public static final String key08 = StringDecoder.decode(new byte[]{}, "");
    public static final String key09 = StringDecoder.decode(new byte[]{}, "");
}
