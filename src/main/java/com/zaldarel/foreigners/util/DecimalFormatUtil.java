/*
 * Formats a float with at most one decimal digit, dropping a trailing zero.
 */
package com.zaldarel.foreigners.util;

import java.text.DecimalFormat;

public class DecimalFormatUtil {

    /**
     * For example, 3.0 gives "3" and 2.46 gives "2.5".
     */
    public static String formatDecimal(float value){
        // 创建一个DecimalFormat对象，指定所需的格式
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        // 使用format方法将浮点数格式化为字符串
        return decimalFormat.format(value);
    }
}
