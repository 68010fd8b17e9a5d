/*
 * Shows a bottom-anchored payment dialog with a product price, three mutually exclusive channel
 * rows (wechat, ali, qrcode) and close, other-pay and pay actions, and reports the user's choice
 * through PayCallback. showDialog builds it and sets other-pay visibility, product and listener
 * before any window setup or show(). A tap on a channel row only updates the remembered payChannel
 * and the selection marks. The pay and other-pay buttons notify the listener and then cancel the
 * dialog. Close only notifies onCancel, so the dialog stays up unless something else dismisses it.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.pay.PayChannel;

public class NewOrderPayDialog extends Dialog implements View.OnClickListener
{
    private Context context;
    private ViewGroup rootView;
    private ImageView closeBtn;
    private TextView priceText;
    private TextView gemProductTip;
    private RelativeLayout wechatLayout;
    private ImageView wechatSelect;
    private RelativeLayout aliLayout;
    private ImageView aliSelect;
    private RelativeLayout qrcodeLayout;
    private ImageView qrcodeSelect;
    private TextView otherPayText;
    private TextView payText;

    public interface PayCallback
    {
        void onPay(PayChannel payChannel);

        void onOtherPay();

        void onCancel();
    }

    private PayCallback listener;

    /**
     * Channel handed to onPay. It starts as PAY_WX in initView, and each channel row click
     * replaces it.
     */
    private PayChannel payChannel;
    private VipProduct product;

    public NewOrderPayDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public NewOrderPayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Inflates the layout with no parent, caches the child views and routes all six clickable
     * views to this dialog's onClick. It then preselects the wechat row, so payChannel and the
     * visible marks agree before any tap.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_new_order_pay, null);
        closeBtn = rootView.findViewById(R.id.close);
        closeBtn.setOnClickListener(this);
        priceText = rootView.findViewById(R.id.price);
        wechatLayout = rootView.findViewById(R.id.wechat);
        wechatSelect = rootView.findViewById(R.id.wechat_select);
        aliLayout = rootView.findViewById(R.id.ali);
        aliSelect = rootView.findViewById(R.id.ali_select);
        qrcodeLayout = rootView.findViewById(R.id.qrcode);
        qrcodeSelect = rootView.findViewById(R.id.qrcode_select);
        otherPayText = rootView.findViewById(R.id.other_pay);
        payText = rootView.findViewById(R.id.pay);
        gemProductTip = rootView.findViewById(R.id.gem_product_tip);

        wechatLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        qrcodeLayout.setOnClickListener(this);
        otherPayText.setOnClickListener(this);
        payText.setOnClickListener(this);

        // This default must match the selection marks set just below. Changing one without the
        // other would show one row as selected while paying with another channel.
        payChannel = PayChannel.PAY_WX;

        wechatLayout.setSelected(true);
        wechatSelect.setVisibility(View.VISIBLE);
        aliLayout.setSelected(false);
        aliSelect.setVisibility(View.GONE);
        qrcodeLayout.setSelected(false);
        qrcodeSelect.setVisibility(View.GONE);

        setContentView(rootView);
    }

    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    /**
     * Dereferences product at once, so a null product throws. Concatenating price with "" turns
     * the number into text, e.g. 68 becomes "68". Flag 41 is the only value that shows the gem
     * tip; any other flag hides it.
     */
    public void setProduct(VipProduct product) {
        this.product = product;
        priceText.setText(this.product.price + "");
        if(product.flag == 41) {
            gemProductTip.setVisibility(View.VISIBLE);
        } else {
            gemProductTip.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the other-pay link and the qrcode row together. It leaves payChannel alone;
     * showDialog calls it right after construction, while the channel is still PAY_WX.
     */
    public void setOtherPayVisible(boolean visible) {
        if(visible) {
            otherPayText.setVisibility(View.VISIBLE);
            qrcodeLayout.setVisibility(View.VISIBLE);
        } else {
            otherPayText.setVisibility(View.GONE);
            qrcodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Anchors the window to the bottom at full width and content height, with a dimmed background
     * and the PopUpBottomAnimation. Back presses and outside taps are disabled, so the dialog ends
     * through the pay or other-pay buttons or through the returned instance.
     */
    public static NewOrderPayDialog showDialog(Context context, VipProduct product, boolean otherPay, PayCallback listener) {
        NewOrderPayDialog dialog = new NewOrderPayDialog(context, R.style.common_dialog_style);
        dialog.setOtherPayVisible(otherPay);
        dialog.setProduct(product);
        dialog.setListener(listener);
        Window window = dialog.getWindow();
        // getWindow can be null. In that case the dialog still shows, but with the theme's default
        // placement.
        if(window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike the two buttons below, close only reports onCancel and never calls cancel().
            // With cancelling disabled, the listener or the caller has to dismiss the dialog.
            case R.id.close:
                if(listener != null) {
                    listener.onCancel();
                }
                break;
            // Each channel case sets payChannel, marks exactly one row as selected with its tick
            // visible, and clears the other two.
            case R.id.wechat:
                payChannel = PayChannel.PAY_WX;
                wechatLayout.setSelected(true);
                wechatSelect.setVisibility(View.VISIBLE);
                aliLayout.setSelected(false);
                aliSelect.setVisibility(View.GONE);
                qrcodeLayout.setSelected(false);
                qrcodeSelect.setVisibility(View.GONE);
                break;
            case R.id.ali:
                payChannel = PayChannel.PAY_ALI;
                wechatLayout.setSelected(false);
                wechatSelect.setVisibility(View.GONE);
                aliLayout.setSelected(true);
                aliSelect.setVisibility(View.VISIBLE);
                qrcodeLayout.setSelected(false);
                qrcodeSelect.setVisibility(View.GONE);
                break;
            case R.id.qrcode:
                payChannel = PayChannel.PAY_QR;
                wechatLayout.setSelected(false);
                wechatSelect.setVisibility(View.GONE);
                aliLayout.setSelected(false);
                aliSelect.setVisibility(View.GONE);
                qrcodeLayout.setSelected(true);
                qrcodeSelect.setVisibility(View.VISIBLE);
                break;
            // The listener runs before cancel(), so it sees the dialog still showing.
            case R.id.other_pay:
                if(listener != null) {
                    listener.onOtherPay();
                }
                cancel();
                break;
            // Passes the channel tapped last, or PAY_WX if no row was tapped.
            case R.id.pay:
                if(listener != null) {
                    listener.onPay(payChannel);
                }
                cancel();
                break;
        }
    }
}
