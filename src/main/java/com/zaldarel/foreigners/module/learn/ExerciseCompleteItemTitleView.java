/*
 * Title row that inflates its layout to fill itself. Its only behavior is setErrorWordsListener,
 * which makes the error-words view visible and attaches the given click listener to it.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class ExerciseCompleteItemTitleView extends RelativeLayout {
    private Context context;
    private View contentView;
    private TextView errorWordsView;

    public ExerciseCompleteItemTitleView(Context context) {
        super(context);
        initView(context);
    }

    public ExerciseCompleteItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExerciseCompleteItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Null parent on inflate, so the match-parent params passed to addView below decide the
        // content's size.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_exercise_complete_title, null);

        errorWordsView = contentView.findViewById(R.id.preview_error_words);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(contentView, params);
    }

    /**
     * Showing the view and wiring its click happen together, so the view's visibility changes only
     * through this call.
     */
    public void setErrorWordsListener(OnClickListener listener) {
        errorWordsView.setVisibility(VISIBLE);
        errorWordsView.setOnClickListener(listener);
    }
}
