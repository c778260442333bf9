package com.mbridge.msdk.video;

public final class R {

    public static final class attr {
        public static final int corner = 2130969125;

        private attr() {
        }
    }

    public static final class color {
        public static final int mbridge_black = 2131100765;
        public static final int mbridge_black_66 = 2131100766;
        public static final int mbridge_black_alpha_50 = 2131100767;
        public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 2131100768;
        public static final int mbridge_cm_feedback_rb_text_color_color_list = 2131100769;
        public static final int mbridge_color_999999 = 2131100770;
        public static final int mbridge_color_cc000000 = 2131100771;
        public static final int mbridge_color_cc0000001 = 2131100772;
        public static final int mbridge_common_white = 2131100773;
        public static final int mbridge_cpb_blue = 2131100774;
        public static final int mbridge_cpb_blue_dark = 2131100775;
        public static final int mbridge_cpb_green = 2131100776;
        public static final int mbridge_cpb_green_dark = 2131100777;
        public static final int mbridge_cpb_grey = 2131100778;
        public static final int mbridge_cpb_red = 2131100779;
        public static final int mbridge_cpb_red_dark = 2131100780;
        public static final int mbridge_cpb_white = 2131100781;
        public static final int mbridge_dd_grey = 2131100782;
        public static final int mbridge_ee_grey = 2131100783;
        public static final int mbridge_more_offer_list_bg = 2131100786;
        public static final int mbridge_purple_200 = 2131100793;
        public static final int mbridge_purple_500 = 2131100794;
        public static final int mbridge_purple_700 = 2131100795;
        public static final int mbridge_reward_black = 2131100796;
        public static final int mbridge_reward_cta_bg = 2131100797;
        public static final int mbridge_reward_desc_textcolor = 2131100798;
        public static final int mbridge_reward_endcard_hor_bg = 2131100799;
        public static final int mbridge_reward_endcard_land_bg = 2131100800;
        public static final int mbridge_reward_endcard_line_bg = 2131100801;
        public static final int mbridge_reward_endcard_vast_bg = 2131100802;
        public static final int mbridge_reward_layer_text_bg = 2131100804;
        public static final int mbridge_reward_minicard_bg = 2131100805;
        public static final int mbridge_reward_six_black_transparent = 2131100806;
        public static final int mbridge_reward_six_black_transparent1 = 2131100807;
        public static final int mbridge_reward_six_black_transparent2 = 2131100808;
        public static final int mbridge_reward_title_textcolor = 2131100809;
        public static final int mbridge_reward_white = 2131100810;
        public static final int mbridge_teal_200 = 2131100812;
        public static final int mbridge_teal_700 = 2131100813;
        public static final int mbridge_video_common_alertview_bg = 2131100814;
        public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131100815;
        public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131100816;
        public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131100817;
        public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131100818;
        public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131100819;
        public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131100820;
        public static final int mbridge_video_common_alertview_content_textcolor = 2131100821;
        public static final int mbridge_video_common_alertview_feedback_rb_bg = 2131100822;
        public static final int mbridge_video_common_alertview_title_textcolor = 2131100823;
        public static final int mbridge_white = 2131100824;

        private color() {
        }
    }

    public static final class dimen {
        public static final int mbridge_video_common_alertview_bg_padding = 2131166133;
        public static final int mbridge_video_common_alertview_button_height = 2131166134;
        public static final int mbridge_video_common_alertview_button_margintop = 2131166135;
        public static final int mbridge_video_common_alertview_button_radius = 2131166136;
        public static final int mbridge_video_common_alertview_button_textsize = 2131166137;
        public static final int mbridge_video_common_alertview_button_width = 2131166138;
        public static final int mbridge_video_common_alertview_content_margintop = 2131166139;
        public static final int mbridge_video_common_alertview_content_size = 2131166140;
        public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131166141;
        public static final int mbridge_video_common_alertview_contentview_minwidth = 2131166142;
        public static final int mbridge_video_common_alertview_title_size = 2131166143;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int mbridge_bottom_media_control = 2131233937;
        public static final int mbridge_cm_alertview_bg = 2131233938;
        public static final int mbridge_cm_alertview_cancel_bg = 2131233939;
        public static final int mbridge_cm_alertview_cancel_bg_nor = 2131233940;
        public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131233941;
        public static final int mbridge_cm_alertview_confirm_bg = 2131233942;
        public static final int mbridge_cm_alertview_confirm_bg_nor = 2131233943;
        public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131233944;
        public static final int mbridge_cm_backward = 2131233945;
        public static final int mbridge_cm_backward_disabled = 2131233946;
        public static final int mbridge_cm_backward_nor = 2131233947;
        public static final int mbridge_cm_backward_selected = 2131233948;
        public static final int mbridge_cm_browser = 2131233949;
        public static final int mbridge_cm_btn_shake = 2131233950;
        public static final int mbridge_cm_circle_50black = 2131233951;
        public static final int mbridge_cm_end_animation = 2131233952;
        public static final int mbridge_cm_exits = 2131233953;
        public static final int mbridge_cm_exits_nor = 2131233954;
        public static final int mbridge_cm_exits_selected = 2131233955;
        public static final int mbridge_cm_feedback_btn_bg = 2131233956;
        public static final int mbridge_cm_feedback_choice_btn_bg = 2131233957;
        public static final int mbridge_cm_feedback_choice_btn_bg_nor = 2131233958;
        public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 2131233959;
        public static final int mbridge_cm_feedback_dialog_view_bg = 2131233960;
        public static final int mbridge_cm_feedback_dialog_view_btn_bg = 2131233961;
        public static final int mbridge_cm_forward = 2131233962;
        public static final int mbridge_cm_forward_disabled = 2131233963;
        public static final int mbridge_cm_forward_nor = 2131233964;
        public static final int mbridge_cm_forward_selected = 2131233965;
        public static final int mbridge_cm_head = 2131233966;
        public static final int mbridge_cm_highlight = 2131233967;
        public static final int mbridge_cm_progress = 2131233968;
        public static final int mbridge_cm_progress_drawable = 2131233969;
        public static final int mbridge_cm_progress_icon = 2131233970;
        public static final int mbridge_cm_refresh = 2131233971;
        public static final int mbridge_cm_refresh_nor = 2131233972;
        public static final int mbridge_cm_refresh_selected = 2131233973;
        public static final int mbridge_cm_tail = 2131233974;
        public static final int mbridge_download_message_dialog_star_sel = 2131233977;
        public static final int mbridge_download_message_dilaog_star_nor = 2131233978;
        public static final int mbridge_finger_media_control = 2131233979;
        public static final int mbridge_icon_click_circle = 2131233980;
        public static final int mbridge_icon_click_hand = 2131233981;
        public static final int mbridge_icon_play_bg = 2131233982;
        public static final int mbridge_order_layout_list_bg = 2131234011;
        public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131234012;
        public static final int mbridge_reward_close = 2131234013;
        public static final int mbridge_reward_close_ec = 2131234014;
        public static final int mbridge_reward_end_card_shape_bg = 2131234015;
        public static final int mbridge_reward_end_close_shape_oval = 2131234016;
        public static final int mbridge_reward_end_land_shape = 2131234017;
        public static final int mbridge_reward_end_pager_logo = 2131234018;
        public static final int mbridge_reward_end_shape_oval = 2131234019;
        public static final int mbridge_reward_flag_cn = 2131234020;
        public static final int mbridge_reward_flag_en = 2131234021;
        public static final int mbridge_reward_more_offer_default_bg = 2131234022;
        public static final int mbridge_reward_notice = 2131234023;
        public static final int mbridge_reward_shape_choice = 2131234025;
        public static final int mbridge_reward_shape_choice_rl = 2131234026;
        public static final int mbridge_reward_shape_end_pager = 2131234027;
        public static final int mbridge_reward_shape_mf_selector = 2131234028;
        public static final int mbridge_reward_shape_mof_like_normal = 2131234029;
        public static final int mbridge_reward_shape_mof_like_pressed = 2131234030;
        public static final int mbridge_reward_shape_order = 2131234031;
        public static final int mbridge_reward_shape_order_history = 2131234032;
        public static final int mbridge_reward_shape_progress = 2131234033;
        public static final int mbridge_reward_shape_videoend_buttonbg = 2131234034;
        public static final int mbridge_reward_sound_close = 2131234035;
        public static final int mbridge_reward_sound_open = 2131234036;
        public static final int mbridge_reward_two_title_arabia_land = 2131234037;
        public static final int mbridge_reward_two_title_arabia_por = 2131234038;
        public static final int mbridge_reward_two_title_en_land = 2131234039;
        public static final int mbridge_reward_two_title_en_por = 2131234040;
        public static final int mbridge_reward_two_title_france_land = 2131234041;
        public static final int mbridge_reward_two_title_france_por = 2131234042;
        public static final int mbridge_reward_two_title_germany_land = 2131234043;
        public static final int mbridge_reward_two_title_germany_por = 2131234044;
        public static final int mbridge_reward_two_title_japan_land = 2131234045;
        public static final int mbridge_reward_two_title_japan_por = 2131234046;
        public static final int mbridge_reward_two_title_korea_land = 2131234047;
        public static final int mbridge_reward_two_title_korea_por = 2131234048;
        public static final int mbridge_reward_two_title_russian_land = 2131234049;
        public static final int mbridge_reward_two_title_russian_por = 2131234050;
        public static final int mbridge_reward_two_title_zh = 2131234051;
        public static final int mbridge_reward_two_title_zh_trad = 2131234052;
        public static final int mbridge_reward_user = 2131234053;
        public static final int mbridge_reward_vast_end_close = 2131234054;
        public static final int mbridge_reward_vast_end_ok = 2131234055;
        public static final int mbridge_reward_video_icon = 2131234056;
        public static final int mbridge_reward_video_progress_bg = 2131234057;
        public static final int mbridge_reward_video_progressbar_bg = 2131234058;
        public static final int mbridge_reward_video_time_count_num_bg = 2131234059;
        public static final int mbridge_shape_btn = 2131234060;
        public static final int mbridge_shape_line = 2131234062;

        private drawable() {
        }
    }

    public static final class id_2 {
        public static final int item = 2131428799;
        public static final int mbridge_animation_click_view = 2131429230;
        public static final int mbridge_bottom_finger_bg = 2131429231;
        public static final int mbridge_bottom_icon_iv = 2131429232;
        public static final int mbridge_bottom_item_rl = 2131429233;
        public static final int mbridge_bottom_iv = 2131429234;
        public static final int mbridge_bottom_play_bg = 2131429235;
        public static final int mbridge_bottom_ration = 2131429236;
        public static final int mbridge_bottom_title_tv = 2131429237;
        public static final int mbridge_bt_container_root = 2131429239;
        public static final int mbridge_center_view = 2131429240;
        public static final int mbridge_choice_frl = 2131429241;
        public static final int mbridge_choice_one_countdown_tv = 2131429242;
        public static final int mbridge_cta_layout = 2131429243;
        public static final int mbridge_ec_layout_center = 2131429244;
        public static final int mbridge_ec_layout_top = 2131429245;
        public static final int mbridge_interstitial_pb = 2131429260;
        public static final int mbridge_iv_adbanner = 2131429262;
        public static final int mbridge_iv_adbanner_bg = 2131429263;
        public static final int mbridge_iv_appicon = 2131429264;
        public static final int mbridge_iv_close = 2131429265;
        public static final int mbridge_iv_flag = 2131429266;
        public static final int mbridge_iv_icon = 2131429267;
        public static final int mbridge_iv_iconbg = 2131429268;
        public static final int mbridge_iv_link = 2131429269;
        public static final int mbridge_iv_logo = 2131429270;
        public static final int mbridge_iv_vastclose = 2131429276;
        public static final int mbridge_iv_vastok = 2131429277;
        public static final int mbridge_layout_bottomLayout = 2131429278;
        public static final int mbridge_lv_desc_tv = 2131429281;
        public static final int mbridge_lv_icon_iv = 2131429282;
        public static final int mbridge_lv_item_rl = 2131429283;
        public static final int mbridge_lv_iv = 2131429284;
        public static final int mbridge_lv_iv_bg = 2131429285;
        public static final int mbridge_lv_iv_burl = 2131429286;
        public static final int mbridge_lv_iv_cover = 2131429287;
        public static final int mbridge_lv_sv_starlevel = 2131429288;
        public static final int mbridge_lv_title_tv = 2131429289;
        public static final int mbridge_lv_tv_install = 2131429290;
        public static final int mbridge_more_offer_ll_item = 2131429291;
        public static final int mbridge_moreoffer_hls = 2131429292;
        public static final int mbridge_native_ec_controller = 2131429294;
        public static final int mbridge_native_ec_layer_layout = 2131429295;
        public static final int mbridge_native_ec_layout = 2131429296;
        public static final int mbridge_native_endcard_feed_btn = 2131429297;
        public static final int mbridge_native_order_camp_controller = 2131429298;
        public static final int mbridge_native_order_camp_feed_btn = 2131429299;
        public static final int mbridge_order_view_h_lv = 2131429304;
        public static final int mbridge_order_view_iv_close = 2131429305;
        public static final int mbridge_order_view_lv = 2131429306;
        public static final int mbridge_order_viewed_tv = 2131429307;
        public static final int mbridge_reward_bottom_layout = 2131429314;
        public static final int mbridge_reward_bottom_widget = 2131429315;
        public static final int mbridge_reward_choice_one_like_iv = 2131429316;
        public static final int mbridge_reward_click_tv = 2131429317;
        public static final int mbridge_reward_cta_layout = 2131429318;
        public static final int mbridge_reward_desc_tv = 2131429319;
        public static final int mbridge_reward_end_card_item_iv = 2131429320;
        public static final int mbridge_reward_end_card_item_title_tv = 2131429321;
        public static final int mbridge_reward_end_card_like_tv = 2131429322;
        public static final int mbridge_reward_end_card_more_offer_rl = 2131429323;
        public static final int mbridge_reward_end_card_offer_title_rl = 2131429324;
        public static final int mbridge_reward_header_layout = 2131429325;
        public static final int mbridge_reward_icon_riv = 2131429326;
        public static final int mbridge_reward_logo_iv = 2131429327;
        public static final int mbridge_reward_popview = 2131429328;
        public static final int mbridge_reward_scale_webview_layout = 2131429330;
        public static final int mbridge_reward_segment_progressbar = 2131429331;
        public static final int mbridge_reward_stars_mllv = 2131429332;
        public static final int mbridge_reward_title_tv = 2131429333;
        public static final int mbridge_rl_content = 2131429334;
        public static final int mbridge_rl_playing_close = 2131429336;
        public static final int mbridge_sound_switch = 2131429337;
        public static final int mbridge_sv_starlevel = 2131429357;
        public static final int mbridge_tag_icon = 2131429358;
        public static final int mbridge_tag_title = 2131429359;
        public static final int mbridge_text_layout = 2131429362;
        public static final int mbridge_title_layout = 2131429364;
        public static final int mbridge_top_control = 2131429365;
        public static final int mbridge_top_finger_bg = 2131429366;
        public static final int mbridge_top_icon_iv = 2131429367;
        public static final int mbridge_top_item_rl = 2131429368;
        public static final int mbridge_top_iv = 2131429369;
        public static final int mbridge_top_play_bg = 2131429370;
        public static final int mbridge_top_ration = 2131429371;
        public static final int mbridge_top_title_tv = 2131429372;
        public static final int mbridge_tv_appdesc = 2131429373;
        public static final int mbridge_tv_apptitle = 2131429374;
        public static final int mbridge_tv_count = 2131429375;
        public static final int mbridge_tv_cta = 2131429376;
        public static final int mbridge_tv_desc = 2131429377;
        public static final int mbridge_tv_flag = 2131429378;
        public static final int mbridge_tv_install = 2131429379;
        public static final int mbridge_tv_number = 2131429380;
        public static final int mbridge_tv_number_layout = 2131429381;
        public static final int mbridge_tv_reward_status = 2131429382;
        public static final int mbridge_tv_title = 2131429383;
        public static final int mbridge_tv_vasttag = 2131429384;
        public static final int mbridge_tv_vasttitle = 2131429385;
        public static final int mbridge_vec_btn = 2131429386;
        public static final int mbridge_vec_iv_close = 2131429387;
        public static final int mbridge_vec_iv_icon = 2131429388;
        public static final int mbridge_vec_tv_desc = 2131429389;
        public static final int mbridge_vec_tv_title = 2131429390;
        public static final int mbridge_vfpv = 2131429391;
        public static final int mbridge_vfpv_fl = 2131429392;
        public static final int mbridge_video_common_alertview_cancel_button = 2131429393;
        public static final int mbridge_video_common_alertview_confirm_button = 2131429394;
        public static final int mbridge_video_common_alertview_contentview = 2131429395;
        public static final int mbridge_video_common_alertview_contentview_scrollview = 2131429396;
        public static final int mbridge_video_common_alertview_private_action_button = 2131429397;
        public static final int mbridge_video_common_alertview_titleview = 2131429398;
        public static final int mbridge_video_progress_bar = 2131429399;
        public static final int mbridge_videoview_bg = 2131429404;
        public static final int mbridge_viewgroup_ctaroot = 2131429406;
        public static final int mbridge_windwv_close = 2131429407;
        public static final int mbridge_windwv_content_rl = 2131429408;

        private id_2() {
        }
    }

    public static final class layout {
        public static final int mbridge_bt_container = 2131624821;
        public static final int mbridge_cm_alertview = 2131624822;
        public static final int mbridge_cm_feedback_notice_layout = 2131624823;
        public static final int mbridge_cm_feedbackview = 2131624824;
        public static final int mbridge_cm_loading_layout = 2131624825;
        public static final int mbridge_order_layout_item = 2131624832;
        public static final int mbridge_order_layout_list_landscape = 2131624833;
        public static final int mbridge_order_layout_list_portrait = 2131624834;
        public static final int mbridge_reward_clickable_cta = 2131624838;
        public static final int mbridge_reward_end_card_layout_landscape = 2131624839;
        public static final int mbridge_reward_end_card_layout_landscape_1302 = 2131624840;
        public static final int mbridge_reward_end_card_layout_portrait = 2131624841;
        public static final int mbridge_reward_end_card_layout_portrait_1302 = 2131624842;
        public static final int mbridge_reward_end_card_more_offer_item = 2131624843;
        public static final int mbridge_reward_endcard_h5 = 2131624844;
        public static final int mbridge_reward_endcard_native_half_landscape = 2131624845;
        public static final int mbridge_reward_endcard_native_half_portrait = 2131624846;
        public static final int mbridge_reward_endcard_native_hor = 2131624847;
        public static final int mbridge_reward_endcard_native_land = 2131624848;
        public static final int mbridge_reward_endcard_vast = 2131624849;
        public static final int mbridge_reward_layer_floor = 2131624850;
        public static final int mbridge_reward_layer_floor_302 = 2131624851;
        public static final int mbridge_reward_layer_floor_5002010 = 2131624852;
        public static final int mbridge_reward_layer_floor_802 = 2131624853;
        public static final int mbridge_reward_layer_floor_902 = 2131624854;
        public static final int mbridge_reward_layer_floor_904 = 2131624855;
        public static final int mbridge_reward_layer_floor_bottom = 2131624856;
        public static final int mbridge_reward_layer_floor_half_portrait = 2131624857;
        public static final int mbridge_reward_more_offer_view = 2131624858;
        public static final int mbridge_reward_videoend_cover = 2131624859;
        public static final int mbridge_reward_videoview_item = 2131624860;
        public static final int mbridge_reward_view_tag_item = 2131624861;
        public static final int mbridge_same_choice_one_layout_landscape = 2131624862;
        public static final int mbridge_same_choice_one_layout_portrait = 2131624863;

        private layout() {
        }
    }

    public static final class string {
        public static final int mbridge_cm_feedback_btn_text = 2132018128;
        public static final int mbridge_cm_feedback_dialog_close_close = 2132018129;
        public static final int mbridge_cm_feedback_dialog_close_submit = 2132018130;
        public static final int mbridge_cm_feedback_dialog_content_fraud = 2132018131;
        public static final int mbridge_cm_feedback_dialog_content_misleading = 2132018132;
        public static final int mbridge_cm_feedback_dialog_content_not_play = 2132018133;
        public static final int mbridge_cm_feedback_dialog_content_other = 2132018134;
        public static final int mbridge_cm_feedback_dialog_content_por_violence = 2132018135;
        public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2132018136;
        public static final int mbridge_cm_feedback_dialog_privacy_des = 2132018137;
        public static final int mbridge_cm_feedback_dialog_submit_notice = 2132018138;
        public static final int mbridge_cm_feedback_dialog_title = 2132018139;
        public static final int mbridge_reward_appdesc = 2132018140;
        public static final int mbridge_reward_apptitle = 2132018141;
        public static final int mbridge_reward_clickable_cta_btntext = 2132018142;
        public static final int mbridge_reward_endcard_ad = 2132018143;
        public static final int mbridge_reward_endcard_vast_notice = 2132018144;
        public static final int mbridge_reward_install = 2132018146;
        public static final int mbridge_reward_video_view_reward_time_complete = 2132018147;
        public static final int mbridge_reward_video_view_reward_time_left = 2132018148;
        public static final int mbridge_reward_video_view_reward_time_left_skip_time = 2132018149;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2132082698;
        public static final int MBridgeAppTheme = 2132083102;
        public static final int mbridge_common_activity_style = 2132084111;
        public static final int mbridge_transparent_common_activity_style = 2132084113;
        public static final int myDialog = 2132084115;

        private style() {
        }
    }

    public static final class styleable {
        public static final int RoundRectImageView_corner = 0;
        public static final int[] RoundRectImageView = {2130969125};

        private styleable() {
        }
    }

    private R() {
    }
}
