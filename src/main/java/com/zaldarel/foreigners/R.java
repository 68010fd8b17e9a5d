package com.zaldarel.foreigners;

/**
 * Holds the application's resource ID constants.
 */
public final class R {
    public static final class drawable {
        public static final int add_gem_selector = 2131230810;
        public static final int add_widget_btn_bg = 2131230811;
        public static final int add_widget_btn_text_selector = 2131230812;
        public static final int ali_btn_bg_selector = 2131230813;
        public static final int all_course_bg_selector = 2131230814;
        public static final int all_course_left_selector = 2131230815;
        public static final int all_course_text_selector = 2131230816;
        public static final int answer_select_item_bg_selector = 2131230817;
        public static final int answer_video_mask_selector = 2131230818;
        public static final int apply_bg_selector = 2131230819;
        public static final int assist_video_detail_bg_selector = 2131230820;
        public static final int audio_bg = 2131230821;
        public static final int audio_notification_close_selector = 2131230822;
        public static final int audio_notification_next_selector = 2131230823;
        public static final int audio_notification_previous_selector = 2131230824;
        public static final int audio_play_animation = 2131230825;
        public static final int audio_play_animation_new = 2131230826;
        public static final int audio_play_animation_old = 2131230827;
        public static final int audio_play_slow_animation = 2131230828;
        public static final int audition_action_error_selector = 2131230829;
        public static final int audition_action_item_bg_selector = 2131230830;
        public static final int audition_action_right_selector = 2131230831;
        public static final int auto_renew_text_selector = 2131230844;
        public static final int badge_btn_bg_selector = 2131230847;
        public static final int badge_dialog_bg = 2131230848;
        public static final int badge_footer_bg = 2131230849;
        public static final int badge_header_bg = 2131230850;
        public static final int badge_share_bottom_bg = 2131230851;
        public static final int blue_progressbar_bg = 2131230942;
        public static final int blue_progressbar_drawable = 2131230943;
        public static final int blue_progressbar_progress = 2131230944;
        public static final int blue_progressbar_second_progress = 2131230945;
        public static final int bottom_dialog_bg = 2131230946;
        public static final int bottom_mask = 2131230947;
        public static final int box_bg = 2131230948;
        public static final int btn_selector = 2131230949;
        public static final int btn_switch_selector = 2131230950;
        public static final int button_bg = 2131230951;
        public static final int button_mask = 2131230952;
        public static final int button_white_text_selector = 2131230953;
        public static final int buy_en_dialog_bottom_bg = 2131230954;
        public static final int buy_en_dialog_button_selector = 2131230955;
        public static final int buy_en_video_dialog_bg = 2131230956;
        public static final int buy_vip_bottom_promote_bg = 2131230957;
        public static final int buy_vip_btn_bg_selector = 2131230958;
        public static final int buy_vip_goods_item_bg_selector = 2131230959;
        public static final int calendar_item_bg = 2131230960;
        public static final int calendar_previous_selector = 2131230961;
        public static final int cancel_bg_selector = 2131230962;
        public static final int cancel_vocab_selector = 2131230963;
        public static final int search_course_bg=0x7f0802d5;
        public static final int search_course_bg_selector=0x7f0802d6;
        public static final int search_course_edit_clear_selector=0x7f0802d7;
        public static final int search_history_delete_selector=0x7f0802d8;
        public static final int search_item_bg_selector=0x7f0802d9;
        public static final int search_layout_bg_selector=0x7f0802da;
        public static final int search_result_dialog_bg=0x7f0802db;
        public static final int search_widget_bg=0x7f0802dc;
        public static final int search_widget_search_bg=0x7f0802dd;
        public static final int search_word_list_divider=0x7f0802de;
        public static final int section_bg_light_progress_drawable=0x7f0802df;
        public static final int section_item_bg_selector=0x7f0802e0;
        public static final int select_cancel_selector=0x7f0802e1;
        public static final int select_item_tip_selector=0x7f0802e2;
        public static final int select_letter_item_bg_selector=0x7f0802e3;
        public static final int sentence_video_bg=0x7f0802e4;
        public static final int sentence_video_top_mask=0x7f0802e5;
        public static final int set_english_name_selector=0x7f0802e6;
        public static final int setting_home_selector=0x7f0802e7;
        public static final int setting_video_am_selector=0x7f0802e8;
        public static final int setting_video_en_selector=0x7f0802e9;
        public static final int share_moments_selector=0x7f0802ea;
        public static final int share_qq_selector=0x7f0802eb;
        public static final int share_qzone_selector=0x7f0802ec;
        public static final int share_wechat_selector=0x7f0802ed;
        public static final int shortcut_notification_learn_selector=0x7f0802ee;
        public static final int shortcut_notification_search_selector=0x7f0802ef;
        public static final int show_image_selector=0x7f0802f0;
        public static final int show_word_bg_selector=0x7f0802f1;
        public static final int sign_in_close_selector=0x7f0802f2;
        public static final int sign_in_double_selector=0x7f0802f3;
        public static final int sign_in_get_selector=0x7f0802f4;
        public static final int sign_in_item_bg=0x7f0802f5;
        public static final int sign_in_item_complete_bg=0x7f0802f6;
        public static final int sign_in_item_progress_drawable=0x7f0802f7;
        public static final int sign_in_title_text_bg_selector=0x7f0802f8;
        public static final int sign_in_title_text_selector=0x7f0802f9;
        public static final int simple_etyma_bg=0x7f0802fa;
        public static final int simple_translate_audio_animation=0x7f0802fb;
        public static final int simpleness_promote_bg=0x7f0802fc;
        public static final int skip_question_selector=0x7f0802fd;
        public static final int special_audition_select_word_selector=0x7f0802fe;
        public static final int special_exercise_item_bg_selector=0x7f0802ff;
        public static final int special_exercise_selector=0x7f080300;
        public static final int special_exercise_title_icon=0x7f080301;
        public static final int special_explain_select_word_selector=0x7f080302;
        public static final int special_listener_spell_selector=0x7f080303;
        public static final int special_listening_selector=0x7f080304;
        public static final int special_mix_selector=0x7f080305;
        public static final int special_pronounce_selector=0x7f080306;
        public static final int special_result_bg_selector=0x7f080307;
        public static final int special_word_select_explain_selector=0x7f080308;
        public static final int special_word_spell_selector=0x7f080309;
        public static final int splash_bg=0x7f08030a;
        public static final int split_indicator_bg=0x7f08030b;
        public static final int spoken_item_bg=0x7f08030c;
        public static final int start_point_bg=0x7f08030d;
        public static final int start_preload_progress_drawable=0x7f08030e;
        public static final int study_complete_info_bg=0x7f08030f;
        public static final int study_complete_item_bottom_bg=0x7f080310;
        public static final int study_complete_item_top_bg=0x7f080311;
        public static final int study_record_item_bg_finish=0x7f080312;
        public static final int study_record_item_bg_nomal=0x7f080313;
        public static final int study_record_item_bg_normal_today=0x7f080314;
        public static final int study_record_item_bg_unfinish=0x7f080315;
        public static final int study_setting_bg=0x7f080316;
        public static final int subscribe_dialog_bg=0x7f080317;
        public static final int subscribe_dialog_btn_bg=0x7f080318;
        public static final int supperzzle_item_bg=0x7f080319;
        public static final int supperzzle_item_bg_new=0x7f08031a;
        public static final int supperzzle_item_error_bg=0x7f08031b;
        public static final int supperzzle_item_right_bg=0x7f08031c;
        public static final int supperzzle_item_text_color=0x7f08031d;
        public static final int supperzzle_item_text_second_color=0x7f08031e;
        public static final int switch_content_bg_selector=0x7f08031f;
        public static final int switch_content_text_selector=0x7f080320;
        public static final int switch_ios_thumb=0x7f080321;
        public static final int switch_ios_thumb_big=0x7f080322;
        public static final int switch_ios_track_off=0x7f080323;
        public static final int switch_ios_track_off_big=0x7f080324;
        public static final int switch_ios_track_on=0x7f080325;
        public static final int switch_ios_track_on_big=0x7f080326;
        public static final int switch_ios_track_selector=0x7f080327;
        public static final int switch_ios_track_selector_big=0x7f080328;
        public static final int switch_track_selector=0x7f080329;
        public static final int synonym_card_assist_bg=0x7f08032a;
        public static final int synonym_card_bg=0x7f08032b;
        public static final int synonym_card_title_bg=0x7f08032c;
        public static final int synonym_card_video_bg=0x7f08032d;
        public static final int synonym_learn_complete_selector=0x7f08032e;
        public static final int synonym_learn_selector=0x7f08032f;
        public static final int synonym_lock_selector=0x7f080330;
        public static final int synonym_test_selector=0x7f080331;
        public static final int synonym_top_mask=0x7f080332;
        public static final int task_complete_bg=0x7f080333;
        public static final int task_content_bg=0x7f080334;
        public static final int task_item_bg=0x7f080335;
        public static final int task_lock_bg=0x7f080336;
        public static final int task_progress_bar_drawable=0x7f080337;
        public static final int task_progress_drawable=0x7f080338;
        public static final int task_start_selector=0x7f080339;
        public static final int task_tag_bg=0x7f08033a;
        public static final int task_tag_select_bg=0x7f08033b;
        public static final int task_tip_bg=0x7f08033c;
        public static final int test_dialog_bg=0x7f08033d;
        public static final int test_item_text_selector=0x7f08033e;
        public static final int test_listener_selector=0x7f08033f;
        public static final int test_pass_item_icon_bg=0x7f080340;
        public static final int test_pass_light_1_drawable=0x7f080341;
        public static final int test_pass_light_2_drawable=0x7f080342;
        public static final int test_select_item_bg_selector=0x7f080343;
        public static final int test_select_item_content_selector=0x7f080344;
        public static final int test_share_selector=0x7f080345;
        public static final int test_spell_selector=0x7f080346;
        public static final int test_start_selector=0x7f080347;
        public static final int tip_select_bg=0x7f080348;
        public static final int title_back_new_selector=0x7f080349;
        public static final int title_back_selector=0x7f08034a;
        public static final int title_back_selector_black=0x7f08034b;
        public static final int title_back_selector_black_new=0x7f08034c;
        public static final int title_center_text_selector=0x7f08034d;
        public static final int title_close_selector_black_new=0x7f08034e;
        public static final int title_plan_bg=0x7f08034f;
        public static final int top_projection_bg=0x7f080352;
        public static final int translate_bg=0x7f080353;
        public static final int translation_bg=0x7f080354;
        public static final int trumpet_black_animation=0x7f080355;
        public static final int trumpet_light_animation=0x7f080356;
        public static final int trumpet_play_animation=0x7f080357;
        public static final int try_play_selector=0x7f080358;
        public static final int under_line_text_bg=0x7f080408;
        public static final int unit_chapter_num_bg_selector=0x7f080409;
        public static final int unit_chapter_num_text_selector=0x7f08040a;
        public static final int unit_divider_bg=0x7f08040b;
        public static final int unit_item_bg_selector=0x7f08040c;
        public static final int unit_item_text_selector=0x7f08040d;
        public static final int unlock_tip_bg=0x7f08040f;
        public static final int update_dialog_bottom_bg=0x7f080410;
        public static final int update_start_bg_selector=0x7f080411;
        public static final int user_profile_level_bg=0x7f080418;
        public static final int user_study_info_item_bg=0x7f080419;
        public static final int verification_code_bg=0x7f08041a;
        public static final int vertical_line_bg=0x7f08041b;
        public static final int video_bottom_bg_selector=0x7f08041e;
        public static final int video_bottom_mask=0x7f08041f;
        public static final int video_buy_vip_bottom_bg_selector=0x7f080421;
        public static final int video_container_bg=0x7f080425;
        public static final int video_cover_bottom_mask=0x7f080426;
        public static final int video_desc_bg=0x7f080427;
        public static final int video_loading_progress_bar_drawable=0x7f080431;
        public static final int video_mark_selector=0x7f080432;
        public static final int video_seen_selector=0x7f08043c;
        public static final int video_share_selector=0x7f08043d;
        public static final int video_speed_item_bg_selector=0x7f080440;
        public static final int video_speed_item_selector=0x7f080441;
        public static final int video_speed_selector=0x7f080442;
        public static final int video_top_mask=0x7f080444;
        public static final int video_watched_circular_bg=0x7f080447;
        public static final int view_page_indicator=0x7f080448;
        public static final int view_page_indicator_normal=0x7f080449;
        public static final int view_page_indicator_select=0x7f08044a;
        public static final int vip_goods_introduce_text_selector=0x7f08044b;
        public static final int vip_goods_original_price_text_selector=0x7f08044c;
        public static final int vip_goods_price_text_selector=0x7f08044d;
        public static final int vip_goods_title_text_selector=0x7f08044e;
        public static final int vip_lifelong_bg_selector=0x7f08044f;
        public static final int vip_lifelong_tip_bg=0x7f080450;
        public static final int vip_list_bg=0x7f080451;
        public static final int vip_list_item_selector=0x7f080452;
        public static final int vip_privilege_icon=0x7f080453;
        public static final int vip_product_text_selector=0x7f080454;
        public static final int vip_product_tip_bg=0x7f080455;
        public static final int vip_renew_bg_selector=0x7f080456;
        public static final int vip_renew_right_selector=0x7f080457;
        public static final int vocab_item_selector=0x7f080458;
        public static final int vocabulary_add_10_selector=0x7f080459;
        public static final int vocabulary_add_20_selector=0x7f08045a;
        public static final int vocabulary_add_50_selector=0x7f08045b;
        public static final int vocabulary_add_bg_selector=0x7f08045c;
        public static final int vocabulary_add_text_selector=0x7f08045d;
        public static final int vocabulary_danmu_close_selector=0x7f08045e;
        public static final int vocabulary_danmu_open_selector=0x7f08045f;
        public static final int vocabulary_item_bg_selector=0x7f080460;
        public static final int vocabulary_listener_selector=0x7f080461;
        public static final int vocabulary_mix_selector=0x7f080462;
        public static final int vocabulary_reading_selector=0x7f080463;
        public static final int vocabulary_sort_bg_selector=0x7f080464;
        public static final int vocabulary_spell_selector=0x7f080465;
        public static final int webview_progressbar=0x7f080466;
        public static final int wechat_btn_bg_selector=0x7f080467;
        public static final int wechat_calss_join_bg_selector=0x7f080468;
        public static final int white_divider_bg=0x7f080469;
        public static final int white_right_arrow_selector=0x7f08046a;
        public static final int white_shadow_bg=0x7f08046b;
        public static final int white_shadow_bottom_bg=0x7f08046c;
        public static final int white_shadow_middle_bg=0x7f08046d;
        public static final int white_shadow_top_bg=0x7f08046e;
        public static final int whrite_bottom_mask=0x7f08046f;
        public static final int whrite_light_progress_drawable=0x7f080470;
        public static final int word_detail_continue_bg_selector=0x7f080471;
        public static final int word_detail_mouth_selector=0x7f080472;
        public static final int word_detail_phonetic_bg_selector=0x7f080473;
        public static final int word_detail_reading_selector=0x7f080474;
        public static final int word_detail_share_selector=0x7f080475;
        public static final int word_detail_spell_selector=0x7f080476;
        public static final int word_detail_vocab_selector=0x7f080477;
        public static final int word_indicator_selector=0x7f080478;
        public static final int word_indicator_text_selector=0x7f080479;
        public static final int word_level_des_bg=0x7f08047a;
        public static final int word_level_progress_drawable=0x7f08047b;
        public static final int word_level_progress_drawable_small=0x7f08047c;
        public static final int word_level_progress_drawable_small_new=0x7f08047d;
        public static final int word_list_item_bg_selector=0x7f08047e;
        public static final int word_list_item_bg_selector_second=0x7f08047f;
        public static final int word_list_revoke_selector=0x7f080480;
        public static final int word_list_revoke_text_selector=0x7f080481;
        public static final int word_mouth_selector=0x7f080482;
        public static final int word_reading_selector=0x7f080483;
        public static final int word_sort_text_selector=0x7f080484;
        public static final int yello_line_bg=0x7f080485;
        public static final int yellow_btn_selector=0x7f080486;
        public static final int yellow_btn_small_selector=0x7f080487;

        public static final int complete_dialogue_score_0 = 0x7f080488;
        public static final int complete_dialogue_score_1 = 0x7f080489;
        public static final int complete_dialogue_score_2 = 0x7f08048a;
        public static final int complete_dialogue_score_3 = 0x7f08048b;
        public static final int curriculum_complete_bg = 0x7f08048c;
        public static final int dialogue_right_read_bg = 0x7f08048d;
        public static final int dialogue_right_read_right_bg = 0x7f08048e;
        public static final int dialogue_right_read_wrong_bg = 0x7f08048f;
        public static final int dialogue_score_1 = 0x7f080490;
        public static final int dialogue_score_2 = 0x7f080491;
        public static final int dialogue_score_3 = 0x7f080492;
        public static final int grammar_error_bg_selector = 0x7f080493;
        public static final int grammar_right_bg_selector = 0x7f080494;
        public static final int learn_combine_selector = 0x7f080495;
        public static final int learn_split_selector = 0x7f080496;
        public static final int learn_switch_am_selector = 0x7f080497;
        public static final int learn_switch_en_selector = 0x7f080498;
        public static final int learn_talk_selector = 0x7f080499;
        public static final int learn_write_selector = 0x7f08049a;
        public static final int listener_pause_selector = 0x7f08049b;
        public static final int listener_play_selector = 0x7f08049c;
        public static final int listener_sequence_cycle_selector = 0x7f08049d;
        public static final int listener_sequence_random_selector = 0x7f08049e;
        public static final int listener_sort_asc_selector = 0x7f08049f;
        public static final int listener_sort_desc_selector = 0x7f0804a0;
        public static final int listener_spell_pause_selector = 0x7f0804a1;
        public static final int listener_spell_play_selector = 0x7f0804a2;
        public static final int main_course_exercise_bg_selector = 0x7f0804a3;
        public static final int main_course_learn_bg_selector = 0x7f0804a4;
        public static final int my_record_trumpet_play_animation = 0x7f0804a5;
        public static final int new_blue_btn_selector = 0x7f0804a6;
        public static final int new_blue_small_btn_selector = 0x7f0804a7;
        public static final int new_green_btn_selector = 0x7f0804a8;
        public static final int new_green_small_btn_selector = 0x7f0804a9;
        public static final int next_word_bg = 0x7f0804aa;
        public static final int next_word_last_bg = 0x7f0804ab;
        public static final int play_assist = 0x7f0804ac;
        public static final int practice_action_selector = 0x7f0804ad;
        public static final int practice_action_selector_new = 0x7f0804ae;
        public static final int practice_result_selector = 0x7f0804af;
        public static final int question_choice_bg_selector = 0x7f0804b0;
        public static final int record_trumpet_dark_animation = 0x7f0804b1;
        public static final int record_trumpet_play_animation = 0x7f0804b2;
        public static final int result_error_bg = 0x7f0804b3;
        public static final int result_right_bg = 0x7f0804b4;
        public static final int review_select_item_bg_selector_new = 0x7f0804b5;
        public static final int review_select_item_error_bg_new = 0x7f0804b6;
        public static final int review_select_item_right_bg_new = 0x7f0804b7;
        public static final int word_cache_list_divider = 0x7f0804b8;

        private drawable() {}
    }

    public static final class dimen {
        public static final int divide_line_height = 2131165316;
        public static final int dp_0 = 2131165317;
        public static final int dp_1 = 2131165318;
        public static final int dp_2 = 2131165429;
        public static final int dp_3 = 2131165540;
        public static final int dp_4 = 2131165651;
        public static final int dp_5 = 2131165662;
        public static final int dp_6 = 2131165673;
        public static final int dp_7 = 2131165684;
        public static final int dp_8 = 2131165695;
        public static final int dp_9 = 2131165706;
        public static final int dp_10 = 2131165319;
        public static final int dp_11 = 2131165330;
        public static final int dp_12 = 2131165341;
        public static final int dp_13 = 2131165352;
        public static final int dp_14 = 2131165363;
        public static final int dp_15 = 2131165374;
        public static final int dp_16 = 2131165385;
        public static final int dp_17 = 2131165396;
        public static final int dp_18 = 2131165407;
        public static final int dp_19 = 2131165418;
        public static final int dp_20 = 2131165430;
        public static final int dp_21 = 2131165441;
        public static final int dp_22 = 2131165452;
        public static final int dp_23 = 2131165463;
        public static final int dp_24 = 2131165474;
        public static final int dp_25 = 2131165485;
        public static final int dp_26 = 2131165496;
        public static final int dp_27 = 2131165507;
        public static final int dp_28 = 2131165518;
        public static final int dp_29 = 2131165529;
        public static final int dp_30 = 2131165541;
        public static final int dp_31 = 2131165552;
        public static final int dp_32 = 2131165563;
        public static final int dp_33 = 2131165574;
        public static final int dp_34 = 2131165585;
        public static final int dp_35 = 2131165596;
        public static final int dp_36 = 2131165607;
        public static final int dp_37 = 2131165618;
        public static final int dp_38 = 2131165629;
        public static final int dp_39 = 2131165640;
        public static final int dp_40 = 2131165652;
        public static final int dp_41 = 2131165653;
        public static final int dp_42 = 2131165654;
        public static final int dp_43 = 2131165655;
        public static final int dp_44 = 2131165656;
        public static final int dp_45 = 2131165657;
        public static final int dp_46 = 2131165658;
        public static final int dp_47 = 2131165659;
        public static final int dp_48 = 2131165660;
        public static final int dp_49 = 2131165661;
        public static final int dp_50 = 2131165663;
        public static final int dp_51 = 2131165664;
        public static final int dp_52 = 2131165665;
        public static final int dp_53 = 2131165666;
        public static final int dp_54 = 2131165667;
        public static final int dp_55 = 2131165668;
        public static final int dp_56 = 2131165669;
        public static final int dp_57 = 2131165670;
        public static final int dp_58 = 2131165671;
        public static final int dp_59 = 2131165672;
        public static final int dp_60 = 2131165674;
        public static final int dp_61 = 2131165675;
        public static final int dp_62 = 2131165676;
        public static final int dp_63 = 2131165677;
        public static final int dp_64 = 2131165678;
        public static final int dp_65 = 2131165679;
        public static final int dp_66 = 2131165680;
        public static final int dp_67 = 2131165681;
        public static final int dp_68 = 2131165682;
        public static final int dp_69 = 2131165683;
        public static final int dp_70 = 2131165685;
        public static final int dp_71 = 2131165686;
        public static final int dp_72 = 2131165687;
        public static final int dp_73 = 2131165688;
        public static final int dp_74 = 2131165689;
        public static final int dp_75 = 2131165690;
        public static final int dp_76 = 2131165691;
        public static final int dp_77 = 2131165692;
        public static final int dp_78 = 2131165693;
        public static final int dp_79 = 2131165694;
        public static final int dp_80 = 2131165696;
        public static final int dp_81 = 2131165697;
        public static final int dp_82 = 2131165698;
        public static final int dp_83 = 2131165699;
        public static final int dp_84 = 2131165700;
        public static final int dp_85 = 2131165701;
        public static final int dp_86 = 2131165702;
        public static final int dp_87 = 2131165703;
        public static final int dp_88 = 2131165704;
        public static final int dp_89 = 2131165705;
        public static final int dp_90 = 2131165707;
        public static final int dp_91 = 2131165708;
        public static final int dp_92 = 2131165709;
        public static final int dp_93 = 2131165710;
        public static final int dp_94 = 2131165711;
        public static final int dp_95 = 2131165712;
        public static final int dp_96 = 2131165713;
        public static final int dp_97 = 2131165714;
        public static final int dp_98 = 2131165715;
        public static final int dp_99 = 2131165716;
        public static final int dp_100 = 2131165320;
        public static final int dp_101 = 2131165321;
        public static final int dp_102 = 2131165322;
        public static final int dp_103 = 2131165323;
        public static final int dp_104 = 2131165324;
        public static final int dp_105 = 2131165325;
        public static final int dp_106 = 2131165326;
        public static final int dp_107 = 2131165327;
        public static final int dp_108 = 2131165328;
        public static final int dp_109 = 2131165329;
        public static final int dp_110 = 2131165331;
        public static final int dp_111 = 2131165332;
        public static final int dp_112 = 2131165333;
        public static final int dp_113 = 2131165334;
        public static final int dp_114 = 2131165335;
        public static final int dp_115 = 2131165336;
        public static final int dp_116 = 2131165337;
        public static final int dp_117 = 2131165338;
        public static final int dp_118 = 2131165339;
        public static final int dp_119 = 2131165340;
        public static final int dp_120 = 2131165342;
        public static final int dp_121 = 2131165343;
        public static final int dp_122 = 2131165344;
        public static final int dp_123 = 2131165345;
        public static final int dp_124 = 2131165346;
        public static final int dp_125 = 2131165347;
        public static final int dp_126 = 2131165348;
        public static final int dp_127 = 2131165349;
        public static final int dp_128 = 2131165350;
        public static final int dp_129 = 2131165351;
        public static final int dp_130 = 2131165353;
        public static final int dp_131 = 2131165354;
        public static final int dp_132 = 2131165355;
        public static final int dp_133 = 2131165356;
        public static final int dp_134 = 2131165357;
        public static final int dp_135 = 2131165358;
        public static final int dp_136 = 2131165359;
        public static final int dp_137 = 2131165360;
        public static final int dp_138 = 2131165361;
        public static final int dp_139 = 2131165362;
        public static final int dp_140 = 2131165364;
        public static final int dp_141 = 2131165365;
        public static final int dp_142 = 2131165366;
        public static final int dp_143 = 2131165367;
        public static final int dp_144 = 2131165368;
        public static final int dp_145 = 2131165369;
        public static final int dp_146 = 2131165370;
        public static final int dp_147 = 2131165371;
        public static final int dp_148 = 2131165372;
        public static final int dp_149 = 2131165373;
        public static final int dp_150 = 2131165375;
        public static final int dp_151 = 2131165376;
        public static final int dp_152 = 2131165377;
        public static final int dp_153 = 2131165378;
        public static final int dp_154 = 2131165379;
        public static final int dp_155 = 2131165380;
        public static final int dp_156 = 2131165381;
        public static final int dp_157 = 2131165382;
        public static final int dp_158 = 2131165383;
        public static final int dp_159 = 2131165384;
        public static final int dp_160 = 2131165386;
        public static final int dp_161 = 2131165387;
        public static final int dp_162 = 2131165388;
        public static final int dp_163 = 2131165389;
        public static final int dp_164 = 2131165390;
        public static final int dp_165 = 2131165391;
        public static final int dp_166 = 2131165392;
        public static final int dp_167 = 2131165393;
        public static final int dp_168 = 2131165394;
        public static final int dp_169 = 2131165395;
        public static final int dp_170 = 2131165397;
        public static final int dp_171 = 2131165398;
        public static final int dp_172 = 2131165399;
        public static final int dp_173 = 2131165400;
        public static final int dp_174 = 2131165401;
        public static final int dp_175 = 2131165402;
        public static final int dp_176 = 2131165403;
        public static final int dp_177 = 2131165404;
        public static final int dp_178 = 2131165405;
        public static final int dp_179 = 2131165406;
        public static final int dp_180 = 2131165408;
        public static final int dp_181 = 2131165409;
        public static final int dp_182 = 2131165410;
        public static final int dp_183 = 2131165411;
        public static final int dp_184 = 2131165412;
        public static final int dp_185 = 2131165413;
        public static final int dp_186 = 2131165414;
        public static final int dp_187 = 2131165415;
        public static final int dp_188 = 2131165416;
        public static final int dp_189 = 2131165417;
        public static final int dp_190 = 2131165419;
        public static final int dp_191 = 2131165420;
        public static final int dp_192 = 2131165421;
        public static final int dp_193 = 2131165422;
        public static final int dp_194 = 2131165423;
        public static final int dp_195 = 2131165424;
        public static final int dp_196 = 2131165425;
        public static final int dp_197 = 2131165426;
        public static final int dp_198 = 2131165427;
        public static final int dp_199 = 2131165428;
        public static final int dp_200 = 2131165431;
        public static final int dp_201 = 2131165432;
        public static final int dp_202 = 2131165433;
        public static final int dp_203 = 2131165434;
        public static final int dp_204 = 2131165435;
        public static final int dp_205 = 2131165436;
        public static final int dp_206 = 2131165437;
        public static final int dp_207 = 2131165438;
        public static final int dp_208 = 2131165439;
        public static final int dp_209 = 2131165440;
        public static final int dp_210 = 2131165442;
        public static final int dp_211 = 2131165443;
        public static final int dp_212 = 2131165444;
        public static final int dp_213 = 2131165445;
        public static final int dp_214 = 2131165446;
        public static final int dp_215 = 2131165447;
        public static final int dp_216 = 2131165448;
        public static final int dp_217 = 2131165449;
        public static final int dp_218 = 2131165450;
        public static final int dp_219 = 2131165451;
        public static final int dp_220 = 2131165453;
        public static final int dp_221 = 2131165454;
        public static final int dp_222 = 2131165455;
        public static final int dp_223 = 2131165456;
        public static final int dp_224 = 2131165457;
        public static final int dp_225 = 2131165458;
        public static final int dp_226 = 2131165459;
        public static final int dp_227 = 2131165460;
        public static final int dp_228 = 2131165461;
        public static final int dp_229 = 2131165462;
        public static final int dp_230 = 2131165464;
        public static final int dp_231 = 2131165465;
        public static final int dp_232 = 2131165466;
        public static final int dp_233 = 2131165467;
        public static final int dp_234 = 2131165468;
        public static final int dp_235 = 2131165469;
        public static final int dp_236 = 2131165470;
        public static final int dp_237 = 2131165471;
        public static final int dp_238 = 2131165472;
        public static final int dp_239 = 2131165473;
        public static final int dp_240 = 2131165475;
        public static final int dp_241 = 2131165476;
        public static final int dp_242 = 2131165477;
        public static final int dp_243 = 2131165478;
        public static final int dp_244 = 2131165479;
        public static final int dp_245 = 2131165480;
        public static final int dp_246 = 2131165481;
        public static final int dp_247 = 2131165482;
        public static final int dp_248 = 2131165483;
        public static final int dp_249 = 2131165484;
        public static final int dp_250 = 2131165486;
        public static final int dp_251 = 2131165487;
        public static final int dp_252 = 2131165488;
        public static final int dp_253 = 2131165489;
        public static final int dp_254 = 2131165490;
        public static final int dp_255 = 2131165491;
        public static final int dp_256 = 2131165492;
        public static final int dp_257 = 2131165493;
        public static final int dp_258 = 2131165494;
        public static final int dp_259 = 2131165495;
        public static final int dp_260 = 2131165497;
        public static final int dp_261 = 2131165498;
        public static final int dp_262 = 2131165499;
        public static final int dp_263 = 2131165500;
        public static final int dp_264 = 2131165501;
        public static final int dp_265 = 2131165502;
        public static final int dp_266 = 2131165503;
        public static final int dp_267 = 2131165504;
        public static final int dp_268 = 2131165505;
        public static final int dp_269 = 2131165506;
        public static final int dp_270 = 2131165508;
        public static final int dp_271 = 2131165509;
        public static final int dp_272 = 2131165510;
        public static final int dp_273 = 2131165511;
        public static final int dp_274 = 2131165512;
        public static final int dp_275 = 2131165513;
        public static final int dp_276 = 2131165514;
        public static final int dp_277 = 2131165515;
        public static final int dp_278 = 2131165516;
        public static final int dp_279 = 2131165517;
        public static final int dp_280 = 2131165519;
        public static final int dp_281 = 2131165520;
        public static final int dp_282 = 2131165521;
        public static final int dp_283 = 2131165522;
        public static final int dp_284 = 2131165523;
        public static final int dp_285 = 2131165524;
        public static final int dp_286 = 2131165525;
        public static final int dp_287 = 2131165526;
        public static final int dp_288 = 2131165527;
        public static final int dp_289 = 2131165528;
        public static final int dp_290 = 2131165530;
        public static final int dp_291 = 2131165531;
        public static final int dp_292 = 2131165532;
        public static final int dp_293 = 2131165533;
        public static final int dp_294 = 2131165534;
        public static final int dp_295 = 2131165535;
        public static final int dp_296 = 2131165536;
        public static final int dp_297 = 2131165537;
        public static final int dp_298 = 2131165538;
        public static final int dp_299 = 2131165539;
        public static final int dp_300 = 2131165542;
        public static final int dp_301 = 2131165543;
        public static final int dp_302 = 2131165544;
        public static final int dp_303 = 2131165545;
        public static final int dp_304 = 2131165546;
        public static final int dp_305 = 2131165547;
        public static final int dp_306 = 2131165548;
        public static final int dp_307 = 2131165549;
        public static final int dp_308 = 2131165550;
        public static final int dp_309 = 2131165551;
        public static final int dp_310 = 2131165553;
        public static final int dp_311 = 2131165554;
        public static final int dp_312 = 2131165555;
        public static final int dp_313 = 2131165556;
        public static final int dp_314 = 2131165557;
        public static final int dp_315 = 2131165558;
        public static final int dp_316 = 2131165559;
        public static final int dp_317 = 2131165560;
        public static final int dp_318 = 2131165561;
        public static final int dp_319 = 2131165562;
        public static final int dp_320 = 2131165564;
        public static final int dp_321 = 2131165565;
        public static final int dp_322 = 2131165566;
        public static final int dp_323 = 2131165567;
        public static final int dp_324 = 2131165568;
        public static final int dp_325 = 2131165569;
        public static final int dp_326 = 2131165570;
        public static final int dp_327 = 2131165571;
        public static final int dp_328 = 2131165572;
        public static final int dp_329 = 2131165573;
        public static final int dp_330 = 2131165575;
        public static final int dp_331 = 2131165576;
        public static final int dp_332 = 2131165577;
        public static final int dp_333 = 2131165578;
        public static final int dp_334 = 2131165579;
        public static final int dp_335 = 2131165580;
        public static final int dp_336 = 2131165581;
        public static final int dp_337 = 2131165582;
        public static final int dp_338 = 2131165583;
        public static final int dp_339 = 2131165584;
        public static final int dp_340 = 2131165586;
        public static final int dp_341 = 2131165587;
        public static final int dp_342 = 2131165588;
        public static final int dp_343 = 2131165589;
        public static final int dp_344 = 2131165590;
        public static final int dp_345 = 2131165591;
        public static final int dp_346 = 2131165592;
        public static final int dp_347 = 2131165593;
        public static final int dp_348 = 2131165594;
        public static final int dp_349 = 2131165595;
        public static final int dp_350 = 2131165597;
        public static final int dp_351 = 2131165598;
        public static final int dp_352 = 2131165599;
        public static final int dp_353 = 2131165600;
        public static final int dp_354 = 2131165601;
        public static final int dp_355 = 2131165602;
        public static final int dp_356 = 2131165603;
        public static final int dp_357 = 2131165604;
        public static final int dp_358 = 2131165605;
        public static final int dp_359 = 2131165606;
        public static final int dp_360 = 2131165608;
        public static final int dp_361 = 2131165609;
        public static final int dp_362 = 2131165610;
        public static final int dp_363 = 2131165611;
        public static final int dp_364 = 2131165612;
        public static final int dp_365 = 2131165613;
        public static final int dp_366 = 2131165614;
        public static final int dp_367 = 2131165615;
        public static final int dp_368 = 2131165616;
        public static final int dp_369 = 2131165617;
        public static final int dp_370 = 2131165619;
        public static final int dp_371 = 2131165620;
        public static final int dp_372 = 2131165621;
        public static final int dp_373 = 2131165622;
        public static final int dp_374 = 2131165623;
        public static final int dp_375 = 2131165624;
        public static final int dp_376 = 2131165625;
        public static final int dp_377 = 2131165626;
        public static final int dp_378 = 2131165627;
        public static final int dp_379 = 2131165628;
        public static final int dp_380 = 2131165630;
        public static final int dp_381 = 2131165631;
        public static final int dp_382 = 2131165632;
        public static final int dp_383 = 2131165633;
        public static final int dp_384 = 2131165634;
        public static final int dp_385 = 2131165635;
        public static final int dp_386 = 2131165636;
        public static final int dp_387 = 2131165637;
        public static final int dp_388 = 2131165638;
        public static final int dp_389 = 2131165639;
        public static final int dp_390 = 2131165641;
        public static final int dp_391 = 2131165642;
        public static final int dp_392 = 2131165643;
        public static final int dp_393 = 2131165644;
        public static final int dp_394 = 2131165645;
        public static final int dp_395 = 2131165646;
        public static final int dp_396 = 2131165647;
        public static final int dp_397 = 2131165648;
        public static final int dp_398 = 2131165649;
        public static final int dp_399 = 2131165650;
        public static final int main_bottom_navigation_height = 2131165734;
        public static final int main_bottom_place_height = 2131165735;
        public static final int sp_0 = 2131165804;
        public static final int sp_1 = 2131165805;
        public static final int sp_2 = 2131165816;
        public static final int sp_3 = 2131165827;
        public static final int sp_4 = 2131165838;
        public static final int sp_5 = 2131165848;
        public static final int sp_6 = 2131165849;
        public static final int sp_7 = 2131165850;
        public static final int sp_8 = 2131165851;
        public static final int sp_9 = 2131165852;
        public static final int sp_10 = 2131165806;
        public static final int sp_11 = 2131165807;
        public static final int sp_12 = 2131165808;
        public static final int sp_13 = 2131165809;
        public static final int sp_14 = 2131165810;
        public static final int sp_15 = 2131165811;
        public static final int sp_16 = 2131165812;
        public static final int sp_17 = 2131165813;
        public static final int sp_18 = 2131165814;
        public static final int sp_19 = 2131165815;
        public static final int sp_20 = 2131165817;
        public static final int sp_21 = 2131165818;
        public static final int sp_22 = 2131165819;
        public static final int sp_23 = 2131165820;
        public static final int sp_24 = 2131165821;
        public static final int sp_25 = 2131165822;
        public static final int sp_26 = 2131165823;
        public static final int sp_27 = 2131165824;
        public static final int sp_28 = 2131165825;
        public static final int sp_29 = 2131165826;
        public static final int sp_30 = 2131165828;
        public static final int sp_31 = 2131165829;
        public static final int sp_32 = 2131165830;
        public static final int sp_33 = 2131165831;
        public static final int sp_34 = 2131165832;
        public static final int sp_35 = 2131165833;
        public static final int sp_36 = 2131165834;
        public static final int sp_37 = 2131165835;
        public static final int sp_38 = 2131165836;
        public static final int sp_39 = 2131165837;
        public static final int sp_40 = 2131165839;
        public static final int sp_41 = 2131165840;
        public static final int sp_42 = 2131165841;
        public static final int sp_43 = 2131165842;
        public static final int sp_44 = 2131165843;
        public static final int sp_45 = 2131165844;
        public static final int sp_46 = 2131165845;
        public static final int sp_47 = 2131165846;
        public static final int sp_48 = 2131165847;
        public static final int title_view_child_padding = 2131165857;
        public static final int title_view_height = 2131165858;
        public static final int title_view_margin_left_right = 2131165859;
        public static final int webview_progress_height = 2131165875;

        private dimen() {}
    }

    public static final class font {
        public static final int bahnschrift_re=0x7f090000;
        public static final int ebrima=0x7f090001;
        public static final int ebrima_bold=0x7f090002;
        public static final int ebrima_re=0x7f090003;
        public static final int impact_3=0x7f090004;
        public static final int seravek_bold=0x7f090005;
        public static final int times_new_roman=0x7f090006;
        public static final int times_new_roman_italic=0x7f090007;

        private font() {}
    }

    public static final class id {
        public static final int Fri=0x7f0a0003;
        public static final int Fri_content=0x7f0a0004;
        public static final int Mon=0x7f0a0006;
        public static final int Mon_content=0x7f0a0007;
        public static final int Sat=0x7f0a000a;
        public static final int Sat_content=0x7f0a000b;
        public static final int Sun=0x7f0a000c;
        public static final int Sun_content=0x7f0a000d;
        public static final int Thur=0x7f0a000e;
        public static final int Thur_content=0x7f0a000f;
        public static final int Tue=0x7f0a0010;
        public static final int Tue_content=0x7f0a0011;
        public static final int Wed=0x7f0a0012;
        public static final int Wed_content=0x7f0a0013;
        public static final int a=0x7f0a0014;
        public static final int achievement_star_1=0x7f0a0036;
        public static final int achievement_star_2=0x7f0a0037;
        public static final int achievement_star_3=0x7f0a0038;
        public static final int action_container=0x7f0a0042;
        public static final int action_layout=0x7f0a0046;
        public static final int action_learn=0x7f0a0047;
        public static final int action_search=0x7f0a004d;
        public static final int action_view=0x7f0a004f;
        public static final int activity_award=0x7f0a0051;
        public static final int activity_detail=0x7f0a0053;
        public static final int activity_harvest=0x7f0a0054;
        public static final int activity_introduce=0x7f0a0055;
        public static final int add_10=0x7f0a005a;
        public static final int add_20=0x7f0a005b;
        public static final int add_50=0x7f0a005c;
        public static final int add_search_widget=0x7f0a005d;
        public static final int add_search_widget_2=0x7f0a005e;
        public static final int add_search_widget_3=0x7f0a005f;
        public static final int add_vocab=0x7f0a0060;
        public static final int add_widget=0x7f0a0061;
        public static final int ali=0x7f0a0063;
        public static final int ali_btn=0x7f0a0064;
        public static final int ali_select=0x7f0a0065;
        public static final int all_course=0x7f0a0067;
        public static final int all_word_spell_switch=0x7f0a0068;
        public static final int all_word_supperzzle_switch=0x7f0a0069;
        public static final int analysis_content=0x7f0a006d;
        public static final int analysis_view=0x7f0a006e;
        public static final int analysis_view_mask=0x7f0a006f;
        public static final int anchor_point=0x7f0a0070;
        public static final int anim_layout=0x7f0a0071;
        public static final int anim_star=0x7f0a0072;
        public static final int animation_view=0x7f0a0073;
        public static final int answer=0x7f0a0074;
        public static final int answer_container=0x7f0a0075;
        public static final int answer_content=0x7f0a0076;
        public static final int answer_content_name=0x7f0a0077;
        public static final int answer_error_vibrator_switch=0x7f0a0078;
        public static final int answer_layout=0x7f0a0079;
        public static final int answer_line=0x7f0a007a;
        public static final int answer_right_sound_switch=0x7f0a007b;
        public static final int answer_video=0x7f0a007c;
        public static final int answer_video_container=0x7f0a007d;
        public static final int answer_video_cover=0x7f0a007e;
        public static final int answer_video_mask=0x7f0a007f;
        public static final int answer_view=0x7f0a0080;
        public static final int antonym_item_layout=0x7f0a0081;
        public static final int antonym_layout=0x7f0a0082;
        public static final int apply=0x7f0a0087;
        public static final int arrows=0x7f0a0089;
        public static final int assist_layout=0x7f0a008a;
        public static final int assist_video_1=0x7f0a008b;
        public static final int assist_video_2=0x7f0a008c;
        public static final int assist_video_3=0x7f0a008d;
        public static final int assist_video_4=0x7f0a008e;
        public static final int assist_video_bg=0x7f0a008f;
        public static final int assist_video_container=0x7f0a0090;
        public static final int assist_video_container_1=0x7f0a0091;
        public static final int assist_video_container_2=0x7f0a0092;
        public static final int assist_video_container_3=0x7f0a0093;
        public static final int assist_video_container_4=0x7f0a0094;
        public static final int assist_video_cover=0x7f0a0095;
        public static final int assist_video_play_view=0x7f0a0096;
        public static final int assist_video_thumb_1=0x7f0a0097;
        public static final int assist_video_thumb_2=0x7f0a0098;
        public static final int assist_video_thumb_3=0x7f0a0099;
        public static final int assist_video_thumb_4=0x7f0a009a;
        public static final int assist_video_view=0x7f0a009b;
        public static final int assist_word_1=0x7f0a009c;
        public static final int assist_word_2=0x7f0a009d;
        public static final int assist_word_3=0x7f0a009e;
        public static final int assist_word_4=0x7f0a009f;
        public static final int audio_content=0x7f0a00a1;
        public static final int audio_content_2=0x7f0a00a2;
        public static final int audio_desc=0x7f0a00a3;
        public static final int audio_layout=0x7f0a00a4;
        public static final int audio_level_view=0x7f0a00a5;
        public static final int audio_play=0x7f0a00a6;
        public static final int audio_play_slow=0x7f0a00a7;
        public static final int audio_play_slow_view=0x7f0a00a8;
        public static final int audio_progress_bar=0x7f0a00a9;
        public static final int audio_title=0x7f0a00aa;
        public static final int audio_view=0x7f0a00ab;
        public static final int audio_word_view=0x7f0a00ac;
        public static final int audition_action_layout=0x7f0a00ad;
        public static final int audition_explain_view=0x7f0a00ae;
        public static final int audition_ll_image_item=0x7f0a00af;
        public static final int audition_select_word_icon=0x7f0a00b0;
        public static final int audition_select_word_layout=0x7f0a00b1;
        public static final int audition_select_word_switch=0x7f0a00b2;
        public static final int audition_sentence_audio_view=0x7f0a00b3;
        public static final int audition_sentence_chinese=0x7f0a00b4;
        public static final int audition_sentence_english=0x7f0a00b5;
        public static final int audition_sentence_image=0x7f0a00b6;
        public static final int audition_short_assist=0x7f0a00b7;
        public static final int audition_tip=0x7f0a00b8;
        public static final int audition_tip_explain=0x7f0a00b9;
        public static final int audition_tip_explain_show=0x7f0a00ba;
        public static final int audition_tip_view=0x7f0a00bb;
        public static final int audition_top_layout=0x7f0a00bc;
        public static final int audition_view=0x7f0a00bd;
        public static final int audition_word_assist_layout=0x7f0a00be;
        public static final int audition_word_audio=0x7f0a00bf;
        public static final int audition_word_audio_layout=0x7f0a00c0;
        public static final int audition_word_etyma=0x7f0a00c1;
        public static final int audition_word_etyma_layout=0x7f0a00c2;
        public static final int audition_word_explain_layout=0x7f0a00c3;
        public static final int audition_word_explain_mean=0x7f0a00c4;
        public static final int audition_word_explain_part=0x7f0a00c5;
        public static final int audition_word_info_etyma_icon=0x7f0a00c6;
        public static final int audition_word_layout=0x7f0a00c7;
        public static final int audition_word_more_info_layout=0x7f0a00c8;
        public static final int audition_word_name=0x7f0a00c9;
        public static final int audition_word_name_layout=0x7f0a00ca;
        public static final int audition_word_phonetic=0x7f0a00cb;
        public static final int audition_word_sentence_layout=0x7f0a00cc;
        public static final int auto=0x7f0a00df;
        public static final int award_layout=0x7f0a00e0;
        public static final int award_num=0x7f0a00e1;
        public static final int b=0x7f0a00e2;
        public static final int back=0x7f0a00e3;
        public static final int bad=0x7f0a00e5;
        public static final int badge_content=0x7f0a00e6;
        public static final int badge_list=0x7f0a00e7;
        public static final int badge_remind_tip=0x7f0a00e8;
        public static final int base_view=0x7f0a00ea;
        public static final int begin_ts=0x7f0a00eb;
        public static final int begin_ts_title=0x7f0a00ec;
        public static final int bg=0x7f0a00ee;
        public static final int bg_1=0x7f0a00ef;
        public static final int bg_2=0x7f0a00f0;
        public static final int bg_layout=0x7f0a00f1;
        public static final int bg_left=0x7f0a00f2;
        public static final int bg_light_1=0x7f0a00f3;
        public static final int bg_light_2=0x7f0a00f4;
        public static final int bg_light_layout=0x7f0a00f5;
        public static final int bg_light_position=0x7f0a00f6;
        public static final int bg_line=0x7f0a00f7;
        public static final int bg_mask=0x7f0a00f8;
        public static final int bg_mask_1=0x7f0a00f9;
        public static final int bg_mask_2=0x7f0a00fa;
        public static final int bg_mask_3=0x7f0a00fb;
        public static final int bg_mask_4=0x7f0a00fc;
        public static final int bg_right=0x7f0a00fd;
        public static final int bg_view=0x7f0a00fe;
        public static final int black_bg=0x7f0a00ff;
        public static final int blur_image=0x7f0a0101;
        public static final int bomb=0x7f0a0103;
        public static final int bomb_num=0x7f0a0104;
        public static final int book_name=0x7f0a0105;
        public static final int bottom=0x7f0a0107;
        public static final int bottomRootView=0x7f0a0108;
        public static final int bottom_action_layout=0x7f0a0109;
        public static final int bottom_award=0x7f0a010a;
        public static final int bottom_bg=0x7f0a010b;
        public static final int bottom_btn=0x7f0a010c;
        public static final int bottom_complete=0x7f0a010d;
        public static final int bottom_content=0x7f0a010e;
        public static final int bottom_divider=0x7f0a010f;
        public static final int bottom_get=0x7f0a0110;
        public static final int bottom_indicator=0x7f0a0111;
        public static final int bottom_indicator_view=0x7f0a0112;
        public static final int bottom_layout=0x7f0a0113;
        public static final int bottom_light=0x7f0a0114;
        public static final int bottom_light_progress=0x7f0a0115;
        public static final int bottom_line=0x7f0a0116;
        public static final int bottom_lock_mask=0x7f0a0117;
        public static final int bottom_mask=0x7f0a0118;
        public static final int bottom_place=0x7f0a0119;
        public static final int bottom_progress=0x7f0a011a;
        public static final int bottom_progress_bg=0x7f0a011b;
        public static final int bottom_progress_content=0x7f0a011c;
        public static final int bottom_progress_layout=0x7f0a011d;
        public static final int bottom_promote_content=0x7f0a011f;
        public static final int bottom_promote_count_down_layout=0x7f0a0120;
        public static final int bottom_sure=0x7f0a0121;
        public static final int bottom_task=0x7f0a0122;
        public static final int bottom_tips=0x7f0a0123;
        public static final int bottom_title=0x7f0a0124;
        public static final int bottom_title_lock=0x7f0a0125;
        public static final int bottom_view=0x7f0a0126;
        public static final int btn=0x7f0a0127;
        public static final int btn_1=0x7f0a0128;
        public static final int btn_2=0x7f0a0129;
        public static final int btn_cancel=0x7f0a012b;
        public static final int btn_close=0x7f0a012c;
        public static final int btn_continue=0x7f0a012d;
        public static final int btn_layout=0x7f0a012e;
        public static final int btn_layout_line=0x7f0a012f;
        public static final int btn_ok=0x7f0a0130;
        public static final int btn_one=0x7f0a0131;
        public static final int btn_switch_error_shake=0x7f0a0132;
        public static final int btn_switch_right_sound=0x7f0a0133;
        public static final int btn_tip=0x7f0a0134;
        public static final int btn_two=0x7f0a0135;
        public static final int buv_vip=0x7f0a0139;
        public static final int buy=0x7f0a013a;
        public static final int buy_btn_layout=0x7f0a013b;
        public static final int buy_gem_num=0x7f0a013c;
        public static final int buy_hp=0x7f0a013d;
        public static final int buy_hp_content=0x7f0a013e;

        public static final int video_cover_view = 2131364430;

        public static final int video_end = 2131364431;

        public static final int video_image_bg = 2131364432;

        public static final int video_introduce = 2131364433;

        public static final int video_item_charge = 2131364434;

        public static final int video_item_thumb = 2131364435;

        public static final int video_item_thumb_layout = 2131364436;

        public static final int video_layout = 2131364437;

        public static final int video_list = 2131364438;

        public static final int video_mark = 2131364439;

        public static final int video_mask = 2131364440;

        public static final int video_num = 2131364441;

        public static final int video_play_view = 2131364442;

        public static final int video_progress_position = 2131364443;

        public static final int video_search = 2131364444;

        public static final int video_seen = 2131364445;

        public static final int video_share = 2131364446;

        public static final int video_speed = 2131364447;

        public static final int video_speed_1 = 2131364448;

        public static final int video_speed_1_content = 2131364449;

        public static final int video_speed_2 = 2131364450;

        public static final int video_speed_3 = 2131364451;

        public static final int video_speed_3_content = 2131364452;

        public static final int video_speed_4 = 2131364453;

        public static final int video_speed_4_content = 2131364454;

        public static final int video_speed_5 = 2131364455;

        public static final int video_speed_5_content = 2131364456;

        public static final int video_speed_controller_view = 2131364457;

        public static final int video_speed_layout = 2131364458;

        public static final int video_title = 2131364459;

        public static final int video_title_layout = 2131364460;

        public static final int video_view = 2131364461;

        public static final int video_word = 2131364462;

        public static final int viewPager = 2131364463;

        public static final int view_grammar_progress_line = 2131364464;

        public static final int view_pager_line = 2131364466;

        public static final int viewpager = 2131364469;

        public static final int vip_card = 2131364470;

        public static final int vip_card_divider = 2131364471;

        public static final int vip_days = 2131364472;

        public static final int vip_days_2 = 2131364473;

        public static final int vip_days_layout = 2131364474;

        public static final int vip_days_title = 2131364475;

        public static final int vip_days_title_2 = 2131364476;

        public static final int vip_icon = 2131364477;

        public static final int vip_level = 2131364478;

        public static final int vip_level_card = 2131364479;

        public static final int vip_level_desc = 2131364480;

        public static final int vip_level_icon = 2131364481;

        public static final int vip_level_num = 2131364482;

        public static final int vip_lifelong = 2131364483;

        public static final int vip_lifelong_tip = 2131364484;

        public static final int vip_points_desc = 2131364485;

        public static final int vip_privilege_divider = 2131364486;

        public static final int vip_privilege_indicator = 2131364487;

        public static final int vip_privilege_layout = 2131364488;

        public static final int vip_privilege_viewpager = 2131364489;

        public static final int vip_product_1 = 2131364490;

        public static final int vip_product_2 = 2131364491;

        public static final int vip_product_3 = 2131364492;

        public static final int vip_product_hot = 2131364493;

        public static final int vip_product_icon = 2131364494;

        public static final int vip_product_introduce = 2131364495;

        public static final int vip_product_layout = 2131364496;

        public static final int vip_product_name = 2131364497;

        public static final int vip_product_original_price = 2131364498;

        public static final int vip_product_pay = 2131364499;

        public static final int vip_product_pay_layout = 2131364500;

        public static final int vip_product_price = 2131364501;

        public static final int vip_product_price_layout = 2131364502;

        public static final int vip_product_promote = 2131364503;

        public static final int vip_product_tip = 2131364504;

        public static final int vip_product_title = 2131364505;

        public static final int vip_renew = 2131364506;

        public static final int vip_task = 2131364507;

        public static final int vip_task_layout = 2131364508;

        public static final int vip_task_num = 2131364509;

        public static final int vip_type = 2131364510;

        public static final int vocab = 2131364512;

        public static final int vocab_item_select_sign = 2131364513;

        public static final int vocab_item_selected_bg = 2131364514;

        public static final int vocab_word_name = 2131364515;

        public static final int vocab_word_sentence_thumb = 2131364516;

        public static final int vocab_word_translations = 2131364517;

        public static final int vocabulary = 2131364518;

        public static final int voice_line = 2131364519;

        public static final int voice_line_left_to_right = 2131364520;

        public static final int voice_line_right_to_left = 2131364521;

        public static final int w = 2131364525;

        public static final int watch_countdown = 2131364526;

        public static final int watch_word = 2131364527;

        public static final int wechat = 2131364529;

        public static final int wechat_bind_code = 2131364530;

        public static final int wechat_btn = 2131364531;

        public static final int wechat_class_join = 2131364532;

        public static final int wechat_remind_name = 2131364533;

        public static final int wechat_remind_switch = 2131364534;

        public static final int wechat_remind_tip = 2131364535;

        public static final int wechat_remind_video = 2131364536;

        public static final int wechat_select = 2131364537;

        public static final int widget_icon_1 = 2131364540;

        public static final int widget_icon_2 = 2131364541;

        public static final int widget_icon_3 = 2131364542;

        public static final int word = 2131364544;

        public static final int word_action_layout = 2131364545;

        public static final int word_add_vocab = 2131364546;

        public static final int word_audio_loading = 2131364547;

        public static final int word_audio_playing = 2131364548;

        public static final int word_audio_playing_view = 2131364549;

        public static final int word_container = 2131364550;

        public static final int word_count = 2131364551;

        public static final int word_count_down = 2131364552;

        public static final int word_detail = 2131364553;

        public static final int word_detail_bottom = 2131364554;

        public static final int word_detail_bottom_mouth = 2131364555;

        public static final int word_detail_bottom_reading = 2131364556;

        public static final int word_detail_bottom_spell = 2131364557;

        public static final int word_detail_continue = 2131364558;

        public static final int word_detail_layout = 2131364559;

        public static final int word_detail_share = 2131364560;

        public static final int word_detail_switch_layout = 2131364561;

        public static final int word_detail_switch_next = 2131364562;

        public static final int word_detail_switch_previous = 2131364563;

        public static final int word_detail_view = 2131364564;

        public static final int word_etyma = 2131364565;

        public static final int word_etyma_layout = 2131364566;

        public static final int word_explain = 2131364567;

        public static final int word_indicator_recycler = 2131364568;

        public static final int word_indicator_text = 2131364569;

        public static final int word_info_bg = 2131364570;

        public static final int word_info_layout = 2131364571;

        public static final int word_level_des = 2131364572;

        public static final int word_level_des_anim = 2131364573;

        public static final int word_level_layout = 2131364574;

        public static final int word_level_num = 2131364575;

        public static final int word_level_num_anim = 2131364576;

        public static final int word_level_num_layout = 2131364577;

        public static final int word_level_num_title = 2131364578;

        public static final int word_level_progress = 2131364579;

        public static final int word_level_view = 2131364580;

        public static final int word_master = 2131364581;

        public static final int word_my_audio = 2131364582;

        public static final int word_name = 2131364583;

        public static final int word_name_layout = 2131364584;

        public static final int word_num = 2131364585;

        public static final int word_num_add = 2131364586;

        public static final int word_revoke = 2131364587;

        public static final int word_right = 2131364588;

        public static final int word_select_explain_icon = 2131364589;

        public static final int word_select_explain_layout = 2131364590;

        public static final int word_select_explain_switch = 2131364591;

        public static final int word_selected = 2131364592;

        public static final int word_sentence_image = 2131364593;

        public static final int word_sentence_image_layout = 2131364594;

        public static final int word_sentence_layout = 2131364595;

        public static final int word_split = 2131364596;

        public static final int word_split_container = 2131364597;

        public static final int word_split_indicator = 2131364598;

        public static final int word_split_view = 2131364599;

        public static final int word_translation = 2131364600;

        public static final int word_translations_layout = 2131364601;

        public static final int word_video = 2131364602;

        public static final int word_video_container = 2131364603;

        public static final int word_video_cover = 2131364604;

        public static final int word_video_desc = 2131364605;

        public static final int word_video_layout = 2131364606;

        public static final int word_video_progress = 2131364607;

        public static final int word_video_round = 2131364608;

        public static final int word_video_scroll = 2131364609;

        public static final int word_view = 2131364610;

        public static final int x = 2131364613;

        public static final int y = 2131364614;

        public static final int year_pv = 2131364615;

        public static final int z = 2131364616;

        public static final int anim_content = 0x7f0a0b09;
        public static final int anim_right = 0x7f0a0b0a;
        public static final int anim_right_bg = 0x7f0a0b0b;
        public static final int answer_introduce = 0x7f0a0b0c;
        public static final int answer_name = 0x7f0a0b0d;
        public static final int assist_content = 0x7f0a0b0e;
        public static final int audio_play_trumpet_view = 0x7f0a0b0f;
        public static final int book_cover = 0x7f0a0b10;
        public static final int book_video_num = 0x7f0a0b11;
        public static final int btn_content = 0x7f0a0b12;
        public static final int btn_num = 0x7f0a0b13;
        public static final int buy_hp_select = 0x7f0a0b14;
        public static final int buy_hp_title = 0x7f0a0b15;
        public static final int buy_hp_title_icon = 0x7f0a0b16;
        public static final int buy_icon = 0x7f0a0b17;
        public static final int buy_info = 0x7f0a0b18;
        public static final int buy_text = 0x7f0a0b19;
        public static final int buy_tip = 0x7f0a0b1a;
        public static final int buy_vip = 0x7f0a0b1b;
        public static final int buy_vip_btn = 0x7f0a0b1c;
        public static final int buy_vip_content = 0x7f0a0b1d;
        public static final int buy_vip_select = 0x7f0a0b1e;
        public static final int c = 0x7f0a0b1f;
        public static final int calendar_layout = 0x7f0a0b20;
        public static final int calendar_next = 0x7f0a0b21;
        public static final int calendar_previous = 0x7f0a0b22;
        public static final int calendar_view = 0x7f0a0b23;
        public static final int calendar_year_month = 0x7f0a0b24;
        public static final int calendar_year_month_big = 0x7f0a0b25;
        public static final int cancel = 0x7f0a0b26;
        public static final int cancel_vocab = 0x7f0a0b27;
        public static final int card_bg = 0x7f0a0b28;
        public static final int card_explain_view = 0x7f0a0b29;
        public static final int card_front_layout = 0x7f0a0b2a;
        public static final int card_layout_1 = 0x7f0a0b2b;
        public static final int card_layout_2 = 0x7f0a0b2c;
        public static final int card_layout_3 = 0x7f0a0b2d;
        public static final int card_mask_left = 0x7f0a0b2e;
        public static final int card_mask_right = 0x7f0a0b2f;
        public static final int card_view = 0x7f0a0b30;
        public static final int card_word_assist = 0x7f0a0b31;
        public static final int card_word_assist_layout = 0x7f0a0b32;
        public static final int card_word_image_item = 0x7f0a0b33;
        public static final int card_word_image_item_mask = 0x7f0a0b34;
        public static final int card_word_name = 0x7f0a0b35;
        public static final int card_word_phonetic = 0x7f0a0b36;
        public static final int card_word_title = 0x7f0a0b37;
        public static final int card_word_video = 0x7f0a0b38;
        public static final int category_top = 0x7f0a0b39;
        public static final int center_bg = 0x7f0a0b3a;
        public static final int center_view = 0x7f0a0b3b;
        public static final int ch_name = 0x7f0a0b3c;
        public static final int chapter_achievement_layout = 0x7f0a0b3d;
        public static final int chapter_cover = 0x7f0a0b3e;
        public static final int chapter_header = 0x7f0a0b3f;
        public static final int chapter_item_1 = 0x7f0a0b40;
        public static final int chapter_item_2 = 0x7f0a0b41;
        public static final int chapter_item_3 = 0x7f0a0b42;
        public static final int chapter_item_4 = 0x7f0a0b43;
        public static final int chapter_item_5 = 0x7f0a0b44;
        public static final int chapter_item_root = 0x7f0a0b45;
        public static final int chapter_line = 0x7f0a0b46;
        public static final int chapter_name = 0x7f0a0b47;
        public static final int chapter_num_1 = 0x7f0a0b48;
        public static final int chapter_num_2 = 0x7f0a0b49;
        public static final int chapter_num_3 = 0x7f0a0b4a;
        public static final int chapter_num_4 = 0x7f0a0b4b;
        public static final int chapter_num_5 = 0x7f0a0b4c;
        public static final int chapter_progress = 0x7f0a0b4d;
        public static final int chapter_progress_bg = 0x7f0a0b4e;
        public static final int chapter_progress_mark_1 = 0x7f0a0b4f;
        public static final int chapter_progress_mark_2 = 0x7f0a0b50;
        public static final int chapter_progress_mark_3 = 0x7f0a0b51;
        public static final int chapter_progress_num = 0x7f0a0b52;
        public static final int chapter_video_exercise_name = 0x7f0a0b53;
        public static final int chapter_video_exercise_star_1 = 0x7f0a0b54;
        public static final int chapter_video_exercise_star_2 = 0x7f0a0b55;
        public static final int chapter_video_exercise_star_3 = 0x7f0a0b56;
        public static final int chapter_video_exercise_start = 0x7f0a0b57;
        public static final int chapter_video_introduce = 0x7f0a0b58;
        public static final int chapter_vip = 0x7f0a0b59;
        public static final int check = 0x7f0a0b5a;
        public static final int check_error_view = 0x7f0a0b5b;
        public static final int check_result_view = 0x7f0a0b5c;
        public static final int chinese_name = 0x7f0a0b5d;
        public static final int choice_a = 0x7f0a0b5e;
        public static final int choice_a_top = 0x7f0a0b5f;
        public static final int choice_a_view = 0x7f0a0b60;
        public static final int choice_b = 0x7f0a0b61;
        public static final int choice_b_top = 0x7f0a0b62;
        public static final int choice_b_view = 0x7f0a0b63;
        public static final int choice_c = 0x7f0a0b64;
        public static final int choice_c_top = 0x7f0a0b65;
        public static final int choice_c_view = 0x7f0a0b66;
        public static final int choice_view = 0x7f0a0b67;
        public static final int chronograph_countdown = 0x7f0a0b68;
        public static final int chronograph_second_1 = 0x7f0a0b69;
        public static final int chronograph_second_2 = 0x7f0a0b6a;
        public static final int chronograph_second_3 = 0x7f0a0b6b;
        public static final int chronograph_second_4 = 0x7f0a0b6c;
        public static final int clear_btn = 0x7f0a0b6d;
        public static final int click_anim_hand = 0x7f0a0b6e;
        public static final int click_anim_layout = 0x7f0a0b6f;
        public static final int click_anim_wave = 0x7f0a0b70;
        public static final int close = 0x7f0a0b71;
        public static final int close_btn = 0x7f0a0b72;
        public static final int cnt_down = 0x7f0a0b73;
        public static final int cnt_down_view = 0x7f0a0b74;
        public static final int code_1 = 0x7f0a0b75;
        public static final int code_2 = 0x7f0a0b76;
        public static final int code_3 = 0x7f0a0b77;
        public static final int code_4 = 0x7f0a0b78;
        public static final int code_5 = 0x7f0a0b79;
        public static final int code_6 = 0x7f0a0b7a;
        public static final int code_copy = 0x7f0a0b7b;
        public static final int collocations_item_layout = 0x7f0a0b7c;
        public static final int collocations_item_more_btn = 0x7f0a0b7d;
        public static final int collocations_item_more_layout = 0x7f0a0b7e;
        public static final int collocations_layout = 0x7f0a0b7f;
        public static final int colour_bar = 0x7f0a0b80;
        public static final int comment = 0x7f0a0b81;
        public static final int comment_star_1 = 0x7f0a0b82;
        public static final int comment_star_2 = 0x7f0a0b83;
        public static final int comment_star_3 = 0x7f0a0b84;
        public static final int comment_star_4 = 0x7f0a0b85;
        public static final int comment_star_5 = 0x7f0a0b86;
        public static final int common_dialog_content = 0x7f0a0b87;
        public static final int common_dialog_image_one = 0x7f0a0b88;
        public static final int common_dialog_image_two = 0x7f0a0b89;
        public static final int common_dialog_title = 0x7f0a0b8a;
        public static final int common_dialog_title_divider = 0x7f0a0b8b;
        public static final int common_image_tip = 0x7f0a0b8c;
        public static final int common_problem_title = 0x7f0a0b8d;
        public static final int complete = 0x7f0a0b8e;
        public static final int complete_btn = 0x7f0a0b8f;
        public static final int complete_close = 0x7f0a0b90;
        public static final int complete_content = 0x7f0a0b91;
        public static final int complete_data = 0x7f0a0b92;
        public static final int complete_data_layout = 0x7f0a0b93;
        public static final int complete_data_right = 0x7f0a0b94;
        public static final int complete_gold_image = 0x7f0a0b95;
        public static final int complete_gold_num = 0x7f0a0b96;
        public static final int complete_gold_title = 0x7f0a0b97;
        public static final int complete_hand_left = 0x7f0a0b98;
        public static final int complete_hand_right = 0x7f0a0b99;
        public static final int complete_icon = 0x7f0a0b9a;
        public static final int complete_list = 0x7f0a0b9b;
        public static final int complete_recycler_view = 0x7f0a0b9c;
        public static final int complete_share_moments = 0x7f0a0b9d;
        public static final int complete_share_qq = 0x7f0a0b9e;
        public static final int complete_share_qzone = 0x7f0a0b9f;
        public static final int complete_share_wechat = 0x7f0a0ba0;
        public static final int complete_star_1 = 0x7f0a0ba1;
        public static final int complete_star_2 = 0x7f0a0ba2;
        public static final int complete_star_3 = 0x7f0a0ba3;
        public static final int complete_star_view = 0x7f0a0ba4;
        public static final int complete_time = 0x7f0a0ba5;
        public static final int complete_title_close = 0x7f0a0ba6;
        public static final int complete_title_share = 0x7f0a0ba7;
        public static final int complete_view = 0x7f0a0ba8;
        public static final int confirm = 0x7f0a0ba9;
        public static final int confirm_btn = 0x7f0a0baa;
        public static final int confirm_payment = 0x7f0a0bab;
        public static final int contact_us = 0x7f0a0bac;
        public static final int contact_us_image = 0x7f0a0bad;
        public static final int contact_us_save = 0x7f0a0bae;
        public static final int container = 0x7f0a0baf;
        public static final int container_bg = 0x7f0a0bb0;
        public static final int container_operation = 0x7f0a0bb1;
        public static final int container_view = 0x7f0a0bb2;
        public static final int content = 0x7f0a0bb3;
        public static final int content2 = 0x7f0a0bb4;
        public static final int content_border = 0x7f0a0bb5;
        public static final int content_en = 0x7f0a0bb6;
        public static final int content_layout = 0x7f0a0bb7;
        public static final int content_read = 0x7f0a0bb8;
        public static final int content_read_layout = 0x7f0a0bb9;
        public static final int content_read_result = 0x7f0a0bba;
        public static final int content_view = 0x7f0a0bbb;
        public static final int content_zh = 0x7f0a0bbc;
        public static final int count_down = 0x7f0a0bbd;
        public static final int count_down_icon = 0x7f0a0bbe;
        public static final int count_down_layout = 0x7f0a0bbf;
        public static final int count_down_num = 0x7f0a0bc0;
        public static final int count_down_progress = 0x7f0a0bc1;
        public static final int count_down_time = 0x7f0a0bc2;
        public static final int count_down_view = 0x7f0a0bc3;
        public static final int course_assist_num = 0x7f0a0bc4;
        public static final int course_assist_num_layout = 0x7f0a0bc5;
        public static final int course_bottom_action_layout = 0x7f0a0bc6;
        public static final int course_category_list = 0x7f0a0bc7;
        public static final int course_chapter_progress = 0x7f0a0bc8;
        public static final int course_chapter_progress_content = 0x7f0a0bc9;
        public static final int course_clear = 0x7f0a0bca;
        public static final int course_content = 0x7f0a0bcb;
        public static final int course_cover = 0x7f0a0bcc;
        public static final int course_days = 0x7f0a0bcd;
        public static final int course_delete = 0x7f0a0bce;
        public static final int course_explain_num = 0x7f0a0bcf;
        public static final int course_explain_num_layout = 0x7f0a0bd0;
        public static final int course_introduce = 0x7f0a0bd1;
        public static final int course_item = 0x7f0a0bd2;
        public static final int course_item_1 = 0x7f0a0bd3;
        public static final int course_item_2 = 0x7f0a0bd4;
        public static final int course_letter_layout = 0x7f0a0bd5;
        public static final int course_list = 0x7f0a0bd6;
        public static final int course_name = 0x7f0a0bd7;
        public static final int course_phonetic_layout = 0x7f0a0bd8;
        public static final int course_progress = 0x7f0a0bd9;
        public static final int course_progress_content = 0x7f0a0bda;
        public static final int course_progress_content_2 = 0x7f0a0bdb;
        public static final int course_progress_view = 0x7f0a0bdc;
        public static final int course_rank_num = 0x7f0a0bdd;
        public static final int course_rank_num_add = 0x7f0a0bde;
        public static final int course_rank_num_add_icon = 0x7f0a0bdf;
        public static final int course_rank_view = 0x7f0a0be0;
        public static final int course_sentence_num = 0x7f0a0be1;
        public static final int course_status = 0x7f0a0be2;
        public static final int course_study = 0x7f0a0be3;
        public static final int course_title = 0x7f0a0be4;
        public static final int course_video = 0x7f0a0be5;
        public static final int course_word_name = 0x7f0a0be6;
        public static final int course_word_num = 0x7f0a0be7;
        public static final int credits_add_num = 0x7f0a0be8;
        public static final int credits_level_name = 0x7f0a0be9;
        public static final int credits_num = 0x7f0a0bea;
        public static final int credits_progress = 0x7f0a0beb;
        public static final int credits_progress_num = 0x7f0a0bec;
        public static final int credits_view = 0x7f0a0bed;
        public static final int current = 0x7f0a0bee;
        public static final int current_day = 0x7f0a0bef;
        public static final int current_flag = 0x7f0a0bf0;
        public static final int current_page_num = 0x7f0a0bf1;
        public static final int cursor = 0x7f0a0bf2;
        public static final int cursor_index = 0x7f0a0bf3;
        public static final int custom_btn = 0x7f0a0bf4;
        public static final int d = 0x7f0a0bf5;
        public static final int daily_report_icon = 0x7f0a0bf6;
        public static final int danmu = 0x7f0a0bf7;
        public static final int danmuku_view = 0x7f0a0bf8;
        public static final int date = 0x7f0a0bf9;
        public static final int date_name = 0x7f0a0bfa;
        public static final int day_1 = 0x7f0a0bfb;
        public static final int day_1_complete = 0x7f0a0bfc;
        public static final int day_1_gold = 0x7f0a0bfd;
        public static final int day_1_gold_num = 0x7f0a0bfe;
        public static final int day_1_light = 0x7f0a0bff;
        public static final int day_1_progress = 0x7f0a0c00;
        public static final int day_2 = 0x7f0a0c01;
        public static final int day_2_complete = 0x7f0a0c02;
        public static final int day_2_gold = 0x7f0a0c03;
        public static final int day_2_gold_num = 0x7f0a0c04;
        public static final int day_2_light = 0x7f0a0c05;
        public static final int day_2_progress = 0x7f0a0c06;
        public static final int day_3 = 0x7f0a0c07;
        public static final int day_3_complete = 0x7f0a0c08;
        public static final int day_3_gold = 0x7f0a0c09;
        public static final int day_3_gold_num = 0x7f0a0c0a;
        public static final int day_3_light = 0x7f0a0c0b;
        public static final int day_3_progress = 0x7f0a0c0c;
        public static final int day_4 = 0x7f0a0c0d;
        public static final int day_4_complete = 0x7f0a0c0e;
        public static final int day_4_gold = 0x7f0a0c0f;
        public static final int day_4_gold_num = 0x7f0a0c10;
        public static final int day_4_light = 0x7f0a0c11;
        public static final int day_4_progress = 0x7f0a0c12;
        public static final int day_5 = 0x7f0a0c13;
        public static final int day_5_complete = 0x7f0a0c14;
        public static final int day_5_gold = 0x7f0a0c15;
        public static final int day_5_gold_num = 0x7f0a0c16;
        public static final int day_5_light = 0x7f0a0c17;
        public static final int day_5_progress = 0x7f0a0c18;
        public static final int day_6 = 0x7f0a0c19;
        public static final int day_6_complete = 0x7f0a0c1a;
        public static final int day_6_gold = 0x7f0a0c1b;
        public static final int day_6_gold_num = 0x7f0a0c1c;
        public static final int day_6_light = 0x7f0a0c1d;
        public static final int day_6_progress = 0x7f0a0c1e;
        public static final int day_7 = 0x7f0a0c1f;
        public static final int day_7_complete = 0x7f0a0c20;
        public static final int day_7_gold = 0x7f0a0c21;
        public static final int day_7_gold_num = 0x7f0a0c22;
        public static final int day_7_light = 0x7f0a0c23;
        public static final int day_7_progress = 0x7f0a0c24;
        public static final int day_count_bg = 0x7f0a0c25;
        public static final int days = 0x7f0a0c26;
        public static final int days_pv = 0x7f0a0c27;
        public static final int delete = 0x7f0a0c28;
        public static final int desc = 0x7f0a0c29;
        public static final int descirbe = 0x7f0a0c2a;
        public static final int describe = 0x7f0a0c2b;
        public static final int description = 0x7f0a0c2c;
        public static final int design_bottom_sheet = 0x7f0a0c2d;
        public static final int dialog_close = 0x7f0a0c2e;
        public static final int dialog_image_one = 0x7f0a0c2f;
        public static final int dialog_image_two = 0x7f0a0c30;
        public static final int dialogue_recycler_view = 0x7f0a0c31;
        public static final int dialogue_start_line = 0x7f0a0c32;
        public static final int discount = 0x7f0a0c33;
        public static final int discount_num = 0x7f0a0c34;
        public static final int discount_view = 0x7f0a0c35;
        public static final int divider = 0x7f0a0c36;
        public static final int dot_1 = 0x7f0a0c37;
        public static final int dot_2 = 0x7f0a0c38;
        public static final int dot_3 = 0x7f0a0c39;
        public static final int dot_4 = 0x7f0a0c3a;
        public static final int dot_5 = 0x7f0a0c3b;
        public static final int double_get = 0x7f0a0c3c;
        public static final int double_get_content = 0x7f0a0c3d;
        public static final int download = 0x7f0a0c3e;
        public static final int download_progress = 0x7f0a0c3f;
        public static final int download_progress_text = 0x7f0a0c40;
        public static final int download_video = 0x7f0a0c41;
        public static final int duration_award_layout = 0x7f0a0c42;
        public static final int duration_num = 0x7f0a0c43;
        public static final int e = 0x7f0a0c44;
        public static final int eb_detail = 0x7f0a0c45;
        public static final int eb_group_1 = 0x7f0a0c46;
        public static final int eb_group_2 = 0x7f0a0c47;
        public static final int eb_group_3 = 0x7f0a0c48;
        public static final int eb_group_4 = 0x7f0a0c49;
        public static final int eb_group_5 = 0x7f0a0c4a;
        public static final int eb_group_complete_1 = 0x7f0a0c4b;
        public static final int eb_group_complete_2 = 0x7f0a0c4c;
        public static final int eb_group_complete_3 = 0x7f0a0c4d;
        public static final int eb_group_complete_4 = 0x7f0a0c4e;
        public static final int eb_group_complete_5 = 0x7f0a0c4f;
        public static final int eb_group_date_1 = 0x7f0a0c50;
        public static final int eb_group_date_2 = 0x7f0a0c51;
        public static final int eb_group_date_3 = 0x7f0a0c52;
        public static final int eb_group_date_4 = 0x7f0a0c53;
        public static final int eb_group_date_5 = 0x7f0a0c54;
        public static final int eb_group_name_1 = 0x7f0a0c55;
        public static final int eb_group_name_2 = 0x7f0a0c56;
        public static final int eb_group_name_3 = 0x7f0a0c57;
        public static final int eb_group_name_4 = 0x7f0a0c58;
        public static final int eb_group_name_5 = 0x7f0a0c59;
        public static final int eb_group_studying_1 = 0x7f0a0c5a;
        public static final int eb_group_studying_2 = 0x7f0a0c5b;
        public static final int eb_group_studying_3 = 0x7f0a0c5c;
        public static final int eb_group_studying_4 = 0x7f0a0c5d;
        public static final int eb_group_studying_5 = 0x7f0a0c5e;
        public static final int eb_line_1 = 0x7f0a0c5f;
        public static final int eb_line_2 = 0x7f0a0c60;
        public static final int ebbinghaus_btn = 0x7f0a0c61;
        public static final int ebbinghaus_complete_content = 0x7f0a0c62;
        public static final int ebbinghaus_complete_icon = 0x7f0a0c63;
        public static final int ebbinghaus_complete_icon_bg = 0x7f0a0c64;
        public static final int ebbinghaus_complete_icon_layout = 0x7f0a0c65;
        public static final int ebbinghaus_complete_layout = 0x7f0a0c66;
        public static final int ebbinghaus_complete_title = 0x7f0a0c67;
        public static final int edit_mode_layout = 0x7f0a0c68;
        public static final int empirical = 0x7f0a0c69;
        public static final int empirical_num = 0x7f0a0c6a;
        public static final int empty_layout = 0x7f0a0c6b;
        public static final int empty_list_num = 0x7f0a0c6c;
        public static final int en_name = 0x7f0a0c6d;
        public static final int end_point = 0x7f0a0c6e;
        public static final int end_point_content = 0x7f0a0c6f;
        public static final int end_ts = 0x7f0a0c70;
        public static final int enroll_people = 0x7f0a0c71;
        public static final int error_1 = 0x7f0a0c72;
        public static final int error_2 = 0x7f0a0c73;
        public static final int error_3 = 0x7f0a0c74;
        public static final int error_4 = 0x7f0a0c75;
        public static final int error_5 = 0x7f0a0c76;
        public static final int error_6 = 0x7f0a0c77;
        public static final int error_7 = 0x7f0a0c78;
        public static final int error_border_tip = 0x7f0a0c79;
        public static final int error_image_1 = 0x7f0a0c7a;
        public static final int error_image_2 = 0x7f0a0c7b;
        public static final int error_image_3 = 0x7f0a0c7c;
        public static final int error_image_4 = 0x7f0a0c7d;
        public static final int error_image_5 = 0x7f0a0c7e;
        public static final int error_image_6 = 0x7f0a0c7f;
        public static final int error_image_7 = 0x7f0a0c80;
        public static final int error_line = 0x7f0a0c81;
        public static final int error_phonetic = 0x7f0a0c82;
        public static final int error_phonetic_right = 0x7f0a0c83;
        public static final int error_reason = 0x7f0a0c84;
        public static final int etyma_after_chinese = 0x7f0a0c85;
        public static final int etyma_after_english = 0x7f0a0c86;
        public static final int etyma_after_layout = 0x7f0a0c87;
        public static final int etyma_after_layout_connection = 0x7f0a0c88;
        public static final int etyma_before_chinese = 0x7f0a0c89;
        public static final int etyma_before_english = 0x7f0a0c8a;
        public static final int etyma_before_layout = 0x7f0a0c8b;
        public static final int etyma_before_layout_connection = 0x7f0a0c8c;
        public static final int etyma_center_chinese = 0x7f0a0c8d;
        public static final int etyma_center_english = 0x7f0a0c8e;
        public static final int etyma_center_layout = 0x7f0a0c8f;
        public static final int etyma_explain = 0x7f0a0c90;
        public static final int etyma_full_icon = 0x7f0a0c91;
        public static final int etyma_full_word_chinese = 0x7f0a0c92;
        public static final int etyma_full_word_english = 0x7f0a0c93;
        public static final int etyma_header_content = 0x7f0a0c94;
        public static final int etyma_image = 0x7f0a0c95;
        public static final int etyma_image_view = 0x7f0a0c96;
        public static final int etyma_image_view_layout = 0x7f0a0c97;
        public static final int etyma_layout = 0x7f0a0c98;
        public static final int etyma_recycler_view = 0x7f0a0c99;
        public static final int etyma_view = 0x7f0a0c9a;
        public static final int exchange = 0x7f0a0c9b;
        public static final int exchange_btn = 0x7f0a0c9c;
        public static final int exchange_code = 0x7f0a0c9d;
        public static final int exchange_item_layout = 0x7f0a0c9e;
        public static final int exchange_layout = 0x7f0a0c9f;
        public static final int exercise = 0x7f0a0ca0;
        public static final int exercise_accuracy = 0x7f0a0ca1;
        public static final int exercise_action_layout = 0x7f0a0ca2;
        public static final int exercise_complete_layout = 0x7f0a0ca3;
        public static final int exercise_course_name = 0x7f0a0ca4;
        public static final int exercise_course_progress = 0x7f0a0ca5;
        public static final int exercise_course_right_num = 0x7f0a0ca6;
        public static final int exercise_course_right_num_add = 0x7f0a0ca7;
        public static final int exercise_course_right_num_add_num = 0x7f0a0ca8;
        public static final int exercise_course_studying = 0x7f0a0ca9;
        public static final int exercise_course_word_master_num = 0x7f0a0caa;
        public static final int exercise_course_word_num = 0x7f0a0cab;
        public static final int exercise_course_word_num_add = 0x7f0a0cac;
        public static final int exercise_course_word_num_add_num = 0x7f0a0cad;
        public static final int exercise_ebbinghaus_root_layout = 0x7f0a0cae;
        public static final int exercise_num = 0x7f0a0caf;
        public static final int exercise_progress = 0x7f0a0cb0;
        public static final int exercise_progress_add = 0x7f0a0cb1;
        public static final int exercise_progress_add_num = 0x7f0a0cb2;
        public static final int exercise_reading = 0x7f0a0cb3;
        public static final int exercise_type = 0x7f0a0cb4;
        public static final int exercise_type_item_layout = 0x7f0a0cb5;
        public static final int exist = 0x7f0a0cb6;
        public static final int explain = 0x7f0a0cb7;
        public static final int explain_assist_big_layout = 0x7f0a0cb8;
        public static final int explain_assist_buy_vip = 0x7f0a0cb9;
        public static final int explain_assist_buy_vip_bottom_out = 0x7f0a0cba;
        public static final int explain_assist_no_free_num_layout = 0x7f0a0cbb;
        public static final int explain_assist_small_layout = 0x7f0a0cbc;
        public static final int explain_assist_small_thumbnail = 0x7f0a0cbd;
        public static final int explain_assist_thumbnail = 0x7f0a0cbe;
        public static final int explain_assist_thumbnail_layout = 0x7f0a0cbf;
        public static final int explain_assist_video = 0x7f0a0cc0;
        public static final int explain_assist_video_detail = 0x7f0a0cc1;
        public static final int explain_assist_vip = 0x7f0a0cc2;
        public static final int explain_full = 0x7f0a0cc3;
        public static final int explain_layout = 0x7f0a0cc4;
        public static final int explain_mean = 0x7f0a0cc5;
        public static final int explain_part = 0x7f0a0cc6;
        public static final int explain_select_word_layout = 0x7f0a0cc7;
        public static final int explain_select_word_switch = 0x7f0a0cc8;
        public static final int explain_video_1 = 0x7f0a0cc9;
        public static final int explain_video_2 = 0x7f0a0cca;
        public static final int explain_video_3 = 0x7f0a0ccb;
        public static final int explain_video_4 = 0x7f0a0ccc;
        public static final int explain_video_container_1 = 0x7f0a0ccd;
        public static final int explain_video_container_2 = 0x7f0a0cce;
        public static final int explain_video_container_3 = 0x7f0a0ccf;
        public static final int explain_video_container_4 = 0x7f0a0cd0;
        public static final int explain_video_content = 0x7f0a0cd1;
        public static final int explain_video_layout = 0x7f0a0cd2;
        public static final int explain_video_thumb_1 = 0x7f0a0cd3;
        public static final int explain_video_thumb_2 = 0x7f0a0cd4;
        public static final int explain_video_thumb_3 = 0x7f0a0cd5;
        public static final int explain_video_thumb_4 = 0x7f0a0cd6;
        public static final int explain_video_thumbnail = 0x7f0a0cd7;
        public static final int explain_video_thumbnail_layout = 0x7f0a0cd8;
        public static final int explain_video_view = 0x7f0a0cd9;
        public static final int explain_video_vip = 0x7f0a0cda;
        public static final int explain_view = 0x7f0a0cdb;
        public static final int explain_word_1 = 0x7f0a0cdc;
        public static final int explain_word_2 = 0x7f0a0cdd;
        public static final int explain_word_3 = 0x7f0a0cde;
        public static final int explain_word_4 = 0x7f0a0cdf;
        public static final int f = 0x7f0a0ce0;
        public static final int female = 0x7f0a0ce1;
        public static final int filter_word_switch = 0x7f0a0ce2;
        public static final int fire_count = 0x7f0a0ce3;
        public static final int fire_icon = 0x7f0a0ce4;
        public static final int five_dot_2 = 0x7f0a0ce5;
        public static final int five_dot_3 = 0x7f0a0ce6;
        public static final int five_dot_4 = 0x7f0a0ce7;
        public static final int five_dot_5 = 0x7f0a0ce8;
        public static final int flag = 0x7f0a0ce9;
        public static final int flipView = 0x7f0a0cea;
        public static final int focus_view = 0x7f0a0ceb;
        public static final int footer_content = 0x7f0a0cec;
        public static final int formation = 0x7f0a0ced;
        public static final int fragment_container = 0x7f0a0cee;
        public static final int fragment_container_1 = 0x7f0a0cef;
        public static final int free_btn = 0x7f0a0cf0;
        public static final int free_btn_layout = 0x7f0a0cf1;
        public static final int free_content = 0x7f0a0cf2;
        public static final int full_audio = 0x7f0a0cf3;
        public static final int full_audio_view = 0x7f0a0cf4;
        public static final int g = 0x7f0a0cf5;
        public static final int gem = 0x7f0a0cf6;
        public static final int gem_icon = 0x7f0a0cf7;
        public static final int gem_name = 0x7f0a0cf8;
        public static final int gem_num = 0x7f0a0cf9;
        public static final int gem_product_tip = 0x7f0a0cfa;
        public static final int gem_tip = 0x7f0a0cfb;
        public static final int get_award = 0x7f0a0cfc;
        public static final int get_award_content = 0x7f0a0cfd;
        public static final int get_award_icon = 0x7f0a0cfe;
        public static final int get_award_icon_place = 0x7f0a0cff;
        public static final int get_award_num = 0x7f0a0d00;
        public static final int get_gem_btn = 0x7f0a0d01;
        public static final int get_gem_layout = 0x7f0a0d02;
        public static final int get_gem_title = 0x7f0a0d03;
        public static final int get_more_gold = 0x7f0a0d04;
        public static final int get_points = 0x7f0a0d05;
        public static final int get_points_tip = 0x7f0a0d06;
        public static final int get_reward = 0x7f0a0d07;
        public static final int get_reward_btn = 0x7f0a0d08;
        public static final int get_reward_icon = 0x7f0a0d09;
        public static final int get_reward_layout = 0x7f0a0d0a;
        public static final int get_reward_view = 0x7f0a0d0b;
        public static final int get_vip_bg = 0x7f0a0d0c;
        public static final int get_vip_close = 0x7f0a0d0d;
        public static final int get_vip_content = 0x7f0a0d0e;
        public static final int get_vip_sure = 0x7f0a0d0f;
        public static final int get_vip_view = 0x7f0a0d10;
        public static final int give_name = 0x7f0a0d11;
        public static final int give_name_tip = 0x7f0a0d12;
        public static final int give_vip_day = 0x7f0a0d13;
        public static final int gold = 0x7f0a0d14;
        public static final int gold_num = 0x7f0a0d15;
        public static final int good = 0x7f0a0d16;
        public static final int grade_item_1 = 0x7f0a0d17;
        public static final int grade_item_2 = 0x7f0a0d18;
        public static final int grade_item_3 = 0x7f0a0d19;
        public static final int grade_item_4 = 0x7f0a0d1a;
        public static final int grade_item_5 = 0x7f0a0d1b;
        public static final int grade_item_6 = 0x7f0a0d1c;
        public static final int gradient_curve_view = 0x7f0a0d1d;
        public static final int group_1 = 0x7f0a0d1e;
        public static final int group_2 = 0x7f0a0d1f;
        public static final int group_3 = 0x7f0a0d20;
        public static final int group_4 = 0x7f0a0d21;
        public static final int group_5 = 0x7f0a0d22;
        public static final int group_complete_1 = 0x7f0a0d23;
        public static final int group_complete_2 = 0x7f0a0d24;
        public static final int group_complete_3 = 0x7f0a0d25;
        public static final int group_complete_4 = 0x7f0a0d26;
        public static final int group_complete_5 = 0x7f0a0d27;
        public static final int group_name = 0x7f0a0d28;
        public static final int group_name_1 = 0x7f0a0d29;
        public static final int group_name_2 = 0x7f0a0d2a;
        public static final int group_name_3 = 0x7f0a0d2b;
        public static final int group_name_4 = 0x7f0a0d2c;
        public static final int group_name_5 = 0x7f0a0d2d;
        public static final int group_studying_bg_1 = 0x7f0a0d2e;
        public static final int group_studying_bg_2 = 0x7f0a0d2f;
        public static final int group_studying_bg_3 = 0x7f0a0d30;
        public static final int group_studying_bg_4 = 0x7f0a0d31;
        public static final int group_studying_bg_5 = 0x7f0a0d32;
        public static final int guide_arrow = 0x7f0a0d33;
        public static final int guide_circle = 0x7f0a0d34;
        public static final int guide_content = 0x7f0a0d35;
        public static final int guide_content_icon = 0x7f0a0d36;
        public static final int guide_hand = 0x7f0a0d37;
        public static final int guide_hand_view = 0x7f0a0d38;
        public static final int guide_layout = 0x7f0a0d39;
        public static final int guide_mask_view = 0x7f0a0d3a;
        public static final int guide_view = 0x7f0a0d3b;
        public static final int h = 0x7f0a0d3c;
        public static final int hang_fire = 0x7f0a0d3d;
        public static final int hang_icon = 0x7f0a0d3e;
        public static final int hang_layout_left = 0x7f0a0d3f;
        public static final int hang_layout_right = 0x7f0a0d40;
        public static final int hang_lock = 0x7f0a0d41;
        public static final int hang_progress = 0x7f0a0d42;
        public static final int hang_progress_bg = 0x7f0a0d43;
        public static final int hang_progress_text = 0x7f0a0d44;
        public static final int hang_unlock_anim_view = 0x7f0a0d45;
        public static final int hang_unlock_bg = 0x7f0a0d46;
        public static final int hang_unlock_btn = 0x7f0a0d47;
        public static final int hang_unlock_disc_layout = 0x7f0a0d48;
        public static final int hang_unlock_icon = 0x7f0a0d49;
        public static final int hang_unlock_icon_mask = 0x7f0a0d4a;
        public static final int hang_unlock_light = 0x7f0a0d4b;
        public static final int hang_unlock_title = 0x7f0a0d4c;
        public static final int hang_unlock_type = 0x7f0a0d4d;
        public static final int has_account = 0x7f0a0d4e;
        public static final int header = 0x7f0a0d4f;
        public static final int header_0 = 0x7f0a0d50;
        public static final int header_1 = 0x7f0a0d51;
        public static final int header_10 = 0x7f0a0d52;
        public static final int header_11 = 0x7f0a0d53;
        public static final int header_12 = 0x7f0a0d54;
        public static final int header_13 = 0x7f0a0d55;
        public static final int header_14 = 0x7f0a0d56;
        public static final int header_15 = 0x7f0a0d57;
        public static final int header_16 = 0x7f0a0d58;
        public static final int header_17 = 0x7f0a0d59;
        public static final int header_18 = 0x7f0a0d5a;
        public static final int header_19 = 0x7f0a0d5b;
        public static final int header_2 = 0x7f0a0d5c;
        public static final int header_20 = 0x7f0a0d5d;
        public static final int header_21 = 0x7f0a0d5e;
        public static final int header_22 = 0x7f0a0d5f;
        public static final int header_23 = 0x7f0a0d60;
        public static final int header_24 = 0x7f0a0d61;
        public static final int header_25 = 0x7f0a0d62;
        public static final int header_26 = 0x7f0a0d63;
        public static final int header_27 = 0x7f0a0d64;
        public static final int header_28 = 0x7f0a0d65;
        public static final int header_3 = 0x7f0a0d66;
        public static final int header_4 = 0x7f0a0d67;
        public static final int header_5 = 0x7f0a0d68;
        public static final int header_6 = 0x7f0a0d69;
        public static final int header_7 = 0x7f0a0d6a;
        public static final int header_8 = 0x7f0a0d6b;
        public static final int header_9 = 0x7f0a0d6c;
        public static final int header_container = 0x7f0a0d6d;
        public static final int header_credits = 0x7f0a0d6e;
        public static final int header_credits_icon = 0x7f0a0d6f;
        public static final int header_credits_num = 0x7f0a0d70;
        public static final int header_description = 0x7f0a0d71;
        public static final int header_gem = 0x7f0a0d72;
        public static final int header_gem_icon = 0x7f0a0d73;
        public static final int header_gem_num = 0x7f0a0d74;
        public static final int header_hp = 0x7f0a0d75;
        public static final int header_hp_countdown = 0x7f0a0d76;
        public static final int header_hp_icon = 0x7f0a0d77;
        public static final int header_hp_infinit = 0x7f0a0d78;
        public static final int header_hp_num = 0x7f0a0d79;
        public static final int header_layout = 0x7f0a0d7a;
        public static final int header_member_tip = 0x7f0a0d7b;
        public static final int header_name = 0x7f0a0d7c;
        public static final int header_state = 0x7f0a0d7d;
        public static final int help = 0x7f0a0d7e;
        public static final int help_content_1 = 0x7f0a0d7f;
        public static final int help_content_2 = 0x7f0a0d80;
        public static final int help_content_3 = 0x7f0a0d81;
        public static final int help_content_4 = 0x7f0a0d82;
        public static final int help_content_5 = 0x7f0a0d83;
        public static final int help_content_6 = 0x7f0a0d84;
        public static final int help_content_container = 0x7f0a0d85;
        public static final int help_view = 0x7f0a0d86;
        public static final int history_order_layout = 0x7f0a0d87;
        public static final int homeTag = 0x7f0a0d88;
        public static final int hot_comment_item_view = 0x7f0a0d89;
        public static final int hour_1 = 0x7f0a0d8a;
        public static final int hour_2 = 0x7f0a0d8b;
        public static final int hour_3 = 0x7f0a0d8c;
        public static final int hour_pv = 0x7f0a0d8d;
        public static final int hp_bg_view = 0x7f0a0d8e;
        public static final int hp_consume_view = 0x7f0a0d8f;
        public static final int hp_content = 0x7f0a0d90;
        public static final int hp_free_count = 0x7f0a0d91;
        public static final int hp_gem_num = 0x7f0a0d92;
        public static final int hp_icon = 0x7f0a0d93;
        public static final int hp_infinit = 0x7f0a0d94;
        public static final int hp_mask = 0x7f0a0d95;
        public static final int hp_num = 0x7f0a0d96;
        public static final int i = 0x7f0a0d97;
        public static final int icon = 0x7f0a0d98;
        public static final int icon_bg = 0x7f0a0d99;
        public static final int image = 0x7f0a0d9a;
        public static final int image_new = 0x7f0a0d9b;
        public static final int image_view = 0x7f0a0d9c;
        public static final int increase_height = 0x7f0a0d9d;
        public static final int increase_num = 0x7f0a0d9e;
        public static final int increase_num_layout = 0x7f0a0d9f;
        public static final int indicator = 0x7f0a0da0;
        public static final int indicator_1 = 0x7f0a0da1;
        public static final int indicator_2 = 0x7f0a0da2;
        public static final int indicator_3 = 0x7f0a0da3;
        public static final int indicator_4 = 0x7f0a0da4;
        public static final int indicator_container = 0x7f0a0da5;
        public static final int init_content = 0x7f0a0da6;
        public static final int init_gold_count = 0x7f0a0da7;
        public static final int inner_scroll_view_bottom = 0x7f0a0da8;
        public static final int input_key_board_view = 0x7f0a0da9;
        public static final int input_layout = 0x7f0a0daa;
        public static final int input_letter_line_layout = 0x7f0a0dab;
        public static final int input_letter_view = 0x7f0a0dac;
        public static final int input_name = 0x7f0a0dad;
        public static final int input_name_layout = 0x7f0a0dae;
        public static final int input_right_animation = 0x7f0a0daf;
        public static final int input_word_explain = 0x7f0a0db0;
        public static final int input_word_explain_layout = 0x7f0a0db1;
        public static final int input_word_layout = 0x7f0a0db2;
        public static final int input_word_name_layout = 0x7f0a0db3;
        public static final int input_word_split_view = 0x7f0a0db4;
        public static final int interval_3 = 0x7f0a0db5;
        public static final int interval_5 = 0x7f0a0db6;
        public static final int interval_7 = 0x7f0a0db7;
        public static final int introduce = 0x7f0a0db8;
        public static final int introduce_video = 0x7f0a0db9;
        public static final int invitation_code = 0x7f0a0dba;
        public static final int invite_comment = 0x7f0a0dbb;
        public static final int invite_comment_close = 0x7f0a0dbc;
        public static final int invite_comment_round_layout = 0x7f0a0dbd;
        public static final int invite_friend = 0x7f0a0dbe;
        public static final int invite_friend_close = 0x7f0a0dbf;
        public static final int invite_friend_content = 0x7f0a0dc0;
        public static final int invite_friend_list_title = 0x7f0a0dc1;
        public static final int invite_friend_num = 0x7f0a0dc2;
        public static final int invite_friend_round_layout = 0x7f0a0dc3;
        public static final int invite_friend_top = 0x7f0a0dc4;
        public static final int item_bg = 0x7f0a0dc5;
        public static final int item_ebbinghaus_layout = 0x7f0a0dc6;
        public static final int item_etymaView = 0x7f0a0dc7;
        public static final int item_exercise_layout = 0x7f0a0dc8;
        public static final int item_exercise_listening = 0x7f0a0dc9;
        public static final int item_exercise_master = 0x7f0a0dca;
        public static final int item_exercise_reading = 0x7f0a0dcb;
        public static final int item_exercise_reading_score = 0x7f0a0dcc;
        public static final int item_exercise_right_num = 0x7f0a0dcd;
        public static final int item_exercise_selected = 0x7f0a0dce;
        public static final int item_exercise_spell = 0x7f0a0dcf;
        public static final int item_exercise_word_divider = 0x7f0a0dd0;
        public static final int item_exercise_word_name = 0x7f0a0dd1;
        public static final int item_exercise_word_tag = 0x7f0a0dd2;
        public static final int item_number = 0x7f0a0dd3;
        public static final int item_reading_layout = 0x7f0a0dd4;
        public static final int item_right_animation = 0x7f0a0dd5;
        public static final int item_root = 0x7f0a0dd6;
        public static final int item_root_view = 0x7f0a0dd7;
        public static final int item_sentence_reading = 0x7f0a0dd8;
        public static final int item_star_1 = 0x7f0a0dd9;
        public static final int item_star_2 = 0x7f0a0dda;
        public static final int item_user_divider = 0x7f0a0ddb;
        public static final int item_user_header = 0x7f0a0ddc;
        public static final int item_user_name = 0x7f0a0ddd;
        public static final int item_user_rank = 0x7f0a0dde;
        public static final int item_user_rank_progress = 0x7f0a0ddf;
        public static final int item_view = 0x7f0a0de0;
        public static final int iv_back = 0x7f0a0de1;
        public static final int iv_comment = 0x7f0a0de2;
        public static final int iv_complete_close = 0x7f0a0de3;
        public static final int iv_user_header = 0x7f0a0de4;
        public static final int j = 0x7f0a0de5;
        public static final int join_code = 0x7f0a0de6;
        public static final int jz_video_player = 0x7f0a0de7;
        public static final int k = 0x7f0a0de8;
        public static final int konfettiView = 0x7f0a0de9;
        public static final int l = 0x7f0a0dea;
        public static final int last_page_num = 0x7f0a0deb;
        public static final int learn = 0x7f0a0dec;
        public static final int learn_auto_play = 0x7f0a0ded;
        public static final int learn_close = 0x7f0a0dee;
        public static final int learn_continue = 0x7f0a0def;
        public static final int learn_continue_layout = 0x7f0a0df0;
        public static final int learn_day_num = 0x7f0a0df1;
        public static final int learn_delete = 0x7f0a0df2;
        public static final int learn_duration = 0x7f0a0df3;
        public static final int learn_header = 0x7f0a0df4;
        public static final int learn_hint = 0x7f0a0df5;
        public static final int learn_hp_view = 0x7f0a0df6;
        public static final int learn_icon = 0x7f0a0df7;
        public static final int learn_icon_tips = 0x7f0a0df8;
        public static final int learn_num = 0x7f0a0df9;
        public static final int learn_num_rank = 0x7f0a0dfa;
        public static final int learn_progress_content = 0x7f0a0dfb;
        public static final int learn_progress_right = 0x7f0a0dfc;
        public static final int learn_progress_right_view = 0x7f0a0dfd;
        public static final int learn_progress_view = 0x7f0a0dfe;
        public static final int learn_recycler_view_list = 0x7f0a0dff;
        public static final int learn_review_content = 0x7f0a0e00;
        public static final int learn_review_tip_1 = 0x7f0a0e01;
        public static final int learn_review_tip_2 = 0x7f0a0e02;
        public static final int learn_scroll_view = 0x7f0a0e03;
        public static final int learn_select_hint = 0x7f0a0e04;
        public static final int learn_select_item_back_word = 0x7f0a0e05;
        public static final int learn_select_item_error_1 = 0x7f0a0e06;
        public static final int learn_select_item_flip_view_1 = 0x7f0a0e07;
        public static final int learn_select_item_flip_view_2 = 0x7f0a0e08;
        public static final int learn_select_item_flip_view_3 = 0x7f0a0e09;
        public static final int learn_select_item_letter_1 = 0x7f0a0e0a;
        public static final int learn_select_item_right_1 = 0x7f0a0e0b;
        public static final int learn_select_item_video_1 = 0x7f0a0e0c;
        public static final int learn_select_item_word = 0x7f0a0e0d;
        public static final int learn_split = 0x7f0a0e0e;
        public static final int learn_switch = 0x7f0a0e0f;
        public static final int learn_target = 0x7f0a0e10;
        public static final int learn_time = 0x7f0a0e11;
        public static final int learn_type = 0x7f0a0e12;
        public static final int learn_type_container = 0x7f0a0e13;
        public static final int learn_type_view = 0x7f0a0e14;
        public static final int learn_unfamiliar = 0x7f0a0e15;
        public static final int learn_unfamiliar_layout = 0x7f0a0e16;
        public static final int learn_word_audio = 0x7f0a0e17;
        public static final int learn_word_explain = 0x7f0a0e18;
        public static final int learn_word_explain_transform = 0x7f0a0e19;
        public static final int learn_word_increase = 0x7f0a0e1a;
        public static final int learn_word_num = 0x7f0a0e1b;
        public static final int learn_word_num_tip = 0x7f0a0e1c;
        public static final int learn_word_num_title = 0x7f0a0e1d;
        public static final int left = 0x7f0a0e1e;
        public static final int left_award = 0x7f0a0e1f;
        public static final int left_bg = 0x7f0a0e20;
        public static final int left_complete = 0x7f0a0e21;
        public static final int left_get = 0x7f0a0e22;
        public static final int left_item_1 = 0x7f0a0e23;
        public static final int left_item_2 = 0x7f0a0e24;
        public static final int left_item_3 = 0x7f0a0e25;
        public static final int left_item_4 = 0x7f0a0e26;
        public static final int left_item_5 = 0x7f0a0e27;
        public static final int left_layout = 0x7f0a0e28;
        public static final int left_light = 0x7f0a0e29;
        public static final int left_light_progress = 0x7f0a0e2a;
        public static final int left_place = 0x7f0a0e2b;
        public static final int left_title = 0x7f0a0e2c;
        public static final int left_view = 0x7f0a0e2d;
        public static final int lesson_num = 0x7f0a0e2e;
        public static final int letter_view = 0x7f0a0e2f;
        public static final int level = 0x7f0a0e30;
        public static final int light_bg = 0x7f0a0e31;
        public static final int line = 0x7f0a0e32;
        public static final int line_container = 0x7f0a0e33;
        public static final int line_view = 0x7f0a0e34;
        public static final int list_title = 0x7f0a0e35;
        public static final int listen = 0x7f0a0e36;
        public static final int listener_play_list = 0x7f0a0e37;
        public static final int listener_select_answer_view = 0x7f0a0e38;
        public static final int listener_sentence_layout = 0x7f0a0e39;
        public static final int listener_spell_layout = 0x7f0a0e3a;
        public static final int listener_time = 0x7f0a0e3b;
        public static final int listener_trans = 0x7f0a0e3c;
        public static final int listener_word = 0x7f0a0e3d;
        public static final int listener_word_explain = 0x7f0a0e3e;
        public static final int listener_word_item = 0x7f0a0e3f;
        public static final int listener_word_layout = 0x7f0a0e40;
        public static final int listener_word_mouth = 0x7f0a0e41;
        public static final int listener_word_name = 0x7f0a0e42;
        public static final int listener_word_phonetic = 0x7f0a0e43;
        public static final int listener_word_playing_view = 0x7f0a0e44;
        public static final int listener_word_reading = 0x7f0a0e45;
        public static final int listener_word_trans = 0x7f0a0e46;
        public static final int listening = 0x7f0a0e47;
        public static final int listening_layout = 0x7f0a0e48;
        public static final int ll_buy_vip = 0x7f0a0e49;
        public static final int ll_common_problem = 0x7f0a0e4a;
        public static final int ll_complete_root = 0x7f0a0e4b;
        public static final int ll_contact_us = 0x7f0a0e4c;
        public static final int ll_image_item = 0x7f0a0e4d;
        public static final int ll_invite_code = 0x7f0a0e4e;
        public static final int ll_learn_word_know = 0x7f0a0e4f;
        public static final int ll_learn_word_un_know = 0x7f0a0e50;
        public static final int ll_more_about = 0x7f0a0e51;
        public static final int ll_more_current_version = 0x7f0a0e52;
        public static final int ll_more_feed_back = 0x7f0a0e53;
        public static final int ll_profile_remind = 0x7f0a0e54;
        public static final int ll_profile_setting = 0x7f0a0e55;
        public static final int ll_profile_study_goal = 0x7f0a0e56;
        public static final int ll_review_select_item_1 = 0x7f0a0e57;
        public static final int ll_review_select_item_2 = 0x7f0a0e58;
        public static final int ll_review_select_item_3 = 0x7f0a0e59;
        public static final int ll_review_word_input_tip = 0x7f0a0e5a;
        public static final int ll_root_view = 0x7f0a0e5b;
        public static final int ll_test_select_item_1 = 0x7f0a0e5c;
        public static final int ll_test_select_item_2 = 0x7f0a0e5d;
        public static final int ll_test_select_item_3 = 0x7f0a0e5e;
        public static final int ll_test_select_item_bg_1 = 0x7f0a0e5f;
        public static final int ll_test_select_item_bg_2 = 0x7f0a0e60;
        public static final int ll_test_select_item_bg_3 = 0x7f0a0e61;
        public static final int ll_wechat_class = 0x7f0a0e62;
        public static final int load_complete = 0x7f0a0e63;
        public static final int load_error_layout = 0x7f0a0e64;
        public static final int load_failed_layout = 0x7f0a0e65;
        public static final int load_progress = 0x7f0a0e66;
        public static final int loading = 0x7f0a0e67;
        public static final int loading_progress = 0x7f0a0e68;
        public static final int loading_progress_layout = 0x7f0a0e69;
        public static final int loading_view = 0x7f0a0e6a;
        public static final int lock = 0x7f0a0e6b;
        public static final int lock_line = 0x7f0a0e6c;
        public static final int lock_mask = 0x7f0a0e6d;
        public static final int lock_view = 0x7f0a0e6e;
        public static final int log_out = 0x7f0a0e6f;
        public static final int login = 0x7f0a0e70;
        public static final int login_btn = 0x7f0a0e71;
        public static final int m = 0x7f0a0e72;
        public static final int mainBottomLayout = 0x7f0a0e73;
        public static final int main_fragment_container = 0x7f0a0e74;
        public static final int make_plan_container = 0x7f0a0e75;
        public static final int make_plan_title = 0x7f0a0e76;
        public static final int male = 0x7f0a0e77;
        public static final int mask = 0x7f0a0e78;
        public static final int meaning = 0x7f0a0e79;
        public static final int memory_degree = 0x7f0a0e7a;
        public static final int memory_increase_time = 0x7f0a0e7b;
        public static final int memory_time = 0x7f0a0e7c;
        public static final int millisecond_1 = 0x7f0a0e7d;
        public static final int mineTag_layout = 0x7f0a0e7e;
        public static final int mineTag_tip = 0x7f0a0e7f;
        public static final int minute_1 = 0x7f0a0e80;
        public static final int minute_2 = 0x7f0a0e81;
        public static final int minute_pv = 0x7f0a0e82;
        public static final int mix = 0x7f0a0e83;
        public static final int mix_layout = 0x7f0a0e84;
        public static final int mode = 0x7f0a0e85;
        public static final int mode_image = 0x7f0a0e86;
        public static final int modify_header = 0x7f0a0e87;
        public static final int modify_name = 0x7f0a0e88;
        public static final int modify_name_count = 0x7f0a0e89;
        public static final int modify_plan = 0x7f0a0e8a;
        public static final int more_info_layout = 0x7f0a0e8b;
        public static final int more_login_cancel = 0x7f0a0e8c;
        public static final int more_login_huawei = 0x7f0a0e8d;
        public static final int more_login_id = 0x7f0a0e8e;
        public static final int more_login_phone = 0x7f0a0e8f;
        public static final int more_login_qq = 0x7f0a0e90;
        public static final int more_recommend = 0x7f0a0e91;
        public static final int more_sentence_item_layout = 0x7f0a0e92;
        public static final int more_sentence_layout = 0x7f0a0e93;
        public static final int mouth = 0x7f0a0e94;
        public static final int my_answer = 0x7f0a0e95;
        public static final int my_course = 0x7f0a0e96;
        public static final int my_invite_code = 0x7f0a0e97;
        public static final int my_invite_code_copy = 0x7f0a0e98;
        public static final int my_invite_code_layout = 0x7f0a0e99;
        public static final int n = 0x7f0a0e9a;
        public static final int name = 0x7f0a0e9b;
        public static final int name_copy = 0x7f0a0e9c;
        public static final int name_edit = 0x7f0a0e9d;
        public static final int name_style = 0x7f0a0e9e;
        public static final int name_style_layout = 0x7f0a0e9f;
        public static final int name_title = 0x7f0a0ea0;
        public static final int net_error_layout = 0x7f0a0ea1;
        public static final int new_guide_arrow = 0x7f0a0ea2;
        public static final int new_guide_circle = 0x7f0a0ea3;
        public static final int new_guide_content = 0x7f0a0ea4;
        public static final int new_guide_view = 0x7f0a0ea5;
        public static final int new_learn_num = 0x7f0a0ea6;
        public static final int new_task = 0x7f0a0ea7;
        public static final int new_task_layout = 0x7f0a0ea8;
        public static final int new_task_num = 0x7f0a0ea9;
        public static final int next = 0x7f0a0eaa;
        public static final int next_1 = 0x7f0a0eab;
        public static final int next_card = 0x7f0a0eac;
        public static final int next_page = 0x7f0a0ead;
        public static final int next_page_num = 0x7f0a0eae;
        public static final int next_question = 0x7f0a0eaf;
        public static final int next_section = 0x7f0a0eb0;
        public static final int next_time = 0x7f0a0eb1;
        public static final int no_data_img = 0x7f0a0eb2;
        public static final int no_data_layout = 0x7f0a0eb3;
        public static final int no_data_tip = 0x7f0a0eb4;
        public static final int no_data_tv = 0x7f0a0eb5;
        public static final int no_date_view = 0x7f0a0eb6;
        public static final int no_ebbinghaus_view = 0x7f0a0eb7;
        public static final int not_remember = 0x7f0a0eb8;
        public static final int notification_search_switch = 0x7f0a0eb9;
        public static final int num = 0x7f0a0eba;
        public static final int number = 0x7f0a0ebb;
        public static final int number_pv = 0x7f0a0ebc;
        public static final int o = 0x7f0a0ebd;
        public static final int omit_page_num = 0x7f0a0ebe;
        public static final int opening_layout = 0x7f0a0ebf;
        public static final int opening_view = 0x7f0a0ec0;
        public static final int other_error = 0x7f0a0ec1;
        public static final int other_pay = 0x7f0a0ec2;
        public static final int other_pay_btn = 0x7f0a0ec3;
        public static final int p = 0x7f0a0ec4;
        public static final int page_1 = 0x7f0a0ec5;
        public static final int page_2 = 0x7f0a0ec6;
        public static final int page_3 = 0x7f0a0ec7;
        public static final int page_4 = 0x7f0a0ec8;
        public static final int page_5 = 0x7f0a0ec9;
        public static final int paid_gem_num = 0x7f0a0eca;
        public static final int paid_gem_view = 0x7f0a0ecb;
        public static final int part_container = 0x7f0a0ecc;
        public static final int part_of_speech = 0x7f0a0ecd;
        public static final int participate_num = 0x7f0a0ece;
        public static final int pass_count_down = 0x7f0a0ecf;
        public static final int pass_count_down_View = 0x7f0a0ed0;
        public static final int pass_count_down_bg = 0x7f0a0ed1;
        public static final int pass_level = 0x7f0a0ed2;
        public static final int pass_level_progress = 0x7f0a0ed3;
        public static final int pass_level_progress_bg = 0x7f0a0ed4;
        public static final int pass_level_progress_content = 0x7f0a0ed5;
        public static final int pass_level_tip = 0x7f0a0ed6;
        public static final int pass_level_view = 0x7f0a0ed7;
        public static final int pass_task = 0x7f0a0ed8;
        public static final int pass_task_day_container = 0x7f0a0ed9;
        public static final int pass_task_day_view = 0x7f0a0eda;
        public static final int pass_task_season_container = 0x7f0a0edb;
        public static final int pass_task_season_view = 0x7f0a0edc;
        public static final int pass_title = 0x7f0a0edd;
        public static final int pass_title_icon = 0x7f0a0ede;
        public static final int pass_unlock = 0x7f0a0edf;
        public static final int pass_unlock_after = 0x7f0a0ee0;
        public static final int pass_unlock_before = 0x7f0a0ee1;
        public static final int pass_unlock_price = 0x7f0a0ee2;
        public static final int pass_view = 0x7f0a0ee3;
        public static final int pass_view_bg = 0x7f0a0ee4;
        public static final int pay = 0x7f0a0ee5;
        public static final int pay_amount = 0x7f0a0ee6;
        public static final int pay_btn = 0x7f0a0ee7;
        public static final int pay_channel_Ali = 0x7f0a0ee8;
        public static final int pay_channel_WX = 0x7f0a0ee9;
        public static final int pay_content = 0x7f0a0eea;
        public static final int pay_icon = 0x7f0a0eeb;
        public static final int pay_money = 0x7f0a0eec;
        public static final int pay_supplier_id = 0x7f0a0eed;
        public static final int pay_tip = 0x7f0a0eee;
        public static final int pay_ts = 0x7f0a0eef;
        public static final int pay_type = 0x7f0a0ef0;
        public static final int personal_ads_switch = 0x7f0a0ef1;
        public static final int phone_num_input = 0x7f0a0ef2;
        public static final int phone_number = 0x7f0a0ef3;
        public static final int phone_remind_layout = 0x7f0a0ef4;
        public static final int phone_remind_switch = 0x7f0a0ef5;
        public static final int phonetic = 0x7f0a0ef6;
        public static final int phonetic_en = 0x7f0a0ef7;
        public static final int phonetic_help = 0x7f0a0ef8;
        public static final int phonetic_layout = 0x7f0a0ef9;
        public static final int phonetic_split = 0x7f0a0efa;
        public static final int phrase_name = 0x7f0a0efb;
        public static final int place_view = 0x7f0a0efc;
        public static final int plan_all = 0x7f0a0efd;
        public static final int plan_container = 0x7f0a0efe;
        public static final int plan_content = 0x7f0a0eff;
        public static final int plan_duration_num = 0x7f0a0f00;
        public static final int plan_progress = 0x7f0a0f01;
        public static final int plan_progress_content = 0x7f0a0f02;
        public static final int plan_progress_num = 0x7f0a0f03;
        public static final int plan_progress_title = 0x7f0a0f04;
        public static final int plan_progress_view = 0x7f0a0f05;
        public static final int plan_sentence_num = 0x7f0a0f06;
        public static final int plan_task_container = 0x7f0a0f07;
        public static final int plan_task_lock_layout = 0x7f0a0f08;
        public static final int plan_task_tip_container = 0x7f0a0f09;
        public static final int plan_task_top_in_bg = 0x7f0a0f0a;
        public static final int plan_today = 0x7f0a0f0b;
        public static final int plan_top_view = 0x7f0a0f0c;
        public static final int plan_word_num = 0x7f0a0f0d;
        public static final int plane = 0x7f0a0f0e;
        public static final int plane_num = 0x7f0a0f0f;
        public static final int play = 0x7f0a0f10;
        public static final int play_1 = 0x7f0a0f11;
        public static final int play_2 = 0x7f0a0f12;
        public static final int play_3 = 0x7f0a0f13;
        public static final int play_source_sentence = 0x7f0a0f14;
        public static final int play_source_spell = 0x7f0a0f15;
        public static final int play_source_translate = 0x7f0a0f16;
        public static final int play_times = 0x7f0a0f17;
        public static final int play_times_1 = 0x7f0a0f18;
        public static final int play_times_1_selected = 0x7f0a0f19;
        public static final int play_times_2 = 0x7f0a0f1a;
        public static final int play_times_2_selected = 0x7f0a0f1b;
        public static final int play_times_3 = 0x7f0a0f1c;
        public static final int play_times_3_selected = 0x7f0a0f1d;
        public static final int point_num = 0x7f0a0f1e;
        public static final int point_progress = 0x7f0a0f1f;
        public static final int points_num = 0x7f0a0f20;
        public static final int popularity = 0x7f0a0f21;
        public static final int practice_content = 0x7f0a0f22;
        public static final int practice_num = 0x7f0a0f23;
        public static final int practice_right = 0x7f0a0f24;
        public static final int practice_time = 0x7f0a0f25;
        public static final int practice_type = 0x7f0a0f26;
        public static final int pre_page = 0x7f0a0f27;
        public static final int pre_page_num = 0x7f0a0f28;
        public static final int preload_progress_bar = 0x7f0a0f29;
        public static final int preload_progress_content = 0x7f0a0f2a;
        public static final int preview_back_layout = 0x7f0a0f2b;
        public static final int preview_back_progress = 0x7f0a0f2c;
        public static final int preview_back_word_name = 0x7f0a0f2d;
        public static final int preview_card_back_bg = 0x7f0a0f2e;
        public static final int preview_card_back_mask = 0x7f0a0f2f;
        public static final int preview_card_video = 0x7f0a0f30;
        public static final int preview_card_video_cover = 0x7f0a0f31;
        public static final int preview_error_words = 0x7f0a0f32;
        public static final int preview_explain = 0x7f0a0f33;
        public static final int preview_front_layout = 0x7f0a0f34;
        public static final int preview_front_word_phonetic = 0x7f0a0f35;
        public static final int preview_image_item = 0x7f0a0f36;
        public static final int preview_image_mask = 0x7f0a0f37;
        public static final int preview_more = 0x7f0a0f38;
        public static final int preview_progress = 0x7f0a0f39;
        public static final int preview_sentence_image = 0x7f0a0f3a;
        public static final int preview_sentence_image_mask = 0x7f0a0f3b;
        public static final int preview_short_assist = 0x7f0a0f3c;
        public static final int preview_tip = 0x7f0a0f3d;
        public static final int preview_tip_item = 0x7f0a0f3e;
        public static final int preview_word_audio = 0x7f0a0f3f;
        public static final int preview_word_audio_mask = 0x7f0a0f40;
        public static final int preview_word_explain = 0x7f0a0f41;
        public static final int preview_word_name = 0x7f0a0f42;
        public static final int preview_word_phonetic = 0x7f0a0f43;
        public static final int previous = 0x7f0a0f44;
        public static final int previous_word_explain = 0x7f0a0f45;
        public static final int previous_word_layout = 0x7f0a0f46;
        public static final int previous_word_name = 0x7f0a0f47;
        public static final int price = 0x7f0a0f48;
        public static final int price_title = 0x7f0a0f49;
        public static final int privilege_1 = 0x7f0a0f4a;
        public static final int privilege_1_content = 0x7f0a0f4b;
        public static final int privilege_2 = 0x7f0a0f4c;
        public static final int privilege_2_content = 0x7f0a0f4d;
        public static final int privilege_3 = 0x7f0a0f4e;
        public static final int privilege_3_content = 0x7f0a0f4f;
        public static final int privilege_4 = 0x7f0a0f50;
        public static final int privilege_4_content = 0x7f0a0f51;
        public static final int privilege_content = 0x7f0a0f52;
        public static final int privilege_icon = 0x7f0a0f53;
        public static final int privilege_image = 0x7f0a0f54;
        public static final int problem_content = 0x7f0a0f55;
        public static final int problem_divider = 0x7f0a0f56;
        public static final int problem_title = 0x7f0a0f57;
        public static final int product_1 = 0x7f0a0f58;
        public static final int product_1_buy = 0x7f0a0f59;
        public static final int product_1_buy_content = 0x7f0a0f5a;
        public static final int product_2 = 0x7f0a0f5b;
        public static final int product_2_buy = 0x7f0a0f5c;
        public static final int product_2_buy_content = 0x7f0a0f5d;
        public static final int product_3 = 0x7f0a0f5e;
        public static final int product_3_buy = 0x7f0a0f5f;
        public static final int product_3_buy_content = 0x7f0a0f60;
        public static final int product_buy = 0x7f0a0f61;
        public static final int product_buy_content = 0x7f0a0f62;
        public static final int product_container = 0x7f0a0f63;
        public static final int product_count_down = 0x7f0a0f64;
        public static final int product_days = 0x7f0a0f65;
        public static final int product_introduce = 0x7f0a0f66;
        public static final int product_name = 0x7f0a0f67;
        public static final int product_name_1 = 0x7f0a0f68;
        public static final int product_original_price = 0x7f0a0f69;
        public static final int product_pay_price = 0x7f0a0f6a;
        public static final int product_price = 0x7f0a0f6b;
        public static final int product_price_end = 0x7f0a0f6c;
        public static final int product_price_layout = 0x7f0a0f6d;
        public static final int product_qr = 0x7f0a0f6e;
        public static final int product_time_price = 0x7f0a0f6f;
        public static final int product_tip = 0x7f0a0f70;
        public static final int product_type = 0x7f0a0f71;
        public static final int profession = 0x7f0a0f72;
        public static final int profession_1 = 0x7f0a0f73;
        public static final int profession_2 = 0x7f0a0f74;
        public static final int profession_3 = 0x7f0a0f75;
        public static final int profession_4 = 0x7f0a0f76;
        public static final int profession_5 = 0x7f0a0f77;
        public static final int profession_6 = 0x7f0a0f78;
        public static final int profession_content = 0x7f0a0f79;
        public static final int profession_desc = 0x7f0a0f7a;
        public static final int profession_header = 0x7f0a0f7b;
        public static final int profession_img = 0x7f0a0f7c;
        public static final int profile_badge = 0x7f0a0f7d;
        public static final int profile_remind = 0x7f0a0f7e;
        public static final int profile_remind_tip = 0x7f0a0f7f;
        public static final int profile_study_goal_num = 0x7f0a0f80;
        public static final int profile_vocab = 0x7f0a0f81;
        public static final int profile_widget = 0x7f0a0f82;
        public static final int progress = 0x7f0a0f83;
        public static final int progress_1 = 0x7f0a0f84;
        public static final int progress_1_complete = 0x7f0a0f85;
        public static final int progress_1_dot = 0x7f0a0f86;
        public static final int progress_1_text = 0x7f0a0f87;
        public static final int progress_2 = 0x7f0a0f88;
        public static final int progress_2_complete = 0x7f0a0f89;
        public static final int progress_2_dot = 0x7f0a0f8a;
        public static final int progress_2_text = 0x7f0a0f8b;
        public static final int progress_3 = 0x7f0a0f8c;
        public static final int progress_3_complete = 0x7f0a0f8d;
        public static final int progress_3_dot = 0x7f0a0f8e;
        public static final int progress_3_text = 0x7f0a0f8f;
        public static final int progress_4 = 0x7f0a0f90;
        public static final int progress_4_complete = 0x7f0a0f91;
        public static final int progress_4_dot = 0x7f0a0f92;
        public static final int progress_4_text = 0x7f0a0f93;
        public static final int progress_5 = 0x7f0a0f94;
        public static final int progress_5_complete = 0x7f0a0f95;
        public static final int progress_5_dot = 0x7f0a0f96;
        public static final int progress_5_text = 0x7f0a0f97;
        public static final int progress_6 = 0x7f0a0f98;
        public static final int progress_6_complete = 0x7f0a0f99;
        public static final int progress_6_dot = 0x7f0a0f9a;
        public static final int progress_6_text = 0x7f0a0f9b;
        public static final int progress_bar = 0x7f0a0f9c;
        public static final int progress_bar_mark = 0x7f0a0f9d;
        public static final int progress_bg = 0x7f0a0f9e;
        public static final int progress_content = 0x7f0a0f9f;
        public static final int progress_img = 0x7f0a0fa0;
        public static final int progress_layout = 0x7f0a0fa1;
        public static final int progress_light = 0x7f0a0fa2;
        public static final int progress_line = 0x7f0a0fa3;
        public static final int progress_num = 0x7f0a0fa4;
        public static final int progress_pro = 0x7f0a0fa5;
        public static final int progress_second_pro = 0x7f0a0fa6;
        public static final int progress_total_num = 0x7f0a0fa7;
        public static final int progress_view = 0x7f0a0fa8;
        public static final int promote_buy = 0x7f0a0fa9;
        public static final int promote_close = 0x7f0a0faa;
        public static final int promote_product_cut_down = 0x7f0a0fab;
        public static final int promote_product_price = 0x7f0a0fac;
        public static final int pronounce = 0x7f0a0fad;
        public static final int pronounce_am = 0x7f0a0fae;
        public static final int pronounce_am_content = 0x7f0a0faf;
        public static final int pronounce_am_layout = 0x7f0a0fb0;
        public static final int pronounce_am_mask = 0x7f0a0fb1;
        public static final int pronounce_am_play = 0x7f0a0fb2;
        public static final int pronounce_am_title = 0x7f0a0fb3;
        public static final int pronounce_am_video = 0x7f0a0fb4;
        public static final int pronounce_am_video_cover = 0x7f0a0fb5;
        public static final int pronounce_en = 0x7f0a0fb6;
        public static final int pronounce_en2 = 0x7f0a0fb7;
        public static final int pronounce_en2_content = 0x7f0a0fb8;
        public static final int pronounce_en2_layout = 0x7f0a0fb9;
        public static final int pronounce_en2_mask = 0x7f0a0fba;
        public static final int pronounce_en2_play = 0x7f0a0fbb;
        public static final int pronounce_en2_title = 0x7f0a0fbc;
        public static final int pronounce_en2_video = 0x7f0a0fbd;
        public static final int pronounce_en2_video_cover = 0x7f0a0fbe;
        public static final int pronounce_en_content = 0x7f0a0fbf;
        public static final int pronounce_en_layout = 0x7f0a0fc0;
        public static final int pronounce_en_mask = 0x7f0a0fc1;
        public static final int pronounce_en_play = 0x7f0a0fc2;
        public static final int pronounce_en_title = 0x7f0a0fc3;
        public static final int pronounce_en_video = 0x7f0a0fc4;
        public static final int pronounce_en_video_cover = 0x7f0a0fc5;
        public static final int pronounce_layout = 0x7f0a0fc6;
        public static final int prop = 0x7f0a0fc7;
        public static final int prop_num = 0x7f0a0fc8;
        public static final int prop_type = 0x7f0a0fc9;
        public static final int push_notification_switch = 0x7f0a0fca;
        public static final int pwd = 0x7f0a0fcb;
        public static final int pyramid_1_layout = 0x7f0a0fcc;
        public static final int pyramid_2_layout = 0x7f0a0fcd;
        public static final int pyramid_3_layout = 0x7f0a0fce;
        public static final int pyramid_4_layout = 0x7f0a0fcf;
        public static final int pyramid_5_layout = 0x7f0a0fd0;
        public static final int pyramid_6_layout = 0x7f0a0fd1;
        public static final int q = 0x7f0a0fd2;
        public static final int qr_code = 0x7f0a0fd3;
        public static final int qrcode = 0x7f0a0fd4;
        public static final int qrcode_select = 0x7f0a0fd5;
        public static final int question = 0x7f0a0fd6;
        public static final int question_answer_1 = 0x7f0a0fd7;
        public static final int question_answer_2 = 0x7f0a0fd8;
        public static final int question_desc = 0x7f0a0fd9;
        public static final int question_layout = 0x7f0a0fda;
        public static final int question_title = 0x7f0a0fdb;
        public static final int question_translate = 0x7f0a0fdc;
        public static final int question_translate_btn = 0x7f0a0fdd;
        public static final int r = 0x7f0a0fde;
        public static final int rank_icon = 0x7f0a0fdf;
        public static final int rank_icon_layout = 0x7f0a0fe0;
        public static final int rank_icon_layout_new = 0x7f0a0fe1;
        public static final int rank_icon_new = 0x7f0a0fe2;
        public static final int rank_increase_num = 0x7f0a0fe3;
        public static final int rank_name = 0x7f0a0fe4;
        public static final int rank_num = 0x7f0a0fe5;
        public static final int rank_progress = 0x7f0a0fe6;
        public static final int rank_title = 0x7f0a0fe7;
        public static final int re_exercise = 0x7f0a0fe8;
        public static final int re_get_verification_code = 0x7f0a0fe9;
        public static final int re_load = 0x7f0a0fea;
        public static final int re_play = 0x7f0a0feb;
        public static final int re_study = 0x7f0a0fec;
        public static final int readTag_layout = 0x7f0a0fed;
        public static final int reading = 0x7f0a0fee;
        public static final int reading_layout = 0x7f0a0fef;
        public static final int reading_result_view = 0x7f0a0ff0;
        public static final int reading_score = 0x7f0a0ff1;
        public static final int reading_score_bg = 0x7f0a0ff2;
        public static final int reading_score_content = 0x7f0a0ff3;
        public static final int reading_score_layout = 0x7f0a0ff4;
        public static final int reading_score_tip = 0x7f0a0ff5;
        public static final int reading_score_view = 0x7f0a0ff6;
        public static final int reading_sentence_layout = 0x7f0a0ff7;
        public static final int reading_sentence_video = 0x7f0a0ff8;
        public static final int reading_word = 0x7f0a0ff9;
        public static final int reading_word_explain = 0x7f0a0ffa;
        public static final int reading_word_layout = 0x7f0a0ffb;
        public static final int reading_word_name_view = 0x7f0a0ffc;
        public static final int reading_word_sentence_view = 0x7f0a0ffd;
        public static final int reading_word_video = 0x7f0a0ffe;
        public static final int reality_assist_big_layout = 0x7f0a0fff;
        public static final int reality_assist_buy_vip = 0x7f0a1000;
        public static final int reality_assist_buy_vip_bottom_out = 0x7f0a1001;
        public static final int reality_assist_layout = 0x7f0a1002;
        public static final int reality_assist_no_free_num_layout = 0x7f0a1003;
        public static final int reality_assist_small_layout = 0x7f0a1004;
        public static final int reality_assist_small_thumbnail = 0x7f0a1005;
        public static final int reality_assist_thumbnail = 0x7f0a1006;
        public static final int reality_assist_thumbnail_layout = 0x7f0a1007;
        public static final int reality_assist_video = 0x7f0a1008;
        public static final int reality_assist_video_detail = 0x7f0a1009;
        public static final int reality_assist_vip = 0x7f0a100a;
        public static final int reason_1 = 0x7f0a100b;
        public static final int reason_2 = 0x7f0a100c;
        public static final int reason_3 = 0x7f0a100d;
        public static final int reason_4 = 0x7f0a100e;
        public static final int reason_5 = 0x7f0a100f;
        public static final int reason_6 = 0x7f0a1010;
        public static final int reason_7 = 0x7f0a1011;
        public static final int receive_award = 0x7f0a1012;
        public static final int recommend = 0x7f0a1013;
        public static final int recommend_course_achievement = 0x7f0a1014;
        public static final int recommend_course_category_icon = 0x7f0a1015;
        public static final int recommend_course_category_name = 0x7f0a1016;
        public static final int recommend_course_chapter_num = 0x7f0a1017;
        public static final int recommend_course_chapter_num_1 = 0x7f0a1018;
        public static final int recommend_course_chapter_num_2 = 0x7f0a1019;
        public static final int recommend_course_cover = 0x7f0a101a;
        public static final int recommend_course_cover_1 = 0x7f0a101b;
        public static final int recommend_course_cover_2 = 0x7f0a101c;
        public static final int recommend_course_description = 0x7f0a101d;
        public static final int recommend_course_introduce = 0x7f0a101e;
        public static final int recommend_course_name = 0x7f0a101f;
        public static final int recommend_course_name_1 = 0x7f0a1020;
        public static final int recommend_course_name_2 = 0x7f0a1021;
        public static final int recommend_course_recycler_view = 0x7f0a1022;
        public static final int recommend_course_vip = 0x7f0a1023;
        public static final int recommend_item_cover = 0x7f0a1024;
        public static final int recommend_item_layout_1 = 0x7f0a1025;
        public static final int recommend_item_layout_2 = 0x7f0a1026;
        public static final int recommend_item_layout_3 = 0x7f0a1027;
        public static final int recommend_item_name = 0x7f0a1028;
        public static final int recommend_item_num = 0x7f0a1029;
        public static final int recommend_layout = 0x7f0a102a;
        public static final int recommend_title = 0x7f0a102b;
        public static final int recover_time = 0x7f0a102c;
        public static final int recycler_preview_list = 0x7f0a102d;
        public static final int recycler_view = 0x7f0a102e;
        public static final int recycler_view_list = 0x7f0a102f;
        public static final int recycler_view_refresh = 0x7f0a1030;
        public static final int recycler_view_unit = 0x7f0a1031;
        public static final int recycler_view_word = 0x7f0a1032;
        public static final int recycler_word_cache_list = 0x7f0a1033;
        public static final int remaining_days = 0x7f0a1034;
        public static final int remaining_time = 0x7f0a1035;
        public static final int remember = 0x7f0a1036;
        public static final int remind_time = 0x7f0a1037;
        public static final int remind_time_content = 0x7f0a1038;
        public static final int remind_time_layout = 0x7f0a1039;
        public static final int remind_week = 0x7f0a103a;
        public static final int renew_date = 0x7f0a103b;
        public static final int renew_name = 0x7f0a103c;
        public static final int renew_pay_type = 0x7f0a103d;
        public static final int renew_price = 0x7f0a103e;
        public static final int replenish_hp = 0x7f0a103f;
        public static final int replenish_hp_select = 0x7f0a1040;
        public static final int report_error = 0x7f0a1041;
        public static final int result = 0x7f0a1042;
        public static final int result_bg = 0x7f0a1043;
        public static final int result_container = 0x7f0a1044;
        public static final int result_content = 0x7f0a1045;
        public static final int result_icon = 0x7f0a1046;
        public static final int result_layout = 0x7f0a1047;
        public static final int result_score = 0x7f0a1048;
        public static final int result_score_unit = 0x7f0a1049;
        public static final int result_title = 0x7f0a104a;
        public static final int result_view = 0x7f0a104b;
        public static final int return_cash_gift_box = 0x7f0a104c;
        public static final int review_flag = 0x7f0a104d;
        public static final int review_select_answer_view = 0x7f0a104e;
        public static final int review_select_item_error_1 = 0x7f0a104f;
        public static final int review_select_item_error_2 = 0x7f0a1050;
        public static final int review_select_item_error_3 = 0x7f0a1051;
        public static final int review_select_item_right_1 = 0x7f0a1052;
        public static final int review_select_item_right_2 = 0x7f0a1053;
        public static final int review_select_item_right_3 = 0x7f0a1054;
        public static final int review_word_audio = 0x7f0a1055;
        public static final int review_word_input_answer = 0x7f0a1056;
        public static final int review_word_input_tip = 0x7f0a1057;
        public static final int review_word_know = 0x7f0a1058;
        public static final int reward_double_content = 0x7f0a1059;
        public static final int reward_double_view = 0x7f0a105a;
        public static final int reward_gem_double_tip = 0x7f0a105b;
        public static final int reward_gem_icon = 0x7f0a105c;
        public static final int reward_gem_num = 0x7f0a105d;
        public static final int reward_hp_1 = 0x7f0a105e;
        public static final int reward_hp_2 = 0x7f0a105f;
        public static final int reward_hp_layout = 0x7f0a1060;
        public static final int reward_icon = 0x7f0a1061;
        public static final int reward_num = 0x7f0a1062;
        public static final int reward_view = 0x7f0a1063;
        public static final int rewarded = 0x7f0a1064;
        public static final int right = 0x7f0a1065;
        public static final int right_animation = 0x7f0a1066;
        public static final int right_answer = 0x7f0a1067;
        public static final int right_answer_view = 0x7f0a1068;
        public static final int right_award = 0x7f0a1069;
        public static final int right_bg = 0x7f0a106a;
        public static final int right_complete = 0x7f0a106b;
        public static final int right_get = 0x7f0a106c;
        public static final int right_item_1 = 0x7f0a106d;
        public static final int right_item_2 = 0x7f0a106e;
        public static final int right_item_3 = 0x7f0a106f;
        public static final int right_item_4 = 0x7f0a1070;
        public static final int right_item_5 = 0x7f0a1071;
        public static final int right_layout = 0x7f0a1072;
        public static final int right_light = 0x7f0a1073;
        public static final int right_light_progress = 0x7f0a1074;
        public static final int right_lock = 0x7f0a1075;
        public static final int right_place = 0x7f0a1076;
        public static final int right_reward = 0x7f0a1077;
        public static final int right_reward_content = 0x7f0a1078;
        public static final int right_reward_num = 0x7f0a1079;
        public static final int right_sound_switch = 0x7f0a107a;
        public static final int right_title = 0x7f0a107b;
        public static final int right_view = 0x7f0a107c;
        public static final int right_view_place = 0x7f0a107d;
        public static final int rl_close_account = 0x7f0a107e;
        public static final int rl_privacy_personal = 0x7f0a107f;
        public static final int rl_privacy_policy = 0x7f0a1080;
        public static final int rl_privacy_sharing = 0x7f0a1081;
        public static final int rl_recycler_view_refresh = 0x7f0a1082;
        public static final int role_header = 0x7f0a1083;
        public static final int root = 0x7f0a1084;
        public static final int root_view = 0x7f0a1085;
        public static final int round_rect_layout = 0x7f0a1086;
        public static final int round_root_layout = 0x7f0a1087;
        public static final int s = 0x7f0a1088;
        public static final int sales_promotion_btn = 0x7f0a1089;
        public static final int save_remind = 0x7f0a108a;
        public static final int scene_introduce = 0x7f0a108b;
        public static final int scene_reading_score_view = 0x7f0a108c;
        public static final int score = 0x7f0a108d;
        public static final int score_content = 0x7f0a108e;
        public static final int score_num = 0x7f0a108f;
        public static final int score_tv = 0x7f0a1090;
        public static final int scroll_tip = 0x7f0a1091;
        public static final int scroll_view = 0x7f0a1092;
        public static final int scroll_view_content = 0x7f0a1093;
        public static final int scroll_view_top_bg = 0x7f0a1094;
        public static final int search = 0x7f0a1095;
        public static final int searchTag_layout = 0x7f0a1096;
        public static final int search_course = 0x7f0a1097;
        public static final int search_edit = 0x7f0a1098;
        public static final int search_edit_clear = 0x7f0a1099;
        public static final int search_history_delete = 0x7f0a109a;
        public static final int search_history_title = 0x7f0a109b;
        public static final int search_layout = 0x7f0a109c;
        public static final int search_word_explain = 0x7f0a109d;
        public static final int search_word_name = 0x7f0a109e;
        public static final int search_word_phonetic = 0x7f0a109f;
        public static final int search_word_video = 0x7f0a10a0;
        public static final int search_word_video_container = 0x7f0a10a1;
        public static final int search_word_video_cover = 0x7f0a10a2;
        public static final int second_1 = 0x7f0a10a3;
        public static final int second_2 = 0x7f0a10a4;
        public static final int second_chronograph_hand = 0x7f0a10a5;
        public static final int section = 0x7f0a10a6;
        public static final int section_ball = 0x7f0a10a7;
        public static final int section_item_root = 0x7f0a10a8;
        public static final int section_item_view = 0x7f0a10a9;
        public static final int section_light = 0x7f0a10aa;
        public static final int section_list_view = 0x7f0a10ab;
        public static final int section_lock = 0x7f0a10ac;
        public static final int section_mask = 0x7f0a10ad;
        public static final int section_name = 0x7f0a10ae;
        public static final int section_not_learn = 0x7f0a10af;
        public static final int section_num = 0x7f0a10b0;
        public static final int section_progress = 0x7f0a10b1;
        public static final int section_progress_num = 0x7f0a10b2;
        public static final int section_progress_top = 0x7f0a10b3;
        public static final int section_star = 0x7f0a10b4;
        public static final int seek = 0x7f0a10b5;
        public static final int seek_center = 0x7f0a10b6;
        public static final int seek_left = 0x7f0a10b7;
        public static final int seek_right = 0x7f0a10b8;
        public static final int segment_rank = 0x7f0a10b9;
        public static final int segment_rank_icon = 0x7f0a10ba;
        public static final int segment_rank_name = 0x7f0a10bb;
        public static final int segment_rank_view = 0x7f0a10bc;
        public static final int select = 0x7f0a10bd;
        public static final int select_all = 0x7f0a10be;
        public static final int select_all_word = 0x7f0a10bf;
        public static final int select_answer_layout = 0x7f0a10c0;
        public static final int select_answer_view = 0x7f0a10c1;
        public static final int select_answer_view_h = 0x7f0a10c2;
        public static final int select_answer_view_new = 0x7f0a10c3;
        public static final int select_content = 0x7f0a10c4;
        public static final int select_item_layout = 0x7f0a10c5;
        public static final int select_layout = 0x7f0a10c6;
        public static final int select_layout_mask = 0x7f0a10c7;
        public static final int select_letter = 0x7f0a10c8;
        public static final int select_letter_item = 0x7f0a10c9;
        public static final int select_num = 0x7f0a10ca;
        public static final int select_num_seek = 0x7f0a10cb;
        public static final int select_recommend = 0x7f0a10cc;
        public static final int select_style = 0x7f0a10cd;
        public static final int select_view = 0x7f0a10ce;
        public static final int select_word_num = 0x7f0a10cf;
        public static final int sentence_audio_loading = 0x7f0a10d0;
        public static final int sentence_audio_playing = 0x7f0a10d1;
        public static final int sentence_audio_view = 0x7f0a10d2;
        public static final int sentence_chinese = 0x7f0a10d3;
        public static final int sentence_en = 0x7f0a10d4;
        public static final int sentence_english = 0x7f0a10d5;
        public static final int sentence_image = 0x7f0a10d6;
        public static final int sentence_image_layout = 0x7f0a10d7;
        public static final int sentence_num = 0x7f0a10d8;
        public static final int sentence_num_add = 0x7f0a10d9;
        public static final int sentence_switch = 0x7f0a10da;
        public static final int sentence_video_container = 0x7f0a10db;
        public static final int sentence_video_layout = 0x7f0a10dc;
        public static final int sentence_video_progress = 0x7f0a10dd;
        public static final int sentence_video_round = 0x7f0a10de;
        public static final int sentence_view = 0x7f0a10df;
        public static final int sentence_word_disposition = 0x7f0a10e0;
        public static final int sentence_word_meaning = 0x7f0a10e1;
        public static final int sentence_zh = 0x7f0a10e2;
        public static final int service = 0x7f0a10e3;
        public static final int set_english_name = 0x7f0a10e4;
        public static final int set_english_name_layout = 0x7f0a10e5;
        public static final int set_play_source_type = 0x7f0a10e6;
        public static final int set_play_time = 0x7f0a10e7;
        public static final int setting = 0x7f0a10e8;
        public static final int setting_btn_tip = 0x7f0a10e9;
        public static final int setting_home = 0x7f0a10ea;
        public static final int setting_video_type = 0x7f0a10eb;
        public static final int share = 0x7f0a10ec;
        public static final int share_btn_layout = 0x7f0a10ed;
        public static final int share_cancel = 0x7f0a10ee;
        public static final int share_content = 0x7f0a10ef;
        public static final int share_copy_sentence = 0x7f0a10f0;
        public static final int share_disable = 0x7f0a10f1;
        public static final int share_divider = 0x7f0a10f2;
        public static final int share_feedback = 0x7f0a10f3;
        public static final int share_image = 0x7f0a10f4;
        public static final int share_invitation_code = 0x7f0a10f5;
        public static final int share_layout = 0x7f0a10f6;
        public static final int share_link = 0x7f0a10f7;
        public static final int share_moments_layout = 0x7f0a10f8;
        public static final int share_price = 0x7f0a10f9;
        public static final int share_qq_layout = 0x7f0a10fa;
        public static final int share_qzone_layout = 0x7f0a10fb;
        public static final int share_user_name = 0x7f0a10fc;
        public static final int share_wechat = 0x7f0a10fd;
        public static final int share_wechat_layout = 0x7f0a10fe;
        public static final int short_assist = 0x7f0a10ff;
        public static final int short_assist_big_layout = 0x7f0a1100;
        public static final int short_assist_buy_vip = 0x7f0a1101;
        public static final int short_assist_buy_vip_bottom_out = 0x7f0a1102;
        public static final int short_assist_layout = 0x7f0a1103;
        public static final int short_assist_no_free_num_layout = 0x7f0a1104;
        public static final int short_assist_small_layout = 0x7f0a1105;
        public static final int short_assist_small_thumbnail = 0x7f0a1106;
        public static final int short_assist_thumbnail = 0x7f0a1107;
        public static final int short_assist_thumbnail_layout = 0x7f0a1108;
        public static final int short_assist_video = 0x7f0a1109;
        public static final int short_assist_video_detail = 0x7f0a110a;
        public static final int short_assist_vip = 0x7f0a110b;
        public static final int show_answer = 0x7f0a110c;
        public static final int show_answer_underline = 0x7f0a110d;
        public static final int show_detail = 0x7f0a110e;
        public static final int show_detail_btn = 0x7f0a110f;
        public static final int show_sentence = 0x7f0a1110;
        public static final int show_trans = 0x7f0a1111;
        public static final int show_word_layout = 0x7f0a1112;
        public static final int sign_get = 0x7f0a1113;
        public static final int sign_get_content = 0x7f0a1114;
        public static final int sign_in = 0x7f0a1115;
        public static final int sign_in_btn_content = 0x7f0a1116;
        public static final int sign_in_btn_icon = 0x7f0a1117;
        public static final int sign_in_close = 0x7f0a1118;
        public static final int sign_in_count_down_view = 0x7f0a1119;
        public static final int sign_in_text = 0x7f0a111a;
        public static final int sign_in_top = 0x7f0a111b;
        public static final int similar_item_layout = 0x7f0a111c;
        public static final int similar_layout = 0x7f0a111d;
        public static final int simple_translate = 0x7f0a111e;
        public static final int simple_translate_audio = 0x7f0a111f;
        public static final int simple_translate_bg = 0x7f0a1120;
        public static final int simple_translate_layout = 0x7f0a1121;
        public static final int skip = 0x7f0a1122;
        public static final int skip_lesson = 0x7f0a1123;
        public static final int skip_question = 0x7f0a1124;
        public static final int sort_1_select = 0x7f0a1125;
        public static final int sort_2_select = 0x7f0a1126;
        public static final int sort_3_select = 0x7f0a1127;
        public static final int sort_btn = 0x7f0a1128;
        public static final int sort_layout_1 = 0x7f0a1129;
        public static final int sort_layout_2 = 0x7f0a112a;
        public static final int sort_layout_3 = 0x7f0a112b;
        public static final int special_exercise = 0x7f0a112c;
        public static final int spell = 0x7f0a112d;
        public static final int spell_info_1 = 0x7f0a112e;
        public static final int spell_info_2 = 0x7f0a112f;
        public static final int spell_layout = 0x7f0a1130;
        public static final int spell_num = 0x7f0a1131;
        public static final int spell_switch = 0x7f0a1132;
        public static final int spell_type = 0x7f0a1133;
        public static final int spell_view = 0x7f0a1134;
        public static final int split_tip = 0x7f0a1135;
        public static final int star_1 = 0x7f0a1136;
        public static final int star_1_bg = 0x7f0a1137;
        public static final int star_2 = 0x7f0a1138;
        public static final int star_2_bg = 0x7f0a1139;
        public static final int star_3 = 0x7f0a113a;
        public static final int star_3_bg = 0x7f0a113b;
        public static final int stare_exercise = 0x7f0a113c;
        public static final int start = 0x7f0a113d;
        public static final int start_1 = 0x7f0a113e;
        public static final int start_2 = 0x7f0a113f;
        public static final int start_3 = 0x7f0a1140;
        public static final int start_anim_bg = 0x7f0a1141;
        public static final int start_anim_text = 0x7f0a1142;
        public static final int start_container = 0x7f0a1143;
        public static final int start_content = 0x7f0a1144;
        public static final int start_exercise = 0x7f0a1145;
        public static final int start_layout = 0x7f0a1146;
        public static final int start_learn = 0x7f0a1147;
        public static final int start_point = 0x7f0a1148;
        public static final int start_preload_progress = 0x7f0a1149;
        public static final int start_reading = 0x7f0a114a;
        public static final int start_spell = 0x7f0a114b;
        public static final int step_1 = 0x7f0a114c;
        public static final int step_2 = 0x7f0a114d;
        public static final int step_3 = 0x7f0a114e;
        public static final int stop_renew = 0x7f0a114f;
        public static final int study_day_count = 0x7f0a1150;
        public static final int study_day_count_layout = 0x7f0a1151;
        public static final int study_day_count_tip = 0x7f0a1152;
        public static final int study_day_count_title = 0x7f0a1153;
        public static final int study_duration = 0x7f0a1154;
        public static final int study_duration_rank = 0x7f0a1155;
        public static final int study_mode_switch = 0x7f0a1156;
        public static final int study_num = 0x7f0a1157;
        public static final int study_progress = 0x7f0a1158;
        public static final int study_record_count = 0x7f0a1159;
        public static final int study_record_layout = 0x7f0a115a;
        public static final int study_record_view = 0x7f0a115b;
        public static final int study_time = 0x7f0a115c;
        public static final int style_line_1 = 0x7f0a115d;
        public static final int style_line_2 = 0x7f0a115e;
        public static final int style_line_3 = 0x7f0a115f;
        public static final int suggestions = 0x7f0a1160;
        public static final int supperzzle_guide_content = 0x7f0a1161;
        public static final int supperzzle_guide_view = 0x7f0a1162;
        public static final int supperzzle_pattern_view = 0x7f0a1163;
        public static final int supperzzle_title = 0x7f0a1164;
        public static final int supperzzle_word_explain = 0x7f0a1165;
        public static final int supperzzle_word_info = 0x7f0a1166;
        public static final int supperzzle_word_name = 0x7f0a1167;
        public static final int supperzzle_word_phonetic = 0x7f0a1168;
        public static final int sure = 0x7f0a1169;
        public static final int switch_content_1 = 0x7f0a116a;
        public static final int switch_content_2 = 0x7f0a116b;
        public static final int switch_title = 0x7f0a116c;
        public static final int synonym_assist_big_layout = 0x7f0a116d;
        public static final int synonym_assist_buy_vip = 0x7f0a116e;
        public static final int synonym_assist_buy_vip_bottom = 0x7f0a116f;
        public static final int synonym_assist_buy_vip_tip = 0x7f0a1170;
        public static final int synonym_assist_no_free_num_layout = 0x7f0a1171;
        public static final int synonym_assist_small_layout = 0x7f0a1172;
        public static final int synonym_assist_small_thumbnail = 0x7f0a1173;
        public static final int synonym_assist_thumbnail = 0x7f0a1174;
        public static final int synonym_assist_thumbnail_layout = 0x7f0a1175;
        public static final int synonym_assist_video = 0x7f0a1176;
        public static final int synonym_assist_video_detail = 0x7f0a1177;
        public static final int synonym_assist_vip = 0x7f0a1178;
        public static final int synonym_explain = 0x7f0a1179;
        public static final int synonym_item_layout = 0x7f0a117a;
        public static final int synonym_layout = 0x7f0a117b;
        public static final int synonym_name = 0x7f0a117c;
        public static final int synonym_show_image = 0x7f0a117d;
        public static final int synonym_video_RoundRectLayout = 0x7f0a117e;
        public static final int synonym_video_content_layout = 0x7f0a117f;
        public static final int synonym_video_layout = 0x7f0a1180;
        public static final int synonym_video_thumbnail = 0x7f0a1181;
        public static final int synonym_video_thumbnail_layout = 0x7f0a1182;
        public static final int synonym_video_vip = 0x7f0a1183;
        public static final int t = 0x7f0a1184;
        public static final int tab_exercise_layout = 0x7f0a1185;
        public static final int tab_learn = 0x7f0a1186;
        public static final int tab_learn_layout = 0x7f0a1187;
        public static final int tab_learn_tip = 0x7f0a1188;
        public static final int tag = 0x7f0a1189;
        public static final int tag_1 = 0x7f0a118a;
        public static final int tag_1_text = 0x7f0a118b;
        public static final int tag_2 = 0x7f0a118c;
        public static final int tag_2_text = 0x7f0a118d;
        public static final int tag_chapter_cover = 0x7f0a118e;
        public static final int tag_course_delete_position = 0x7f0a118f;
        public static final int tag_gem_icon = 0x7f0a1190;
        public static final int tag_icon = 0x7f0a1191;
        public static final int tag_increase_num = 0x7f0a1192;
        public static final int tag_init_num = 0x7f0a1193;
        public static final int tag_item_group_position = 0x7f0a1194;
        public static final int tag_master_position = 0x7f0a1195;
        public static final int tag_preview_current_position = 0x7f0a1196;
        public static final int tag_preview_word_key = 0x7f0a1197;
        public static final int tag_recommend_cover = 0x7f0a1198;
        public static final int tag_show_sentence_image = 0x7f0a1199;
        public static final int tag_special_result = 0x7f0a119a;
        public static final int tag_word_sentence_audio_key = 0x7f0a119b;
        public static final int talk_score_view = 0x7f0a119c;
        public static final int target_award_bg = 0x7f0a119d;
        public static final int target_award_img = 0x7f0a119e;
        public static final int target_award_layout = 0x7f0a119f;
        public static final int target_award_num = 0x7f0a11a0;
        public static final int target_question_layout = 0x7f0a11a1;
        public static final int target_question_num = 0x7f0a11a2;
        public static final int target_score = 0x7f0a11a3;
        public static final int target_star_bg = 0x7f0a11a4;
        public static final int target_star_img = 0x7f0a11a5;
        public static final int target_star_layout = 0x7f0a11a6;
        public static final int target_star_num = 0x7f0a11a7;
        public static final int task_exercise = 0x7f0a11a8;
        public static final int task_icon = 0x7f0a11a9;
        public static final int task_layout = 0x7f0a11aa;
        public static final int task_learn = 0x7f0a11ab;
        public static final int task_name = 0x7f0a11ac;
        public static final int task_num = 0x7f0a11ad;
        public static final int task_product_view = 0x7f0a11ae;
        public static final int task_progress = 0x7f0a11af;
        public static final int task_progress_num = 0x7f0a11b0;
        public static final int test = 0x7f0a11b1;
        public static final int test_complete_layout = 0x7f0a11b2;
        public static final int test_end_view = 0x7f0a11b3;
        public static final int test_exit = 0x7f0a11b4;
        public static final int test_icon = 0x7f0a11b5;
        public static final int test_icon_tips = 0x7f0a11b6;
        public static final int test_info = 0x7f0a11b7;
        public static final int test_info_level = 0x7f0a11b8;
        public static final int test_listener = 0x7f0a11b9;
        public static final int test_loading_view = 0x7f0a11ba;
        public static final int test_pass_1 = 0x7f0a11bb;
        public static final int test_pass_2 = 0x7f0a11bc;
        public static final int test_pass_3 = 0x7f0a11bd;
        public static final int test_pass_4 = 0x7f0a11be;
        public static final int test_pass_5 = 0x7f0a11bf;
        public static final int test_pass_layout = 0x7f0a11c0;
        public static final int test_progress_end = 0x7f0a11c1;
        public static final int test_progress_right = 0x7f0a11c2;
        public static final int test_progress_right_view = 0x7f0a11c3;
        public static final int test_progress_view = 0x7f0a11c4;
        public static final int test_select_answer_view = 0x7f0a11c5;
        public static final int test_select_item_2_mask = 0x7f0a11c6;
        public static final int test_select_item_3_mask = 0x7f0a11c7;
        public static final int test_share = 0x7f0a11c8;
        public static final int test_spell = 0x7f0a11c9;
        public static final int test_star_1 = 0x7f0a11ca;
        public static final int test_star_2 = 0x7f0a11cb;
        public static final int test_star_3 = 0x7f0a11cc;
        public static final int test_start = 0x7f0a11cd;
        public static final int test_start_bg = 0x7f0a11ce;
        public static final int test_start_view = 0x7f0a11cf;
        public static final int test_title = 0x7f0a11d0;
        public static final int test_total_time = 0x7f0a11d1;
        public static final int test_total_time_award = 0x7f0a11d2;
        public static final int test_total_time_layout = 0x7f0a11d3;
        public static final int test_word_error = 0x7f0a11d4;
        public static final int test_word_total = 0x7f0a11d5;
        public static final int text_bg = 0x7f0a11d6;
        public static final int text_content = 0x7f0a11d7;
        public static final int thumb = 0x7f0a11d8;
        public static final int time_count = 0x7f0a11d9;
        public static final int tip = 0x7f0a11da;
        public static final int title = 0x7f0a11db;
        public static final int title_back = 0x7f0a11dc;
        public static final int title_bg_layout = 0x7f0a11dd;
        public static final int title_bottom_view = 0x7f0a11de;
        public static final int title_bottom_view_bg = 0x7f0a11df;
        public static final int title_close = 0x7f0a11e0;
        public static final int title_content = 0x7f0a11e1;
        public static final int title_count_down_time = 0x7f0a11e2;
        public static final int title_course_name = 0x7f0a11e3;
        public static final int title_icon = 0x7f0a11e4;
        public static final int title_image = 0x7f0a11e5;
        public static final int title_iv = 0x7f0a11e6;
        public static final int title_layout = 0x7f0a11e7;
        public static final int title_left = 0x7f0a11e8;
        public static final int title_progress = 0x7f0a11e9;
        public static final int title_right = 0x7f0a11ea;
        public static final int title_right_back = 0x7f0a11eb;
        public static final int title_right_help = 0x7f0a11ec;
        public static final int title_teacher_layout = 0x7f0a11ed;
        public static final int title_test = 0x7f0a11ee;
        public static final int title_view = 0x7f0a11ef;
        public static final int title_view_center = 0x7f0a11f0;
        public static final int title_view_center_iv = 0x7f0a11f1;
        public static final int title_view_divide = 0x7f0a11f2;
        public static final int title_view_left = 0x7f0a11f3;
        public static final int title_view_right = 0x7f0a11f4;
        public static final int title_view_right_tv = 0x7f0a11f5;
        public static final int title_word_num = 0x7f0a11f6;
        public static final int today_error = 0x7f0a11f7;
        public static final int today_learn_info_layout = 0x7f0a11f8;
        public static final int today_task_layout = 0x7f0a11f9;
        public static final int today_total = 0x7f0a11fa;
        public static final int top_bg = 0x7f0a11fb;
        public static final int top_place = 0x7f0a11fc;
        public static final int top_place_view = 0x7f0a11fd;
        public static final int top_sentence_audio_view = 0x7f0a11fe;
        public static final int top_sentence_chinese = 0x7f0a11ff;
        public static final int top_sentence_content_layout = 0x7f0a1200;
        public static final int top_sentence_english = 0x7f0a1201;
        public static final int top_video = 0x7f0a1202;
        public static final int top_video_container = 0x7f0a1203;
        public static final int top_video_cover = 0x7f0a1204;
        public static final int top_view = 0x7f0a1205;
        public static final int total = 0x7f0a1206;
        public static final int total_num = 0x7f0a1207;
        public static final int trans = 0x7f0a1208;
        public static final int translate = 0x7f0a1209;
        public static final int translations = 0x7f0a120a;
        public static final int translations_layout = 0x7f0a120b;
        public static final int trumpet = 0x7f0a120c;
        public static final int try_play = 0x7f0a120d;
        public static final int try_play_1 = 0x7f0a120e;
        public static final int try_play_2 = 0x7f0a120f;
        public static final int try_play_3 = 0x7f0a1210;
        public static final int tv_cancel = 0x7f0a1211;
        public static final int tv_complete_date = 0x7f0a1212;
        public static final int tv_complete_title = 0x7f0a1213;
        public static final int tv_current_version = 0x7f0a1214;
        public static final int tv_learn_phonetic = 0x7f0a1215;
        public static final int tv_learn_word = 0x7f0a1216;
        public static final int tv_review_chinese = 0x7f0a1217;
        public static final int tv_review_chinese_spell = 0x7f0a1218;
        public static final int tv_review_phonetic = 0x7f0a1219;
        public static final int tv_review_select_item_1 = 0x7f0a121a;
        public static final int tv_review_select_item_2 = 0x7f0a121b;
        public static final int tv_review_select_item_3 = 0x7f0a121c;
        public static final int tv_review_word = 0x7f0a121d;
        public static final int tv_select = 0x7f0a121e;
        public static final int tv_test_select_item_1 = 0x7f0a121f;
        public static final int tv_test_select_item_2 = 0x7f0a1220;
        public static final int tv_test_select_item_3 = 0x7f0a1221;
        public static final int tv_user_name = 0x7f0a1222;
        public static final int u = 0x7f0a1223;
        public static final int under_line = 0x7f0a1224;
        public static final int under_line_text = 0x7f0a1225;
        public static final int under_line_text_layout = 0x7f0a1226;
        public static final int unfamiliar_guide_arrow = 0x7f0a1227;
        public static final int unfamiliar_guide_circle = 0x7f0a1228;
        public static final int unfamiliar_guide_content = 0x7f0a1229;
        public static final int unfamiliar_guide_mask = 0x7f0a122a;
        public static final int unfamiliar_guide_view = 0x7f0a122b;
        public static final int unfold = 0x7f0a122c;
        public static final int unit_chapter_view = 0x7f0a122d;
        public static final int unit_info_layout = 0x7f0a122e;
        public static final int unit_item_layout = 0x7f0a122f;
        public static final int unit_lock = 0x7f0a1230;
        public static final int unit_name = 0x7f0a1231;
        public static final int unit_page = 0x7f0a1232;
        public static final int unit_progress = 0x7f0a1233;
        public static final int unit_root_layout = 0x7f0a1234;
        public static final int unit_star_1 = 0x7f0a1235;
        public static final int unit_star_2 = 0x7f0a1236;
        public static final int unit_star_3 = 0x7f0a1237;
        public static final int unit_star_layout = 0x7f0a1238;
        public static final int unlock_btn = 0x7f0a1239;
        public static final int unlock_tip = 0x7f0a123a;
        public static final int update_close = 0x7f0a123b;
        public static final int update_content = 0x7f0a123c;
        public static final int update_start = 0x7f0a123d;
        public static final int update_version = 0x7f0a123e;
        public static final int used = 0x7f0a123f;
        public static final int user_desc = 0x7f0a1240;
        public static final int user_english_name = 0x7f0a1241;
        public static final int user_header = 0x7f0a1242;
        public static final int user_header_view = 0x7f0a1243;
        public static final int user_id = 0x7f0a1244;
        public static final int user_info_view = 0x7f0a1245;
        public static final int user_learn_info_view = 0x7f0a1246;
        public static final int user_master_word_num = 0x7f0a1247;
        public static final int user_name = 0x7f0a1248;
        public static final int user_new_study_word_num = 0x7f0a1249;
        public static final int user_num = 0x7f0a124a;
        public static final int user_power = 0x7f0a124b;
        public static final int user_raise = 0x7f0a124c;
        public static final int user_raise_layout = 0x7f0a124d;
        public static final int user_rank_layout = 0x7f0a124e;
        public static final int user_ranking = 0x7f0a124f;
        public static final int user_study_complete_book_num = 0x7f0a1250;
        public static final int user_study_day_num = 0x7f0a1251;
        public static final int user_study_duration = 0x7f0a1252;
        public static final int user_study_duration_per_times = 0x7f0a1253;
        public static final int user_study_share_days = 0x7f0a1254;
        public static final int user_study_word_accuracy = 0x7f0a1255;
        public static final int user_study_word_full_star_accuracy = 0x7f0a1256;
        public static final int user_study_word_num_per_day = 0x7f0a1257;
        public static final int user_study_word_star_num = 0x7f0a1258;
        public static final int user_vip = 0x7f0a1259;
        public static final int user_vip_auto_renewing = 0x7f0a125a;
        public static final int user_vip_end_time = 0x7f0a125b;
        public static final int user_vip_tip = 0x7f0a125c;
        public static final int user_word_num = 0x7f0a125d;
        public static final int v = 0x7f0a125e;
        public static final int verification_layout = 0x7f0a125f;
        public static final int vertical_divider = 0x7f0a1260;
        public static final int vertical_divider_unlock = 0x7f0a1261;
        public static final int videoTagNum = 0x7f0a1262;
        public static final int videoTag_layout = 0x7f0a1263;
        public static final int video_bg = 0x7f0a1264;
        public static final int video_container = 0x7f0a1265;
        public static final int video_container_view = 0x7f0a1266;
        public static final int video_cover = 0x7f0a1267;
        public static final int video_free_num = 0x7f0a1268;
        public static final int video_group_view = 0x7f0a1269;
        public static final int video_out_view = 0x7f0a126a;
        public static final int word_cache_delete_progress = 0x7f0a126b;
        public static final int word_cache_name = 0x7f0a126c;
        public static final int word_cache_progress = 0x7f0a126d;
        public static final int word_cache_status = 0x7f0a126e;
        public static final int word_info_etyma_icon = 0x7f0a126f;
        public static final int word_input_view = 0x7f0a1270;
        public static final int word_root_layout = 0x7f0a1271;
        public static final int word_translate = 0x7f0a1272;

        public static final int web_view = 0x7f0a1273;

        public static final int start_video = 0x7f0a1274;

        private id() {}
    }

    public static final class layout {
        public static final int activity_assist_video = 2131558428;

        public static final int activity_auto_renewing = 2131558429;

        public static final int activity_badge = 2131558430;

        public static final int activity_badge_share = 2131558431;

        public static final int activity_big_image = 2131558432;

        public static final int activity_calendar = 2131558433;

        public static final int activity_change_course = 2131558434;

        public static final int activity_chapter_exercise = 2131558435;

        public static final int activity_chapter_video = 2131558436;

        public static final int activity_children_course_detail = 2131558437;

        public static final int activity_common_complete = 2131558438;

        public static final int activity_common_problem = 2131558439;

        public static final int activity_common_problem_detail = 2131558440;

        public static final int activity_complete = 2131558441;

        public static final int activity_contact_us = 2131558442;

        public static final int activity_course_rank = 2131558443;

        public static final int activity_curriculum_list = 2131558444;

        public static final int activity_daily_report = 2131558445;

        public static final int activity_dictionary = 2131558446;

        public static final int activity_ebbinghaus = 2131558447;

        public static final int activity_exercise = 2131558449;

        public static final int activity_exercise_complete = 2131558450;

        public static final int activity_gem_list = 2131558451;

        public static final int activity_get_member_point = 2131558452;

        public static final int activity_give_name = 2131558453;

        public static final int activity_give_name_list = 2131558454;

        public static final int activity_gold = 2131558455;

        public static final int activity_grammar = 2131558456;

        public static final int activity_grammar_complete = 2131558457;

        public static final int activity_grammar_introduce = 2131558458;

        public static final int activity_guide = 2131558459;

        public static final int activity_hot_comment = 2131558460;

        public static final int activity_hp_gift = 2131558461;

        public static final int activity_input_invitation_code = 2131558462;

        public static final int activity_invite_friend = 2131558463;

        public static final int activity_kids_course = 2131558464;

        public static final int activity_learn_interrupt = 2131558465;

        public static final int activity_learn_word_list = 2131558466;

        public static final int activity_listener = 2131558467;

        public static final int activity_listener_spell = 2131558468;

        public static final int activity_listener_spell_complete = 2131558469;

        public static final int activity_listener_spell_setting = 2131558470;

        public static final int activity_login = 2131558471;

        public static final int activity_main = 2131558472;

        public static final int activity_make_plan = 2131558473;

        public static final int activity_member_activity_list = 2131558474;

        public static final int activity_modify_plan = 2131558475;

        public static final int activity_modify_user_info = 2131558476;

        public static final int activity_month_product = 2131558477;

        public static final int activity_month_product2 = 2131558478;

        public static final int activity_more = 2131558479;

        public static final int activity_my_course = 2131558480;

        public static final int activity_my_vip = 2131558481;

        public static final int activity_my_vocabulary = 2131558482;

        public static final int activity_order_history = 2131558483;

        public static final int activity_other_pay = 2131558484;

        public static final int activity_part_lit = 2131558485;

        public static final int activity_pass = 2131558486;

        public static final int activity_pass_task = 2131558487;

        public static final int activity_plan = 2131558488;

        public static final int activity_plan_task = 2131558489;

        public static final int activity_practice = 2131558490;

        public static final int activity_practice_complete = 2131558491;

        public static final int activity_practice_list = 2131558492;

        public static final int activity_preview = 2131558493;

        public static final int activity_professional = 2131558494;

        public static final int activity_reading = 2131558495;

        public static final int activity_reading_start = 2131558496;

        public static final int activity_recommend_course_detail = 2131558497;

        public static final int activity_remind = 2131558498;

        public static final int activity_scene_preload = 2131558499;

        public static final int activity_search = 2131558500;

        public static final int activity_search_course = 2131558501;

        public static final int activity_section_complete = 2131558502;

        public static final int activity_segment_update = 2131558503;

        public static final int activity_select_unit = 2131558504;

        public static final int activity_select_word = 2131558505;

        public static final int activity_sence_course = 2131558506;

        public static final int activity_share_study_result = 2131558507;

        public static final int activity_special_exercise = 2131558508;

        public static final int activity_splash = 2131558509;

        public static final int activity_study = 2131558510;

        public static final int activity_switch_pronounce_type = 2131558511;

        public static final int activity_synonym = 2131558512;

        public static final int activity_synonym_learn = 2131558513;

        public static final int activity_synonym_product_list = 2131558514;

        public static final int activity_synonym_test = 2131558515;

        public static final int activity_task = 2131558516;

        public static final int activity_verification_code = 2131558518;

        public static final int activity_video = 2131558519;

        public static final int activity_video_seen = 2131558520;

        public static final int activity_vip_exchange = 2131558521;

        public static final int activity_vip_level = 2131558522;

        public static final int activity_vip_list = 2131558523;

        public static final int activity_vip_pay = 2131558524;

        public static final int activity_vip_privilege = 2131558525;

        public static final int activity_vip_qr_pay = 2131558526;

        public static final int activity_webview = 2131558527;

        public static final int activity_wechat_class = 2131558528;

        public static final int activity_widght = 2131558529;

        public static final int activity_word_detail = 2131558530;

        public static final int activity_word_explain_video = 2131558531;

        public static final int activity_word_list = 2131558532;

        public static final int activity_word_video = 2131558533;

        public static final int activity_word_view_pager = 2131558534;

        public static final int appwidget_search = 2131558535;

        public static final int appwidget_search_2 = 2131558536;

        public static final int appwidget_search_3 = 2131558537;

        public static final int assist_video_list_guide_layout = 2131558538;

        public static final int chapter_video_guide_layout = 2131558542;

        public static final int course_category_tag = 2131558543;

        public static final int dialog_ad_video = 2131558562;

        public static final int dialog_add_widget = 2131558563;

        public static final int dialog_badge = 2131558564;

        public static final int dialog_buka = 2131558565;

        public static final int dialog_buy_en = 2131558566;

        public static final int dialog_buy_en_video = 2131558567;

        public static final int dialog_buy_prop = 2131558568;

        public static final int dialog_buy_vip_2 = 2131558569;

        public static final int dialog_buy_vip_cancel_layout = 2131558570;

        public static final int dialog_buy_vip_layout = 2131558571;

        public static final int dialog_buy_vip_success = 2131558572;

        public static final int dialog_clear_study_records = 2131558573;

        public static final int dialog_close_account = 2131558574;

        public static final int dialog_common_layout = 2131558575;

        public static final int dialog_consume_hp = 2131558576;

        public static final int dialog_course_modify = 2131558577;

        public static final int dialog_date_picker = 2131558578;

        public static final int dialog_deep_impression = 2131558579;

        public static final int dialog_download_file = 2131558580;

        public static final int dialog_exercise = 2131558581;

        public static final int dialog_exercise_type = 2131558582;

        public static final int dialog_fragment_etyma = 2131558583;

        public static final int dialog_fragment_listener = 2131558584;

        public static final int dialog_goal_picker = 2131558585;

        public static final int dialog_guide_spell = 2131558586;

        public static final int dialog_init_gold = 2131558587;

        public static final int dialog_introduce_video = 2131558588;

        public static final int dialog_invite_comment_layout = 2131558589;

        public static final int dialog_jqjy_consume = 2131558590;

        public static final int dialog_jqjy_first_click = 2131558591;

        public static final int dialog_learn_complete = 2131558592;

        public static final int dialog_learn_review = 2131558593;

        public static final int dialog_learn_start = 2131558594;

        public static final int dialog_lifelong_vip = 2131558595;

        public static final int dialog_listener_close_layout = 2131558596;

        public static final int dialog_loading = 2131558597;

        public static final int dialog_login = 2131558598;

        public static final int dialog_member_success = 2131558599;

        public static final int dialog_more_login_channel = 2131558600;

        public static final int dialog_new_order_pay = 2131558601;

        public static final int dialog_order_pay = 2131558602;

        public static final int dialog_plan_close = 2131558603;

        public static final int dialog_plan_product = 2131558604;

        public static final int dialog_play_source_type = 2131558605;

        public static final int dialog_play_times = 2131558606;

        public static final int dialog_play_trans = 2131558607;

        public static final int dialog_practice_close = 2131558608;

        public static final int dialog_privacy_rights_layout = 2131558609;

        public static final int dialog_promotion = 2131558610;

        public static final int dialog_qr_code = 2131558611;

        public static final int dialog_rank_update = 2131558612;

        public static final int dialog_recover_hp = 2131558613;

        public static final int dialog_remind_picker = 2131558614;

        public static final int dialog_replenish_hp = 2131558615;

        public static final int dialog_report_error_layout = 2131558616;

        public static final int dialog_return_cash_award = 2131558617;

        public static final int dialog_return_cash_certificate = 2131558618;

        public static final int dialog_search_result = 2131558619;

        public static final int dialog_segment_update = 2131558620;

        public static final int dialog_share = 2131558621;

        public static final int dialog_sign_in = 2131558622;

        public static final int dialog_skip = 2131558623;

        public static final int dialog_skip_2 = 2131558624;

        public static final int dialog_study_complete_layout = 2131558625;

        public static final int dialog_study_exit = 2131558626;

        public static final int dialog_study_setting = 2131558627;

        public static final int dialog_subscribe_layout = 2131558628;

        public static final int dialog_switch_next_layout = 2131558629;

        public static final int dialog_test_append = 2131558630;

        public static final int dialog_test_detail = 2131558631;

        public static final int dialog_tip = 2131558632;

        public static final int dialog_top_video = 2131558633;

        public static final int dialog_update_layout = 2131558634;

        public static final int dialog_user_check_layout = 2131558635;

        public static final int dialog_wechat_remind = 2131558636;

        public static final int dialog_word_new = 2131558637;

        public static final int empty_control_video = 2131558638;

        public static final int footer_badge_group = 2131558645;

        public static final int footer_item_section_group_common = 2131558646;

        public static final int footer_item_section_group_new = 2131558647;

        public static final int footer_item_section_group_synonym = 2131558648;

        public static final int footer_placeholder = 2131558649;

        public static final int footer_view_spoken = 2131558650;

        public static final int fragment_assist_video = 2131558651;

        public static final int fragment_chapter_exercise = 2131558652;

        public static final int fragment_chapter_grammar_exercise = 2131558653;

        public static final int fragment_course_progress = 2131558654;

        public static final int fragment_dictionary_category = 2131558655;

        public static final int fragment_exercise_new = 2131558656;

        public static final int fragment_grammar_list = 2131558657;

        public static final int fragment_guide = 2131558658;

        public static final int fragment_home = 2131558659;

        public static final int fragment_home_assist_video = 2131558660;

        public static final int fragment_home_video = 2131558661;

        public static final int fragment_learn_new = 2131558662;

        public static final int fragment_main = 2131558663;

        public static final int fragment_mine = 2131558664;

        public static final int fragment_plan_all = 2131558665;

        public static final int fragment_plan_item_init = 2131558666;

        public static final int fragment_plan_item_qa = 2131558667;

        public static final int fragment_plan_list = 2131558668;

        public static final int fragment_plan_result = 2131558669;

        public static final int fragment_plan_today = 2131558670;

        public static final int fragment_plan_unlock = 2131558671;

        public static final int fragment_practice_listen = 2131558672;

        public static final int fragment_practice_read = 2131558673;

        public static final int fragment_practice_talk = 2131558674;

        public static final int fragment_practice_write = 2131558675;

        public static final int fragment_preview_1 = 2131558676;

        public static final int fragment_preview_2 = 2131558677;

        public static final int fragment_preview_3 = 2131558678;

        public static final int fragment_preview_back = 2131558679;

        public static final int fragment_preview_error_word = 2131558680;

        public static final int fragment_preview_front = 2131558681;

        public static final int fragment_professional_1 = 2131558682;

        public static final int fragment_professional_2 = 2131558683;

        public static final int fragment_professional_3 = 2131558684;

        public static final int fragment_reading = 2131558685;

        public static final int fragment_search = 2131558686;

        public static final int fragment_search_word = 2131558687;

        public static final int fragment_sign_in = 2131558688;

        public static final int fragment_spoken = 2131558689;

        public static final int fragment_synonym_learn = 2131558690;

        public static final int fragment_task_list = 2131558691;

        public static final int fragment_test_error = 2131558692;

        public static final int fragment_test_new = 2131558693;

        public static final int fragment_test_re = 2131558694;

        public static final int fragment_type_audition = 2131558695;

        public static final int fragment_type_explain = 2131558696;

        public static final int fragment_type_learn = 2131558697;

        public static final int fragment_type_learn_read = 2131558698;

        public static final int fragment_type_learn_second = 2131558699;

        public static final int fragment_type_learn_spell = 2131558700;

        public static final int fragment_type_spell = 2131558701;

        public static final int fragment_type_supperzzle = 2131558702;

        public static final int fragment_type_test_1 = 2131558703;

        public static final int fragment_type_test_11 = 2131558704;

        public static final int fragment_type_test_3 = 2131558705;

        public static final int fragment_type_test_5 = 2131558706;

        public static final int fragment_type_test_7 = 2131558707;

        public static final int fragment_type_test_8 = 2131558708;

        public static final int fragment_type_test_9 = 2131558709;

        public static final int fragment_type_word = 2131558710;

        public static final int fragment_video_browse = 2131558711;

        public static final int fragment_video_seen = 2131558712;

        public static final int fragment_vip_privilege = 2131558713;

        public static final int fragment_vip_privilege_new = 2131558714;

        public static final int fragment_vocabulary = 2131558715;

        public static final int fragment_word_detail_new = 2131558716;

        public static final int fragment_word_sentence = 2131558717;

        public static final int fragment_word_video_detail = 2131558718;

        public static final int header_badge_group = 2131558720;

        public static final int header_course_chapter = 2131558721;

        public static final int header_course_grammar = 2131558722;

        public static final int header_ebbinghaus_list = 2131558723;

        public static final int header_home_recommend_course = 2131558724;

        public static final int header_item_course_group = 2131558725;

        public static final int header_item_section_group = 2131558726;

        public static final int header_item_section_group_new = 2131558727;

        public static final int header_view_spoken_course = 2131558728;

        public static final int header_vocab_list = 2131558729;

        public static final int input_letter_item_view = 2131558731;

        public static final int item_assist_video = 2131558732;

        public static final int item_badge_group = 2131558733;

        public static final int item_card_back = 2131558734;

        public static final int item_card_front = 2131558735;

        public static final int item_card_video = 2131558736;

        public static final int item_card_word = 2131558737;

        public static final int item_comment = 2131558738;

        public static final int item_complete_footer = 2131558739;

        public static final int item_complete_footer_product = 2131558740;

        public static final int item_complete_title = 2131558741;

        public static final int item_course_chapter_0 = 2131558742;

        public static final int item_course_chapter_1 = 2131558743;

        public static final int activity_continue_learn = 0x7f0d0158;
        public static final int activity_course = 0x7f0d0159;
        public static final int activity_course_category = 0x7f0d015a;
        public static final int activity_dictionary_detail = 0x7f0d015b;
        public static final int activity_exercise_start = 0x7f0d015c;
        public static final int activity_exercise_start_new = 0x7f0d015d;
        public static final int activity_learn = 0x7f0d015e;
        public static final int activity_professional_grade = 0x7f0d015f;
        public static final int activity_professional_recommend = 0x7f0d0160;
        public static final int activity_profile = 0x7f0d0161;
        public static final int activity_review = 0x7f0d0162;
        public static final int activity_section = 0x7f0d0163;
        public static final int activity_section_new = 0x7f0d0164;
        public static final int activity_sentence_video = 0x7f0d0165;
        public static final int activity_study_complete = 0x7f0d0166;
        public static final int activity_unit_chapter = 0x7f0d0167;
        public static final int activity_vocab_exercise_complete = 0x7f0d0168;
        public static final int container_recommend_course = 0x7f0d0169;
        public static final int dialog_download = 0x7f0d016a;
        public static final int dialog_gold_introduce = 0x7f0d016b;
        public static final int dialog_invite_friend_layout = 0x7f0d016c;
        public static final int dialog_promote_layout = 0x7f0d016d;
        public static final int dialog_reward_layout = 0x7f0d016e;
        public static final int dialog_select_num = 0x7f0d016f;
        public static final int dialog_word = 0x7f0d0170;
        public static final int dialog_word_detail = 0x7f0d0171;
        public static final int fragment_learn = 0x7f0d0172;
        public static final int fragment_plan_item1 = 0x7f0d0173;
        public static final int fragment_plan_item2 = 0x7f0d0174;
        public static final int fragment_plan_item3 = 0x7f0d0175;
        public static final int fragment_preview = 0x7f0d0176;
        public static final int fragment_review = 0x7f0d0177;
        public static final int fragment_test_old = 0x7f0d0178;
        public static final int fragment_video_assist = 0x7f0d0179;
        public static final int fragment_vocab = 0x7f0d017a;
        public static final int item_course_chapter_2 = 0x7f0d017b;
        public static final int item_course_chapter_3 = 0x7f0d017c;
        public static final int item_course_grammar = 0x7f0d017d;
        public static final int item_course_group = 0x7f0d017e;
        public static final int item_course_unit = 0x7f0d017f;
        public static final int item_course_unit_word = 0x7f0d0180;
        public static final int item_curriculum_list = 0x7f0d0181;
        public static final int item_dialog_fragment_etyma = 0x7f0d0182;
        public static final int item_dialog_fragment_listener = 0x7f0d0183;
        public static final int item_dialogue_center = 0x7f0d0184;
        public static final int item_dialogue_left = 0x7f0d0185;
        public static final int item_dialogue_right = 0x7f0d0186;
        public static final int item_dictionary_summary_unit = 0x7f0d0187;
        public static final int item_download_list = 0x7f0d0188;
        public static final int item_ebbinghaus_list = 0x7f0d0189;
        public static final int item_english_name = 0x7f0d018a;
        public static final int item_exercise_complete_new = 0x7f0d018b;
        public static final int item_exercise_complete_title = 0x7f0d018c;
        public static final int item_exercise_ebbinghaus_view = 0x7f0d018d;
        public static final int item_exercise_reading_sentence_title = 0x7f0d018e;
        public static final int item_exercise_reading_word_list = 0x7f0d018f;
        public static final int item_exercise_reading_word_title = 0x7f0d0190;
        public static final int item_exercise_unit_word = 0x7f0d0191;
        public static final int item_exercise_word_list = 0x7f0d0192;
        public static final int item_exercise_word_list_new = 0x7f0d0193;
        public static final int item_exercise_word_title = 0x7f0d0194;
        public static final int item_exercise_word_title_new = 0x7f0d0195;
        public static final int item_gem_product = 0x7f0d0196;
        public static final int item_grammar_footer = 0x7f0d0197;
        public static final int item_grammar_header = 0x7f0d0198;
        public static final int item_grammar_introduce = 0x7f0d0199;
        public static final int item_home_recommend_course = 0x7f0d019a;
        public static final int item_hot_comment = 0x7f0d019b;
        public static final int item_invite_friend = 0x7f0d019c;
        public static final int item_key_board = 0x7f0d019d;
        public static final int item_learn_unit_title_new = 0x7f0d019e;
        public static final int item_learn_word_list = 0x7f0d019f;
        public static final int item_member_product = 0x7f0d01a0;
        public static final int item_order_history = 0x7f0d01a1;
        public static final int item_order_item = 0x7f0d01a2;
        public static final int item_pass_level = 0x7f0d01a3;
        public static final int item_plan_answer = 0x7f0d01a4;
        public static final int item_plan_answer_2 = 0x7f0d01a5;
        public static final int item_plan_list = 0x7f0d01a6;
        public static final int item_plan_make = 0x7f0d01a7;
        public static final int item_plan_video_answer = 0x7f0d01a8;
        public static final int item_point = 0x7f0d01a9;
        public static final int item_preload_dialogue = 0x7f0d01aa;
        public static final int item_preview_flipview = 0x7f0d01ab;
        public static final int item_privilege = 0x7f0d01ac;
        public static final int item_problem_detail_list = 0x7f0d01ad;
        public static final int item_problem_list = 0x7f0d01ae;
        public static final int item_rank_user = 0x7f0d01af;
        public static final int item_recommend_course_1 = 0x7f0d01b0;
        public static final int item_recommend_course_2 = 0x7f0d01b1;
        public static final int item_scene_complete = 0x7f0d01b2;
        public static final int item_scene_complete_title = 0x7f0d01b3;
        public static final int item_section_group = 0x7f0d01b4;
        public static final int item_section_group_common = 0x7f0d01b5;
        public static final int item_section_group_new = 0x7f0d01b6;
        public static final int item_section_group_synonym = 0x7f0d01b7;
        public static final int item_select_letter_list = 0x7f0d01b8;
        public static final int item_sentence_reading_list = 0x7f0d01b9;
        public static final int item_study_complete_title = 0x7f0d01ba;
        public static final int item_task = 0x7f0d01bb;
        public static final int item_task_header = 0x7f0d01bc;
        public static final int item_user_header = 0x7f0d01bd;
        public static final int item_video_list = 0x7f0d01be;
        public static final int item_video_seen_list = 0x7f0d01bf;
        public static final int item_vip_product = 0x7f0d01c0;
        public static final int item_vocab_complete_list = 0x7f0d01c1;
        public static final int item_vocab_list = 0x7f0d01c2;
        public static final int item_vocabulary_list = 0x7f0d01c3;
        public static final int item_word_explain = 0x7f0d01c4;
        public static final int item_word_explain_audition = 0x7f0d01c5;
        public static final int item_word_explain_old = 0x7f0d01c6;
        public static final int item_word_indicator = 0x7f0d01c7;
        public static final int item_word_simple_explain = 0x7f0d01c8;
        public static final int item_word_simple_explain_input = 0x7f0d01c9;
        public static final int layout_main_bottom = 0x7f0d01ca;
        public static final int learn_etyma_view = 0x7f0d01cb;
        public static final int popup_click_letter = 0x7f0d01cc;
        public static final int popup_error_phonetic = 0x7f0d01cd;
        public static final int popup_mark_video = 0x7f0d01ce;
        public static final int popup_preview_action = 0x7f0d01cf;
        public static final int popup_section_common = 0x7f0d01d0;
        public static final int popup_study_setting = 0x7f0d01d1;
        public static final int popup_synonym_course = 0x7f0d01d2;
        public static final int popup_word_sort = 0x7f0d01d3;
        public static final int search_item_word_list = 0x7f0d01d4;
        public static final int select_item_text_view = 0x7f0d01d5;
        public static final int shortcut_notification_layout = 0x7f0d01d6;
        public static final int special_text_view = 0x7f0d01d7;
        public static final int star_week_bar2 = 0x7f0d01d8;
        public static final int study_return_cash = 0x7f0d01d9;
        public static final int title_course_chapter = 0x7f0d01da;
        public static final int under_line_text_view = 0x7f0d01db;
        public static final int view_answer_select = 0x7f0d01dc;
        public static final int view_answer_select_two = 0x7f0d01dd;
        public static final int view_audio = 0x7f0d01de;
        public static final int view_audition_pattern = 0x7f0d01df;
        public static final int view_audition_pattern_new = 0x7f0d01e0;
        public static final int view_buy_vip_bottom_count_down = 0x7f0d01e1;
        public static final int view_chapter_item = 0x7f0d01e2;
        public static final int view_chronograph_countdown = 0x7f0d01e3;
        public static final int view_complete_header = 0x7f0d01e4;
        public static final int view_complete_item = 0x7f0d01e5;
        public static final int view_complete_star = 0x7f0d01e6;
        public static final int view_connect_item_left = 0x7f0d01e7;
        public static final int view_connect_item_right = 0x7f0d01e8;
        public static final int view_count_down = 0x7f0d01e9;
        public static final int view_course_progress = 0x7f0d01ea;
        public static final int view_course_progress_small = 0x7f0d01eb;
        public static final int view_custom_calendar = 0x7f0d01ec;
        public static final int view_custom_calendar2 = 0x7f0d01ed;
        public static final int view_custom_swicth = 0x7f0d01ee;
        public static final int view_customer_button = 0x7f0d01ef;
        public static final int view_daily_report_header = 0x7f0d01f0;
        public static final int view_etyma = 0x7f0d01f1;
        public static final int view_etyma_2 = 0x7f0d01f2;
        public static final int view_etyma_header = 0x7f0d01f3;
        public static final int view_exercise_complete_header = 0x7f0d01f4;
        public static final int view_exercise_complete_item = 0x7f0d01f5;
        public static final int view_exercise_start_complete = 0x7f0d01f6;
        public static final int view_exercise_start_header = 0x7f0d01f7;
        public static final int view_exercise_start_header_new = 0x7f0d01f8;
        public static final int view_five_dot = 0x7f0d01f9;
        public static final int view_float_window = 0x7f0d01fa;
        public static final int view_gem_line = 0x7f0d01fb;
        public static final int view_give_name_item = 0x7f0d01fc;
        public static final int view_grammar_item = 0x7f0d01fd;
        public static final int view_grammar_progress = 0x7f0d01fe;
        public static final int view_guide_layout = 0x7f0d01ff;
        public static final int view_hang = 0x7f0d0200;
        public static final int view_hang_2 = 0x7f0d0201;
        public static final int view_hang_fire = 0x7f0d0202;
        public static final int view_hang_unlock_anim = 0x7f0d0203;
        public static final int view_hot_comment_item = 0x7f0d0204;
        public static final int view_indicator_title = 0x7f0d0205;
        public static final int view_input_letter = 0x7f0d0206;
        public static final int view_input_letter_new = 0x7f0d0207;
        public static final int view_invite_friend_header = 0x7f0d0208;
        public static final int view_item_rank = 0x7f0d0209;
        public static final int view_key_board = 0x7f0d020a;
        public static final int view_key_board_new = 0x7f0d020b;
        public static final int view_learn_progress = 0x7f0d020c;
        public static final int view_learn_progress_old = 0x7f0d020d;
        public static final int view_learn_select = 0x7f0d020e;
        public static final int view_listener_spell_complete_footer = 0x7f0d020f;
        public static final int view_listener_spell_complete_header = 0x7f0d0210;
        public static final int view_listener_spell_info = 0x7f0d0211;
        public static final int view_listner_spell_complete_item = 0x7f0d0212;
        public static final int view_load_more = 0x7f0d0213;
        public static final int view_member_activity_item = 0x7f0d0214;
        public static final int view_member_product_divider = 0x7f0d0215;
        public static final int view_name_style_item_1 = 0x7f0d0216;
        public static final int view_name_style_item_2 = 0x7f0d0217;
        public static final int view_name_style_item_3 = 0x7f0d0218;
        public static final int view_part_item = 0x7f0d0219;
        public static final int view_pass_level = 0x7f0d021a;
        public static final int view_pass_task_item = 0x7f0d021b;
        public static final int view_phrase_new = 0x7f0d021c;
        public static final int view_plan_list_footer = 0x7f0d021d;
        public static final int view_plan_list_indicator = 0x7f0d021e;
        public static final int view_promote = 0x7f0d021f;
        public static final int view_reading_result = 0x7f0d0220;
        public static final int view_recommend_book_header = 0x7f0d0221;
        public static final int view_recommend_course_header = 0x7f0d0222;
        public static final int view_record_wave = 0x7f0d0223;
        public static final int view_report_question_item = 0x7f0d0224;
        public static final int view_report_word_item = 0x7f0d0225;
        public static final int view_review_select_new = 0x7f0d0226;
        public static final int view_right_reward = 0x7f0d0227;
        public static final int view_right_reward_new = 0x7f0d0228;
        public static final int view_section_item = 0x7f0d0229;
        public static final int view_section_item_new = 0x7f0d022a;
        public static final int view_section_item_synonym = 0x7f0d022b;
        public static final int view_section_progress = 0x7f0d022c;
        public static final int view_select_letter = 0x7f0d022d;
        public static final int view_select_letter_all = 0x7f0d022e;
        public static final int view_sentence_audio = 0x7f0d022f;
        public static final int view_sound_wave = 0x7f0d0230;
        public static final int view_spoken_header = 0x7f0d0231;
        public static final int view_study_complete_footer = 0x7f0d0232;
        public static final int view_study_complete_header = 0x7f0d0233;
        public static final int view_study_complete_header_old = 0x7f0d0234;
        public static final int view_study_complete_item = 0x7f0d0235;
        public static final int view_study_record = 0x7f0d0236;
        public static final int view_supperzzle_item = 0x7f0d0237;
        public static final int view_supperzzle_item_new = 0x7f0d0238;
        public static final int view_supperzzle_pattern = 0x7f0d0239;
        public static final int view_supperzzle_pattern_new = 0x7f0d023a;
        public static final int view_synonym_discriminate = 0x7f0d023b;
        public static final int view_synonym_discriminate2 = 0x7f0d023c;
        public static final int view_synonym_new = 0x7f0d023d;
        public static final int view_task_item = 0x7f0d023e;
        public static final int view_task_tip = 0x7f0d023f;
        public static final int view_test_complete = 0x7f0d0240;
        public static final int view_test_error = 0x7f0d0241;
        public static final int view_test_select = 0x7f0d0242;
        public static final int view_test_select_new = 0x7f0d0243;
        public static final int view_test_start = 0x7f0d0244;
        public static final int view_title = 0x7f0d0245;
        public static final int view_unit_chapter = 0x7f0d0246;
        public static final int view_user_info = 0x7f0d0247;
        public static final int view_user_learn_info = 0x7f0d0248;
        public static final int view_video_group = 0x7f0d0249;
        public static final int view_video_header = 0x7f0d024a;
        public static final int view_vip_privilege_grid = 0x7f0d024b;
        public static final int view_vip_privilege_list = 0x7f0d024c;
        public static final int view_vip_product = 0x7f0d024d;
        public static final int view_vip_product_2 = 0x7f0d024e;
        public static final int view_vip_product_3 = 0x7f0d024f;
        public static final int view_word_audio = 0x7f0d0250;
        public static final int view_word_explain = 0x7f0d0251;
        public static final int view_word_explain_old = 0x7f0d0252;
        public static final int view_word_level = 0x7f0d0253;
        public static final int view_word_more_info_new = 0x7f0d0254;
        public static final int view_word_sentence = 0x7f0d0255;
        public static final int view_word_sentence_more = 0x7f0d0256;
        public static final int view_word_sentence_new = 0x7f0d0257;
        public static final int view_word_split = 0x7f0d0258;
        public static final int view_word_split_item = 0x7f0d0259;

        private layout() {}
    }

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

        public static final int analysis_error = 0x7f0e055c;
        public static final int analysis_right = 0x7f0e055d;
        public static final int andy = 0x7f0e055e;
        public static final int andy_big_half = 0x7f0e055f;
        public static final int andy_circle = 0x7f0e0560;
        public static final int andy_half = 0x7f0e0561;
        public static final int andy_header = 0x7f0e0562;
        public static final int andy_header_big = 0x7f0e0563;
        public static final int andy_header_circle = 0x7f0e0564;
        public static final int andy_thumb = 0x7f0e0565;
        public static final int badge_image_default = 0x7f0e0566;
        public static final int black_trumpet_3 = 0x7f0e0567;
        public static final int buy_prop_chronograph_bg = 0x7f0e0568;
        public static final int buy_prop_chronograph_title = 0x7f0e0569;
        public static final int buy_prop_eraser_bg = 0x7f0e056a;
        public static final int buy_prop_eraser_title = 0x7f0e056b;
        public static final int calendar_share_tip = 0x7f0e056c;
        public static final int certificate = 0x7f0e056d;
        public static final int chapter_default_cover = 0x7f0e056e;
        public static final int chapter_free = 0x7f0e056f;
        public static final int chapter_lock = 0x7f0e0570;
        public static final int chapter_video_star_default = 0x7f0e0571;
        public static final int chapter_video_star_light = 0x7f0e0572;
        public static final int chapter_vip = 0x7f0e0573;
        public static final int check_result_error_icon = 0x7f0e0574;
        public static final int check_result_right_icon = 0x7f0e0575;
        public static final int chronograph_second_0 = 0x7f0e0576;
        public static final int chronograph_second_1 = 0x7f0e0577;
        public static final int chronograph_second_2 = 0x7f0e0578;
        public static final int chronograph_second_3 = 0x7f0e0579;
        public static final int chronograph_second_4 = 0x7f0e057a;
        public static final int chronograph_second_5 = 0x7f0e057b;
        public static final int chronograph_second_6 = 0x7f0e057c;
        public static final int chronograph_second_7 = 0x7f0e057d;
        public static final int chronograph_second_8 = 0x7f0e057e;
        public static final int chronograph_second_9 = 0x7f0e057f;
        public static final int complete_crown = 0x7f0e0580;
        public static final int complete_image_tip = 0x7f0e0581;
        public static final int complete_star_default = 0x7f0e0582;
        public static final int complete_star_highlight = 0x7f0e0583;
        public static final int consume_gold_bomb = 0x7f0e0584;
        public static final int consume_gold_discount = 0x7f0e0585;
        public static final int consume_gold_plane = 0x7f0e0586;
        public static final int consume_gold_reading = 0x7f0e0587;
        public static final int consume_gold_video = 0x7f0e0588;
        public static final int course_chapter_progress_mark_light = 0x7f0e0589;
        public static final int course_free = 0x7f0e058a;
        public static final int course_study_complete = 0x7f0e058b;
        public static final int course_studying = 0x7f0e058c;
        public static final int credits_icon = 0x7f0e058d;
        public static final int crown = 0x7f0e058e;
        public static final int day_task_title = 0x7f0e058f;
        public static final int default_course_cover = 0x7f0e0590;
        public static final int easy = 0x7f0e0591;
        public static final int ebbinghaus_complete_icon_2 = 0x7f0e0592;
        public static final int ebbinghaus_complete_icon_3 = 0x7f0e0593;
        public static final int emily = 0x7f0e0594;
        public static final int emily_big_half = 0x7f0e0595;
        public static final int emily_circle = 0x7f0e0596;
        public static final int emily_half = 0x7f0e0597;
        public static final int emily_header = 0x7f0e0598;
        public static final int emily_header_big = 0x7f0e0599;
        public static final int emily_header_circle = 0x7f0e059a;
        public static final int emily_thumb = 0x7f0e059b;
        public static final int exercise_error = 0x7f0e059c;
        public static final int exercise_master = 0x7f0e059d;
        public static final int exercise_not_master = 0x7f0e059e;
        public static final int exercise_right = 0x7f0e059f;
        public static final int exercise_right_num_0 = 0x7f0e05a0;
        public static final int exercise_right_num_1 = 0x7f0e05a1;
        public static final int exercise_right_num_2 = 0x7f0e05a2;
        public static final int exercise_right_num_3 = 0x7f0e05a3;
        public static final int exercise_right_num_4 = 0x7f0e05a4;
        public static final int exercise_setting = 0x7f0e05a5;
        public static final int explain_full_close = 0x7f0e05a6;
        public static final int explain_full_open = 0x7f0e05a7;
        public static final int gem_icon_0 = 0x7f0e05a8;
        public static final int gem_icon_1 = 0x7f0e05a9;
        public static final int gem_icon_2 = 0x7f0e05aa;
        public static final int gem_icon_3 = 0x7f0e05ab;
        public static final int gem_icon_4 = 0x7f0e05ac;
        public static final int gem_icon_7 = 0x7f0e05ad;
        public static final int gem_item_bg_1 = 0x7f0e05ae;
        public static final int gem_item_bg_2 = 0x7f0e05af;
        public static final int gold = 0x7f0e05b0;
        public static final int grammar_1 = 0x7f0e05b1;
        public static final int grammar_2 = 0x7f0e05b2;
        public static final int grammar_title_1 = 0x7f0e05b3;
        public static final int grammar_title_2 = 0x7f0e05b4;
        public static final int guide_bg_1 = 0x7f0e05b5;
        public static final int guide_bg_2 = 0x7f0e05b6;
        public static final int guide_bg_3 = 0x7f0e05b7;
        public static final int guide_bg_4 = 0x7f0e05b8;
        public static final int guide_introduce_1 = 0x7f0e05b9;
        public static final int guide_introduce_2 = 0x7f0e05ba;
        public static final int guide_introduce_3 = 0x7f0e05bb;
        public static final int guide_introduce_4 = 0x7f0e05bc;
        public static final int hang_bg_17 = 0x7f0e05bd;
        public static final int hang_bg_18 = 0x7f0e05be;
        public static final int hang_bg_19 = 0x7f0e05bf;
        public static final int hang_bg_20 = 0x7f0e05c0;
        public static final int hang_bg_21 = 0x7f0e05c1;
        public static final int hang_bg_22 = 0x7f0e05c2;
        public static final int hang_bg_23 = 0x7f0e05c3;
        public static final int hang_btn_17 = 0x7f0e05c4;
        public static final int hang_btn_18 = 0x7f0e05c5;
        public static final int hang_btn_19 = 0x7f0e05c6;
        public static final int hang_btn_21 = 0x7f0e05c7;
        public static final int hang_btn_22 = 0x7f0e05c8;
        public static final int hang_btn_23 = 0x7f0e05c9;
        public static final int hang_exercise = 0x7f0e05ca;
        public static final int hang_fire_1 = 0x7f0e05cb;
        public static final int hang_fire_2 = 0x7f0e05cc;
        public static final int hang_listen = 0x7f0e05cd;
        public static final int hang_read = 0x7f0e05ce;
        public static final int hang_spell = 0x7f0e05cf;
        public static final int hang_talk = 0x7f0e05d0;
        public static final int hang_write = 0x7f0e05d1;
        public static final int hard = 0x7f0e05d2;
        public static final int header_gem = 0x7f0e05d3;
        public static final int henry = 0x7f0e05d4;
        public static final int henry_big_half = 0x7f0e05d5;
        public static final int henry_circle = 0x7f0e05d6;
        public static final int henry_half = 0x7f0e05d7;
        public static final int henry_header = 0x7f0e05d8;
        public static final int henry_header_big = 0x7f0e05d9;
        public static final int henry_header_circle = 0x7f0e05da;
        public static final int henry_thumb = 0x7f0e05db;
        public static final int home_chapter_free = 0x7f0e05dc;
        public static final int home_chapter_vip = 0x7f0e05dd;
        public static final int home_vip_1 = 0x7f0e05de;
        public static final int home_vip_2 = 0x7f0e05df;
        public static final int home_vip_3 = 0x7f0e05e0;
        public static final int home_vip_4 = 0x7f0e05e1;
        public static final int home_vip_dis_1 = 0x7f0e05e2;
        public static final int home_vip_dis_2 = 0x7f0e05e3;
        public static final int home_vip_dis_3 = 0x7f0e05e4;
        public static final int home_vip_dis_4 = 0x7f0e05e5;
        public static final int hot_comment_1 = 0x7f0e05e6;
        public static final int hot_comment_2 = 0x7f0e05e7;
        public static final int hot_comment_3 = 0x7f0e05e8;
        public static final int hp_gift_count_down = 0x7f0e05e9;
        public static final int hp_icon = 0x7f0e05ea;
        public static final int hp_icon_big = 0x7f0e05eb;
        public static final int hp_icon_infinite = 0x7f0e05ec;
        public static final int hp_icon_infinite_1 = 0x7f0e05ed;
        public static final int hp_icon_infinite_1_big = 0x7f0e05ee;
        public static final int icon_practice_listen = 0x7f0e05ef;
        public static final int icon_practice_read = 0x7f0e05f0;
        public static final int icon_practice_talk = 0x7f0e05f1;
        public static final int icon_practice_write = 0x7f0e05f2;
        public static final int input_mode_hard = 0x7f0e05f3;
        public static final int input_mode_simple = 0x7f0e05f4;
        public static final int learn_review_content_1 = 0x7f0e05f5;
        public static final int learn_review_content_2 = 0x7f0e05f6;
        public static final int learn_review_title_1 = 0x7f0e05f7;
        public static final int learn_review_title_2 = 0x7f0e05f8;
        public static final int learn_split_disable = 0x7f0e05f9;
        public static final int listener_play_time_3_0 = 0x7f0e05fa;
        public static final int listener_play_time_3_1 = 0x7f0e05fb;
        public static final int listener_play_time_3_2 = 0x7f0e05fc;
        public static final int listener_play_time_3_3 = 0x7f0e05fd;
        public static final int listener_play_time_5_0 = 0x7f0e05fe;
        public static final int listener_play_time_5_1 = 0x7f0e05ff;
        public static final int listener_play_time_5_2 = 0x7f0e0600;
        public static final int listener_play_time_5_3 = 0x7f0e0601;
        public static final int listener_play_time_5_4 = 0x7f0e0602;
        public static final int listener_play_time_5_5 = 0x7f0e0603;
        public static final int logo = 0x7f0e0604;
        public static final int logo_icon = 0x7f0e0605;
        public static final int mine_user_header_default = 0x7f0e0606;
        public static final int more_exchange = 0x7f0e0607;
        public static final int my_record_trumpet_3 = 0x7f0e0608;
        public static final int new_star_default = 0x7f0e0609;
        public static final int new_star_light = 0x7f0e060a;
        public static final int new_target_star = 0x7f0e060b;
        public static final int new_task_title = 0x7f0e060c;
        public static final int new_trumpet_3 = 0x7f0e060d;
        public static final int parent_child_1 = 0x7f0e060e;
        public static final int parent_child_2 = 0x7f0e060f;
        public static final int parent_child_3 = 0x7f0e0610;
        public static final int pass_level_bg = 0x7f0e0611;
        public static final int pass_level_lock_bg = 0x7f0e0612;
        public static final int plan_2_1 = 0x7f0e0613;
        public static final int plan_2_2 = 0x7f0e0614;
        public static final int plan_3_1 = 0x7f0e0615;
        public static final int plan_3_2 = 0x7f0e0616;
        public static final int plan_4_1 = 0x7f0e0617;
        public static final int plan_4_2 = 0x7f0e0618;
        public static final int plan_4_3 = 0x7f0e0619;
        public static final int plan_4_4 = 0x7f0e061a;
        public static final int plan_5_1 = 0x7f0e061b;
        public static final int plan_5_2 = 0x7f0e061c;
        public static final int plan_5_3 = 0x7f0e061d;
        public static final int plan_5_4 = 0x7f0e061e;
        public static final int plan_5_5 = 0x7f0e061f;
        public static final int point_gem_bg_1 = 0x7f0e0620;
        public static final int point_gem_bg_2 = 0x7f0e0621;
        public static final int point_gem_bg_3 = 0x7f0e0622;
        public static final int point_gem_bg_4 = 0x7f0e0623;
        public static final int point_gem_bg_5 = 0x7f0e0624;
        public static final int practice_action_press = 0x7f0e0625;
        public static final int practice_default_bg = 0x7f0e0626;
        public static final int practice_result_error = 0x7f0e0627;
        public static final int practice_result_right = 0x7f0e0628;
        public static final int privilege_icon_1 = 0x7f0e0629;
        public static final int privilege_icon_2 = 0x7f0e062a;
        public static final int privilege_icon_3 = 0x7f0e062b;
        public static final int privilege_icon_4 = 0x7f0e062c;
        public static final int privilege_icon_5 = 0x7f0e062d;
        public static final int privilege_icon_6 = 0x7f0e062e;
        public static final int privilege_icon_7 = 0x7f0e062f;
        public static final int privilege_icon_9 = 0x7f0e0630;
        public static final int privilege_indicator_normal = 0x7f0e0631;
        public static final int privilege_indicator_selected = 0x7f0e0632;
        public static final int privilege_item_1 = 0x7f0e0633;
        public static final int privilege_item_2 = 0x7f0e0634;
        public static final int privilege_item_3 = 0x7f0e0635;
        public static final int privilege_item_4 = 0x7f0e0636;
        public static final int privilege_item_5 = 0x7f0e0637;
        public static final int privilege_item_6 = 0x7f0e0638;
        public static final int privilege_item_7 = 0x7f0e0639;
        public static final int privilege_item_8 = 0x7f0e063a;
        public static final int prop_0_bg = 0x7f0e063b;
        public static final int prop_1_bg = 0x7f0e063c;
        public static final int prop_add_time = 0x7f0e063d;
        public static final int prop_re_test = 0x7f0e063e;
        public static final int question_choice_bg_press = 0x7f0e063f;
        public static final int rank_mini_1_1 = 0x7f0e0640;
        public static final int rank_mini_1_2 = 0x7f0e0641;
        public static final int rank_mini_1_3 = 0x7f0e0642;
        public static final int rank_mini_1_4 = 0x7f0e0643;
        public static final int rank_mini_1_5 = 0x7f0e0644;
        public static final int rank_mini_2_1 = 0x7f0e0645;
        public static final int rank_mini_2_2 = 0x7f0e0646;
        public static final int rank_mini_2_3 = 0x7f0e0647;
        public static final int rank_mini_2_4 = 0x7f0e0648;
        public static final int rank_mini_2_5 = 0x7f0e0649;
        public static final int rank_mini_3_1 = 0x7f0e064a;
        public static final int rank_mini_3_2 = 0x7f0e064b;
        public static final int rank_mini_3_3 = 0x7f0e064c;
        public static final int rank_mini_3_4 = 0x7f0e064d;
        public static final int rank_mini_3_5 = 0x7f0e064e;
        public static final int rank_mini_4_1 = 0x7f0e064f;
        public static final int rank_mini_4_2 = 0x7f0e0650;
        public static final int rank_mini_4_3 = 0x7f0e0651;
        public static final int rank_mini_4_4 = 0x7f0e0652;
        public static final int rank_mini_4_5 = 0x7f0e0653;
        public static final int rank_mini_5_1 = 0x7f0e0654;
        public static final int rank_mini_5_2 = 0x7f0e0655;
        public static final int rank_mini_5_3 = 0x7f0e0656;
        public static final int rank_mini_5_4 = 0x7f0e0657;
        public static final int rank_mini_5_5 = 0x7f0e0658;
        public static final int rank_mini_6_1 = 0x7f0e0659;
        public static final int rank_mini_6_2 = 0x7f0e065a;
        public static final int rank_mini_6_3 = 0x7f0e065b;
        public static final int rank_mini_6_4 = 0x7f0e065c;
        public static final int rank_mini_6_5 = 0x7f0e065d;
        public static final int rank_mini_7_1 = 0x7f0e065e;
        public static final int rank_mini_7_2 = 0x7f0e065f;
        public static final int rank_mini_7_3 = 0x7f0e0660;
        public static final int rank_mini_7_4 = 0x7f0e0661;
        public static final int rank_mini_7_5 = 0x7f0e0662;
        public static final int rank_mini_8_1 = 0x7f0e0663;
        public static final int rank_mini_9_1 = 0x7f0e0664;
        public static final int rank_user_1 = 0x7f0e0665;
        public static final int rank_user_2 = 0x7f0e0666;
        public static final int rank_user_3 = 0x7f0e0667;
        public static final int reading_result_error = 0x7f0e0668;
        public static final int reading_result_right = 0x7f0e0669;
        public static final int recommend_0 = 0x7f0e066a;
        public static final int recommend_1 = 0x7f0e066b;
        public static final int recommend_2 = 0x7f0e066c;
        public static final int recommend_3 = 0x7f0e066d;
        public static final int recommend_4 = 0x7f0e066e;
        public static final int recommend_5 = 0x7f0e066f;
        public static final int recommend_course_default_cover = 0x7f0e0670;
        public static final int recommend_course_grammar = 0x7f0e0671;
        public static final int recommend_course_letter = 0x7f0e0672;
        public static final int recommend_course_scene = 0x7f0e0673;
        public static final int record_trumpet_3 = 0x7f0e0674;
        public static final int record_trumpet_dark_3 = 0x7f0e0675;
        public static final int review_complete_image_tip = 0x7f0e0676;
        public static final int section_ball_blue = 0x7f0e0677;
        public static final int section_ball_blue_2 = 0x7f0e0678;
        public static final int section_ball_gray = 0x7f0e0679;
        public static final int section_ball_green = 0x7f0e067a;
        public static final int section_ball_yellow = 0x7f0e067b;
        public static final int select_item_letter_a = 0x7f0e067c;
        public static final int select_item_letter_b = 0x7f0e067d;
        public static final int select_item_letter_c = 0x7f0e067e;
        public static final int sentence_audio_note = 0x7f0e067f;
        public static final int sign_in_icon = 0x7f0e0680;
        public static final int simple_exchange = 0x7f0e0681;
        public static final int start_preload_rank_0 = 0x7f0e0682;
        public static final int start_preload_rank_1 = 0x7f0e0683;
        public static final int start_preload_rank_10 = 0x7f0e0684;
        public static final int start_preload_rank_11 = 0x7f0e0685;
        public static final int start_preload_rank_12 = 0x7f0e0686;
        public static final int start_preload_rank_13 = 0x7f0e0687;
        public static final int start_preload_rank_14 = 0x7f0e0688;
        public static final int start_preload_rank_15 = 0x7f0e0689;
        public static final int start_preload_rank_16 = 0x7f0e068a;
        public static final int start_preload_rank_2 = 0x7f0e068b;
        public static final int start_preload_rank_3 = 0x7f0e068c;
        public static final int start_preload_rank_4 = 0x7f0e068d;
        public static final int start_preload_rank_5 = 0x7f0e068e;
        public static final int start_preload_rank_6 = 0x7f0e068f;
        public static final int start_preload_rank_7 = 0x7f0e0690;
        public static final int start_preload_rank_8 = 0x7f0e0691;
        public static final int start_preload_rank_9 = 0x7f0e0692;
        public static final int steven = 0x7f0e0693;
        public static final int steven_big_half = 0x7f0e0694;
        public static final int steven_circle = 0x7f0e0695;
        public static final int steven_half = 0x7f0e0696;
        public static final int steven_header = 0x7f0e0697;
        public static final int steven_header_big = 0x7f0e0698;
        public static final int steven_header_circle = 0x7f0e0699;
        public static final int steven_thumb = 0x7f0e069a;
        public static final int synonym_popup_bg_center = 0x7f0e069b;
        public static final int synonym_popup_bg_center_re = 0x7f0e069c;
        public static final int synonym_popup_bg_left = 0x7f0e069d;
        public static final int synonym_popup_bg_left_re = 0x7f0e069e;
        public static final int synonym_popup_bg_right = 0x7f0e069f;
        public static final int synonym_popup_bg_right_re = 0x7f0e06a0;
        public static final int task_complete = 0x7f0e06a1;
        public static final int task_get = 0x7f0e06a2;
        public static final int task_go = 0x7f0e06a3;
        public static final int test_target_anim_star_2 = 0x7f0e06a4;
        public static final int test_target_anim_star_3 = 0x7f0e06a5;
        public static final int test_target_anim_star_4 = 0x7f0e06a6;
        public static final int test_target_anim_star_5 = 0x7f0e06a7;
        public static final int test_target_anim_star_6 = 0x7f0e06a8;
        public static final int test_target_anim_star_7 = 0x7f0e06a9;
        public static final int test_total_time_award_bg = 0x7f0e06aa;
        public static final int word_cache_delete = 0x7f0e06ab;
        public static final int word_cache_download = 0x7f0e06ac;
        public static final int word_cache_downloading = 0x7f0e06ad;
        public static final int word_cache_pause = 0x7f0e06ae;

        public static final int audition_right = 0x7f0e000d;
        public static final int audition_assist_play = 0x7f0e0305;
        public static final int audition_assist_video = 0x7f0e0306;

        public static final int profession_icon_1 = 0x7f0e06af;

        public static final int profession_icon_2 = 0x7f0e06b0;

        public static final int profession_icon_3 = 0x7f0e06b1;

        public static final int profession_icon_4 = 0x7f0e06b2;

        public static final int profession_icon_5 = 0x7f0e06b3;

        public static final int profession_icon_6 = 0x7f0e06b4;

        private mipmap() {}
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

        private raw() {}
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

        public static final int common_dialog_btn = 0x7f1000ca;
        public static final int complete_title_learn = 0x7f1000cb;
        public static final int complete_title_review = 0x7f1000cc;
        public static final int course_category_title = 0x7f1000cd;
        public static final int learn_know = 0x7f1000ce;
        public static final int learn_know_tip = 0x7f1000cf;
        public static final int learn_un_know = 0x7f1000d0;
        public static final int learn_un_know_tip = 0x7f1000d1;
        public static final int not_wifi_tip = 0x7f1000d2;
        public static final int not_wifi_tip_btn_1 = 0x7f1000d3;
        public static final int pour_amount_dialog_btn_2 = 0x7f1000d4;
        public static final int sync_master_dialog_btn_1 = 0x7f1000d5;
        public static final int sync_master_dialog_btn_2 = 0x7f1000d6;
        public static final int sync_master_dialog_content = 0x7f1000d7;
        public static final int word_cache_item_name = 0x7f1000d8;
        public static final int word_cache_title = 0x7f1000d9;

        public static final int no_net = 0x7f1000da;

        private string() {}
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

        public static final int word_detail_dialog_style = 0x7f110236;

        private style() {}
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
      0x7f0100c5, 0x7f0100c6
    };

    public static final int[] attrIdsSeven = {
      0x7f010037, 0x7f010038, 0x7f0101e0, 0x7f0101e1, 0x7f0101e2, 0x7f0101e3, 0x7f0101e4
    };

    public static final int[] attrIdsOne = {
      0x7f0101a3
    };

    public static final int[] attrIdsNine = {
      0x7f010149, 0x7f01014a, 0x7f01014b, 0x7f01014c, 0x7f01014d, 0x7f01014e, 0x7f01014f,
      0x7f010150, 0x7f010151
    };

    public static final int[] attrIdsSix = {
      0x7f0100df, 0x7f0101b4, 0x7f0101b5, 0x7f0101fb, 0x7f01027f, 0x7f0102aa
    };

    public static final int[] attrIdsSingle = {
      0x7f0102ae
    };

    public static final int[] attrIdsFourteen = {
      0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7,
      0x7f0100b8, 0x7f010213, 0x7f010214, 0x7f010215, 0x7f010216, 0x7f010238, 0x7f010239
    };

    public static final int[] attrIdsSevenAlt = {
      0x7f0102c4, 0x7f0102c5, 0x7f0102c6, 0x7f0102c7, 0x7f0102c8, 0x7f0102c9, 0x7f0102ca
    };

    public static final int[] attrIdsFour = {
      0x7f01004b, 0x7f010140, 0x7f0102b9, 0x7f0102cb
    };

    public static final int[] attrIdsTwelve = {
      0x7f010102, 0x7f010195, 0x7f0101ab, 0x7f0101b2, 0x7f0101b3, 0x7f0101ee, 0x7f0101ef, 0x7f0101f0,
      0x7f0101f1, 0x7f010212, 0x7f0102b0, 0x7f0102b2
    };

    public static final int[] CircularProgressView = attrIdsSeven;

    public static final int[] RectangleProgressView = attrIdsSeven;

    public static final int[] LightingAnimationView = attrIdsNine;

    public static final int[] NumberRunningTextView = attrIdsSix;

        private styleable() {}
    }

    public static final class xml {
    public static final int bd_file_paths=0x7f130000;

    public static final int file_paths=0x7f130001;

    public static final int gdt_file_path=0x7f130002;

    public static final int pangle_file_paths=0x7f130003;

    public static final int search_widget=0x7f130004;

    public static final int search_widget_2=0x7f130005;

    public static final int search_widget_3=0x7f130006;

        private xml() {}
    }

    public static final class anim {
        public static final int alpha_in = 0x7f020000;
        public static final int alpha_no = 0x7f020001;
        public static final int alpha_out = 0x7f020002;
        public static final int bottom_to_up_in = 0x7f020003;
        public static final int left_to_right_in = 0x7f020004;
        public static final int left_to_right_out = 0x7f020005;
        public static final int right_to_left_in = 0x7f020006;
        public static final int right_to_left_out = 0x7f020007;
        public static final int translate_no_anim = 0x7f020008;
        public static final int up_to_bottom_out = 0x7f020009;
        public static final int web_progress_gone_anim = 0x7f02000a;

        private anim() {}
    }

    public static final class color {
        public static final int cache_item_complete_color = 0x7f060000;
        public static final int cache_item_normal_color = 0x7f060001;
        public static final int calendar_scheme_text_color = 0x7f060002;
        public static final int calendar_star_scheme_default_color = 0x7f060003;
        public static final int calendar_star_scheme_highlight_color = 0x7f060004;
        public static final int colorPrimary = 0x7f060005;
        public static final int divider_dark_new = 0x7f060006;
        public static final int divider_gray = 0x7f060007;
        public static final int divider_white = 0x7f060008;
        public static final int download_book_back_color = 0x7f060009;
        public static final int download_book_prog_color = 0x7f06000a;
        public static final int guide_background_color = 0x7f06000b;
        public static final int learn_word_error_color = 0x7f06000c;
        public static final int main_color = 0x7f06000d;
        public static final int main_learn_text_color = 0x7f06000e;
        public static final int picker_view_normal = 0x7f06000f;
        public static final int picker_view_select = 0x7f060010;
        public static final int review_input_text_color = 0x7f060011;
        public static final int review_select_normal_text_color = 0x7f060012;
        public static final int review_select_right_text_color = 0x7f060013;
        public static final int select_word_bg = 0x7f060014;
        public static final int sentence_key_word_color = 0x7f060015;
        public static final int spell_count_down_back_end_color = 0x7f060016;
        public static final int spell_count_down_back_start_color = 0x7f060017;
        public static final int spell_count_down_prog_color = 0x7f060018;
        public static final int test_count_down_progress_color = 0x7f060019;
        public static final int translucent = 0x7f06001a;
        public static final int window_background = 0x7f06001b;
        public static final int window_bg_new = 0x7f06001c;
        public static final int window_fg_new = 0x7f06001d;
        public static final int window_fg_new_second = 0x7f06001e;

        private color() {}
    }

}
