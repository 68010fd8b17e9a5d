/*
 * Response payload that adds a list of BookStudyRecord rows to the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;

import java.io.Serializable;
import java.util.List;

public class WordSampleListRespData extends RespData implements Serializable {
    public List<BookStudyRecord> list;
}
