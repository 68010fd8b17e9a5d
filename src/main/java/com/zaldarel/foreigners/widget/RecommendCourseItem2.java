/*
 * A row of two course cards built from a fixed layout, filled from a list of recommended courses
 * and opening a course detail screen on tap. init gathers the two slots' views into parallel lists
 * indexed by slot and sizes the covers from the screen width. setRecommendCourse then binds course
 * i to slot i. Each shown slot carries its course as its view tag, which the shared click listener
 * reads to log an analytics event and start the detail activity with that course as an extra.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.module.recommendcourse.RecommendCourseDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendCourseItem2 extends RelativeLayout {
    private Context context;
    private View rootView;

    /**
     * The four lists are parallel: index 0 is the first slot and index 1 the second, and
     * bindCourses and adjustCoverSize walk them by the same index.
     */
    private List<LinearLayout> itemLayouts;
    private List<ImageView> coverViews;
    private List<TextView> nameViews;
    private List<TextView> chapterNumViews;

    private List<RecommendCourse> courses;

    public RecommendCourseItem2(Context context) {
        super(context);
        init(context);
    }

    public RecommendCourseItem2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendCourseItem2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_recommend_course_2, null);
        itemLayouts = new ArrayList<>();
        coverViews = new ArrayList<>();
        nameViews = new ArrayList<>();
        chapterNumViews = new ArrayList<>();

        itemLayouts.add((LinearLayout) rootView.findViewById(R.id.course_item_1));
        itemLayouts.add((LinearLayout) rootView.findViewById(R.id.course_item_2));

        coverViews.add((ImageView) rootView.findViewById(R.id.recommend_course_cover_1));
        coverViews.add((ImageView) rootView.findViewById(R.id.recommend_course_cover_2));

        nameViews.add((TextView) rootView.findViewById(R.id.recommend_course_name_1));
        nameViews.add((TextView) rootView.findViewById(R.id.recommend_course_name_2));
        chapterNumViews.add((TextView) rootView.findViewById(R.id.recommend_course_chapter_num_1));
        chapterNumViews.add((TextView) rootView.findViewById(R.id.recommend_course_chapter_num_2));

        // Runs after coverViews is filled and context is set, since both feed the size
        // calculation.
        adjustCoverSize();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(rootView, params);
    }

    private void bindCourses() {
        if (courses == null) {
            return;
        }
        // Loops over the two slots rather than the courses, so courses past the second are ignored
        // and missing ones leave a slot empty.
        for (int i = 0; i < itemLayouts.size(); i++) {
            RecommendCourse course = null;
            if (i < courses.size()) {
                course = courses.get(i);
            }
            if (course == null) {
                // INVISIBLE keeps the empty slot's space so the remaining card keeps its
                // half-width position, and the slot is made non-clickable so it takes no taps.
                itemLayouts.get(i).setVisibility(View.INVISIBLE);
                itemLayouts.get(i).setClickable(false);
            } else {
                itemLayouts.get(i).setVisibility(VISIBLE);
                itemLayouts.get(i).setClickable(true);
                itemLayouts.get(i).setOnClickListener(itemClickListener);
                // The tag carries the course to itemClickListener.
                itemLayouts.get(i).setTag(course);
                ImageLoader.loadImage(context, course.imageurl, coverViews.get(i));
                nameViews.get(i).setText(course.name);
                String chapterDes = "共" + course.chapterNum + "节";
                // With 12 chapters and 3 learned the text reads "已学3节/共12节"; with nothing learned
                // it is only "共12节".
                if (course.learned > 0) {
                    chapterDes = "已学" + course.learned + "节/" + chapterDes;
                }
                chapterNumViews.get(i).setText(chapterDes);
            }
        }
    }

    /**
     * Splits the screen width evenly between the covers, leaving a 14 dp gap before, between and
     * after them, and sets each height from a 1.89 width-to-height ratio.
     */
    private void adjustCoverSize() {
        if (coverViews == null || coverViews.size() <= 0) {
            return;
        }
        int totalWidth = ScreenUtil.getScreenWidth(context);
        for (ImageView imageView : coverViews) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // On a 1080-pixel screen where 14 dp is 42 pixels, two covers get (1080 - 42 * 3) / 2
            // = 477 pixels wide and 477 / 1.89 ≈ 252 pixels tall after truncation.
            int width = (totalWidth - DensityUtil.dp2px(context, 14.0F) * (coverViews.size() + 1)) / coverViews.size();
            params.width = width;
            params.height = (int) (width / 1.89);
            imageView.setLayoutParams(params);
        }
    }

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null tag means the slot was never bound, so the tap does nothing.
            RecommendCourse course = (RecommendCourse) v.getTag();
            if (course != null) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E09_A04", course.name);
                Intent intent = new Intent(context, RecommendCourseDetailActivity.class);
                // Sends the whole course object as the extra, so RecommendCourse has to be
                // Parcelable or Serializable for this call to compile.
                intent.putExtra("RECOMMEND_COURSE_KEY", course);
                context.startActivity(intent);
            }
        }
    };

    public void setRecommendCourse(List<RecommendCourse> recommendCourses) {
        this.courses = recommendCourses;
        bindCourses();
    }
}
