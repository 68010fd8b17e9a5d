/*
 * Wraps an inflated row layout and exposes its inner LinearLayout, so callers can append views
 * such as divider lines to it one after another.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

/**
 * 宝石商品线
 */
public class GemLineView extends RelativeLayout {

    private Context context;
    private View lineView;

    private LinearLayout lineContainer;

    public GemLineView(Context context) {
        super(context);
        init(context);
    }

    public GemLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GemLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The row is inflated without a parent and added with full width and wrap-content height.
     * addLine and getLineContainer both act on the lineContainer found inside it.
     */
    private void init(Context context) {
        this.context = context;
        lineView = LayoutInflater.from(context).inflate(R.layout.view_gem_line, null);
        lineContainer = lineView.findViewById(R.id.line_container);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(lineView, layoutParams);
    }

    /**
     * Appends to the end of the container, so lines appear in call order.
     */
    public void addLine(View dividerLine) {
        lineContainer.addView(dividerLine);
    }

    public LinearLayout getLineContainer() {
        return lineContainer;
    }
}
