/*
 * Full-screen dialog that animates a rank change. A progress image steps frame by frame from the
 * old rank's progress to the new one; if the rank changed, the old and new rank icons then swap
 * places with confetti and a sound. setRankInfo must run before show, because it fills the rank
 * names and progress bounds that the animations read. show sizes the content to the screen and
 * starts a Handler loop that re-posts message 1 every 80 ms until the target frame is reached. The
 * loop then calls playUpgradeAnimation, whose end starts playResultAnimation and showKonfetti.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.RankData;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Size;

/**
 * <pre>
 *     desc   : 段位升级提示弹框
 * </pre>
 */
public class SegmentUpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ViewGroup rootView;
    private RelativeLayout rankIconLayout;// 等级区：起始等级
    private ImageView rankIcon;//起始段位图标
    private TextView rankName;//起始段位名字
    private ImageView rankProgressView;//起始段位进度
    private LinearLayout increaseNumLayout;//上升活力区：活力变化 上升活力值
    private TextView increaseNum;//上升活力值
    private RelativeLayout newRankLayout;// 结束等级区
    private ImageView newRankIcon;//结束段位图标
    private TextView confirmButton;//确定按钮

    private String oldRank;//起始段位名称
    private String newRank;//结束段位名称

    private int oldProgress = 0;//起始段位对应的进度
    private int newProgress = 0;//结束段位对应的进度

    /**
     * Counts the frames stepped since show and is added to oldProgress to pick the next image. No
     * code resets it.
     */
    private int frameIndex = 0;

    /**
     * The no-argument constructor binds the Handler to the Looper of the thread that constructs
     * the dialog, so construction belongs on the UI thread that owns the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    frameIndex ++;
                    // When oldProgress already equals newProgress, the first message goes straight
                    // to playUpgradeAnimation.
                    if ((oldProgress + frameIndex) <= newProgress) {
                        // The modulo wraps the index when setRankInfo raised newProgress by the
                        // list size for a rank change, so the images restart from index 0 for the
                        // new rank.
                        rankProgressView.setBackgroundResource(RankData.rankIconsByIndex.get((oldProgress + frameIndex) % RankData.rankIconsByIndex.size()));
                        handler.sendEmptyMessageDelayed(1, 80);
                    } else {
                        // 切换动画
                        playUpgradeAnimation();
                    }
                    break;
            }
        }
    };

    public SegmentUpdateDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SegmentUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected SegmentUpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * 计算段位对应的进度
     * @param rank
     * @return
     */
    private int calculateProgress(String rank, int activePoints) {
        // With a threshold of 100 for this rank and 200 for the next, 150 points give 50 * 17 /
        // 101 = 8. Points between the two thresholds map to 0 to 16, and the last rank in
        // rankNames yields 0.
        int progress = 0;
        int current = RankData.rankThresholds.get(rank);
        int rankIndex = RankData.rankNames.indexOf(rank);
        if (rankIndex < RankData.rankNames.size() - 1) {
            String nextSubsection  = RankData.rankNames.get(rankIndex + 1);
            int next = RankData.rankThresholds.get(nextSubsection);
            progress = (activePoints - current) * 17 / (next + 1 - current);
        }
        return progress;
    }

    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.dialog_segment_update, null);
        rankIconLayout = rootView.findViewById(R.id.rank_icon_layout);
        rankIcon = rootView.findViewById(R.id.rank_icon);
        rankName = rootView.findViewById(R.id.rank_name);
        rankProgressView = rootView.findViewById(R.id.rank_progress);
        increaseNumLayout = rootView.findViewById(R.id.increase_num_layout);
        increaseNum = rootView.findViewById(R.id.increase_num);
        newRankLayout = rootView.findViewById(R.id.rank_icon_layout_new);
        // The new-rank area stays hidden unless setRankInfo sees a rank change.
        newRankLayout.setVisibility(View.GONE);
        newRankIcon = rootView.findViewById(R.id.rank_icon_new);
        confirmButton = rootView.findViewById(R.id.btn);
        confirmButton.setOnClickListener(this);

        setContentView(rootView);
    }

    /**
     * 播放活力值变化动画
     */
    private void startIconCycle() {
        //设置了一个新的数据，并且表明将会在指定的毫秒时间(delayMillis)后发送到消息队列的队尾
        handler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * 显示礼花动画
     */
    private void showKonfetti() {
        SoundPlayer.getInstance().play(SoundPlayer.FLOAT_RIBBON);//段位提升
        KonfettiView konfettiView = findViewById(R.id.konfettiView);
        konfettiView.build()
                .addColors(Color.RED, Color.YELLOW, Color.BLUE, Color.MAGENTA)//生成的礼花颜色
                .setRotationEnabled(true)
                .setFadeOutEnabled(true)
                .setDirection(0.0, 359.0)// 设置发射角度
                .setSpeed(1.0f, 5.0f)// 设置速度
                .setTimeToLive(2000L)// 粒子存活时间
                .addShapes(nl.dionsegijn.konfetti.models.Shape.Square.INSTANCE, nl.dionsegijn.konfetti.models.Shape.Circle.INSTANCE)
                .addSizes(new Size(15, 6f), new Size(12,6f), new Size(10, 6f), new Size(8, 6f), new Size(5, 6f))
                .setPosition(-50f, (float) konfettiView.getWidth() + 50f,-50f, -50f)
                .streamFor(50, 3000L);
    }

    /**
     * 段位升级
     * 动画
     */
    private void playUpgradeAnimation() {
        // With the same rank nothing animates, and the dialog keeps the old rank's name and icons.
        if (!oldRank.equals(newRank)) {
            newRankLayout.setScaleX(0.6f);
            newRankLayout.setScaleY(0.6f);
            newRankLayout.setAlpha(0.5f);

            // The old and new rank areas slide 250 px apart from the center. The old grows from
            // 1.0 to 1.2, and the new grows from 0.6 to 1.2 while fading in, all together over 500
            // ms.
            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(ObjectAnimator.ofFloat(rankIconLayout, "translationX", 0, -250));
            animatorList.add(ObjectAnimator.ofFloat(rankIconLayout, "scaleX", 1.0f, 1.2f));
            animatorList.add(ObjectAnimator.ofFloat(rankIconLayout, "scaleY", 1.0f, 1.2f));
            animatorList.add(ObjectAnimator.ofFloat(newRankLayout, "alpha", 0.5f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(newRankLayout, "translationX", 0, 250));
            animatorList.add(ObjectAnimator.ofFloat(newRankLayout, "scaleX", 0.6f, 1.2f));
            animatorList.add(ObjectAnimator.ofFloat(newRankLayout, "scaleY", 0.6f, 1.2f));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The swap back and the confetti start only after the split has finished.
                    playResultAnimation();
                    showKonfetti();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animatorSet.start();
        }
    }

    /**
     * 结果动画
     */
    private void playResultAnimation() {
        // 升级后起始段位移至后边
        newRankLayout.bringToFront();

        // After bringToFront the new rank area draws over the old one as both return to the
        // center. The new settles at scale 1.0, while the old shrinks to 0.6 and fades to 0.5
        // behind it.
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayout, "alpha", 1.0f, 0.5f));
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayout, "translationX", -250, 0));
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayout, "scaleX", 1.2f, 0.6f));
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayout, "scaleY", 1.2f, 0.6f));
        animatorList.add(ObjectAnimator.ofFloat(newRankLayout, "translationX", 250, 0));
        animatorList.add(ObjectAnimator.ofFloat(newRankLayout, "scaleX", 1.2f, 1.0f));
        animatorList.add(ObjectAnimator.ofFloat(newRankLayout, "scaleY", 1.2f, 1.0f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The name line switches to the congratulation text with the new rank only once
                // the swap ends.
                rankName.setText("恭喜！升级为" + newRank);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * 设置段位信息
     * @param newRank
     * @param oldRank
     */
    public SegmentUpdateDialog setRankInfo(String newRank, String oldRank, int newRankValue, int oldRankValue) {
        this.oldRank = oldRank;
        this.newRank = newRank;
        // Both values come from the same threshold formula, each relative to its own rank.
        this.oldProgress = calculateProgress(oldRank, oldRankValue);
        this.newProgress = calculateProgress(newRank, newRankValue);
        rankName.setText(oldRank);
        // The icon is loaded from a fixed remote path built from the rank's key in rankKeys.
        ImageLoader.loadImageWithCache(context, "http://cdn.rankimages.example/wordbook/common/image/rank/" + RankData.rankKeys.get(oldRank) + ".png", rankIcon);
        // This index has no modulo, so oldProgress must be a valid index into rankIconsByIndex.
        rankProgressView.setBackgroundResource(RankData.rankIconsByIndex.get(oldProgress));
        increaseNum.setText("+" + (newRankValue - oldRankValue));

        if (!oldRank.equals(newRank)) {
            // Adding the list size makes the frame loop run past the old rank's last image and
            // wrap into the new rank's images. With 17 images, old 10 and new 3, newProgress
            // becomes 20, and images 11 through 16 are shown, then 0 through 3.
            newProgress = newProgress + RankData.rankIconsByIndex.size();
            increaseNumLayout.setVisibility(View.GONE);
            newRankLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithCache(context, "http://cdn.rankimages.example/wordbook/common/image/rank/" + RankData.rankKeys.get(newRank) + ".png", newRankIcon);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {
            // Clearing queued messages stops the frame loop, so it cannot touch views or start the
            // upgrade animation after the dialog is cancelled.
            handler.removeCallbacksAndMessages(null);
            cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consuming back keeps the dialog open; the confirm button closes it.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();

        // The dialog's content container is a FrameLayout, so the root carries FrameLayout params;
        // they are set to the full screen size here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(context);
        layoutParams.height = ScreenUtil.getScreenHeight(context);
        rootView.setLayoutParams(layoutParams);

        // 启动活力变化动画
        startIconCycle();
    }
}
