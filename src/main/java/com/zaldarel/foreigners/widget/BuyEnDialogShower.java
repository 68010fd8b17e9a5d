/*
 * Builds one top-anchored dialog holding a BuyEnDialogView the first time show is called, then
 * reuses that dialog on every later call. Every call records an analytics event before showing the
 * dialog. The dialog and its view are kept in fields, so the context and listener passed to later
 * calls are not used.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示购买英语对话框
 *
 */
public class BuyEnDialogShower {

    Dialog dialog;
    BuyEnDialogView buyView;

    public Dialog show(Context context, BuyEnDialogView.ActionListener actionListener){
        if (dialog == null) {
            // The null check means construction, listener wiring and window setup run only once
            // per shower instance.
            dialog = new Dialog(context,
                    R.style.share_dialog_style);
            buyView = new BuyEnDialogView(context);
            buyView.setmDialogActionInterface(actionListener);
            buyView.setDialog(dialog);
            dialog.setContentView(buyView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Top gravity with full width and wrapped height shows the dialog as a banner
                // along the top edge, while the dim flag darkens what lies behind it.
                lp.gravity = Gravity.TOP;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpTopAnimation;
                window.setAttributes(lp);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        // This runs on every call, including repeat shows of the cached dialog, and uses the
        // application context rather than the caller's context.
        MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A17");
        dialog.show();
        return dialog;
    }
}
