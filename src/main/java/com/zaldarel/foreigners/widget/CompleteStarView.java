/*
 * Shows up to three stars for a score and reveals them one after another with sounds. setScore
 * decides which stars are visible and sets the visible ones to alpha 0, so it must run before
 * startAnimation. startAnimation posts message 0, and each handler step animates one star and
 * posts the next step 500 ms later. The chain stops at the first star that is not shown, and the
 * final sound (message 3) is reached only when all three stars were shown. If the first star is
 * not shown, a regret sound plays instead.
 */
package com.zaldarel.foreigners.widget;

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

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.SoundPlayer;

public class CompleteStarView extends RelativeLayout {
    private Context context;
    private View rootView;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;

    public CompleteStarView(Context context) {
        super(context);
        init(context);
    }

    public CompleteStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompleteStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_complete_star, null);
        star1 = (ImageView) rootView.findViewById(R.id.complete_star_1);
        star2 = (ImageView) rootView.findViewById(R.id.complete_star_2);
        star3 = (ImageView) rootView.findViewById(R.id.complete_star_3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, normally
     * the main thread, so animations and sounds run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isShown is false for an INVISIBLE star, so a score below 40 ends the chain
                    // here with only the regret sound.
                    if (star1 != null && star1.isShown()) {
                        // The first step plays the cheer sound as well as the per-star ding.
                        SoundPlayer.getInstance().play(SoundPlayer.CHEER);
                        animateStar(star1);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        // The 500 ms gap is longer than the 400 ms star animation, so each star
                        // settles before the next one starts.
                        handler.sendEmptyMessageDelayed(1, 500L);
                    } else {
                        SoundPlayer.getInstance().play(SoundPlayer.REGRET);
                    }
                    break;
                case 1:
                    if (star2 != null && star2.isShown()) {
                        animateStar(star2);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(2, 500L);
                    }
                    break;
                case 2:
                    if (star3 != null && star3.isShown()) {
                        animateStar(star3);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(3, 500L);
                    }
                    break;
                // Reached only after the third star has animated, which takes a score of 85 or
                // more with the view on screen.
                case 3:
                    SoundPlayer.getInstance().play(SoundPlayer.AMAZING);
                    break;
            }
        }
    };

    /**
     * Each star shrinks from three times its size to normal while fading in from transparent, all
     * over 400 ms; the three animators are started together rather than grouped in a set.
     */
    private void animateStar(View target) {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(target, "scaleX", 3.0f, 1.0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(target, "scaleY", 3.0f, 1.0f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f);
        objectAnimator1.setDuration(400);
        objectAnimator2.setDuration(400);
        objectAnimator3.setDuration(400);
        objectAnimator1.start();
        objectAnimator2.start();
        objectAnimator3.start();
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Each call starts its own chain, so calling it twice overlaps two runs of sounds and
        // animations.
        handler.sendEmptyMessage(0);
    }

    /**
     * 设置得分
     */
    public void setScore(int score) {
        // Thresholds: 85 and above gives three stars, 60 to 84 two, 40 to 59 one, and below that
        // none. Shown stars get alpha 0 so they stay invisible but still count as shown until
        // animateStar fades them in; for example, 70 shows stars 1 and 2.
        if (score >= 85) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setAlpha(0.0f);
        } else if (score >= 60) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setVisibility(View.INVISIBLE);
        } else if (score >= 40) {
            star1.setVisibility(View.VISIBLE);
            star1.setAlpha(0.0f);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        } else {
            star1.setVisibility(View.INVISIBLE);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        }
    }
}
