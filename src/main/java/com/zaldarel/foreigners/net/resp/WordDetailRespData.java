/*
 * Response whose JSON word key holds a single WordTable, exposed in Java as wordDetail.
 */
package com.zaldarel.foreigners.net.resp;

import com.google.gson.annotations.SerializedName;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.io.Serializable;

public class WordDetailRespData extends RespData implements Serializable {

    @SerializedName("word")
    public WordTable wordDetail;
}
