package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.R;

/**
 * Shows the WeChat reminder binding steps ({@link WechatRemindDialogView}) with the user's bind
 * code in a centred dialog. Closing it runs the listener, which checks whether the bind is done.
 */
public class WechatBindDialog {

    private Dialog dialog;

    public Dialog show(Activity activity, String bindCode, WechatRemindDialogView.VerifyListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        dialog = new Dialog(activity, R.style.share_dialog_style);
        WechatRemindDialogView view = new WechatRemindDialogView(activity);
        view.setWeChatBindCode(bindCode);
        view.setmVerifyInterface(listener);
        view.setDialog(dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
