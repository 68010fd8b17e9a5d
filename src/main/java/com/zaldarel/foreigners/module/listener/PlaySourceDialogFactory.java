package com.zaldarel.foreigners.module.listener;

import android.app.Dialog;
import android.content.Context;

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
        return PlayTimesDialogFactory.showAtBottom(dialog, dialogView);
    }
}
