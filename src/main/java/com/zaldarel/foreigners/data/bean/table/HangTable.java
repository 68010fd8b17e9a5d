/*
 * Holds one widget entry that is both parsed from JSON and stored in the database. Its rules
 * string lists consecutive durations in minutes, laid end to end starting from start_time.
 * getRules parses that string, and getRulesEndTime, getShowTime and getDisableTime each walk the
 * same segments against the clock, treating even-indexed and odd-indexed segments differently.
 * Every call reparses rules and reads the current time, so the results change as time passes.
 */
package com.zaldarel.foreigners.data.bean.table;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 挂件表
 */
public class HangTable extends BaseModel implements Serializable {
    @SerializedName("widget_id")
    public int id;

    public String btime;

    public int status;

    @SerializedName("gap")
    public long delay;

    public String name;
    public String imageurl;
    public int position;
    @SerializedName("rule")
    public String rules;
    public String user_id;
    public long start_time;

    public long disable_time;

    public boolean loop;

    public boolean report;

    public String new_rules;

    public boolean auto_open;

    /**
     * This field has no column in HangTable_Table, so it is never stored.
     */
    public int imageResId;

    /**
     * 规则中的各段时长(分钟), 遇到非数字即停止解析
     */
    public List<Long> getRules() {
        // Null or empty rules give an empty list. For "10,5,x,20" the loop stops at "x" and
        // returns [10, 5]. A sign, a space or an empty piece such as the one in "10,,5" also ends
        // parsing. A digit run too long for a long makes parseLong throw NumberFormatException.
        List<Long> datas = new ArrayList<>();
        if (!TextUtils.isEmpty(rules)) {
            String[] strings = rules.split(",");
            String reg = "^[0-9]+$";

            for (int i = 0; i < strings.length; i++) {
                if (!strings[i].matches(reg)) {
                    break;
                }
                datas.add(Long.parseLong(strings[i]));
            }
        }

        return datas;
    }

    /**
     * Sums all segments and converts the total to milliseconds past start_time. For rules "10,5"
     * and start time T, that is T + 900000. With no parsable segment it returns 0, not start_time.
     */
    public long getRulesEndTime() {
        List<Long> datas = getRules();
        long result = 0;
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                result += datas.get(i);
            }

            long reg = result * 60 * 1000;
            result = this.start_time + reg;
        }
        return result;
    }

    /**
     * 当前所在时段, 格式为 "开始,结束", 找不到时为 "0,0"
     */
    public String getShowTime() {
        // Before start_time the first segment is returned. Otherwise, inside an even-indexed
        // segment that segment is returned. Inside an odd one, the following segment is returned
        // only if one exists and disable_time is 0, else "0,0". The bounds are exclusive, so an
        // instant exactly on an edge matches nothing. Example: rules "10,5,20" with now at T + 12
        // minutes lands in segment 1 (T+600000 to T+900000), so the result is
        // "T+900000,T+2100000".
        List<Long> rules = getRules();
        long start = 0;
        long end = 0;

        if (rules != null && rules.size() > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < this.start_time) {
                end = this.start_time + rules.get(0) * 60 * 1000;
                start = this.start_time;
            } else {
                long startRegulate = 0;
                for (int i = 0; i < rules.size(); i++) {
                    start = this.start_time + startRegulate * 60 * 1000;
                    end = start + rules.get(i) * 60 * 1000;
                    if (currentTimeMillis > start && currentTimeMillis < end) {
                        if (i % 2 == 0) {
                            return start + "," + end;
                        }

                        if (i + 1 < rules.size() && disable_time == 0) {
                            start = end;
                            end += rules.get(i + 1) * 60 * 1000;
                            return start + "," + end;
                        }
                        break;
                    }
                    startRegulate += rules.get(i);
                }
                start = 0;
                end = 0;
            }
        }

        return start + "," + end;
    }

    /** 实时获取禁用结束时间 */
    public long getDisableTime() {
        // Before start_time this returns start_time. Inside an even-indexed segment it returns the
        // end of the next segment, or the segment's end plus 24 * 60 * 1000 ms if it is the last
        // one. Inside an odd segment it returns that segment's end. Unlike getShowTime, the bounds
        // are inclusive, so on a shared edge the earlier segment wins. Past all segments, or with
        // no rules, it returns 0.
        List<Long> rules = getRules();
        long startRegulate = 0;

        if (rules != null && rules.size() > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < this.start_time) {
                return this.start_time;
            } else {
                for (int i = 0; i < rules.size(); i++) {
                    long start = this.start_time + startRegulate * 60 * 1000;
                    long end = start + rules.get(i) * 60 * 1000;
                    if (currentTimeMillis >= start && currentTimeMillis <= end) {
                        if (i % 2 == 0) {
                            return end + (i + 1 < rules.size() ? rules.get(i + 1) * 60 * 1000 : 24 * 60 * 1000);
                        } else {
                            return end;
                        }
                    }
                    startRegulate += rules.get(i);
                }
            }
        }

        return 0;
    }
}
