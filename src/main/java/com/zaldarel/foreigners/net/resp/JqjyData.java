/*
 * Response with two int fields, had_show and free_cnt, besides RespData's.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class JqjyData extends RespData implements Serializable {
    public int had_show;
    public int free_cnt;
}
