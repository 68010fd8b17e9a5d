/*
 * Inflates a title layout and adds it as a child that fills this view; every constructor runs that
 * same init, so the view has no other behaviour.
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

public class LearnUnitItemTitleView extends RelativeLayout{

    private Context mContext;
    private View titleView;


    public LearnUnitItemTitleView(Context context) {
        super(context);

        init(context);
    }

    public LearnUnitItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public LearnUnitItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With a null root the layout's own root params are dropped, so the child's size comes
        // from the MATCH_PARENT params passed to addView.
        titleView = LayoutInflater.from(context).inflate(R.layout.item_learn_unit_title_new, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(titleView, layoutParams);
    }

}
