/*
 * Response with an int user_rank and a segment_rank string.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class CurrentRankRespData extends RespData implements Serializable {
    public int user_rank;
    public String segment_rank;
}
