/*
 * Level-up badge that first shows the old level and then rolls it over to the new one. showLevel
 * puts the old level's number and title in the visible texts and the new level's in the hidden
 * animation texts, then starts a chain. slideInLevel moves the progress bar and level layout in
 * from 54 dp to the right. When it ends, animateProgressTo fills the bar to 100, and when that
 * ends, animateNumberChange scrolls the number and then the title upward. slideOutLevel runs
 * separately on a 2800 ms delay and slides the badge back out.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.LevelTitles;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WordLevelView extends RelativeLayout {

    private View rootView;
    private Context context;

    private ProgressBar progressBar;

    private RelativeLayout levelLayout;
    private RelativeLayout numLayout;

    private TextView numText;
    private TextView desText;
    private TextView numAnimText;
    private TextView desAnimText;

    private int level;

    private final int maxProgress = 100;

    private final int baseSizeDp = 144;

    private int levelSizePx;

    /**
     * Holds only the delayed slide-out, which is what a new showLevel cancels; the slide-in, fill
     * and roll animations are not stored here.
     */
    private AnimatorSet animatorSet = null;

    public WordLevelView(Context context) {
        super(context);

        init(context);
    }

    public WordLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public WordLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

        this.context = context;

        levelSizePx = DensityUtil.dp2px(this.context, baseSizeDp);

        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_word_level, null);

        progressBar = (ProgressBar)rootView.findViewById(R.id.word_level_progress);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(0);

        levelLayout = (RelativeLayout)rootView.findViewById(R.id.word_level_layout);
        numLayout = (RelativeLayout)rootView.findViewById(R.id.word_level_num_layout);
        numText = (TextView)rootView.findViewById(R.id.word_level_num);
        desText = (TextView)rootView.findViewById(R.id.word_level_des);
        numAnimText  = (TextView)rootView.findViewById(R.id.word_level_num_anim);
        desAnimText  = (TextView)rootView.findViewById(R.id.word_level_des_anim);

        // Both start hidden; slideInLevel is what first makes them visible.
        progressBar.setVisibility(GONE);
        levelLayout.setVisibility(GONE);
        numAnimText.setVisibility(INVISIBLE);
        desAnimText.setVisibility(INVISIBLE);

        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, rp);
    }

    /**
     * Restores the state a previous roll leaves behind: the old texts visible and unshifted, the
     * new texts hidden and unshifted.
     */
    private void resetViews() {
        numAnimText.setVisibility(INVISIBLE);
        desAnimText.setVisibility(INVISIBLE);

        numAnimText.setTranslationY(0);
        desAnimText.setTranslationY(0);

        numText.setTranslationY(0);
        desText.setTranslationY(0);

        desText.setVisibility(VISIBLE);
        numText.setVisibility(VISIBLE);
    }

    private void slideOutLevel() {
        int width = DensityUtil.dp2px(this.context, 54);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(progressBar, "translationX", 0, width).setDuration(300),
                ObjectAnimator.ofFloat(levelLayout, "translationX", 0, width).setDuration(300)
        );
        // Timeline after showLevel: slide-in 100–400 ms, bar fill 400–650 ms, number roll 650–850
        // ms, title roll 950–1150 ms, slide-out 2800–3100 ms.
        animatorSet.setStartDelay(2800);
        animatorSet.start();
    }

    private void slideInLevel() {
        int width = DensityUtil.dp2px(this.context, 54);

        // The views are moved to the start offset before they are made visible, so they first
        // appear off to the right rather than at their resting place.
        progressBar.setTranslationX(width);
        levelLayout.setTranslationX(width);

        progressBar.setVisibility(VISIBLE);
        levelLayout.setVisibility(VISIBLE);

        AnimatorSet a = new AnimatorSet();
        a.playTogether(
                ObjectAnimator.ofFloat(progressBar, "translationX", width, 0),
                ObjectAnimator.ofFloat(levelLayout, "translationX", width, 0)
        );
        a.setDuration(300);
        a.setStartDelay(100);

        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The fill starts only after the slide-in ends, from the 0 that showLevel set.
                animateProgressTo(100, 250);
            }
        });

        a.start();
    }

    private void animateProgressTo(int toProgress, int duration) {
        final int max = progressBar.getMax();
        // The target is clamped to the bar's maximum; with a maximum of 100 and a target of 100,
        // the bar fills completely.
        final int progress = toProgress > max ? max : toProgress;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(progressBar.getProgress(),progress);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int p = (Integer) animation.getAnimatedValue();

                progressBar.setProgress(p);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                animateNumberChange();
            }
        });
        valueAnimator.start();
    }

    public void showLevel(int level, int animDelay) {

        resetViews();

        this.level = level;

        // Cancelling stops a pending slide-out from an earlier call from moving the badge away in
        // the middle of this one.
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
            animatorSet = null;
        }

        numText.setTranslationY(0);
        desText.setTranslationY(0);
        // For level 5, the visible texts show "4" with a title for 4 and the hidden texts show "5"
        // with a title for 5; level 1 starts from "0".
        numText.setText((level - 1) + "");
        desText.setText(LevelTitles.randomTitle(level - 1));
        numAnimText.setText(level + "");
        desAnimText.setText(LevelTitles.randomTitle(level));

        progressBar.setProgress(0);
        slideInLevel();
        slideOutLevel();
    }

    public void animateNumberChange() {

        // Over 200 ms the old number moves from 0 to -20 dp while the new one rises from +20 dp to
        // 0.
        int offset = DensityUtil.dp2px(context, 20);

        numAnimText.setTranslationY(offset);
        numAnimText.setVisibility(VISIBLE);

        AnimatorSet a = new AnimatorSet();
        List<Animator> as = new ArrayList<>();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(numText, "translationY", 0, -offset).setDuration(200);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(numAnimText, "translationY", offset, 0).setDuration(200);

        as.add(oa1);
        as.add(oa2);
        a.playTogether(as);
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                int desOffset = DensityUtil.dp2px(context, 12);

                // After the number roll, the old number is hidden and the titles repeat the same
                // move with a 12 dp offset and a 100 ms delay.
                numText.setVisibility(INVISIBLE);

                desAnimText.setTranslationY(desOffset);
                desAnimText.setVisibility(VISIBLE);

                AnimatorSet a = new AnimatorSet();
                a.playTogether(
                        ObjectAnimator.ofFloat(desText, "translationY", 0, -desOffset).setDuration(200),
                        ObjectAnimator.ofFloat(desAnimText, "translationY", desOffset, 0).setDuration(200)
                );
                a.setStartDelay(100);
                a.start();

            }
        });

        a.start();
    }
}
