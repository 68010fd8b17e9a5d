/*
 * Plays a step-by-step sequence: six hard-coded PlanItems are shown one at a time in a question
 * panel while six pyramid layers pop into view next to the current user's round avatar. onLazyLoad
 * builds the list and shows item 0 at once. Each advance pops the layer for the current step,
 * increments currentIndex, and after the pop time cross-fades the panel to the next item.
 * currentIndex is shared by advance, the delayed showItem and getCurrentIndex, so callers can tell
 * how far the sequence has gone.
 */
package com.zaldarel.foreigners.module.plan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlanItem3Fragment extends NewBaseFragment {

    private LinearLayout questionLayout;
    private TextView questionView;
    private TextView questionDescView;
    private TextView answerView1;
    private TextView answerView2;

    private ImageView headerImage;
    private List<RelativeLayout> pyramidLayouts;

    private ArrayList<PlanItem> planItems;

    /**
     * The index of the item on screen, which is also the step the next advance animates. advance
     * does not cap it, but showItem ignores any index at or past the end of planItems.
     */
    private int currentIndex = 0;

    public static PlanItem3Fragment newInstance() {
        return new PlanItem3Fragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_item3;
    }

    @Override
    protected void widgetClick(View view) {

    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
    }

    /**
     * The description shows only when it is non-empty. Both answer lines show only when aList has
     * at least two entries, and any entries beyond the first two are not used. The first item has
     * neither, so its description and answers are hidden.
     */
    private void bindItem(PlanItem item) {
        questionView.setText(item.q);
        if (!TextUtils.isEmpty(item.q_desc)) {
            questionDescView.setVisibility(View.VISIBLE);
            questionDescView.setText(item.q_desc);
        } else {
            questionDescView.setVisibility(View.GONE);
        }
        if (item.aList != null && item.aList.size() > 1) {
            answerView1.setVisibility(View.VISIBLE);
            answerView1.setText(item.aList.get(0));
            answerView2.setVisibility(View.VISIBLE);
            answerView2.setText(item.aList.get(1));
        } else {
            answerView1.setVisibility(View.GONE);
            answerView2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        questionLayout = view.findViewById(R.id.question_layout);
        questionView = view.findViewById(R.id.question);
        questionDescView = view.findViewById(R.id.question_desc);
        answerView1 = view.findViewById(R.id.question_answer_1);
        answerView2 = view.findViewById(R.id.question_answer_2);
        headerImage = view.findViewById(R.id.header);

        // The order of these adds sets the layer order, because animatePyramidStep picks a layer
        // by its position in this list.
        pyramidLayouts = new ArrayList<>();
        pyramidLayouts.add(view.<RelativeLayout>findViewById(R.id.pyramid_1_layout));
        pyramidLayouts.add(view.<RelativeLayout>findViewById(R.id.pyramid_2_layout));
        pyramidLayouts.add(view.<RelativeLayout>findViewById(R.id.pyramid_3_layout));
        pyramidLayouts.add(view.<RelativeLayout>findViewById(R.id.pyramid_4_layout));
        pyramidLayouts.add(view.<RelativeLayout>findViewById(R.id.pyramid_5_layout));
        pyramidLayouts.add(view.<RelativeLayout>findViewById(R.id.pyramid_6_layout));

        // Everything starts hidden. The layers use INVISIBLE, not GONE, so they keep their layout
        // space and the pyramid does not shift as layers appear.
        questionDescView.setVisibility(View.GONE);
        answerView1.setVisibility(View.GONE);
        answerView2.setVisibility(View.GONE);
        ImageLoader.loadCircleImage(activity, ForeignersApp.currentUser.header, headerImage, R.mipmap.mine_user_header_default, 6);

        for (RelativeLayout layout : pyramidLayouts) {
            layout.setVisibility(View.INVISIBLE);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns how long the caller should wait before showing the next item. Step 0 pops nothing
     * and returns 0. Steps 1 to 4 pop layer step-1 and return 450. Step 5 pops layer 4 now and
     * layer 5 after 450 ms, returning 900, so the last step shows the final two layers. The wait
     * of 450 ms is longer than the 250 ms pop itself.
     */
    private long animatePyramidStep(final int step) {
        final long animationDuration = 450l;
        long totalAnimateDuration = 0l;
        if (step > 0) {
            totalAnimateDuration = animationDuration;
            popIn(pyramidLayouts.get(step-1));
        }
        if (step == 5) {
            // one more last layout
            totalAnimateDuration += animationDuration;
            questionView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    popIn(pyramidLayouts.get(step));
                }
            }, animationDuration);
        }
        return totalAnimateDuration;
    }

    /**
     * For example, the first call shows item 1 at once. The fifth call pops layer 3 and shows item
     * 5 after 450 ms. The sixth call pops the last two layers and then shows nothing, because
     * index 6 is past the end. The runnable reads currentIndex when it runs, not when it is
     * posted.
     */
    public void advance() {
        long totalAnimationDuration = animatePyramidStep(currentIndex);
        currentIndex++;
        questionView.postDelayed(new Runnable() {

            @Override
            public void run() {
                showItem(currentIndex);
            }
        }, totalAnimationDuration);
    }

    /**
     * The new item is bound only after the fade-out ends, so the swap of content stays hidden. The
     * full change takes about 350 ms: a 150 ms fade-out, a 50 ms delay and a 150 ms fade-in.
     */
    private void transitionToItem(final View view, final PlanItem item) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 1f,  0f);
        oa.setDuration(150l);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bindItem(item);
                fadeIn(view);
            }
        });
        oa.start();
    }

    /**
     * The view is made visible before the animation starts, and the alpha rises from 0 to 1 after
     * a 50 ms start delay.
     */
    private void fadeIn(final View view) {
        final long animationDuration = 150l;
        view.setVisibility(View.VISIBLE);
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 0f,  1f);
        oa.setDuration(animationDuration);
        oa.setStartDelay(50);
        oa.start();
    }

    /**
     * Alpha and scale are reset before the view becomes visible, so the layer does not flash at
     * full size. OvershootInterpolator lets the scale pass 1 briefly before it settles.
     */
    private void popIn(final View view) {
        final long animationDuration = 250l;
        float popfrom = 0.6f;
        final float popto = 1f;

        view.setAlpha(0f);
        view.setScaleX(popfrom);
        view.setScaleY(popfrom);
        view.setVisibility(View.VISIBLE);
        AnimatorSet as = new AnimatorSet();
        List<Animator> set = new ArrayList<>();
        set.add(ObjectAnimator.ofFloat(view, "alpha", 0f,  1f));
        set.add(ObjectAnimator.ofFloat(view, "scaleX", popfrom,  popto));
        set.add(ObjectAnimator.ofFloat(view, "scaleY", popfrom,  popto));
        as.playTogether(set);
        as.setDuration(animationDuration);
        as.setInterpolator(new OvershootInterpolator());
        as.start();
    }

    /**
     * Index 0 is bound directly without a fade for the first display, and later indices cross-fade
     * the whole question layout. Indices past the end are ignored, so the final advance only
     * animates the pyramid.
     */
    private void showItem(final int index) {
        if (index >= planItems.size()) {
            return;
        }
        final PlanItem item = planItems.get(index);
        if (index != 0) {
            transitionToItem(questionLayout, item);
        } else {
            bindItem(item);
        }
    }

    /**
     * Builds six items. The first has only a question; the other five each carry a description and
     * exactly two answer lines for bindItem. currentIndex is still 0 here, so item 0 is shown with
     * no animation.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        planItems = new ArrayList<>();
        PlanItem item = new PlanItem();
        item.q = "选对方法，目标就没那么难，给你准备了专属装备！";
        planItems.add(item);
        item = new PlanItem();
        item.q = "用声音+结构记单词";
        item.q_desc = "比死记硬背快 3 倍";
        item.aList = new ArrayList<>();
        item.aList.add("2.3W+ 自然拼读单词");
        item.aList.add("1.2W+ 词根词缀拆");
        planItems.add(item);
        item = new PlanItem();
        item.q = "独家视频速记口诀";
        item.q_desc = "只要 10 秒，记住 1 个单词，一辈子不忘";
        item.aList = new ArrayList<>();
        item.aList.add("5000+ 速记口诀");
        item.aList.add("4000+ 单词深度讲解");
        planItems.add(item);
        item = new PlanItem();
        item.q = "艾宾浩斯智能复习";
        item.q_desc = "记得快，忘得慢，精准规划复习时间";
        item.aList = new ArrayList<>();
        item.aList.add("系统推送最优复习点");
        item.aList.add("学-测-复习 全流程闭环");
        planItems.add(item);
        item = new PlanItem();
        item.q = "AI 评分 + 真人外教";
        item.q_desc = "不用怕开口，AI+真人双管齐下";
        item.aList = new ArrayList<>();
        item.aList.add("标准发音评分，矫正口语");
        item.aList.add("真人外教示范，让你说得地道");
        planItems.add(item);
        item = new PlanItem();
        item.q = "听说读写全面进阶";
        item.q_desc = "4 个维度 16 种题型全面学习";
        item.aList = new ArrayList<>();
        item.aList.add("100000+实景例句");
        item.aList.add("100+视频情景课");
        planItems.add(item);
        showItem(currentIndex);
    }
}
