/*
 * Pairs a list string with an integer status. The constructor sets both, and both stay public and
 * can change afterwards.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class ListProgressInfo implements Serializable {

    public String list;
    public int status;

    public ListProgressInfo(String list, int status) {
        this.list = list;
        this.status = status;
    }
}
