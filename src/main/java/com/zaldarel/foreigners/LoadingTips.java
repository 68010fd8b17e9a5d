/*
 * Ordered, mutable list of Chinese progress messages about preparing and upgrading learning data,
 * including a countdown from five to one.
 */
package com.zaldarel.foreigners;

import java.util.ArrayList;
import java.util.Arrays;

public class LoadingTips {

    public static ArrayList<String> loadingTips = new ArrayList<>(Arrays.asList("正在准备学习数据…",
            "学习数据需要升级…",
            "本次升级大约耗时5秒…",
            "开始升级…",
            "5…",
            "4…",
            "3…",
            "2…",
            "1…",
            "学习数据升级…【成功】",
            "初始化学习学习数据…",
            "即将开始学习…",
            "升级马上完成…"));

}
