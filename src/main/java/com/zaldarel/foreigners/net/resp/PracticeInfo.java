/*
 * Plain serializable counters that, unlike the responses around them, do not extend RespData.
 * tag_master_rate is kept as a string and np as a long.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class PracticeInfo implements Serializable {
    public int count;
    public int right_count;
    public int right_count_not_master;
    public int learning_count;
    public int master_words_count;
    public String tag_master_rate;
    public long np;
}
