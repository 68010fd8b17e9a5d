/*
 * Header for the study complete screen, showing up to three stars for answer accuracy, the
 * completion time, a word count, the study duration, the number of study days and the current
 * user's avatar and name. Callers use bindRecord to set star visibility and fill the stats, then
 * startStarAnimation to reveal the stars one by one. The reveal is a chain of handler messages 0
 * to 3, and each step schedules the next 500 ms later while its star is shown. Share icon clicks
 * go to an optional OnActionClickListener.
 */
package com.zaldarel.foreigners.module.learn;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StudyCompleteHeaderViewOld extends RelativeLayout {

    private Context context;

    private View rootView;

    private ImageView star1;

    private ImageView star2;

    private ImageView star3;

    private ImageView shareView;

    private ImageView userHeaderView;

    private TextView userNameView;

    private TextView completeTimeView;

    private TextView learnWordNumTitleView;

    private TextView learnWordNumView;

    private TextView learnDurationView;

    private TextView learnDayNumView;

    private LearnRecordTable learnRecord;

    private OnActionClickListener actionClickListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. Message 0
     * plays a cheer with the first star, or plays a regret sound and stops when that star is not
     * shown. Messages 1 and 2 continue only while their star is shown, so the closing sound of
     * message 3 plays only when all three stars appear.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:    //show star1
                    // isShown is false for an INVISIBLE star and also for a view that is not
                    // attached to a window, so updateStars must run first and the view must be on
                    // screen.
                    if (star1 != null && star1.isShown()) {
                        SoundPlayer.getInstance().play(SoundPlayer.CHEER);
                        animateStar(star1);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        SoundPlayer.getInstance().play(SoundPlayer.REGRET);
                    }
                    break;
                case 1:    //show star2
                    if (star2 != null && star2.isShown()) {
                        animateStar(star2);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        handler.sendEmptyMessageDelayed(2, 500);
                    }
                    break;
                case 2:    //show star3
                    if (star3 != null && star3.isShown()) {
                        animateStar(star3);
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

    public StudyCompleteHeaderViewOld(Context context) {
        super(context);
        initView(context);
    }

    public StudyCompleteHeaderViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StudyCompleteHeaderViewOld(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setmActionClickListener(OnActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    private void initView(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_study_complete_header_old, null);

        star1 = (ImageView) rootView.findViewById(R.id.complete_star_1);
        star2 = (ImageView) rootView.findViewById(R.id.complete_star_2);
        star3 = (ImageView) rootView.findViewById(R.id.complete_star_3);

        shareView = (ImageView) rootView.findViewById(R.id.complete_title_share);

        userHeaderView = (ImageView) rootView.findViewById(R.id.user_header);
        userNameView = (TextView) rootView.findViewById(R.id.user_name);
        completeTimeView = (TextView) rootView.findViewById(R.id.complete_time);
        learnWordNumTitleView = (TextView) rootView.findViewById(R.id.learn_word_num_title);
        learnWordNumView = (TextView) rootView.findViewById(R.id.learn_word_num);
        learnDurationView = (TextView) rootView.findViewById(R.id.learn_duration);
        learnDayNumView = (TextView) rootView.findViewById(R.id.learn_day_num);

        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StudyCompleteHeaderViewOld.this.actionClickListener != null) {
                    StudyCompleteHeaderViewOld.this.actionClickListener.onShareClick();
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);

    }

    public void updateStars(LearnRecordTable learnRecord) {
        if (learnRecord != null) {

            // The score is right_num over right_num plus error_num: 17 right and 3 wrong give 0.85
            // and three stars, 12 and 8 give 0.6 and two, 8 and 12 give 0.4 and one, and lower
            // scores give none. With both counts zero the division gives NaN, every comparison
            // fails and all stars are hidden.
            double learnScore = (double) learnRecord.right_num / (learnRecord.right_num + learnRecord.error_num);

            if (learnScore >= 0.85) {
                star1.setVisibility(VISIBLE);
                star2.setVisibility(VISIBLE);
                star3.setVisibility(VISIBLE);
                // Visible stars start fully transparent so that animateStar can fade them in from
                // zero.
                star1.setAlpha(0.0f);
                star2.setAlpha(0.0f);
                star3.setAlpha(0.0f);
            } else if (learnScore >= 0.6) {
                star1.setVisibility(VISIBLE);
                star2.setVisibility(VISIBLE);
                star1.setAlpha(0.0f);
                star2.setAlpha(0.0f);
                star3.setVisibility(INVISIBLE);
            } else if (learnScore >= 0.4) {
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
    }

    public void startStarAnimation() {
        // Starts the chain at message 0; handleMessage schedules the later messages.
        handler.sendEmptyMessage(0);
    }

    /**
     * All three animators start together for 400 ms, shrinking the star from three times its size
     * to normal while fading it in; the 500 ms gap between messages lets each one finish before
     * the next star starts.
     */
    private void animateStar(View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 3f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 3f, 1.0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);

        scaleXAnimator.setDuration(400);
        scaleYAnimator.setDuration(400);
        alphaAnimator.setDuration(400);

        scaleXAnimator.start();
        scaleYAnimator.start();
        alphaAnimator.start();
    }

    public void bindRecordStats(int learnDuration, LearnRecordTable learnRecord, LearnRecordTable todayLearnRecord, boolean showTest) {
        int learnWordNum;

        // The completion time is the current device time, not a time taken from the record.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        completeTimeView.setText(simpleDateFormat.format(new Date()) + " 完成学习");

        // In test mode the count comes from this session's record, otherwise from today's record;
        // either count is right_num plus error_num, so 7 right and 2 wrong show 9, and a null
        // record gives 0.
        if (showTest) {
            learnWordNumTitleView.setText("本次测试");
            if (learnRecord != null) {
                learnWordNum = learnRecord.right_num + learnRecord.error_num;
            } else {
                learnWordNum = 0;
            }
        } else {
            learnWordNumTitleView.setText("今日学习");
            if (todayLearnRecord != null) {
                learnWordNum = todayLearnRecord.right_num + todayLearnRecord.error_num;
            } else {
                learnWordNum = 0;
            }
        }

        // User details come from the global current user; without one, these views keep their
        // layout values, as they do for a blank name or a missing stat_detail.
        if (ForeignersApp.currentUser != null) {

            ImageLoader.loadImage(context, ForeignersApp.currentUser.header, userHeaderView);
            if (!TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
                userNameView.setText(ForeignersApp.currentUser.name);
            }
            if (ForeignersApp.currentUser.stat_detail != null) {
                learnDayNumView.setText(ForeignersApp.currentUser.stat_detail.total_study_days + "");
            }
        }

        learnWordNumView.setText(learnWordNum + "");
        // The duration is shown as the plain integer passed in.
        learnDurationView.setText(learnDuration + "");

    }

    public void bindRecord(LearnRecordTable learnRecord, LearnRecordTable todayLearnRecord, int studyMode, int learnDuration) {
        this.learnRecord = learnRecord;
        // A null record leaves the stars and the stats untouched.
        if (this.learnRecord != null) {
            updateStars(learnRecord);
            // mode 2 shows the test result
            bindRecordStats(learnDuration, learnRecord, todayLearnRecord, studyMode == 2);
        }
    }

    /**
     * Converts seconds to minutes and seconds with two-digit padding: 125 gives "02:05"; minutes
     * are not capped, so 6000 gives "100:00".
     */
    private String formatDuration(int duration) {
        int minute = duration / 60;
        int second = duration % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minute + ":");
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    /**
     * Callback for the share icon; with no listener set, the click does nothing.
     */
    public interface OnActionClickListener {

        public void onShareClick();

    }

}
