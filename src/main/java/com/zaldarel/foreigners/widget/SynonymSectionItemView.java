/*
 * Draws one node of a section path: a ball whose look follows status 0 to 3, with a number and
 * progress ring or a star. setSection offsets the node sideways along a sine curve by section
 * number and installs the click and press listeners. It then redraws directly, or animates step by
 * step from the old status to the new one when the same section number is set again with
 * animation. A cloned copy of the last section is kept so that the old status can be compared.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SynonymSection;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

public class SynonymSectionItemView extends RelativeLayout {

    private RelativeLayout rootLayout;
    private Context context;
    private SynonymSection section;
    private CircularProgressView progressView;
    private ImageView ballView;
    private TextView numView;
    private ImageView starView;
    private View rootView;
    /**
     * Must be set with setClickListener before setSection, because setupListeners reads it at that
     * point.
     */
    private OnClickListener clickListener;

    public SynonymSectionItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_section_item_synonym, null);
        rootLayout = rootView.findViewById(R.id.section_item_root);
        progressView = rootView.findViewById(R.id.section_progress);
        ballView = rootView.findViewById(R.id.section_ball);
        numView = rootView.findViewById(R.id.section_num);
        starView = rootView.findViewById(R.id.section_star);
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * This runs on every setSection and replaces both listeners each time. The touch listener
     * returns false, so the click is still delivered after the press animation.
     */
    private void setupListeners() {
        rootLayout.setOnClickListener(clickListener);
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
    }

    public SynonymSectionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SynonymSectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 带动画刷新（状态变化时使用）
     */
    private void animateStatusChange(final SynonymSection newSection) {
        // Only an increase animates. If the new status is equal or lower, nothing is redrawn here.
        int oldStatus = section.status;
        int newStatus = newSection.status;

        if (newStatus > oldStatus) {
            // Timeline for 0 to 3: bounce and yellow at 0ms, ring to 100 starting at 200ms over
            // 200ms, green at 400ms. For 1 to 2 there is no bounce and the ring goes to 50 at 0ms.
            // For 0 to 1 only the bounce and yellow step run.
            long delay = 0;

            // 灰色变黄色
            if (oldStatus == 0) {
                numView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playBounceAnimation();
                        updateStatusView(1);
                    }
                }, delay);
                delay += 200;
            }

            if (newStatus == 2) {
                progressView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 进度动画到50%
                        progressView.animateProgress(50, 200);
                    }
                }, delay);
            } else if (newStatus == 3) {
                progressView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 进度动画到100%
                        progressView.animateProgress(100, 200);
                    }
                }, delay);
                delay += 200;
                // 黄色变绿色
                ballView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateStatusView(3);
                    }
                },delay);
            }
        }
    }

    /**
     * 更新状态视图
     * 灰色（未解锁）: 灰色球 + 数字
     * 黄色（学习中）: 黄色球 + 数字 + 圆圈进度
     * 绿色（完成）: 绿色球 + 星星
     */
    private void updateStatusView(int status) {
        // Status values outside 0 to 3 leave every view unchanged.
        switch (status) {
            case 0: // 灰色
                progressView.setVisibility(View.GONE);
                ballView.setBackgroundResource(R.mipmap.section_ball_gray);
                numView.setVisibility(View.VISIBLE);
                starView.setVisibility(View.GONE);
                break;
            case 1: // 黄色
            case 2:  // 黄色
                progressView.setVisibility(View.VISIBLE);
                ballView.setBackgroundResource(R.mipmap.section_ball_yellow);
                numView.setVisibility(View.VISIBLE);
                starView.setVisibility(View.GONE);
                break;
            case 3: // 绿色-完成
                progressView.setVisibility(View.GONE);
                ballView.setBackgroundResource(R.mipmap.section_ball_green);
                numView.setVisibility(View.GONE);
                starView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setSection(SynonymSection section, boolean isAnimated) {
        rootLayout.setTag(section);
        // The offset is 80dp times sin((n-1)·π/4), truncated to int, which repeats every 8
        // sections. For example, n=1 gives 0, n=3 gives the full 80dp to the right, and n=7 gives
        // 80dp to the left.
        float translationX = (int) (DensityUtil.dip2px(context, 80f) * Math.sin((section.number - 1) * (Math.PI / 4)));
        rootLayout.setTranslationX(translationX);
        setupListeners();

        // The animated path needs a previous section with the same number; the first call, or a
        // different number, always redraws directly.
        if (isAnimated && this.section != null && this.section.number == section.number) {
            // 带动画刷新
            animateStatusChange(section);
            // The clone is taken after animateStatusChange, which must still read the old status
            // from this.section.
            this.section = section.clone();
        } else {
            // 直接设置
            this.section = section.clone();
            numView.setText(section.number + "");
            // Status 2 shows the ring at half, matching the 50 used by the animation; every other
            // status resets it to 0.
            if(section.status == 2){
                progressView.setProgress(50);
            }else{
                progressView.setProgress(0);
            }
            updateStatusView(section.status);
        }
    }

    /**
     * 弹跳动画
     */
    public void playBounceAnimation() {
        // Plays the status sound and scales the node to 1.3 and back on both axes over 200ms.
        SoundPlayer.getInstance().play(SoundPlayer.CHAPTER_STATUS);
        // 使用 ObjectAnimator 实现弹跳效果
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rootLayout, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rootLayout, "scaleY", 1f, 1.3f, 1f);

        scaleX.setDuration(200);
        scaleX.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleY.setDuration(200);
        scaleY.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleX.start();
        scaleY.start();
    }

    /**
     * setSection must have run first, since this writes into the stored copy. There is no
     * animation, and the ring progress is not changed.
     */
    public void setStatus(int status) {
        section.status = status;
        updateStatusView(status);
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
