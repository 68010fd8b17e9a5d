/*
 * Holds a sentence record whose body, interpret and trans_extra fields are stored encrypted. Each
 * matching getter decrypts through AesUtils with fixed key and IV arguments, and returns an empty
 * string if decryption throws. toString builds a JSON-like string from the raw stored fields, so
 * it carries the encrypted values, not the decrypted text.
 */
package com.zaldarel.foreigners.data.bean;

import com.zaldarel.foreigners.util.AesUtils;

import java.io.Serializable;
import java.util.List;

/**
 *      新的句子
 */
public class NewSentence implements Serializable {

    public String sid;
    public String body;
    public String interpret;
    public String segment;
    public String noise;
    public String audiourl;
    public String aigc_imageurl;
    public List<TransHashMap<String,List<Float>>> trans;
    public String trans_extra; // 副词义
    public String disposition;

    // 获取句子
    public String getBody(){
        // Starts empty, so a decryption exception yields an empty string instead of passing the
        // exception to the caller.
        String result = "";
        try {
            result = AesUtils.decrypt("AES_KEY_16_BYTES","AES_IV__16_BYTES",body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 不换行空格替换为普通空格
        return result.replace("\u00A0"," ");
    }

    // 获取解释
    public String getInterpret(){
        // Uses the same decrypt-or-empty steps as getBody, without the non-breaking space
        // replacement.
        String result = "";
        try {
            result = AesUtils.decrypt("AES_KEY_16_BYTES","AES_IV__16_BYTES",interpret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 获取单词在该句中的词义
    public String getTrans_extra(){
        // Decrypts trans_extra the same way, and an exception leaves the result empty.
        String result = "";
        try {
            result = AesUtils.decrypt("AES_KEY_16_BYTES","AES_IV__16_BYTES",trans_extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        // Starts as [], so a null trans list still gives a JSON array. Otherwise List.toString
        // writes the entries.
        String trans_string = "[]";
        if (trans != null) {
            trans_string = trans.toString();
        }
        // Fields are appended as stored, so body, interpret and trans_extra appear in their
        // encrypted form.
        return new StringBuilder()
                .append("{")
                .append("\"sid\":\"").append(sid).append("\",")
                .append("\"body\":\"").append(body).append("\",")
                .append("\"interpret\":\"").append(interpret).append("\",")
                .append("\"segment\":\"").append(segment).append("\",")
                .append("\"noise\":\"").append(noise).append("\",")
                .append("\"audiourl\":\"").append(audiourl).append("\",")
                .append("\"aigc_imageurl\":\"").append(aigc_imageurl).append("\",")
                .append("\"trans\":").append(trans_string).append(",")
                .append("\"trans_extra\":\"").append(trans_extra).append("\",")
                .append("\"disposition\":\"").append(disposition).append("\"")
                .append("}")
                .toString();
    }
}
