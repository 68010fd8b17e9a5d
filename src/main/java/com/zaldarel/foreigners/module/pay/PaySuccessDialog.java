package com.zaldarel.foreigners.module.pay;

import android.app.Dialog;
import android.content.Context;

import com.zaldarel.foreigners.R;

/**
 * The "paid" dialog shown after a purchase, holding a BuyVipSuccessDialogView. Its login button is
 * shown only when the account still has no name (not signed in).
 */
public class PaySuccessDialog {

    private Dialog dialog;

    public Dialog show(Context context, String content, boolean showLogin) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.common_dialog_style);
        }
        BuyVipSuccessDialogView contentView = new BuyVipSuccessDialogView(context);
        contentView.setTitle(content);
        contentView.setLoginVisible(showLogin);
        contentView.setDialog(dialog);
        dialog.setContentView(contentView);
        dialog.show();
        return dialog;
    }
}
