/*
 * Response that lists VipProduct items under product_list, together with a content string.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.VipProduct;

import java.io.Serializable;
import java.util.List;

public class VipProductResp extends RespData implements Serializable{
    public List<VipProduct> product_list;
    public String content;
}
