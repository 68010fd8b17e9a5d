/*
 * A member renewal response holding the renew product, a PayPrice with this payment's price and
 * discount, and history_list of named, priced Order entries. Both nested classes are Serializable,
 * so the whole response can be serialized.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.VipProduct;

import java.io.Serializable;
import java.util.List;

public class MemberRenewRespData extends RespData implements Serializable {
    public VipProduct renew_product;
    public PayPrice pay_price;
    public List<Order> history_list;

    public static class PayPrice implements Serializable {
        public float this_pay_price;
        public float discount;
    }

    public static class Order implements Serializable {
        public String name;
        public float price;
    }
}
