/*
 * Shows the result screen after a practice session: the number of questions, the percent right,
 * the time as m:ss and the credits earned, alongside a video. The four values are read from intent
 * extras in onPreCreate, each defaulting to 0, and are bound once at the end of initView after the
 * views are found. The video pauses when the window loses focus and resumes when focus returns,
 * and both the back key and the bottom button close the screen.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

public class PracticeCompleteActivity extends NewBaseActivity {

    private TextView practiceNumView;
    private TextView practiceRightView;
    private TextView practiceTimeView;
    private int practiceNum;
    private int practiceRight;
    private int practiceSeconds;
    private TextView bottomButton;
    private StrokeGradientTextView creditsView;
    private MyJZVideoPlayer videoPlayer;
    private ImageView videoBg;
    private TextView contentView;
    /**
     * Intent extra keys, each read as an int; a missing extra shows as 0.
     */
    static final String KEY_PRACTICE_NUM = "PRACTICE_NUM";
    static final String KEY_PRACTICE_RIGHT = "PRACTICE_RIGHT";
    static final String KEY_PRACTICE_TIME = "PRACTICE_TIME";
    static final String KEY_PRACTICE_ADD_CREDITS = "PRACTICE_ADD_CREDITS";
    private int addedCredits;

    private void bindResultData() {
        videoPlayer.setUrls("practice_complete_andy.mp4");
        creditsView.setContent(addedCredits + "");

        practiceNumView.setText(practiceNum + "");
        // The value is shown as is with a percent sign, so the caller must pass a percentage
        // rather than a count.
        practiceRightView.setText(practiceRight + "%");
        practiceTimeView.setText(practiceSeconds + "");
        contentView.setText("");

        // Splits the seconds into minutes and the remainder, with the seconds padded to two
        // digits: 125 becomes 2:05 and 59 becomes 0:59.
        int m = practiceSeconds / 60;
        int s = practiceSeconds % 60;

        practiceTimeView.setText(String.format("%d:%02d", m, s));

        SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_COMPLETE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice_complete;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        practiceNum = getIntent().getIntExtra(KEY_PRACTICE_NUM, 0);
        practiceRight = getIntent().getIntExtra(KEY_PRACTICE_RIGHT, 0);
        practiceSeconds = getIntent().getIntExtra(KEY_PRACTICE_TIME, 0);
        addedCredits = getIntent().getIntExtra(KEY_PRACTICE_ADD_CREDITS, 0);
    }

    @Override
    protected void initView() {
        videoPlayer = (MyJZVideoPlayer) findViewById(R.id.video_view);
        videoPlayer.setHidePlayBtn(true);
        videoBg = (ImageView) findViewById(R.id.video_bg);
        creditsView = (StrokeGradientTextView) findViewById(R.id.credits_num);
        contentView = (TextView) findViewById(R.id.practice_content);
        practiceNumView = (TextView) findViewById(R.id.practice_num);
        practiceRightView = (TextView) findViewById(R.id.practice_right);
        practiceTimeView = (TextView) findViewById(R.id.practice_time);

        bottomButton = (TextView) findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(this);

        bindResultData();
    }

    @Override
    public void onBackPressed() {
        // Back and the bottom button both close the page.
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            videoPlayer.resumePlay();
        } else {
            videoPlayer.pauseIfPlaying();
        }
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.bottom_btn) {
            finish();
        }
    }
}
