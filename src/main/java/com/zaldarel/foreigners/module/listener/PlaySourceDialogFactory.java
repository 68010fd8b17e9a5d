package com.zaldarel.foreigners.module.listener;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.R;

public class PlaySourceDialogFactory {
    /**
     * Builds the bottom dialog for choosing where each item's audio comes from (word, sentence, spelling, translation) and returns it already showing; the view saves
     * the choice in preferences and the caller reads it back on dismiss.
     */
    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        ListenerPlaySourceTypeDialogView dialogView = new ListenerPlaySourceTypeDialogView(context);
        dialogView.setDialog(dialog);
        dialog.setContentView(dialogView);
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
