/*
 * Wraps an inflated title row for the study-complete list, sized to fill this layout. Its re-study
 * button forwards taps to an optional listener. Its error-words button keeps the visibility the
 * layout gives it until showErrorWordsButton makes it visible and attaches a handler.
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

public class StudyCompleteItemTitleView extends RelativeLayout {

    private Context context;
    private View inflatedView;

    private TextView previewErrorWords;
    private TextView reStudyButton;

    /**
     * Null until setmActionClickListener is called; taps on the re-study button are ignored while
     * it is null.
     */
    private OnActionClickListener actionClickListener;

    public StudyCompleteItemTitleView(Context context) {
        super(context);
        initViews(context);
    }

    public StudyCompleteItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StudyCompleteItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflatedView = LayoutInflater.from(context).inflate(R.layout.item_study_complete_title, null);
        previewErrorWords = inflatedView.findViewById(R.id.preview_error_words);
        reStudyButton = inflatedView.findViewById(R.id.re_study);
        reStudyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    actionClickListener.onActionClick();
                }
            }
        });
        // MATCH_PARENT in both directions, so the inflated row takes whatever size this view is
        // given.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(inflatedView, layoutParams);
    }

    /**
     * Makes the error-words entry visible and hands its taps straight to the given listener,
     * unlike the re-study button, which goes through OnActionClickListener.
     */
    public void showErrorWordsButton(OnClickListener listener) {
        previewErrorWords.setVisibility(VISIBLE);
        previewErrorWords.setOnClickListener(listener);
    }


    public interface OnActionClickListener {
        void onActionClick();
    }

    public void setmActionClickListener(OnActionClickListener listener) {
        this.actionClickListener = listener;
    }
}
