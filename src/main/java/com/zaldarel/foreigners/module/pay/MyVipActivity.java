/*
 * Shows the current user's avatar, name and VIP state, and leads to renewal, the lifetime upgrade,
 * auto-renew settings, common problems and order history. refreshVipInfo runs on every onResume,
 * so the page reflects changes made in the screens it opens. A vip_type of 3 hides the renew,
 * auto-renew, expiry and lifetime controls, 2 shows all of them, and any other VIP type shows them
 * without auto-renew. afterInit closes the page when there is no current user.
 */
package com.zaldarel.foreigners.module.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.more.CommonProblemActivity;
import com.zaldarel.foreigners.module.more.OrderHistoryActivity;
import com.zaldarel.foreigners.widget.LifelongVipDialog;
import com.zaldarel.foreigners.widget.TitleView;

/**
 * 我的会员
 */
public class MyVipActivity extends NewBaseActivity {
    /**
     * Set up in initView with a background colour, a centred title and an order-history link on
     * the right.
     */
    private TitleView titleView;// 标题区
    private TextView renewBtn;// 续费按钮
    private TextView lifelongBtn, lifelongTipView;// 永久按钮和提示
    private ImageView userHeader;// 用户头像
    private ImageView vipTipIcon;// vip等级标识
    private TextView userName;// 用户名字
    private ImageView vipTypeIcon;// vip等级
    private TextView vipEndTime;// vip到期
    private LinearLayout autoRenewLayout;// 自动续费区域
    private RelativeLayout commonProblemLayout;// 常见问题

    /**
     * 刷新vip信息
     */
    private void refreshVipInfo() {
        // The avatar falls back to the default header image, and a blank name shows the guest
        // label.
        ImageLoader.loadCircleImage(activity, ForeignersApp.currentUser.header, userHeader, R.mipmap.mine_user_header_default, 5);
        if (!TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
            userName.setText(ForeignersApp.currentUser.name);
        } else {
            userName.setText("游客");
        }
        if (ForeignersApp.currentUser.vip) {
            vipTipIcon.setVisibility(View.VISIBLE);
            // Lifetime membership has nothing to renew or extend, so every renewal and expiry
            // control is hidden.
            if (ForeignersApp.currentUser.vip_type == 3) {// 永久vip
                vipTypeIcon.setBackgroundResource(R.mipmap.vip_type_2);
                renewBtn.setVisibility(View.GONE);
                autoRenewLayout.setVisibility(View.GONE);
                vipEndTime.setVisibility(View.GONE);
                lifelongBtn.setVisibility(View.GONE);
                lifelongTipView.setVisibility(View.GONE);
            } else if (ForeignersApp.currentUser.vip_type == 2) {
                vipTypeIcon.setBackgroundResource(R.mipmap.vip_type_1);
                renewBtn.setVisibility(View.VISIBLE);
                autoRenewLayout.setVisibility(View.VISIBLE);
                vipEndTime.setText("会员有效期至：" + ForeignersApp.currentUser.vip_end_date);
                vipEndTime.setVisibility(View.VISIBLE);
                lifelongBtn.setVisibility(View.VISIBLE);
                lifelongTipView.setVisibility(View.VISIBLE);
            } else {
                // Any other VIP type shows renew, expiry and lifetime, with auto-renew hidden.
                vipTypeIcon.setBackgroundResource(R.mipmap.vip_type_0);
                renewBtn.setVisibility(View.VISIBLE);
                autoRenewLayout.setVisibility(View.GONE);
                vipEndTime.setText("会员有效期至：" + ForeignersApp.currentUser.vip_end_date);
                vipEndTime.setVisibility(View.VISIBLE);
                lifelongBtn.setVisibility(View.VISIBLE);
                lifelongTipView.setVisibility(View.VISIBLE);
            }
        } else {
            // renewBtn is not touched here, so it keeps the visibility from the layout or from an
            // earlier refresh.
            vipTipIcon.setVisibility(View.GONE);
            vipTypeIcon.setVisibility(View.GONE);
            vipEndTime.setVisibility(View.GONE);
            autoRenewLayout.setVisibility(View.GONE);
            lifelongBtn.setVisibility(View.GONE);
            lifelongTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vip;
    }

    @Override
    protected void onPreCreate() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume, not once in initView, updates the page after returning from the
        // renewal or upgrade screens.
        refreshVipInfo();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.setTitleBackground(getResources().getColor(R.color.window_fg_new));
        titleView.setTitleCenterContent("我的VIP会员");
        titleView.setRightText("历史订单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens order history from the title bar's right-hand text.
                Intent intent = new Intent(activity, OrderHistoryActivity.class);
                startActivity(intent);
            }
        });
        titleView.setDivideShow(false);
        renewBtn = findViewById(R.id.vip_renew);
        lifelongBtn = findViewById(R.id.vip_lifelong);
        lifelongTipView = findViewById(R.id.vip_lifelong_tip);
        userHeader = findViewById(R.id.user_header);
        vipTipIcon = findViewById(R.id.user_vip_tip);
        userName = findViewById(R.id.user_name);
        vipTypeIcon = findViewById(R.id.vip_type);
        vipEndTime = findViewById(R.id.user_vip_end_time);
        autoRenewLayout = findViewById(R.id.user_vip_auto_renewing);
        commonProblemLayout = findViewById(R.id.ll_common_problem);
        // widgetClick below handles these four view ids.
        renewBtn.setOnClickListener(this);
        lifelongBtn.setOnClickListener(this);
        autoRenewLayout.setOnClickListener(this);
        commonProblemLayout.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Without a current user refreshVipInfo has nothing to show, so the page closes.
        if (ForeignersApp.currentUser == null) {
            finish();
        }
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.vip_renew:// 续费会员
                Intent intent = new Intent(activity, VipLevelActivity.class);
                // The source tag tells VipLevelActivity which entry started the purchase, and a
                // custom transition is applied right after the start.
                intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "我的VIP_续费");
                startActivity(intent);
                activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                break;
            case R.id.vip_lifelong:// 提升终身
                // Opens the lifetime upgrade dialog instead of a new screen.
                LifelongVipDialog.show(activity, "");
                break;
            case R.id.user_vip_auto_renewing:// 自动续费
                // Auto-renew settings open as their own screen; returning triggers onResume and
                // refreshes the VIP info.
                startActivity(new Intent(activity, AutoRenewingSettingActivity.class));
                break;
            case R.id.ll_common_problem:// 常见问题
                startActivity(new Intent(activity, CommonProblemActivity.class));
                break;
        }
    }
}
