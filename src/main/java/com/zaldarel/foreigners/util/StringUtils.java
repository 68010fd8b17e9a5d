/*
 * Static string helpers cover half- and full-width conversion, the case of the first letter, comma
 * grouping, splitting, comparison, decimal and date formatting, blank checks, reversal and a
 * simple JSON array builder. A group of URL builders joins the base returned by
 * RetrofitClient.getCdnBaseUrl() with a fixed folder, the word, sentence or translation text, and
 * a file extension. Numbered variants add an _index suffix. No method keeps state between calls,
 * and the class cannot be instantiated.
 */
package com.zaldarel.foreigners.util;

import android.text.TextUtils;

import com.zaldarel.foreigners.net.http.RetrofitClient;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class StringUtils {

    /**
     * Holds the numerals one to ten in order, so index i gives the numeral for i + 1.
     */
    public static final List<String> CHINESE_NUMERALS = new ArrayList<>(Arrays.asList("一", "二", "三",
            "四", "五", "六", "七", "八", "九", "十"));

    /**
     * Throwing, rather than only being private, also blocks creation through reflection.
     */
    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /////////////////////////////////////////////////////////////////////////////////
    // Conversion
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * <p>功能描述：半角字符转全角</p>
     * 参数类型; @param str
     * 参数类型; @return String
     */
    public static String toFullWidth(final String str) {
        // Maps the space 32 to 12288 and shifts the printable range 33..126 up by 65248, so '!'
        // (33) becomes 65281 and 'A' (65) becomes 65313. Every other char is kept, and null or
        // empty input is returned unchanged.
        if (isEmpty(str)) {
            return str;
        }
        char[] src = str.toCharArray();
        for (int i = 0, len = src.length; i < len; i++) {
            if (src[i] == 32) {
                src[i] = (char) 12288;
            } else if (33 <= src[i] && src[i] <= 126) {
                src[i] = (char) (src[i] + 65248);
            } else {
                src[i] = src[i];
            }
        }
        return new String(src);
    }

    /**
     * 首字母大写
     *
     * <pre>
     * StringUtils.capitalize(null)  = null
     * StringUtils.capitalize("")    = ""
     * StringUtils.capitalize("cat") = "Cat"
     * StringUtils.capitalize("cAt") = "CAt"
     * </pre>
     *
     * @param str the String to capitalize, may be null
     * @return the capitalized String, {@code null} if null String input
     */
    public static String capitalize(final String str) {
        // Only a first char that Character.isLowerCase accepts is changed, by subtracting 32; for
        // example 'c' (99) becomes 'C' (67). The rest of the string is kept.
        if (isEmpty(str) || !Character.isLowerCase(str.charAt(0))) {
            return str;
        }
        return String.valueOf((char) (str.charAt(0) - 32)) + str.substring(1);
    }


    /**
     * Each URL is the CDN base plus a fixed folder, the word and an extension, so word "apple"
     * gives base + "wordbook/ai/word/apple.jpg".
     */
    public static String getWordImageUrl(String word) {
        return  RetrofitClient.getCdnBaseUrl() + "wordbook/ai/word/" + word + ".jpg";
    }

    public static String getAmericanAudioUrl(String word) {
        return  RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/am_audio/" + word + ".mp3";
    }

    public static String getAmericanVideoUrl(String word) {
        return  RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/am_video/" + word + ".mp4";
    }

    public static String getAmericanImageUrl(String word) {
        return  RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/am_image/" + word + ".jpg";
    }


    /**
     * An index of 1 or more adds an underscore suffix, so ("apple", 2) gives
     * ".../en_audio/apple_2.mp3". Zero and negative indexes give the unsuffixed file.
     */
    public static String getEnglishAudioUrl(String word, int index) {
        if (index >= 1) {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/en_audio/" + word + "_"+index + ".mp3";
        } else {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/en_audio/" + word + ".mp3";
        }
    }


    public static String getDefaultImageUrl() {
        return  RetrofitClient.getCdnBaseUrl() + "wordbook/image/2020/0523/en.jpg";
    }

    /**
     * Same index rule as getEnglishAudioUrl, in the en_video folder with .mp4.
     */
    public static String getEnglishVideoUrl(String word, int index) {
        if (index >= 1) {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/en_video/" + word + "_"+index + ".mp4";
        } else {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/en_video/" + word + ".mp4";
        }
    }

    /**
     * Here index 1 maps to the unsuffixed file and only values above 1 get a suffix: ("apple", 1)
     * gives ".../vp_en/apple.mp4" and ("apple", 3) gives ".../vp_en/apple_3.mp4". Zero or below
     * falls back to getEnglishVideoUrl, which then returns the unsuffixed en_video file.
     */
    public static String getVideoPartUrl(String word, int index) {
        if (index > 1) {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/vp_en/" + word + "_"+index + ".mp4";
        } else if (index == 1) {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/vp_en/" + word+ ".mp4";
        } else {
            return getEnglishVideoUrl(word, index);
        }
    }

    /**
     * Same index rule as getVideoPartUrl, in tp_en with .jpg, but zero or below returns the fixed
     * default image URL.
     */
    public static String getImagePartUrl(String word, int index) {
        if (index > 1) {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/tp_en/" + word + "_"+index + ".jpg";
        } else if (index == 1) {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/tp_en/" + word+ ".jpg";
        } else {
            return getDefaultImageUrl();
        }
    }


    public static String getSentenceVideoUrl(String enSentence) {
        return  RetrofitClient.getCdnBaseUrl() + "wordbook/v2/sentence/video/" + enSentence + ".mp4";
    }

    public static String getSentenceImageUrl(String enSentence) {
        return  RetrofitClient.getCdnBaseUrl() + "wordbook/v2/sentence/image/" + enSentence + ".jpg";
    }


    /**
     * A null or empty group selects the zh_trans folder. Otherwise the file lives under
     * gm/<group>_a/, so group "g1" gives ".../gm/g1_a/<translation>.mp3".
     */
    public static String getTranslationAudioUrl(String translation, String group) {
        if (TextUtils.isEmpty(group)) {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/zh_trans/" + translation + ".mp3";
        } else {
            return RetrofitClient.getCdnBaseUrl() + "wordbook/v2/word/gm/" + group + "_a/" + translation + ".mp3";
        }
    }

    /**
     * 每3位加入逗号
     */
    public static String formatThousands(String source) {
        // The string is reversed so that groups of three are cut from the last digit backwards:
        // "1234567" reverses to "7654321" and is cut into "765,432,1". A comma left at the end,
        // when the length is a multiple of three, is trimmed before reversing back. The input "0"
        // is returned directly.
        String newString = "";
        StringBuilder temp = new StringBuilder(source).reverse();
        source = temp.toString();
        if (source.equals("0")) {
            return source;
        } else {
            for (int i = 0; i < source.length(); i++) {
                if (i * 3 + 3 > source.length()) {
                    newString += source.substring(i * 3, source.length());
                    break;
                } else {
                    newString += source.substring(i * 3, i * 3 + 3) + ",";
                }
            }
            if (newString.endsWith(",")) {
                newString = newString.substring(0, newString.length() - 1);
            }
            temp = new StringBuilder(newString).reverse();
            newString = temp.toString();
            if (newString.lastIndexOf(",") == -1) {
                return newString;
            }
            newString = newString.substring(0, newString.lastIndexOf(",")) + newString.substring(newString.lastIndexOf(",") + 1, newString.length());
            return newString;
        }
    }



    /**
     * String.split drops trailing empty pieces, so "a,b," gives [a, b] while "a,,b" keeps an empty
     * middle entry. Null or empty input gives an empty list, never null.
     */
    public static List<String> splitToList(String data ){
        List<String> list =new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            String[] split = data.split(",");
            for (int i = 0; i < split.length; i++) {
                list.add(split[i]);
            }
        }
         return list;
    }
    /**
     * String比較功能
     *
     */
    public static boolean equalsCharSequence(CharSequence cs1, CharSequence cs2) {
        // The same object, including two nulls, is equal, but a single null is not. Lengths are
        // compared first; two Strings use String.equals, and any other mix is compared char by
        // char, so a StringBuilder holding "ab" equals the String "ab".
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Two nulls count as equal through ==. Otherwise the lengths must match, and regionMatches
     * compares every char while ignoring case.
     */
    public static boolean equalsIgnoreCase(final String str1, final String str2) {
        return str1 == str2 || str1 != null && str2 != null && str1.length() == str2.length()
                && str1.regionMatches(true, 0, str2, 0, str2.length());
    }




    /**
     * For example, 2.999 gives "2.99", -1.231 gives "-1.24" because FLOOR rounds toward negative
     * infinity, and 5.0 gives "5" because no minimum fraction digits are set. The decimal
     * separator follows the default locale.
     */
    public static String formatDecimal(double f){
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2); // 设置小数部分最多保留两位
        decimalFormat.setGroupingSize(0); // 设置输出不使用分组
        decimalFormat.setRoundingMode(RoundingMode.FLOOR); // 设置以向下取整的模式处理
        return decimalFormat.format(f);
    }

    // 只保留日期
    public static String convertDateTimeToDate(String datetime) {
        // Expects input in "yyyy-MM-dd HH:mm:ss" form and keeps only the "yyyy-MM-dd" part. On a
        // ParseException the result is a fixed failure message rather than null.
        try {
            Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
            datetime = new SimpleDateFormat("yyyy-MM-dd").format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            datetime = "日期获取失败";
        }
        return datetime;
    }
    /**
     * check String is null or empty
     *
     * <pre>
     * isEmpty(null)   = true;
     * isEmpty("")     = true;
     * isEmpty("  ")   = false;
     * isEmpty("abc")  = false;
     * </pre>
     *
     * @param input
     * @return <ul>
     * <li>if string is null or its size is 0, return true</li>
     * <li>else return false</li>
     * </ul>
     */
    public static boolean isEmpty(CharSequence input) {
        return input == null || input.length() == 0;
    }


    /**
     * <p>
     * 检查String是否是null或者空字符<br/>
     * <pre>
     * isBlank(null)   = true
     * isBlank("")     = true
     * isBlank(" ")    = true
     * isBlank("a")    = false
     * isBlank("a ")   = false
     * isBlank(" a")   = false
     * isBlank("a b")  = false
     * </pre>
     * </p>
     *
     * @param input 要检查的字符
     * @return <ul>
     * <li>如果字符是{@code null}或空字符{@code ""}返回{@code true}</li>
     * <li>其余情况返回{@code false}</li>
     * </ul>
     */
    public static boolean isBlank(String input) {
        // trim() strips only chars up to U+0020, so a string made of other Unicode spaces does not
        // count as blank.
        return input == null || input.trim().length() == 0;
    }


    /**
     * get String size
     *
     * <pre>
     * length(null)    = 0;
     * length("   ")   = 3;
     * length("")      = 0;
     * length("abc")   = 3;
     * </pre>
     *
     * @param input
     * @return if input is null, return 0, else return its real size.
     */
    public static int length(CharSequence input) {
        return input == null ? 0 : input.length();
    }


    /////////////////////////////////////////////////////////////////////////
    // JSONArray Type
    /////////////////////////////////////////////////////////////////////////

    /**
     * 转换为 JSON 数组字符串，列表为空时返回 []
     */
    public static String toJsonArray(List<String> input) {
        // Joins the items with commas inside marker brackets, then turns every comma into "," and
        // the markers into [" and "]. For example, [a, b] becomes "&%*[a,b]&%*" and then
        // ["a","b"]. A null list also gives [].
        if (input != null && input.size() > 0) {
            String result = "&%*[" + TextUtils.join(",", input) + "]&%*";
            return result.replace(",", "\",\"").replace("&%*[", "[\"").replace("]&%*", "\"]");
        }
        return "[]";
    }


    /////////////////////////////////////////////////////////////////////////////////
    // Operation
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * 小字母开头
     *
     * <pre>
     * StringUtils.decapitalize(null)  = null
     * StringUtils.decapitalize("cat") = "cat"
     * StringUtils.decapitalize("Cat") = "cat"
     * StringUtils.decapitalize("CAT") = "cAT"
     * </pre>
     *
     * @param str the String to decapitalize, may be null
     * @return the decapitalized String, {@code null} if null String input
     */
    public static String decapitalize(final String str) {
        // Only a first char that Character.isUpperCase accepts is changed, by adding 32, so 'C'
        // (67) becomes 'c' (99).
        if (isEmpty(str) || !Character.isUpperCase(str.charAt(0))) {
            return str;
        }
        return String.valueOf((char) (str.charAt(0) + 32)) + str.substring(1);
    }


    public static String nullToEmpty(String str){
        return str == null ? "" : str;


    }

    /**
     * 反转字符串
     *
     * @param str
     * @return
     */
    public static String reverse(String str) {
        // Swaps chars in pairs from both ends up to the middle, and with an odd length the middle
        // char stays put: "abc" swaps 'a' and 'c' to give "cba". Null, empty and one-char input
        // are returned as is.
        final int strLen = length(str);
        if (strLen <= 1) {
            return str;
        }
        final int mid = (strLen >> 1);
        final char[] strChar = str.toCharArray();
        char swap;
        for (int i = 0; i < mid; i++) {
            swap = strChar[i];
            strChar[i] = strChar[strLen - i - 1];
            strChar[strLen - i - 1] = swap;
        }
        return new String(strChar);
    }


    /**
     * Full-width to half-width
     *
     * @param str
     * @return
     */
    public static String toHalfWidth(final String str) {
        // Inverse of toFullWidth: 12288 becomes the space 32, and 65281..65374 move down by 65248
        // to 33..126, so 65313 becomes 'A' (65). Other chars are kept.
        if (isEmpty(str)) {
            return str;
        }
        char[] src = str.toCharArray();
        for (int i = 0, len = src.length; i < len; i++) {
            if (src[i] == 12288) {
                src[i] = (char) 32;
            } else if (65281 <= src[i] && src[i] <= 65374) {
                src[i] = (char) (src[i] - 65248);
            } else {
                src[i] = src[i];
            }
        }
        return new String(src);
    }

}
