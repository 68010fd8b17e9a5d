/*
 * Response whose list holds DictionarySecondCategory entries, besides the inherited RespData
 * fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.DictionarySecondCategory;

import java.io.Serializable;
import java.util.List;

public class DictionaryListRespData extends RespData implements Serializable {
    public List<DictionarySecondCategory> list;
}
