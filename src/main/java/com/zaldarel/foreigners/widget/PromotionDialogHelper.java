/*
 * Builds a centered, dimmed promotion dialog and shows it, logging an analytics event on every
 * show. The first call creates the Dialog and a PromotionDialogView, passes the view the image
 * URLs, product id and jump type, and links the view to the dialog. Later calls on the same helper
 * reuse that dialog. Their image, product and jump arguments then only affect which event is
 * logged.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.umeng.analytics.MobclickAgent;

public class PromotionDialogHelper {

    PromotionDialogView promotionView;
    Dialog dialog;

    public Dialog showPromotionDialog(Context context, String imageUrl, String buyImageUrl, int productId, int jumpType) {
        // Nothing in this class resets dialog. After the first call, the view keeps the first
        // call's images, product id and jump type.
        if (null == dialog) {
            dialog = new Dialog(context, R.style.share_dialog_style);//获得dialog
            promotionView = new PromotionDialogView(context);
            promotionView.setImages(imageUrl, buyImageUrl);
            promotionView.setProductId(productId);
            promotionView.setJumpType(jumpType);
            promotionView.setDialog(dialog);
            dialog.setContentView(promotionView);//填充布局
            Window dialogWindow = dialog.getWindow();//获得window
            // getWindow can return null. In that case the dim, centering, full-width and animation
            // settings are skipped, but the dialog is still shown.
            if (null != dialogWindow) {
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Full width and wrap-content height, with gravity CENTER, place the content as a
                // horizontal band across the middle of the screen.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.windowAnimations = R.style.PopUpBottomAnimation;
                dialogWindow.setAttributes(lp);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);//点击其他区域关闭dialog
        }
        // The event id is chosen on every call, including reuse. jumpType 2, 3 and 4 each have
        // their own id. Any other value, such as 0, 1 or 5, falls through to the last id.
        if (jumpType == 2) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A02");
        } else if (jumpType == 3) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A03");
        } else if (jumpType == 4) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A12");
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A01");
        }
        dialog.show();//显示dialog
        return dialog;
    }
}
