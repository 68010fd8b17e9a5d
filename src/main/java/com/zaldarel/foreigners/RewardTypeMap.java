/*
 * Static map from reward type code to a Chinese display label, covering course types, skills and
 * gift packs 1 to 7 at codes 17 to 23. The codes have gaps, so 0–3, 7–10 and anything above 23
 * return null.
 */
package com.zaldarel.foreigners;

import java.util.HashMap;
import java.util.Map;

public class RewardTypeMap {

    public static Map<Integer, String> rewardLabels = new HashMap<Integer, String>() {
        {
            put(4, "打卡返现");
            put(5, "语法课");
            put(6, "亲子课");
            put(11, "同义词课");
            put(12, "视频列表");
            put(13, "听");
            put(14, "说");
            put(15, "读");
            put(16, "写");
            put(17, "礼包1");
            put(18, "礼包2");
            put(19, "礼包3");
            put(20, "礼包4");
            put(21, "礼包5");
            put(22, "礼包6");
            put(23, "礼包7");
        }
    };
}
