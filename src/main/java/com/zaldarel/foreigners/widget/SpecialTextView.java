/*
 * Shows one string twice, through a plain TextView and a GradientTextView inflated from the
 * special_text_view layout. The plain copy takes the stroke and shadow settings, and the
 * GradientTextView takes the gradient colors. setTextStyle, setContent and setFontStyle apply to
 * both copies so their size, font, text and visibility stay matched.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class SpecialTextView extends RelativeLayout {

    private Context context;
    private View rootView;
    private TextView backgroundText;
    private GradientTextView contentText;

    public SpecialTextView(Context context) {
        super(context);
        init(context);
    }

    public SpecialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpecialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout's own root parameters are not applied and the
        // params built below are used instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.special_text_view, null);
        backgroundText = rootView.findViewById(R.id.text_bg);
        contentText = rootView.findViewById(R.id.text_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    public void setStroke(int color, float width) {
        // Stroke color becomes the text color of the plain copy, and FILL_AND_STROKE thickens its
        // glyphs by width, forming a band around the gradient copy's letters.
        backgroundText.setTextColor(color);
        Paint paint = backgroundText.getPaint();
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setTextStyle(float size, int startColor, int endColor) {
        // Both copies get the same size so their glyphs match; the start color is also set as the
        // gradient copy's plain text color.
        backgroundText.setTextSize(size);
        contentText.setTextSize(size);
        contentText.setTextColor(startColor);
        contentText.setGradientColors(startColor, endColor);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        // The shadow goes on the plain copy only.
        backgroundText.setShadowLayer(radius, dx, dy, color);
    }

    public void setContent(String text) {
        // Null or empty text hides both copies rather than showing blank views.
        if (TextUtils.isEmpty(text)) {
            backgroundText.setVisibility(GONE);
            contentText.setVisibility(GONE);
        } else {
            backgroundText.setVisibility(VISIBLE);
            backgroundText.setText(text);
            contentText.setVisibility(VISIBLE);
            contentText.setText(text);
        }
    }

    public void setFontStyle(Typeface font) {
        backgroundText.setTypeface(font);
        contentText.setTypeface(font);
    }

}
