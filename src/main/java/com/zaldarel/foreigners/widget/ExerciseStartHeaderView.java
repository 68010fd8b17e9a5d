/*
 * Shows course-level practice statistics: mastered words, words being learned, correct answers,
 * and a mastery percentage with an animated progress bar. After an exercise it also shows the
 * gains from that exercise. setmPracticeInfo must come first. It stores the baseline PracticeInfo,
 * parses the mastery rate into masterRate and fills the texts. setExerciseResult then adds
 * CompleteInfo counts on top of that baseline and reveals "+n" indicators. Both paths move the bar
 * through animateProgress, which reuses one ProgressBarAnimation. The course name and word total
 * are read from ForeignersApp.currentUser.last_course.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.module.learn.exercise.CompleteInfo;
import com.zaldarel.foreigners.net.resp.PracticeInfo;
import com.zaldarel.foreigners.util.ProgressBarAnimation;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class ExerciseStartHeaderView extends RelativeLayout {

    private View rootView;
    private TextView progressText;
    private ImageView progressAddImage;
    private TextView progressAddText;

    private TextView courseName;
    private TextView courseWordNum;
    private ImageView courseWordNumAddImage;
    private TextView courseWordNumAddText;

    private TextView courseStudying;
    private TextView courseRightNum;
    private ImageView courseRightNumAddImage;
    private TextView courseRightNumAddText;

    private ProgressBar progressBar;

    private CompleteInfo exerciseResult;

    private Context context;
    /**
     * Baseline mastery as a number from 0 to 100, set only by parseMasterRate. Exercise gains are
     * added to it for display but are never written back.
     */
    private double masterRate;
    private PracticeInfo practiceInfo;
    private ProgressBarAnimation progressAnimation;

    public ExerciseStartHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ExerciseStartHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExerciseStartHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_exercise_start_header, null);
        progressText = rootView.findViewById(R.id.exercise_progress);
        progressAddImage = rootView.findViewById(R.id.exercise_progress_add);
        progressAddText = rootView.findViewById(R.id.exercise_progress_add_num);

        courseName = rootView.findViewById(R.id.exercise_course_name);
        courseWordNum = rootView.findViewById(R.id.exercise_course_word_num);
        courseWordNumAddImage = rootView.findViewById(R.id.exercise_course_word_num_add);
        courseWordNumAddText = rootView.findViewById(R.id.exercise_course_word_num_add_num);

        courseStudying = rootView.findViewById(R.id.exercise_course_studying);
        courseRightNum = rootView.findViewById(R.id.exercise_course_right_num);
        courseRightNumAddImage = rootView.findViewById(R.id.exercise_course_right_num_add);
        courseRightNumAddText = rootView.findViewById(R.id.exercise_course_right_num_add_num);

        progressBar = rootView.findViewById(R.id.exercise_course_progress);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);
    }

    /**
     * Precondition: practiceInfo must already be set by setmPracticeInfo, because it is read here
     * without a check. Each block below runs only when its count is positive, so a zero gain
     * leaves the baseline text and hides its "+n" marker.
     */
    public void setExerciseResult(CompleteInfo exerciseResult) {
        this.exerciseResult = exerciseResult;
        if (exerciseResult == null) {
            return;
        }
        //掌握单词数
        if (exerciseResult.masterNum > 0) {
            // Mastered words leave the learning count, and the result is clamped at zero. For
            // example, learning_count 10 with masterNum 3 shows 7, while masterNum 12 gives -2 and
            // shows "0". With master_words_count 20 and masterNum 3, the mastered total shows 23
            // with "+3".
            int learningCount = practiceInfo.learning_count - exerciseResult.masterNum;
            courseStudying.setText(learningCount > 0 ? "" +
                    learningCount : "0");
            courseWordNum.setText("" + (practiceInfo.master_words_count + exerciseResult
                    .masterNum));
            courseWordNumAddImage.setVisibility(VISIBLE);
            courseWordNumAddText.setVisibility(View.VISIBLE);
            courseWordNumAddText.setText(exerciseResult.masterNum + "");
        }
        //正确次数
        if (exerciseResult.rightNum > 0) {
            courseRightNum.setText("" + (practiceInfo.right_count + exerciseResult.rightNum));
            courseRightNumAddImage.setVisibility(VISIBLE);
            courseRightNumAddText.setVisibility(View.VISIBLE);
            courseRightNumAddText.setText(exerciseResult.rightNum + "");
        }
        //进度
        if (exerciseResult.rightNumNotMaster > 0) {
            // The progress denominator is four times the course word count. For example, a
            // 200-word course gives 800, so rightNumNotMaster 8 adds 8*100/800 = 1.00 percent. The
            // "+" image appears for any positive count, but its text appears only above 0.01
            // percent. For example, 1 of 20000 gives 0.005, so the image shows with no number.
            int totalWords = ForeignersApp.currentUser.last_course.total_words * 4;
            double percent = (double) (exerciseResult.rightNumNotMaster * 100) / totalWords;
            progressAddImage.setVisibility(VISIBLE);
            if (percent > 0.01) {
                progressAddText.setVisibility(VISIBLE);
                progressAddText.setText(String.format("%.2f", percent) + "%");
            }
            // The text shows the unrounded sum, for example 45.7 + 1 as "46.70%". The int casts
            // truncate, so the bar animates from 45 to 46.
            progressText.setText(String.format("%.2f", masterRate + percent) + "%");
            animateProgress((int) masterRate, (int) (masterRate + percent));
        }
    }

    /**
     * The info is stored before the checks, so setExerciseResult can still read it when there is
     * no current user or last course. In that case none of the texts are filled.
     */
    public void setmPracticeInfo(PracticeInfo practiceInfo) {
        this.practiceInfo = practiceInfo;
        if (practiceInfo == null) {
            return;
        }
        if (ForeignersApp.currentUser == null) {
            return;
        }
        CourseTable lastCourse = ForeignersApp.currentUser.last_course;
        if (lastCourse == null) {
            return;
        }
        parseMasterRate();
        // The label shows the server string exactly as given, while the bar uses the parsed
        // masterRate and animates up from 0.
        progressText.setText(practiceInfo.tag_master_rate);
        courseName.setText(lastCourse.name);
        courseWordNum.setText("" + practiceInfo.master_words_count);
        courseStudying.setText("" + practiceInfo.learning_count);
        courseRightNum.setText("" + practiceInfo.right_count);
        animateProgress(0, (int) masterRate);
    }

    /**
     * Only one animation instance exists. A running animation is cancelled before its range is
     * reset, so two calls in a row end at the second target.
     */
    private void animateProgress(int start, int end) {
        if (progressAnimation != null) {
            progressAnimation.cancel();
        } else {
            progressAnimation = new ProgressBarAnimation(progressBar);
        }
        progressAnimation.setProgressRange(start, end);
        progressBar.startAnimation(progressAnimation);
    }

    /**
     * Turns a percent string into a 0–100 value, for example "45%" gives 0.45 * 100 = 45.0. An
     * empty or unparsable string gives 0.
     */
    private void parseMasterRate() {
        // Reset first so that an empty or unparsable rate never leaves the value from an earlier
        // call in place.
        masterRate = 0;
        if (TextUtils.isEmpty(practiceInfo.tag_master_rate)) {
            return;
        }
        // The percent parser with Locale.US returns the fraction, for example 0.45 for "45%",
        // whatever the device locale. A ParseException leaves masterRate at 0.
        NumberFormat percentInstance = NumberFormat.getPercentInstance(Locale.US);
        try {
            masterRate = percentInstance.parse(practiceInfo.tag_master_rate).doubleValue() * 100;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
