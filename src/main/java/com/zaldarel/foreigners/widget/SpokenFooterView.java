/*
 * Wraps the footer_view_spoken layout in a RelativeLayout, filling it, so the footer can be
 * created from code or XML; it has no behavior beyond inflating.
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

public class SpokenFooterView extends RelativeLayout {

    private Context context;
    private View footerView;

    public SpokenFooterView(Context context) {
        super(context);
        init(context);
    }

    public SpokenFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpokenFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the match-parent params passed to addView decide its size.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_view_spoken, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(footerView, params);
    }
}
