/*
 * An Android InputFilter that keeps only characters allowed by bit flags and trims input to an
 * optional maximum length. The categories are CJK-block text, ASCII letters, digits, printable
 * ASCII and caller-supplied matchers. On each edit a character passes if any enabled category
 * accepts it, then the kept text is cut so the field never exceeds maxLength.
 */
package com.zaldarel.foreigners.util;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

public class TextInputFilter implements InputFilter {

    /**
     * Flags combine with |; e.g. FLAG_LETTERS | FLAG_DIGITS = 6 allows only ASCII letters and
     * digits.
     */
    public static final int FLAG_CHINESE = 1;

    public static final int FLAG_LETTERS = 1 << 1;

    public static final int FLAG_DIGITS = 1 << 2;

    public static final int FLAG_SYMBOLS = 1 << 3;

    public static final int FLAG_CUSTOM = 1 << 4;

    /** 过滤条件 */
    private int filterFlags = 0b11111111;

    /** 输入框最大长度 */
    private int maxLength = -1;

    /**
     * Null until addCustomFilter is first called. The matchers run only while FLAG_CUSTOM is also
     * set.
     */
    List<CharacterMatcher> customFilters;

    /**
     * Keeps the default flags, which enable every category including FLAG_CUSTOM, and no length
     * limit.
     */
    public TextInputFilter() {
    }

    public TextInputFilter(int filterFlags) {
        this.filterFlags = filterFlags;
    }

    public TextInputFilter(int filterFlags, int maxLength) {
        this.filterFlags = filterFlags;
        this.maxLength = maxLength;
    }

    /**
     * The range '!' to '~' covers every visible ASCII character, letters and digits included, but
     * not space, tab or newline, so the default filter drops spaces.
     */
    public static boolean isPrintableAscii(char c) {
        return '!' <= c && c <= '~';
    }

    public static boolean isAsciiLetter(char c) {
        if ('a' <= c && c <= 'z') {
            return true;
        }
        if ('A' <= c && c <= 'Z') {
            return true;
        }
        return false;
    }

    public static boolean isAsciiDigit(char c) {
        return '0' <= c && c <= '9';
    }

    /**
     * Besides ideographs this accepts general punctuation, CJK symbols and full-width forms, so
     * '，' and '“' pass. It works per char, so surrogate halves of characters outside the BMP never
     * pass.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
        if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * Also turns on FLAG_CUSTOM, even when earlier flags left it off. A matcher equal to one
     * already added is not added again.
     */
    public void addCustomFilter(CharacterMatcher customFilter) {
        this.filterFlags |= FLAG_CUSTOM;
        if (customFilters == null) {
            customFilters = new ArrayList<>();
        }
        if (!customFilters.contains(customFilter)) {
            customFilters.add(customFilter);
        }
    }

    /**
     * Replaces every flag, so calling this after addCustomFilter without FLAG_CUSTOM switches the
     * matchers off.
     */
    public void setFlags(int flags) {
        this.filterFlags = flags;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the length of dest once the replaced range is removed. When it already reaches
        // maxLength, nothing is inserted.
        if (maxLength>0 && (dest.length() - (dend - dstart)) >= maxLength) {
            // 已经达到最大长度，返回空字符串
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only the inserted text source[start, end) is checked; text already in dest is never
        // filtered again.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean pass = false;
            // Categories are OR-ed, so enabling more flags only widens what passes. With flags 0,
            // every character is dropped.
            if ((this.filterFlags & FLAG_CHINESE) == FLAG_CHINESE) {
                // 中文
                pass = isChinese(c);
            }
            if ((this.filterFlags & FLAG_LETTERS) == FLAG_LETTERS) {
                // 英文
                pass = isAsciiLetter(c) || pass;
            }
            if ((this.filterFlags & FLAG_DIGITS) == FLAG_DIGITS) {
                // 数字
                pass = isAsciiDigit(c) || pass;
            }
            if ((this.filterFlags & FLAG_SYMBOLS) == FLAG_SYMBOLS) {
                // 符号
                pass = isPrintableAscii(c) || pass;
            }
            if (customFilters!=null && (this.filterFlags & FLAG_CUSTOM) == FLAG_CUSTOM) {
                // 自定义过滤
                for (CharacterMatcher filter : customFilters) {
                    // Every matcher is called even after one accepts, because matches is evaluated
                    // before the || short-circuit.
                    pass = filter.matches(source, c, i, dest, dstart, dend) || pass;
                }
            }
            if (pass) {
                builder.append(c);
            }
        }

        // Trims the tail so that the remaining dest text plus the kept text equals maxLength. For
        // example, maxLength 10, 8 characters in dest with nothing selected, and 5 kept characters
        // keep 10 - 8 = 2.
        if (maxLength>0 && (builder.length() + (dest.length()-(dend-dstart))) > maxLength) {
            // 控制最大长度
            builder.delete(maxLength-(dest.length()-(dend-dstart)), builder.length());
        }

        // A non-null return replaces the source text, and because characters are appended one by
        // one, any spans on the source are not carried over.
        return builder;
    }

    /**
     * Return true to accept c. The matcher receives the whole source, c's index in it, and the
     * dest range being replaced.
     */
    public interface CharacterMatcher {
        boolean matches(CharSequence source, char c, int sourceStart, Spanned dest, int destStart, int destEnd);
    }
}
