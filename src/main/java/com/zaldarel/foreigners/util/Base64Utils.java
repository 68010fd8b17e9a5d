/*
 * Wraps Android Base64 with NO_WRAP, so encoded output has no line breaks. The string variants
 * convert text through the platform default charset.
 */
package com.zaldarel.foreigners.util;

import android.util.Base64;

public class Base64Utils {

    public static String decodeString(String data) {
        // Base64.decode throws IllegalArgumentException on malformed input.
        byte[] parse = Base64.decode(data, Base64.NO_WRAP);
        return new String(parse);
    }

    public static byte[] decodeBytes(byte[] bytes) {
        return Base64.decode(bytes, Base64.NO_WRAP);
    }

    public static String encodeString(String data) {
        return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
    }

    public static byte[] encodeBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

}
