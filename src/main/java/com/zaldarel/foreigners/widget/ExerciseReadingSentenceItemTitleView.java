/*
 * A list title row that inflates a single-text layout, fills this view in both directions, and
 * lets setTitleContent change the displayed text.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class ExerciseReadingSentenceItemTitleView extends RelativeLayout {
    private Context context;
    private View itemView;
    private TextView titleText;

    public ExerciseReadingSentenceItemTitleView(Context context) {
        super(context);
        initView(context);
    }

    public ExerciseReadingSentenceItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExerciseReadingSentenceItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, so titleText is ready before setTitleContent; the layout is
     * inflated without a parent and added at full width and height.
     */
    private void initView(Context context) {
        this.context = context;

        itemView = LayoutInflater.from(context).inflate(R.layout.item_exercise_reading_sentence_title, null);

        titleText = (TextView)itemView.findViewById(R.id.title_content);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(itemView, params);
    }

    /**
     * Passes the string straight to the text view; a null shows empty text.
     */
    public void setTitleContent(String title) {
        titleText.setText(title);
    }
}
