/*
 * Shows a grid of learning statistics taken from a StatDetail, combined with extra minutes passed
 * in by the caller and with today's locally stored learning record. initView inflates the layout
 * and adds it as the only child, and bindStatDetail then fills each text view. Several views show
 * values that differ from their names, so what appears where is decided by the values
 * bindStatDetail writes, not by the field names.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.StatDetail;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserLearnInfoView extends RelativeLayout {
    private Context context;
    private View rootView;

    private LinearLayout container;
    private TextView masterWordNumView;
    private TextView studyWordNumPerDayView;
    private TextView studyAccuracyView;
    private TextView studyDurationPerTimesView;
    private TextView shareDaysView;
    private TextView starNumView;
    private TextView fullStarAccuracyView;
    private TextView completeBookNumView;

    public UserLearnInfoView(Context context) {
        super(context);
        initView(context);
    }

    public UserLearnInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserLearnInfoView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_user_learn_info, null);
        masterWordNumView = rootView.findViewById(R.id.user_master_word_num);
        studyWordNumPerDayView = rootView.findViewById(R.id.user_study_word_num_per_day);
        studyAccuracyView = rootView.findViewById(R.id.user_study_word_accuracy);
        studyDurationPerTimesView = rootView.findViewById(R.id.user_study_duration_per_times);
        shareDaysView = rootView.findViewById(R.id.user_study_share_days);
        starNumView = rootView.findViewById(R.id.user_study_word_star_num);
        fullStarAccuracyView = rootView.findViewById(R.id.user_study_word_full_star_accuracy);
        completeBookNumView = rootView.findViewById(R.id.user_study_complete_book_num);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    public void bindStatDetail(StatDetail statDetail, int usableStudyMinutes) {
        // A null StatDetail leaves every view untouched. The context must be an Activity whose
        // application is ForeignersApp, because the cast further down reads elapsed minutes from
        // it.
        if (statDetail == null) { return; }
        masterWordNumView.setText(statDetail.master_words_count + "");
        studyWordNumPerDayView.setText(statDetail.average_study_words + "");
        // 今日累计学习
        studyAccuracyView.setText(statDetail.today_study + "");
        // 总共累计学习
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        // Converts total minutes to hours with at most one decimal, so 90 stored plus 0 extra
        // gives 1.5 and 120 gives 2.
        String duration = decimalFormat.format((statDetail.total_study_minutes + usableStudyMinutes) / 60.0);
        shareDaysView.setText(duration + "");
        // 全五星词数
        starNumView.setText(statDetail.star_count + "");
        completeBookNumView.setText(statDetail.complete_book_count + "");

        // Today's record is looked up by the device's current local date in year-month-day form.
        // The application's elapsed minutes are added to that record's study_time divided by 60
        // with integer division, so a study_time of 150 contributes 2. When there is no record for
        // today, nothing is added.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        LearnRecordTable recordTable = LearnRecordDao.getRecordByDate(currentDate);
        int totalStudyMinutes = ((ForeignersApp) ((Activity) context).getApplication()).getElapsedMinutes();
        if (recordTable != null) {
            totalStudyMinutes += recordTable.study_time / 60;
        }
        fullStarAccuracyView.setText(totalStudyMinutes + "");

        // From here on, usableStudyMinutes holds the full total. Zero days or zero total minutes
        // shows 0 instead of dividing; otherwise, for example, 150 minutes over 4 days shows 37.5
        // through the one-decimal 0.0 pattern.
        usableStudyMinutes += statDetail.total_study_minutes;
        if (statDetail.total_study_days == 0 || usableStudyMinutes == 0) {
            studyDurationPerTimesView.setText("0");
        } else {
            DecimalFormat decimalFormat2 = new DecimalFormat("0.0");
            float minutes = (float) usableStudyMinutes / statDetail.total_study_days;
            studyDurationPerTimesView.setText(decimalFormat2.format(minutes) + "");
        }
    }
}
