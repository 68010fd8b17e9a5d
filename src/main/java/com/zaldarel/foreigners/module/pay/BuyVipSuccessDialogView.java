/*
 * A custom view that serves as the content of a purchase-success dialog: it inflates the dialog
 * layout into itself, shows an optional title, and offers login and close actions. Every
 * constructor runs initView, so the child views exist before any setter is called. setDialog must
 * be called before either button is tapped, because both click paths cancel that dialog.
 */
package com.zaldarel.foreigners.module.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public class BuyVipSuccessDialogView extends RelativeLayout implements View.OnClickListener {
    public BuyVipSuccessDialogView(Context context) {
        super(context);
        initView(context);
    }

    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView loginView;
    private TextView closeView;
    private Dialog dialog;

    public void initView(Context context) {
        this.context = context;
        // Inflated without a parent and then added at full width and wrapped height, so these
        // layout params replace any on the layout's root.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_vip_success, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        loginView = (TextView) rootView.findViewById(R.id.login);
        closeView = (TextView) rootView.findViewById(R.id.close);
        loginView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    public void setLoginVisible(boolean visible) {
        // Hiding uses GONE, so the login button takes no space.
        if (visible) {
            loginView.setVisibility(VISIBLE);
        } else {
            loginView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login:
                // The login path records an analytics event, opens LoginActivity from the stored
                // context, then dismisses the dialog.
                MobclickAgent.onEvent(ForeignersApp.appContext, "E16_A24");
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                dialog.cancel();
                break;
            case R.id.close:
                dialog.cancel();
                break;
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setTitle(String title){
        // A null or empty title hides the title view rather than leaving a blank line.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    public BuyVipSuccessDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BuyVipSuccessDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
