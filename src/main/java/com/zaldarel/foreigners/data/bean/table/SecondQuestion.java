/*
 * Holds a NewSentence2 list along with a string form of it, and the accessor pair keeps the two in
 * step.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.zaldarel.foreigners.data.bean.NewSentence2;
import com.zaldarel.foreigners.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SecondQuestion extends BaseModel implements Serializable, Cloneable {
    private String new_sentence2_json;
    public String word_id;
    public String tag_id;
    public ArrayList<NewSentence2> newSentence2s = new ArrayList<>();

    public String getNew_sentence2_json() {
        // The string is filled from the list's toString only when it is empty and the list exists.
        // A non-empty string is returned unchanged even if the list has changed since.
        if (TextUtils.isEmpty(new_sentence2_json) && newSentence2s != null) {
            new_sentence2_json = newSentence2s.toString();
        }
        return new_sentence2_json;
    }

    public void setNew_sentence2_json(String new_sentence2_json) {
        this.new_sentence2_json = new_sentence2_json;
        try {
            // If parsing throws, the trace is printed and the list keeps its earlier contents,
            // while the new string is already stored.
            newSentence2s = (ArrayList) JsonUtils.fromJsonWithType(new_sentence2_json, new TypeToken<List<NewSentence2>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
