/*
 * Video explanation entry with a title, a video address and two thumbnail addresses. The title is
 * URL-decoded when read through its getter, and toString writes it URL-encoded, while the three
 * address fields are written as stored.
 */
package com.zaldarel.foreigners.data.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 视频讲解
 */

public class WordVideoExplain implements Serializable{
    public String explain_content; // 视频标题
    public String explain_videouri; // 视频地址
    public String explain_thumbnailuri; // 缩略图地址
    public String explain_h_thumbnailuri; // 横向缩略图地址

    public void setExplain_content(String explain_content) {
        this.explain_content = explain_content;
    }

    /**
     * Encodes in UTF-8 form encoding, e.g. "a b" becomes "a+b"; null, empty or a failed encode
     * gives an empty string.
     */
    private String getEncodeExplain_content(){
        if(explain_content!=null&&!TextUtils.isEmpty(explain_content)){
            try {
                return URLEncoder.encode(explain_content,"utf-8");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Decodes the stored title, e.g. "a+b" gives "a b"; null or empty is returned unchanged, and a
     * failed decode returns the raw stored text.
     */
    public String getExplain_content() {
        if(explain_content!=null&&!TextUtils.isEmpty(explain_content)){
            try {
                return URLDecoder.decode(explain_content,"utf-8");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
       return explain_content;
    }

    @Override
    public String toString() {
        return "{" +
                "\"explain_content\":" + "\"" + getEncodeExplain_content() + "\"," +
                "\"explain_videouri\":"+"\""+explain_videouri+"\","+
                "\"explain_thumbnailuri\":"+"\""+explain_thumbnailuri+"\","+
                "\"explain_h_thumbnailuri\":"+"\""+explain_h_thumbnailuri+"\""+
                "}";
    }
}
