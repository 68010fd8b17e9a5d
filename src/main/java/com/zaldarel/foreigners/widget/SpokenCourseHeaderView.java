/*
 * Header with four tappable entries inflated from header_view_spoken_course, and this view acts as
 * the click listener for each of them. A tap logs an analytics event through MobclickAgent with
 * one shared event id and a Chinese label naming the entry. Word and sentence practice then start
 * ReadingStartActivity with a reading-type extra. The letter and phonetic courses start
 * RecommendCourseDetailActivity with a RecommendCourse built in code. refresh does nothing.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.RecommendCourse;
import com.zaldarel.foreigners.module.learn.read.ReadingStartActivity;
import com.zaldarel.foreigners.module.recommendcourse.RecommendCourseDetailActivity;
import com.umeng.analytics.MobclickAgent;

public class SpokenCourseHeaderView extends RelativeLayout implements View.OnClickListener {

    /**
     * Constructor context, used for inflation and to start each activity.
     */
    private Context context;
    private View rootView;
    private LinearLayout readingWordLayout;
    private LinearLayout readingSentenceLayout;
    private LinearLayout courseLetterLayout;
    private LinearLayout coursePhoneticLayout;

    public SpokenCourseHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SpokenCourseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpokenCourseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, so the params at addView make it fill this header.
        rootView = LayoutInflater.from(context).inflate(R.layout.header_view_spoken_course, null);
        readingWordLayout = rootView.findViewById(R.id.reading_word_layout);
        readingSentenceLayout = rootView.findViewById(R.id.reading_sentence_layout);
        courseLetterLayout = rootView.findViewById(R.id.course_letter_layout);
        coursePhoneticLayout = rootView.findViewById(R.id.course_phonetic_layout);
        // Each entry routes to onClick, which dispatches on the view id.
        readingWordLayout.setOnClickListener(this);
        readingSentenceLayout.setOnClickListener(this);
        courseLetterLayout.setOnClickListener(this);
        coursePhoneticLayout.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    public void refresh() {
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        RecommendCourse course;
        // An id matching none of the cases does nothing.
        switch (view.getId()) {
            case R.id.reading_word_layout:
                // All four entries share the event id, and only the label tells them apart.
                MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A11", "练单词");
                intent = new Intent(context, ReadingStartActivity.class);
                // Word or sentence mode is chosen by the string value under READING_TYPE_KEY.
                intent.putExtra("READING_TYPE_KEY", "READING_TYPE_WORD");
                context.startActivity(intent);
                break;
            case R.id.reading_sentence_layout:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A11", "练句子");
                intent = new Intent(context, ReadingStartActivity.class);
                intent.putExtra("READING_TYPE_KEY", "READING_TYPE_SENTENCE");
                context.startActivity(intent);
                break;
            case R.id.course_letter_layout:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A11", "字母课");
                intent = new Intent(context, RecommendCourseDetailActivity.class);
                // The course is built locally with a fixed id and media addresses instead of being
                // loaded; putExtra accepts it only because RecommendCourse is Serializable or
                // Parcelable.
                course = new RecommendCourse();
                course.id = 2;
                course.name = "26个字母怎么读";
                course.introduce = "别再读“达不溜”，“挨路”了，快学一下标准的吧！";
                course.imageurl = "http://cdn.coursehost.example/wordbook/image/2019/0821/ca8bcdc2-c3fb-11e9-910d-00163e0545b4.jpg";
                course.thumbnailurl = "http://cdn.coursehost.example/wordbook/image/2019/0905/5bb9778c-cfd1-11e9-82ce-00163e0545b4.jpg";
                course.videourl = "http://cdn.coursehost.example/wordbook/video/2019/0828/4f1ea4be-c989-11e9-8e61-00163e0545b4.mp4";
                intent.putExtra("RECOMMEND_COURSE_KEY", course);
                context.startActivity(intent);
                break;
            case R.id.course_phonetic_layout:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E10_A11", "音标课");
                intent = new Intent(context, RecommendCourseDetailActivity.class);
                course = new RecommendCourse();
                // Same pattern with id 3, for the phonetic course.
                course.id = 3;
                course.name = "从零开始学音标";
                course.introduce = "学习音标可以帮助快速掌握单词发音，并且提升发音的准确度。本课程共48节，将为你全面讲解美式英语的所有发音。";
                course.imageurl = "http://cdn.coursehost.example/wordbook/image/2019/0821/aeb6de34-c3fb-11e9-910d-00163e0545b4.jpg";
                course.thumbnailurl = "http://cdn.coursehost.example/wordbook/image/2019/0816/f3380424-c00a-11e9-8290-00163e0545b4.jpg";
                course.videourl = "http://cdn.coursehost.example/wordbook/video/2019/0905/7a3f54ee-cfcf-11e9-b6e6-00163e0545b4.mp4";
                intent.putExtra("RECOMMEND_COURSE_KEY", course);
                context.startActivity(intent);
                break;

        }
    }
}
