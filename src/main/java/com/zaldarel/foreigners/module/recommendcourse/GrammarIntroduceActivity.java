/*
 * Shows a course's introduction video and text on a card. The course comes from the intent under
 * COURSE_KEY, and the screen closes with a fade when the area outside the card is tapped.
 * onPreCreate reads the course, initView wires the views and binds the course, and onPause
 * releases every video player.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.GrammarIntroduceView;

public class GrammarIntroduceActivity extends NewBaseActivity {
    /**
     * The extra must hold a Serializable RecommendCourse; GrammarListFragment.openIntroduce puts
     * it here.
     */
    public static final String COURSE_KEY_EXTRA = "COURSE_KEY";

    private ConstraintLayout rootLayout;
    private RelativeLayout cardView;
    private TextView topView;
    private ImageView coverView;
    private MyJZVideoPlayer videoPlayer;
    private LinearLayout bottomView;

    private RecommendCourse course;

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the early finish when no course was passed, so the
        // screen always fades out.
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grammar_introduce;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        course = (RecommendCourse) getIntent().getSerializableExtra(COURSE_KEY_EXTRA);
        // With no course the screen finishes at once.
        if (course == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player on pause, so the video stops whenever the screen leaves the
        // foreground.
        VideoUtils.releaseAllPlayers();
    }

    @Override
    protected void initView() {
        rootLayout = (ConstraintLayout) findViewById(R.id.root_view);
        cardView = (RelativeLayout) findViewById(R.id.card_view);
        topView = (TextView) findViewById(R.id.top_view);
        coverView = (ImageView) findViewById(R.id.word_video_cover);
        videoPlayer = (MyJZVideoPlayer) findViewById(R.id.word_video);
        bottomView = (LinearLayout) findViewById(R.id.bottom_view);

        // Taps on the root, meaning outside the card, reach widgetClick and close the screen.
        rootLayout.setOnClickListener(this);

        // The card consumes every touch, so taps on the card never fall through to the root's
        // close click.
        cardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Relies on onPreCreate having set the course.
        bindCourse();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
    }

    @Override
    protected void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.root_view) {
            finish();
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    private void bindCourse() {
        // Empty URLs are skipped, leaving the player and cover as laid out.
        if (!TextUtils.isEmpty(course.videourl)) {
            videoPlayer.setUrls(course.videourl);
        }

        if (!TextUtils.isEmpty(course.thumbnailurl)) {
            ImageLoader.loadImage(activity, course.thumbnailurl, coverView);
        }

        topView.setText(course.name + " 简介视频");

        if (!TextUtils.isEmpty(course.introduce)) {
            GrammarIntroduceView introduceView = new GrammarIntroduceView(activity);
            introduceView.setIntroduce(course.introduce);

            // The introduction view is added only when there is text, so a course without it shows
            // just the video.
            bottomView.addView(introduceView);
        }
    }
}
