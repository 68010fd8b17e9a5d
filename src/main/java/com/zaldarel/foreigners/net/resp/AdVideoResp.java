/*
 * Response listing AdVideo entries, each holding only a videourl string.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;
import java.util.List;

public class AdVideoResp extends RespData implements Serializable {
    public List<AdVideo> list;

    public static class AdVideo implements Serializable {
        public String videourl;
    }
}
