/*
 * Inflates item_grammar_footer and adds it as the only child of this RelativeLayout, with
 * match-parent size. Every constructor runs the same setup, so the view works whether it is built
 * in code, as the complete screen's list footer, or from XML.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

public class GrammarFooterView  extends RelativeLayout {

    private Context context;
    private View contentView;

    public GrammarFooterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With a null root, the layout's own root params are dropped, so the params given to
        // addView below set its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_grammar_footer, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(contentView, lp);
    }

    public GrammarFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GrammarFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


}
