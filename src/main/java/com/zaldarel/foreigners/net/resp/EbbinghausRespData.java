/*
 * Response whose list holds EbbinghausRecordTable rows, besides the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.EbbinghausRecordTable;

import java.io.Serializable;
import java.util.List;

public class EbbinghausRespData extends RespData implements Serializable {
    public List<EbbinghausRecordTable> list;
}
