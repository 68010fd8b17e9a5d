/*
 * Shows the rank result screen after a study session, comparing the rank and word count passed in
 * the intent with the current rank and new-learnt word count in the logged-in user's stats.
 * onPreCreate reads both pairs, initView finds the views, and afterInit converts each pair into a
 * progress step and sets the starting image. The first time the window gains focus, the handler
 * advances the progress image one frame per message until it reaches the new step. Then it either
 * pops the "+N" gain (same rank) or runs the two-stage rank-change animation ending in confetti
 * (rank changed). The button closes the screen and back is ignored.
 */
package com.zaldarel.foreigners.module.learn;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.RankData;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

public class SegmentUpdateActivity extends NewBaseActivity {
    /**
     * Intent extra keys for the previous rank name and the previous learnt-word count.
     */
    public static final String segmentKeyExtra = "SEGMENT_KEY";
    public static final String learnNumKeyExtra = "LEARN_NUM_KEY";

    private String segmentRank;
    private int newLearntWordsCount;

    /**
     * Start and end progress steps from computeProgress; when the rank changed, newRankIndex is
     * raised by the frame count so stepping wraps past the last frame.
     */
    private int rankIndex;
    private int newRankIndex;
    /**
     * Number of step messages handled so far; the first frame shown is rankIndex + 1 because it is
     * incremented before use.
     */
    private int animationStep;

    private String segment;
    private int learnNum;



    private RelativeLayout rankIconLayoutNew;
    private ImageView rankIconNew;
    private RelativeLayout rankIconLayout;
    private ImageView rankIcon;
    private TextView rankName;
    private ImageView rankProgress;
    private RelativeLayout increaseNumLayout;
    private TextView increaseNum;
    private TextView btn;

    /**
     * Ensures the step animation starts only on the first focus gain, not after dialogs or app
     * switches.
     */
    private boolean firstFocus = true;
    // Steps the progress image forward every 80 ms until the new rank index is reached
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                animationStep++;
                // Example with rankIndex 3 and newRankIndex 5: messages show frames 4 and 5, and
                // the third message overshoots and starts the finishing animations.
                if (rankIndex + animationStep <= newRankIndex){
                    try {
                        // Example with 17 frames, old step 10 and new step 4 after a rank change
                        // (newRankIndex 21): frames 11 to 16 play, then 0 to 4.
                        final int index = (rankIndex + animationStep) % RankData.rankIconsByIndex.size();
                        rankProgress.setBackgroundResource(RankData.rankIconsByIndex.get(index));
                        animationHandler.sendEmptyMessageDelayed(1,80);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    playNumIncrease();
                    playRankChangeAnimation();
                }

            }
        }
    };

    // Maps a word count to one of 17 progress steps between this rank and the next
    private int computeProgress(String segName,int count){
        // Assigned to int, so a null lookup for an unknown rank name throws NullPointerException
        // on unboxing.
        final int minCount = RankData.rankThresholds.get(segName);
        int index = RankData.rankNames.indexOf(segName);
        if (index < RankData.rankNames.size() - 1){
            final String segNameNext = RankData.rankNames.get(index + 1);
            final Integer maxCountValue = RankData.rankThresholds.get(segNameNext);
            if (maxCountValue != null){
                int maxCount = maxCountValue;
                // Example: threshold 100, next 200, count 150 gives 50*17/101 = 8. Count 199 gives
                // 16 and count 100 gives 0. The +1 keeps in-range counts within 0..16, and integer
                // division floors. The last rank, or one with no next threshold, yields 0.
                return (count - minCount) * 17 / (maxCount + 1- minCount);
            }
        }
        return 0;
    }

    /**
     * Must run after initView because it writes to the found views. It sets both step values that
     * the handler later compares.
     */
    private void bindRankData(){
        rankIndex = computeProgress(segment,learnNum);
        newRankIndex = computeProgress(segmentRank,newLearntWordsCount);

        rankName.setText(segment);
        // The icon is fetched from a remote image address built from the rank's key.
        ImageLoader.loadImageWithCache(activity,"http://cdn.wordapp.example/wordbook/common/image/rank/" + RankData.rankKeys.get(segment) + ".png",rankIcon);
        final Integer segIconIndex = RankData.rankIconsByIndex.get(rankIndex);
        if (segIconIndex != null){
            rankProgress.setBackgroundResource(segIconIndex);
        }
        // Rank changed, so the "+N" badge stays hidden and the new-rank icon is shown.
        // playRankChangeAnimation checks the same condition.
        if (!segment.equals(segmentRank)){
            newRankIndex += RankData.rankIconsByIndex.size();
            increaseNumLayout.setVisibility(View.GONE);
            rankIconLayoutNew.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithCache(activity,"http://cdn.wordapp.example/wordbook/common/image/rank/" + RankData.rankKeys.get(segmentRank) + ".png",rankIconNew);
        }else {
            // Example: learnNum 120 and newLearntWordsCount 135 show "+15". Alpha 0 keeps it
            // invisible until playNumIncrease. A zero or negative gain hides the badge.
            if (newLearntWordsCount - learnNum > 0){
                increaseNumLayout.setVisibility(View.VISIBLE);
                increaseNum.setText("+" + (newLearntWordsCount - learnNum));
                increaseNum.setAlpha(0);
            }else {
                increaseNumLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Konfetti streams 50 particles per second for 3 seconds from a line just above the top edge,
     * extended 50 px past each side. Each particle lives 2 seconds.
     */
    private void showConfetti(){
        SoundPlayer.getInstance().play(SoundPlayer.FLOAT_RIBBON);
        final KonfettiView konfettiView = findViewById(R.id.konfettiView);
        konfettiView.build()
                .addColors(Color.RED, Color.YELLOW, Color.BLUE, Color.MAGENTA)
                .setRotationEnabled(true)
                .setFadeOutEnabled(true)
                .setDirection(0.0D,359.0)
                .setSpeed(1f, 5f)
                .setTimeToLive(2000L)
                .addShapes(nl.dionsegijn.konfetti.models.Shape.Square.INSTANCE, nl.dionsegijn.konfetti.models.Shape.Circle.INSTANCE)
                .addSizes(new nl.dionsegijn.konfetti.models.Size(15, 6f), new nl.dionsegijn.konfetti.models.Size(12, 6f),new nl.dionsegijn.konfetti.models.Size(10, 6f),new nl.dionsegijn.konfetti.models.Size(8, 6f),new nl.dionsegijn.konfetti.models.Size(5, 6f))
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(50, 3000L);
    }

    private void playNumIncrease(){
        // Visible only in the same-rank-with-gain case set up by bindRankData.
        if (increaseNumLayout.getVisibility() == View.VISIBLE){
            SoundPlayer.getInstance().play(SoundPlayer.INCREASE_NUM);
            increaseNum.setAlpha(1);
            increaseNum.setScaleX(3.5f);
            increaseNum.setScaleY(3.5f);
            AnimatorSet animatorSet = new AnimatorSet();
            // Shrinks the badge from 3.5x to normal over 400 ms with a strong accelerate curve, so
            // it lands at the end.
            animatorSet.playTogether(ObjectAnimator.ofFloat(increaseNum, "scaleX", 3.5f,1.0f), ObjectAnimator.ofFloat(increaseNum, "scaleY", 3.5f,1.0f));
            animatorSet.setDuration(400);
            animatorSet.setInterpolator(new AccelerateInterpolator(3));
            animatorSet.start();
        }
    }
    private void startStepAnimation(){
        // The first frame comes 200 ms after focus; the handler then continues at 80 ms intervals.
        animationHandler.sendEmptyMessageDelayed(1,200);
    }

    private void playRankChangeAnimation(){
        if (!segment.equals(segmentRank)){
            // These match the animators' start values, so the new icon does not appear at full
            // size before the set starts.
            rankIconLayoutNew.setScaleX(0.6f);
            rankIconLayoutNew.setScaleY(0.6f);
            rankIconLayoutNew.setAlpha(0.5f);
            final List<Animator> animatorList = new ArrayList<>();
            // Old and new icons move 250 px apart in opposite directions and both end at 1.2x. The
            // new icon fades in from half alpha.
            animatorList.add(ObjectAnimator.ofFloat(rankIconLayout,"translationX",0,-250f));
            animatorList.add(ObjectAnimator.ofFloat(rankIconLayout,"scaleX",1f,1.2f));
            animatorList.add(ObjectAnimator.ofFloat(rankIconLayout,"scaleY",1f,1.2f));

            animatorList.add(ObjectAnimator.ofFloat(rankIconLayoutNew,"alpha",0.5f,1f));
            animatorList.add(ObjectAnimator.ofFloat(rankIconLayoutNew,"translationX",0,250f));
            animatorList.add(ObjectAnimator.ofFloat(rankIconLayoutNew,"scaleX",0.6f,1.2f));
            animatorList.add(ObjectAnimator.ofFloat(rankIconLayoutNew,"scaleY",0.6f,1.2f));

            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            animatorSet.setDuration(500);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The listener can fire after the user has left, so a finishing activity skips
                    // the next stage and the confetti.
                    if (activity == null || activity.isFinishing()){
                        return;
                    }
                    playRankUpTextAnimation();
                    showConfetti();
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

    private void playRankUpTextAnimation(){
        // Raises the new icon above the old one so it covers it as both slide back to centre.
        rankIconLayoutNew.bringToFront();
        List<Animator> animatorList = new ArrayList<>();
        // Reverses the spread: the old icon returns to centre while fading to half alpha and
        // shrinking to 0.6x. The new one returns to centre at normal size.
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayout,"alpha",1f,0.5f));
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayout,"translationX",-250f,0));
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayout,"scaleX",1.2f,0.6f));
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayout,"scaleY",1.2f,0.6f));
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayoutNew,"translationX",250f,0));
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayoutNew,"scaleX",1.2f,1f));
        animatorList.add(ObjectAnimator.ofFloat(rankIconLayoutNew,"scaleY",1.2f,1f));
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Replaces the old rank name with a congratulation line naming the new rank.
                rankName.setText("恭喜！升级为" + segmentRank);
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


    @Override
    protected int getLayoutId() {
        return R.layout.activity_segment_update;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        segment = getIntent().getStringExtra(segmentKeyExtra);
        learnNum = getIntent().getIntExtra(learnNumKeyExtra,0);
        // The current rank and count come from the global user stats, not the intent.
        segmentRank = ForeignersApp.currentUser.stat_detail.segment_rank;
        newLearntWordsCount = ForeignersApp.currentUser.stat_detail.new_learnt_words_count;
        // Finishes when either rank name is missing, since bindRankData compares and looks them
        // up.
        if (TextUtils.isEmpty(segment) || TextUtils.isEmpty(segmentRank)){
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending step messages so the handler does not touch views after destruction.
        animationHandler.removeCallbacksAndMessages(null);
        SoundPlayer.getInstance().pause(SoundPlayer.INCREASE_NUM);
        SoundPlayer.getInstance().pause(SoundPlayer.FLOAT_RIBBON);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus){
            firstFocus = false;
            startStepAnimation();
        }
    }

    @Override
    protected void initView() {
        rankIconLayoutNew = findViewById(R.id.rank_icon_layout_new);
        // Hidden until bindRankData finds that the rank changed.
        rankIconLayoutNew.setVisibility(View.GONE);
        rankIconNew = findViewById(R.id.rank_icon_new);
        rankIconLayout = findViewById(R.id.rank_icon_layout);
        rankIcon = findViewById(R.id.rank_icon);
        rankName = findViewById(R.id.rank_name);
        rankProgress = findViewById(R.id.rank_progress);
        increaseNumLayout = findViewById(R.id.increase_num_layout);
        increaseNum = findViewById(R.id.increase_num);
        btn = findViewById(R.id.btn);
        btn.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        bindRankData();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.btn){
            activity.finish();
        }
    }
}
