/*
 * Displays one gem-shop product card and handles its buy button. setVipProduct binds the product's
 * texts, images and buy state, and registers the click. A click on a paid product goes to the
 * payment screen, after a login check when the app requires one. A click on a free product is
 * handed to the OnGetProductListener. markBought later flips the stored product to bought and
 * redraws the button.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;

/**
 * 宝石商品
 */
public class GemProductView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private RelativeLayout itemView;

    private StrokeGradientTextView numText;
    private ImageView iconView;
    private StrokeGradientTextView nameText;
    private LinearLayout buyButton;
    private View buyTipView;
    private ImageView buyIcon;
    private TextView buyText;

    private VipProduct vipProduct;

    private OnGetProductListener productListener;

    public GemProductView(Context context) {
        super(context);
        init(context);
    }

    public GemProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GemProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The card layout is inflated without a parent and added at wrap-content size; the fields
     * below all point into it.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_gem_product, null);
        itemView = rootView.findViewById(R.id.item_view);
        numText = rootView.findViewById(R.id.gem_num);
        iconView = rootView.findViewById(R.id.gem_icon);
        nameText = rootView.findViewById(R.id.gem_name);
        buyButton = rootView.findViewById(R.id.buy);
        buyTipView = rootView.findViewById(R.id.buy_tip);
        buyIcon = rootView.findViewById(R.id.buy_icon);
        buyText = rootView.findViewById(R.id.buy_text);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }


    /**
     * Does nothing when no user is set, which covers the case where login is not required and
     * nobody is signed in. Otherwise it opens the payment screen with the product and a fixed
     * source label as extras.
     */
    private void goToPay(VipProduct product) {
        if (ForeignersApp.currentUser == null) {
            return;
        }
        Intent intent = new Intent(context, VipPayActivity.class);
        intent.putExtra("PAY_PRODUCT_KEY", product);
        intent.putExtra("PAY_SOURCE_KEY", "宝石商城");
        context.startActivity(intent);
    }

    /**
     * Paid products show the price with a currency suffix and hide the ad icon; this branch leaves
     * the button's enabled state and tip view unchanged. Free products show the ad icon only when
     * hasAd is set. had_buy 1 gives a disabled sold-out button without the tip; any other value
     * gives an enabled free button with the tip.
     */
    private void updateBuyState(VipProduct product) {
        if (product.price > 0) {
            buyText.setText(product.price + "元");
            buyIcon.setVisibility(GONE);
        } else {
            if (product.hasAd) {
                buyIcon.setVisibility(VISIBLE);
            } else {
                buyIcon.setVisibility(GONE);
            }
            if (product.had_buy == 1) {
                buyText.setText("已售罄");
                buyButton.setEnabled(false);
                buyTipView.setVisibility(GONE);
            } else {
                buyButton.setEnabled(true);
                buyText.setText("免费");
                buyTipView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Sets had_buy on the same object passed to setVipProduct, so other holders of that object see
     * the change. For a paid product the redraw looks the same, since that branch ignores had_buy.
     * Before setVipProduct this does nothing.
     */
    public void markBought() {
        if (vipProduct != null) {
            vipProduct.had_buy = 1;
            updateBuyState(vipProduct);
        }
    }

    @Override
    public void onClick(View v) {
        // The click listener is only set in setVipProduct, so vipProduct is non-null here.
        switch (v.getId()) {
            case R.id.buy:
                if (vipProduct.price > 0) {
                    if (AppInitializer.isLoginRequired()) {
                        // A user with an empty name counts as not logged in and is sent to the
                        // login screen instead of payment.
                        if (ForeignersApp.currentUser == null || (ForeignersApp.currentUser != null && TextUtils.isEmpty(ForeignersApp.currentUser.name))) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                    }
                    goToPay(vipProduct);
                } else {
                    // Free items are handed entirely to the listener; without one the click does
                    // nothing.
                    if (productListener != null) {
                        productListener.onGetProduct(GemProductView.this, vipProduct);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setGetProductInterface(OnGetProductListener productListener) {
        this.productListener = productListener;
    }

    public void setVipProduct(VipProduct vipProduct) {
        this.vipProduct = vipProduct;
        // Flag 52 adds a "min" suffix to the number text; other flags show introduce as it is.
        if (vipProduct.flag == 52) {
            numText.setContent(vipProduct.introduce + "min");
        } else {
            numText.setContent(vipProduct.introduce);
        }
        itemView.setBackgroundResource(vipProduct.bgResId);
        iconView.setBackgroundResource(vipProduct.iconResI);
        nameText.setContent(vipProduct.name);
        // Because the listener is registered here, no click can arrive before a product is bound.
        buyButton.setOnClickListener(this);
        updateBuyState(vipProduct);
    }

    public interface OnGetProductListener {
        void onGetProduct(GemProductView productView, VipProduct product);
    }
}
