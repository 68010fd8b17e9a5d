/*
 * Response adding an int result and its result_msg text.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class BindRespData extends RespData implements Serializable {
    public int result;
    public String result_msg;
}
