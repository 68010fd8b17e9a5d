/*
 * Response whose list holds InviteUser entries, besides the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.InviteUser;

import java.io.Serializable;
import java.util.List;

public class InviteFriendRespData extends RespData implements Serializable {
    public List<InviteUser> list;
}
