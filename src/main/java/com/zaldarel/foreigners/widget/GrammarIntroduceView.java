/*
 * Wraps the item_grammar_introduce layout in this LinearLayout and passes a string to its
 * introduce TextView.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class GrammarIntroduceView extends LinearLayout {

    private Context context;
    private View itemView;

    private TextView introduceText;

    public GrammarIntroduceView(Context context) {
        super(context);
        initView(context);
    }

    public GrammarIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GrammarIntroduceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with a null parent drops the layout root's own layout_ attributes. The
        // wrap_content params below replace them.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_grammar_introduce, null);
        introduceText = itemView.findViewById(R.id.introduce);

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * Replaces the text shown in the inflated introduce TextView.
     */
    public void setIntroduce(String introduce) {
        introduceText.setText(introduce);
    }
}
