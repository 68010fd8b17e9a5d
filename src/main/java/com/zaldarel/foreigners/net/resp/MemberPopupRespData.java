/*
 * A response that holds a member popup's image and button strings, plus integer product_id and
 * jump_type values.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class MemberPopupRespData extends RespData implements Serializable {
    public String image;
    public String button;
    public int product_id;
    public int jump_type;
}
