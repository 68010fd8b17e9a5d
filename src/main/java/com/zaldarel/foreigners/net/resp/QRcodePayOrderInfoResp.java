/*
 * Order response that extends OrderInfoResp with a QR code address, an order id of our own and a
 * prepay session id.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class QRcodePayOrderInfoResp extends OrderInfoResp implements Serializable{
    /**
     * 二维码地址
     */
    public String code_url;
    /**
     * 我方订单编号
     */
    public String order_id;
    /**
     * 微信生成的预支付会话id
     */
    public String prepay_id;

}
