/*
 * Measures and draws a string, possibly over several lines, as an outlined label with a solid or
 * gradient fill. The constructor reads the XML attributes into fields and gives two paints the
 * same size, typeface and centre alignment. The setters change those fields and request a new
 * layout when the text's size can change. onMeasure and onDraw both go through lines(float), which
 * splits the content and wraps it with the same rule. Colours, stroke and shadow are applied to
 * the paints on every draw, so a setter's change shows on the next frame.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

/**
 * Draws one piece of text (content_str) centred in the view: first an outline of stroke_width in
 * stroke_color, then the fill on top, either the plain content_color or, with
 * content_gradient_color, a vertical gradient from content_start_color at the top to
 * content_end_color at the bottom. Lines split at '\n'. Sizes are in pixels. content_font names
 * a font file in assets (e.g. "fonts/ebrima_bold.ttf").
 */
public class StrokeGradientTextView extends View {

    /**
     * Both paints share text size, typeface and alignment, so the outline and the fill cover the
     * same glyph positions; only style, colour and shadow differ between them.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String content = "";
    private int contentColor = Color.WHITE;
    /**
     * When true, the fill uses a LinearGradient from startColor to endColor and contentColor is
     * ignored; setContentColor clears the flag and setGradientColors sets it.
     */
    private boolean gradient;
    private int startColor = Color.WHITE;
    private int endColor = Color.WHITE;
    /**
     * Transparent by default, so a stroke width given without stroke_color draws an outline pass
     * that shows nothing.
     */
    private int strokeColor = Color.TRANSPARENT;
    private float strokeWidth;
    private float shadowRadius, shadowDx, shadowDy;
    private int shadowColor = Color.TRANSPARENT;

    public StrokeGradientTextView(Context context) {
        this(context, null);
    }

    public StrokeGradientTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeGradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default text size of 14 sp, converted to pixels with the display's scaled density; it is
        // used when content_size is absent.
        float size = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        Typeface typeface = Typeface.DEFAULT;
        int style = Typeface.NORMAL;
        if (attrs != null) {
            // Indices follow the StrokeGradientTextView attributes in attrs.xml (attrIdsFourteen).
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.attrIdsFourteen);
            contentColor = ta.getColor(R.styleable.StrokeGradientTextView_content_color, contentColor);
            endColor = ta.getColor(R.styleable.StrokeGradientTextView_content_end_color, endColor);
            String font = ta.getString(R.styleable.StrokeGradientTextView_content_font);
            style = ta.getInt(R.styleable.StrokeGradientTextView_content_font_style, Typeface.NORMAL);
            gradient = ta.getBoolean(R.styleable.StrokeGradientTextView_content_gradient_color, false);
            size = ta.getDimension(R.styleable.StrokeGradientTextView_content_size, size);
            startColor = ta.getColor(R.styleable.StrokeGradientTextView_content_start_color, startColor);
            String str = ta.getString(R.styleable.StrokeGradientTextView_content_str);
            shadowColor = ta.getColor(R.styleable.StrokeGradientTextView_shadow_color, shadowColor);
            shadowDx = ta.getFloat(R.styleable.StrokeGradientTextView_shadow_dx, 0);
            shadowDy = ta.getFloat(R.styleable.StrokeGradientTextView_shadow_dy, 0);
            shadowRadius = ta.getFloat(R.styleable.StrokeGradientTextView_shadow_radius, 0);
            strokeColor = ta.getColor(R.styleable.StrokeGradientTextView_stroke_color, strokeColor);
            strokeWidth = ta.getDimension(R.styleable.StrokeGradientTextView_stroke_width, 0);
            ta.recycle();
            if (str != null) {
                content = str;
            }
            // A font path that fails to load falls back to the default typeface instead of failing
            // construction.
            if (!TextUtils.isEmpty(font)) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), font);
                } catch (RuntimeException e) {
                    typeface = Typeface.DEFAULT;
                }
            }
        }
        Typeface styled = Typeface.create(typeface, style);
        for (Paint paint : new Paint[]{strokePaint, contentPaint}) {
            paint.setTextSize(size);
            paint.setTypeface(styled);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        // Round joins keep a thick outline from growing spikes at sharp glyph corners.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        contentPaint.setStyle(Paint.Style.FILL);
        if (shadowRadius > 0) {
            // The shadow goes under the outline, so it is drawn once behind everything.
            strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    public void setContent(CharSequence content) {
        this.content = content == null ? "" : content.toString();
        // New text changes the measured size, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public String getContent() {
        return content;
    }

    public void setContentColor(int color) {
        this.contentColor = color;
        this.gradient = false;
        invalidate();
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.gradient = true;
        invalidate();
    }

    /** Text size in pixels. */
    public void setContentSize(float sizePx) {
        strokePaint.setTextSize(sizePx);
        contentPaint.setTextSize(sizePx);
        requestLayout();
        invalidate();
    }

    /** Outline colour and width in pixels. */
    public void setStroke(int color, float widthPx) {
        this.strokeColor = color;
        this.strokeWidth = widthPx;
        // The width is added on both sides in onMeasure, so a new layout is requested and not just
        // a redraw.
        requestLayout();
        invalidate();
    }

    private String[] lines() {
        // The wrap width is the view's width less the padding and one outline width on each side;
        // before the first layout this is zero or negative, which turns wrapping off.
        return lines(getWidth() - getPaddingLeft() - getPaddingRight() - strokeWidth * 2);
    }

    /** The lines split at '\n', each broken further where it is wider than maxWidth (when that is > 0). */
    private String[] lines(float maxWidth) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        // A limit of -1 keeps trailing empty strings, so "a\n" gives two lines and the blank line
        // takes up height.
        for (String line : content.split("\n", -1)) {
            // Each pass cuts one piece off the front of the line. The length check stops at a
            // single character, which is kept even when it alone is wider than maxWidth. A zero or
            // negative maxWidth skips wrapping altogether.
            while (maxWidth > 0 && line.length() > 1 && contentPaint.measureText(line) > maxWidth) {
                // breakText counts the characters that fit, and at least one is taken so the loop
                // advances.
                int n = Math.max(1, contentPaint.breakText(line, true, maxWidth, null));
                int space = line.lastIndexOf(' ', n);
                // A cut that falls inside a word moves back to just after the last space before
                // it. Example: in "hello world" with 8 characters fitting, n is 8 and charAt(8) is
                // 'r'. The last space is at 5, so n becomes 6 and the trimmed pieces are "hello"
                // and "world".
                n = space > 0 && n < line.length() && line.charAt(n) != ' ' ? space + 1 : n;
                lines.add(line.substring(0, n).trim());
                line = line.substring(n).trim();
            }
            lines.add(line);
        }
        return lines.toArray(new String[0]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        // An UNSPECIFIED width gives 0 here, so lines() receives a negative width and the text is
        // measured unwrapped.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        String[] lines = lines(maxWidth - getPaddingLeft() - getPaddingRight() - strokeWidth * 2);
        for (String line : lines) {
            textWidth = Math.max(textWidth, contentPaint.measureText(line));
        }
        Paint.FontMetrics fm = contentPaint.getFontMetrics();
        // The height is one ascent-to-descent span per wrapped line with no extra spacing,
        // matching how onDraw stacks the lines.
        float textHeight = (fm.descent - fm.ascent) * lines.length;
        int w = (int) Math.ceil(textWidth + strokeWidth * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(textHeight + strokeWidth * 2) + getPaddingTop() + getPaddingBottom();
        // resolveSize takes the parent's size when it is exact and caps the desired size at an
        // AT_MOST limit.
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] lines = lines();
        Paint.FontMetrics fm = contentPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float innerTop = getPaddingTop();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the whole block of lines vertically in the padded area; a block taller than that
        // area starts above the top padding.
        float top = innerTop + (innerHeight - lineHeight * lines.length) / 2f;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        if (gradient) {
            // One gradient spans the whole block, so with several lines the first starts at
            // startColor and the last ends at endColor instead of each line repeating the
            // gradient; CLAMP holds the end colours outside that span.
            contentPaint.setShader(new LinearGradient(0, top, 0, top + lineHeight * lines.length,
                    startColor, endColor, Shader.TileMode.CLAMP));
        } else {
            contentPaint.setShader(null);
            contentPaint.setColor(contentColor);
        }
        strokePaint.setColor(strokeColor);
        // A stroke straddles the glyph edge, half inside and half outside, so doubling the width
        // leaves strokeWidth visible outside the fill.
        strokePaint.setStrokeWidth(strokeWidth * 2);
        // Without an outline the fill carries the shadow. With one, the fill's shadow is cleared,
        // so only the stroke paint's shadow, set in the constructor, shows beneath the outline.
        if (shadowRadius > 0 && strokeWidth <= 0) {
            contentPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        } else {
            contentPaint.clearShadowLayer();
        }

        for (int i = 0; i < lines.length; i++) {
            // ascent is negative, so subtracting it moves from a line's top down to its baseline;
            // line i sits i line heights below the block's top.
            float baseline = top + lineHeight * i - fm.ascent;
            if (strokeWidth > 0) {
                canvas.drawText(lines[i], x, baseline, strokePaint);
            }
            canvas.drawText(lines[i], x, baseline, contentPaint);
        }
    }
}
