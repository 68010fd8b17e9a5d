/*
 * Response whose list holds DictionaryCategory entries, besides the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.DictionaryCategory;

import java.io.Serializable;
import java.util.List;

public class DictionaryCategoryRespData extends RespData implements Serializable {
    public List<DictionaryCategory> list;
}
