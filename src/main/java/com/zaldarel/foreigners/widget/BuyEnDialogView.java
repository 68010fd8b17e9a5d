/*
 * Content view for a dialog that offers the VIP purchase page and closes itself after a few
 * seconds. setDialog must be called with the hosting dialog before it is shown. It hooks show to
 * start a one-second timer whose ticks update the countdown text through the handler, and hooks
 * dismiss to stop and drop that timer. The buy and close buttons log an analytics event and cancel
 * the dialog, which also stops the timer.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class BuyEnDialogView  extends RelativeLayout implements View.OnClickListener {
    private Context context;

    private View rootView;

    private TextView timeCountView;
    private TextView buyView;
    private TextView closeView;

    private Dialog dialog;

    private ActionListener actionListener;

    private int remainingSeconds;//关闭倒计时
    private Timer timer;
    /**
     * Timer ticks run on a background thread, so the text is updated through this handler, which
     * is bound to the looper of the thread that built the view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (timeCountView != null) {
                timeCountView.setText(remainingSeconds + "秒后自动关闭");
            }
        }
    };

    public BuyEnDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public BuyEnDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BuyEnDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_en, null);
        timeCountView = (TextView) rootView.findViewById(R.id.time_count);
        buyView = (TextView) rootView.findViewById(R.id.buy);
        closeView = (TextView) rootView.findViewById(R.id.close);
        buyView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * Casts the context to Activity to set the slide-up transition, so this view must be created
     * with an Activity context.
     */
    public void openVipPage() {
        Intent vipActIntent = new Intent(context, VipLevelActivity.class);
        vipActIntent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "英音视频");
        context.startActivity(vipActIntent);
        ((Activity)context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A18");
                openVipPage();
                // setDialog must have run before any button is tapped, since both branches use
                // dialog. The dialog is cancelled before actionListener.onBuy runs.
                dialog.cancel();
                if (actionListener != null) {
                    actionListener.onBuy();
                }
                break;
            case R.id.close:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A20");
                dialog.cancel();
                break;
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                // The null check keeps a second timer from starting when the dialog is shown again
                // before a dismiss. Dismiss nulls the timer, so the next show restarts from 6.
                if (timer == null){
                    remainingSeconds = 6;
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Ticks start at once, so the count reaches 5 at 0 s and 0 at 5 s. The
                            // tick at 6 s dismisses the dialog, which runs the dismiss listener
                            // and cancels the timer.
                            if (remainingSeconds > 0) {
                                remainingSeconds--;
                                handler.sendEmptyMessage(0);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }, 0, 1000);
                }
            }
        });
    }

    public void setmDialogActionInterface(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Lets the host react after the buy button has opened the VIP page and closed the dialog.
     */
    public interface ActionListener {
        void onBuy();
    }
}
