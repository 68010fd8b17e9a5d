/*
 * Footer row for the completion list: it inflates a fixed layout, adds it at full width with
 * wrap-content height, and holds no data or behaviour of its own. All three constructors run the
 * same initView, so the view looks the same whether it is built in code or from XML.
 */
package com.zaldarel.foreigners.module.listenerspell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

public class ListenerSpellCompleteFooterView extends RelativeLayout {
    private Context context;
    private View rootView;

    public ListenerSpellCompleteFooterView(Context context) {
        super(context);
        initView(context);
    }

    public ListenerSpellCompleteFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListenerSpellCompleteFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_listener_spell_complete_footer, null);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, lparams);
    }
}
