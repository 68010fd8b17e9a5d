/*
 * A RelativeLayout that inflates item_grammar_header into itself from all three constructors and
 * fills its own bounds with it. setTotalNum writes the question count into the total_num text.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class GrammarHeaderView extends RelativeLayout {
    private Context context;
    private View rootView;
    private TextView totalNumView;

    public GrammarHeaderView(Context context) {
        super(context);
        init(context);
    }

    public GrammarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GrammarHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent and then added, so the layout params come from the code below
        // rather than from the XML root.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.item_grammar_header, null);
        this.totalNumView = (TextView) rootView.findViewById(R.id.total_num);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(rootView, rlp);
    }

    /**
     * Wraps the count in the Chinese "total N questions" phrase, so 12 gives "共12题".
     */
    public void setTotalNum(int num) {
        totalNumView.setText("共" + num + "题");
    }
}
