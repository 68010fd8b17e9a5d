package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;

import com.zaldarel.foreigners.data.bean.table.WordTable;

/**
 * Opens a word in the bottom word-detail dialog.
 */
public class WordDialogs {

    /**
     * cancelable decides whether back and outside taps close the dialog. Returns the dialog
     * already showing.
     */
    public static Dialog show(Context context, WordTable wordTable, boolean cancelable) {
        WordDetailDialog dialog = WordDetailDialog.showWordDetail(context, wordTable);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
