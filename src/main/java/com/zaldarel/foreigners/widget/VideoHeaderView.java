/*
 * Shows a course header with a cover image, the course name, a count of mnemonic videos and a
 * free-video notice. Each constructor calls initView, which inflates the header layout, finds its
 * four child views and adds the layout to fill this view. setCourseTable then fills those views
 * from a CourseTable. It also shows or hides the free notice depending on the current user's VIP
 * flag.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.image.ImageLoader;

public class VideoHeaderView extends RelativeLayout {

    private Context context;

    /**
     * Kept so the fields read in setCourseTable come from the same object that was passed in.
     */
    private CourseTable courseTable;

    private View headerView;

    private ImageView coverImage; // 课程封面图
    private TextView nameText; // 书籍名称
    private TextView videoNumText; // 视频数量
    private TextView freeNumText; // 可学视频数量


    public VideoHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public VideoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        headerView = LayoutInflater.from(this.context).inflate(R.layout.view_video_header, null);

        coverImage = (ImageView) headerView.findViewById(R.id.book_cover);
        nameText = (TextView) headerView.findViewById(R.id.book_name);
        videoNumText = (TextView) headerView.findViewById(R.id.book_video_num);
        freeNumText = (TextView) headerView.findViewById(R.id.video_free_num);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(headerView, params);
    }

    public void setCourseTable(CourseTable courseTable) {
        this.courseTable = courseTable;

        // The default course cover resource is passed as the placeholder for the image load.
        ImageLoader.loadImageWithPlaceholder(context, this.courseTable.getImage(), coverImage, R.mipmap.default_course_cover);
        nameText.setText(this.courseTable.name);
        // The label adds both video counts, so 12 assist videos and 3 short assist videos give
        // "15个助记视频".
        videoNumText.setText((this.courseTable.assist_video_count + this.courseTable.short_assist_video_count) + "个助记视频");
        // Only VIP users have the notice hidden; it stays visible when no user is logged in
        // (currentUser is null) or the user is not VIP.
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.vip) {
            freeNumText.setVisibility(View.GONE);
        } else {
            freeNumText.setVisibility(View.VISIBLE);
        }
    }
}
