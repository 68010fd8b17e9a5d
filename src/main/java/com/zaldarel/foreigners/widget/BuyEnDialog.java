/*
 * Builds one of two purchase prompt views and wires the caller's listener into it. It then wraps
 * the view in a dialog styled common_dialog_style, which is shown at once and returned. The view
 * gets the dialog before it is shown so its own buttons can dismiss it, and showDialog gives both
 * prompts the same window layout.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.R;

/**
 * Shows the English-video purchase prompts (BuyEnDialogView, BuyEnVideoDialogView) in a centred
 * dialog. Each view closes the dialog itself through setDialog.
 */
public class BuyEnDialog {

    public Dialog show(Activity activity, BuyEnDialogView.ActionListener listener) {
        BuyEnDialogView view = new BuyEnDialogView(activity);
        view.setmDialogActionInterface(listener);
        Dialog dialog = new Dialog(activity, R.style.common_dialog_style);
        view.setDialog(dialog);
        return showDialog(dialog, view);
    }

    public Dialog showVideo(Activity activity, BuyEnVideoDialogView.DialogActionCallback callback) {
        BuyEnVideoDialogView view = new BuyEnVideoDialogView(activity);
        view.setmDialogActionInterface(callback);
        Dialog dialog = new Dialog(activity, R.style.common_dialog_style);
        view.setDialog(dialog);
        return showDialog(dialog, view);
    }

    private static Dialog showDialog(Dialog dialog, View content) {
        dialog.setContentView(content);
        // Window attributes are read and set after setContentView; if the dialog has no window,
        // the content is shown with the style's default layout.
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // Back and a tap outside both close the dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
