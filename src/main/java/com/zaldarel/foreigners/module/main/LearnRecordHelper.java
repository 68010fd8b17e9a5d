/*
 * Builds a centred, dimmed dialog around TestDialogView loaded with one record, shows it and hands
 * it back so the caller can dismiss it or attach listeners. Back and outside taps close it.
 * showRecord is a second entry point that delegates unchanged.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;

/**
 * Opens a calendar day's learn record in a centred dialog built around TestDialogView.
 */
public class LearnRecordHelper {

    /**
     * Returns the dialog already showing. A record with only test_date set shows the empty day.
     */
    public static Dialog showLearnRecord(Context context, LearnRecordTable record) {
        Dialog dialog = new Dialog(context, R.style.share_dialog_style);
        TestDialogView testDialogView = new TestDialogView(context);
        // The view gets its dialog and its record before it becomes the content view.
        testDialogView.setDialog(dialog);
        testDialogView.setLearnRecordTable(record);
        dialog.setContentView(testDialogView);
        Window window = dialog.getWindow();
        // With no window the sizing is skipped and the dialog still shows with its style's layout.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Full screen width with centre gravity, so only the vertical position is centred and
            // the height follows the content.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public static Dialog showRecord(Context context, LearnRecordTable record) {
        return showLearnRecord(context, record);
    }
}
