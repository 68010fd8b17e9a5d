/*
 * Response payload that adds a list of ReadingWord items to the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.ReadingWord;

import java.io.Serializable;
import java.util.List;

public class ReadingRespData extends RespData implements Serializable {
    public List<ReadingWord> list;
}
