/*
 * Shows a single confirmation dialog built around ClearStudyRecordsDialogView for one CourseTable,
 * and keeps it in a field so repeat calls reuse it. showDialog builds the dialog and gives the
 * view the course, the listener and the dialog itself. It then centres and dims the dialog and
 * blocks back-press and outside-touch cancelling. dismissDialog closes the dialog and clears the
 * field, so the next showDialog builds a fresh one.
 */
package com.zaldarel.foreigners.module.course;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;

public class ClearStudyRecordsDialogManager {
    Dialog dialog;

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public Dialog showDialog(Context context, CourseTable item, ClearStudyRecordsDialogView.ClearStudyRecordsListener listener) {
        // Only the first call after a dismiss binds item and listener; later calls, while the
        // field is set, show the existing dialog with the course it was first given.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.common_dialog_style);
            ClearStudyRecordsDialogView dialogView = new ClearStudyRecordsDialogView(context);
            dialogView.setCourseTable(item);
            dialogView.setClearStudyRecordsInterface(listener);
            dialogView.setDialog(dialog);
            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpTopAnimation;
                dialogWindow.setAttributes(lp);
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
        return dialog;
    }
}
