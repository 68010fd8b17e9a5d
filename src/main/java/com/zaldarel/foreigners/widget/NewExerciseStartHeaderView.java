/*
 * Shows the current course's name, mastered and total word counts, the mastery percentage text,
 * and an animated progress bar. setPracticeInfo is the single entry point. It stops early when the
 * info, the app's current user or that user's last course is missing. Otherwise it parses the
 * percentage into masterRate and animates the bar from 0 up to it. One ProgressBarAnimation is
 * created lazily and reused across updates.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.net.resp.PracticeInfo;
import com.zaldarel.foreigners.util.ProgressBarAnimation;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * 进度条＋进度百分比信息View
 */
public class NewExerciseStartHeaderView extends RelativeLayout {

    private TextView progressText;
    private TextView courseNameText;
    private TextView masterWordsText;
    private TextView totalWordsText;
    private ProgressBar progressBar;
    private PracticeInfo practiceInfo;
    private View rootView;
    /**
     * Stored as 0 to 100, not 0 to 1, so it can be cast directly into a progress value.
     */
    private double masterRate; //当前课程掌握比例

    private Context context;
    private ProgressBarAnimation progressAnimation;

    public NewExerciseStartHeaderView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Parses a percent string in the US locale, independent of the device. For example, "45%" parses to 0.45,
     * and times 100 gives 45.0. On empty text or a parse failure masterRate is 0.
     */
    private void updateMasterRate() {
        masterRate = 0;
        if (!TextUtils.isEmpty(practiceInfo.tag_master_rate)) {
            try {
                masterRate = NumberFormat.getPercentInstance(Locale.US).parse(practiceInfo.tag_master_rate).doubleValue();
                masterRate *= 100.0;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_exercise_start_header_new, null);

        progressText = rootView.findViewById(R.id.exercise_progress);
        courseNameText = rootView.findViewById(R.id.exercise_course_name);
        masterWordsText = rootView.findViewById(R.id.exercise_course_word_master_num);
        totalWordsText = rootView.findViewById(R.id.exercise_course_word_num);
        progressBar = rootView.findViewById(R.id.exercise_course_progress);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
    }

    public NewExerciseStartHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewExerciseStartHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A running animation is cancelled before its range is reset, so a quick second update
     * restarts from the new range instead of competing with the old one.
     */
    private void animateProgress(int from, int to) {
        if (progressAnimation != null) {
            progressAnimation.cancel();
        } else {
            progressAnimation = new ProgressBarAnimation(progressBar);
        }

        progressAnimation.setProgressRange(from, to);
        progressBar.startAnimation(progressAnimation);
    }


    /**
     * The info is stored before the null check, so a null argument clears the field while leaving
     * the displayed values unchanged.
     */
    public void setPracticeInfo(PracticeInfo practiceInfo) {
        this.practiceInfo = practiceInfo;

        if (practiceInfo == null) {
            return;
        }

        UserTable user = ForeignersApp.currentUser;
        if (user == null) {
            return;
        }

        CourseTable course = user.last_course;
        if (course == null) {
            return;
        }

        // 掌握进度
        updateMasterRate();
        // The label shows the server's percentage string as-is, while the bar uses the parsed
        // number. A string that fails to parse still appears here, but the bar animates to 0.
        progressText.setText(practiceInfo.tag_master_rate);
        //更新结果数据
        courseNameText.setText(course.name);
        masterWordsText.setText("" + practiceInfo.master_words_count); //掌握单词数
        totalWordsText.setText(" / " + course.total_words);

        // The cast truncates, so a rate of 45.9 animates the bar to 45.
        animateProgress(0, (int)masterRate);
    }
}
