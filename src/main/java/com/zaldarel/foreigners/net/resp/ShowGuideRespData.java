/*
 * Response that adds only an int show value to the RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class ShowGuideRespData extends RespData implements Serializable {
    public int show;
}
