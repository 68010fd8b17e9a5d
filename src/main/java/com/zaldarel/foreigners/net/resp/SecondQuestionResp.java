/*
 * Response whose JSON list key fills newSentence2s. The field starts as an empty ArrayList, so it
 * stays empty rather than null when nothing assigns it.
 */
package com.zaldarel.foreigners.net.resp;

import com.google.gson.annotations.SerializedName;
import com.zaldarel.foreigners.data.bean.NewSentence2;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondQuestionResp extends RespData implements Serializable {
    @SerializedName("list")
    public ArrayList<NewSentence2> newSentence2s = new ArrayList<>();
}
