/*
 * Response whose trans field is a list of TransHashMap instances, each keyed by String and holding
 * Trans values.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.Trans;
import com.zaldarel.foreigners.data.bean.TransHashMap;

import java.io.Serializable;
import java.util.ArrayList;

public class TransDataRespData extends RespData implements Serializable {
    public ArrayList<TransHashMap<String,Trans>> trans;

}
