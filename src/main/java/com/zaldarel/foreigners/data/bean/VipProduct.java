/*
 * Purchasable product read by Gson: fields without annotations take JSON keys of the same name,
 * while end_datetime and tipContent come from end_time and line_context. The remaining booleans
 * and ints sit beside the server fields as plain public values.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 产品
 */

public class VipProduct implements Serializable {
    public String id; //商品id
    public String name;//商品名称
    public float price;//价格
    public String introduce;//介绍
    public String huawei_id;// 商品id
    public float cut_down;
    public String os;
    public int vip_days; //购买获取天数
    public String extra; // 额外备注
    public int flag;
    /**
     * Read from the JSON key end_time.
     */
    @SerializedName("end_time")
    public String end_datetime; //结束期限

    public boolean isSelected;

    public int bgResId;

    public int level;

    public String reward_pname;//商品名称
    public String expiry_time;//有效期
    public String corner_content;//打标文案
    public String day_price_content;
    public int had_buy;//是否购买
    @SerializedName("line_context")
    public String tipContent;//提示文言

    public int hot;


    public boolean hasAd;//是否包含了广告
    public int gemNum; //宝石数量
    public int iconResI;
    public boolean showDiscountAnim;


    public int discountStep;
    public boolean isRenew;

}
