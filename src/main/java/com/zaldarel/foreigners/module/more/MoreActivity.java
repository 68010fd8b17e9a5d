/*
 * Settings screen that binds preference switches, legal-page links, account actions and a version
 * label. initView looks up each view, attaches this activity as the click listener, and attaches
 * the shared switchListener to all five switches. afterInit then shows or hides log-out by login
 * state and loads each switch's saved state from PreferenceUtil. Toggling a switch writes its
 * preference key and applies its side effect at once, except push notifications, whose key is
 * written only after the server accepts the change. Row clicks are dispatched by view id in
 * widgetClick, which opens other activities or dialogs.
 */
package com.zaldarel.foreigners.module.more;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.ad.AdManager;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.web.WebViewActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.shortcut.ShortcutService;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.util.VibratorUtils;
import com.zaldarel.foreigners.widget.CloseAccountDialog;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MoreActivity extends NewBaseActivity {

    private TitleView titleView;

    private RelativeLayout currentVersionLayout;

    private TextView currentVersionText;

    private RelativeLayout aboutLayout;

    private RelativeLayout wechatClassLayout;

    private RelativeLayout inviteCodeLayout;

    private RelativeLayout commonProblemLayout;
    private RelativeLayout privacyPolicyLayout;
    private RelativeLayout privacyPersonalLayout;
    private RelativeLayout privacySharingLayout;

    private RelativeLayout closeAccountLayout;

    private TextView logOutText;

    private Switch answerRightSoundSwitch;
    private Switch notificationSearchSwitch;
    private Switch answerErrorVibratorSwitch;
    private Switch pushNotificationSwitch;
    private Switch personalAdsSwitch;

    /**
     * One listener serves all five switches and branches on the view id, so a new switch needs
     * both a case here and a setOnCheckedChangeListener call in initView. Each key written here
     * must match, character for character, the key read in afterInit; the sound key is lower case
     * while the other keys are upper case.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            switch (button.getId()) {
                case R.id.answer_right_sound_switch: //答对音效
                    PreferenceUtil.put(ForeignersApp.appContext, "answer_right_sound_switch", isChecked);
                    break;
                // Error vibration is both saved and pushed into VibratorUtils, so the change takes
                // effect right away rather than on the next read of the preference.
                case R.id.answer_error_vibrator_switch: //答错震动
                    PreferenceUtil.put(ForeignersApp.appContext, "ANSWER_ERROR_VIBRATOR_SWITCH", isChecked);
                    VibratorUtils.setEnabled(isChecked);
                    break;
                // Besides saving the flag, turning notification search on starts ShortcutService
                // and turning it off stops it.
                case R.id.notification_search_switch: //通知栏搜索
                    PreferenceUtil.put(ForeignersApp.appContext, "NOTIFICATION_SEARCH_SWITCH", isChecked);
                    if (isChecked) {
                        ShortcutService.startShortcutService();
                    } else {
                        ShortcutService.stopShortcutService();
                    }
                    break;
                // Push is the one switch that saves nothing here; setPushNotification writes the
                // flag only after the server replies with success.
                case R.id.push_notification_switch: //消息推送
                    setPushNotification(isChecked);
                    break;
                // The ad setting is saved as a boolean but handed to AdManager as the string "1"
                // for on and "0" for off.
                case R.id.personal_ads_switch: //个性化广告
                    PreferenceUtil.put(ForeignersApp.appContext, "PERSONAL_ADS_TYPE", isChecked);
                    AdManager.INSTANCE.updatePersonData(isChecked ? "1" : "0");
                    break;
            }
        }
    };

    /**
     * Sends the new push state to the server as 1 or 0 on the io scheduler and handles the reply
     * on the main thread, where touching the switch is allowed. A reply with code 1 saves the
     * flag; a null reply, any other code, or an error flips the switch back. For example, turning
     * push on sends pushSetting(1); a reply with code 0 calls revertPushSwitch(true), which leaves
     * the switch off and the saved flag unchanged.
     */
    private void setPushNotification(final boolean isChecked) {
        ForeignersApiService.INSTANCE.pushSetting(isChecked ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData respData) {
                if (respData != null && respData.code == 1) {
                    PreferenceUtil.put(ForeignersApp.appContext, "PUSH_NOTIFICATION_SWITCH", isChecked);
                } else {
                    revertPushSwitch(isChecked);
                }
            }

            @Override
            public void onError(Throwable e) {
                revertPushSwitch(isChecked);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Detaches the listener before setting the switch back and reattaches it afterwards, so the
     * programmatic flip does not reach switchListener and send a second request. isChecked is the
     * state the user asked for, so the switch returns to its opposite and a toast reports the
     * failure.
     */
    private void revertPushSwitch(boolean isChecked) {
        pushNotificationSwitch.setOnCheckedChangeListener(null);
        pushNotificationSwitch.setChecked(!isChecked);
        pushNotificationSwitch.setOnCheckedChangeListener(switchListener);
        ToastUtils.showShort("设置失败");
    }

    private void copyToClipboard(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, text));
        if (cmb.hasPrimaryClip()) {
            cmb.getPrimaryClip().getItemAt(0).getText();
        }
        ToastUtils.showShort("复制成功");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    /**
     * Must run before afterInit, which reads logOutText, currentVersionText and the switches
     * looked up here.
     */
    @Override
    public void initView() {
        initTitleView();
        currentVersionLayout = (RelativeLayout) findViewById(R.id.ll_more_current_version);
        currentVersionText = (TextView) findViewById(R.id.tv_current_version);
        aboutLayout = (RelativeLayout) findViewById(R.id.ll_more_about);
        wechatClassLayout = (RelativeLayout) findViewById(R.id.ll_wechat_class);
        inviteCodeLayout = (RelativeLayout) findViewById(R.id.ll_invite_code);
        commonProblemLayout = (RelativeLayout) findViewById(R.id.ll_common_problem);
        privacyPolicyLayout = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
        privacyPersonalLayout = (RelativeLayout) findViewById(R.id.rl_privacy_personal);
        privacySharingLayout = (RelativeLayout) findViewById(R.id.rl_privacy_sharing);
        closeAccountLayout = (RelativeLayout) findViewById(R.id.rl_close_account);

        logOutText = (TextView) findViewById(R.id.log_out);

        answerRightSoundSwitch = (Switch) findViewById(R.id.answer_right_sound_switch);
        answerErrorVibratorSwitch = (Switch) findViewById(R.id.answer_error_vibrator_switch);
        notificationSearchSwitch = (Switch) findViewById(R.id.notification_search_switch);
        pushNotificationSwitch = (Switch) findViewById(R.id.push_notification_switch);
        personalAdsSwitch = (Switch) findViewById(R.id.personal_ads_switch);

        wechatClassLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        commonProblemLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        privacyPersonalLayout.setOnClickListener(this);
        privacySharingLayout.setOnClickListener(this);
        closeAccountLayout.setOnClickListener(this);

        currentVersionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logOutText.setOnClickListener(this);

        answerRightSoundSwitch.setOnCheckedChangeListener(switchListener);
        answerErrorVibratorSwitch.setOnCheckedChangeListener(switchListener);
        notificationSearchSwitch.setOnCheckedChangeListener(switchListener);
        pushNotificationSwitch.setOnCheckedChangeListener(switchListener);
        personalAdsSwitch.setOnCheckedChangeListener(switchListener);

    }

    @Override
    public void afterInit() {
        // Log-out is offered only when a current user exists and has a non-empty name, the same
        // test the invite-code row uses to choose between login and the invitation screen.
        UserTable user = ForeignersApp.currentUser;
        if (user == null || TextUtils.isEmpty(user.name)) {
            logOutText.setVisibility(View.GONE);
        } else {
            logOutText.setVisibility(View.VISIBLE);
        }
        currentVersionText.setText(getString(R.string.more_current_version, "2.7.0130", "淘宝手机助手"));

        // These defaults apply when no value is saved: answer sound starts off, while vibration,
        // notification search, push and personalized ads start on.
        boolean answerRightSound = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "answer_right_sound_switch", false);
        boolean answerErrorVibrator = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "ANSWER_ERROR_VIBRATOR_SWITCH", true);
        boolean notificationSearch = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "NOTIFICATION_SEARCH_SWITCH", true);
        boolean pushNotification = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "PUSH_NOTIFICATION_SWITCH", true);
        boolean personalAds = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "PERSONAL_ADS_TYPE", true);

        answerRightSoundSwitch.setChecked(answerRightSound);
        answerErrorVibratorSwitch.setChecked(answerErrorVibrator);
        notificationSearchSwitch.setChecked(notificationSearch);
        pushNotificationSwitch.setChecked(pushNotification);
        personalAdsSwitch.setChecked(personalAds);
    }

    /**
     * Dispatches row clicks by view id. The three legal pages each open in WebViewActivity with a
     * fixed address and a title, and true is passed as the last argument in every case.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wechat_class:
                // Records an analytics event before opening WechatClassActivity.
                MobclickAgent.onEvent(ForeignersApp.appContext, "E12_A01");
                startActivity(new Intent(activity, WechatClassActivity.class));
                break;
            case R.id.ll_invite_code:
                // A missing user or an empty user name sends the user to login instead of the
                // invitation code screen.
                if (ForeignersApp.currentUser == null || TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    startActivity(new Intent(activity, InputInvitationCodeActivity.class));
                }
                break;
            case R.id.ll_common_problem:
                startActivity(new Intent(activity, CommonProblemActivity.class));
                break;
            case R.id.rl_privacy_policy:
                startActivity(WebViewActivity.newIntent(activity, "http://cdn.vocabapp.example/wordbook/website/clause/app_privacy.html", "隐私政策", true));
                break;
            case R.id.rl_privacy_personal:
                startActivity(WebViewActivity.newIntent(activity, "http://cdn.vocabapp.example/wordbook/website/clause/personal.html", "个人信息明示清单", true));
                break;
            case R.id.rl_privacy_sharing:
                startActivity(WebViewActivity.newIntent(activity, "http://cdn.vocabapp.example/wordbook/website/clause/sharing.html", "第三方信息共享清单", true));
                break;
            // Log-out asks for confirmation first; only the left button gets a handler, and the
            // right button is passed null.
            case R.id.log_out:
                CommonDialog commonDialog = new CommonDialog(activity, R.style.common_dialog_style);
                commonDialog.setTitleText("提醒")
                        .setContent("您确定要退出当前账号吗？")
                        .setLeftButton("退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // User data is cleared before LoginActivity starts, and this
                                // screen finishes so that Back cannot return to settings for the
                                // signed-out account.
                                AppInitializer.clearUserData(activity);
                                Intent intent = new Intent(activity, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setRightButton("不退出", null)
                        .show();
                break;
            // Closing the account is handled entirely by CloseAccountDialog.
            case R.id.rl_close_account:
                CloseAccountDialog.showDialog(activity);
                break;
        }
    }

    /**
     * Called first from initView; sets the title bar color and the screen title from resources.
     */
    public void initTitleView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleBackground(getResources().getColor(R.color.window_fg_new));
        titleView.setTitleCenterContent(getString(R.string.more_title));
    }

}
