/*
 * One history row, not itself a response; its times and ids are strings, and pay_money is its only
 * int field.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class MemberHistory implements Serializable {
    public String product_name;
    public String begin_ts;
    public String end_ts;
    public String pay_type;
    public String pay_ts;
    public String pay_supplier_id;
    public int pay_money;
}
