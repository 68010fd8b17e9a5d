/*
 * Blocks the back key, so only its two buttons close it. The invite button opens VipLevelActivity
 * for a logged-in user and then cancels. The close button raises a stored close counter and then
 * cancels. Both log an analytics event labelled by getFromName. setType should therefore be called
 * before showing. Without it, dialogType is 0, the content text keeps its layout value, and the
 * label falls back to the default.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Membership upsell dialog. setType chooses the message and the label reported to analytics and to
 * VipLevelActivity.
 */
public class InviteFriendDialog extends Dialog implements View.OnClickListener {

    private ViewGroup rootView;

    private int dialogType;

    private Context context;

    private RoundRectLayout roundLayout;
    private TextView contentText;
    private TextView inviteButton;
    private ImageView closeButton;
    private String fromSource;

    public InviteFriendDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InviteFriendDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected InviteFriendDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_friend:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E06_A17", "开通_" + getFromName());
                openBuyVip(getFromName());
                cancel();
                break;
            case R.id.invite_friend_close:
                // The stored count is read with a default of 0 and written back increased by one.
                // For example, 2 becomes 3. The cast expects the value stored under this key to be
                // an Integer.
                int num = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "close_vip_dialog_num_key", 0);
                PreferenceUtil.put(ForeignersApp.appContext, "close_vip_dialog_num_key", (num + 1));
                MobclickAgent.onEvent(ForeignersApp.appContext, "E06_A17", "关闭_" + getFromName());
                cancel();
                break;
        }
    }

    private void openBuyVip(String fromType) {
        // With no current user, the invite button only logs the event and cancels the dialog.
        if (ForeignersApp.currentUser != null) {
            Intent intent = new Intent(context, VipLevelActivity.class);
            intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", fromType);
            context.startActivity(intent);
        }
    }

    public InviteFriendDialog setType(int dialogType) {
        // Passing "" makes getFromName fall back to the label for the type.
        return setType(dialogType, "");
    }

    public InviteFriendDialog setType(int dialogType, String fromSource) {
        this.dialogType = dialogType;
        this.fromSource = fromSource;
        // Types 1, 2 and 5 have their own messages. Every other type, including 3, gets the video
        // message.
        if (dialogType == 1) {
            contentText.setText("试用结束，开通会员可以无限跟读 ");
        } else if (dialogType == 2) {
            contentText.setText("开通会员，随意看口型学习 ");
        } else if (dialogType == 5) {
            contentText.setText("开通会员，学习全部课程 ");
        }else{
            contentText.setText("开通会员，助记视频任意浏览 ");
        }
        return this;
    }

    /**
     * A non-empty fromSource wins over the type. The type branches do not match setType: type 5
     * gets its own message there but the default label here, and type 3 shares the default message
     * but has its own label.
     */
    private String getFromName() {
        if (!TextUtils.isEmpty(fromSource)) {
            return fromSource;
        }
        if (dialogType == 1) {
            return "跟读";
        }
        if (dialogType == 2) {
            return "看口型";
        }
        if (dialogType == 3) {
            return "助记";
        }
        return "助记视频列表";
    }

    private void init(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.dialog_invite_friend_layout, null);
        roundLayout = rootView.findViewById(R.id.invite_friend_round_layout);
        // The 10dp corner radius is converted to pixels for the current screen density.
        roundLayout.setCornerRadius(DensityUtil.dp2px(this.context, 10.0F));
        contentText = rootView.findViewById(R.id.invite_friend_content);
        inviteButton = rootView.findViewById(R.id.invite_friend);
        closeButton = rootView.findViewById(R.id.invite_friend_close);
        inviteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(rootView);
    }
}
