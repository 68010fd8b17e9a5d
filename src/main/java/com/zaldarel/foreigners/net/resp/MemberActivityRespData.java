package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.VipProduct;

import java.io.Serializable;
import java.util.List;

public class MemberActivityRespData extends RespData implements Serializable {
    public int active_status;
    public int active_days;
    public int reward;
    public String enroll_date;
    public int enroll_people;
    public List<String> danmu;
    public VipProduct product_data;
    public UiInfo image_list;

    /**
     * Page colours and images: c is "start-end" gradient colours, cc the day-count text colour,
     * b/g/d the top, gift-box and day-count backgrounds, i/r/w/t the introduce, award, harvest
     * and detail images.
     */
    public static class UiInfo implements Serializable {
        public String c;
        public String cc;
        public String b;
        public String g;
        public String d;
        public String i;
        public String r;
        public String w;
        public String t;
    }
}
