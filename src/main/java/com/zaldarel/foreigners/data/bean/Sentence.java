/*
 * Holds a sentence whose body, new_body and interpret are private and stored URL-encoded, plus
 * public audio, translation and video fields. Each text field has a public getter that URL-decodes
 * it and a private getEncode helper that URL-encodes it for toString, which builds a JSON-like
 * string. Video and thumbnail URLs are built from sid through StringUtils.
 */
package com.zaldarel.foreigners.data.bean;

import android.text.TextUtils;

import com.zaldarel.foreigners.util.StringUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class Sentence implements Serializable {
    public String sid;
    private String body;
    private String new_body;
    private String interpret;
    public String audiourl;
    public List<TransHashMap<String,List<Float>>> trans;
    public String trans_extra; // 副词义
    public boolean had_video; // 是否有视频
    public int synthetic;

    /**
     * Only toString calls this helper. It gives "" for a null or empty body, and otherwise
     * percent-encodes it, so a double quote becomes %22.
     */
    private String getEncodeBody() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(body)) {
            try {
                return URLEncoder.encode(body, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getBody() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(body)) {
            try {
                return URLDecoder.decode(body, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    /**
     * Private encoding helper for toString that returns "" when interpret is missing.
     */
    private String getEncodeInterpret() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(interpret)) {
            try {
                return URLEncoder.encode(interpret, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Decodes interpret the same way as getBody, and falls back to the raw value when URLDecoder
     * throws.
     */
    public String getInterpret() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(interpret)) {
            try {
                return URLDecoder.decode(interpret, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return interpret;
    }

    /**
     * Encodes new_body for toString, and maps both null and empty to "".
     */
    private String getEncodeNew_body() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(new_body)) {
            try {
                return URLEncoder.encode(new_body, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Decodes new_body. A stored null stays null, so callers must handle it.
     */
    public String getNew_body() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(new_body)) {
            try {
                return URLDecoder.decode(new_body, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new_body;
    }

    @Override
    public String toString() {
        // Starts as [], so a null trans list still prints as an empty array.
        String trans_string = "[]";
        if (trans != null) {
            trans_string = trans.toString();
        }
        // had_video and synthetic are written without quotes, and the three private text fields go
        // through their encode helpers.
        return new StringBuilder()
                .append("{")
                .append("\"sid\":\"").append(sid).append("\",")
                .append("\"body\":\"").append(getEncodeBody()).append("\",")
                .append("\"new_body\":\"").append(getEncodeNew_body()).append("\",")
                .append("\"interpret\":\"").append(getEncodeInterpret()).append("\",")
                .append("\"audiourl\":\"").append(audiourl).append("\",")
                .append("\"trans\":").append(trans_string).append(",")
                .append("\"trans_extra\":\"").append(trans_extra).append("\",")
                .append("\"had_video\":").append(had_video).append(",")
                .append("\"synthetic\":").append(synthetic)
                .append("}")
                .toString();
    }

    /**
     * Stores body as given, and getBody decodes it on read.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public void setInterpret(String interpret) {
        this.interpret = interpret;
    }

    public void setNew_body(String new_body) {
        this.new_body = new_body;
    }

    /**
     * Builds the video URL from sid alone through StringUtils.
     */
    public String getSentenceVideo() {
        return StringUtils.getSentenceVideoUrl(sid);
    }

    public String getSentenceVideoThumb() {
        return StringUtils.getSentenceImageUrl(sid);
    }
}
