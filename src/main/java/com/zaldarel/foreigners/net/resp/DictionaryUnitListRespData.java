/*
 * Response whose list holds DictionaryUnit entries, besides the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.DictionaryUnit;

import java.io.Serializable;
import java.util.List;

public class DictionaryUnitListRespData extends RespData implements Serializable {
    public List<DictionaryUnit> list;
}
