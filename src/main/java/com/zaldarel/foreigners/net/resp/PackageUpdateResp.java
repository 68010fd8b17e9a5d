/*
 * A response with three string fields: apk, lastest_ver and content.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class PackageUpdateResp extends RespData implements Serializable {
    public String apk;
    public String lastest_ver;
    public String content;
}
