/*
 * Builds and shows a top-anchored, full-width, dimmed dialog around a TopVideoDialogView for one
 * WordTable, with the same window setup as the other dialog factories in this package. When the
 * dialog appears it calls stopVideo on the view. When it is dismissed by any path it calls
 * releaseVideoCache.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;

public class TopVideoDialogFactory {
    public static Dialog createTopVideoDialog(Context context, WordTable wordTable) {
        Dialog wordDialog = new Dialog(context, R.style.search_dialog_style);
        // TopVideoDialogView has no import, so it resolves to a class in this same package.
        TopVideoDialogView topVideoDialogView = new TopVideoDialogView(context);
        topVideoDialogView.setDialog(wordDialog);
        topVideoDialogView.setWordTable(wordTable);
        wordDialog.setContentView(topVideoDialogView);
        Window window = wordDialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.windowAnimations = R.style.PopUpTopAnimation;
            window.setAttributes(layoutParams);
        }
        wordDialog.setCancelable(true);
        wordDialog.setCanceledOnTouchOutside(true);
        // The cleanup runs for back press, an outside tap and an explicit dismiss alike, because
        // all of them end in dismissal.
        wordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                topVideoDialogView.releaseVideoCache();
            }
        });
        wordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Unlike the other factories here, nothing is started when the dialog shows; the
                // view's stopVideo is called instead.
                topVideoDialogView.stopVideo();
            }
        });
        wordDialog.show();
        return wordDialog;
    }


}
