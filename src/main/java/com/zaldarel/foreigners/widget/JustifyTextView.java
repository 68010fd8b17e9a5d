/*
 * Paints a TextView's text line by line itself, spreading each full line across the view width;
 * onDraw does not call the superclass drawing. onDraw walks the lines of the Layout the superclass
 * built and advances a shared baseline field by a fixed line height. Lines that can be justified
 * go to drawJustifiedLine, which reads that baseline and the width saved in viewWidth.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that justifies its text by stretching the spacing between characters.
 * The last line and lines ending with a line break are drawn as they are.
 */
public class JustifyTextView extends AppCompatTextView {

    /**
     * Y position of the line being drawn; onDraw sets it before each call to drawJustifiedLine.
     */
    private int lineBaseline;
    /**
     * Measured width captured at the start of onDraw; justified lines are stretched to this
     * target.
     */
    private int viewWidth;

    public JustifyTextView(Context context) {
        super(context);
    }

    /**
     * 文本对齐
     */
    private void drawJustifiedLine(Canvas canvas, int start, String text, float textLen) {
        // Two leading ASCII spaces on a line longer than three chars are drawn as a fixed indent
        // and cut off before the spacing is spread.
        float dx = 0;
        if (this.startsWithIndent(start, text)) {
            final String INDENT = "  ";
            canvas.drawText(INDENT, dx, lineBaseline, getPaint());
            dx += Layout.getDesiredWidth(INDENT, getPaint());
            text = text.substring(2);
        }
        // The gaps number the char count minus one, and textLen is the width of the whole line as
        // passed in; for example, viewWidth 300, textLen 280 and 11 chars give (300 - 280) / 10 =
        // 2 px added after each char.
        int wscount = text.length() - 1;
        int eatws;
        // leading full-width spaces are drawn without extra spacing
        if (text.length() > 2 && text.charAt(0) == 0x3000
                && text.charAt(1) == 0x3000) {
            eatws = 2;
            String stext = text.substring(0, eatws);
            float stextLen = Layout.getDesiredWidth(stext, getPaint());
            canvas.drawText(stext, dx, lineBaseline, getPaint());
            dx += stextLen;
        } else {
            eatws = 0;
        }

        float x_increment = (viewWidth - textLen) / (float) wscount;
        // Each char is measured and drawn on its own so the increment can be added after it,
        // starting past any leading full-width spaces already drawn.
        for (int i = eatws; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            float cl = Layout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, dx, lineBaseline, getPaint());
            dx += cl + x_increment;
        }
    }

    private boolean startsWithIndent(int start, String text) {
        // The start argument is not read; only the first two chars and the length decide.
        return text.length() > 3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
    }

    private boolean endsWithoutNewline(String text) {
        // Empty text counts as ending with a newline, so it would be drawn without justification.
        return text.length() == 0 ? false : text.charAt(text.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = this.getPaint();
        // The paint colour and drawable state are refreshed from the view on each draw so that
        // state-dependent text colours apply.
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        String text = getText().toString();
        // The first baseline is the text size measured from the top of the view; padding is not
        // added.
        lineBaseline = 0;
        lineBaseline += getTextSize();

        Layout layout = this.getLayout();
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The line step is the font's ascent-to-descent height times the layout's spacing
        // multiplier plus its spacing add; for example, height 40 with multiplier 1.2 and add 4
        // gives 52.
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
                .getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = Layout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // An empty line ends the whole draw, so no later lines are painted in this pass.
            if (line.equals("")) {
                return;
            }
            //不是段落最后一句才需要对齐
            if (i < layout.getLineCount() - 1) {
                //换行都会换段，段落不需要对齐
                if (endsWithoutNewline(line)) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0, lineBaseline, paint);
                }
            } else {
                // last line
                canvas.drawText(line, 0, lineBaseline, paint);
            }
            lineBaseline += textHeight;
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
