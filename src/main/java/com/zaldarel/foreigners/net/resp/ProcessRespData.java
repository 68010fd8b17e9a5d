/*
 * Response that adds a word_id string and an int frequency to the RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class ProcessRespData extends RespData implements Serializable {
    public String word_id;
    public int frequency;
}
