/*
 * A RelativeLayout that holds the inflated list header layout and adds no behaviour; the
 * activity's header wrapper places it above the plan rows.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

public class EbbinghausHeaderView extends RelativeLayout {
    private Context context;
    private View contentView;

    public EbbinghausHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public EbbinghausHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EbbinghausHeaderView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * All three constructors funnel here, so the header is the same whether built in code or from
     * XML. Inflating with a null root drops the layout root's own layout attributes, so the
     * MATCH_PARENT params passed to addView set its size instead.
     */
    private void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.header_ebbinghaus_list, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(contentView, params);
    }
}
