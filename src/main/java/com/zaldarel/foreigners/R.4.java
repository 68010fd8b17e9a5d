package com.zaldarel.foreigners;

// This file holds part of the generated resource-ID class R: the nested
// resource classes (mipmap, raw, string, style, styleable and xml) with their integer
// resource IDs and the int arrays of styleable attribute IDs.
public final class R {
  public static final class mipmap {
    public static final int test_bg_content=0x7f0e048c;

    public static final int test_blurry_bg=0x7f0e048d;

    public static final int test_complete_hand=0x7f0e048e;

    public static final int test_detail_star_default=0x7f0e048f;

    public static final int test_detail_star_highlight=0x7f0e0490;

    public static final int test_fail=0x7f0e0491;

    public static final int test_icon=0x7f0e0492;

    public static final int test_listener=0x7f0e0493;

    public static final int test_listener_press=0x7f0e0494;

    public static final int test_pass=0x7f0e0495;

    public static final int test_pass_1=0x7f0e0496;

    public static final int test_pass_2=0x7f0e0497;

    public static final int test_pass_3=0x7f0e0498;

    public static final int test_pass_4=0x7f0e0499;

    public static final int test_pass_5=0x7f0e049a;

    public static final int test_pass_bg_light_1=0x7f0e049b;

    public static final int test_pass_bg_light_2=0x7f0e049c;

    public static final int test_pass_item_tight=0x7f0e049d;

    public static final int test_perfect=0x7f0e049e;

    public static final int test_progress_bg=0x7f0e049f;

    public static final int test_progress_bg_old=0x7f0e04a0;

    public static final int test_progress_layout_bg=0x7f0e04a1;

    public static final int test_progress_light=0x7f0e04a2;

    public static final int test_progress_pro=0x7f0e04a3;

    public static final int test_progress_pro_old=0x7f0e04a4;

    public static final int test_progress_second_pro=0x7f0e04a5;

    public static final int test_score_bg=0x7f0e04a6;

    public static final int test_share=0x7f0e04a7;

    public static final int test_share_press=0x7f0e04a8;

    public static final int test_share_selected=0x7f0e04a9;

    public static final int test_spell=0x7f0e04aa;

    public static final int test_spell_press=0x7f0e04ab;

    public static final int test_start=0x7f0e04ac;

    public static final int test_start_bg_left=0x7f0e04ad;

    public static final int test_start_press=0x7f0e04ae;

    public static final int test_target_anim_star_1=0x7f0e04af;

    public static final int test_total_time_bg=0x7f0e04b0;

    public static final int tip_bg=0x7f0e04b1;

    public static final int tip_selected=0x7f0e04b2;

    public static final int title_back=0x7f0e04b3;

    public static final int title_back_black=0x7f0e04b4;

    public static final int title_back_black_press=0x7f0e04b5;

    public static final int title_back_new=0x7f0e04b6;

    public static final int title_back_new_press=0x7f0e04b7;

    public static final int title_back_press=0x7f0e04b8;

    public static final int title_close=0x7f0e04b9;

    public static final int triangle_left=0x7f0e04ba;

    public static final int trophy=0x7f0e04bb;

    public static final int trumpet_1=0x7f0e04bc;

    public static final int trumpet_2=0x7f0e04bd;

    public static final int trumpet_3=0x7f0e04be;

    public static final int try_again=0x7f0e04bf;

    public static final int try_play=0x7f0e04c0;

    public static final int try_play_press=0x7f0e04c1;

    public static final int unit_chapter_num_bg=0x7f0e04c2;

    public static final int unit_chapter_num_bg_sel=0x7f0e04c3;

    public static final int unit_lock=0x7f0e04c4;

    public static final int unlock_line=0x7f0e04c5;

    public static final int unlock_line_light=0x7f0e04c6;

    public static final int update_dialog_top=0x7f0e04c7;

    public static final int user_header_default=0x7f0e04c8;

    public static final int user_vip=0x7f0e04c9;

    public static final int video_browse_no_data=0x7f0e04ca;

    public static final int video_detail=0x7f0e04cb;

    public static final int video_loading=0x7f0e04cc;

    public static final int video_mark=0x7f0e04cd;

    public static final int video_mark_press=0x7f0e04ce;

    public static final int video_play=0x7f0e04cf;

    public static final int video_play_bottom=0x7f0e04d0;

    public static final int video_play_mid=0x7f0e04d1;

    public static final int video_play_small=0x7f0e04d2;

    public static final int video_seen=0x7f0e04d3;

    public static final int video_seen_no_data=0x7f0e04d4;

    public static final int video_seen_press=0x7f0e04d5;

    public static final int video_share=0x7f0e04d6;

    public static final int video_share_press=0x7f0e04d7;

    public static final int video_speed=0x7f0e04d8;

    public static final int video_speed_item=0x7f0e04d9;

    public static final int video_speed_item_selected=0x7f0e04da;

    public static final int video_speed_press=0x7f0e04db;

    public static final int vip_1=0x7f0e04dc;

    public static final int vip_2=0x7f0e04dd;

    public static final int vip_3=0x7f0e04de;

    public static final int vip_4=0x7f0e04df;

    public static final int vip_card_bg=0x7f0e04e0;

    public static final int vip_exchange_banner=0x7f0e04e1;

    public static final int vip_icon=0x7f0e04e2;

    public static final int vip_icon_activited=0x7f0e04e3;

    public static final int vip_icon_activited_big=0x7f0e04e4;

    public static final int vip_icon_default=0x7f0e04e5;

    public static final int vip_icon_small=0x7f0e04e6;

    public static final int vip_icon_small_activited=0x7f0e04e7;

    public static final int vip_icon_small_default=0x7f0e04e8;

    public static final int vip_icon_small_small_activited=0x7f0e04e9;

    public static final int vip_icon_small_small_default=0x7f0e04ea;

    public static final int vip_level_bg=0x7f0e04eb;

    public static final int vip_level_card_bg=0x7f0e04ec;

    public static final int vip_list_item_hot=0x7f0e04ed;

    public static final int vip_list_item_king=0x7f0e04ee;

    public static final int vip_list_item_normal=0x7f0e04ef;

    public static final int vip_list_item_select=0x7f0e04f0;

    public static final int vip_list_item_select_right=0x7f0e04f1;

    public static final int vip_list_item_summer=0x7f0e04f2;

    public static final int vip_list_title=0x7f0e04f3;

    public static final int vip_list_title_content_1=0x7f0e04f4;

    public static final int vip_list_title_content_2=0x7f0e04f5;

    public static final int vip_list_title_content_3=0x7f0e04f6;

    public static final int vip_list_title_content_4=0x7f0e04f7;

    public static final int vip_prerogative_1=0x7f0e04f8;

    public static final int vip_prerogative_3=0x7f0e04f9;

    public static final int vip_product_bg_1=0x7f0e04fa;

    public static final int vip_product_bg_2=0x7f0e04fb;

    public static final int vip_product_hot=0x7f0e04fc;

    public static final int vip_product_tip_bg_2=0x7f0e04fd;

    public static final int vip_renew_right=0x7f0e04fe;

    public static final int vip_renew_right_press=0x7f0e04ff;

    public static final int vip_right_icon=0x7f0e0500;

    public static final int vip_task_lock=0x7f0e0501;

    public static final int vip_task_title=0x7f0e0502;

    public static final int vip_type_0=0x7f0e0503;

    public static final int vip_type_1=0x7f0e0504;

    public static final int vip_type_2=0x7f0e0505;

    public static final int vocab_item_normal=0x7f0e0506;

    public static final int vocab_item_selected=0x7f0e0507;

    public static final int vocab_list_no_data=0x7f0e0508;

    public static final int vocabulary_add_10=0x7f0e0509;

    public static final int vocabulary_add_10_press=0x7f0e050a;

    public static final int vocabulary_add_20=0x7f0e050b;

    public static final int vocabulary_add_20_press=0x7f0e050c;

    public static final int vocabulary_add_50=0x7f0e050d;

    public static final int vocabulary_add_50_press=0x7f0e050e;

    public static final int vocabulary_add_bg=0x7f0e050f;

    public static final int vocabulary_add_bg_press=0x7f0e0510;

    public static final int vocabulary_bottom_bg=0x7f0e0511;

    public static final int vocabulary_danmu_close=0x7f0e0512;

    public static final int vocabulary_danmu_close_press=0x7f0e0513;

    public static final int vocabulary_danmu_open=0x7f0e0514;

    public static final int vocabulary_danmu_open_press=0x7f0e0515;

    public static final int vocabulary_listener=0x7f0e0516;

    public static final int vocabulary_listener_press=0x7f0e0517;

    public static final int vocabulary_mix=0x7f0e0518;

    public static final int vocabulary_mix_press=0x7f0e0519;

    public static final int vocabulary_reading=0x7f0e051a;

    public static final int vocabulary_reading_press=0x7f0e051b;

    public static final int vocabulary_spell=0x7f0e051c;

    public static final int vocabulary_spell_press=0x7f0e051d;

    public static final int watch_1=0x7f0e051e;

    public static final int watch_2=0x7f0e051f;

    public static final int watch_3=0x7f0e0520;

    public static final int watch_countdown_bg=0x7f0e0521;

    public static final int wechat_calss_icon=0x7f0e0522;

    public static final int wechat_class_join=0x7f0e0523;

    public static final int wechat_remind=0x7f0e0524;

    public static final int white_right_arrow=0x7f0e0525;

    public static final int white_right_arrow_press=0x7f0e0526;

    public static final int whrite_diivider=0x7f0e0527;

    public static final int whrite_linght_bg=0x7f0e0528;

    public static final int widget_exercise_icon=0x7f0e0529;

    public static final int widget_learn_icon=0x7f0e052a;

    public static final int widget_listen_icon=0x7f0e052b;

    public static final int widget_search_icon=0x7f0e052c;

    public static final int widget_share_icon=0x7f0e052d;

    public static final int widget_vocab_icon=0x7f0e052e;

    public static final int william=0x7f0e052f;

    public static final int william_big_half=0x7f0e0530;

    public static final int william_circle=0x7f0e0531;

    public static final int william_half=0x7f0e0532;

    public static final int william_header=0x7f0e0533;

    public static final int william_header_big=0x7f0e0534;

    public static final int william_header_circle=0x7f0e0535;

    public static final int william_thumb=0x7f0e0536;

    public static final int word_detail_mouth=0x7f0e0537;

    public static final int word_detail_mouth_press=0x7f0e0538;

    public static final int word_detail_reading=0x7f0e0539;

    public static final int word_detail_reading_press=0x7f0e053a;

    public static final int word_detail_share_normal=0x7f0e053b;

    public static final int word_detail_share_press=0x7f0e053c;

    public static final int word_detail_spell=0x7f0e053d;

    public static final int word_detail_spell_press=0x7f0e053e;

    public static final int word_detail_vocab_normal=0x7f0e053f;

    public static final int word_detail_vocab_selected=0x7f0e0540;

    public static final int word_info_etyma=0x7f0e0541;

    public static final int word_info_word=0x7f0e0542;

    public static final int word_input_bg=0x7f0e0543;

    public static final int word_list_revoke=0x7f0e0544;

    public static final int word_list_revoke_press=0x7f0e0545;

    public static final int word_mouth_normal=0x7f0e0546;

    public static final int word_mouth_press=0x7f0e0547;

    public static final int word_reading_normal=0x7f0e0548;

    public static final int word_reading_press=0x7f0e0549;

    public static final int word_sentence_bg=0x7f0e054a;

    public static final int word_sort_bg=0x7f0e054b;

    public static final int xiao_qiao=0x7f0e054c;

    public static final int yara=0x7f0e054d;

    public static final int yara_big_half=0x7f0e054e;

    public static final int yara_circle=0x7f0e054f;

    public static final int yara_half=0x7f0e0550;

    public static final int yara_header=0x7f0e0551;

    public static final int yara_header_big=0x7f0e0552;

    public static final int yara_header_circle=0x7f0e0553;

    public static final int yara_thumb=0x7f0e0554;

    public static final int yellow_ball_bg=0x7f0e0555;

    public static final int yellow_btn_disable=0x7f0e0556;

    public static final int yellow_btn_normal=0x7f0e0557;

    public static final int yellow_btn_press=0x7f0e0558;

    public static final int yellow_btn_small_normal=0x7f0e0559;

    public static final int yellow_btn_small_press=0x7f0e055a;

    public static final int yellow_divider=0x7f0e055b;

    private mipmap() {
    }
  }

  public static final class raw {
    public static final int amazing=0x7f0f0000;

    public static final int anim_test_start=0x7f0f0001;

    public static final int answer_correct=0x7f0f0002;

    public static final int answer_wrong=0x7f0f0003;

    public static final int awesome=0x7f0f0004;

    public static final int bomb_explode=0x7f0f0005;

    public static final int bottom_tab_click=0x7f0f0006;

    public static final int chapter_progress_increase=0x7f0f0007;

    public static final int chapter_status=0x7f0f0008;

    public static final int cheer=0x7f0f0009;

    public static final int credits_1=0x7f0f000a;

    public static final int credits_2=0x7f0f000b;

    public static final int credits_3=0x7f0f000c;

    public static final int ding_ling=0x7f0f000d;

    public static final int dominating=0x7f0f000e;

    public static final int double_kill=0x7f0f000f;

    public static final int drop_bomb=0x7f0f0010;

    public static final int eb_group_complete=0x7f0f0011;

    public static final int ebbinghaus_complete=0x7f0f0012;

    public static final int etyma=0x7f0f0013;

    public static final int first_blood=0x7f0f0014;

    public static final int float_ribbon=0x7f0f0015;

    public static final int get_right=0x7f0f0016;

    public static final int godlike=0x7f0f0017;

    public static final int gold=0x7f0f0018;

    public static final int good=0x7f0f0019;

    public static final int holy_call=0x7f0f001a;

    public static final int holy_cups=0x7f0f001b;

    public static final int increase_num=0x7f0f001c;

    public static final int keyboard_1=0x7f0f001d;

    public static final int keyboard_2=0x7f0f001e;

    public static final int keyboard_3=0x7f0f001f;

    public static final int keyboard_4=0x7f0f0020;

    public static final int keyboard_5=0x7f0f0021;

    public static final int keyboard_6=0x7f0f0022;

    public static final int keyboard_7=0x7f0f0023;

    public static final int keyboard_8=0x7f0f0024;

    public static final int keyboard_9=0x7f0f0025;

    public static final int killing_spree=0x7f0f0026;

    public static final int learn_word_in=0x7f0f0027;

    public static final int letter_click=0x7f0f0028;

    public static final int letter_delete=0x7f0f0029;

    public static final int mega_kill=0x7f0f002a;

    public static final int misson_complete=0x7f0f002b;

    public static final int monster_kill=0x7f0f002c;

    public static final int not_remember=0x7f0f002d;

    public static final int open_treasure_box=0x7f0f002e;

    public static final int perfect=0x7f0f002f;

    public static final int plane=0x7f0f0030;

    public static final int practice_complete=0x7f0f0031;

    public static final int practice_error=0x7f0f0032;

    public static final int practice_right=0x7f0f0033;

    public static final int qr_pay_help=0x7f0f0034;

    public static final int recover_hp=0x7f0f0035;

    public static final int regret=0x7f0f0036;

    public static final int remember=0x7f0f0037;

    public static final int reminded=0x7f0f0038;

    public static final int star_twinkle=0x7f0f0039;

    public static final int test_complete=0x7f0f003a;

    public static final int try_again=0x7f0f003b;

    public static final int unstoppable=0x7f0f003c;

    public static final int update_rank_num=0x7f0f003d;

    public static final int wicked_sick=0x7f0f003e;

    private raw() {
    }
  }

  public static final class string {
    public static final int app_name=0x7f100028;

    public static final int close_account_content=0x7f10002e;

    public static final int common_help_feedback=0x7f10002f;

    public static final int common_problem=0x7f100030;

    public static final int ebbinghaus_content=0x7f100033;

    public static final int ebbinghaus_review_title=0x7f100034;

    public static final int exercise_category_1=0x7f100035;

    public static final int exercise_category_2=0x7f100036;

    public static final int exercise_category_3=0x7f100037;

    public static final int exercise_category_5=0x7f100038;

    public static final int exercise_category_6=0x7f100039;

    public static final int give_name_anim_tip=0x7f10005d;

    public static final int give_name_tip=0x7f10005e;

    public static final int introduce_video_content=0x7f100082;

    public static final int introduce_video_desc=0x7f100083;

    public static final int introduce_video_title=0x7f100084;

    public static final int invite_comment_button=0x7f100085;

    public static final int invite_comment_tips=0x7f100086;

    public static final int invite_friend_content=0x7f100087;

    public static final int invite_friend_rule=0x7f100088;

    public static final int lifelong_vip_introduce=0x7f10008a;

    public static final int login_wechat=0x7f10008d;

    public static final int main_bottom_home=0x7f10008e;

    public static final int main_bottom_mine=0x7f10008f;

    public static final int main_bottom_read=0x7f100090;

    public static final int main_bottom_search=0x7f100091;

    public static final int main_bottom_video=0x7f100092;

    public static final int more_about=0x7f100094;

    public static final int more_current_version=0x7f100095;

    public static final int more_title=0x7f100096;

    public static final int order_pay_coufirm_payment=0x7f10009b;

    public static final int other_pay_introduce=0x7f10009c;

    public static final int privilege_content_1=0x7f1000a2;

    public static final int privilege_content_2=0x7f1000a3;

    public static final int privilege_content_3=0x7f1000a4;

    public static final int privilege_content_4=0x7f1000a5;

    public static final int privilege_content_5=0x7f1000a6;

    public static final int privilege_content_6=0x7f1000a7;

    public static final int privilege_content_7=0x7f1000a8;

    public static final int privilege_content_8=0x7f1000a9;

    public static final int privilege_introduce_1=0x7f1000aa;

    public static final int privilege_introduce_2=0x7f1000ab;

    public static final int privilege_introduce_3=0x7f1000ac;

    public static final int privilege_introduce_4=0x7f1000ad;

    public static final int privilege_introduce_5=0x7f1000ae;

    public static final int privilege_introduce_6=0x7f1000af;

    public static final int privilege_introduce_7=0x7f1000b0;

    public static final int privilege_introduce_8=0x7f1000b1;

    public static final int profile_badge=0x7f1000b2;

    public static final int profile_contact_us=0x7f1000b3;

    public static final int profile_feedback=0x7f1000b4;

    public static final int profile_invite_code=0x7f1000b5;

    public static final int profile_remind=0x7f1000b6;

    public static final int profile_vocab=0x7f1000b7;

    public static final int profile_wechat_class=0x7f1000b8;

    public static final int profile_widget=0x7f1000b9;

    public static final int remind_close_time_content=0x7f1000ba;

    public static final int remind_time_content=0x7f1000bb;

    public static final int share_cancel=0x7f1000be;

    public static final int share_copy_sentence=0x7f1000bf;

    public static final int share_feedback=0x7f1000c0;

    public static final int share_link=0x7f1000c1;

    public static final int share_moments=0x7f1000c2;

    public static final int share_qq=0x7f1000c3;

    public static final int share_qzone=0x7f1000c4;

    public static final int share_save=0x7f1000c5;

    public static final int share_title=0x7f1000c6;

    public static final int share_wechat=0x7f1000c7;

    public static final int subscribe_dialog_content=0x7f1000c9;

    private string() {
    }
  }

  public static final class style {
    public static final int ActivityHorizontalAnimation=0x7f110000;

    /**  Application theme.
     */
    public static final int AppTheme=0x7f110008;

    public static final int BuyVipPopUpBottomAnimation=0x7f1100c7;

    public static final int CustomBottomSheetDialogTheme=0x7f1100cb;

    public static final int PopUpBottomAnimation=0x7f1100f0;

    public static final int PopUpTopAnimation=0x7f1100f1;

    public static final int common_dialog_style=0x7f110225;

    public static final int date_picker_dialog=0x7f110226;

    public static final int loading_dialog=0x7f110228;

    public static final int profile_item_text_style=0x7f11022a;

    public static final int review_select_item_text_style=0x7f11022c;

    public static final int review_select_item_text_style_new=0x7f11022d;

    public static final int search_dialog_style=0x7f11022e;

    public static final int share_dialog_style=0x7f11022f;

    public static final int splash_theme=0x7f110230;

    public static final int supperzzle_item_text_style=0x7f110231;

    public static final int test_select_item_text_style=0x7f110232;

    public static final int translucent_animation_theme=0x7f110233;

    public static final int translucent_theme=0x7f110234;

    public static final int transparent_dialog_style=0x7f110235;

    private style() {
    }
  }

  public static final class styleable {
    public static final int AttachButton_customIsAttach = 0;

    public static final int AttachButton_customIsDrag = 1;

    public static final int CircularProgressView_backColor = 0;

    public static final int CircularProgressView_backWidth = 1;

    public static final int CircularProgressView_progColor = 2;

    public static final int CircularProgressView_progFirstColor = 3;

    public static final int CircularProgressView_progStartColor = 4;

    public static final int CircularProgressView_progWidth = 5;

    public static final int CircularProgressView_progress = 6;

    public static final int LearnSelectAnswerView_lsvPaddingRight = 0;

    public static final int LightingAnimationView_la_colors = 0;

    public static final int LightingAnimationView_la_delay = 1;

    public static final int LightingAnimationView_la_duration = 2;

    public static final int LightingAnimationView_la_k = 3;

    public static final int LightingAnimationView_la_play_mode = 4;

    public static final int LightingAnimationView_la_positions = 5;

    public static final int LightingAnimationView_la_radius = 6;

    public static final int LightingAnimationView_la_repeat = 7;

    public static final int LightingAnimationView_la_w = 8;

    public static final int NumberRunningTextView_duration = 0;

    public static final int NumberRunningTextView_minMoney = 1;

    public static final int NumberRunningTextView_minNum = 2;

    public static final int NumberRunningTextView_runWhenChange = 3;

    public static final int NumberRunningTextView_textType = 4;

    public static final int NumberRunningTextView_useCommaFormat = 5;

    public static final int StatusBarHeightView_use_type = 0;

    public static final int StrokeGradientTextView_content_color = 0;

    public static final int StrokeGradientTextView_content_end_color = 1;

    public static final int StrokeGradientTextView_content_font = 2;

    public static final int StrokeGradientTextView_content_font_style = 3;

    public static final int StrokeGradientTextView_content_gradient_color = 4;

    public static final int StrokeGradientTextView_content_size = 5;

    public static final int StrokeGradientTextView_content_start_color = 6;

    public static final int StrokeGradientTextView_content_str = 7;

    public static final int StrokeGradientTextView_shadow_color = 8;

    public static final int StrokeGradientTextView_shadow_dx = 9;

    public static final int StrokeGradientTextView_shadow_dy = 10;

    public static final int StrokeGradientTextView_shadow_radius = 11;

    public static final int StrokeGradientTextView_stroke_color = 12;

    public static final int StrokeGradientTextView_stroke_width = 13;

    public static final int WaveLineView_wlvBackgroundColor = 0;

    public static final int WaveLineView_wlvFineLineWidth = 1;

    public static final int WaveLineView_wlvLineColor = 2;

    public static final int WaveLineView_wlvMoveSpeed = 3;

    public static final int WaveLineView_wlvSamplingSize = 4;

    public static final int WaveLineView_wlvSensibility = 5;

    public static final int WaveLineView_wlvThickLineWidth = 6;

    public static final int card_bottomMarginTop = 0;

    public static final int card_itemMarginTop = 1;

    public static final int card_widthHeightRate = 2;

    public static final int card_yOffsetStep = 3;

    public static final int voiceView_fineness = 0;

    public static final int voiceView_lineSpeed = 1;

    public static final int voiceView_maxVolume = 2;

    public static final int voiceView_middleLine = 3;

    public static final int voiceView_middleLineHeight = 4;

    public static final int voiceView_rectInitHeight = 5;

    public static final int voiceView_rectMoveDirection = 6;

    public static final int voiceView_rectSpace = 7;

    public static final int voiceView_rectWidth = 8;

    public static final int voiceView_sensibility = 9;

    public static final int voiceView_viewMode = 10;

    public static final int voiceView_voiceLine = 11;

    public static final int[] attrIdsTwo = {
      0x7f0400c5, 0x7f0400c6
    };

    public static final int[] attrIdsSeven = {
      0x7f040037, 0x7f040038, 0x7f0401e0, 0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0401e4
    };

    public static final int[] attrIdsOne = {
      0x7f0401a3
    };

    public static final int[] attrIdsNine = {
      0x7f040149, 0x7f04014a, 0x7f04014b, 0x7f04014c, 0x7f04014d, 0x7f04014e, 0x7f04014f,
      0x7f040150, 0x7f040151
    };

    public static final int[] attrIdsSix = {
      0x7f0400df, 0x7f0401b4, 0x7f0401b5, 0x7f0401fb, 0x7f04027f, 0x7f0402aa
    };

    public static final int[] attrIdsSingle = {
      0x7f0402ae
    };

    public static final int[] attrIdsFourteen = {
      0x7f0400b1, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6, 0x7f0400b7,
      0x7f0400b8, 0x7f040213, 0x7f040214, 0x7f040215, 0x7f040216, 0x7f040238, 0x7f040239
    };

    public static final int[] attrIdsSevenAlt = {
      0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca
    };

    public static final int[] attrIdsFour = {
      0x7f04004b, 0x7f040140, 0x7f0402b9, 0x7f0402cb
    };

    public static final int[] attrIdsTwelve = {
      0x7f040102, 0x7f040195, 0x7f0401ab, 0x7f0401b2, 0x7f0401b3, 0x7f0401ee, 0x7f0401ef, 0x7f0401f0,
      0x7f0401f1, 0x7f040212, 0x7f0402b0, 0x7f0402b2
    };

    private styleable() {
    }
  }

  public static final class xml {
    public static final int bd_file_paths=0x7f130000;

    public static final int file_paths=0x7f130001;

    public static final int gdt_file_path=0x7f130002;

    public static final int pangle_file_paths=0x7f130003;

    public static final int search_widget=0x7f130004;

    public static final int search_widget_2=0x7f130005;

    public static final int search_widget_3=0x7f130006;

    private xml() {
    }
  }
}
