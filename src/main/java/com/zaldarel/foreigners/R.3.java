package com.zaldarel.foreigners;

public final class R {

    public static final class id {
        private id() {}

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
    }
}
