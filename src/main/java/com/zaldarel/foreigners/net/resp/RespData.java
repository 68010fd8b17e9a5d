/*
 * Base response shape shared by the payload classes: a status code, a message and a set of
 * counters, plus a nested Info object and an image URL. Subclasses inherit all of these alongside
 * their own fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespData implements Serializable {
    public int code;
    /**
     * Gson reads this field from either a message or a msg key, and writes it back under message.
     */
    @SerializedName(value = "message", alternate = {
            "msg"
    })
    public String message;
    public String sign;
    public float strength;
    public int s_strength;
    public int redo;
    public int s_redo;
    public int s;
    public int delay;
    public int s_delay;
    public int experience;//当前经验值
    public int after_study_cnt;
    public int show_2_subject;
    public int word_now_status;
    public int master_count;
    public int day_show_cnt;
    public int gemstone;//接口请求后，返回最新的钻石数量
    public Info info;

    public static class Info implements Serializable {
        public long nfid;
        public long np;
        public String invite_code;
        public int count;
        public int current;
        public int accumulative_total;
        public int total;
    }

    public String imageurl;
}
