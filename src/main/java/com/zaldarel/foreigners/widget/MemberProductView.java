/*
 * Shows one VipProduct as a selectable card. setVipProduct fills in the name, duration and price,
 * an optional struck-through original price, an introduction and an optional corner badge, and
 * keeps the product so getVipProduct can return it later. setItemSelected toggles the card's
 * selected state together with a check image, separately from the product data. vipProduct starts
 * null, so getVipProduct returns null until setVipProduct has run.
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

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.util.DensityUtil;

public class MemberProductView extends RelativeLayout {

    private Context context;

    private View rootView;
    private TextView nameText;
    private TextView timePriceText;
    private TextView originalPriceText;
    private TextView introduceText;
    private RelativeLayout itemView;
    private ImageView flagImage;
    private ImageView selectImage;

    private VipProduct vipProduct;

    public MemberProductView(Context context) {
        super(context);
        initView(context);
    }

    public MemberProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemberProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_member_product, null);
        itemView = (RelativeLayout) rootView.findViewById(R.id.item_view);
        nameText = (TextView) rootView.findViewById(R.id.product_name);
        timePriceText = (TextView) rootView.findViewById(R.id.product_time_price);
        originalPriceText = (TextView) rootView.findViewById(R.id.product_original_price);
        introduceText = (TextView) rootView.findViewById(R.id.product_introduce);
        flagImage = (ImageView) rootView.findViewById(R.id.flag);
        selectImage = (ImageView) rootView.findViewById(R.id.select);
        // RelativeLayout converts these LinearLayout params into its own type on addView, keeping
        // full width and content height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * Sets itemView's selected state, which a state-list drawable in the layout can react to, and
     * shows the check image only while selected.
     */
    public void setItemSelected(boolean selected){
        if (selected){
            itemView.setSelected(true);
            selectImage.setVisibility(VISIBLE);
        }else{
            itemView.setSelected(false);
            selectImage.setVisibility(GONE);
        }
    }

    public VipProduct getVipProduct() {
        return vipProduct;
    }

    /**
     * vipProduct must be non-null, since its fields are read directly.
     */
    public void setVipProduct(VipProduct vipProduct) {
        this.vipProduct = vipProduct;
        nameText.setText(vipProduct.name);
        // The month count is vip_days divided by 30, so 90 days shows as three months, joined with
        // the price into one label.
        timePriceText.setText(vipProduct.vip_days / 30 + "个月·" + vipProduct.price + "元");
        // The original price appears only when cut_down is set and higher than price; for example,
        // price 30 with cut_down 45 shows it, while cut_down 0 or 25 hides the line.
        if (vipProduct.cut_down != 0f && vipProduct.cut_down > vipProduct.price){
            // The strike-through flag is OR-ed onto the existing paint flags, so flags already
            // set, such as anti-aliasing, are kept.
            originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText("原价" + vipProduct.cut_down);
            originalPriceText.setVisibility(VISIBLE);
        }else{
            originalPriceText.setVisibility(GONE);
        }
        introduceText.setText(vipProduct.introduce);
        // Each known corner_content label picks its own badge image, with a width, height and top
        // margin in dp sized to that image; any other value, including null, hides the badge.
        if ("热卖".equals(vipProduct.corner_content)){
            flagImage.setBackgroundResource(R.mipmap.vip_list_item_hot);
            // The cast holds only while the flag image sits inside a RelativeLayout in
            // item_member_product; setting the changed params back triggers a new layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)flagImage.getLayoutParams();
            params.setMargins(0, DensityUtil.dp2px(context, 3), 0, 0);
            params.height = DensityUtil.dp2px(context, 31);
            params.width = DensityUtil.dp2px(context, 46);
            flagImage.setLayoutParams(params);
            flagImage.setVisibility(View.VISIBLE);
        }else if ("性价比之王".equals(vipProduct.corner_content)){
            flagImage.setBackgroundResource(R.mipmap.vip_list_item_king);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)flagImage.getLayoutParams();
            params.setMargins(0, DensityUtil.dp2px(context, 2), 0, 0);
            params.height = DensityUtil.dp2px(context, 34);
            params.width = DensityUtil.dp2px(context, 86);
            flagImage.setLayoutParams(params);
            flagImage.setVisibility(View.VISIBLE);
        }else if ("暑假专供".equals(vipProduct.corner_content)){
            flagImage.setBackgroundResource(R.mipmap.vip_list_item_summer);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)flagImage.getLayoutParams();
            params.setMargins(0, DensityUtil.dp2px(context, 2), 0, 0);
            params.height = DensityUtil.dp2px(context, 34);
            params.width = DensityUtil.dp2px(context, 77);
            flagImage.setLayoutParams(params);
            flagImage.setVisibility(View.VISIBLE);
        }else {
            flagImage.setVisibility(View.GONE);
        }
    }
}
