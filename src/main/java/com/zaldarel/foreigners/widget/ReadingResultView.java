/*
 * Shows a reading score as an overlay card. setScore fills in the card's text, colors and icon,
 * and decides whether the confirm and close buttons appear. show fades in the background while the
 * card drops in from above. hide reverses this and sets the view to GONE when its animation ends.
 * Both buttons call hide, and the confirm button first calls the listener set through
 * setBtnClickListener. show cancels a running hide so the two animations never work on the same
 * views at once; setScore only changes content, so it can run before or after show.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 朗读-测试结果提示View
 */
public class ReadingResultView extends RelativeLayout {

    private View layoutView;
    private View bgView;
    private RelativeLayout resultLayout;
    private LinearLayout contentLayout;
    private StrokeGradientTextView titleView;
    private ImageView iconView;
    private StrokeGradientTextView scoreView;
    private StrokeGradientTextView scoreUnitView;
    private StrokeGradientTextView contentView;
    private RelativeLayout btnLayout;
    private ImageView closeView;

    private Context context;
    private int score;
    private ConfirmListener confirmListener;
    /**
     * The last animation started by hide, kept so show can cancel it; show never stores its own
     * set here.
     */
    private AnimatorSet hideAnimator;

    public ReadingResultView(Context context) {
        super(context);
        init(context);
    }

    public ReadingResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReadingResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's own layout params are dropped; the MATCH_PARENT
        // params added below make the layout fill this view.
        layoutView = LayoutInflater.from(context).inflate(R.layout.view_reading_result, null);
        bgView = layoutView.findViewById(R.id.result_bg);
        resultLayout = (RelativeLayout) layoutView.findViewById(R.id.result_layout);
        contentLayout = (LinearLayout) layoutView.findViewById(R.id.content_layout);
        titleView = (StrokeGradientTextView) layoutView.findViewById(R.id.result_title);
        iconView = (ImageView) layoutView.findViewById(R.id.result_icon);
        scoreView = (StrokeGradientTextView) layoutView.findViewById(R.id.result_score);
        scoreUnitView = (StrokeGradientTextView) layoutView.findViewById(R.id.result_score_unit);
        contentView = (StrokeGradientTextView) layoutView.findViewById(R.id.result_content);
        btnLayout = (RelativeLayout) layoutView.findViewById(R.id.btn);
        closeView = (ImageView) layoutView.findViewById(R.id.close);

        // Both buttons stay hidden until setScore is called with a passing score.
        btnLayout.setVisibility(GONE);
        closeView.setVisibility(GONE);
        btnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A03");
                // The listener is optional; hide runs whether or not one is set.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                hide();
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        addView(layoutView, params);
    }

    public void show() {
        // Cancelling an Animator also fires onAnimationEnd, so a pending hide sets GONE at this
        // point; setVisibility(VISIBLE) must come after this call or the view would stay hidden.
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        setVisibility(VISIBLE);
        // Starting values are set before the animators start, so the first frame does not show the
        // card at its resting place with a solid background.
        bgView.setAlpha(0);
        resultLayout.setTranslationY(-1500);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAn = ObjectAnimator.ofFloat(bgView, "alpha", 0, 1);
        alphaAn.setDuration(300);
        // The card starts 1500 px above its resting place; the overshoot interpolator carries it
        // past 0 and back, so it settles with a small bounce.
        ObjectAnimator transAn = ObjectAnimator.ofFloat(resultLayout, "translationY", -1500, 0);
        transAn.setInterpolator(new OvershootInterpolator(1.5f));
        transAn.setDuration(450);

        animatorSet.playTogether(alphaAn, transAn);
        animatorSet.start();
    }

    public void hide() {
        // A view that is not visible has nothing to animate out, so no animator is built.
        if (getVisibility() != VISIBLE) {
            return;
        }

        int[] location = new int[2];
        resultLayout.getLocationInWindow(location);
        // The card moves down by its top's window y plus its height; for example, a top at 400 and
        // a height of 600 give a shift of 1000 px.
        float transDelta = location[1] + resultLayout.getHeight();

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAn = ObjectAnimator.ofFloat(bgView, "alpha", 1, 0);
        alphaAn.setDuration(300);
        // The background starts fading 150 ms after the card begins to leave, so both animations
        // end together at 450 ms.
        alphaAn.setStartDelay(150);
        ObjectAnimator transAn = ObjectAnimator.ofFloat(resultLayout, "translationY", 0, transDelta);
        // The anticipate interpolator first pulls the card slightly upward before it falls away.
        transAn.setInterpolator(new AnticipateInterpolator(1.5f));
        transAn.setDuration(450);

        animatorSet.playTogether(alphaAn, transAn);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached both when the set finishes and when it is cancelled, so either way the
                // view ends GONE.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        hideAnimator = animatorSet;
        animatorSet.start();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Stores the callback that the confirm button runs before hiding; passing null removes it.
     */
    public void setBtnClickListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * Picks the message by the first bound the score falls under; for example, 59 gives the first
     * message, 70 the second and 80 the last.
     */
    private String getResultMessage(int score) {
        if (score < 60f) {
            return "标红的发音有待提高";
        } else if (score < 75f) {
            return "优秀，很标准";
        } else if (score < 60f) {
            return "哇，可以和老外交流了";
        } else {
            return "天呐，你是美国出生的么";
        }
    }

    public void setScore(int score) {
        this.score = score;
        // 60 is the pass mark: a pass logs the analytics event, uses the gold colors and shows
        // both buttons; a fail uses the red colors and hides both buttons.
        if (score >= 60) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A02");
            contentLayout.setBackgroundResource(R.drawable.result_right_bg);
            titleView.setContent("优秀！很标准");
            iconView.setBackgroundResource(R.mipmap.reading_result_right);

            scoreView.setGradientColors(Color.parseColor("#FFCF00"), Color.parseColor("#FFAE00"));
            // Stroke widths are given in dp and converted to pixels: 3 dp for the score and 2 dp
            // for its unit.
            scoreView.setStroke(Color.parseColor("#003B60"), DensityUtil.dp2px(context, 3));
            scoreUnitView.setGradientColors(Color.parseColor("#FFCF00"), Color.parseColor("#FFAE00"));
            scoreUnitView.setStroke(Color.parseColor("#003B60"), DensityUtil.dp2px(context, 2));
            scoreUnitView.setContent("分 ");

            btnLayout.setVisibility(VISIBLE);
            closeView.setVisibility(VISIBLE);
        } else {
            contentLayout.setBackgroundResource(R.drawable.result_error_bg);
            titleView.setContent("再接再厉，再来一次");
            iconView.setBackgroundResource(R.mipmap.reading_result_error);

            scoreView.setGradientColors(Color.parseColor("#FD2629"), Color.parseColor("#8E0E05"));
            scoreView.setStroke(Color.parseColor("#5E1721"), DensityUtil.dp2px(context, 3));
            scoreUnitView.setGradientColors(Color.parseColor("#FD2629"), Color.parseColor("#8E0E05"));
            scoreUnitView.setStroke(Color.parseColor("#5E1721"), DensityUtil.dp2px(context, 2));
            scoreUnitView.setContent("分");

            btnLayout.setVisibility(GONE);
            closeView.setVisibility(GONE);
        }
        // The score text and message are set after both branches, so they always match the latest
        // score.
        scoreView.setContent(score + "");
        contentView.setContent(getResultMessage(score));
    }

}
