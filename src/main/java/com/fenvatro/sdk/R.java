package com.fenvatro.sdk;

public final class R {
  public static final class color {
    public static final int faw_black = 2131034162;
    
    public static final int faw_black_bg = 2131034163;
    
    public static final int faw_blue = 2131034164;
    
    public static final int faw_gray = 2131034165;
    
    public static final int faw_layout_bg = 2131034166;
    
    public static final int faw_red = 2131034167;
    
    public static final int faw_selector_navigation_tag = 2131034168;
    
    public static final int faw_selector_pay_channel = 2131034169;
    
    public static final int faw_white = 2131034170;
    
    public static final int faw_yellow = 2131034171;
    
    public static final int theme_brown = 2131034214;
    
    public static final int theme_high_light = 2131034215;
    
    public static final int theme_light = 2131034216;
  }
  
  public static final class drawable {
    public static final int account = 2131165270;
    
    public static final int author_devices = 2131165271;
    
    public static final int author_storage = 2131165272;
    
    public static final int channel_float_view = 2131165281;
    
    public static final int common_loading_1 = 2131165286;
    
    public static final int common_loading_2 = 2131165287;
    
    public static final int common_loading_3 = 2131165288;
    
    public static final int common_loading_4 = 2131165289;
    
    public static final int common_loading_5 = 2131165290;
    
    public static final int common_loading_6 = 2131165291;
    
    public static final int common_loading_7 = 2131165292;
    
    public static final int common_loading_8 = 2131165293;
    
    public static final int faw_account = 2131165294;
    
    public static final int faw_account_portrait = 2131165295;
    
    public static final int faw_alipay = 2131165296;
    
    public static final int faw_alipay_rectangle = 2131165626;
    
    public static final int faw_arrow_down = 2131165297;
    
    public static final int faw_arrow_down_opening = 2131165627;
    
    public static final int faw_arrow_left_black = 2131165298;
    
    public static final int faw_arrow_left_white = 2131165299;
    
    public static final int faw_arrow_right = 2131165300;
    
    public static final int faw_arrow_right_red = 2131165301;
    
    public static final int faw_banner_bg_packet_login = 2131165628;
    
    public static final int faw_bg_circle_rc_solid_golden = 2131165302;
    
    public static final int faw_bg_circle_rc_solid_white = 2131165303;
    
    public static final int faw_bg_dash_rc_solid_transparent_b1_656565 = 2131165304;
    
    public static final int faw_bg_line_rc_solid_white_gray_b1 = 2131165305;
    
    public static final int faw_bg_line_rc_solid_white_red_b1 = 2131165306;
    
    public static final int faw_bg_line_rc_solid_white_red_b2 = 2131165307;
    
    public static final int faw_bg_line_rc_solid_white_theme_light_b1 = 2131165308;
    
    public static final int faw_bg_rc_gradient_carve_packet_tag_lt_10_br_10 = 2131165309;
    
    public static final int faw_bg_rc_gradient_expired_red_packet_30 = 2131165310;
    
    public static final int faw_bg_rc_gradient_fall_short_red_packet_30 = 2131165311;
    
    public static final int faw_bg_rc_gradient_received_red_packet_30 = 2131165312;
    
    public static final int faw_bg_rc_gradient_run_out_red_packet_30 = 2131165313;
    
    public static final int faw_bg_rc_gradient_theme = 2131165314;
    
    public static final int faw_bg_rc_gradient_theme_30 = 2131165315;
    
    public static final int faw_bg_rc_gradient_theme_red_packet = 2131165316;
    
    public static final int faw_bg_rc_gradient_theme_red_packet_30 = 2131165317;
    
    public static final int faw_bg_rc_gradient_yellow_white_10 = 2131165318;
    
    public static final int faw_bg_rc_solid_binding_30 = 2131165629;
    
    public static final int faw_bg_rc_solid_black_lt_10_rt_10 = 2131165319;
    
    public static final int faw_bg_rc_solid_black_rb_10_rt_10 = 2131165320;
    
    public static final int faw_bg_rc_solid_carve_title_br_10_bl_10 = 2131165321;
    
    public static final int faw_bg_rc_solid_exchange_packet_10 = 2131165322;
    
    public static final int faw_bg_rc_solid_ff1d1d1d_10 = 2131165323;
    
    public static final int faw_bg_rc_solid_firstr_reward_3 = 2131165630;
    
    public static final int faw_bg_rc_solid_firstr_reward_5 = 2131165324;
    
    public static final int faw_bg_rc_solid_golden = 2131165325;
    
    public static final int faw_bg_rc_solid_gray = 2131165326;
    
    public static final int faw_bg_rc_solid_gray_10 = 2131165327;
    
    public static final int faw_bg_rc_solid_gray_30 = 2131165328;
    
    public static final int faw_bg_rc_solid_red_15 = 2131165329;
    
    public static final int faw_bg_rc_solid_red_30 = 2131165330;
    
    public static final int faw_bg_rc_solid_red_packet = 2131165331;
    
    public static final int faw_bg_rc_solid_red_packet_tag_select = 2131165631;
    
    public static final int faw_bg_rc_solid_red_packet_tag_select_lt_10 = 2131165332;
    
    public static final int faw_bg_rc_solid_red_packet_tag_select_rt_10 = 2131165333;
    
    public static final int faw_bg_rc_solid_red_packet_tag_unselect = 2131165632;
    
    public static final int faw_bg_rc_solid_red_packet_tag_unselect_lt_10 = 2131165334;
    
    public static final int faw_bg_rc_solid_red_packet_tag_unselect_rt_10 = 2131165335;
    
    public static final int faw_bg_rc_solid_unbinding_30 = 2131165633;
    
    public static final int faw_bg_rc_solid_white = 2131165336;
    
    public static final int faw_bg_rc_solid_white_10 = 2131165337;
    
    public static final int faw_bg_rc_solid_white_15 = 2131165338;
    
    public static final int faw_bg_rc_solid_white_gray3 = 2131165339;
    
    public static final int faw_bg_rc_solid_white_lb_15_rb_15 = 2131165340;
    
    public static final int faw_bg_rc_solid_white_s1_gray_30 = 2131165341;
    
    public static final int faw_bg_rc_solid_white_s1_theme_10 = 2131165342;
    
    public static final int faw_bg_rc_solid_white_s1_theme_30 = 2131165343;
    
    public static final int faw_bg_rc_solid_yellow_10 = 2131165344;
    
    public static final int faw_bg_rc_solid_yellow_lr_15_rt_15 = 2131165345;
    
    public static final int faw_bg_rcc_s1_exchange_packet_select_5 = 2131165346;
    
    public static final int faw_bg_rcc_s1_exchange_packet_unselect_5 = 2131165347;
    
    public static final int faw_bg_rcc_s1_gray_10 = 2131165348;
    
    public static final int faw_bg_rcc_s1_gray_30 = 2131165349;
    
    public static final int faw_bg_rcc_s1_red_15 = 2131165350;
    
    public static final int faw_bg_rcc_s1_theme_high_light_5 = 2131165351;
    
    public static final int faw_bg_rcc_s1_yellow_10 = 2131165352;
    
    public static final int faw_bg_rcc_solid_80black_s1_white_30 = 2131165353;
    
    public static final int faw_bg_solid_red_yelow_15 = 2131165634;
    
    public static final int faw_bind_phone_tip = 2131165354;
    
    public static final int faw_carve_packet_normal = 2131165355;
    
    public static final int faw_carve_packet_revceiver = 2131165356;
    
    public static final int faw_close = 2131165357;
    
    public static final int faw_close_black = 2131165358;
    
    public static final int faw_close_golden = 2131165359;
    
    public static final int faw_close_opening = 2131165635;
    
    public static final int faw_close_white = 2131165360;
    
    public static final int faw_diamond = 2131165361;
    
    public static final int faw_empty = 2131165362;
    
    public static final int faw_exclamation_mark = 2131165363;
    
    public static final int faw_eye_close = 2131165364;
    
    public static final int faw_eye_open = 2131165365;
    
    public static final int faw_failed = 2131165366;
    
    public static final int faw_float_focus_hide_tip = 2131165367;
    
    public static final int faw_forget_password = 2131165368;
    
    public static final int faw_gift_img = 2131165369;
    
    public static final int faw_hide_floaty_eye = 2131165370;
    
    public static final int faw_lighting_red_packet = 2131165371;
    
    public static final int faw_limited_discount = 2131165372;
    
    public static final int faw_logo = 2131165373;
    
    public static final int faw_menu_bbs = 2131165374;
    
    public static final int faw_menu_game = 2131165375;
    
    public static final int faw_menu_gift = 2131165376;
    
    public static final int faw_menu_logout = 2131165377;
    
    public static final int faw_menu_mall = 2131165378;
    
    public static final int faw_menu_news = 2131165379;
    
    public static final int faw_menu_promote = 2131165380;
    
    public static final int faw_menu_public = 2131165381;
    
    public static final int faw_menu_service = 2131165382;
    
    public static final int faw_menu_user = 2131165383;
    
    public static final int faw_multiply_ten = 2131165636;
    
    public static final int faw_open = 2131165637;
    
    public static final int faw_opening_background = 2131165638;
    
    public static final int faw_packet_gift = 2131165384;
    
    public static final int faw_password = 2131165385;
    
    public static final int faw_password_gray = 2131165386;
    
    public static final int faw_phone = 2131165387;
    
    public static final int faw_phone_gray = 2131165388;
    
    public static final int faw_phone_other = 2131165389;
    
    public static final int faw_prompt_checked = 2131165390;
    
    public static final int faw_prompt_unchecked = 2131165391;
    
    public static final int faw_public_qr_code = 2131165392;
    
    public static final int faw_reached_status_failed = 2131165639;
    
    public static final int faw_reached_status_success = 2131165640;
    
    public static final int faw_realname_id_card = 2131165393;
    
    public static final int faw_realname_id_name = 2131165394;
    
    public static final int faw_red_bag_customer_service = 2131165395;
    
    public static final int faw_red_bag_data_sharing = 2131165396;
    
    public static final int faw_red_bag_float_view = 2131165397;
    
    public static final int faw_red_bag_float_view_2 = 2131165398;
    
    public static final int faw_red_bag_game = 2131165399;
    
    public static final int faw_red_bag_gift_check = 2131165400;
    
    public static final int faw_red_bag_gift_uncheck = 2131165401;
    
    public static final int faw_red_bag_mine_check = 2131165402;
    
    public static final int faw_red_bag_mine_uncheck = 2131165403;
    
    public static final int faw_red_bag_red_packet_check = 2131165404;
    
    public static final int faw_red_bag_red_packet_uncheck = 2131165405;
    
    public static final int faw_red_bag_root_layout_background = 2131165406;
    
    public static final int faw_red_bag_treaty_tag = 2131165407;
    
    public static final int faw_red_bag_user_info_manifest = 2131165408;
    
    public static final int faw_red_bag_user_logout = 2131165409;
    
    public static final int faw_red_bag_user_portrait = 2131165410;
    
    public static final int faw_red_bag_user_privacy = 2131165411;
    
    public static final int faw_red_bag_user_treaty = 2131165412;
    
    public static final int faw_red_bag_wechat_icon = 2131165413;
    
    public static final int faw_red_packet_background = 2131165414;
    
    public static final int faw_red_packet_normal = 2131165415;
    
    public static final int faw_red_packet_receiver = 2131165416;
    
    public static final int faw_reward_bg_1 = 2131165417;
    
    public static final int faw_reward_bg_2 = 2131165418;
    
    public static final int faw_reward_bg_3 = 2131165419;
    
    public static final int faw_reward_empty = 2131165420;
    
    public static final int faw_reward_open = 2131165421;
    
    public static final int faw_reward_status_normal = 2131165422;
    
    public static final int faw_reward_status_uncheck = 2131165423;
    
    public static final int faw_root_layout_background = 2131165424;
    
    public static final int faw_selector_navigation_gift = 2131165425;
    
    public static final int faw_selector_navigation_mine = 2131165426;
    
    public static final int faw_selector_navigation_red_packet = 2131165427;
    
    public static final int faw_selector_password = 2131165428;
    
    public static final int faw_selector_pay_channel = 2131165429;
    
    public static final int faw_selector_prompt = 2131165430;
    
    public static final int faw_selector_red_packet_tag = 2131165431;
    
    public static final int faw_selector_red_packet_tag_center = 2131165641;
    
    public static final int faw_selector_red_packet_tag_left = 2131165432;
    
    public static final int faw_selector_red_packet_tag_right = 2131165433;
    
    public static final int faw_selector_red_packet_title_tag = 2131165434;
    
    public static final int faw_selector_reward_status = 2131165435;
    
    public static final int faw_selector_treaty = 2131165436;
    
    public static final int faw_timing = 2131165437;
    
    public static final int faw_treaty_checked = 2131165438;
    
    public static final int faw_treaty_unchecked = 2131165439;
    
    public static final int faw_user_privacy = 2131165440;
    
    public static final int faw_web = 2131165441;
    
    public static final int faw_wechat_other = 2131165442;
    
    public static final int faw_wechat_pay = 2131165443;
  }
  
  public static final class id {
    public static final int faw_account_edt = 2131231448;
    
    public static final int faw_account_layout = 2131230854;
    
    public static final int faw_account_login_btn = 2131230855;
    
    public static final int faw_account_tv = 2131230856;
    
    public static final int faw_alipay_layout = 2131231449;
    
    public static final int faw_alipay_nickname_tv = 2131231450;
    
    public static final int faw_alipay_portrait_img = 2131231451;
    
    public static final int faw_amount_tv = 2131230857;
    
    public static final int faw_arrow_img = 2131231452;
    
    public static final int faw_back_img = 2131230858;
    
    public static final int faw_back_layout = 2131230859;
    
    public static final int faw_back_tv = 2131230860;
    
    public static final int faw_background_img = 2131231453;
    
    public static final int faw_banner_layout = 2131231454;
    
    public static final int faw_bbs_layout = 2131230861;
    
    public static final int faw_binding_alipay_btn = 2131231455;
    
    public static final int faw_binding_phone_btn = 2131230862;
    
    public static final int faw_binding_wechat_btn = 2131230863;
    
    public static final int faw_cacnel_btn = 2131230864;
    
    public static final int faw_cancel_btn = 2131230865;
    
    public static final int faw_carve_packet_tv = 2131230866;
    
    public static final int faw_carve_red_packet_layout = 2131230867;
    
    public static final int faw_carve_red_packet_rv = 2131230868;
    
    public static final int faw_close_img = 2131230869;
    
    public static final int faw_close_layout = 2131230870;
    
    public static final int faw_code_edt = 2131230871;
    
    public static final int faw_code_title = 2131230872;
    
    public static final int faw_code_tv = 2131230873;
    
    public static final int faw_confirm_btn = 2131230874;
    
    public static final int faw_connect_online_customer_service_layout = 2131230875;
    
    public static final int faw_connect_online_customer_service_tv = 2131230876;
    
    public static final int faw_content_layout = 2131230877;
    
    public static final int faw_copy_btn = 2131230878;
    
    public static final int faw_copy_tv = 2131230879;
    
    public static final int faw_count_down_tv = 2131230880;
    
    public static final int faw_data_layout = 2131231456;
    
    public static final int faw_delete_btn = 2131230881;
    
    public static final int faw_delete_img = 2131230882;
    
    public static final int faw_desc_tv = 2131230883;
    
    public static final int faw_edit_password_btn = 2131230884;
    
    public static final int faw_empty_data_tv = 2131230885;
    
    public static final int faw_exchange_amount_tv = 2131230886;
    
    public static final int faw_exchange_btn = 2131230887;
    
    public static final int faw_exit_btn = 2131230888;
    
    public static final int faw_first_reward_tv = 2131230889;
    
    public static final int faw_forget_password_tv = 2131230890;
    
    public static final int faw_frame_layout = 2131230891;
    
    public static final int faw_function_img = 2131230892;
    
    public static final int faw_function_layout = 2131230893;
    
    public static final int faw_function_tv = 2131230894;
    
    public static final int faw_game_img = 2131230895;
    
    public static final int faw_game_link_tv = 2131230896;
    
    public static final int faw_get_code_btn = 2131230897;
    
    public static final int faw_gift_content_layout = 2131230898;
    
    public static final int faw_gift_desc_title = 2131230899;
    
    public static final int faw_gift_desc_tv = 2131230900;
    
    public static final int faw_gift_img = 2131230901;
    
    public static final int faw_gift_layout = 2131230902;
    
    public static final int faw_gift_ls = 2131230903;
    
    public static final int faw_gift_name_tv = 2131230904;
    
    public static final int faw_gift_rv = 2131230905;
    
    public static final int faw_gift_tip_tv = 2131230906;
    
    public static final int faw_gift_tv = 2131230907;
    
    public static final int faw_grid_view = 2131230908;
    
    public static final int faw_group_pay_channels_rg = 2131230909;
    
    public static final int faw_hide_btn = 2131230910;
    
    public static final int faw_hot_line_layout = 2131230911;
    
    public static final int faw_hot_line_tv = 2131230912;
    
    public static final int faw_id_card_edt = 2131230913;
    
    public static final int faw_id_card_tv = 2131230914;
    
    public static final int faw_ignore_btn = 2131230915;
    
    public static final int faw_level_red_packet_tv = 2131230916;
    
    public static final int faw_level_tv = 2131231457;
    
    public static final int faw_lightning_tv = 2131230917;
    
    public static final int faw_loading_img = 2131230918;
    
    public static final int faw_loading_tv = 2131230919;
    
    public static final int faw_local_account_ls = 2131230920;
    
    public static final int faw_login_btn = 2131230921;
    
    public static final int faw_login_tv = 2131231458;
    
    public static final int faw_message_tv = 2131231459;
    
    public static final int faw_mine_img = 2131230922;
    
    public static final int faw_mine_layout = 2131230923;
    
    public static final int faw_mine_packet_layout = 2131230924;
    
    public static final int faw_mine_red_packet_title_tv = 2131230925;
    
    public static final int faw_mine_tv = 2131230926;
    
    public static final int faw_money_tv = 2131230927;
    
    public static final int faw_more_account_img = 2131230928;
    
    public static final int faw_name_edt = 2131230929;
    
    public static final int faw_name_tv = 2131230930;
    
    public static final int faw_navigation_layout = 2131230931;
    
    public static final int faw_no_prompt_btn = 2131230932;
    
    public static final int faw_normal_img = 2131230933;
    
    public static final int faw_notice_layout = 2131230934;
    
    public static final int faw_open_img = 2131231460;
    
    public static final int faw_other_way_find_pass_layout = 2131230935;
    
    public static final int faw_other_way_find_pass_tv = 2131230936;
    
    public static final int faw_packet_title_tv = 2131230937;
    
    public static final int faw_password_checkbox = 2131230938;
    
    public static final int faw_password_edt = 2131230939;
    
    public static final int faw_password_layout = 2131230940;
    
    public static final int faw_pay_btn = 2131230941;
    
    public static final int faw_phone_edt = 2131230942;
    
    public static final int faw_phone_login_btn = 2131230943;
    
    public static final int faw_phone_tv = 2131230944;
    
    public static final int faw_product_name_tv = 2131230945;
    
    public static final int faw_prompt_ck = 2131230946;
    
    public static final int faw_prompt_layout = 2131230947;
    
    public static final int faw_public_layout = 2131230948;
    
    public static final int faw_public_tv = 2131230949;
    
    public static final int faw_qr_code_img = 2131230950;
    
    public static final int faw_reached_amount_tv = 2131231461;
    
    public static final int faw_reached_status_tv = 2131231462;
    
    public static final int faw_real_name_btn = 2131230951;
    
    public static final int faw_real_name_state_layout = 2131230952;
    
    public static final int faw_receive_btn = 2131230953;
    
    public static final int faw_receiver_amount_tv = 2131230954;
    
    public static final int faw_receiver_img = 2131230955;
    
    public static final int faw_receiver_layout = 2131230956;
    
    public static final int faw_recharge_red_packet_tv = 2131230957;
    
    public static final int faw_red_mine_function_rv = 2131230958;
    
    public static final int faw_red_mine_layout = 2131230959;
    
    public static final int faw_red_packet_amount_tv = 2131230960;
    
    public static final int faw_red_packet_detail_tv = 2131230961;
    
    public static final int faw_red_packet_frame_layout = 2131230962;
    
    public static final int faw_red_packet_img = 2131230963;
    
    public static final int faw_red_packet_layout = 2131230964;
    
    public static final int faw_red_packet_level_tv = 2131230965;
    
    public static final int faw_red_packet_ls = 2131230966;
    
    public static final int faw_red_packet_rv = 2131230967;
    
    public static final int faw_red_packet_status_btn = 2131230968;
    
    public static final int faw_red_packet_tip_tv = 2131230969;
    
    public static final int faw_red_packet_title_layout = 2131230970;
    
    public static final int faw_red_packet_title_view = 2131230971;
    
    public static final int faw_red_packet_tv = 2131230972;
    
    public static final int faw_redisdue_tv = 2131231463;
    
    public static final int faw_register_btn = 2131230973;
    
    public static final int faw_repeat_password_checkbox = 2131230974;
    
    public static final int faw_repeat_password_edt = 2131230975;
    
    public static final int faw_reset_password_btn = 2131230976;
    
    public static final int faw_reward_amount_edt = 2131230977;
    
    public static final int faw_reward_count_edt = 2131230978;
    
    public static final int faw_reward_count_time_tv = 2131230979;
    
    public static final int faw_reward_data_list = 2131230980;
    
    public static final int faw_reward_desc_tv = 2131230981;
    
    public static final int faw_reward_empty_layout = 2131230982;
    
    public static final int faw_reward_layout = 2131230983;
    
    public static final int faw_reward_nickname_empty_tv = 2131230984;
    
    public static final int faw_reward_nickname_tv = 2131230985;
    
    public static final int faw_reward_number_tv = 2131230986;
    
    public static final int faw_reward_open_img = 2131230987;
    
    public static final int faw_reward_time_select_tv = 2131230988;
    
    public static final int faw_reward_time_tv = 2131230989;
    
    public static final int faw_reward_user_layout = 2131230990;
    
    public static final int faw_role_name_tv = 2131230991;
    
    public static final int faw_rule_btn = 2131230992;
    
    public static final int faw_rule_tv = 2131230993;
    
    public static final int faw_send_btn = 2131230994;
    
    public static final int faw_send_reward_btn = 2131230995;
    
    public static final int faw_send_reward_count_tv = 2131230996;
    
    public static final int faw_send_reward_layout = 2131230997;
    
    public static final int faw_server_info_tv = 2131230998;
    
    public static final int faw_share_btn = 2131230999;
    
    public static final int faw_status_img = 2131231000;
    
    public static final int faw_status_layout = 2131231001;
    
    public static final int faw_status_tv = 2131231002;
    
    public static final int faw_submit_btn = 2131231003;
    
    public static final int faw_switch_account_btn = 2131231004;
    
    public static final int faw_switch_account_tv = 2131231005;
    
    public static final int faw_switch_login_btn = 2131231006;
    
    public static final int faw_time_tv = 2131231007;
    
    public static final int faw_tip_tv = 2131231008;
    
    public static final int faw_title_bar = 2131231009;
    
    public static final int faw_title_img = 2131231010;
    
    public static final int faw_title_tv = 2131231011;
    
    public static final int faw_treaty_checkbox = 2131231012;
    
    public static final int faw_treaty_tv = 2131231013;
    
    public static final int faw_unreceiver_img = 2131231014;
    
    public static final int faw_unreceiver_layout = 2131231015;
    
    public static final int faw_user_account_tv = 2131231016;
    
    public static final int faw_user_portrait_img = 2131231017;
    
    public static final int faw_username_edt = 2131231018;
    
    public static final int faw_username_tv = 2131231019;
    
    public static final int faw_web = 2131231020;
    
    public static final int faw_website_layout = 2131231021;
    
    public static final int faw_website_tv = 2131231022;
    
    public static final int faw_wechat_binding_phone_tv = 2131231023;
    
    public static final int faw_wechat_layout = 2131231024;
    
    public static final int faw_wechat_nickname_tv = 2131231025;
    
    public static final int faw_wechat_portrait_img = 2131231026;
    
    public static final int faw_wechat_service_layout = 2131231027;
    
    public static final int faw_wechat_service_tv = 2131231028;
    
    public static final int submit_btn = 2131231144;
  }
  
  public static final class layout {
    public static final int faw_dialog_alipay_binding = 2131427549;
    
    public static final int faw_dialog_alipay_binding_tip = 2131427550;
    
    public static final int faw_dialog_auto_login = 2131427360;
    
    public static final int faw_dialog_binding_phone = 2131427361;
    
    public static final int faw_dialog_binding_phone_red_packet = 2131427362;
    
    public static final int faw_dialog_confirm_real_name_info = 2131427363;
    
    public static final int faw_dialog_customer_service = 2131427364;
    
    public static final int faw_dialog_customer_service_red_packet = 2131427365;
    
    public static final int faw_dialog_delete_local_account_confirm = 2131427366;
    
    public static final int faw_dialog_exit = 2131427367;
    
    public static final int faw_dialog_float_view = 2131427368;
    
    public static final int faw_dialog_float_view_hide_tip = 2131427369;
    
    public static final int faw_dialog_float_view_web = 2131427370;
    
    public static final int faw_dialog_forget_password = 2131427371;
    
    public static final int faw_dialog_login = 2131427372;
    
    public static final int faw_dialog_login_packet_tip = 2131427551;
    
    public static final int faw_dialog_not_reach_target = 2131427552;
    
    public static final int faw_dialog_other_way_find_password = 2131427373;
    
    public static final int faw_dialog_pay = 2131427374;
    
    public static final int faw_dialog_public = 2131427375;
    
    public static final int faw_dialog_real_name = 2131427376;
    
    public static final int faw_dialog_receive_gift = 2131427377;
    
    public static final int faw_dialog_red_bag = 2131427378;
    
    public static final int faw_dialog_red_packet_activity_rule = 2131427379;
    
    public static final int faw_dialog_red_packet_detail = 2131427380;
    
    public static final int faw_dialog_red_packet_exchange = 2131427381;
    
    public static final int faw_dialog_red_packet_login_not_reach_standard_tip = 2131427553;
    
    public static final int faw_dialog_red_packet_opening = 2131427554;
    
    public static final int faw_dialog_reset_password = 2131427382;
    
    public static final int faw_dialog_reset_password_red_packet = 2131427383;
    
    public static final int faw_dialog_send_reward = 2131427384;
    
    public static final int faw_dialog_share_game = 2131427385;
    
    public static final int faw_dialog_switch_account = 2131427386;
    
    public static final int faw_dialog_user_logout = 2131427387;
    
    public static final int faw_dialog_wechat_binding = 2131427555;
    
    public static final int faw_dialog_wechat_check_real_name = 2131427389;
    
    public static final int faw_item_common_function = 2131427390;
    
    public static final int faw_item_exchange_red_packet = 2131427391;
    
    public static final int faw_item_gift = 2131427392;
    
    public static final int faw_item_local_account = 2131427393;
    
    public static final int faw_item_red_packet = 2131427394;
    
    public static final int faw_item_red_packet_carve = 2131427395;
    
    public static final int faw_item_red_packet_detail = 2131427396;
    
    public static final int faw_item_reward = 2131427397;
    
    public static final int faw_layout_account_login = 2131427398;
    
    public static final int faw_layout_binding_phone = 2131427399;
    
    public static final int faw_layout_binding_phone_code = 2131427400;
    
    public static final int faw_layout_binding_phone_code_red_packet = 2131427401;
    
    public static final int faw_layout_binding_phone_red_packet = 2131427402;
    
    public static final int faw_layout_binding_phone_tip = 2131427403;
    
    public static final int faw_layout_bottom_navigation = 2131427404;
    
    public static final int faw_layout_bottom_treaty = 2131427405;
    
    public static final int faw_layout_gift = 2131427406;
    
    public static final int faw_layout_gift_back = 2131427407;
    
    public static final int faw_layout_git_empty = 2131427408;
    
    public static final int faw_layout_mine = 2131427409;
    
    public static final int faw_layout_navigation = 2131427410;
    
    public static final int faw_layout_packet_exchange_title = 2131427411;
    
    public static final int faw_layout_phone_code_login = 2131427412;
    
    public static final int faw_layout_real_name = 2131427413;
    
    public static final int faw_layout_real_name_tip = 2131427414;
    
    public static final int faw_layout_red_bag_title_bar = 2131427415;
    
    public static final int faw_layout_red_packet = 2131427416;
    
    public static final int faw_layout_red_packet_empty = 2131427417;
    
    public static final int faw_layout_red_packet_frame = 2131427418;
    
    public static final int faw_layout_red_packet_title = 2131427419;
    
    public static final int faw_layout_register_account = 2131427420;
    
    public static final int faw_layout_reward = 2131427421;
    
    public static final int faw_layout_reward_data_list = 2131427422;
    
    public static final int faw_layout_title_bar = 2131427423;
    
    public static final int faw_layout_title_bar_fullscreen = 2131427424;
  }
  
  public static final class string {
    public static final int faw_connect_online_customer_service = 2131558428;
    
    public static final int faw_hot_line = 2131558429;
    
    public static final int faw_template_user_logout = 2131558430;
    
    public static final int faw_text_user_privacy = 2131558431;
    
    public static final int faw_text_user_treaty = 2131558432;
    
    public static final int faw_treaty_content_template = 2131558433;
    
    public static final int faw_website = 2131558434;
  }
}
