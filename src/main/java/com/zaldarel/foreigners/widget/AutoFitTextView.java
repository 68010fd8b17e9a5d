/*
 * Shrinks or wraps its text so that it fits the view's padded box. Every size change and text
 * change runs fitText, which always starts from the size captured at construction. fitText first
 * allows as many lines as the height holds, then lowers the size one pixel at a time until the
 * text fits or the 15 px floor is reached, and finally applies the result in pixels.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitTextView extends AppCompatTextView {
    private static float DEFAULT_MIN_TEXT_SIZE = 15;
    private static float DEFAULT_MAX_TEXT_SIZE = 50;

    private TextPaint textPaint;
    private float textSize;
    private float minTextSize;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    /**
     * getTextSize is in pixels. A start size at or below the floor is raised to 50, so fitText
     * always begins above the floor.
     */
    private void initSizes() {
        textPaint = new TextPaint();
        textPaint.set(this.getPaint());
        textSize = this.getTextSize();
        if (textSize <= DEFAULT_MIN_TEXT_SIZE) {
            textSize = DEFAULT_MAX_TEXT_SIZE;
        }
        minTextSize = DEFAULT_MIN_TEXT_SIZE;
    }

    private void fitText(String text, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }

        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int maxWidth = availableWidth;
        int maxHeight = height - getPaddingBottom() - getPaddingTop();

        float lineSpacingMultiplier = getLineSpacingMultiplier();

        float lineSpacingExtra = getLineSpacingExtra();

        float bestSize = textSize;

        int lines = 1;
        int fittingLines = 1;

        textPaint.setTextSize(bestSize);

        // Example: available width 300, height 120, text 500 wide at size 50 with a 60 px line.
        // The text misses one line, 120/60 allows 2 lines, so maxWidth becomes 600. The next pass
        // measures 500 < 600 and stops at size 50 with two lines.
        while (bestSize > minTextSize) {
            int textWidth = (int) textPaint.measureText(text);

            int lineHeight = roundToInt(textPaint.getFontMetricsInt(null) * lineSpacingMultiplier + lineSpacingExtra);

            if (textWidth < maxWidth) {
                break;
            }

            fittingLines = maxHeight / lineHeight;
            if (fittingLines > lines) {
                lines = fittingLines;
                maxWidth = availableWidth * lines;
            } else {
                bestSize -= 1;
                if (bestSize <= minTextSize) {
                    bestSize = minTextSize;
                    break;
                }
                textPaint.setTextSize(bestSize);
            }
        }

        // fittingLines comes from the last pass only. If the text fit on the first measure it stays
        // 1 and the line settings are left as they were.
        if (fittingLines >= 2) {
            setSingleLine(false);
            setMaxLines(fittingLines);
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
    }

    // rounds via 24-bit fixed point
    public static int roundToInt(float x) {
        // Adding 2^23 before the shift rounds halves up: 2.5 gives 3 and 2.4 gives 2.
        return (int) ((long) (x * 1.6777216E07F) + 8388608L >> 24);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            String text = getText().toString();
            fitText(text, w, h);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Before the first layout, width and height are 0, so fitText returns without changing
        // anything.
        fitText(text.toString(), getWidth(), getHeight());
    }
}
