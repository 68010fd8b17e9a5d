/*
 * Builds the content of a course-options dialog: it shows the current course's cover, name and
 * study progress. Taps on its five controls open screens, notify the listener or close the dialog.
 * The caller creates the view, supplies the hosting Dialog with setDialog, optionally adds a
 * CourseModifyListener, and fills the view with setCourseTable. Every tap is first recorded as an
 * analytics event, using the same event id and a label for the control.
 */
package com.zaldarel.foreigners.module.course;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;

public class CourseModifyDialogView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private CourseModifyListener modifyListener;
    /**
     * Must be set before the close, course item, my course or vocabulary controls are tapped,
     * because those branches cancel it without a null check.
     */
    private Dialog dialog;

    private View rootView;
    private ImageView closeButton;
    private RelativeLayout courseItem, courseClear, myCourse,vocabulary;
    private ImageView courseCover;
    private TextView courseName, courseProgressText, courseProgressPercent;
    private CourseTable courseTable;

    public CourseModifyDialogView(Context context) {
        super(context);
        initView(context);
    }

    public CourseModifyDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CourseModifyDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor routes here. It inflates the dialog layout without a parent and makes this
     * view the click listener for the close button and the four option rows. It then attaches the
     * inflated tree as this view's only child at full width.
     */
    public void initView(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_course_modify, null);

        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        courseItem = rootView.findViewById(R.id.course_item);
        courseCover = rootView.findViewById(R.id.course_cover);
        courseName = rootView.findViewById(R.id.course_name);
        courseProgressText = rootView.findViewById(R.id.course_progress_content);
        courseProgressPercent = rootView.findViewById(R.id.course_progress_content_2);
        courseClear = rootView.findViewById(R.id.course_clear);
        myCourse = rootView.findViewById(R.id.my_course);
        vocabulary =  rootView.findViewById(R.id.vocabulary);

        courseItem.setOnClickListener(this);
        courseClear.setOnClickListener(this);
        myCourse.setOnClickListener(this);
        vocabulary.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * Starts the dictionary list screen from the view's own context; the course item branch calls
     * it and then closes the dialog.
     */
    public void openDictionaryList(){
        Intent intent = new Intent(context, DictionaryListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A14","关闭");
                dialog.cancel();
                break;
            case R.id.course_item:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A14","更换词书");
                openDictionaryList();
                dialog.cancel();
                break;
            // Restarting the book only notifies the listener, if one is set, and leaves the dialog
            // open, so whatever follows is up to the listener.
            case R.id.course_clear:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A14","重学本书");
                if (modifyListener != null){
                    modifyListener.onReselectCourse();
                }
                break;
            case R.id.my_course:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A14","我的词书");
                // This branch opens the course list screen directly rather than going through the
                // listener.
                Intent intent = new Intent(context, MyCourseListActivity.class);
                context.startActivity(intent);
                dialog.cancel();
                break;
            case R.id.vocabulary:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A14","词汇表");
                // Vocabulary is handed to the listener, and the dialog closes whether or not a
                // listener is set.
                if (modifyListener != null){
                    modifyListener.onVocabularyClick();
                }
                dialog.cancel();
                break;
        }
    }

    public void setCourseModifyInterface(CourseModifyListener modifyListener){
        this.modifyListener = modifyListener;
    }

    public void setCourseTable(CourseTable courseTable){
        this.courseTable = courseTable;
        // A null table is stored, but the views keep showing whatever they last held.
        if(courseTable == null){
            return;
        }
        ImageLoader.loadImageWithPlaceholderCached(context, courseTable.getImage(),
                courseCover, R.mipmap.default_course_cover);
        courseName.setText(courseTable.name);
        courseProgressText.setText("已学："+courseTable.studied_total+"/"+courseTable.total_words+"词");
        // Integer arithmetic multiplies before dividing, so the percent is truncated rather than
        // zeroed: 37 of 120 words gives 3700/120 = 30, shown as 30%. total_words must be non-zero
        // here because it is the divisor.
        courseProgressPercent.setText(courseTable.studied_total*100/courseTable.total_words+"%");
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Callbacks implemented by the dialog's owner; every call from this view is guarded by a null
     * check on the listener.
     */
    public interface CourseModifyListener{
        void onReselectCourse();
        void onVocabularyClick();
        void onMyCourseClick();
        void onChangeCourseClick();
    }
}
