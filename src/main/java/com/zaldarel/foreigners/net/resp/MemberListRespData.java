/*
 * A response that carries a list of MemberActivity entries on top of RespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.MemberActivity;

import java.io.Serializable;
import java.util.List;

public class MemberListRespData extends RespData implements Serializable {
    public List<MemberActivity> list;
}
