/*
 * Order response that extends OrderInfoResp with WeChat app payment parameters, all held as
 * strings, including the timestamp.
 */
package com.zaldarel.foreigners.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WXOrderInfoResp extends OrderInfoResp implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    /**
     * package is a Java keyword, so the JSON key of that name is mapped onto packageValue.
     */
    @SerializedName(value = "package")
    public String packageValue;
    public String pre_entrustweb_id;
}
