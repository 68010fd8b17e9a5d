/*
 * Holds the star, buka and date values of a practice record.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class PracticeStar implements Serializable {

    public int star;
    public int buka;
    public String date;
}
