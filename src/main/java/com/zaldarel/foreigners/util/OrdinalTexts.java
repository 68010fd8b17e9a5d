package com.zaldarel.foreigners.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Chinese ordinal numerals for "第N刷" labels: index 0 is 一.
 */
public class OrdinalTexts {

    public static final List<String> ORDINALS = Collections.unmodifiableList(Arrays.asList(
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"));
}
