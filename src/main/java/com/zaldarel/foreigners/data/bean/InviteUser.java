package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

/**
 * A friend who joined with the user's invite code.
 */
public class InviteUser implements Serializable {
    public String header;
    public String name;
    public String segment_rank;
    public String segment_rate;
}
