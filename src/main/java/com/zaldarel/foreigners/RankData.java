/*
 * Holds static lookup tables for a 37-step rank ladder and two points-to-percentage tables. The
 * rankNames list fixes the ladder order. The maps rankKeys, rankIcons, darkRankKeys and
 * rankThresholds are keyed by the same name strings, so a name read from the list can be looked up
 * in each. rankIconsByIndex is keyed by a small integer instead. The two percent methods read the
 * private percentage tables and return the value for the nearest table key at or below a points
 * total. All tables are filled once in static initializers and are not changed by the code shown.
 */
package com.zaldarel.foreigners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RankData {
    /**
     * The order runs from lowest to highest: seven tiers of five numbered steps, then two single
     * ranks, 37 names in all. Copying the names into an ArrayList gives a resizable list, and a
     * name's position in it is its ladder index. Each name must match the map keys character for
     * character, including the single-character Roman numerals, because the maps compare keys with
     * string equality.
     */
    public static ArrayList<String> rankNames = new ArrayList<String>(Arrays.asList("青铜Ⅰ", "青铜Ⅱ", "青铜Ⅲ", "青铜Ⅳ", "青铜Ⅴ", "精钢Ⅰ", "精钢Ⅱ", "精钢Ⅲ", "精钢Ⅳ", "精钢Ⅴ", "白银Ⅰ", "白银Ⅱ", "白银Ⅲ", "白银Ⅳ", "白银Ⅴ", "黄金Ⅰ"
            , "黄金Ⅱ", "黄金Ⅲ", "黄金Ⅳ", "黄金Ⅴ", "铂金Ⅰ", "铂金Ⅱ", "铂金Ⅲ", "铂金Ⅳ", "铂金Ⅴ", "钻石Ⅰ", "钻石Ⅱ", "钻石Ⅲ", "钻石Ⅳ", "钻石Ⅴ", "王者Ⅰ", "王者Ⅱ", "王者Ⅲ", "王者Ⅳ", "王者Ⅴ", "大师", "超凡大师"));

    /**
     * Each value encodes tier and step, so 白银Ⅲ, the third step of the third tier, maps to
     * rank_3_3. The two single ranks take step 1 of tiers 8 and 9.
     */
    public static Map<String, String> rankKeys = new HashMap<String, String>() {
        {
            put("青铜Ⅰ", "rank_1_1");
            put("青铜Ⅱ", "rank_1_2");
            put("青铜Ⅲ", "rank_1_3");
            put("青铜Ⅳ", "rank_1_4");
            put("青铜Ⅴ", "rank_1_5");
            put("精钢Ⅰ", "rank_2_1");
            put("精钢Ⅱ", "rank_2_2");
            put("精钢Ⅲ", "rank_2_3");
            put("精钢Ⅳ", "rank_2_4");
            put("精钢Ⅴ", "rank_2_5");
            put("白银Ⅰ", "rank_3_1");
            put("白银Ⅱ", "rank_3_2");
            put("白银Ⅲ", "rank_3_3");
            put("白银Ⅳ", "rank_3_4");
            put("白银Ⅴ", "rank_3_5");
            put("黄金Ⅰ", "rank_4_1");
            put("黄金Ⅱ", "rank_4_2");
            put("黄金Ⅲ", "rank_4_3");
            put("黄金Ⅳ", "rank_4_4");
            put("黄金Ⅴ", "rank_4_5");
            put("铂金Ⅰ", "rank_5_1");
            put("铂金Ⅱ", "rank_5_2");
            put("铂金Ⅲ", "rank_5_3");
            put("铂金Ⅳ", "rank_5_4");
            put("铂金Ⅴ", "rank_5_5");
            // A bare key without a numeral shares the first diamond step's value. This gives
            // rankKeys, rankIcons and darkRankKeys 38 keys, against 37 names in rankNames and 37
            // entries in rankThresholds.
            put("钻石", "rank_6_1");
            put("钻石Ⅰ", "rank_6_1");
            put("钻石Ⅱ", "rank_6_2");
            put("钻石Ⅲ", "rank_6_3");
            put("钻石Ⅳ", "rank_6_4");
            put("钻石Ⅴ", "rank_6_5");
            put("王者Ⅰ", "rank_7_1");
            put("王者Ⅱ", "rank_7_2");
            put("王者Ⅲ", "rank_7_3");
            put("王者Ⅳ", "rank_7_4");
            put("王者Ⅴ", "rank_7_5");
            put("大师", "rank_8_1");
            put("超凡大师", "rank_9_1");
        }
    };

    /**
     * Gives each rank name an integer icon reference that follows the same tier and step pattern
     * as rankKeys. A name missing from the map makes get return null, and unboxing that null into
     * an int would throw.
     */
    public static Map<String, Integer> rankIcons = new HashMap<String, Integer>() {
        {
            put("青铜Ⅰ", R.mipmap.rank_mini_1_1);
            put("青铜Ⅱ", R.mipmap.rank_mini_1_2);
            put("青铜Ⅲ", R.mipmap.rank_mini_1_3);
            put("青铜Ⅳ", R.mipmap.rank_mini_1_4);
            put("青铜Ⅴ", R.mipmap.rank_mini_1_5);
            put("精钢Ⅰ", R.mipmap.rank_mini_2_1);
            put("精钢Ⅱ", R.mipmap.rank_mini_2_2);
            put("精钢Ⅲ", R.mipmap.rank_mini_2_3);
            put("精钢Ⅳ", R.mipmap.rank_mini_2_4);
            put("精钢Ⅴ", R.mipmap.rank_mini_2_5);
            put("白银Ⅰ", R.mipmap.rank_mini_3_1);
            put("白银Ⅱ", R.mipmap.rank_mini_3_2);
            put("白银Ⅲ", R.mipmap.rank_mini_3_3);
            put("白银Ⅳ", R.mipmap.rank_mini_3_4);
            put("白银Ⅴ", R.mipmap.rank_mini_3_5);
            put("黄金Ⅰ", R.mipmap.rank_mini_4_1);
            put("黄金Ⅱ", R.mipmap.rank_mini_4_2);
            put("黄金Ⅲ", R.mipmap.rank_mini_4_3);
            put("黄金Ⅳ", R.mipmap.rank_mini_4_4);
            put("黄金Ⅴ", R.mipmap.rank_mini_4_5);
            put("铂金Ⅰ", R.mipmap.rank_mini_5_1);
            put("铂金Ⅱ", R.mipmap.rank_mini_5_2);
            put("铂金Ⅲ", R.mipmap.rank_mini_5_3);
            put("铂金Ⅳ", R.mipmap.rank_mini_5_4);
            put("铂金Ⅴ", R.mipmap.rank_mini_5_5);
            put("钻石", R.mipmap.rank_mini_6_1);
            put("钻石Ⅰ", R.mipmap.rank_mini_6_1);
            put("钻石Ⅱ", R.mipmap.rank_mini_6_2);
            put("钻石Ⅲ", R.mipmap.rank_mini_6_3);
            put("钻石Ⅳ", R.mipmap.rank_mini_6_4);
            put("钻石Ⅴ", R.mipmap.rank_mini_6_5);
            put("王者Ⅰ", R.mipmap.rank_mini_7_1);
            put("王者Ⅱ", R.mipmap.rank_mini_7_2);
            put("王者Ⅲ", R.mipmap.rank_mini_7_3);
            put("王者Ⅳ", R.mipmap.rank_mini_7_4);
            put("王者Ⅴ", R.mipmap.rank_mini_7_5);
            put("大师", R.mipmap.rank_mini_8_1);
            put("超凡大师", R.mipmap.rank_mini_9_1);
        }
    };

    /**
     * Parallels rankKeys entry for entry, with a dark marker in each value. A name added to one
     * map needs the matching entry in the other maps too.
     */
    public static Map<String, String> darkRankKeys = new HashMap<String, String>() {
        {
            put("青铜Ⅰ", "rank_dark_1_1");
            put("青铜Ⅱ", "rank_dark_1_2");
            put("青铜Ⅲ", "rank_dark_1_3");
            put("青铜Ⅳ", "rank_dark_1_4");
            put("青铜Ⅴ", "rank_dark_1_5");
            put("精钢Ⅰ", "rank_dark_2_1");
            put("精钢Ⅱ", "rank_dark_2_2");
            put("精钢Ⅲ", "rank_dark_2_3");
            put("精钢Ⅳ", "rank_dark_2_4");
            put("精钢Ⅴ", "rank_dark_2_5");
            put("白银Ⅰ", "rank_dark_3_1");
            put("白银Ⅱ", "rank_dark_3_2");
            put("白银Ⅲ", "rank_dark_3_3");
            put("白银Ⅳ", "rank_dark_3_4");
            put("白银Ⅴ", "rank_dark_3_5");
            put("黄金Ⅰ", "rank_dark_4_1");
            put("黄金Ⅱ", "rank_dark_4_2");
            put("黄金Ⅲ", "rank_dark_4_3");
            put("黄金Ⅳ", "rank_dark_4_4");
            put("黄金Ⅴ", "rank_dark_4_5");
            put("铂金Ⅰ", "rank_dark_5_1");
            put("铂金Ⅱ", "rank_dark_5_2");
            put("铂金Ⅲ", "rank_dark_5_3");
            put("铂金Ⅳ", "rank_dark_5_4");
            put("铂金Ⅴ", "rank_dark_5_5");
            put("钻石", "rank_dark_6_1");
            put("钻石Ⅰ", "rank_dark_6_1");
            put("钻石Ⅱ", "rank_dark_6_2");
            put("钻石Ⅲ", "rank_dark_6_3");
            put("钻石Ⅳ", "rank_dark_6_4");
            put("钻石Ⅴ", "rank_dark_6_5");
            put("王者Ⅰ", "rank_dark_7_1");
            put("王者Ⅱ", "rank_dark_7_2");
            put("王者Ⅲ", "rank_dark_7_3");
            put("王者Ⅳ", "rank_dark_7_4");
            put("王者Ⅴ", "rank_dark_7_5");
            put("大师", "rank_dark_8_1");
            put("超凡大师", "rank_dark_9_1");
        }
    };

    /**
     * A LinkedHashMap keeps insertion order, so iterating it visits ranks in the same order as
     * rankNames, with points strictly rising from 0 to 12000. For example, 250 points is at least
     * 白银Ⅰ's 240 but below 白银Ⅱ's 300.
     */
    public static Map<String, Integer> rankThresholds = new LinkedHashMap<String, Integer>() {
        {
            put("青铜Ⅰ", 0);
            put("青铜Ⅱ", 9);
            put("青铜Ⅲ", 19);
            put("青铜Ⅳ", 35);
            put("青铜Ⅴ", 50);
            put("精钢Ⅰ", 75);
            put("精钢Ⅱ", 100);
            put("精钢Ⅲ", 130);
            put("精钢Ⅳ", 160);
            put("精钢Ⅴ", 200);
            put("白银Ⅰ", 240);
            put("白银Ⅱ", 300);
            put("白银Ⅲ", 370);
            put("白银Ⅳ", 440);
            put("白银Ⅴ", 520);
            put("黄金Ⅰ", 600);
            put("黄金Ⅱ", 680);
            put("黄金Ⅲ", 760);
            put("黄金Ⅳ", 860);
            put("黄金Ⅴ", 960);
            put("铂金Ⅰ", 1100);
            put("铂金Ⅱ", 1240);
            put("铂金Ⅲ", 1380);
            put("铂金Ⅳ", 1580);
            put("铂金Ⅴ", 1780);
            put("钻石Ⅰ", 2020);
            put("钻石Ⅱ", 2260);
            put("钻石Ⅲ", 2560);
            put("钻石Ⅳ", 2860);
            put("钻石Ⅴ", 3360);
            put("王者Ⅰ", 4000);
            put("王者Ⅱ", 5000);
            put("王者Ⅲ", 6000);
            put("王者Ⅳ", 7000);
            put("王者Ⅴ", 8000);
            put("大师", 9500);
            put("超凡大师", 12000);
        }
    };

    /**
     * Only indexes 0 to 16 are present, fewer than the 37 ranks, so get returns null for any other
     * index.
     */
    public static Map<Integer, Integer> rankIconsByIndex = new HashMap<Integer, Integer>() {
        {
            put(0, R.mipmap.start_preload_rank_0);
            put(1, R.mipmap.start_preload_rank_1);
            put(2, R.mipmap.start_preload_rank_2);
            put(3, R.mipmap.start_preload_rank_3);
            put(4, R.mipmap.start_preload_rank_4);
            put(5, R.mipmap.start_preload_rank_5);
            put(6, R.mipmap.start_preload_rank_6);
            put(7, R.mipmap.start_preload_rank_7);
            put(8, R.mipmap.start_preload_rank_8);
            put(9, R.mipmap.start_preload_rank_9);
            put(10, R.mipmap.start_preload_rank_10);
            put(11, R.mipmap.start_preload_rank_11);
            put(12, R.mipmap.start_preload_rank_12);
            put(13, R.mipmap.start_preload_rank_13);
            put(14, R.mipmap.start_preload_rank_14);
            put(15, R.mipmap.start_preload_rank_15);
            put(16, R.mipmap.start_preload_rank_16);
        }
    };

    /**
     * Keys are points totals and values are percentage strings that never decrease as the key
     * grows. Key 0 is present, so a downward scan from any non-negative total always finds an
     * entry. Many totals, such as 1, 7 and 10, have no key of their own and resolve to the next
     * lower key.
     */
    private static Map<Integer, String> lowPercentTable = new HashMap<Integer, String>() {
        {
            put(0, "0%");
            put(2, "1%");
            put(3, "2%");
            put(4, "3%");
            put(5, "4%");
            put(6, "5%");
            put(8, "6%");
            put(9, "7%");
            // The value jumps from 7% at key 9 to 15% at key 11, so totals 9 and 10 both give 7%
            // and total 11 gives 15%.
            put(11, "15%");
            put(12, "16%");
            put(13, "17%");
            put(14, "19%");
            put(15, "21%");
            put(16, "23%");
            put(18, "24%");
            put(19, "25%");
            put(20, "26%");
            put(21, "29%");
            put(22, "30%");
            put(23, "31%");
            put(24, "33%");
            put(25, "34%");
            put(26, "35%");
            put(27, "36%");
            put(29, "37%");
            put(31, "39%");
            put(32, "40%");
            put(34, "41%");
            put(35, "42%");
            put(36, "43%");
            put(38, "44%");
            put(40, "45%");
            put(41, "46%");
            put(42, "47%");
            put(44, "48%");
            put(45, "49%");
            put(47, "50%");
            put(49, "51%");
            put(51, "52%");
            put(53, "53%");
            put(55, "54%");
            put(57, "55%");
            put(59, "56%");
            put(61, "57%");
            put(63, "58%");
            put(65, "59%");
            put(67, "60%");
            put(69, "61%");
            put(71, "62%");
            put(74, "63%");
            put(76, "64%");
            put(78, "65%");
            put(81, "66%");
            put(83, "67%");
            put(86, "68%");
            put(89, "69%");
            put(92, "70%");
            put(96, "71%");
            put(99, "72%");
            put(102, "73%");
            put(105, "74%");
            put(108, "75%");
            put(112, "76%");
            put(116, "77%");
            put(121, "78%");
            put(125, "79%");
            put(131, "80%");
            put(137, "81%");
            put(143, "82%");
            put(150, "83%");
            put(157, "84%");
            put(165, "85%");
            put(175, "86%");
            put(185, "87%");
            put(197, "88%");
            put(208, "89%");
            put(220, "90%");
            put(234, "91%");
            put(252, "92%");
            put(273, "93%");
            put(299, "94%");
            put(326, "95%");
            put(363, "96%");
            put(418, "97%");
            put(500, "98%");
            put(647, "99%");
        }
    };

    /**
     * Works like the low table but over a wider range, from 0 up to key 5460, with at most 98%.
     * Key 0 anchors the downward scan.
     */
    private static Map<Integer, String> highPercentTable = new HashMap<Integer, String>() {
        {
            put(0, "0%");
            put(8, "1%");
            put(14, "2%");
            put(19, "3%");
            put(23, "4%");
            put(26, "5%");
            put(29, "6%");
            put(31, "7%");
            put(33, "8%");
            put(35, "9%");
            put(37, "10%");
            put(39, "11%");
            put(42, "12%");
            put(44, "13%");
            put(47, "14%");
            put(49, "15%");
            put(52, "16%");
            put(55, "17%");
            put(59, "18%");
            put(63, "19%");
            put(66, "20%");
            put(70, "21%");
            put(74, "22%");
            put(79, "23%");
            put(83, "24%");
            put(88, "25%");
            put(93, "26%");
            put(99, "27%");
            put(104, "28%");
            put(110, "29%");
            put(115, "30%");
            put(121, "31%");
            put(127, "32%");
            put(134, "33%");
            put(140, "34%");
            put(147, "35%");
            put(154, "36%");
            put(162, "37%");
            put(169, "38%");
            put(177, "39%");
            put(185, "40%");
            put(194, "41%");
            put(202, "42%");
            put(211, "43%");
            put(221, "44%");
            put(230, "45%");
            put(240, "46%");
            put(250, "47%");
            put(261, "48%");
            put(272, "49%");
            put(284, "50%");
            put(296, "51%");
            put(308, "52%");
            put(321, "53%");
            put(334, "54%");
            put(348, "55%");
            put(361, "56%");
            put(375, "57%");
            put(390, "58%");
            put(405, "59%");
            put(421, "60%");
            put(438, "61%");
            put(454, "62%");
            put(472, "63%");
            put(491, "64%");
            put(510, "65%");
            put(529, "66%");
            put(550, "67%");
            put(572, "68%");
            put(596, "69%");
            put(620, "70%");
            put(644, "71%");
            put(672, "72%");
            put(701, "73%");
            put(732, "74%");
            put(763, "75%");
            put(798, "76%");
            put(834, "77%");
            put(873, "78%");
            put(915, "79%");
            put(960, "80%");
            put(1009, "81%");
            put(1059, "82%");
            put(1115, "83%");
            put(1175, "84%");
            put(1241, "85%");
            put(1315, "86%");
            put(1400, "87%");
            put(1496, "88%");
            put(1602, "89%");
            put(1728, "90%");
            put(1874, "91%");
            put(2033, "92%");
            put(2232, "93%");
            put(2486, "94%");
            put(2821, "95%");
            put(3346, "96%");
            put(4087, "97%");
            put(5460, "98%");
        }
    };

    // Uses the entry for the largest table key not above the given points.
    public static String percentForHighPoints(int points) {
        // Key 5460 already maps to 98%, so this cap returns the same string the scan would. It
        // only skips a scan of several thousand steps.
        if (points > 5460) {
            return "98%";
        }
        // Steps down one point at a time until a key is hit. For example, 100 misses and 99 hits,
        // giving "27%". Negative points skip the loop and reach the final "0%".
        for (int i = points; i >= 0; i--) {
            if (highPercentTable.containsKey(i)) {
                return highPercentTable.get(i);
            }
        }
        return "0%";
    }

    // Uses the entry for the largest table key not above the given points.
    public static String percentForLowPoints(int points) {
        // Key 647 maps to 99%, so the cap matches what the scan would return and only saves
        // iterations.
        if (points > 647) {
            return "99%";
        }
        // For example, 10 misses and 9 hits, giving "7%". Exactly 647 gives "99%" through the
        // table. Negative totals skip the loop and return "0%".
        for (int i = points; i >= 0; i--) {
            if (lowPercentTable.containsKey(i)) {
                return lowPercentTable.get(i);
            }
        }
        return "0%";
    }
}
