/*
 * Fills a home-screen widget with four buttons: learn, search, exercise and vocab. Each button
 * opens MainActivity with its own "main_start_action" extra. A "widget_add_success" broadcast
 * shows a toast. onUpdate builds one RemoteViews, gives each button a PendingIntent and pushes the
 * result to every widget id in the batch, with no counts shown.
 */
package com.zaldarel.foreigners.widget.search;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.main.MainActivity;
import com.zaldarel.foreigners.util.PendingIntentFlags;
import com.zaldarel.foreigners.util.ToastUtils;

/**
 * 搜索+3个入口 不带数量
 */
public class SearchWidgetProvider extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // A null intent gives a null action, and the constant-first equals then returns false
        // instead of throwing.
        String action = intent != null ? intent.getAction() : null;
        if ("widget_add_success".equals(action)) {
            ToastUtils.showShort("添加成功");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews refreshView = new RemoteViews(context.getPackageName(), R.layout.appwidget_search);
        //其实就是4个入口 随便搞下先
        Intent learnIntent = new Intent(context, MainActivity.class);
        Bundle learnBundle = new Bundle();
        learnBundle.putString("main_start_action", "MAIN_START_TYPE_LEARN");
        learnIntent.putExtras(learnBundle);
        // Request code 1 must differ from the other buttons' codes. The system matches
        // PendingIntents by intent and request code and ignores extras, so equal codes would make
        // every button share one PendingIntent, and FLAG_UPDATE_CURRENT would leave them all with
        // the last button's extras.
        PendingIntent learnPen = PendingIntent.getActivity(context, 1, learnIntent, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), learnBundle);
        refreshView.setOnClickPendingIntent(R.id.learn, learnPen);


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

        Intent vo = new Intent(context, MainActivity.class);
        Bundle vo1 = new Bundle();
        vo1.putString("main_start_action", "MAIN_START_TYPE_VOCAB");
        vo.putExtras(vo1);
        PendingIntent voPend = PendingIntent.getActivity(context, 4, vo, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), vo1);
        refreshView.setOnClickPendingIntent(R.id.vocab, voPend);
        // Each instance in appWidgetIds gets the same layout and click targets, and ids not in
        // this array are left alone.
        appWidgetManager.updateAppWidget(appWidgetIds, refreshView);

    }
}
