/*
 * Builds the six-button search widget and adds two counters: words still to learn in the current
 * round, and Ebbinghaus review groups still open today. onUpdate reads the current user from
 * ForeignersApp, today's learn record and today's review record, then writes the results to
 * learn_num and exercise_num. It also wires each button to MainActivity with its own
 * "main_start_action" extra and applies the views to every id in the batch. The counters are
 * worked out only inside onUpdate, so they show the values from the last update handled.
 */
package com.zaldarel.foreigners.widget.search;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.EbbinghausRecordDao;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.util.PendingIntentFlags;
import com.zaldarel.foreigners.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 搜索+5个入口 + 数量
 */
public class SearchWidgetProvider3 extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // A null intent gives a null action, which the constant-first equals rejects without
        // throwing.
        String action = intent != null ? intent.getAction() : null;
        if ("widget_add_success".equals(action)) {
            ToastUtils.showShort("添加成功");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews refreshView = new RemoteViews(context.getPackageName(), R.layout.appwidget_search_3);
        Intent learnIntent = new Intent(context, MainActivity.class);
        Bundle learnBundle = new Bundle();
        learnBundle.putString("main_start_action", "MAIN_START_TYPE_LEARN");
        learnIntent.putExtras(learnBundle);
        // Request codes 1 to 6 keep each button's PendingIntent apart, because the match ignores
        // extras. A shared code would let FLAG_UPDATE_CURRENT overwrite one button's action with
        // another's.
        PendingIntent learnPen = PendingIntent.getActivity(context, 1, learnIntent, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), learnBundle);
        refreshView.setOnClickPendingIntent(R.id.learn, learnPen);

        // Today's date in this pattern and the default time zone is the one key for both the learn
        // record lookup and the Ebbinghaus record lookup below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());
        LearnRecordTable learnRecordTable = LearnRecordDao.getRecordByDate(today);
        // Stays 0 without a current user or course, or when today's goal is complete and learn_today is 0.
        // Otherwise it shows what is left of the current target round. For example, target 20 and
        // test_today 45 give 20 - 45 % 20 = 15. The result is never 0, since a finished round
        // (test_today 40) shows 20 again. target must be non-zero, or the modulo throws.
        int todayLearnNum = 0;
        UserTable currentUser = ForeignersApp.currentUser;
        if (currentUser != null && currentUser.last_course != null) {
            // A record marked goal-complete shows a count only while learn_today is positive, and
            // a missing record is treated as not complete.
            if (learnRecordTable != null && learnRecordTable.is_complete_goal) {
                //说明完成了
                if (currentUser.last_course.learn_today > 0) {
                    todayLearnNum = currentUser.target - currentUser.last_course.test_today % currentUser.target;
                }
            } else {
                //说明没完成的
                todayLearnNum = currentUser.target - currentUser.last_course.test_today % currentUser.target;
            }
        }
        // This view gets a value on every update, unlike exercise_num, which is set only when a
        // review record exists.
        refreshView.setTextViewText(R.id.learn_num, todayLearnNum + "");

        Intent search = new Intent(context, MainActivity.class);
        Bundle search1 = new Bundle();
        search1.putString("main_start_action", "MAIN_START_TYPE_SEARCH");
        search.putExtras(search1);
        PendingIntent searchPend = PendingIntent.getActivity(context, 2, search, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), search1);
        refreshView.setOnClickPendingIntent(R.id.search, searchPend);

        Intent ex = new Intent(context, MainActivity.class);
        Bundle ex1 = new Bundle();
        ex1.putString("main_start_action", "MAIN_START_TYPE_EXERCISE");
        ex.putExtras(ex1);
        PendingIntent exPend = PendingIntent.getActivity(context, 3, ex, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), ex1);
        refreshView.setOnClickPendingIntent(R.id.exercise, exPend);
        // With no review record for today the counter is skipped, so exercise_num gets no text in
        // this update.
        EbbinghausRecordTable ebbinghausRecordTable = EbbinghausRecordDao.queryRecordByStudyTime(today);
        if (ebbinghausRecordTable != null) {
            int exerciseNum = 0;
            int allGroupNum = 0;
            int completeGroupNum = 0;
            // The empty check matters because splitting "" on commas gives one empty element,
            // which would count as one group. For example, review "1,3,5" and complete "1" give 3
            // - 1 = 2 open groups.
            if (!"".equals(ebbinghausRecordTable.review_group_num)) {
                allGroupNum = ebbinghausRecordTable.review_group_num.split(",").length;
            }
            if (!"".equals(ebbinghausRecordTable.complete_group_num)) {
                completeGroupNum = ebbinghausRecordTable.complete_group_num.split(",").length;
            }
            exerciseNum = allGroupNum - completeGroupNum;
            // Having more completed groups than scheduled ones would make the count negative, so
            // the shown value is clamped at 0.
            refreshView.setTextViewText(R.id.exercise_num, (exerciseNum > 0 ? exerciseNum : 0) + "");
        }

        Intent vo = new Intent(context, MainActivity.class);
        Bundle vo1 = new Bundle();
        vo1.putString("main_start_action", "MAIN_START_TYPE_VOCAB");
        vo.putExtras(vo1);
        PendingIntent voPend = PendingIntent.getActivity(context, 4, vo, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), vo1);
        refreshView.setOnClickPendingIntent(R.id.vocab, voPend);

        Intent ls = new Intent(context, MainActivity.class);
        Bundle ls1 = new Bundle();
        ls1.putString("main_start_action", "MAIN_START_TYPE_LISTEN");
        ls.putExtras(ls1);
        // Listen and share need their own codes 5 and 6, for the same matching reason as the other
        // buttons.
        PendingIntent alsPend = PendingIntent.getActivity(context, 5, ls, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), ls1);
        refreshView.setOnClickPendingIntent(R.id.listen, alsPend);

        Intent sh = new Intent(context, MainActivity.class);
        Bundle sh1 = new Bundle();
        sh1.putString("main_start_action", "MAIN_START_TYPE_SHARE");
        sh.putExtras(sh1);
        PendingIntent shPend = PendingIntent.getActivity(context, 6, sh, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), sh1);
        refreshView.setOnClickPendingIntent(R.id.share, shPend);

        // This is applied once, after both counters and all six click targets are set.
        appWidgetManager.updateAppWidget(appWidgetIds, refreshView);
    }
}
