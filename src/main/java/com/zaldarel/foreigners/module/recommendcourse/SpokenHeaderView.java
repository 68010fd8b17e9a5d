/*
 * Custom RelativeLayout that inflates the spoken header layout into itself on creation. All three
 * constructors, for code, XML and styled XML, hand their context to initView, so the view looks
 * the same however it is built.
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

public class SpokenHeaderView extends RelativeLayout {

    private Context context;
    private View headerView;

    public SpokenHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public SpokenHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpokenHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflating without a parent discards the root's layout params, so the explicit match-parent
     * params decide its size inside this view.
     */
    private void initView(Context context) {
        this.context = context;
        headerView = LayoutInflater.from(context).inflate(R.layout.view_spoken_header, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(headerView, layoutParams);
    }
}
