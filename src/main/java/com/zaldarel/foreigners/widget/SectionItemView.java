/*
 * Drives one section tile showing a number, a status title, a lock overlay, a progress bar and a
 * "learned/total" counter. Callers pass a SectionTable to bind. When animate is false or the tile
 * holds a different section number, every widget is set at once; otherwise the stored copy is
 * compared with the new model and the change is animated. Leaving status 0 fills the top bar,
 * bounces the number and shows the learning look, then a rise in the learn count runs the bar and
 * the counter. The cloned section is the state every method reads, and setClickListener only takes
 * effect at the next state update.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.util.ProgressBarAnimation;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.AnimUtils;

public class SectionItemView extends RelativeLayout {
    private SectionProgressView topProgress;
    private TextView numText;
    private RelativeLayout rootLayout;
    private TextView nameText;
    private ProgressBar progressBar;
    private StrokeGradientTextView progressNumText;
    private ProgressBar lightBar;
    private View maskView;
    private ImageView lockIcon;
    private TextView notLearnText;
    private SectionTable section;
    private View itemView;
    private Context context;
    /**
     * Pixel value of baseWidth, passed as the width to every top progress call.
     */
    private int widthPx;
    private View.OnClickListener clickListener;
    private ProgressBarAnimation progressAnimation;

    private final int baseWidth = 90;

    public SectionItemView(Context context) {
        super(context);
        init(context);
    }

    public SectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout params are supplied when it is added below.
        itemView = LayoutInflater.from(context).inflate(R.layout.view_section_item, null);

        widthPx = DensityUtil.dpToPx(context, baseWidth);

        topProgress = (SectionProgressView) itemView.findViewById(R.id.section_progress_top);
        numText = (TextView) itemView.findViewById(R.id.section_num);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.section_item_root);
        nameText = (TextView) itemView.findViewById(R.id.section_name);
        progressBar = (ProgressBar) itemView.findViewById(R.id.section_progress);
        progressNumText = (StrokeGradientTextView) itemView.findViewById(R.id.section_progress_num);
        lightBar = (ProgressBar) itemView.findViewById(R.id.section_light);
        maskView = itemView.findViewById(R.id.section_mask);
        lockIcon = (ImageView) itemView.findViewById(R.id.section_lock);
        notLearnText = (TextView) itemView.findViewById(R.id.section_not_learn);
        notLearnText.setVisibility(GONE);
        progressAnimation = new ProgressBarAnimation(progressBar);
        // 200 ms matches the counter animator in animateCount, so the bar and the number finish
        // together.
        progressAnimation.setAnimationDuration(200L);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, params);
    }

    /**
     * Runs before bind replaces this.section, so this.section still holds the previous state to
     * compare against.
     */
    private void animateUpdate(SectionTable nextSection) {
        long delay = 0;
        // 未学习的情况，需要同步更新
        if (this.section.status == 0 && nextSection.status != 0) {
            topProgress.setProgressAnimated(widthPx, 100, true);
            // The unlock look appears 200 ms after the top bar starts. The delay of 400 then holds
            // back the learn animation, so status 0→1 with learn 0→3 fills the bar at 0 ms,
            // bounces at 200 ms and counts at 400 ms.
            numText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bounceNumber();
                    updateState(1);
                }
            }, 200);
            delay = 400;
        }
        int nextLearnCount = nextSection.learn;
        int learnCount = this.section.learn;
        // Only an increase is animated; an equal or lower count leaves the bar and counter showing
        // the old values.
        if (nextLearnCount > learnCount) {
            // Copied into finals because the runnable runs after this.section has been replaced by
            // the new clone.
            final int oldLearn = learnCount;
            final int diff = nextLearnCount - learnCount;
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateLearn(oldLearn, diff);
                }
            }, delay);
        }
    }

    private void animateCount(int from, int learnCount) {
        // Steps from `from` to from+learnCount over 200 ms, writing "value/total" on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{from, from + learnCount});
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                progressNumText.setContent(curValue + "/" + section.total);
                // By this time section is the new clone. For example, from 8 with learnCount 2 and
                // total 10, the frame showing 10 switches the tile to completed.
                if (curValue == section.total) {
                    setStatus(2);
                }
            }
        });
        valueAnimator.start();
    }

    private void animateProgress(int from, int value) {
        // Stops a running bar animation before the shared instance is given a new range.
        if (progressAnimation != null) {
            progressAnimation.cancel();
        }
        progressAnimation.setProgressRange(from, value);
        progressBar.startAnimation(progressAnimation);
    }

    private int toPercent(int learn) {
        // Truncates toward zero, so learn 1 of total 3 gives 33.
        return (int) (((double) learn / (double) section.total) * 100);
    }

    /**
     * 0 is locked, 1 is learning and 2 is completed. Any other value leaves the widgets alone but
     * still clears the title, sets the colour and re-attaches the listeners.
     */
    private void updateState(int status) {
        String title = "";
        switch (status) {
            case 0:
                rootLayout.setSelected(false);
                numText.setSelected(false);
                lightBar.setVisibility(GONE);
                maskView.setVisibility(VISIBLE);
                lockIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                progressNumText.setVisibility(GONE);
                title = "未学习";
                break;
            case 1:
                rootLayout.setSelected(true);
                numText.setSelected(true);
                lightBar.setVisibility(VISIBLE);
                maskView.setVisibility(GONE);
                lockIcon.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                progressNumText.setVisibility(VISIBLE);
                title = "学习中";
                break;
            case 2:
                // The completed title includes spell_count.
                title = "已完成" + this.section.spell_count + "次";
                rootLayout.setSelected(false);
                numText.setSelected(true);
                lightBar.setVisibility(GONE);
                maskView.setVisibility(GONE);
                lockIcon.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                progressNumText.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
        nameText.setText(title);
        // Only status 0 gets the grey text; every higher status is black.
        if (status > 0) {
            nameText.setTextColor(Color.parseColor("#000000"));
        } else {
            nameText.setTextColor(Color.parseColor("#888888"));
        }
        setRootClickListener(status);
    }

    /**
     * Jumps straight to 0 or 100 with no animation. animateUpdate uses the animated setter
     * instead.
     */
    private void updateTopProgress(int status) {
        if (status == 0) {
            topProgress.setProgress(widthPx, 0);
        } else {
            topProgress.setProgress(widthPx, 100);
        }
    }

    private void setRootClickListener(int status) {
        // A locked tile drops both listeners, so it neither clicks nor gives press sound or
        // scaling.
        if (status == 0) {
            rootLayout.setOnClickListener(null);
            rootLayout.setOnTouchListener(null);
        } else {
            rootLayout.setOnClickListener(clickListener);
            // A fresh touch listener is attached on each non-zero update and uses the
            // clickListener current at that moment.
            rootLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                        AnimUtils.pressDown(v);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        AnimUtils.pressUp(v);
                    }
                    // Returning false lets the event reach the click listener after the press
                    // feedback.
                    return false;
                }
            });
        }
    }

    public void bind(SectionTable model, boolean animate) {
        // The tag always gets the caller's model, even on the animated path.
        rootLayout.setTag(model);
        // A tile showing a new section number, or one never bound, is always drawn without
        // animation.
        if (!animate || this.section == null || this.section.number != model.number) {
            // The clone becomes the baseline for the next animated bind.
            this.section = model.clone();
            updateTopProgress(model.status);
            updateState(model.status);
            numText.setText(model.number + "");
            // A max of 100 matches the percentages from toPercent.
            progressBar.setMax(100);
            progressBar.setProgress(toPercent(this.section.learn));
            progressNumText.setContent(model.learn + "/" + model.total);
            if (this.section.not_learn) {
                notLearnText.setVisibility(VISIBLE);
            } else {
                notLearnText.setVisibility(GONE);
            }
        } else {
            // Must run before the assignment below, since animateUpdate reads the old learn and
            // status from this.section.
            animateUpdate(model);
            this.section = model.clone();
        }
    }

    /**
     * Plays the increase sound, then runs the bar (as percentages) and the counter (as raw counts)
     * over the same range.
     */
    public void animateLearn(int from, int learnCount) {
        SoundPlayer.getInstance().play(SoundPlayer.CHAPTER_PROGRESS_INCREASE);
        animateProgress(toPercent(from), toPercent(from+learnCount));
        animateCount(from, learnCount);
    }

    public void bounceNumber() {
        SoundPlayer.getInstance().play(SoundPlayer.CHAPTER_STATUS);
        // Scales the number to 1.4 and back over 200 ms, on each axis separately.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(numText, "scaleX", 1f, 1.4f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(numText, "scaleY", 1f, 1.4f, 1f);
        scaleX.setDuration(200);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY.setDuration(200);
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleX.start();
        scaleY.start();
    }

    public void setStatus(int status) {
        // Written into the stored clone, so a later animated bind compares against this status.
        this.section.status = status;
        updateState(status);
    }

    /**
     * Stored only; it is attached when updateState next runs with a non-zero status.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
