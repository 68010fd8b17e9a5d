package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaldarel.foreigners.data.bean.table.WordTable;

/**
 * Shows a looked-up word in the bottom word-detail dialog and reports its dismissal.
 */
public class WordDialogHelper {

    /**
     * Returns the dialog already showing. onDismissListener may be null.
     */
    public static Dialog show(Context context, WordTable wordTable, DialogInterface.OnDismissListener onDismissListener) {
        WordDetailDialog dialog = WordDetailDialog.showWordDetail(context, wordTable);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }
}
