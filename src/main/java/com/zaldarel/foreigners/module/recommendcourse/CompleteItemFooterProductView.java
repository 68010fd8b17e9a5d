/*
 * Offers a VIP product below the result list and reports taps on its buy button. The content stays
 * hidden until setmVipProduct receives a product with a non-empty id. That call fills in the name,
 * price and struck-through original price and connects the button to the BuyVipListener.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;

public class CompleteItemFooterProductView extends RelativeLayout {

    private Context context;
    private View contentView;
    private TextView nameText;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView buyButton;
    private VipProduct vipProduct;
    /**
     * Can be set before or after the product, because the click handler reads this field at tap
     * time; with a null listener, taps do nothing.
     */
    private BuyVipListener buyListener;

    public CompleteItemFooterProductView(final Context context) {
        super(context);
        initView(context);
    }

    public CompleteItemFooterProductView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompleteItemFooterProductView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_complete_footer_product, null);
        nameText = contentView.findViewById(R.id.product_name);
        priceText = contentView.findViewById(R.id.product_price);
        originalPriceText = contentView.findViewById(R.id.product_original_price);
        // Adds the strike-through flag while keeping the existing paint flags.
        originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        buyButton = contentView.findViewById(R.id.buy_vip);
        // Hidden until a product arrives, so a failed or empty product request leaves no empty
        // offer on screen.
        contentView.setVisibility(GONE);

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, contentLayoutParams);
    }

    /**
     * Reads the vipProduct field, so it must be assigned first; the price gets a yuan sign prefix
     * and extra fills the struck-through price.
     */
    private void bindProductViews() {
        nameText.setText("开通" + vipProduct.name + "即可学习全部课程");
        priceText.setText("￥" + vipProduct.price);
        originalPriceText.setText(vipProduct.extra);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (buyListener != null) {
                    buyListener.onBuyClick(vipProduct);
                }
            }
        });
    }

    public void setmVipProduct(final VipProduct vipProduct) {
        this.vipProduct = vipProduct;
        // A null product or one without an id hides the offer, so a later call can also remove an
        // offer that is already shown.
        if (vipProduct == null || TextUtils.isEmpty(vipProduct.id)) {
            contentView.setVisibility(GONE);
        } else {
            bindProductViews();
            contentView.setVisibility(VISIBLE);
        }
    }

    public void setmBuyVipInterface(final BuyVipListener buyVipInterface) {
        buyListener = buyVipInterface;
    }

    /**
     * Callback that receives the product bound to the button at the moment it is tapped.
     */
    interface BuyVipListener {
        void onBuyClick(VipProduct product);
    }
}
