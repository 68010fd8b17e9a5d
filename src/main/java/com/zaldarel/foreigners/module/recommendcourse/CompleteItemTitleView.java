/*
 * A title row that only inflates a fixed layout and stretches it to fill itself, with no state or
 * behaviour beyond that. All three constructors run initView, so the row looks the same whether it
 * is built in code or from XML.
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

public class CompleteItemTitleView extends RelativeLayout {

    private Context context;
    private View contentView;

    public CompleteItemTitleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;

        // The layout is inflated without a parent, so its root layout params are dropped and
        // replaced by the match-parent params below.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_complete_title, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(contentView, lp);
    }

    public CompleteItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompleteItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
