/*
 * Builds the header shown when a study session ends. It inflates a layout holding three stars, a
 * share button and four statistic labels, and adds it to itself. A caller first passes the
 * session's score and stats through updateProgress (or updateStars and updateStats), which decides
 * how many stars are visible and leaves them fully transparent. The caller then calls
 * startStarSequence, which drives a Handler chain that scales and fades in each visible star half
 * a second apart, with sounds. The share button stays hidden until a listener is set.
 */
package com.zaldarel.foreigners.module.learn;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.RankData;
import com.zaldarel.foreigners.util.SoundPlayer;

public class StudyCompleteHeaderView extends RelativeLayout {

    private Context context;

    private View inflatedView;

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView shareButton;

    private TextView newLearnNum;
    private TextView learnNumRank;
    private TextView studyDuration;
    private TextView studyDurationRank;


    /**
     * Receives share button taps; it is null until setmActionClickListener is called, and the
     * click handler checks for null.
     */
    private OnActionClickListener actionClickListener;

    public StudyCompleteHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public StudyCompleteHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StudyCompleteHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's own layout_ attributes are dropped; the
        // MATCH_PARENT width and WRAP_CONTENT height given to addView below decide its size
        // instead.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.view_study_complete_header, null);
        star1 = inflatedView.findViewById(R.id.complete_star_1);
        star2 = inflatedView.findViewById(R.id.complete_star_2);
        star3 = inflatedView.findViewById(R.id.complete_star_3);
        shareButton = inflatedView.findViewById(R.id.complete_title_share);
        // Hidden by default; only setmActionClickListener makes it visible, so the button appears
        // once something can handle the tap.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionClickListener != null) {
                    actionClickListener.onActionClick();
                }
            }
        });

        newLearnNum = inflatedView.findViewById(R.id.new_learn_num);
        learnNumRank = inflatedView.findViewById(R.id.learn_num_rank);
        studyDuration = inflatedView.findViewById(R.id.study_duration);
        studyDurationRank = inflatedView.findViewById(R.id.study_duration_rank);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(inflatedView, layoutParams);
    }

    /**
     * Runs three 400 ms animators at once: the view shrinks from three times its size to normal
     * while its alpha goes from 0 to 1, which is what reveals a star that updateStars left
     * transparent.
     */
    private void playEntranceAnimation(View view) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 3.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 3.0f, 1.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animator1.setDuration(400);
        animator2.setDuration(400);
        animator3.setDuration(400);
        animator1.start();
        animator2.start();
        animator3.start();
    }

    /**
     * Maps the fraction of right answers to a star count: 0.85 and above shows three, 0.6 up to
     * 0.85 two, 0.4 up to 0.6 one, below 0.4 none. For example 0.7 fails the first test and passes
     * the second, so stars one and two become visible and star three invisible. Visible stars get
     * alpha 0 so they stay unseen until startStarSequence animates them in.
     */
    public void updateStars(double percent) {
        if (percent >= 0.85) {
            star1.setVisibility(VISIBLE);
            star2.setVisibility(VISIBLE);
            star3.setVisibility(VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setAlpha(0.0f);
        } else if (percent >= 0.6) {
            star1.setVisibility(VISIBLE);
            star2.setVisibility(VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setVisibility(INVISIBLE);
        } else if (percent >= 0.4) {
            star1.setVisibility(VISIBLE);
            star1.setAlpha(0.0f);
            star2.setVisibility(INVISIBLE);
            star3.setVisibility(INVISIBLE);
        } else {
            star1.setVisibility(INVISIBLE);
            star2.setVisibility(INVISIBLE);
            star3.setVisibility(INVISIBLE);
        }
    }

    /**
     * duration is in seconds and is shown in whole minutes by integer division, never less than 1:
     * 59 seconds gives 0 minutes and so shows "1", 150 seconds shows "2". The duration rank is
     * looked up with the raw seconds, not the minutes.
     */
    public void updateStats(int duration, int learnNum) {
        int durationInMinute = duration / 60;
        newLearnNum.setText(learnNum + "");
        learnNumRank.setText(RankData.percentForLowPoints(learnNum));

        studyDuration.setText(durationInMinute > 0 ? (durationInMinute + "") : "1");
        studyDurationRank.setText(RankData.percentForHighPoints(duration));
    }

    /**
     * Sets the stars first, then the stats; it does not start the star animation, which needs a
     * separate startStarSequence call.
     */
    public void updateProgress(double totalRight, int studyDuration, int learnNum) {
        updateStars(totalRight);
        updateStats(studyDuration, learnNum);
    }

    /**
     * Posts message 0 to start the handler chain; each star's step queues the next one 500 ms
     * later, so the sequence keeps running after this returns.
     */
    public void startStarSequence() {
        handler.sendEmptyMessage(0);
    }

    public interface OnActionClickListener {
        void onActionClick();
    }

    /**
     * Setting the listener also makes the share button visible; passing null still shows the
     * button, whose taps are then ignored.
     */
    public void setmActionClickListener(OnActionClickListener listener) {
        this.actionClickListener = listener;
        shareButton.setVisibility(VISIBLE);
    }

    // Reveals the shown stars one after another, then plays the closing sound.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isShown is false for an INVISIBLE star, so when updateStars gave no stars
                    // only the regret sound plays and the chain stops here.
                    if (star1 != null && star1.isShown()) {
                        SoundPlayer.getInstance().play(SoundPlayer.CHEER);
                        playEntranceAnimation(star1);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        SoundPlayer.getInstance().play(SoundPlayer.REGRET);
                    }

                    break;
                case 1:
                    // A star left invisible ends the chain, so the closing sound for message 3
                    // plays only when all three stars were shown.
                    if (star2 != null && star2.isShown()) {
                        playEntranceAnimation(star2);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                    break;
                case 2:
                    if (star3 != null && star3.isShown()) {
                        playEntranceAnimation(star3);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(3, 500);
                    }
                    break;
                case 3:
                    SoundPlayer.getInstance().play(SoundPlayer.AMAZING);
                    break;
            }
        }
    };
}
