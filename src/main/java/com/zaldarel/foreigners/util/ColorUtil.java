/*
 * Turns a packed ARGB color int into a lowercase "#rrggbb" string, dropping the alpha channel.
 */
package com.zaldarel.foreigners.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * For example, 0xFF00FF80 gives "#00ff80", and 0x00123456 gives "#123456".
     */
    public static String toHexColor(int color){
        StringBuffer sb = new StringBuffer();
        sb.append("#");
        // 每个颜色分量固定两位十六进制
        sb.append(String.format("%02x", Color.red(color)));
        sb.append(String.format("%02x", Color.green(color)));
        sb.append(String.format("%02x", Color.blue(color)));
        return sb.toString();
    }
}
