/*
 * Inflates a fixed divider layout and adds it as its only child; it holds no state and offers
 * nothing beyond construction.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

public class MemberProductDividerView extends RelativeLayout {

    private Context context;

    public MemberProductDividerView(Context context) {
        super(context);
        initView(context);
    }

    public MemberProductDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemberProductDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with a null parent, so the layout root's own layout_* attributes are ignored
        // and the match_parent params below make it fill this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_member_product_divider, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }
}
