/*
 * Renders one section of a course path as a ball with a progress ring and a star. The ball shows
 * the section number, or the name for the "复习" section, and each item is shifted sideways so that
 * successive items form a wave. bind either draws the given Section directly or, when
 * updateProgress is set, compares it with a copy of the last bound Section and animates forward
 * changes through animateProgress and updateBall. Taps go to the listener stored by
 * setClickListener, which bind attaches, and presses scale the item through AnimUtils. playBounce
 * and startPulse scale it with a sound.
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
import com.zaldarel.foreigners.data.bean.Section;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

public class CommonSectionItemView extends RelativeLayout {
    private Context context;
    private View root;
    private RelativeLayout itemRoot;
    private CircularProgressView progressView;
    private ImageView ballView;
    private TextView numView;
    private TextView nameView;
    private ImageView starView;

    /**
     * Last bound state, from Section.clone. It is null until the first bind, and animateProgress
     * reads it as the old state.
     */
    private Section section;

    /**
     * Read only when bind attaches listeners, so a listener set later takes effect at the next
     * bind.
     */
    private View.OnClickListener clickListener;

    public CommonSectionItemView(Context context) {
        super(context);
        initView(context);
    }

    public CommonSectionItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public CommonSectionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 执行带动画的进度
     *
     * @param newSection
     */
    private void animateProgress(final Section newSection) {
        // Schedules up to three steps: starting from pro 0, a bounce and the in-progress ball
        // right away; then a 250 ms ring animation after delayTime; then, when done, the final
        // ball 300 ms later. Example: old 0, new 3 of 5 gives percent 50, the ring starts at 200
        // ms, and no final ball is drawn since 3 < 5.
        long delayTime = 0L;
        final int newPro = newSection.pro;
        final int oldPro = section.pro;
        if (newPro <= oldPro) { // 只做递增动画
            return;
        }

        // 如果原始状态是init，新的状态需要从交互后的pro=1开始
        if (oldPro == 0) {
            delayTime = 200;
            numView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBounce(); // 回弹一下
                    updateBall(1, newSection.pro_total);
                }
            }, 0);
        }

        if (newPro <= 1) { // 只有pro=1恢复默认状态即可
            return;
        }

        // 将pro转为漂亮的进度数字，新pro-1/pro_total-1
        final int percent = (int) (((float) (newPro - 1) / (float) (newSection.pro_total - 1)) * 100);
        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.animateProgress(percent, 250);
            }
        }, delayTime);
        // The final ball waits until 300 ms after the ring starts, 50 ms beyond its 250 ms
        // animation.
        delayTime += 300; // 结尾缓一下

        // Uses the pro_total of the stored section, not the new one.
        if (newSection.pro >= section.pro_total) { // pro达到pro_total，更新为完成状态
            ballView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateBall(newSection.pro, newSection.pro_total);
                }
            }, delayTime);
        }
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the params below, not the layout's own root size, decide
        // its size in this view.
        root = LayoutInflater.from(context).inflate(R.layout.view_section_item_synonym, null);
        itemRoot = root.findViewById(R.id.section_item_root);
        progressView = root.findViewById(R.id.section_progress);
        ballView = root.findViewById(R.id.section_ball);
        numView = root.findViewById(R.id.section_num);
        nameView = root.findViewById(R.id.section_name);
        starView = root.findViewById(R.id.section_star);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(root, params);
    }

    /**
     * Runs on every bind and replaces both listeners each time.
     */
    private void bindClickAndTouch() {
        // 点击，按下，抬起
        itemRoot.setOnClickListener(clickListener);
        itemRoot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(view);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(view);
                }
                // Returning false lets the click listener still receive the tap after the press
                // animation starts.
                return false;
            }
        });
    }

    /**
     * 更新小球的状态
     *
     * @param pro
     * @param proTotal
     */
    private void updateBall(int pro, int proTotal) {
        if ("复习".equals(section.name)) {
            if (pro == 0) { // init:灰色、不显示数字、不显示星星
                progressView.setVisibility(View.GONE);
                ballView.setBackgroundResource(R.mipmap.section_ball_gray);
                numView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
            } else if (pro >= proTotal) { // done:深蓝色、不显示数字、不显示星星
                progressView.setVisibility(View.GONE);
                ballView.setBackgroundResource(R.mipmap.section_ball_blue_2);
                numView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
            } else {
                // 进行时：蓝色、不显示数字、不显示星星
                progressView.setVisibility(View.GONE);
                ballView.setBackgroundResource(R.mipmap.section_ball_blue);
                numView.setVisibility(View.GONE);
                starView.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
            }
        } else {
            nameView.setVisibility(View.GONE);
            if (pro == 0) { // init:灰色、显示数字、不显示星星
                progressView.setVisibility(View.GONE);
                ballView.setBackgroundResource(R.mipmap.section_ball_gray);
                numView.setVisibility(View.VISIBLE);
                starView.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
            } else if (pro >= proTotal) { // done：绿色、不显示数字、显示星星
                progressView.setVisibility(View.GONE);
                ballView.setBackgroundResource(R.mipmap.section_ball_green);
                numView.setVisibility(View.GONE);
                starView.setVisibility(View.VISIBLE);
            } else {
                // 进行时：黄色、显示数字、不显示星星
                progressView.setVisibility(View.VISIBLE);
                ballView.setBackgroundResource(R.mipmap.section_ball_yellow);
                numView.setVisibility(View.VISIBLE);
                starView.setVisibility(View.GONE);
            }
        }

    }

    public void bind(Section section, boolean updateProgress) {
        // The tag lets the click listener read which section was tapped.
        this.itemRoot.setTag(section);
        // 决定position
        double r = DensityUtil.dp2px(context, 50.0F);
        // The offset is r·sin((number−1)·π/4) with r = 50dp, so numbers 1 to 8 move 0, 0.71r, r,
        // 0.71r, 0, −0.71r, −r, −0.71r, and the pattern repeats every 8 items; the result is cut
        // toward zero to whole pixels.
        float x = (int) (r * Math.sin((section.number - 1) * 0.25 * Math.PI * 1d));
        this.itemRoot.setTranslationX(x);

        // 绑定点击和按下
        bindClickAndTouch();
        if (updateProgress) { // 需要带动画变化
            // With no earlier state, the first animated bind draws a pro-0 copy in the init state
            // and animates up from it.
            if (this.section == null) { // 如果原始state没有，先默认为init
                this.section = section.clone();
                this.section.pro = 0;
                progressView.setProgress(0.0F);
                updateBall(0, section.pro_total);
            }

            // 进度对比，判断按照哪个进行UI渲染也就是从哪个往哪个进行渲染
            animateProgress(section);
            // The new state becomes the baseline for the next animated bind; the posted animations
            // use the passed section itself.
            this.section = section.clone();
        } else { // 直接渲染
            this.section = section.clone();
            // 处理数字或者名字
            if ("复习".equals(section.name)) {
                this.numView.setVisibility(View.GONE);
                this.nameView.setText(section.name);
                this.nameView.setVisibility(View.VISIBLE);
            } else {
                this.nameView.setVisibility(View.GONE);
                this.numView.setText(section.number + "");
                this.numView.setVisibility(View.VISIBLE);
            }

            int percent = 0;
            // Same mapping as animateProgress; pro 0 or 1 gives 0%.
            if (section.pro > 1) {
                percent = (int) (((float) (section.pro - 1) / (float) (section.pro_total - 1)) * 100);
            }
            this.progressView.setProgress(percent);
            // A studied section with pro 0 is drawn as pro 1, the in-progress state; otherwise the
            // real pro is used.
            updateBall((!section.studied || section.pro != 0) ? section.pro : 1, section.pro_total);
        }
    }

    /**
     * Scales itemRoot up by 20% and back once, over 200 ms on both axes, after playing the status
     * sound.
     */
    public void playBounce() {
        // 播放声音
        SoundPlayer.getInstance().play(SoundPlayer.CHAPTER_STATUS);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemRoot, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemRoot, "scaleY", 1f, 1.2f, 1f);
        animatorX.setDuration(200);
        animatorX.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorY.setDuration(200);
        animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorX.start();
        animatorY.start();
    }

    /**
     * Same scale, but it repeats without end on a 1200 ms cycle; the sound plays only once, at the
     * start.
     */
    public void startPulse() {
        // 播放声音
        SoundPlayer.getInstance().play(SoundPlayer.CHAPTER_STATUS);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemRoot, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemRoot, "scaleY", 1f, 1.2f, 1f);
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorX.setDuration(1200);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setDuration(1200);
        animatorX.start();
        animatorY.start();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
