/*
 * Shows and edits the user's study reminder settings: the reminder time, the weekdays it repeats
 * on, and whether reminders go out over WeChat. On start it shows the locally cached RemindTable
 * row, then fetches the server copy, which overwrites the cached fields before it is saved and
 * redrawn. The time picker and the WeChat switch edit the shared remindTable in place and send it
 * to the server with uploadNotice, which stores it locally only after the server answers with code
 * 1. Turning WeChat on when the account is not yet bound opens a bind dialog, and the dialog's
 * verify callback re-fetches the server state to learn whether binding succeeded.
 */
package com.zaldarel.foreigners.module.more;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.RemindTable;
import com.zaldarel.foreigners.data.source.local.RemindTableDao;
import com.zaldarel.foreigners.module.learn.VideoActivity;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.net.resp.UserNoticeResp;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.RemindPickerDialog;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.WechatBindDialog;
import com.zaldarel.foreigners.widget.WechatRemindDialogView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemindActivity extends NewBaseActivity {

    /**
     * Weekday labels indexed from 0; formatWeekList maps a 1-based day number n from the server
     * string to entry n-1, so 1 gives the first entry and 7 the last.
     */
    private final static List<String> chineseDayNames = new ArrayList<>(
            Arrays.asList("一", "二", "三", "四", "五", "六", "日"));
    private final static List<String> weekDayCodes = new ArrayList<>(
            Arrays.asList("MO", "TU", "WE", "TH", "FR", "SA", "SU"));
    /**
     * Holds every request subscription so onDestroy can cancel them; it is created in afterInit,
     * so no request may start before that.
     */
    protected CompositeDisposable disposables;
    private TitleView titleView;
    private TextView remindTimeContent;
    private RelativeLayout remindTimeLayout;
    private TextView remindTimeView;
    private TextView remindWeekView;
    private RelativeLayout phoneRemindLayout;
    private Switch phoneRemindSwitch;
    private Switch wechatRemindSwitch;
    private TextView wechatRemindTip;
    private TextView wechatRemindVideo;
    /**
     * Single shared settings object, read by the views and edited in place by the picker and
     * switch callbacks; it stays null until a cached row or a server reply arrives.
     */
    private RemindTable remindTable;
    private int pendingCount;


    /**
     * Called by the bind dialog after the user verifies; the switch was already reset to off, so
     * bindWechatNotice asks the server whether the binding now exists.
     */
    private WechatRemindDialogView.VerifyListener dialogListener = new WechatRemindDialogView.VerifyListener() {
        @Override
        public void onVerify() {
            bindWechatNotice();
        }
    };

    /**
     * Turns a comma-separated list of 1-based day numbers into labels, each followed by two
     * spaces, e.g. "1,3,7" picks entries 0, 2 and 6 and ends with a trailing double space. Empty
     * or null input gives an empty string. An entry that is not a number or lies outside 1..7,
     * such as "0" or "8", throws inside the loop, is caught and logged, and is skipped.
     */
    private String formatWeekList(String weekListStr) {
        if (TextUtils.isEmpty(weekListStr)) {
            return "";
        }
        String[] split = weekListStr.split(",");
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            String value = split[i];
            try {
                res.append(chineseDayNames.get(Integer.parseInt(value) - 1));
                res.append("  ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res.toString();
    }

    /**
     * Redraws every reminder view from remindTable, which must be non-null. Setting the switch
     * here fires checkedListener, which returns at its guard because the new checked state equals
     * wechat_notice; the switch is enabled here so it only becomes usable once data is shown.
     */
    private void refreshViews() {
        if (remindTable.wechat_notice == 1) {
            remindTimeContent.setText(activity.getString(R.string.remind_time_content, remindTable.time));
        } else {
            remindTimeContent.setText(R.string.remind_close_time_content);
        }
        remindTimeView.setText(remindTable.time);
        remindWeekView.setText(formatWeekList(remindTable.week_list_str));
        wechatRemindSwitch.setChecked(remindTable.wechat_notice == 1);
        wechatRemindSwitch.setEnabled(true);
        if (remindTable.wechat_notice == 1) {
            // Progress is reported on every redraw with WeChat on, including after each fetch and
            // each picked time.
            StudyPlanManager.getInstance().addSeasonProgress(20, 1);
        }
    }

    /**
     * The tip stays visible until markWechatRemindClicked stores true under this preference key; a
     * missing key reads as false.
     */
    private void updateWechatTipVisibility() {
        boolean clicked = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "WECHAT_REMIND_CLICKED", false);
        if (clicked) {
            wechatRemindTip.setVisibility(View.GONE);
        } else {
            wechatRemindTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns quietly when no settings have loaded yet, and reports progress only when WeChat
     * reminders are on.
     */
    private void reportWechatRemind() {
        if (remindTable == null) {
            return;
        }
        if (remindTable.wechat_notice == 1) {
            StudyPlanManager.getInstance().addMasterProgress(18, 1);
        }
    }

    /**
     * Loads the server's reminder settings and lets them replace the local copy field by field,
     * creating a row with id 1 if none was cached; the row is then saved, the views redrawn and
     * progress reported. A null reply or a request error leaves the cached values and views as
     * they were.
     */
    private void fetchNotice() {
        ForeignersApiService.INSTANCE.getNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserNoticeResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(UserNoticeResp resp) {
                        if (resp == null) {
                            return;
                        }
                        if (remindTable == null) {
                            remindTable = new RemindTable();
                            remindTable.id = 1L;
                        }
                        remindTable.wechat_notice = resp.wechat_notice;
                        remindTable.time = resp.clock_time;
                        remindTable.week_list_str = resp.week_list_str;
                        remindTable.wechat_notice_bind = resp.wechat_notice_bind;
                        remindTable.wechat_notice_scode = resp.wechat_notice_scode;
                        RemindTableDao.saveRemind(remindTable);
                        refreshViews();
                        reportWechatRemind();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind;
    }

    /**
     * Cancels any request still running so no callback reaches the views of a destroyed screen;
     * disposables is null if the screen closes before afterInit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Both switches start disabled and only the WeChat switch is enabled later, by refreshViews;
     * the phone reminder row is hidden. The checked listener is shared, but it reacts only to the
     * WeChat switch's id.
     */
    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContent("定时提醒");

        remindTimeContent = (TextView) findViewById(R.id.remind_time_content);

        remindTimeLayout = (RelativeLayout) findViewById(R.id.remind_time_layout);
        remindTimeView = (TextView) findViewById(R.id.remind_time);
        remindWeekView = (TextView) findViewById(R.id.remind_week);

        phoneRemindLayout = (RelativeLayout) findViewById(R.id.phone_remind_layout);
        phoneRemindLayout.setVisibility(View.GONE);
        phoneRemindSwitch = (Switch) findViewById(R.id.phone_remind_switch);
        wechatRemindSwitch = (Switch) findViewById(R.id.wechat_remind_switch);

        phoneRemindSwitch.setEnabled(false);
        wechatRemindSwitch.setEnabled(false);

        wechatRemindTip = (TextView) findViewById(R.id.wechat_remind_tip);
        wechatRemindVideo = (TextView) findViewById(R.id.wechat_remind_video);

        remindTimeLayout.setOnClickListener(this);
        wechatRemindVideo.setOnClickListener(this);
        phoneRemindSwitch.setOnCheckedChangeListener(checkedListener);
        wechatRemindSwitch.setOnCheckedChangeListener(checkedListener);

        updateWechatTipVisibility();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Must exist before fetchNotice runs, because its onSubscribe adds to this container.
        disposables = new CompositeDisposable();

        // The cached row is shown at once; the network result replaces it when it arrives.
        remindTable = RemindTableDao.getRemind();
        if (remindTable != null) {
            refreshViews();
            reportWechatRemind();
        }
        fetchNotice();
    }

    @Override
    public void widgetClick(View v) {
        // Clicks are dropped until remindTable has loaded, which also guarantees showTimePicker a
        // non-null table.
        if (remindTable == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.remind_time_layout:
                showTimePicker();
                break;
            case R.id.wechat_remind_video:
                // Opens the video player with a fixed video address and cover address passed as
                // intent extras.
                Intent intent = new Intent(activity, VideoActivity.class);
                intent.putExtra("video_url_key", "http://cdn.app.example/wordbook/video/2020/0224/wxtx_1.mp4");
                intent.putExtra("video_cover_url_key", "http://cdn.app.example/wordbook/image/2020/0225/wxtx_1.jpg");
                startActivity(intent);
                break;
        }
    }

    /**
     * Persists the flag so the tip stays hidden on later visits too, then hides it now.
     */
    private void markWechatRemindClicked() {
        PreferenceUtil.put(ForeignersApp.appContext, "WECHAT_REMIND_CLICKED", true);
        wechatRemindTip.setVisibility(View.GONE);
    }

    /**
     * Sends the week list, time and WeChat flag to the server, with a fixed 0 as the third
     * argument, and writes the activity's remindTable field to the local database only when the
     * reply code is 1. The parameter shadows that field; every caller here passes the field
     * itself, so both names refer to the same object. On any other code or an error, the in-memory
     * edits remain but the stored row keeps its old values.
     */
    private void uploadNotice(final RemindTable remindTable) {
        if (remindTable == null) {
            return;
        }
        ForeignersApiService.INSTANCE.updateNotice(
                remindTable.week_list_str, remindTable.time,
                0, remindTable.wechat_notice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RespData respData) {
                        if (respData.code == 1) {
                            RemindTableDao.updateRemind(RemindActivity.this.remindTable);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Re-reads the server state after the bind dialog's verification; reminders are switched on,
     * uploaded and the switch checked only when the server reports wechat_notice_bind as 1.
     * Because wechat_notice is already 1 when setChecked(true) fires checkedListener, the listener
     * returns at its guard and does not upload a second time. If the server still reports the
     * account as unbound, nothing changes.
     */
    private void bindWechatNotice() {
        ForeignersApiService.INSTANCE.getNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserNoticeResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(UserNoticeResp resp) {
                        if (resp != null) {
                            if (resp.wechat_notice_bind == 1) {
                                // 绑定成功
                                remindTable.wechat_notice = 1;
                                remindTable.wechat_notice_bind = 1;
                                uploadNotice(remindTable);
                                wechatRemindSwitch.setChecked(true);
                                reportWechatRemind();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Applies a picked time and day list to remindTable, uploads it, asks ReminderAlarms to
     * schedule an alarm from it, and redraws; the alarm is scheduled whether or not the upload
     * later succeeds.
     */
    private RemindPickerDialog.OnRemindSelectedListener timePickerListener
            = new RemindPickerDialog.OnRemindSelectedListener() {
        @Override
        public void onSelected(String time, String week_list_str) {
            remindTable.time = time;
            remindTable.week_list_str = week_list_str;
            uploadNotice(remindTable);
            ReminderAlarms.scheduleAlarm(activity, remindTable);
            refreshViews();
        }
    };

    /**
     * Handles toggles of the WeChat switch only; its first check separates user actions from
     * programmatic setChecked calls whose state already matches wechat_notice.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.wechat_remind_switch) {
                if (remindTable.wechat_notice == (isChecked ? 1 : 0)) {
                    // checkbox change caused by refreshing
                    return;
                }
                // Any toggle, on or off, permanently hides the tip.
                markWechatRemindClicked();

                if (isChecked) {

                    // A bound account can switch on at once; an unbound one first gets the dialog
                    // with the stored bind code.
                    if (remindTable.wechat_notice_bind == 1) {
                        // 已绑定
                        remindTable.wechat_notice = 1;
                        uploadNotice(remindTable);
                        reportWechatRemind();
                    } else {
                        // 未绑定
                        WechatBindDialog wechatBindDialog = new WechatBindDialog();
                        wechatBindDialog.show(activity, remindTable.wechat_notice_scode, dialogListener);
                        // The switch goes back to off until binding is confirmed; with
                        // wechat_notice at 0, the nested callback this triggers stops at the guard
                        // above, and bindWechatNotice turns the switch on later if the server
                        // confirms.
                        wechatRemindSwitch.setChecked(false);
                    }

                } else {
                    // Turning off needs no binding check; the 0 is uploaded and, on success,
                    // saved.
                    remindTable.wechat_notice = 0;
                    uploadNotice(remindTable);
                }
            }
        }
    };

    /**
     * Opens the picker preset to the current time and days, and the user's choice arrives in
     * timePickerListener; remindTable must be non-null, which widgetClick ensures.
     */
    public void showTimePicker() {
        RemindPickerDialog timePicker = new RemindPickerDialog(activity, timePickerListener);
        timePicker.setLoop(true);
        timePicker.show(remindTable.time, remindTable.week_list_str);
    }

}
