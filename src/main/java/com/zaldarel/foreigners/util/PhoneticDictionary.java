/*
 * Splits an IPA transcription into single sounds and maps each one to a lowercase sound code. The
 * first-checked table is tried first, then the short-vowel or long-vowel table depending on the
 * flag. splitPhonemes strips annotations, then walks the string preferring a two-character match
 * over a one-character one. It emits "code#symbol" entries and drops symbols that no table knows.
 */
package com.zaldarel.foreigners.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 音标词典
 */
public class PhoneticDictionary {

    /** 辅音音标 */
    public static Map<String, String> consonantPhonemeMap = new HashMap<String, String>() {
        {
            // These vowels and the diphthongs below sit in the first-checked table, so they map
            // the same way whether or not long mode is requested.
            put("ɪ", "ih");
            put("ə", "ah");
            put("ɒ", "ao");
            put("ʊ", "uh");
            put("ʌ", "ah");
            put("æ", "ae");

            put("θ", "th");
            put("ð", "dh");
            put("ʃ", "sh");
            put("ʒ", "zh");
            put("h", "hh");

            put("ŋ", "ng");
            put("ɚ", "er");
            put("tʃ", "ch");
            put("dʒ", "jh");
            put("aɪ", "ay");

            put("ɔɪ", "oy");
            put("ɜr", "er");
            put("aʊ", "aw");

            put("p", "p");
            put("b", "b");
            put("t", "t");
            put("d", "d");
            put("k", "k");
            // The escaped code point and the plain ASCII g both map to "g", so either spelling is
            // accepted.
            put("\u0261", "g");
            put("g", "g");
            put("f", "f");
            put("v", "v");
            put("s", "s");
            put("z", "z");
            put("l", "l");
            put("r", "r");
            put("j", "y");
            put("m", "m");
            put("n", "n");
            put("w", "w");
        }
    };


    /**
     * Used only when long mode is off and the first table has no entry. A value with a comma, such
     * as "ih,r", stands for two sounds but is returned as one string.
     */
    public static Map<String, String> vowelPhonemeMap = new HashMap<String, String>() {
        {
            put("ɛ", "eh");
            put("i", "iy");
            put("ɜ", "er");
            put("ɔ", "ao");
            put("u", "uw");
            put("ɑ", "aa");
            put("e", "ey");
            put("o", "ow");
            put("oʊ", "ow");
            put("ɪr", "ih,r");
            put("ɛr", "eh,r");
            put("ʊr", "uh,r");
        }
    };


    /**
     * Used instead of the short table when long mode is on. Keys such as "i:" are two characters,
     * so splitPhonemes matches them only as a pair. Here "e" maps to "eh", while the short table
     * gives "ey".
     */
    public static Map<String, String> longVowelPhonemeMap = new HashMap<String, String>() {
        {
            put("e", "eh");
            put("i:", "iy");
            put("ɜ:", "er");
            put("ɔ:", "ao");
            put("u:", "uw");
            put("ɑ:", "aa");
            put("eɪ", "ey");
            put("əʊ", "ow");
            put("oʊ", "ow");
            put("ɪə", "ih,r");
            put("ɛə", "eh,r");
            put("ʊə", "uh,r");
        }
    };

    /**
     * Keeps only the text before the first comma, then removes every parenthesized group
     * non-greedily; e.g. "ˈbʊk(s), bʊks" becomes "ˈbʊk". Null or empty input comes back unchanged.
     */
    private static String stripAnnotations(String phonetic) {
        if (!TextUtils.isEmpty(phonetic)) {
            if (phonetic.contains(",")) {
                phonetic = phonetic.substring(0, phonetic.indexOf(","));
            }
            phonetic = phonetic.replaceAll("\\(.*?\\)", "");
        }
        return phonetic;
    }

    /**
     * Returns the first table's code when it has one, otherwise the code from the selected vowel
     * table, or null when no table has the symbol.
     */
    private static String lookupPhoneme(String phoneme, boolean longVowel) {
        // 查找phoneme是否是辅音之一
        String consonantPhoneme = consonantPhonemeMap.get(phoneme);

        // 查找phoneme是否是元音之一
        String vowelPhoneme = null;
        if (TextUtils.isEmpty(consonantPhoneme)) {
            if (longVowel) {
                // 长元音表
                vowelPhoneme = longVowelPhonemeMap.get(phoneme);
            } else {
                // 元音表
                vowelPhoneme = vowelPhonemeMap.get(phoneme);
            }
        }
        return !TextUtils.isEmpty(consonantPhoneme) ? consonantPhoneme : vowelPhoneme;
    }

    /**
     * 将音标拆分成单个发音
     * @param phonetic  音标
     */
    public static ArrayList<String> splitPhonemes(String phonetic, boolean isLongClick) {
        final ArrayList<String> phonemesResult = new ArrayList<>();
        if (!TextUtils.isEmpty(phonetic)) {
            phonetic = stripAnnotations(phonetic);
            // Trace for "ʃɪp" in short mode: "ʃɪ" is no pair, so "sh#ʃ" is emitted; "ɪp" is no
            // pair, so "ih#ɪ" is emitted; the last character gives "p#p".
            for (int i = 0; i < phonetic.length(); i++) {
                int phonemeLength = 1; // 默认音素长度为1

                String phoneme = phonetic.substring(i, i + phonemeLength);
                String nextPhoneme = "";
                String nextNextPhoneme = "";
                if (i + phonemeLength < phonetic.length()) {
                    nextPhoneme = phonetic.substring(i + phonemeLength, i + phonemeLength + 1);

                }
                // 查找当前与下一字符组合是否是音素之一
                String consonantPhoneme = null;
                // The pair is tried first so that, e.g., "tʃ" yields one "ch#tʃ" entry instead of
                // "t" followed by "sh", and "ɪr" yields "ih,r#ɪr".
                if (!TextUtils.isEmpty(nextPhoneme)) {
                    nextNextPhoneme = phoneme + nextPhoneme;
                    consonantPhoneme = lookupPhoneme(nextNextPhoneme, isLongClick);
                }

                if (!TextUtils.isEmpty(consonantPhoneme)) {
                    // 跳过下一字符
                    i = i + 1;
                    // The entry keeps the two-character symbol so the output shows what was
                    // matched.
                    phoneme = nextNextPhoneme;
                } else {
                    consonantPhoneme = lookupPhoneme(phoneme, isLongClick);
                }

                // Characters found in no table, such as stress marks, spaces or slashes, produce
                // no entry.
                if (!TextUtils.isEmpty(consonantPhoneme)) {
                    phonemesResult.add(consonantPhoneme+"#"+phoneme);
                }
            }
        }

        return phonemesResult;
    }


}
