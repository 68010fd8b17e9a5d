/*
 * Shows a recommended course's title, introduction and video in one header view. Each constructor
 * inflates the layout once, bindCourse fills the views and starts playback, and a change in window
 * visibility releases the player unless it arrives within half a second of the last bind.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;

class RecommendCourseHeaderView extends RelativeLayout {
    private View rootView;

    private Context context;

    private MyJZVideoPlayer videoPlayer;
    private TextView titleView;
    private TextView introView;

    private RecommendCourse course;

    /**
     * Time of the last bindCourse call that had a non-null course, in milliseconds. It stays 0
     * until then, so the guard in onWindowVisibilityChanged never blocks a change that comes
     * before any course is bound.
     */
    private long bindTime;

    public RecommendCourseHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendCourseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendCourseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflated without a parent, then attached below with match-parent params so the layout
        // fills this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_recommend_course_header, null);

        videoPlayer = rootView.findViewById(R.id.course_video);
        titleView = rootView.findViewById(R.id.course_title);
        introView = rootView.findViewById(R.id.course_introduce);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
    }

    public void bindCourse(RecommendCourse course) {
        this.course = course;
        // A null course clears the field, but the views keep whatever the previous course put in
        // them.
        if (course == null) {
            return;
        }

        bindTime = System.currentTimeMillis();

        titleView.setText(course.name);
        introView.setText(course.introduce);

        // A new thumbnail view is created on every bind; with an empty URL it stays blank.
        ImageView imgView = new ImageView(context);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(course.thumbnailurl)) {
            ImageLoader.loadImageWithCache(context, course.thumbnailurl, imgView);
        }
        videoPlayer.setUrls(course.videourl);
        videoPlayer.setThumbImageView(imgView);
        videoPlayer.clickStart();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        long now = System.currentTimeMillis();
        // Visibility changes within 500 ms of a bind are ignored: bound at 1000 and changed at
        // 1300 gives 300, so the method returns.
        if (now - bindTime < 500) {
            return;
        }

        // The player is released only when the window is GONE and the player reports state 2; any
        // other state is left running.
        if (visibility == GONE && videoPlayer.getCurrentState() == 2) {
            videoPlayer.releasePlayer();
        }
    }
}
