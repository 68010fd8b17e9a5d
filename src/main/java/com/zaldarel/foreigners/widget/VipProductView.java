/*
 * Shows one membership product card, inflated from a layout and added as the only child, with a
 * name, a price, a struck-through original price and a hot badge. setVipProduct stores the product
 * and fills the views. getVipProduct returns that stored product, or null before setVipProduct has
 * been called.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;

public class VipProductView extends RelativeLayout {
    private Context context;
    private View rootView;
    private TextView nameView;
    private TextView priceView;
    private TextView originalPriceView;
    private ImageView hotView;
    private VipProduct product;

    public VipProductView(Context context) {
        super(context);
        initView(context);
    }

    public VipProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VipProductView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_vip_product, null);
        nameView = rootView.findViewById(R.id.vip_product_name);
        priceView = rootView.findViewById(R.id.vip_product_price);
        originalPriceView = rootView.findViewById(R.id.vip_product_original_price);
        // The strike-through flag is added to the paint's existing flags.
        originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        hotView = rootView.findViewById(R.id.vip_product_hot);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    public VipProduct getVipProduct() {
        return product;
    }

    public void setVipProduct(VipProduct product) {
        // The product must be non-null, since its fields are read right away.
        this.product = product;
        nameView.setText(product.name);
        // The price is shown in its plain string form, with no currency sign or number formatting.
        priceView.setText(product.price + "");
        // A cut_down of 0 hides the original price. Any other value is placed between a fixed
        // prefix and suffix, so 30 appears inside that original-price text.
        if(product.cut_down == 0){
            originalPriceView.setVisibility(GONE);
        }else{
            originalPriceView.setVisibility(VISIBLE);
            originalPriceView.setText("原价" + product.cut_down + "元");
        }

        // Only a hot value of exactly 1 shows the badge; any other value hides it.
        if(product.hot == 1){
            hotView.setVisibility(VISIBLE);
        }else{
            hotView.setVisibility(GONE);
        }
    }
}
