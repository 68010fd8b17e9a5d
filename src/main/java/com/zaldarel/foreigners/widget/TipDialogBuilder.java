/*
 * Wraps a TipDialog in a fluent builder. The constructor hides the cancel button and installs the
 * confirm listener once; the setters fill in the title, message and button; show() then displays
 * the dialog and returns it.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

/**
 * Builds a one-button {@link TipDialog}: a title, a message and a button whose listener runs when
 * it is tapped; the dialog then closes. The cancel button is hidden.
 */
public class TipDialogBuilder {

    private final TipDialog dialog;
    private View.OnClickListener buttonListener;

    public TipDialogBuilder(Context context, int themeResId) {
        dialog = new TipDialog(context, themeResId);
        dialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        // The listener reads buttonListener when the button is tapped, not when it is installed,
        // so setButton may come at any point before the tap; with no listener set, the tap runs
        // nothing here.
        dialog.setListener(new TipDialog.ConfirmListener() {
            @Override
            public void onOkClick(boolean selected) {
                if (buttonListener != null) {
                    // The callback receives the OK button view as the clicked view.
                    buttonListener.onClick(dialog.findViewById(R.id.btn_ok));
                }
            }

            @Override
            public void onCancelClick(boolean selected) {
            }
        });
    }

    public TipDialogBuilder setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public TipDialogBuilder setMessage(String message) {
        dialog.setContent(message);
        return this;
    }

    public TipDialogBuilder setButton(String text, View.OnClickListener listener) {
        ((TextView) dialog.findViewById(R.id.btn_ok)).setText(text);
        this.buttonListener = listener;
        return this;
    }

    public TipDialog show() {
        dialog.show();
        return dialog;
    }
}
