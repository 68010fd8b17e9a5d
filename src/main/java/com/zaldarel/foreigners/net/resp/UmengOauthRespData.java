/*
 * Minimal response with only code and msg; unlike the other response classes it does not extend
 * RespData.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class UmengOauthRespData implements Serializable {
    public int code;
    public String msg;
}
