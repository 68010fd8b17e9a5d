/*
 * A footer row for a completed item, inflated from a layout that holds an unfold button, a divider
 * and a re-exercise button. Clicks go to a FooterActionCallback set through setmUnFoldInterface,
 * and until one is set both buttons do nothing. Pressing unfold first hides the divider and the
 * unfold button through setUnfold(true), then notifies the callback.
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

public class CompleteItemFooterView extends RelativeLayout {

    private Context mContext;

    private View footerView;
    private View divider;
    private TextView unfoldView;
    private TextView reExerciseView;

    /**
     * Mirrors the value last passed to setUnfold.
     */
    private boolean unfolded;

    private FooterActionCallback callback;

    public CompleteItemFooterView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        mContext = context;

        footerView = LayoutInflater.from(context).inflate(R.layout.item_complete_footer, null);
        divider = footerView.findViewById(R.id.line);
        unfoldView = footerView.findViewById(R.id.unfold);
        unfoldView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the click is ignored and the footer stays folded.
                if(callback != null)
                {
                    // The controls are hidden before the callback runs, so the callback sees the
                    // footer already unfolded.
                    setUnfold(true);
                    callback.onUnfold();
                }
            }
        });
        reExerciseView = footerView.findViewById(R.id.re_exercise);
        reExerciseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null)
                {
                    callback.onReExercise();
                }
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(footerView, lp);
    }

    /**
     * Passing true hides the divider and the unfold button, and passing false shows both again.
     * The re-exercise button is never touched, so calling this with false restores the folded
     * look.
     */
    public void setUnfold(boolean isUnfold)
    {
        unfolded = isUnfold;
        if(isUnfold)
        {
            divider.setVisibility(GONE);
            unfoldView.setVisibility(GONE);
        }else {
            divider.setVisibility(VISIBLE);
            unfoldView.setVisibility(VISIBLE);
        }
    }

    public void setmUnFoldInterface(FooterActionCallback callback)
    {
        this.callback = callback;
    }

    public CompleteItemFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompleteItemFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Implemented by whoever owns the footer. onUnfold fires after the footer has hidden its
     * unfold controls, and onReExercise fires on each re-exercise click.
     */
    interface FooterActionCallback{
        void onUnfold();
        void onReExercise();
    }

}
