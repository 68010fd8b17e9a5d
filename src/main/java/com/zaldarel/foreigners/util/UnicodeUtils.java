package com.zaldarel.foreigners.util;

import android.text.TextUtils;

public class UnicodeUtils {

    /**
     *  中文 --> Unicode 转义
     */
    public static String escapeUnicode(String str) {
        // Null or empty input returns null, not an empty string.
        if (TextUtils.isEmpty(str))
            return null;

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++)
            sb.append(String.format("\\u%04x", (int) str.charAt(i)));
        return sb.toString();
    }

    /**
     * Unicode 转义 --> 中文
     */
    public static String unescapeUnicode(String str) {
        if (TextUtils.isEmpty(str))
            return null;

        StringBuilder sb = new StringBuilder();
        int i = 0;
        int pos = 0;

        while ((pos = str.indexOf("\\u", i)) != -1) {
            sb.append(str.substring(i, pos));
            if (pos + 5 < str.length()) {
                i = pos + 6;
                sb.append((char) Integer.parseInt(str.substring(pos + 2, i), 16));
            } else {
                // 末尾不完整的转义原样保留
                sb.append(str.substring(pos));
                i = str.length();
                break;
            }
        }
        sb.append(str.substring(i));
        return sb.toString();
    }
}
