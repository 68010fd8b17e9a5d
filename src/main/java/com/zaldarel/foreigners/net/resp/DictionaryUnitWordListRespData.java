/*
 * Response whose list holds DictionaryUnitWord entries, besides the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.DictionaryUnitWord;

import java.io.Serializable;
import java.util.List;

public class DictionaryUnitWordListRespData extends RespData implements Serializable {
    public List<DictionaryUnitWord> list;
}
