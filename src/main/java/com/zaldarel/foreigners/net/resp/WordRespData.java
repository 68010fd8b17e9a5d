/*
 * A response that carries a list of WordTable rows, on top of RespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.io.Serializable;
import java.util.List;

public class WordRespData extends RespData implements Serializable {
    public List<WordTable> list;
}
