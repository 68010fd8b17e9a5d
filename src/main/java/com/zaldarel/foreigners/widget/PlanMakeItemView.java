/*
 * Row for one plan step that runs a timed reveal. The text starts faded with no indicator.
 * playLoadAnimation waits delay ms, makes the text opaque and shows a spinner, then after duration
 * more ms swaps the spinner for a completion icon.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class PlanMakeItemView extends RelativeLayout {
    private Context context;
    private View rootView;
    ProgressBar loadProgress;
    private ImageView loadComplete;
    private TextView planContent;

    public PlanMakeItemView(Context context) {
        super(context);
        initView(context);
    }

    public PlanMakeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlanMakeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.item_plan_make, null);
        this.loadProgress = (ProgressBar) this.rootView.findViewById(R.id.load_progress);
        this.loadComplete = (ImageView) this.rootView.findViewById(R.id.load_complete);
        this.planContent = (TextView) this.rootView.findViewById(R.id.plan_content);
        // 30% opacity until playLoadAnimation's first step runs.
        this.planContent.setAlpha(0.3f);
        this.loadProgress.setVisibility(View.GONE);
        this.loadComplete.setVisibility(View.GONE);
        addView(this.rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Both steps are posted to rootView's message queue, the second from inside the first, so the
     * icon appears delay + duration ms after the call; e.g. 300 and 800 give 1100 ms.
     */
    public void playLoadAnimation(final long delay, final long duration) {
        this.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlanMakeItemView.this.planContent.setAlpha(1.0f);
                PlanMakeItemView.this.loadProgress.setVisibility(View.VISIBLE);
                PlanMakeItemView.this.rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlanMakeItemView.this.loadProgress.setVisibility(View.GONE);
                        PlanMakeItemView.this.loadComplete.setVisibility(View.VISIBLE);
                    }
                }, duration);
            }
        }, delay);
    }

    /**
     * Changes only the text; the alpha and the indicators are left as they are.
     */
    public void setPlanInfo(String planInfo) {
        this.planContent.setText(planInfo);
    }
}
