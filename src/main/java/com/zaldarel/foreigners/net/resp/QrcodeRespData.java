/*
 * Response carrying a signature, a random string and a numeric timestamp alongside the inherited
 * RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class QrcodeRespData extends RespData implements Serializable {
    /**
     * 签名
     */
    public String signature;
    /**
     * 随机串
     */
    public String noncestr;
    /**
     * 时间戳
     */
    public long timestamp;
}
