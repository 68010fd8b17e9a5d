/*
 * Level record with a number, a name and two integer bounds.
 */
package com.zaldarel.foreigners.data.bean;

//等级信息
public class CreditLevel {
    public int level;
    public String name;
    public int start;
    public int total;
}
