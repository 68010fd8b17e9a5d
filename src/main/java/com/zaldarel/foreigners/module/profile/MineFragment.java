/*
 * Drives the profile tab: it shows the user header, learning statistics and a membership banner
 * from the shared ForeignersApp.currentUser, and launches other screens from its entries. Each
 * time the tab becomes visible, it either consumes the app's initialized flag and re-downloads the
 * user from the server, or redraws from memory and checks for a pending external payment.
 * Downloaded users are written to the local database on an IO thread before refreshProfile redraws
 * on the main thread. The badge red dot compares per-type statistics against badge definitions
 * stored in preferences or in an asset file.
 */
package com.zaldarel.foreigners.module.profile;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.data.bean.Badge;
import com.zaldarel.foreigners.data.bean.BadgeGroup;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.main.MyVocabulary;
import com.zaldarel.foreigners.module.more.BadgeActivity;
import com.zaldarel.foreigners.module.more.CommonProblemActivity;
import com.zaldarel.foreigners.module.more.GiveNameActivity;
import com.zaldarel.foreigners.module.more.MoreActivity;
import com.zaldarel.foreigners.module.more.RemindActivity;
import com.zaldarel.foreigners.module.more.WidgetActivity;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.util.FileUtils;
import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.LoginDialog;
import com.zaldarel.foreigners.widget.UserInfoView;
import com.zaldarel.foreigners.widget.UserLearnInfoView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Consumer;

public class MineFragment extends NewBaseFragment implements View.OnClickListener {

    private UserInfoView userInfoView;
    /**
     * False until the first onResume, so that resume skips a refresh that would repeat the one
     * initView already did.
     */
    private boolean resumedOnce;
    private RelativeLayout rootView3;

    private RelativeLayout buyVipLayout;
    private TextView buyVipContent;
    private TextView buyVipButton;
    private LinearLayout vocabLayout;
    private RelativeLayout badgeLayout;
    private View badgeRemindTip;
    private RelativeLayout widgetLayout;
    private RelativeLayout remindLayout;
    private View remindTip;
    private ImageView settingIcon;
    private ImageView giveNameIcon;
    private ImageView contactUsIcon;

    private UserLearnInfoView userLearnInfoView;
    private LinearLayout completeDataLayout;
    private TextView completeDataText;
    private ImageView completeDataArrow;
    /**
     * Badge definitions from the latest hasUnlockableBadge call; each call replaces them.
     */
    private ArrayList<BadgeGroup> badgeGroups;
    /**
     * Holds user-info requests so onDestroy can cancel them before a late result redraws a
     * destroyed view.
     */
    private final CompositeDisposable userInfoDisposables = new CompositeDisposable();

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Only the transition to visible does work; hiding the tab changes nothing here.
        if (isVisibleToUser) {
            // The initialized flag is consumed here: it is cleared before the network reload, so
            // only the first visible transition after it was set fetches from the server, and
            // later ones redraw from memory.
            if (ForeignersApp.isInitialized()) {
                ForeignersApp.setInitialized(false);
                reloadUserInfo();
            } else {
                refreshProfile();
                checkOtherPayStatus();
            }
            // A member with no account name gets a login prompt that advises logging in to keep
            // the membership; it repeats on every visible transition until a name exists.
            if (MembershipManager.getInstance().isMember() && TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
                LoginDialog.showLogin(activity, "为了保证账号安全，建议您先登录，保存好您的会员信息");
            }
        }
    }


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    private void reloadUserInfo() {
        fetchUserInfo();
    }

    private void fetchUserInfo() {
        // The first observeOn moves the save onto an IO thread, so database writes never run on
        // the UI thread. The second returns to the main thread before refreshProfile touches
        // views.
        ForeignersApiService.INSTANCE.userInfo().observeOn(Schedulers.io())
                .doOnNext(new Consumer<UserTable>() {
                    @Override
                    public void accept(UserTable userTable) {
                        // A null table skips the save, but onNext still redraws from the existing
                        // currentUser.
                        if (userTable != null) {
                            saveUserTable(userTable);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserTable>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Register the subscription so it can be cancelled by onDestroy.
                        userInfoDisposables.add(d);
                    }

                    @Override
                    public void onNext(UserTable userTable) {
                        refreshProfile();
                    }

                    // Failures are ignored: the screen keeps showing whatever currentUser already
                    // holds.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Merges a downloaded user into memory and the local database; which path is taken depends on
     * whether the uid matches the user held in memory.
     */
    private void saveUserTable(UserTable userTable) {
        if (ForeignersApp.currentUser != null) {
            // Same account: the locally held Credits overwrite the server value before the record
            // is applied and updated in place.
            if (userTable.uid.equals(ForeignersApp.currentUser.uid)) {
                userTable.Credits = ForeignersApp.currentUser.Credits;
                ForeignersApp.applyUserData(userTable);
                UserDao.updateUser(userTable);
            } else {
                // A different account replaced a local user whose uid was empty or the literal
                // text "null"; this case is reported as an analytics event tagged with the new
                // uid.
                if (TextUtils.isEmpty(ForeignersApp.currentUser.uid) || "null".equals(ForeignersApp.currentUser.uid)) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A19", "mine_" + userTable.uid);
                }
                // Switching accounts deletes the old user and every learn record before inserting
                // the new user, so no previous account's progress stays attached.
                UserDao.deleteUser(ForeignersApp.currentUser);
                LearnRecordDao.deleteAll();
                ForeignersApp.applyUserData(userTable);
                UserDao.insertUser(userTable);
            }
        } else {
            // No user in memory yet: the downloaded one becomes current and is inserted.
            ForeignersApp.applyUserData(userTable);
            UserDao.insertUser(userTable);
        }
    }

    @Override
    protected void widgetClick(View v) {
        // Without a current user, no entry responds, including the membership banner and the data
        // toggle.
        if (ForeignersApp.currentUser == null) return;
        switch (v.getId()) {
            case R.id.profile_vocab://生词本
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A06", "生词本");
                Intent intent = new Intent(activity, MyVocabulary.class);
                // Opens the vocabulary screen with its initial index preset to 3.
                intent.putExtra("INIT_INDEX", 3);
                startActivity(intent);
                break;
            case R.id.profile_badge://勋章
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A06", "勋章");
                startActivity(new Intent(activity, BadgeActivity.class));
                break;
            case R.id.profile_widget://桌面小组件
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A06", "桌面小组件");
                startActivity(new Intent(activity, WidgetActivity.class));
                break;
            case R.id.profile_remind://定时提醒
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A06", "定时提醒");
                startActivity(new Intent(activity, RemindActivity.class));
                break;
            case R.id.give_name://取名
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A06", "取名");
                startActivity(new Intent(activity, GiveNameActivity.class));
                break;
            case R.id.contact_us://帮助与反馈
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A06", "帮助与反馈");
                startActivity(new Intent(activity, CommonProblemActivity.class));
                break;
            case R.id.setting://系统设置
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A06", "设置");
                startActivity(new Intent(activity, MoreActivity.class));
                break;

            case R.id.ll_buy_vip:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A06", "开通VIP");
                Intent intent2 = new Intent(activity, VipLevelActivity.class);
                // Tags where the purchase screen was opened from, and slides it up from the bottom
                // instead of using the default transition.
                intent2.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "我的_开通会员");
                startActivity(intent2);
                activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                break;


            case R.id.complete_data_layout://点击查看完整数据
                // isShown is true only while the view and all its ancestors are visible, so the
                // label and arrow always flip to the opposite of what is currently on screen.
                if (userLearnInfoView.isShown()) { //已显示，点击隐藏
                    userLearnInfoView.setVisibility(View.GONE);
                    completeDataText.setText("查看完整数据");
                    completeDataArrow.setImageResource(R.mipmap.explain_full_open);
                } else { //已隐藏，点击显示
                    userLearnInfoView.setVisibility(View.VISIBLE);
                    completeDataText.setText("收起");
                    completeDataArrow.setImageResource(R.mipmap.explain_full_close);
                }
                break;

        }
    }

    @Override
    public void initView(View view) {
        rootView3 = view.findViewById(R.id.root_view);
        // Animates layout changes inside the root container, such as views appearing or
        // disappearing.
        rootView3.setLayoutTransition(new LayoutTransition());
        userInfoView = view.findViewById(R.id.user_info_view);
        userLearnInfoView = view.findViewById(R.id.user_learn_info_view);
        // The full learning statistics start expanded, while the toggle row below starts hidden.
        userLearnInfoView.setVisibility(View.VISIBLE);
        userInfoView.setClickable(true);

        completeDataLayout = view.findViewById(R.id.complete_data_layout);
        completeDataLayout.setVisibility(View.GONE);
        completeDataText = view.findViewById(R.id.complete_data);
        completeDataArrow = view.findViewById(R.id.complete_data_right);

        buyVipLayout = view.findViewById(R.id.ll_buy_vip);
        buyVipContent = view.findViewById(R.id.buy_vip_content);
        buyVipButton = view.findViewById(R.id.buy_vip_btn);

        vocabLayout = view.findViewById(R.id.profile_vocab);
        badgeLayout = view.findViewById(R.id.profile_badge);
        badgeRemindTip = view.findViewById(R.id.badge_remind_tip);
        widgetLayout = view.findViewById(R.id.profile_widget);
        remindLayout = view.findViewById(R.id.profile_remind);
        remindTip = view.findViewById(R.id.profile_remind_tip);
        settingIcon = view.findViewById(R.id.setting);
        giveNameIcon = view.findViewById(R.id.give_name);
        contactUsIcon = view.findViewById(R.id.contact_us);

        // The membership banner gets its listener in refreshProfile instead, so it does nothing
        // until a current user has been bound once.
        completeDataLayout.setOnClickListener(this);

        vocabLayout.setOnClickListener(this);
        badgeLayout.setOnClickListener(this);
        widgetLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        contactUsIcon.setOnClickListener(this);
        giveNameIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);

        refreshProfile();
    }

    /**
     * Redraws the header, statistics, badge dot and membership banner from currentUser; with no
     * current user nothing changes. Today's minutes come from the application object and go to
     * both views.
     */
    private void refreshProfile() {
        if (ForeignersApp.currentUser != null) {
            updateBadgeRemindTip();
            int todayStudyDuration = ((ForeignersApp) activity.getApplication()).getStudyMinutes();
            userInfoView.bindUser(ForeignersApp.currentUser, todayStudyDuration);
            userLearnInfoView.bindStatDetail(ForeignersApp.currentUser.stat_detail, todayStudyDuration);

            // 更新会员内容
            if (MembershipManager.getInstance().isMember()) {
                // vip_type 3 hides the action button and shows only the lifetime text; 2 offers a
                // view button for auto-renewal; any other value shows the expiry date with a renew
                // button.
                if (ForeignersApp.currentUser.vip_type == 3) { // 终身会员
                    buyVipContent.setText("尊贵的终身会员");
                    buyVipButton.setVisibility(View.GONE);
                    buyVipLayout.setOnClickListener(this);
                } else if (ForeignersApp.currentUser.vip_type == 2) { // 自动续订用户
                    buyVipContent.setText("您当前为自动续订会员");
                    buyVipButton.setVisibility(View.VISIBLE);
                    buyVipButton.setText("查看");
                    buyVipLayout.setOnClickListener(this);
                } else {
                    buyVipContent.setText("会员有效期至：" + ForeignersApp.currentUser.vip_end_date);
                    buyVipButton.setVisibility(View.VISIBLE);
                    buyVipButton.setText("续费");
                    buyVipLayout.setOnClickListener(this);
                }
            } else {
                buyVipContent.setText("会员学习效率提升 70%");
                buyVipButton.setVisibility(View.VISIBLE);
                buyVipButton.setText("开通会员");
                buyVipLayout.setOnClickListener(this);
            }
        }
    }

    /**
     * 更新勋章提醒的红点
     */
    private void updateBadgeRemindTip() {
        if (ForeignersApp.currentUser != null && hasUnlockableBadge()) {
            badgeRemindTip.setVisibility(View.VISIBLE);
        } else {
            badgeRemindTip.setVisibility(View.GONE);
        }
    }

    /*
     * 是否有正在可解锁的勋章
     * true有，false没有*/
    private boolean hasUnlockableBadge() {
        // Stats are keyed by badge type, matching Badge.type in the definitions.
        HashMap<Integer, Integer> userData = collectBadgeStats();
        String badgeJson = (String) PreferenceUtil.get(activity, "BADGE_JSON", "");
        // Definitions saved in preferences take priority; the bundled asset is only the fallback
        // when none are saved.
        if (TextUtils.isEmpty(badgeJson)) {
            badgeJson = FileUtils.readAssetAsString("badge_group.json", activity);
        }
        badgeGroups = (ArrayList<BadgeGroup>) JsonUtils.fromJsonWithType(badgeJson, new TypeToken<List<BadgeGroup>>() {
        }.getType());
        for (int i = 0; i < badgeGroups.size(); i++) {//勋章组
            BadgeGroup badgeGroup = badgeGroups.get(i);
            for (int j = 0; j < badgeGroup.badges.size(); j++) {//每组勋章
                Badge badge = badgeGroup.badges.get(j);
                // A badge counts when it is not yet complete and the user's stat for its type has
                // reached the target. Example: a type 3 badge with target 100 and 120 newly learnt
                // words returns true. Types absent from the map never match.
                if (!badge.complete && userData.containsKey(badge.type) && userData.get(badge.type) >= badge.target) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     *按勋章type收集用户数据
     */
    private HashMap<Integer, Integer> collectBadgeStats() {
        // Keys 1 to 9 are badge types; each maps to one statistic.
        HashMap<Integer, Integer> userData = new HashMap<>();
        userData.put(1, ForeignersApp.currentUser.stat_detail.max_days);//连续学习天数
        userData.put(2, ForeignersApp.currentUser.stat_detail.total_study_days);//学习天数
        userData.put(3, ForeignersApp.currentUser.stat_detail.new_learnt_words_count);//新学单词数量
        userData.put(4, ForeignersApp.currentUser.stat_detail.master_words_count);//掌握单词数量
        int todayStudyDuration = ((ForeignersApp) activity.getApplication()).getStudyMinutes();
        // Total minutes include today's minutes, which the stored total does not yet hold.
        // Example: 300 stored plus 25 today gives 325.
        userData.put(5, ForeignersApp.currentUser.stat_detail.total_study_minutes + todayStudyDuration);//学习总时长
        userData.put(6, ForeignersApp.currentUser.stat_detail.complete_book_count);//完课数量
        userData.put(7, getStudyDaysSetting("MORNING_STUDY_DAYS_MAX"));//早上学习天数
        userData.put(8, getStudyDaysSetting("NIGHT_STUDY_DAYS_MAX"));//夜间学习天数
        userData.put(9, getStudyDaysSetting("WEEKEND_STUDY_DAYS"));//周末学习天数

        return userData;
    }

    /**
     * Reads a day count from preferences; unset values give 0.
     */
    private int getStudyDaysSetting(String key) {
        int result = 0;
        // The weekend value is stored as text with two comma-separated fields, and the second
        // field is the count. Any other number of fields gives 0, and a non-numeric second field
        // makes parseInt throw.
        if (key.equals("WEEKEND_STUDY_DAYS")) {
            String weekDays = (String) PreferenceUtil.get(ForeignersApp.appContext, key, "");
            if (!TextUtils.isEmpty(weekDays)) {
                String[] split = weekDays.split(",");
                if (split.length == 2) {
                    result = Integer.parseInt(split[1]);
                }
            }
        } else {
            // Morning and night keys are stored directly as ints.
            result = (int) PreferenceUtil.get(ForeignersApp.appContext, key, 0);
        }
        return result;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only on later resumes, and only when isVisibleLoaded() also holds.
        if (resumedOnce && isVisibleLoaded()) {
            refreshProfile();
        }
        resumedOnce = true;
    }

    @Override
    public void onDestroy() {
        // clear disposes the pending requests, so no late onNext calls refreshProfile after
        // destroy.
        userInfoDisposables.clear();
        super.onDestroy();
    }


    /**
     * Polls the account after a payment made outside the app, at most once per five-minute step
     * after it started.
     */
    private void checkOtherPayStatus() {

        long payStartTime = (long) PreferenceUtil.get(ForeignersApp.appContext, "OTHER_PAY_START_TIME", 0L);
        // A start time of 0 means no payment is pending.
        if (payStartTime == 0) return;
        long currentTime = System.currentTimeMillis();
        int requestOrderStatusTime = (int) PreferenceUtil.get(ForeignersApp.appContext, "OTHER_PAY_REQUEST_ORDER_STATUS_TIME", 0);
        long duration = currentTime - payStartTime;
        int timeCount = 0;
        // Elapsed time maps to a step: over 15 minutes gives 3 and ends the wait by resetting the
        // start time; over 10 gives 2; over 5 gives 1; otherwise 0. Example: 7 minutes is 420000
        // ms, so the step is 1.
        if (duration > 900000) {
            PreferenceUtil.put(ForeignersApp.appContext, "OTHER_PAY_START_TIME", 0L);
            timeCount = 3;
        } else if (duration > 600000) {
            timeCount = 2;
        } else if (duration > 300000) {
            timeCount = 1;
        }
        // A fetch happens only when the step passes the last recorded one. Example: at 7 minutes
        // with 0 recorded, 1 is saved and the user is fetched; at 8 minutes, 1 is not greater than
        // 1, so it returns. Under five minutes, 0 never exceeds the record.
        if (timeCount <= requestOrderStatusTime) return;
        PreferenceUtil.put(ForeignersApp.appContext, "OTHER_PAY_REQUEST_ORDER_STATUS_TIME", timeCount);
        fetchUserInfo();
    }

}
