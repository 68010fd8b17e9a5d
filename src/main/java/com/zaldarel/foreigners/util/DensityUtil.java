package com.zaldarel.foreigners.util;

import android.content.Context;
import android.graphics.Paint;

/**
 * dp/sp/px conversions. Every spelling the callers use (dp2px, dip2px, dpToPx, dp, dipToPx, toPx)
 * is the same dp-to-px conversion, rounded to the nearest pixel.
 */
public class DensityUtil {

    private static final int MAX_FIT_TEXT_SIZE = 40;
    private static final int MIN_FIT_TEXT_SIZE = 12;

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dp(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int toPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        return sp2px(context, spValue);
    }

    /**
     * The largest text size in dp (from 40 down to 12) at which text fits in widthPx pixels on one
     * line. Callers convert the result back to px with dp2px.
     */
    public static int getFitTextSize(Context context, int widthPx, String text) {
        if (text == null || text.length() == 0) {
            return MAX_FIT_TEXT_SIZE;
        }
        Paint paint = new Paint();
        int size = MAX_FIT_TEXT_SIZE;
        while (size > MIN_FIT_TEXT_SIZE) {
            paint.setTextSize(dp2px(context, size));
            if (paint.measureText(text) <= widthPx) {
                break;
            }
            size--;
        }
        return size;
    }

    public static int calcTextSize(Context context, int widthPx, String text) {
        return getFitTextSize(context, widthPx, text);
    }
}
