/*
 * Order info response that adds an order_string to OrderInfoResp's fields.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class AliOrderInfoResp extends OrderInfoResp implements Serializable {
    public String order_string;
}
