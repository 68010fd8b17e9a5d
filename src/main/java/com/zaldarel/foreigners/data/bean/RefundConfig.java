/*
 * A display flag paired with its content text.
 */
package com.zaldarel.foreigners.data.bean;

public class RefundConfig {

    public int display;
    public String content;
}
