/*
 * Shows the current user's avatar, name and daily study goal, and sends taps on them to other
 * screens. initView looks up the views and registers the activity as their click listener, and
 * initData fills them from the shared ForeignersApp.currentUser. onResume runs initData again, so
 * changes made while another screen was open show up on return. widgetClick dispatches by view id.
 * The goal row opens a number picker whose result is written back to currentUser, saved through
 * UserDao and shown at once.
 */
package com.zaldarel.foreigners.module.profile;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.base.BaseActivity;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.more.MoreActivity;
import com.zaldarel.foreigners.module.more.RemindActivity;
import com.zaldarel.foreigners.widget.CustomPicker;

/**
 * Profile screen showing avatar, name and daily goal from ForeignersApp.currentUser. Clicks on the
 * views registered with this are handled in widgetClick.
 */
public class ProfileActivity extends BaseActivity{

    private ImageView backView;
    private ImageView headerView;
    private TextView nameView;
    private TextView studyGoalNumView;
    private RelativeLayout remindLayout;
    private RelativeLayout studyGoalLayout;
    private RelativeLayout settingLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }

    @Override
    public void initView() {
        backView = (ImageView) findViewById(R.id.iv_back);
        headerView = (ImageView) findViewById(R.id.iv_user_header); // 头像
        nameView = (TextView) findViewById(R.id.tv_user_name); // 用户名
        studyGoalNumView = (TextView) findViewById(R.id.profile_study_goal_num); //学习目标数量

        remindLayout = (RelativeLayout) findViewById(R.id.ll_profile_remind); //设置提醒
        studyGoalLayout = (RelativeLayout) findViewById(R.id.ll_profile_study_goal); //学习目标
        settingLayout = (RelativeLayout) findViewById(R.id.ll_profile_setting); //设置

        // Every view registered here needs a case in widgetClick; an id with no case falls through
        // the switch and the tap is ignored.
        backView.setOnClickListener(this);
        headerView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        studyGoalLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With no current user nothing is written, so the views keep whatever the layout gave
        // them; an empty name likewise leaves the name view's previous text unchanged.
        if (ForeignersApp.currentUser != null){
            ImageLoader.loadImage(ProfileActivity.this,ForeignersApp.currentUser.header,headerView);
            if (!TextUtils.isEmpty(ForeignersApp.currentUser.name)){
                nameView.setText(ForeignersApp.currentUser.name);
            }
            // Concatenating with an empty string turns the int into text; passing the int alone
            // would pick TextView.setText(int), which reads it as a string resource id.
            studyGoalNumView.setText(""+ForeignersApp.currentUser.daily_goals);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes from currentUser each time the screen comes back, for example after
        // LoginActivity sets up a user.
        initData();
    }

    /**
     * Ignores an empty choice; otherwise the text is parsed to an int, stored on the shared
     * currentUser, saved with UserDao.updateUser and shown, so choosing "30" sets daily_goals to
     * 30 and the label to "30".
     */
    private CustomPicker.ResultListener goalPickerListener = new CustomPicker.ResultListener(){

        @Override
        public void onGoalChosen(String goal) {
            if (!TextUtils.isEmpty(goal)){
                ForeignersApp.currentUser.daily_goals = Integer.parseInt(goal);
                UserDao.updateUser(ForeignersApp.currentUser);
                studyGoalNumView.setText(""+ForeignersApp.currentUser.daily_goals);
            }
        }
    };

    /**
     * Returns early without a user, since both the preset value and the result handling go through
     * currentUser. The picker gets type NUM, the strings "15" and "100" and goalPickerListener, is
     * non-cyclic, and is preset to the current goal, so a goal of 20 is passed as "20".
     */
    public void showGoalPicker() {
        if (ForeignersApp.currentUser == null){
            return;
        }
        CustomPicker customPicker = new CustomPicker(activity,CustomPicker.PICKER_TYPE.NUM,
                "15","100",goalPickerListener);
        customPicker.setCyclic(false);
        customPicker.setDefaultValue(""+ForeignersApp.currentUser.daily_goals);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_back: // 返回
                finish();
                break;
            case R.id.iv_user_header: //头像
            case R.id.tv_user_name: //用户名
                // No user data or an empty name counts as not logged in. Only then does a tap on
                // the avatar or name open login; otherwise the tap does nothing.
                if (ForeignersApp.currentUser == null
                        || TextUtils.isEmpty(ForeignersApp.currentUser.name)){ //未登录
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.ll_profile_remind: // 设置提醒
                startActivity(new Intent(activity, RemindActivity.class));
                break;
            case R.id.ll_profile_study_goal: // 学习目标
                showGoalPicker();
                break;
            case R.id.ll_profile_setting: // 设置
                startActivity(new Intent(activity, MoreActivity.class));
                break;
        }
    }
}
