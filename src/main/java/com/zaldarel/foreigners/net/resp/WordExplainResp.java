/*
 * Response mapping String keys to WordVideoExplain entries; the JSON key explain_map fills
 * wordVideoExplainMap.
 */
package com.zaldarel.foreigners.net.resp;

import com.google.gson.annotations.SerializedName;
import com.zaldarel.foreigners.data.bean.WordVideoExplain;

import java.io.Serializable;
import java.util.Map;

public class WordExplainResp extends RespData implements Serializable{

    @SerializedName("explain_map")
    public  Map<String,WordVideoExplain> wordVideoExplainMap;
}
