/*
 * Builds the header of an invite-friends screen: a full-width top image, an invite-count summary,
 * the user's invite code with a copy action, a login button and a list title. Each constructor
 * calls initViews, which inflates the layout and attaches one shared click listener to the code
 * row and the login button. setInviteInfo must then be called to fill the texts and decide which
 * controls show. Tapping the code row copies the code held by ForeignersApp.currentUser, not the
 * value passed to setInviteInfo.
 */
package com.zaldarel.foreigners.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.ToastUtils;

public class InviteFriendHeaderView extends RelativeLayout {
    private Context context;
    private View rootView;
    private ImageView topImage;
    private TextView inviteNumText;
    private TextView inviteCodeText;
    private TextView inviteCodeCopyText;
    private LinearLayout inviteCodeLayout;
    private TextView loginButton;
    private LinearLayout inviteListTitle;
    /**
     * Last code passed to setInviteInfo; it decides what the code row shows and whether the login
     * button appears.
     */
    private String inviteCode;

    /**
     * The screen width is divided by this to get the top image height; for example, a 1080 px wide
     * screen gives (int)(1080 / 1.8461539) = 585 px.
     */
    private float imageAspectRatio = 1.8461539F;

    public InviteFriendHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public InviteFriendHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InviteFriendHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the tapped view's id, so one listener instance serves both views it is
            // registered on.
            switch (v.getId()) {
                case R.id.login_btn:
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.my_invite_code_layout:
                    UserTable userTable = ForeignersApp.currentUser;
                    // Copies only when a user is set, the code is non-empty and the code is not a
                    // suffix of the text "null" (so "null" itself is skipped); otherwise the tap
                    // does nothing.
                    if (userTable != null && !TextUtils.isEmpty(userTable.invite_code) &&
                            !"null".endsWith(ForeignersApp.currentUser.invite_code)) {
                        copyToClipboard(ForeignersApp.currentUser.invite_code);
                    }
                    break;
            }
        }
    };

    private void copyToClipboard(String content){
        if (TextUtils.isEmpty(content)){
            return;
        }
        // Puts the text on the clipboard as a plain-text clip with no label, then confirms with a
        // short toast; empty input returns before the clipboard is touched.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
        if (clipboard.hasPrimaryClip()){
            clipboard.getPrimaryClip().getItemAt(0).getText();
        }
        ToastUtils.showShort("复制成功");
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout root's own params are dropped and the params
        // passed to addView below size it instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_invite_friend_header, null);
        topImage = rootView.findViewById(R.id.invite_friend_top);
        int width = ScreenUtil.getScreenWidth(this.context);
        int height = (int) ((float) width / imageAspectRatio);
        // Forces the image to the screen width and the ratio-derived height; the cast needs the
        // image's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topImage.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        topImage.setLayoutParams(layoutParams);
        inviteNumText = rootView.findViewById(R.id.invite_friend_num);
        inviteCodeLayout = rootView.findViewById(R.id.my_invite_code_layout);
        inviteCodeText = rootView.findViewById(R.id.my_invite_code);
        inviteCodeCopyText = rootView.findViewById(R.id.my_invite_code_copy);
        loginButton = rootView.findViewById(R.id.login_btn);
        // Stays hidden until setInviteInfo finds that no code exists.
        loginButton.setVisibility(GONE);
        inviteListTitle = rootView.findViewById(R.id.invite_friend_list_title);
        inviteCodeLayout.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    public void setInviteInfo(String inviteCode, int inviteNum, int vipDays) {
        this.inviteCode = inviteCode;
        // The counts are wrapped in font tags so that Html.fromHtml renders them in the highlight
        // colour.
        String tempInviteNumText = "成功邀请<font color=\"#FFFF34\">"+inviteNum+"</font>人，已获得VIP会员<font color=\"#FFFF34\">"+vipDays+"</font>天";
        inviteNumText.setText(Html.fromHtml(tempInviteNumText));
        // With no code, the not-yet-obtained text and the login button show and the copy label is
        // hidden; with a code, these visibilities are swapped.
        if (TextUtils.isEmpty(this.inviteCode)){
            inviteCodeText.setText("我的邀请码：暂未获得");
            loginButton.setVisibility(VISIBLE);
            inviteCodeCopyText.setVisibility(GONE);
        }else{
            inviteCodeText.setText("我的邀请码："+this.inviteCode);
            loginButton.setVisibility(GONE);
            inviteCodeCopyText.setVisibility(VISIBLE);
        }
        // The list title appears only when at least one friend was invited; a count of zero or
        // less hides it.
        if (inviteNum > 0){
            inviteListTitle.setVisibility(VISIBLE);
        }else{
            inviteListTitle.setVisibility(GONE);
        }
    }
}
