/*
 * Response that adds a single int show flag to the RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class ShowEntranceRespData extends RespData implements Serializable {
    public int show;
}
