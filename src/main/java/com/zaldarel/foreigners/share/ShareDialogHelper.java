/*
 * Builds and shows a share sheet around a DialogShareView, anchored to the bottom of the screen.
 * The four public entry points differ only in which arguments they fix before calling showDialog.
 * The plain and reward-flag variants reuse DialogShareView.lastShareType as the style. Only
 * showWithCallback passes program parameters and a callback. showDialog hands both parameter sets
 * and the callback to the view, then sets the window's size and animation before showing it.
 */
package com.zaldarel.foreigners.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.R;

public class ShareDialogHelper {

    public static void show(Context context, ShareParams params) {
        showDialog(context, params, null, false, DialogShareView.lastShareType, null);
    }

    public static void showWithStyle(Context context, ShareParams params, boolean showShareReward, int style) {
        showDialog(context, params, null, showShareReward, style, null);
    }

    public static void showWithRewardFlag(Context context, ShareParams params, boolean showShareReward) {
        showDialog(context, params, null, showShareReward, DialogShareView.lastShareType, null);
    }

    public static void showWithCallback(Context context, ShareParams params, ShareParams programParams, DialogShareView.ShareCallback callback) {
        showDialog(context, params, programParams, false, DialogShareView.lastShareType, callback);
    }

    public static void showDialog(Context context, ShareParams params, final ShareParams programParams, boolean showShareReward, int style, DialogShareView.ShareCallback callback) {
        // Either parameter set alone is enough to go on; only when both are null is no dialog
        // created.
        if (params == null && programParams == null) {
            return;
        }
        Dialog shareDialog = new Dialog(context, R.style.share_dialog_style);
        DialogShareView shareView = new DialogShareView(context);
        shareView.setParams(params);
        shareView.setProgramParams(programParams);
        shareView.setShareInterface(callback);
        if (showShareReward) {
            shareView.refreshButtons();
        }
        shareView.applyShareType(style);
        shareView.setDialog(shareDialog);
        shareDialog.setContentView(shareView);

        Window window = shareDialog.getWindow();
        // getWindow may return null, and then the dialog is shown with its theme's placement
        // instead of the bottom sheet layout.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The attributes are read, edited and written back together, so bottom gravity, full
            // width, content height and the slide animation take effect as one change.
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(wl);
        }

        // Both the back key and a tap outside the sheet dismiss it.
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }
}
