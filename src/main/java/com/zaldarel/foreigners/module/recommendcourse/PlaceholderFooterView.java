/*
 * A RelativeLayout that inflates footer_placeholder and adds it as its only child, filling the
 * width and wrapping the height. Every constructor calls initView, so views built in code and from
 * XML get the same content.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

public class PlaceholderFooterView extends RelativeLayout {

    private Context context;
    private View footerView;

    public PlaceholderFooterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's XML layout params are dropped and the params
        // built below apply instead.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_placeholder, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(footerView, params);
    }


    public PlaceholderFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlaceholderFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


}
