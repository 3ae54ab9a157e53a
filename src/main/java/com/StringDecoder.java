/*
 * Turns a byte array into UTF-8 text and ignores the key argument entirely.
 */
package com;

import java.nio.charset.StandardCharsets;

/**
 * Decodes nothing: returns the bytes as they stand, as text.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
