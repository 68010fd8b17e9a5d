/*
 * Singleton that drives onboarding overlays built with the com.app.hubert.guide library, keyed by
 * a label. showGuide chooses the overlay layout from the label and may highlight targetView, whose
 * click calls dismiss and then forwards the click. It registers two callbacks: the first sets
 * showing and calls Listener.onShow, and the second clears showing, cancels the running animation
 * and calls Listener.onDismiss. A callback that receives the overlay view starts a looping
 * animation for the video and exercise labels and keeps it in guideAnimator so the second callback
 * can stop it. Calling showGuide while a guide is showing dismisses the old one first.
 */
package com.zaldarel.foreigners.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.hubert.guide.core.b_2;
import com.app.hubert.guide.model.HighLight;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;

/**
 * 新手引导工具类
 */
public class GuideManager {
    public static final String TYPE_ASSIST_VIDEO = "guide_type_assist_video";
    public static final String TYPE_CHAPTER_VIDEO = "guide_type_chapter_video";
    public static final String TYPE_EXERCISE_START = "GUIDE_TYPE_EXERCISE_START";
    private static GuideManager instance;
    /**
     * Set from the builder at the end of showGuide, and cleared by dismiss or by the second
     * lifecycle callback.
     */
    private b_2 controller;
    private Listener listener;
    /**
     * True only between the two lifecycle callbacks. While it is false, dismiss does nothing.
     */
    private boolean showing;
    /**
     * A single slot, so starting a new animation replaces the previous reference.
     */
    private AnimatorSet guideAnimator;

    public interface Listener {
        void onShow();

        void onDismiss();
    }

    /**
     * Created on the first call and kept in a static field, so controller, listener and showing
     * persist across showGuide calls.
     */
    public static GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    /**
     * Both views slide up together from 300px below to their place, every 2 seconds. The repeat
     * count is ValueAnimator.INFINITE, so the set is kept and cancelled when the guide is
     * removed.
     */
    private void playBounceAnimation(View bgRelative, View handView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgRelative, "translationY", 300f, 0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(handView, "translationY", 300f, 0f);
        transYAnim.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.playTogether(animator, transYAnim);

        animatorSet.setDuration(2000);
        animatorSet.start();
        guideAnimator = animatorSet;
    }

    /**
     * The hand moves up 24dp from its current translation and back. The circle fades from 1 to 0
     * while growing to 1.6×. All four animators share an 800ms duration and infinite repeats and
     * are started together, so they stay in step.
     */
    private void playExerciseAnimation(final Activity activity, ImageView handView, ImageView guideCircle) {

        //1.hand Up and down
        int curentTransY = (int) handView.getTranslationY();
        ObjectAnimator translYAnimator = ObjectAnimator.ofFloat(handView, "translationY",
                curentTransY, curentTransY - DensityUtil.dp2px(activity,24), curentTransY);
        translYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translYAnimator.setDuration(800);

        //2.circle 透明度
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(guideCircle, "alpha",
                1f, 0.0f);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setDuration(800);

        //3.circle 缩放: scaleX, scaleY
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(guideCircle, "scaleX",1.0f, 1.6f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setDuration(800);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(guideCircle, "scaleY",1.0f, 1.6f);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translYAnimator, rotationAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.start();
        guideAnimator = animatorSet;
    }

    /**
     * The listener is cleared before the controller call. The second callback checks the listener
     * field, so onDismiss does not reach the listener for a dismissal made here.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        listener = null;
        if (controller != null) {
            controller.l();
            controller = null;
        }
    }

    /***
     * @param activity 当前引导所在activity
     * @param label  唯一标识引导的key
     * @param targetView 被引导的目标view
     */
    public boolean showGuide(final Activity activity, final String label, final View targetView,
                             Listener listener) {
        if (showing) {
            dismiss();
        }
        // Set after any earlier guide has been dismissed, so the old guide's dismissal cannot be
        // delivered to this new listener.
        this.listener = listener;

        com.app.hubert.guide.core.a_2 newBuilder = b1.a_2.b(activity).f(label)
                .g(new c1.b_2() {
                    @Override
                    public void a(b_2 guideController) {
                        showing = true;
                        if (GuideManager.this.listener != null) {
                            GuideManager.this.listener.onShow();
                        }
                    }

                    @Override
                    public void b(b_2 guideController) {
                        showing = false;
                        if (guideAnimator != null) {
                            guideAnimator.cancel();
                            guideAnimator = null;
                        }
                        if (GuideManager.this.listener != null) {
                            GuideManager.this.listener.onDismiss();
                        }

                        if (controller != null) {
                            controller = null;
                        }
                    }
                });

        // Only the two video labels mark the page as a single guide. Any other label keeps the
        // default view_guide_layout.
        boolean isSingleGuide = false;
        if (TYPE_EXERCISE_START.equals(label)) {
            newBuilder.b(true);
        } else {
            newBuilder.i(1);
        }

        int layoutId = R.layout.view_guide_layout;
        if (TYPE_ASSIST_VIDEO.equals(label)) {
            layoutId = R.layout.assist_video_list_guide_layout;
            isSingleGuide = true;
        } else if (TYPE_CHAPTER_VIDEO.equals(label)) {
            layoutId = R.layout.chapter_video_guide_layout;
            isSingleGuide = true;
        }

        com.app.hubert.guide.model.a_2 page = com.app.hubert.guide.model.a_2.D().E(activity.getResources()
                .getColor(R.color.guide_background_color)).G(isSingleGuide).I(layoutId);


        if (targetView != null) {
            // A tap on the highlight first dismisses the guide and then runs the target's own
            // click handling.
            com.app.hubert.guide.model.b_2 bParams = new com.app.hubert.guide.model.b_2.a_2().c(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    //2.同时也performClick下view
                    targetView.performClick();
                }
            }).a();

             /*
              * highlight params: HighLight.Shape.ROUND_RECTANGLE 代表矩形圆角
              */
            page.q(targetView, HighLight.Shape.ROUND_RECTANGLE, 75, 0, bParams);
        }

        page.J(new c1.d_2() {
            @Override
            public void a(View view, final b_2 controller) {
                if (TYPE_ASSIST_VIDEO.equals(label) || TYPE_CHAPTER_VIDEO.equals(label)) {
                    ImageView handView = view.findViewById(R.id.guide_hand_view);
                    RelativeLayout bgRelative = view.findViewById(R.id.center_view);
                    playBounceAnimation(bgRelative, handView);
                } else if (TYPE_EXERCISE_START.equals(label)) {
                    RelativeLayout guideLayout = view.findViewById(R.id.guide_layout);

                    // The guide is positioned from the target's window coordinates. For example,
                    // with the target at (100, 400), width 200, height 80, a 60px status bar, 18dp
                    // = 54px and 53dp = 159px: leftMargin = 100 + 100 − 54 = 146 and topMargin =
                    // 400 − 60 + 40 − 159 = 221.
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);

                    ConstraintLayout.LayoutParams layoutParams =
                            (ConstraintLayout.LayoutParams) guideLayout.getLayoutParams();

                    //减去状态栏和手指大小的距离
                    int marginLeft = location[0] + (targetView.getWidth() / 2)
                            - DensityUtil.dp2px(activity, 18);
                    layoutParams.leftMargin = marginLeft;
                    int marginTop = location[1] - ScreenUtil.getStatusBarHeight(activity) +
                            (targetView.getHeight() / 2) - DensityUtil.dp2px(activity, 53);
                    layoutParams.topMargin = marginTop;
                    guideLayout.setLayoutParams(layoutParams);
                    guideLayout.setVisibility(View.VISIBLE);

                    ImageView guideCircle = view.findViewById(R.id.guide_circle);
                    ImageView guideHand = view.findViewById(R.id.guide_hand);

                    //设置伸缩动画
                    GuideManager.this.playExerciseAnimation(activity, guideHand, guideCircle);
                }
            }
        });

        newBuilder.a(page);
        // showGuide's return value is taken straight from the controller's k() result.
        controller = newBuilder.j();

        return controller.k();

    }

}
