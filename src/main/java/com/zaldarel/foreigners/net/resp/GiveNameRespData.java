/*
 * Response whose list holds EnglishName entries, besides the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.EnglishName;

import java.io.Serializable;
import java.util.List;

public class GiveNameRespData extends RespData implements Serializable {
    public List<EnglishName> list;
}
