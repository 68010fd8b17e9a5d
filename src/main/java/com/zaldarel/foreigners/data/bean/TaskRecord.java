/*
 * Serializable pair of ints t and p, set together by the two-argument constructor or left at 0.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class TaskRecord implements Serializable {

    public int t;

    public int p;


    public TaskRecord() {
    }

    public TaskRecord(int t, int p) {
        this.t = t;
        this.p = p;
    }


}
