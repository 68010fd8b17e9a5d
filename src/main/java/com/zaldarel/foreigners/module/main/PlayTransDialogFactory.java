/*
 * Builds and immediately shows a dialog for one WordTable entry, pinned to the top of the screen
 * at full width with a dimmed background. The PlayTransDialogView content gets the dialog, the
 * word and its top-area visibility before the dialog is shown. Playback begins only once the
 * dialog is on screen. The dismiss listener stops the view's timer and the shared AudioPlayer, so
 * playback started here is stopped when the dialog goes away.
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
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.widget.PlayTransDialogView;

public class PlayTransDialogFactory {
    public static Dialog createPlayTransDialog(Context context, WordTable wordTable, boolean topPlaceVisible) {
        Dialog wordDialog = new Dialog(context, R.style.search_dialog_style);
        PlayTransDialogView playTransDialogView = new PlayTransDialogView(context);
        playTransDialogView.setTopPlaceVisible(topPlaceVisible);
        playTransDialogView.setDialog(wordDialog);
        playTransDialogView.setWordTable(wordTable);
        wordDialog.setContentView(playTransDialogView);
        Window window = wordDialog.getWindow();
        // Dialog.getWindow can return null; the dialog is then still shown, only without the top
        // placement, size and animation set below.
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
        // Playback is started from onShow rather than during construction, so it runs only after
        // the dialog is visible.
        wordDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                playTransDialogView.startPlayback();
            }
        });
        wordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                playTransDialogView.cancelTimer();
                // The player singleton may not exist; the check avoids calling stop on null when
                // no audio was ever created.
                if (AudioPlayer.getInstance() != null) {
                    AudioPlayer.getInstance().stop();
                }
            }
        });
        // The dialog comes back already showing; the return value lets the caller keep a handle to
        // it, for example to dismiss it later.
        wordDialog.show();
        return wordDialog;
    }
}
