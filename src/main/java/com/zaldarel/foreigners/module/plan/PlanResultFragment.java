/*
 * Plays a timed sequence of plan-building steps, then shows the finished plan summary with a drawn
 * curve and reports that the step is done. newInstance stores the duration text in the arguments
 * bundle and sets the listener, and initArguments reads that text back. initView binds the views
 * and fills the summary at once. onLazyLoad builds the step list and starts the animation chain. A
 * ten-second progress animator drives the percentage ring. When it ends, the step list is swapped
 * for the plan container and the curve is drawn. Only after the curve finishes are the end marker
 * shown and onAnswerSelected called.
 */
package com.zaldarel.foreigners.module.plan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.widget.CircularProgressView;
import com.zaldarel.foreigners.widget.GradientCurveView;
import com.zaldarel.foreigners.widget.PlanMakeItemView;

import java.util.ArrayList;
import java.util.List;

public class PlanResultFragment extends PlanItemFragment {

    /**
     * Bundle key written by newInstance and read by initArguments; both must use the same key or
     * duration stays null.
     */
    private final static String DURATION_KEY = "PLAN_DURATION_KEY";

    private CircularProgressView progressView;

    private TextView progressNumText;
    private TextView planTitleText;

    private List<PlanItem> planItems;

    private LinearLayout makePlanContainer;

    private LinearLayout planContainer;

    /**
     * Plan duration as ready-made display text, shown unchanged in durationText.
     */
    private String duration;
    // 计划概要
    private TextView durationText;
    private TextView wordCountText;
    private TextView sentenceCountText;

    private ImageView progressImage;

    private GradientCurveView curveView;

    private View startPoint;
    private View endPoint;
    private TextView endPointContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_result;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        duration = bundle.getString(DURATION_KEY);
    }

    @Override
    protected void initView(View rootView) {
        progressView = rootView.findViewById(R.id.plan_progress);
        progressNumText = rootView.findViewById(R.id.plan_progress_num);
        planTitleText = rootView.findViewById(R.id.make_plan_title);
        makePlanContainer = rootView.findViewById(R.id.make_plan_container);
        planContainer = rootView.findViewById(R.id.plan_container);
        // Kept hidden until the progress animator ends, when fadeInViewDelayed brings it in.
        planContainer.setVisibility(View.GONE);

        durationText = rootView.findViewById(R.id.plan_duration_num);
        wordCountText = rootView.findViewById(R.id.plan_word_num);
        sentenceCountText = rootView.findViewById(R.id.plan_sentence_num);
        progressImage = rootView.findViewById(R.id.progress_img);
        curveView = rootView.findViewById(R.id.gradient_curve_view);
        startPoint = rootView.findViewById(R.id.start_point);
        endPoint = rootView.findViewById(R.id.end_point);
        endPointContent = rootView.findViewById(R.id.end_point_content);
        // INVISIBLE rather than GONE keeps their layout space, so nothing shifts when they appear
        // after the curve animation.
        endPoint.setVisibility(View.INVISIBLE);
        endPointContent.setVisibility(View.INVISIBLE);

        bindSummary();
    }

    /**
     * With no current user the avatar uses profession 0 and the count views keep their layout
     * text. Otherwise the word and sentence counts get a leading plus, with sentences at twice the
     * words, e.g. 40 words gives "+40" and "+80".
     */
    private void bindSummary() {
        UserTable user = ForeignersApp.currentUser;
        int profession = user != null ? user.profession : 0;
        progressImage.setImageResource(ProfessionConfig.getBigHalfAvatarIcon(profession));
        durationText.setText(duration);
        if (user != null) {
            wordCountText.setText("+" + user.last_course.total_words);
            sentenceCountText.setText("+" + user.last_course.total_words * 2);
        }
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // Steps are shown in list order. Each duration is both that step's own load time and the
        // delay before the next step, so reordering here changes the on-screen timing.
        planItems = new ArrayList<>();
        PlanItem i1 = new PlanItem();
        i1.duration = 3000;
        i1.q = "词书准备";
        // The loading text names the current user's last course, or uses an empty title when no
        // user is set.
        i1.q_desc = "正在加载 《" + (ForeignersApp.currentUser != null ? ForeignersApp.currentUser.last_course.name : "") + "》";
        planItems.add(i1);

        PlanItem i6 = new PlanItem();
        i6.duration = 1000;
        i6.q = "艾宾浩斯";
        i6.q_desc = "生成抗遗忘复习规划";
        planItems.add(i6);

        PlanItem i5 = new PlanItem();
        i5.duration = 1000;
        i5.q = "单词拆解+词根词缀";
        i5.q_desc = "开启单词拆解、词根词缀";
        planItems.add(i5);

        PlanItem i2 = new PlanItem();
        i2.duration = 1000;
        i2.q = "速记口诀+深度讲解";
        i2.q_desc = "开启速记口诀+深度讲解";
        planItems.add(i2);

        PlanItem i3 = new PlanItem();
        i3.duration = 2000;
        i3.q = "地道发音";
        i3.q_desc = "开启真人英美外教朗读";
        planItems.add(i3);
        startPlanAnimation();
    }

    private void startPlanAnimation() {
        // Running start offset: with durations 3000, 1000, 1000, 1000, 2000 the steps start at 85,
        // 3085, 4085, 5085 and 6085 ms, and the last one ends near 8085 ms.
        long delay = 0;
        for (int i = 0; i < planItems.size(); i++) {
            PlanMakeItemView view = new PlanMakeItemView(activity);
            view.setPlanInfo(planItems.get(i).q_desc);
            makePlanContainer.addView(view);
            view.playLoadAnimation(delay + 85, planItems.get(i).duration);
            delay += planItems.get(i).duration;
        }

        // Runs independently of the step views, from 0 to 100 over 10 s. With an accelerate factor
        // of 1 it follows t², so it shows 25% at the halfway point and finishes after every step
        // animation.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(10000);
        valueAnimator.setInterpolator(new AccelerateInterpolator(1));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeInViewDelayed(planContainer, 0);
                makePlanContainer.setVisibility(View.GONE);

                // Plan layout is done by now, so startPoint already has real positions. The curve
                // itself uses fixed dp values converted to pixels for this screen.
                int startX = startPoint.getLeft();
                int startY = startPoint.getTop();
                float margin = DensityUtil.dpToPx(activity, 35);
                float topMargin = DensityUtil.dpToPx(activity, 107);
                float endX = DensityUtil.dpToPx(activity, 295);
                float endY = DensityUtil.dpToPx(activity, 28);
                curveView.setCurve(margin, topMargin, endX, endY);
                // Nested listener: only the curve's own end reveals the end marker, so the marker
                // never appears before the line reaches it.
                curveView.startProgressWithDuration(750, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        endPoint.setVisibility(View.VISIBLE);
                        endPointContent.setVisibility(View.VISIBLE);
                        // Sends an empty answer once everything is shown, which lets the host move
                        // on after the final animation.
                        listener.onAnswerSelected("");
                    }
                });
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer because the animator was built with ofInt.
                int value = (int) animation.getAnimatedValue();
                progressView.setProgress(value);
                progressNumText.setText(value + "%");
            }
        });
        valueAnimator.start();
    }

    /**
     * Alpha is set to 0 before the view becomes visible, so it never flashes at full opacity
     * before the 300 ms fade begins after the given delay.
     */
    private void fadeInViewDelayed(View view, long delay) {
        view.setAlpha(0.0F);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        animator.setDuration(300);
        animator.setStartDelay(delay);
        animator.start();
    }

    /**
     * The listener is set straight on the instance rather than stored in the bundle; only the
     * duration text goes into arguments.
     */
    public static PlanResultFragment newInstance(String duration, OnPlanActionListener onPlanActionListener) {
        Bundle args = new Bundle();
        args.putString(DURATION_KEY, duration);
        PlanResultFragment fragment = new PlanResultFragment();
        fragment.setListener(onPlanActionListener);
        fragment.setArguments(args);
        return fragment;
    }
}
