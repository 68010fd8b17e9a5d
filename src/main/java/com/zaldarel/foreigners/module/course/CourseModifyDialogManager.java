/*
 * Shows a top-anchored course-modify dialog that is built once and then reused. The first
 * showDialog creates the dialog and CourseModifyDialogView and wires in the course, the listener
 * and the dialog. Later calls only rebind the new course and show it again. cancelDialog closes it
 * without clearing the fields, so the same instance comes back.
 */
package com.zaldarel.foreigners.module.course;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;

public class CourseModifyDialogManager {
    CourseModifyDialogView dialogView;
    Dialog dialog;

    public void cancelDialog() {
        // Only a showing dialog is cancelled; a null or hidden one is left alone.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }

    public Dialog showDialog(Context context, CourseTable item, CourseModifyDialogView.CourseModifyListener listener) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.common_dialog_style);
            dialogView = new CourseModifyDialogView(context);
            dialogView.setCourseTable(item);
            dialogView.setCourseModifyInterface(listener);
            dialogView.setDialog(dialog);
            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.TOP;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpTopAnimation;
                dialogWindow.setAttributes(lp);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }else{
            // The listener from the first call stays in place; only the course is replaced.
            dialogView.setCourseTable(item);
        }
        dialog.show();
        return dialog;
    }
}
