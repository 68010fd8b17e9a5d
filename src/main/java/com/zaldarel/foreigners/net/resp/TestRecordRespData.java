/*
 * A response that carries a list of LearnRecordTable rows, on top of RespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;

import java.io.Serializable;
import java.util.List;

public class TestRecordRespData extends RespData implements Serializable {
    public List<LearnRecordTable> list;
}
