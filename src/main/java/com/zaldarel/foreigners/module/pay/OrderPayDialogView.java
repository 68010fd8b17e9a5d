/*
 * Builds the body of a payment dialog where the user picks one of two pay channels and then
 * confirms or closes. init inflates the layout, routes all four clickable children to this view's
 * onClick, and starts with the WX channel selected. onClick keeps payChannel and the two rows'
 * selected states in step. setDialog must be called before confirm can be tapped, since confirming
 * cancels that dialog. setVipGoodsType fills the amount and the button text from the product
 * price.
 */
package com.zaldarel.foreigners.module.pay;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;

public class OrderPayDialogView extends RelativeLayout implements View.OnClickListener {
	private View contentView;

	private Dialog dialog;
	private Context context;
	private ImageView closeButton;
	private TextView payAmountView;
	private RelativeLayout wxChannelView;
	private RelativeLayout aliChannelView;
	private TextView confirmButton;

	private VipProduct vipProduct;
	private OrderPayConfirmListener confirmListener;
	private PayChannel payChannel;

	/**
	 * Callback for the dialog's outcome; onConfirm receives whichever channel is selected when
	 * confirm is tapped.
	 */
	public interface OrderPayConfirmListener {
		void onConfirm(PayChannel payChannel);

		void onCancel();
	}

	public OrderPayDialogView(Context context) {
		super(context);
		init(context);
	}

	public OrderPayDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderPayDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor calls this; the inflated layout becomes a child of this view, and the
	 * findViewById calls search that inflated tree.
	 */
	public void init(Context context) {
		this.context = context;

		contentView =
				LayoutInflater.from(context).inflate(R.layout.dialog_order_pay, null);
		closeButton = contentView.findViewById(R.id.title_close);
		payAmountView = contentView.findViewById(R.id.pay_amount);
		wxChannelView = contentView.findViewById(R.id.pay_channel_WX);
		aliChannelView = contentView.findViewById(R.id.pay_channel_Ali);
		confirmButton = contentView.findViewById(R.id.confirm_payment);

		// The field and both selected flags are set together, so the highlighted row always
		// matches the channel later passed to onConfirm.
		payChannel = PayChannel.PAY_WX;
		wxChannelView.setSelected(true);
		aliChannelView.setSelected(false);
		closeButton.setOnClickListener(this);
		wxChannelView.setOnClickListener(this);
		aliChannelView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(contentView, layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_close:
				// Close only notifies the listener, which is left to dismiss the dialog itself.
				if (null != confirmListener) {
					confirmListener.onCancel();
				}
				break;
			case R.id.confirm_payment:
				if (null != confirmListener) {
					confirmListener.onConfirm(payChannel);
				}
				// Confirm notifies the listener first and then cancels the dialog stored by
				// setDialog.
				dialog.cancel();
				break;
			case R.id.pay_channel_WX:
				payChannel = PayChannel.PAY_WX;
				wxChannelView.setSelected(true);
				aliChannelView.setSelected(false);
				break;
			case R.id.pay_channel_Ali:
				payChannel = PayChannel.PAY_ALI;
				wxChannelView.setSelected(false);
				aliChannelView.setSelected(true);
				break;
			default:
				break;
		}
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Needs init to have run so the views exist; the raw price is shown and also fed into the
	 * placeholder of the confirm-button string resource.
	 */
	public void setVipGoodsType(VipProduct vipProduct) {
		this.vipProduct = vipProduct;
		payAmountView.setText(this.vipProduct.price + "");
		String sureSubscriBe = context.getString(R.string.order_pay_coufirm_payment,
				this.vipProduct.price + "");
		confirmButton.setText(sureSubscriBe);
	}

	public void setmOrderPayConfirmInterface(
			OrderPayConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
}
