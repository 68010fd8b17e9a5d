/*
 * Response whose list holds HotComment entries, besides the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.HotComment;

import java.io.Serializable;
import java.util.List;

public class HotCommentRespData extends RespData implements Serializable {
    public List<HotComment> list;
}
