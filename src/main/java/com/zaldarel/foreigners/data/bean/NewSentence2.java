/*
 * Holds a generated sentence with its difficulty, audio URLs, noise material and several text
 * fields stored URL-encoded. body and interpret are decrypted on read through AesUtils with fixed
 * key and IV arguments, and fall back to an empty string when decryption throws. Each of
 * c_segment, c_corpus, e_corpus, c_svo, confuse_body, confuse_interpret and e_svo has a getter
 * that URL-decodes the stored value and a getEncode variant that URL-encodes it. toString builds a
 * JSON-like string: it passes part_audiourl_list through JsonUtils and writes those seven fields
 * through their getEncode variants.
 */
package com.zaldarel.foreigners.data.bean;

import android.text.TextUtils;

import com.zaldarel.foreigners.util.JsonUtils;
import com.zaldarel.foreigners.util.AesUtils;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 *      新的句子
 */
public class NewSentence2 implements Serializable {

    private int nsid;  // 新句子生成id
    private int difficulty; // 难度
    private String body;  // 原生成句子
    private String interpret; // 原生成句子翻译
    private String c_noise; // 中文素材
    private String e_noise; // 英文素材
    private String b_audiourl;
    private String e_audiourl;
    private String wf_trans; // 部分词意
    private String c_segment; // 中文分词版本
    private String c_corpus; // 中文句子来源
    private String e_corpus; // 英文句子来源
    private String c_svo; // 中文svo
    private String confuse_body; // 混淆句原内容
    private String confuse_interpret; // 混淆句解释
    private String e_svo; // 英文svo
    /**
     * Maps fragment keys to audio URLs. When it is null, toString writes {} in its place.
     */
    private Map<String,String> part_audiourl_list; // 语法碎片音频 url

    public int getNsid() {
        return nsid;
    }

    public int getDifficulty() {
        return difficulty;
    }

    // 获取句子
    public String getBody(){
        // The empty fallback means the replace call below still has a string to work on when
        // decryption throws.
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
        // Uses the same decrypt-or-empty rule as getBody, without the non-breaking space
        // replacement.
        String result = "";
        try {
            result = AesUtils.decrypt("AES_KEY_16_BYTES","AES_IV__16_BYTES",interpret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getC_noise() {
        return c_noise;
    }

    public String getE_noise() {
        return e_noise;
    }

    public String getB_audiourl() {
        return b_audiourl;
    }

    public String getE_audiourl() {
        return e_audiourl;
    }

    public String getWf_trans() {
        return wf_trans;
    }

    public Map<String, String> getPart_audiourl_list() {
        return part_audiourl_list;
    }

    /**
     * Returns c_segment URL-decoded, so a stored "a%20b+c" reads back as "a b c". Null or empty
     * values, and values whose decoding throws, are returned unchanged.
     */
    public String getC_segment() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(c_segment)) {
            try {
                return URLDecoder.decode(c_segment, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return c_segment;
    }


    /**
     * Encodes c_segment for toString, and null or empty gives "". A space becomes + and a double
     * quote becomes %22, so the value cannot end the quoted string around it.
     */
    public String getEncodeC_segment() {
        if (!TextUtils.isEmpty(c_segment)) {
            try {
                return URLEncoder.encode(c_segment,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Decodes c_corpus like getC_segment. A malformed escape such as a lone trailing % makes
     * URLDecoder throw, and then the raw stored value is returned.
     */
    public String getC_corpus() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(c_corpus)) {
            try {
                return URLDecoder.decode(c_corpus, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return c_corpus;
    }

    /**
     * Encoding counterpart used by toString. It returns an empty string, not null, when the value
     * is missing.
     */
    public String getEncodeC_corpus() {
        if (!TextUtils.isEmpty(c_corpus)) {
            try {
                return URLEncoder.encode(c_corpus,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Decodes e_corpus and falls back to the raw value, like the other URL-encoded fields.
     */
    public String getE_corpus() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(e_corpus)) {
            try {
                return URLDecoder.decode(e_corpus, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return e_corpus;
    }

    /**
     * Encodes e_corpus for toString, and returns an empty string when the field is null or empty.
     */
    public String getEncodeE_corpus() {
        if (!TextUtils.isEmpty(e_corpus)) {
            try {
                return URLEncoder.encode(e_corpus,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Decodes c_svo. UTF-8 escapes that span several bytes, such as %C3%A9, are rebuilt into a
     * single character, here é.
     */
    public String getC_svo() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(c_svo)) {
            try {
                return URLDecoder.decode(c_svo, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return c_svo;
    }

    /**
     * Encodes c_svo as UTF-8 percent escapes, so each non-ASCII character becomes two or more %XX
     * groups.
     */
    public String getEncodeC_svo() {
        if (!TextUtils.isEmpty(c_svo)) {
            try {
                return URLEncoder.encode(c_svo,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Decodes confuse_body with the usual decode-or-raw fallback. Only a non-empty value is passed
     * to URLDecoder.
     */
    public String getConfuse_body() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(confuse_body)) {
            try {
                return URLDecoder.decode(confuse_body, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return confuse_body;
    }

    /**
     * Encodes confuse_body for toString. Returning "" for a missing value keeps the word null out
     * of that part of the output.
     */
    public String getEncodeConfuse_body() {
        if (!TextUtils.isEmpty(confuse_body)) {
            try {
                return URLEncoder.encode(confuse_body,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Decodes confuse_interpret, so a + in the stored text reads back as a space.
     */
    public String getConfuse_interpret() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(confuse_interpret)) {
            try {
                return URLDecoder.decode(confuse_interpret, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return confuse_interpret;
    }

    /**
     * Encodes confuse_interpret for toString, and gives an empty string for null or empty.
     */
    public String getEncodeConfuse_interpret() {
        if (!TextUtils.isEmpty(confuse_interpret)) {
            try {
                return URLEncoder.encode(confuse_interpret,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Decodes e_svo. If decoding throws, the exception is printed and the stored value is
     * returned.
     */
    public String getE_svo() {
        // 对数据进行编码解码处理
        if (!TextUtils.isEmpty(e_svo)) {
            try {
                return URLDecoder.decode(e_svo, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return e_svo;
    }

    /**
     * Encodes e_svo for the last field that toString writes.
     */
    public String getEncodeE_svo() {
        if (!TextUtils.isEmpty(e_svo)) {
            try {
                return URLEncoder.encode(e_svo,"utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    public void setNsid(int nsid) {
        this.nsid = nsid;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Stores the value as given, with no encryption, and getBody decrypts whatever is stored here.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public void setInterpret(String interpret) {
        this.interpret = interpret;
    }

    public void setC_noise(String c_noise) {
        this.c_noise = c_noise;
    }

    public void setE_noise(String e_noise) {
        this.e_noise = e_noise;
    }

    public void setB_audiourl(String b_audiourl) {
        this.b_audiourl = b_audiourl;
    }

    public void setE_audiourl(String e_audiourl) {
        this.e_audiourl = e_audiourl;
    }

    public void setWf_trans(String wf_trans) {
        this.wf_trans = wf_trans;
    }

    /**
     * Stores c_segment as given. getC_segment URL-decodes it on read, and getEncodeC_segment
     * encodes it for toString.
     */
    public void setC_segment(String c_segment) {
        this.c_segment = c_segment;
    }

    public void setPart_audiourl_list(Map<String, String> part_audiourl_list) {
        this.part_audiourl_list = part_audiourl_list;
    }

    public void setC_corpus(String c_corpus) {
        this.c_corpus = c_corpus;
    }

    public void setE_corpus(String e_corpus) {
        this.e_corpus = e_corpus;
    }

    public void setC_svo(String c_svo) {
        this.c_svo = c_svo;
    }

    public void setConfuse_body(String confuse_body) {
        this.confuse_body = confuse_body;
    }

    public void setConfuse_interpret(String confuse_interpret) {
        this.confuse_interpret = confuse_interpret;
    }

    public void setE_svo(String e_svo) {
        this.e_svo = e_svo;
    }

    @Override
    public String toString() {

        // Defaults to {}, so a null map still gives a JSON object. Otherwise JsonUtils serialises
        // the map.
        String partAudioList = "{}";
        if (part_audiourl_list != null) {
            partAudioList = JsonUtils.toJson(part_audiourl_list);
        }


        // nsid and difficulty are written without quotes, and body, interpret and the other plain
        // strings are written as stored. The seven URL-handled fields go through their getEncode
        // variants, which give "" rather than null for a missing value.
        return new StringBuilder()
                .append("{")
                .append("\"nsid\":").append(nsid).append(",")
                .append("\"difficulty\":").append(difficulty).append(",")

                .append("\"body\":\"").append(body).append("\",")
                .append("\"interpret\":\"").append(interpret).append("\",")

                .append("\"c_noise\":\"").append(c_noise).append("\",")
                .append("\"e_noise\":\"").append(e_noise).append("\",")
                .append("\"b_audiourl\":\"").append(b_audiourl).append("\",")
                .append("\"e_audiourl\":\"").append(e_audiourl).append("\",")
                .append("\"wf_trans\":\"").append(wf_trans).append("\",")

                .append("\"part_audiourl_list\":").append(partAudioList).append(",")

                .append("\"c_segment\":\"").append(getEncodeC_segment()).append("\",")

                .append("\"c_corpus\":\"").append(getEncodeC_corpus()).append("\",")
                .append("\"e_corpus\":\"").append(getEncodeE_corpus()).append("\",")
                .append("\"c_svo\":\"").append(getEncodeC_svo()).append("\",")
                .append("\"confuse_body\":\"").append(getEncodeConfuse_body()).append("\",")

                .append("\"confuse_interpret\":\"").append(getEncodeConfuse_interpret()).append("\",")
                .append("\"e_svo\":\"").append(getEncodeE_svo()).append("\"")
                .append("}")
                .toString();
    }

}
