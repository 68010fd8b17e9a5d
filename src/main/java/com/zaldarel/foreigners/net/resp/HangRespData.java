/*
 * Response whose list holds HangTable rows, besides the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.HangTable;

import java.io.Serializable;
import java.util.List;

public class HangRespData extends RespData implements Serializable {
    public List<HangTable> list;
}
