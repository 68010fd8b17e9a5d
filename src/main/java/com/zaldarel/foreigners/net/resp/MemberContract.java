/*
 * One contract row, not itself a response: product name, price and next_ptime as strings, plus an
 * int channel.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class MemberContract implements Serializable {
    public String product_name;
    public String product_price;
    public String next_ptime;
    public int channel;
}
