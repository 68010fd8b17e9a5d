/*
 * Header that shows an exercise's accuracy as a whole percentage and up to three stars.
 * setAccuracy chooses which stars are visible and makes the visible ones transparent. start then
 * posts message 0 to a handler that steps through the stars 500 ms apart, animating each into view
 * with a sound. After the third star it plays a final sound. setAccuracy has to run before start
 * for the star count to be set.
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
import com.zaldarel.foreigners.util.SoundPlayer;

public class ExerciseCompleteHeaderView extends RelativeLayout {
    private Context context;
    private View contentView;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private TextView accuracyView;

    public ExerciseCompleteHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public ExerciseCompleteHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExerciseCompleteHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Null parent on inflate, so the params given to addView apply instead of the layout's own
        // root params.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_exercise_complete_header, null);

        star1 = contentView.findViewById(R.id.complete_star_1);
        star2 = contentView.findViewById(R.id.complete_star_2);
        star3 = contentView.findViewById(R.id.complete_star_3);
        accuracyView = contentView.findViewById(R.id.exercise_accuracy);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(contentView, params);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // isShown is also false while the header is not attached to a visible window,
                    // and then the regret sound plays instead of the star sequence.
                    if (star1 != null && star1.isShown()) {
                        SoundPlayer.getInstance().play(SoundPlayer.CHEER);
                        animateStar(star1);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        SoundPlayer.getInstance().play(SoundPlayer.REGRET);
                    }

                    break;
                case 1:
                    if (star2 != null && star2.isShown()) {
                        animateStar(star2);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                    break;
                case 2:
                    if (star3 != null && star3.isShown()) {
                        animateStar(star3);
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

    /**
     * The three animators run side by side for 400 ms, shrinking the star from 3x to normal size
     * while fading it in from transparent.
     */
    private void animateStar(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 3.0f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 3.0f, 1.0f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animatorX.setDuration(400);
        animatorY.setDuration(400);
        animatorAlpha.setDuration(400);
        animatorX.start();
        animatorY.start();
        animatorAlpha.start();
    }

    public void start() {
        handler.sendEmptyMessage(0);
    }

    public void setAccuracy(double accuracy) {
        // The percentage is truncated, not rounded, e.g. 0.857 becomes 85%.
        accuracyView.setText("正确率：" + (int) (accuracy * 100) + "%");
        // Thresholds: at least 0.85 gives three stars, at least 0.6 two, and at least 0.4 one, so
        // 0.59 shows a single star. Visible stars start at alpha 0 and only appear once start
        // animates them.
        if (accuracy >= 0.85) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setAlpha(0.0f);
        } else if (accuracy >= 0.6) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setVisibility(View.INVISIBLE);
        } else if (accuracy >= 0.4) {
            star1.setVisibility(View.VISIBLE);
            star1.setAlpha(0.0f);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        } else {
            // INVISIBLE keeps each star's space in the layout, so the row does not shift with the
            // star count.
            star1.setVisibility(View.INVISIBLE);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        }
    }
}
