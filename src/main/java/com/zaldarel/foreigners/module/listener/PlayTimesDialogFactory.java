package com.zaldarel.foreigners.module.listener;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.R;

public class PlayTimesDialogFactory {
    /**
     * Builds the bottom dialog for choosing how many times each item plays and returns it already showing; the view saves
     * the choice in preferences and the caller reads it back on dismiss.
     */
    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        ListenerPlayTimesDialogView dialogView = new ListenerPlayTimesDialogView(context);
        dialogView.setDialog(dialog);
        return showAtBottom(dialog, dialogView);
    }

    /** Shows the view in the dialog along the bottom of the screen, dimming what is behind. */
    static Dialog showAtBottom(Dialog dialog, View view) {
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(layoutParams);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
