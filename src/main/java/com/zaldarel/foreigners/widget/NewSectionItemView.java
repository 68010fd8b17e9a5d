/*
 * Displays one section as a numbered ball with a circular progress ring, which turns into a star
 * when the section is finished. When the view is rebound with new data for the same section, it
 * replays the changes as a timed sequence. bind keeps its own clone of the SectionTable, compares
 * the old clone with the incoming data, schedules the visible changes, then stores the new clone.
 * Status 0 hides the ring and disables taps; statuses 1 and 2 attach the listener from
 * setClickListener together with a press sound and scale effect. setClickListener must be called
 * before the status is applied, because the listener is only attached at that moment.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.AnimUtils;

/**
 * Description : 单元下对应小节显示
 */
public class NewSectionItemView extends RelativeLayout {

    private Context context;
    private View rootView;

    private SectionTable section;
    private RelativeLayout itemRoot;
    private CircularProgressView progressView;
    private ImageView ballView;
    private TextView numView;
    private ImageView starView;

    private OnClickListener clickListener;

    public NewSectionItemView(Context context) {
        super(context);
        initViews(context);
    }

    public NewSectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewSectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Same truncated percentage as in ChapterItemView. It reads the stored clone, so a section
     * must already be bound.
     */
    private int percentOf(int number) {
        return (int) ((double) number / section.total * 100);
    }

    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_section_item_new, null);
        itemRoot = (RelativeLayout) rootView.findViewById(R.id.section_item_root);
        progressView = (CircularProgressView) rootView.findViewById(R.id.section_progress);
        ballView = (ImageView) rootView.findViewById(R.id.section_ball);
        numView = (TextView) rootView.findViewById(R.id.section_num);
        starView = (ImageView) rootView.findViewById(R.id.section_star);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Width fills the parent and height wraps the inflated content.
        addView(rootView, layoutParams);
    }

    /**
     * 更新各个状态下的View显示
     */
    private void applyStatus(int status) {
        switch (status) {
            case 0:
                progressView.setVisibility(View.GONE);
                ballView.setBackgroundResource(R.mipmap.section_ball_gray);
                numView.setVisibility(View.VISIBLE);
                starView.setVisibility(View.GONE);
                break;
            case 1:
                progressView.setVisibility(View.VISIBLE);
                ballView.setBackgroundResource(R.mipmap.section_ball_yellow);
                numView.setVisibility(View.VISIBLE);
                starView.setVisibility(View.GONE);
                break;
            case 2:
                progressView.setVisibility(View.GONE);
                ballView.setBackgroundResource(R.mipmap.section_ball_green);
                numView.setVisibility(View.GONE);
                starView.setVisibility(View.VISIBLE);
                break;
        }
        setRootClickListener(status);
    }

    /**
     * Only non-zero statuses are tappable.
     */
    private void setRootClickListener(int status) {
        if (status != 0) {
            itemRoot.setOnClickListener(clickListener);
            itemRoot.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On press down, a click sound plays and the view shrinks; on release or
                    // cancel, it springs back.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                        AnimUtils.pressDown(v);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        AnimUtils.pressUp(v);
                    }
                    // Returning false leaves the gesture unconsumed, so the click listener still
                    // fires.
                    return false;
                }
            });
        } else {
            // Both listeners are removed, so an unstarted section reacts to no touch at all.
            itemRoot.setOnClickListener(null);
            itemRoot.setOnTouchListener(null);
        }
    }

    public void bind(SectionTable section, boolean animate) {
        // The tag holds the caller's object, not the clone, so a click handler reads the caller's
        // data.
        itemRoot.setTag(section);

        // The animated path runs only when rebinding the same section number. In that case the
        // status and number are not redrawn immediately; the scheduled steps change them. Any
        // other bind redraws everything at once without animation.
        if (animate && this.section != null && this.section.number == section.number) {
            animateLearnProgress(section);
            // The clone is stored right after scheduling. Posted runnables run only after this
            // call returns, even with a 0 ms delay, so they read the new clone.
            this.section = section.clone();
        } else {
            this.section = section.clone();

            applyStatus(section.status);
            numView.setText(section.number + "");
            progressView.setProgress(percentOf(this.section.learn));
        }
    }

    /**
     * 动画显示进度条进度
     */
    private void animateLearnProgress(SectionTable section) {
        long delay = 0;
        // The three steps are chained by delay. Old status 0 with a non-zero new status plays the
        // press effect and shows status 1 at 0 ms. A higher learn count animates the ring 200 ms
        // later. For example, going from status 0 and learn 0 to learn 10 of 10 gives the press at
        // 0 ms, the ring at 200 ms and the star at 450 ms.
        if (this.section.status == 0 && section.status != 0) {
            numView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playPressAnimation();
                    applyStatus(1);
                }
            }, delay);
            delay += 200;
        }

        if (section.learn > this.section.learn) {
            progressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By the time this runs, the stored section is the new clone, so the ring
                    // animates to the new percentage over 200 ms.
                    progressView.animateProgress(percentOf(NewSectionItemView.this.section.learn), 200);
                }
            }, delay);
            delay += 250;
        }

        // The new learn count is compared with the total of the previously stored clone; if they
        // match, the item finishes as status 2.
        if (section.learn == this.section.total) {
            ballView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // setStatus writes into the stored clone, not into the caller's object.
                    setStatus(2);
                }
            }, delay);
        }
    }

    /**
     * 显示按压动画
     */
    public void playPressAnimation() {
        SoundPlayer.getInstance().play(SoundPlayer.CHAPTER_STATUS);
        // Both axes scale 1 → 1.3 → 1 over 200 ms, so the item pops and returns to its normal
        // size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(itemRoot, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(itemRoot, "scaleY", 1f, 1.3f, 1f);
        scaleX.setDuration(200);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY.setDuration(200);
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleX.start();
        scaleY.start();
    }

    public void setStatus(int status) {
        this.section.status = status;
        applyStatus(status);
    }

    /**
     * Takes effect on the next applyStatus, through bind or setStatus, not immediately.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
