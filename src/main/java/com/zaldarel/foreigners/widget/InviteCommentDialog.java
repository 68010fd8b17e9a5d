/*
 * Dialog asking the user to leave a review, built from a rounded card holding a comment button and
 * a close button. The comment button logs an analytics event, stores a preference flag and opens
 * this app's page in the store app, then cancels the dialog; the close button only cancels it. The
 * back key is consumed, so only these two buttons dismiss it.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 邀请用户评论时的弹窗
 */
public class InviteCommentDialog extends Dialog implements View.OnClickListener {

    private ViewGroup contentView;
    private TextView commentText;
    private ImageView closeButton;
    private RoundRectLayout roundLayout;
    private Context context;

    public InviteCommentDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public InviteCommentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected InviteCommentDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * The corner radius is 10 dp converted to pixels for the current screen density.
     */
    private void initView(Context context) {
        this.context = context;
        this.contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_invite_comment_layout, null);
        roundLayout = contentView.findViewById(R.id.invite_comment_round_layout);
        roundLayout.setCornerRadius(DensityUtil.dpToPx(this.context, 10));
        commentText = contentView.findViewById(R.id.invite_comment);
        closeButton = contentView.findViewById(R.id.invite_comment_close);
        commentText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(contentView);
    }

    private void openMarket() {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E04_A05");
        try {
            // The flag is written before the launch, so it is set even when no store app can
            // handle the link.
            PreferenceUtil.putValue(ForeignersApp.appContext,
                    "start_invite_comment", true);
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("您的手机没有安装应用市场");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The comment button opens the store before cancelling; clicks from any other view do
        // nothing.
        switch (v.getId()) {
            case R.id.invite_comment: {
                openMarket();
                cancel();
                break;
            }
            case R.id.invite_comment_close: {
                cancel();
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the dialog stays open; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 实现按返回键不关闭弹窗
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
