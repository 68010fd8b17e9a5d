/*
 * Turns a numeric level into a label made of a level step and a title from the static levelTitles
 * table, which covers levels 1 to 21. levelLabel builds the step text and calls randomTitle, which
 * walks down from the level to the nearest key present.
 */
package com.zaldarel.foreigners;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LevelTitles {
    public static Map<Integer, String> levelTitles = new HashMap<Integer, String>() {
        {
            put(1, "本词萌新");
            put(2, "探索者");
            put(3, "记忆学徒");
            put(4, "理解者");
            put(5, "掌握者");
            put(6, "应用新星");
            put(7, "输出练习者");
            put(8, "运用者");
            put(9, "控词使者");
            put(10, "熟练者");
            put(11, "精通者");
            put(12, "多义驯化师");
            put(13, "语言使徒");
            put(14, "输出专家");
            put(15, "全能掌控者");
            put(16, "词汇支配者");
            put(17, "语言反射者");
            put(18, "语感大师");
            put(19, "直觉使用者");
            put(20, "语言觉醒者");
            put(21, "已完全精通");
        }
    };

    // Falls back to the nearest lower level; comma-separated entries yield a random choice.
    public static String randomTitle(int level) {
        // Levels above 21 fall through to 21's title. Zero or negative levels never enter the loop
        // and get the empty string.
        for (int i = level; i >= 1; i--) {
            if (levelTitles.containsKey(i)) {
                String title = "";
                // No current entry contains an ASCII comma, so each lookup returns the stored
                // string whole.
                if (levelTitles.get(i).contains(",")) {
                    String[] titles = levelTitles.get(i).split(",");
                    if (titles.length > 0) {
                        title = titles[new Random().nextInt(titles.length)];
                    }
                } else {
                    title = levelTitles.get(i);
                }
                return title;
            }
        }
        return "";
    }

    public static String levelLabel(int level) {
        if (level == 21) {
            return "Lv.Max，" + randomTitle(level);
        }
        // Level 5 gives "Lv.4 → Lv.5，" followed by level 5's title. The full-width comma here is
        // not the ASCII comma that randomTitle splits on.
        return "Lv." + (level - 1) + " → Lv." + level + "，" + randomTitle(level);
    }
}
