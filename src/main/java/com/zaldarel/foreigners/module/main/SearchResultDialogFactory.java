/*
 * Creates and shows a top-anchored, full-width, dimmed dialog that presents a search result for
 * one WordTable through SearchResultDialogView. The view gets the dialog and the word before it
 * becomes the content. Playback starts from onShow with false passed to startPlayback. On
 * dismissal the view's player is released first, then the caller's optional listener runs.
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
import com.zaldarel.foreigners.module.search.SearchResultDialogView;

/**
 * 搜索结果弹框
 */

public class SearchResultDialogFactory {
    /**
     * onDismissListener may be null. It is chained after the internal cleanup instead of being set
     * on the dialog, because a Dialog keeps a single dismiss listener and replacing it would skip
     * releasePlayer.
     */
    public static Dialog createSearchResultDialog(Context context, WordTable wordTable, DialogInterface.OnDismissListener onDismissListener) {
        Dialog wordDialog = new Dialog(context, R.style.search_dialog_style);
        SearchResultDialogView searchResultDialogView = new SearchResultDialogView(context);
        searchResultDialogView.setDialog(wordDialog);
        searchResultDialogView.setWordTable(wordTable);
        wordDialog.setContentView(searchResultDialogView);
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
        // Back press and a tap outside both dismiss the dialog, and both paths end in the same
        // dismiss listener below.
        wordDialog.setCancelable(true);
        wordDialog.setCanceledOnTouchOutside(true);
        wordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                searchResultDialogView.releasePlayer();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
        wordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
               // Playback is started only after the dialog is visible.
               searchResultDialogView.startPlayback(false);
            }
        });
        wordDialog.show();
        return wordDialog;
    }


}
