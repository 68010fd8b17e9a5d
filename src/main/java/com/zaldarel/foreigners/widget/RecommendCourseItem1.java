/*
 * A card view that shows one recommended course: a cover image with a default placeholder, the
 * name, an introduction and a lesson count. setRecommendCourse stores the course and binds it at
 * once, so the card can be refilled by calling it again with another course.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.image.ImageLoader;

public class RecommendCourseItem1 extends RelativeLayout {
    private Context context;
    private View rootView;

    private ImageView coverImage;
    private TextView nameView;
    private TextView introduceView;
    private TextView chapterNumView;

    private RecommendCourse course;

    public RecommendCourseItem1(Context context) {
        super(context);
        init(context);
    }

    public RecommendCourseItem1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendCourseItem1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent, then attached with match-parent width and wrap-content
        // height.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_recommend_course_1, null);
        coverImage = (ImageView) rootView.findViewById(R.id.recommend_course_cover);
        nameView = (TextView) rootView.findViewById(R.id.recommend_course_name);
        introduceView = (TextView) rootView.findViewById(R.id.recommend_course_introduce);
        chapterNumView = (TextView) rootView.findViewById(R.id.recommend_course_chapter_num);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(rootView, params);
    }

    private void bindData() {
        // A null course returns early and leaves the previous course's values on screen.
        if (course == null) {
            return;
        }
        // The placeholder shows while the cover loads, so the card never appears with an empty
        // image area.
        ImageLoader.loadImageWithPlaceholder(context, course.thumbnailurl, coverImage, R.mipmap.recommend_course_default_cover);
        nameView.setText(course.name);
        introduceView.setText(course.introduce);
        // With chapterNum 12 this reads "共12课时".
        chapterNumView.setText("共" + course.chapterNum + "课时");
    }

    public void setRecommendCourse(RecommendCourse recommendCourse) {
        this.course = recommendCourse;
        bindData();
    }
}
