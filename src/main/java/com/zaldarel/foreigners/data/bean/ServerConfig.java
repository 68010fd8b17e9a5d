/*
 * Remote configuration holder that Gson fills from the server payload: each int switch or style
 * selector takes the JSON value under its own field name, except three fields renamed through
 * annotations. A key missing from the payload leaves its int at 0 and its String at null, so 0 is
 * the default case for every switch. The class has no methods; callers read the public fields
 * directly, and because it is Serializable a loaded instance can be written out or passed between
 * components whole.
 */
package com.zaldarel.foreigners.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields are public and mutable with no validation, so any integer the server sends, including
 * values outside the 0/1 ranges noted below, is stored as it is.
 */
public class ServerConfig implements Serializable {

    /**
     * 开启激励视频
     */
    public int open_ad;
    public int new_type;
    /**
     * Kept as the raw string from the payload; null when the key is absent.
     */
    public String zpk_domain;
    public int report_stat_sentence;
    public int detail_ad;
    public int jumpto;

    /**
     * 遮罩
     */
    public int panel_pop;
    /**
     * 学习弹窗
     */
    public int study_notice;

    public int style_type;

    /**
     * 0:不跳课  1 跳课
     */
    public int jump_list;

    /**
     * 速度
     */
    public int exercise_speed;
    /**
     * 首次进入列表：1 进入列表，0 进入页面
     */
    public int jump_page;

    /**
     * 是否关闭预习页
     */
    public int jump_preview;

    public int switch_display;

    public int b_position;

    /**
     * 薄弱单词复习模式
     */
    public int review_logic;
    /**
     * 薄弱单词复习默认选择的题目
     */
    public int review_choice;

    /**
     * 首页按钮
     */
    public int index_button_color;
    public int index_promote_display;

    /**
     * 点读 1：展示点读查词 否则不展示
     */
    public int display_detail;

    /**
     * 点读 1：展示手势滑屏  否则不展示
     */
    public int display_gesture;

    /**
     * 点读 1：展示相似词  否则不展示
     */
    public int display_similar;

    /**
     * 点读 1：展示延伸阅读 否则不展示
     */
    public int display_yfg;

    public int first_load_page;

    public int study_style;
    public int new_study_style;
    public int fx_initial;

    /**
     * 底部导航栏高亮图标样式
     */
    public int button_color;

    public int book_style;

    public int ccxqyd;

    public int dczcyd;

    public int s2_img;

    public int decyd;

    public int fhfxky;

    public int syys;

    public int test_style;

    /**
     * Raw string from the payload, null when the key is absent; nothing checks that it is a
     * well-formed address.
     */
    public String refund_imageurl;

    public int show_new;

    /**
     * 是否展示图片
     */
    public int show_img;


    /**
     * 是否展示音标
     */
    public int show_pronounce;

    /**
     * 是否展示目标数量弹窗
     */
    public int target_cnt;

    /**
     * 是否展示签到弹窗
     */
    public int show_sign;

    public int show_2_subject;

    public int ssanys;

    public int pxgj;

    public int show_s_a;

    public int pxchblx;

    public int pxydqsc;

    public int yhcx;

    public int fxyd;

    public int xssydc;

    public int dcbh;

    public int fxmr;

    public int fxcx;

    public int xjsan;

    public int gjjssx;

    public int axjxx;

    public int syxsyx;

    public int syxxyd;

    public int bsxxg;

    public int bsxyd;

    public int bsxsc;

    public int yddjbsx;

    public int tszj;

    public int xszj;

    public int no_summary;

    /**
     * Filled from the JSON key vip_style, not privilege_style; a payload that only sends
     * privilege_style leaves this at 0.
     */
    @SerializedName("vip_style")
    public int privilege_style;

    public int jsan;

    public int reading_server;

    public int xxfxys;

    public int special_effects;

    /**
     * 宝石隐藏
     */
    public int gemstone_display;

    public int new_guide;
    public int new_show_button;

    public int ad_popup;

    public int word_detail_style;

    /**
     * Fields from here down are likewise plain ints that default to 0 when the server omits them.
     */
    public int anzh;
    public int book_guide;
    public int book_popup;
    public int bottom;
    public int choice_book;
    public int choice_p;
    public int choice_profession;
    public int complete_button;
    public int cswcydpx;
    public int ddp_display;
    public int dycyd;
    public int error_show_detail;
    public int error_show_trans;
    public int first_choice_set;
    public int fuxi_style;
    public int get_heart;
    public int give_test;
    public int guid;
    public int had_bubble;
    public int had_hands;
    public int had_heart;
    public int heart_day;
    public int new_book_guide;
    public int option_type;
    public int over_style;
    public int read_next;
    public int read_test;
    public int readbutton;
    public int report_new;
    public int review_popup;
    /**
     * Read from practice_style; Gson ignores a review_style key for this field.
     */
    @SerializedName("practice_style")
    public int review_style;
    public int scts;
    public int sentence_position;
    public int show_book_categories;
    public int show_bottom_button;
    /**
     * Read from show_trans rather than from the field's own name.
     */
    @SerializedName("show_trans")
    public int show_play_tran_style;
    public int tyzj;
    public int vip_introduce_style;
    public int word_split;
    public int xhtl;
    public int xsfxyd;
    public int xsyb;
    public int xxyd;
    public int xxzdxsxq;
    public int xxzspt;
    public int ydpx;
    public int zmdjyd;

}
