/*
 * Inflates a fixed layout and adds it as this view's only child, full width and as tall as its
 * content. All three constructors lead to the same setup, and the view keeps no other state.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

public class WordSentenceMoreView extends RelativeLayout{

    private Context context;

    private View contentView;

    public WordSentenceMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WordSentenceMoreView(Context context) {
        super(context);

        initView(context);
    }

    public WordSentenceMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        this.context = context;

        // Inflating with a null parent drops the layout root's own layout_ attributes, so width
        // and height are given explicitly when the content is added below.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_word_sentence_more, null);
        LinearLayout.LayoutParams contentViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView,contentViewLP);
    }
}
