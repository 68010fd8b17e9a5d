/*
 * Response with a String-to-Integer word_right_data map and an int word_points value.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;
import java.util.HashMap;

public class WordRightRespData extends RespData implements Serializable {
    public HashMap<String, Integer> word_right_data;
    public int word_points;
}
