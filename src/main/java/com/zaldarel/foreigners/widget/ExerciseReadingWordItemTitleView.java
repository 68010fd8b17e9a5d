/*
 * A fixed title row: it inflates its layout once and has no setters, so it displays whatever that
 * layout contains.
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

public class ExerciseReadingWordItemTitleView extends RelativeLayout {
    private Context context;
    private View itemView;

    public ExerciseReadingWordItemTitleView(Context context) {
        super(context);
        initView(context);
    }

    public ExerciseReadingWordItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExerciseReadingWordItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by each constructor; the layout is inflated without a parent and added so it fills
     * this view in both directions.
     */
    private void initView(Context context) {
        this.context = context;

        itemView = LayoutInflater.from(context).inflate(R.layout.item_exercise_reading_word_title, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(itemView, params);
    }
}
