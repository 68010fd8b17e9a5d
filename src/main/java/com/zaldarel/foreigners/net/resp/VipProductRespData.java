/*
 * Response that lists VipProduct items, read from the JSON key list rather than product_list, plus
 * a banner string and an int show_wx_zfb_pay flag.
 */
package com.zaldarel.foreigners.net.resp;

import com.google.gson.annotations.SerializedName;
import com.zaldarel.foreigners.data.bean.VipProduct;

import java.io.Serializable;
import java.util.List;

public class VipProductRespData extends RespData implements Serializable {
    @SerializedName("list")
    public List<VipProduct> product_list;
    public String banner;
    public int show_wx_zfb_pay;
}
