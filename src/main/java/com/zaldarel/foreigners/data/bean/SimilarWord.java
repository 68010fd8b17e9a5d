/*
 * Gson-mapped similar-word entry with a name, two translation variants and an optional sentence
 * video; getTranslations picks the text to show and toString rebuilds a JSON-like string using the
 * wire keys.
 */
package com.zaldarel.foreigners.data.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimilarWord implements Serializable {
    /**
     * name : word 1
     * translation : 意思
     */
    public String name;
    @SerializedName("translation")
    public String translations;
    @SerializedName("new_similar_trans")
    public String newTrans;

    @SerializedName("video")
    public String sentenceVideoUrl;
    @SerializedName("thumbnail")
    public String sentenceVideoThumbnail;

    /**
     * Prefers newTrans: with newTrans "x" it returns "x"; with newTrans null or empty it falls
     * back to translations, which may itself be null.
     */
    public String getTranslations() {
        if (!TextUtils.isEmpty(newTrans)) {
            return newTrans;
        }
        return translations;
    }

    @Override
    public String toString() {
        // Values are concatenated as they are, so a null field is written as the text null inside
        // quotes.
        return "{" +
                "\"name\":" + "\"" + name + "\"," +
                "\"translation\":" + "\"" + translations + "\"," +
                "\"new_similar_trans\":" + "\"" + newTrans + "\"," +
                "\"video\":" + "\"" + sentenceVideoUrl + "\"," +
                "\"thumbnail\":" + "\"" + sentenceVideoThumbnail + "\"" +
                "}";
    }
}
