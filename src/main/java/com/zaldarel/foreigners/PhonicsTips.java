/*
 * Returns one pronunciation tip for a level from tipsByLevel, whose entries each hold
 * slash-separated alternatives, choosing the alternative at random.
 */
package com.zaldarel.foreigners;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PhonicsTips {
    public static Map<Integer, String> tipsByLevel = new HashMap<Integer, String>() {
        {
            put(1, "看口型，发音更准/跟着口型学发音");
            put(2, "自然拼读，学单词更快/标准发音，轻松拼读");
            put(3, "听看同步，记更牢！/看着发音，记单词快");
        }
    };

    public static String randomTip(int level) {
        // Levels beyond the table pick a random entry from 2 upwards.
        if (level > tipsByLevel.size()) {
            // With three entries this is nextInt(2) + 2, so level 4 or more becomes 2 or 3. This
            // needs at least two entries, since nextInt(0) throws, and keys running from 1 to the
            // map size.
            level = new Random().nextInt(tipsByLevel.size() - 1) + 2;
        }
        for (int i = level; i >= 1; i--) {
            if (tipsByLevel.containsKey(i)) {
                String tip = "";
                if (tipsByLevel.get(i).contains("/")) {
                    String[] tips = tipsByLevel.get(i).split("/");
                    if (tips.length > 0) {
                        tip = tips[new Random().nextInt(tips.length)];
                    }
                } else {
                    tip = tipsByLevel.get(i);
                }
                return tip;
            }
        }
        return "";
    }
}
