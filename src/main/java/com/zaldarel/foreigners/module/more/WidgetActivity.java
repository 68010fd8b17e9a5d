/*
 * Lets the user add one of three home-screen search widgets, each shown with a sized preview image
 * and an add button. At start it counts how many instances of each widget provider are already
 * placed and marks the matching button as added. On Android 8.0 or later, where the launcher
 * supports pinning, tapping an add button asks the launcher to pin that widget with a broadcast
 * callback to the provider, records progress and marks the button added. Otherwise a toast tells
 * the user to add the widget from the home screen.
 */
package com.zaldarel.foreigners.module.more;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PendingIntentFlags;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.search.SearchWidgetProvider;
import com.zaldarel.foreigners.widget.search.SearchWidgetProvider2;
import com.zaldarel.foreigners.widget.search.SearchWidgetProvider3;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WidgetActivity extends NewBaseActivity {

    private TitleView titleView;
    private ImageView widgetIcon1, widgetIcon2, widgetIcon3;

    /**
     * Buttons in provider order: index 0 for SearchWidgetProvider, 1 for SearchWidgetProvider2 and
     * 2 for SearchWidgetProvider3, matching widgetCounts.
     */
    private List<TextView> addButtons;

    private AppWidgetManager appWidgetManager;
    /**
     * Number of placed instances per provider, in the same order as addButtons; rebuilt by
     * countSearchWidgets.
     */
    private List<Integer> widgetCounts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widght;
    }

    /**
     * Asks the widget manager for the ids placed for each provider, counting a null array as 0;
     * appWidgetManager must be set first.
     */
    private void countSearchWidgets() {
        widgetCounts = new ArrayList<>();
        int[] ids1 = appWidgetManager.getAppWidgetIds(new ComponentName(activity, SearchWidgetProvider.class));
        int[] ids2 = appWidgetManager.getAppWidgetIds(new ComponentName(activity, SearchWidgetProvider2.class));
        int[] ids3 = appWidgetManager.getAppWidgetIds(new ComponentName(activity, SearchWidgetProvider3.class));
        widgetCounts.add(ids1 != null ? ids1.length : 0);
        widgetCounts.add(ids2 != null ? ids2.length : 0);
        widgetCounts.add(ids3 != null ? ids3.length : 0);
    }

    private void sizeWidgetIcon(View widget, int line) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) widget.getLayoutParams();
        layoutParams.width = (ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 48.0F)) / 2;
        layoutParams.height = (layoutParams.width * 43 * line) / 156;
        widget.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView() {
        initTitle();

        widgetIcon1 = findViewById(R.id.widget_icon_1);
        widgetIcon2 = findViewById(R.id.widget_icon_2);
        widgetIcon3 = findViewById(R.id.widget_icon_3);

        // The first preview is one line tall; the other two are two lines tall.
        sizeWidgetIcon(widgetIcon1, 1);
        sizeWidgetIcon(widgetIcon2, 2);
        sizeWidgetIcon(widgetIcon3, 2);

        addButtons = new ArrayList<>();
        addButtons.add((TextView) findViewById(R.id.add_search_widget));
        addButtons.add((TextView) findViewById(R.id.add_search_widget_2));
        addButtons.add((TextView) findViewById(R.id.add_search_widget_3));

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // From API 26 the manager is fetched by class; older versions use the static accessor
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appWidgetManager = activity.getSystemService(AppWidgetManager.class);
        } else {
            appWidgetManager = AppWidgetManager.getInstance(activity);
        }
        countSearchWidgets();

        // Relies on addButtons from initView, and on both lists sharing the same provider order.
        for (int i = 0; i < addButtons.size(); i++) {
            updateAddButton(addButtons.get(i), widgetCounts.get(i) > 0);
        }
    }

    private void initTitle() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(true);
        titleView.setTitleCenterContent("选择组件");
    }

    /**
     * An added button shows the added label, takes the selected state and loses its click listener
     * so it cannot be tapped again; otherwise the button gets the activity as listener so taps
     * reach widgetClick. Progress is recorded on every call with added true, which includes each
     * start with a widget already placed.
     */
    private void updateAddButton(TextView textView, boolean added) {
        if (added) {
            StudyPlanManager.getInstance().addMasterProgress(19, 1);
            textView.setText("已添加");
            textView.setSelected(true);
            textView.setOnClickListener(null);
        } else {
            textView.setText("添加组件+");
            textView.setSelected(false);
            textView.setOnClickListener(this);
        }
    }

    /**
     * Does nothing unless the launcher supports pinning.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestSearchWidget4x1() {
        ComponentName myProvider = new ComponentName(activity, SearchWidgetProvider.class);
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            //创建广播接收器用于判断用户是否同意固定桌面组件
            Intent pinnedWidgetCallbackIntent = new Intent(activity, SearchWidgetProvider.class);
            pinnedWidgetCallbackIntent.setAction("widget_add_success");
            // Request code 0 is shared by all three request methods, but each intent names a
            // different provider component, so each gets its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
            PendingIntent successCallback = PendingIntent.getBroadcast(activity, 0,
                    pinnedWidgetCallbackIntent, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

            appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
            // Progress is recorded when the request is made, before the user answers the
            // launcher's prompt.
            StudyPlanManager.getInstance().addSeasonProgress(18, 1);
        }
    }

    /**
     * Same steps as requestSearchWidget4x1, but for SearchWidgetProvider2.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestSearchWidgetWithSearch() {
        ComponentName myProvider = new ComponentName(activity, SearchWidgetProvider2.class);
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            //创建广播接收器用于判断用户是否同意固定桌面组件
            Intent pinnedWidgetCallbackIntent = new Intent(activity, SearchWidgetProvider2.class);
            pinnedWidgetCallbackIntent.setAction("widget_add_success");
            PendingIntent successCallback = PendingIntent.getBroadcast(activity, 0,
                    pinnedWidgetCallbackIntent, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

            appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
            StudyPlanManager.getInstance().addSeasonProgress(18, 1);
        }
    }

    /**
     * Same steps as requestSearchWidget4x1, but for SearchWidgetProvider3.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestSearchWidget4x2() {
        ComponentName myProvider = new ComponentName(activity, SearchWidgetProvider3.class);
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            //创建广播接收器用于判断用户是否同意固定桌面组件
            Intent pinnedWidgetCallbackIntent = new Intent(activity, SearchWidgetProvider3.class);
            pinnedWidgetCallbackIntent.setAction("widget_add_success");
            PendingIntent successCallback = PendingIntent.getBroadcast(activity, 0,
                    pinnedWidgetCallbackIntent, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

            appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
            StudyPlanManager.getInstance().addSeasonProgress(18, 1);
        }
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.add_search_widget:
                // The version check comes first, so isRequestPinAppWidgetSupported and the API 26
                // methods are never reached below Android 8.0. The button is marked added as soon
                // as the request is sent, whether or not the user then accepts the pin.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A07", "4x1小组件");
                    requestSearchWidget4x1();
                    updateAddButton((TextView) view, true);
                } else {
                    // Older systems, and launchers without pinning, get a toast telling the user
                    // to add the widget from the home screen.
                    ToastUtils.showShort("请到桌面添加小组件");
                }
                break;
            case R.id.add_search_widget_2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A07", "4x2小组件带搜索");
                    requestSearchWidgetWithSearch();
                    updateAddButton((TextView) view, true);
                } else {
                    ToastUtils.showShort("请到桌面添加小组件");
                }
                break;
            case R.id.add_search_widget_3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A07", "4x2小组件");
                    requestSearchWidget4x2();
                    updateAddButton((TextView) view, true);
                } else {
                    ToastUtils.showShort("请到桌面添加小组件");
                }
                break;
            default:
                break;
        }
    }

}
