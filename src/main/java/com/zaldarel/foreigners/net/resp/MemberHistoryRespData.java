/*
 * Response holding MemberHistory rows in a concrete ArrayList rather than a List.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberHistoryRespData extends RespData implements Serializable {
    public ArrayList<MemberHistory> list;
}
