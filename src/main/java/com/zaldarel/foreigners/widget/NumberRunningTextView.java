/*
 * TextView that animates numeric text toward a new value. setContent decides whether to animate by
 * comparing with the last content and then calls the decimal or integer routine, chosen by the
 * mode attribute. Decimal values always count up from 0 and are shown with two fraction digits,
 * optionally with thousands separators. Integer values count from the previously stored content to
 * the new one. Values below a configurable floor are set directly without animation.
 */
package com.zaldarel.foreigners.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.BigDecimalEvaluator;
import com.zaldarel.foreigners.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberRunningTextView extends androidx.appcompat.widget.AppCompatTextView {

    private static final int MODE_DECIMAL = 0;
    private static final int MODE_INTEGER = 1;

    /**
     * Tracks the last string given to setContent or setStaticText. The integer animation reads it
     * as its start value.
     */
    private String content = "";
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    //动画的间隔时间
    private int duration;

    //模式：小数点或者整数
    private int mode;
    private boolean useSeparator;
    private boolean skipDuplicate;
    private int minValue;
    private float threshold;

    public NumberRunningTextView(Context context) {
        this(context, null);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    /**
     * The numeric indices are positions in the NumberRunningTextView styleable array, so they must
     * match that array's attribute order. Missing attributes fall back to 800 ms, decimal mode,
     * separators on, duplicate skipping on, minimum 1 and threshold 0.1.
     */
    private void readAttributes(final Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberRunningTextView);
        duration = typedArray.getInt(0, 800);
        mode = typedArray.getInt(4, MODE_DECIMAL);
        useSeparator = typedArray.getBoolean(5, true);
        skipDuplicate = typedArray.getBoolean(3, true);
        minValue = typedArray.getInt(2, 1);
        threshold = typedArray.getFloat(1, 0.1f);

        typedArray.recycle();
    }

    private void applyContent(String content) {
        if (mode == MODE_DECIMAL) {
            animateToDecimal(content);

        }
        else if (mode == MODE_INTEGER) {
            animateToInteger(content);
        }
    }

    /**
     * Sets content too, so a later setContent with the same string is skipped and an integer
     * animation starts from this value.
     */
    public void setStaticText(String text) {
        content = text;
        setText(text);
    }

    public void animateToDecimal(String decimalString) {
        // Commas and minus signs are stripped before parsing, so "-1,234.5" becomes 1234.5. The
        // unanimated fallback paths show the original string with its sign.
        String decimal = decimalString.replace(",", "");
        decimal = decimal.replace("-", "");
        try {
            BigDecimal bigDecimal = new BigDecimal(decimal);
            // Values under the threshold, 0.1 by default, are shown unanimated; for example "0.05"
            // is set directly.
            if (bigDecimal.floatValue() < threshold) {
                setText(decimalString);
                return;
            }

            TypeEvaluator<BigDecimal> evaluator = new BigDecimalEvaluator();
            final ValueAnimator animator = ValueAnimator.ofObject(evaluator,
                    new BigDecimal(0),
                    bigDecimal);
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                    // Each frame is formatted to exactly two fraction digits, so 1234.5 renders as
                    // "1234.50" before any separator formatting.
                    String s = decimalFormat
                            .format(Double.parseDouble(value.toString()));
                    if (useSeparator) {
                        s = StringUtils.formatThousands(s);
                        NumberRunningTextView.this.setText(s);
                        return;
                    }

                    NumberRunningTextView.this.setText(s);
                }
            });
            animator.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            setText(decimalString);
        }
    }

    public void animateToInteger(String integerString) {
        // Reads the previous content because setContent stores the new string only after this
        // runs. For example, a current "1,200" and a new "1,500" count from 1200 to 1500. An empty
        // previous value starts from 0.
        String number = content.replace(",", "");
        number = number.replace("-", "");
        String target = integerString.replace(",", "");
        target = target.replace("-", "");
        try {
            int start = 0;
            if (!TextUtils.isEmpty(number)) {
                start = Integer.parseInt(number);
            }
            int end = Integer.parseInt(target);
            // Targets below minValue, 1 by default, are set directly, so "0" shows without
            // animation.
            if (end < minValue) {
                setText(integerString);
                return;
            }

            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    NumberRunningTextView.this.setText(String.valueOf(value));
                }
            });
            valueAnimator.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            setText(integerString);
        }

    }

    /**
     * With skipping on, an empty stored content always animates, and a string equal to the stored
     * one does nothing. With skipping off, every call animates even for the same value.
     */
    public void setContent(String content) {
        if (skipDuplicate) {
            if (TextUtils.isEmpty(this.content)) {
                applyContent(content);
                this.content = content;
                return;
            }

            if (this.content.equals(content)) {
                return;
            }
        }

        applyContent(content);
        this.content = content;
    }

}
