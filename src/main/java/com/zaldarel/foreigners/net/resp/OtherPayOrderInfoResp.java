/*
 * An order-info response that adds only an order_id string.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class OtherPayOrderInfoResp extends OrderInfoResp implements Serializable {
    public String order_id;
}
