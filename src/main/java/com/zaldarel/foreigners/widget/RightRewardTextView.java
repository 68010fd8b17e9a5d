/*
 * Draws its text as a white outline under a gradient fill. onDraw first strokes the text with a
 * separate TextPaint that copies the view's size, flags and alpha and uses the Impact font asset,
 * then lets the superclass draw the normal fill on top. The fill paint gets a LinearGradient
 * shader in onSizeChanged, and the content flag chooses between a vertical gradient and a diagonal
 * one. A plain TextView, overlayView, is kept in step with this view's text, typeface, layout
 * params, measurement and layout. Because the gradient is built only when the size changes,
 * setContent has to be called before the view gets its size.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class RightRewardTextView extends AppCompatTextView {
    private TextPaint textPaint;
    private Context context;
    /**
     * Created in each constructor with the same attributes as this view, then mirrored in
     * onMeasure, onLayout and setLayoutParams.
     */
    private TextView overlayView = null;

    private int viewWidth;
    private int viewHeight;

    private LinearGradient gradient;
    private Paint gradientPaint;
    private Matrix gradientMatrix;

    /**
     * False by default, which selects the diagonal gradient.
     */
    private boolean content;

    public RightRewardTextView(Context context) {
        super(context);
        this.context = context;
        overlayView = new TextView(context);
    }

    public RightRewardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        overlayView = new TextView(context, attrs);
    }

    public RightRewardTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        overlayView = new TextView(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/impact_3.ttf");
        // The TextPaint is reused across frames, but its settings are copied again on each draw,
        // so changes to size or alpha carry over to the outline.
        if (textPaint == null) {
            textPaint = new TextPaint();
        }
        Paint paint = this.getPaint();
        textPaint.setTextSize(paint.getTextSize());
        textPaint.setTypeface(tf);
        textPaint.setFlags(paint.getFlags());
        textPaint.setAlpha(paint.getAlpha());
        // Stroke style draws only the outline of each glyph, 3 px wide.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setStrokeWidth(3);

        String text = this.getText().toString();
        // Centres the text horizontally; for example, a width of 200 and a text width of 80 give x
        // = 60.
        float x = (this.getWidth() - textPaint.measureText(text)) / 2;
        int baseline = this.getBaseline();
        canvas.drawText(text, x, baseline, textPaint);
        // The fill is drawn after the outline and covers its inner half, so only the outer edge of
        // the white stroke shows.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The overlay gets the same bounds as this view.
        overlayView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/impact_3.ttf");
        CharSequence text = overlayView.getText();
        // The text and typeface are copied and a redraw is posted only when the overlay's text is
        // missing or differs from this view's text.
        if (text == null || !text.equals(this.getText())) {
            overlayView.setText(getText());
            overlayView.setTypeface(tf);
            this.setTypeface(tf);

            postInvalidate();
        }

        // The overlay is measured with the same specs this view received.
        overlayView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // When a new dimension is zero, the measured size is used instead, so the gradient does
        // not collapse to zero length.
        if (w != 0) {
            viewWidth = w;
        } else {
            viewWidth = getMeasuredWidth();
        }
        if (h != 0) {
            viewHeight = h;
        } else {
            viewHeight = getMeasuredHeight();
        }
        gradientPaint = this.getPaint();
        if (content) {
            // The gradient runs from top to bottom: solid red down to 40% of the height, then red
            // blending into yellow at the bottom, with clamping past both ends.
            gradient = new LinearGradient(0f, 0f, 0f, viewHeight, new int[]{Color.parseColor("#e61e12"),
                        Color.parseColor("#ffff34")}, new float[]{0.4f, 1}, Shader.TileMode.CLAMP);
        } else {
            // The gradient runs from bottom-left to top-right: yellow at both ends and solid red
            // between 40% and 60%, which gives a diagonal red band.
            gradient = new LinearGradient(0f, viewHeight, viewWidth, 0f, new int[]{Color.parseColor("#ffff34"),
                        Color.parseColor("#e61e12"), Color.parseColor("#e61e12"),
                        Color.parseColor("#ffff34")}, new float[]{0f, 0.4f, 0.6f, 1}, Shader.TileMode.CLAMP);
        }
        gradientPaint.setShader(gradient);
        // Black is opaque, so the shader draws at full alpha while the hue comes from the
        // gradient.
        gradientPaint.setColor(Color.BLACK);
        gradientMatrix = new Matrix();
    }

    /**
     * Takes effect only the next time onSizeChanged rebuilds the gradient.
     */
    public void setContent(boolean content) {
        this.content = content;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        overlayView.setLayoutParams(params);
    }
}
