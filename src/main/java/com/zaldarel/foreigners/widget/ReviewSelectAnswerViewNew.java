/*
 * Shows up to three answer rows for a review multiple-choice question and reports the outcome.
 * bindAnswers fills the rows, records the indexes of wrong answers in shuffled order and sets
 * allCorrect true. Rows stay non-clickable until enableItemsAfterAnimation switches them on. A tap
 * must pass the disabled check and a 1-second throttle, then the row id maps to an index for
 * onItemSelected. A correct pick styles the row, animates it, and calls onComplete after 300 ms
 * with allCorrect. A wrong pick clears allCorrect, styles and shakes the row, and calls onError.
 * revealNextWrongAnswer fades the remaining wrong rows one per call.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.VibratorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 复习题选择题
 */

public class ReviewSelectAnswerViewNew extends LinearLayout {

    private Context context;
    /**
     * Index i refers to the same row in itemLayouts, answerTexts, rightIcons and errorIcons.
     */
    private ArrayList<SelectAnswer> answers = new ArrayList<>();
    private boolean rightSoundGood;
    /**
     * Holds the time in milliseconds of the last tap that passed the throttle. Setting it to the
     * current time blocks taps for the next second.
     */
    private long lastClickTime = 0;
    private boolean report = false;
    private List<RelativeLayout> itemLayouts = new ArrayList<>();
    private List<TextView> answerTexts = new ArrayList<>();
    private List<ImageView> rightIcons = new ArrayList<>();
    private List<ImageView> errorIcons = new ArrayList<>();
    private ReviewSelectAnswerViewNew.SelectAnswerListener selectListener;
    /**
     * When true, a tap locks only the tapped row, so the other rows can still be tried after a
     * wrong pick. When false, every row locks on any tap.
     */
    private boolean continuousClick;
    private ReviewSelectAnswerViewNew.ItemClickListener itemClickListener;
    /**
     * Set true by bindAnswers and cleared by any wrong pick or by clearAllCorrect; onComplete
     * reports this value.
     */
    private boolean allCorrect;
    /**
     * Row indexes of the wrong answers, shuffled. An entry is dropped when that row is picked or
     * revealed, and the whole list is cleared on a correct pick. The list is null until
     * bindAnswers runs.
     */
    private List<Integer> wrongIndexes;
    private int maxWidth;
    /**
     * When set, the row listener returns before the throttle, so ignored taps do not update
     * lastClickTime.
     */
    private boolean disabled;
    private boolean showErrorAnim = true;

    public void setShowErrorAnmi(boolean showerroranmi) {
        this.showErrorAnim = showerroranmi;
    }

    public void setRightSoundGood(boolean soundGood) {
        rightSoundGood = soundGood;
    }

    /**
     * A tap counts only if more than 1000 ms have passed since the last accepted one. With
     * lastClickTime 5000, a tap at 5800 gives 800 and is rejected, leaving the time at 5000. A tap
     * at 6001 gives 1001 and is accepted, recording 6001. A gap of exactly 1000 is rejected.
     */
    private boolean isTooFrequent() {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    private void fadeOutView(View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        alphaAnimator.setDuration(1000);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.start();
    }

    private void shakeView(View view) {
        if (!showErrorAnim){
            return;
        }
        // The offsets in pixels shrink and alternate in direction, ending at 0 so the row comes
        // back to its place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, 31, -23, 17, -12, 9, -7, 5, -3, 1, 0);
        animator.setDuration(900);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * The tapped row pulses down to 0.8 scale and back. Every other visible row becomes
     * non-clickable and fades out. Rows already at alpha 0, such as those hidden by
     * revealNextWrongAnswer, are skipped, because an animation starting at 1 would make them flash
     * back.
     */
    private void animateSelected(int index) {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < itemLayouts.size(); i++) {
            if (i == index) {
                animators.add(ObjectAnimator.ofFloat(itemLayouts.get(i), "scaleX", 1f, 0.8f, 1f));
                animators.add(ObjectAnimator.ofFloat(itemLayouts.get(i), "scaleY", 1f, 0.8f, 1f));
            } else {
                if (itemLayouts.get(i).getAlpha() == 0f) {
                    continue;
                }
                itemLayouts.get(i).setClickable(false);
                animators.add(ObjectAnimator.ofFloat(itemLayouts.get(i), "alpha", 1f, 0f));
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public void setDisable(boolean disabled) {
        this.disabled = disabled;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    /**
     * Maps the three row ids to indexes 0, 1 and 2; taps on any other view do nothing.
     */
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (disabled) {
                return;
            }
            if (isTooFrequent()) {
                return;
            }
            switch (view.getId()) {
                case R.id.ll_review_select_item_1:
                    onItemSelected(0);
                    break;
                case R.id.ll_review_select_item_2:
                    onItemSelected(1);
                    break;
                case R.id.ll_review_select_item_3:
                    onItemSelected(2);
                    break;

            }
        }
    };

    /**
     * Takes the head of the shuffled list, so hints come in random order. For example, wrong rows
     * 0 and 2 shuffled to [2, 0] fade row 2 on the first call and row 0 on the second, and the
     * third call returns false. A true result means a row has started fading and is no longer
     * clickable.
     */
    public boolean revealNextWrongAnswer() {
        if (wrongIndexes.size() > 0) {
            int index = wrongIndexes.remove(0);
            if (index < itemLayouts.size()) {
                itemLayouts.get(index).setClickable(false);
                fadeOutView(itemLayouts.get(index));
                return true;
            }
        }
        return false;
    }

    public void enableItemsAfterAnimation() {
        // An alpha animation from 1 to 1 on row 0 serves only as a 300 ms timer, and it also holds
        // that row fully opaque while it runs. The listener is added after start and still
        // receives the end callback, because that callback fires on a later frame.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(itemLayouts.get(0), "alpha", 1.0f, 1.0f);
        alpha.setDuration(300);
        alpha.start();
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only rows that have a bound answer become clickable, so with two answers the
                // third row stays locked.
                for (int i = 0; i < itemLayouts.size() && i < answers.size(); i++) {
                    itemLayouts.get(i).setClickable(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public ReviewSelectAnswerViewNew(Context context) {
        super(context);
        init(context);
    }

    /**
     * bindAnswers does not change alpha, so rows faded by earlier picks or hints stay invisible
     * until this is called.
     */
    public void resetAlpha() {
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).setAlpha(1f);
        }
    }

    public ReviewSelectAnswerViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ReviewSelectAnswerViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        maxWidth = DensityUtil.dpToPx(context, 240.0F);
        // The touch listener consumes every touch that reaches the root without a row handling it,
        // so those touches do not pass on to this view's parents.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_review_select_new, null);
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        addView(rootView);

        // Each list is filled in row order 1, 2, 3, so list position matches the index the click
        // listener passes.
        itemLayouts.add((RelativeLayout) findViewById(R.id.ll_review_select_item_1));
        itemLayouts.add((RelativeLayout) findViewById(R.id.ll_review_select_item_2));
        itemLayouts.add((RelativeLayout) findViewById(R.id.ll_review_select_item_3));

        answerTexts.add((TextView) findViewById(R.id.tv_review_select_item_1));
        answerTexts.add((TextView) findViewById(R.id.tv_review_select_item_2));
        answerTexts.add((TextView) findViewById(R.id.tv_review_select_item_3));

        rightIcons.add((ImageView) findViewById(R.id.review_select_item_right_1));
        rightIcons.add((ImageView) findViewById(R.id.review_select_item_right_2));
        rightIcons.add((ImageView) findViewById(R.id.review_select_item_right_3));

        errorIcons.add((ImageView) findViewById(R.id.review_select_item_error_1));
        errorIcons.add((ImageView) findViewById(R.id.review_select_item_error_2));
        errorIcons.add((ImageView) findViewById(R.id.review_select_item_error_3));
    }

    // The result reported is the allCorrect field as it stands when the delay ends.
    public void notifyCompleteDelayed(boolean correct) {
        // The Handler is bound to the calling thread's looper. The 300 ms delay is longer than the
        // 250 ms selection animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectListener != null) {
                    selectListener.onComplete(allCorrect);
                }
            }
        }, 300);
    }

    public void onItemSelected(int index) {
        // Rows are locked before the answer is judged, so the row listener ignores later taps on
        // the same row.
        if (!continuousClick) {
            for (RelativeLayout itemLayout : itemLayouts) {
                itemLayout.setClickable(false);
            }
        } else {
            itemLayouts.get(index).setClickable(false);
        }
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick();
        }

        // Clearing the wrong indexes makes any later revealNextWrongAnswer call return false.
        if (answers.get(index).isRight) {
            wrongIndexes.clear();
            if (rightSoundGood) {
                SoundPlayer.getInstance().play(SoundPlayer.GOOD);
            } else {
                SoundPlayer.getInstance().play(SoundPlayer.ANSWER_CORRECT);
            }
            itemLayouts.get(index).setBackground(getResources().getDrawable(R.drawable.review_select_item_right_bg_new));
            rightIcons.get(index).setVisibility(VISIBLE);
            answerTexts.get(index).setTextColor(getResources().getColor(R.color.review_select_right_text_color));
            animateSelected(index);
            notifyCompleteDelayed(allCorrect);

        } else {
            // Boxing the index makes remove drop the matching value rather than the element at
            // that position, so a row picked wrongly is no longer offered as a hint.
            allCorrect = false;
            //wrong answer
            wrongIndexes.remove(Integer.valueOf(index));
            //震动反馈
            long[] pattern = {0, 10, 100, 10};
            VibratorUtils.vibratePattern(context, pattern, -1);

            SoundPlayer.getInstance().play(SoundPlayer.ANSWER_WRONG);
            itemLayouts.get(index).setBackground(getResources().getDrawable(R.drawable.review_select_item_error_bg_new));
            errorIcons.get(index).setVisibility(VISIBLE);
            answerTexts.get(index).setTextColor(getResources().getColor(R.color.review_select_right_text_color));

            // The tag comes from bindAnswers' tagAnswers. With tag "apple" and text "x", the row
            // shows "apple = x" and onError receives "apple&x", built from the text read before
            // the change. With no tag, onError receives "null&x".
            String tag = (String) answerTexts.get(index).getTag();
            String text = answerTexts.get(index).getText().toString();
            if (!TextUtils.isEmpty(tag)) {
                answerTexts.get(index).setText(tag + " = " + text);
            }
            shakeView(itemLayouts.get(index));
            if (this.selectListener != null) {
                this.selectListener.onError(tag + "&" + text);
            }
        }

    }

    /**
     * After this call, the next onComplete reports false even if no wrong pick happened.
     */
    public void clearAllCorrect() {
        allCorrect = false;
    }


    /**
     * Expects at most three answers, one per row. tagAnswers is matched by position, and a null or
     * shorter list leaves the tags already on the remaining rows. Every bound row is reset to
     * normal colour and background, with both icons hidden, and is left non-clickable.
     */
    public void bindAnswers(ArrayList<SelectAnswer> n, ArrayList<SelectAnswer> tagAnswers) {
        answers.clear();
        answers.addAll(n);
        wrongIndexes = new ArrayList<>();
        allCorrect = true;
        if (answers != null && answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {

                SelectAnswer a = answers.get(i);
                SelectAnswer tagSelectAnswer = null;
                if (tagAnswers != null && tagAnswers.size() > i) {
                    tagSelectAnswer = tagAnswers.get(i);
                }
                if (tagSelectAnswer != null) {
                    answerTexts.get(i).setTag(tagSelectAnswer.answer);
                }
                if (!a.isRight) {
                    wrongIndexes.add(i);
                }
                answerTexts.get(i).setTextColor(getResources().getColor(R.color.review_select_normal_text_color));
                answerTexts.get(i).setText(a.answer);
                itemLayouts.get(i).setClickable(false);
                itemLayouts.get(i).setBackground(getResources().getDrawable(R.drawable.review_select_item_bg_selector_new));
                itemLayouts.get(i).setOnClickListener(itemOnClickListener);
                rightIcons.get(i).setVisibility(View.INVISIBLE);
                errorIcons.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // Shuffling sets the random order in which revealNextWrongAnswer hides wrong rows.
        Collections.shuffle(wrongIndexes);
    }

    public void setContinuousClick(boolean continuousClick) {
        this.continuousClick = continuousClick;
    }

    public void setItemClickListener(ReviewSelectAnswerViewNew.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setmSelectAnswerListener(ReviewSelectAnswerViewNew.SelectAnswerListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Binds answers without any tags, so onError content starts with whatever tag each row already
     * holds.
     */
    public void setmSelectAnswers(ArrayList<SelectAnswer> mSelectAnswers) {
        bindAnswers(mSelectAnswers, null);
    }

    /**
     * onComplete fires 300 ms after a correct pick, carrying allCorrect. onError fires on every
     * wrong pick, carrying "tag&text".
     */
    public interface SelectAnswerListener {
        void onComplete(boolean correct);

        void onError(String content);
    }

    /**
     * Called on every tap that passes the disabled check and the throttle, before the answer is
     * judged.
     */
    public interface ItemClickListener {
        void onItemClick();
    }
}
