/*
 * Shows zero to three stars for a score and reveals them one after another with sounds. setmScore
 * chooses a threshold set by gradeType, makes the earned stars visible but fully transparent, and
 * hides the rest. startStarAnimation then steps a Handler through messages 0 to 3, 500 ms apart,
 * each of which scales and fades in the next shown star. The chain stops at the first hidden star,
 * so the final sound plays only after all three stars appear, and a score with no stars plays the
 * regret sound instead. setmScore must run first so that visibility is settled when the chain
 * checks isShown.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.SoundPlayer;

public class CompleteHeaderView extends RelativeLayout {

    private Context context;
    private View contentView;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    /**
     * Selects the threshold set in setmScore: 1 uses showStarsForGrade1, and any other value,
     * including the default 0, uses showStarsForGrade2.
     */
    private int gradeType;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Message what is the index of the star to animate; 3 means all three stars have
            // played.
            switch (msg.what) {
                case 0:
                    // isShown is false for an INVISIBLE star, so a zero-star score plays REGRET at
                    // message 0 and schedules nothing further.
                    if (star1 != null && star1.isShown()) {
                        playStarAnimation(star1);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        SoundPlayer.getInstance().play(SoundPlayer.REGRET);
                    }
                    break;
                case 1:
                    // Ending here without a follow-up message stops the chain, e.g. a two-star
                    // score never reaches message 3.
                    if (star2 != null && star2.isShown()) {
                        playStarAnimation(star2);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                    break;
                case 2:
                    if (star3 != null && star3.isShown()) {
                        playStarAnimation(star3);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(3, 500);
                    }
                    break;
                case 3:
                    SoundPlayer.getInstance().play(SoundPlayer.AMAZING);
                    break;
                default:
                    break;
            }
        }
    };

    public CompleteHeaderView(final Context context) {
        super(context);
        initView(context);
    }

    public CompleteHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompleteHeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, then added below with match-parent params so the layout fills
        // this view.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_complete_header, null);
        star1 = contentView.findViewById(R.id.complete_star_1);
        star2 = contentView.findViewById(R.id.complete_star_2);
        star3 = contentView.findViewById(R.id.complete_star_3);

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, contentLayoutParams);
    }

    /**
     * Scales from three times normal size down to normal while fading in, all within 400 ms, so
     * each step ends before the next one starts 500 ms later.
     */
    private void playStarAnimation(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 3f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        scaleX.setDuration(400);
        scaleY.setDuration(400);
        alpha.setDuration(400);
        scaleX.start();
        scaleY.start();
        alpha.start();
    }

    /**
     * Earned stars are made visible at alpha 0, so they stay unseen until playStarAnimation fades
     * them in; the limits are inclusive, e.g. 80 gives three stars.
     */
    public void showStarsForGrade1(double gradePoint) {
        if (gradePoint >= 80) {
            //3星
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star1.setAlpha(0f);
            star2.setAlpha(0f);
            star3.setAlpha(0f);
        } else if (gradePoint >= 60) {
            //2星
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star1.setAlpha(0f);
            star2.setAlpha(0f);
            star3.setVisibility(View.INVISIBLE);
        } else if (gradePoint >= 40) {
            //1星
            star1.setVisibility(View.VISIBLE);
            star1.setAlpha(0f);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        } else {
            //0星
            star1.setVisibility(View.INVISIBLE);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        }
    }

    public void showStarsForGrade2(double gradePoint) {
        // The upper limits are strict here: 85.0 gives two stars and 60.0 gives one, while 40
        // still gives one.
        if (gradePoint > 85) {
            //3星
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star1.setAlpha(0f);
            star2.setAlpha(0f);
            star3.setAlpha(0f);
        } else if (gradePoint > 60) {
            //2星
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star1.setAlpha(0f);
            star2.setAlpha(0f);
            star3.setVisibility(View.INVISIBLE);
        } else if (gradePoint >= 40) {
            //1星
            star1.setVisibility(View.VISIBLE);
            star1.setAlpha(0f);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        } else {
            //0星
            star1.setVisibility(View.INVISIBLE);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        }
    }

    public void startStarAnimation() {
        handler.sendEmptyMessage(0);
    }

    public void setGradeType(final int gradeType) {
        this.gradeType = gradeType;
    }

    public void setmScore(final double score) {
        if (gradeType == 1) {
            showStarsForGrade1(score);
        } else {
            showStarsForGrade2(score);
        }
    }
}
