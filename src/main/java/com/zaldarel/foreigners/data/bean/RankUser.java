/*
 * One ranked user: raise, current, rank and power figures, name and header, study word count and
 * VIP level.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class RankUser implements Serializable {

    public int raise;
    public int current;
    public int id;
    public int rank;
    public String user_name;
    public String header;
    public int power;
    public int study_word_cnt;
    public int vip_level;
}
