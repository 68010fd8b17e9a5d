/*
 * Paints a TextView's glyphs with a vertical gradient from startColor at the top to endColor at
 * the bottom. Both colours start as white. The shader is rebuilt in onLayout only when the layout
 * changed, so setGradientColors takes effect at the next changed layout.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {

    private Context context;
    private int startColor, endColor;

    public GradientTextView(Context context) {
        super(context);
        this.context = context;
        initColors();
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initColors();
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initColors() {
        startColor = Color.parseColor("#FFFFFFFF");
        endColor = Color.parseColor("#FFFFFFFF");
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed){
            // The gradient spans y from 0 to the view height. CLAMP repeats the end colours
            // outside that range.
            Shader textShader = new LinearGradient(0, 0, 0, getHeight(),
                    startColor, endColor, Shader.TileMode.CLAMP);
            getPaint().setShader(textShader);
        }
    }
}
