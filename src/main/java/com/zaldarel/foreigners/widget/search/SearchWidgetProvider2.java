/*
 * Works like the four-button search widget, but on a larger layout with six buttons: learn,
 * search, exercise, vocab, listen and share. Each button opens MainActivity with its own
 * "main_start_action" value. onReceive lets the base class dispatch the standard widget
 * broadcasts, then shows a toast for "widget_add_success". onUpdate fills one RemoteViews, wires
 * every button to a PendingIntent and applies it to each id in the batch.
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
 * 搜索+5个入口 不带数量
 */
public class SearchWidgetProvider2 extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class runs first so standard update broadcasts still reach onUpdate, and the
        // custom action is checked afterwards.
        super.onReceive(context, intent);
        String action = intent != null ? intent.getAction() : null;
        if ("widget_add_success".equals(action)) {
            ToastUtils.showShort("添加成功");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        RemoteViews refreshView = new RemoteViews(context.getPackageName(), R.layout.appwidget_search_2);
        Intent learnIntent = new Intent(context, MainActivity.class);
        Bundle learnBundle = new Bundle();
        learnBundle.putString("main_start_action", "MAIN_START_TYPE_LEARN");
        learnIntent.putExtras(learnBundle);
        // Request codes run from 1 to 6, one per button. The system ignores extras when it matches
        // PendingIntents, so a reused code would make buttons share one PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite its extras with the latest action.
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

        Intent ls = new Intent(context, MainActivity.class);
        Bundle ls1 = new Bundle();
        ls1.putString("main_start_action", "MAIN_START_TYPE_LISTEN");
        ls.putExtras(ls1);
        // Listen and share use codes 5 and 6, which keep them apart from the four entries shared
        // with the smaller widget.
        PendingIntent alsPend = PendingIntent.getActivity(context, 5, ls, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), ls1);
        refreshView.setOnClickPendingIntent(R.id.listen, alsPend);

        Intent sh = new Intent(context, MainActivity.class);
        Bundle sh1 = new Bundle();
        sh1.putString("main_start_action", "MAIN_START_TYPE_SHARE");
        sh.putExtras(sh1);
        PendingIntent shPend = PendingIntent.getActivity(context, 6, sh, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT), sh1);
        refreshView.setOnClickPendingIntent(R.id.share, shPend);

        // This runs once after all six click targets are set, so each id receives the whole set in
        // one update.
        appWidgetManager.updateAppWidget(appWidgetIds, refreshView);
    }
}
