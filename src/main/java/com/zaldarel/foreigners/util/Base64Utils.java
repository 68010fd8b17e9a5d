package com.zaldarel.foreigners.util;

import android.util.Base64;

public class Base64Utils {

    /**
     * NO_WRAP means no line breaks are added or expected. Strings are converted with the platform
     * default charset, and malformed input makes decode throw IllegalArgumentException.
     */
    public static String decodeString(String data) {
        byte[] parse = Base64.decode(data, Base64.NO_WRAP);
        String result = new String(parse);
        return result;
    }

    public static byte[] decodeBytes(byte[] bytes) {
        byte[] decode = Base64.decode(bytes, Base64.NO_WRAP);
        return decode;
    }

    public static String encodeString(String data) {
        String result = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        return result;
    }

    public static byte[] encodeBytes(byte[] data) {
        byte[] result = Base64.encode(data, Base64.NO_WRAP);
        return result;
    }

}
