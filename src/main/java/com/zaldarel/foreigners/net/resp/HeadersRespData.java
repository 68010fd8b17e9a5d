/*
 * Response with UserHeader entries under header_list and an int change_name beside them.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.UserHeader;

import java.io.Serializable;
import java.util.List;

public class HeadersRespData extends RespData implements Serializable {
    public List<UserHeader> header_list;
    public int change_name;
}
