/*
 * Response whose list holds MemberContract rows, each serializable as well.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;
import java.util.List;

public class MemberContractRespData extends RespData implements Serializable {
    public List<MemberContract> list;
}
