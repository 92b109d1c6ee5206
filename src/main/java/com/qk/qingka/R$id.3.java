/*
 * Holds the integer identifiers that link view elements declared in layout resources to Java code,
 * as one public static final int per id name, for uses such as findViewById, View.setTag keys and
 * switch-based click dispatch. Every value has the same top two bytes, 0x7f09, and differs only in
 * its low 16-bit entry index. That index rises by exactly one from each constant to the next,
 * following the ASCII order of the names. The fields are compile-time constants, so the Java
 * language inlines their literal numbers into every class that reads them. Nothing here is
 * mutable, and no call order applies.
 */
package com.qk.qingka;

/**
 * Only static constants are declared, and the class is final, so it is never instantiated for its
 * data or extended. The 425 fields here form one gap-free run from entry 0x0dac to 0x0f54, and
 * 3924 − 3500 + 1 = 425, so no index in that range is skipped or used twice. Adding a name that
 * sorts earlier in a new build moves every later index up by one. Any class holding an inlined old
 * number must therefore be rebuilt together with the resources.
 */
public final class R$id {
    /**
     * Worked example for 0x7f090dac. The top byte 0x7f marks a resource that belongs to the app's
     * own package. The next byte, 0x09, is the type index shared by every constant in this class.
     * The low 16 bits, 0x0dac = 13·256 + 10·16 + 12 = 3500, are the entry index. A number here
     * that disagrees with the packaged resource table makes findViewById return null or a
     * different view.
     */
    public static final int v_seat_love = 0x7f090dac;
    public static final int v_seat_more = 0x7f090dad;
    /**
     * The numbered suffixes _1 to _8 get consecutive ids only because single digits sort in
     * numeric order. For example, v_seat_points_1 + 7 = 0x7f090db5 = v_seat_points_8. A name
     * ending in _10 would sort between _1 and _2, so arithmetic on these ids holds only while the
     * run stays at single digits and nothing new sorts inside it.
     */
    public static final int v_seat_points_1 = 0x7f090dae;
    public static final int v_seat_points_2 = 0x7f090daf;
    public static final int v_seat_points_3 = 0x7f090db0;
    public static final int v_seat_points_4 = 0x7f090db1;
    public static final int v_seat_points_5 = 0x7f090db2;
    public static final int v_seat_points_6 = 0x7f090db3;
    public static final int v_seat_points_7 = 0x7f090db4;
    public static final int v_seat_points_8 = 0x7f090db5;
    /**
     * The three seat-station groups are ordered by the spelling of their middle word ("eight" <
     * "five" < "two"), not by how many entries they hold. As a result, the eight ids take 0x0db6
     * to 0x0dbd, the five take 0x0dbe to 0x0dc2, and the two take 0x0dc3 to 0x0dc4, so the group
     * sizes run 8, 5, 2.
     */
    public static final int v_seat_station_eight_1 = 0x7f090db6;
    public static final int v_seat_station_eight_2 = 0x7f090db7;
    public static final int v_seat_station_eight_3 = 0x7f090db8;
    public static final int v_seat_station_eight_4 = 0x7f090db9;
    public static final int v_seat_station_eight_5 = 0x7f090dba;
    public static final int v_seat_station_eight_6 = 0x7f090dbb;
    public static final int v_seat_station_eight_7 = 0x7f090dbc;
    public static final int v_seat_station_eight_8 = 0x7f090dbd;
    public static final int v_seat_station_five_1 = 0x7f090dbe;
    public static final int v_seat_station_five_2 = 0x7f090dbf;
    public static final int v_seat_station_five_3 = 0x7f090dc0;
    public static final int v_seat_station_five_4 = 0x7f090dc1;
    public static final int v_seat_station_five_5 = 0x7f090dc2;
    public static final int v_seat_station_two_1 = 0x7f090dc3;
    public static final int v_seat_station_two_2 = 0x7f090dc4;
    /**
     * v_seat_two comes after every v_seat_station_ name because 't' sorts after 's'. It also comes
     * before v_seat_two_1 because a name that is a prefix of another sorts first, which gives
     * 0x0dc5 and then 0x0dc6.
     */
    public static final int v_seat_two = 0x7f090dc5;
    public static final int v_seat_two_1 = 0x7f090dc6;
    public static final int v_seat_two_2 = 0x7f090dc7;
    /**
     * A bare name always precedes its own numbered or suffixed forms. Here v_select at 0x0dc8 is
     * followed by _1 to _3, then _click, _no and _works, because '1' (0x31) sorts before any
     * lowercase letter.
     */
    public static final int v_select = 0x7f090dc8;
    public static final int v_select_1 = 0x7f090dc9;
    public static final int v_select_2 = 0x7f090dca;
    public static final int v_select_3 = 0x7f090dcb;
    public static final int v_select_click = 0x7f090dcc;
    public static final int v_select_no = 0x7f090dcd;
    public static final int v_select_works = 0x7f090dce;
    public static final int v_send = 0x7f090dcf;
    public static final int v_set_pws = 0x7f090dd0;
    public static final int v_setting = 0x7f090dd1;
    /**
     * v_sex1 (0x0dd3) directly follows v_sex (0x0dd2). A digit placed with no underscore still
     * sorts after the shorter name, because the shorter name is a prefix of it.
     */
    public static final int v_sex = 0x7f090dd2;
    public static final int v_sex1 = 0x7f090dd3;
    public static final int v_shape_guide_ok = 0x7f090dd4;
    public static final int v_share = 0x7f090dd5;
    public static final int v_share_card = 0x7f090dd6;
    public static final int v_share_first = 0x7f090dd7;
    public static final int v_share_guide = 0x7f090dd8;
    public static final int v_share_heat = 0x7f090dd9;
    public static final int v_share_show = 0x7f090dda;
    public static final int v_show_gift = 0x7f090ddb;
    public static final int v_show_switch = 0x7f090ddc;
    public static final int v_side_change = 0x7f090ddd;
    /**
     * v_sign_1 to v_sign_7 run 0x0ddf to 0x0de5. They sit between v_sign and v_sign_start because
     * digits sort before lowercase letters, so adding 7 to v_sign_1 gives v_sign_7.
     */
    public static final int v_sign = 0x7f090dde;
    public static final int v_sign_1 = 0x7f090ddf;
    public static final int v_sign_2 = 0x7f090de0;
    public static final int v_sign_3 = 0x7f090de1;
    public static final int v_sign_4 = 0x7f090de2;
    public static final int v_sign_5 = 0x7f090de3;
    public static final int v_sign_6 = 0x7f090de4;
    public static final int v_sign_7 = 0x7f090de5;
    public static final int v_sign_start = 0x7f090de6;
    public static final int v_sign_total = 0x7f090de7;
    public static final int v_sina = 0x7f090de8;
    public static final int v_sina_1 = 0x7f090de9;
    public static final int v_skin = 0x7f090dea;
    public static final int v_skin_bg = 0x7f090deb;
    public static final int v_small = 0x7f090dec;
    public static final int v_small_gift_1 = 0x7f090ded;
    public static final int v_small_gift_2 = 0x7f090dee;
    public static final int v_small_gift_effect = 0x7f090def;
    public static final int v_sort_cover = 0x7f090df0;
    public static final int v_sound_effect_tips = 0x7f090df1;
    public static final int v_space = 0x7f090df2;
    public static final int v_space_close = 0x7f090df3;
    public static final int v_space_gift = 0x7f090df4;
    /**
     * The five numbered guide ids, 0x0df6 to 0x0dfa, follow v_space_guide at 0x0df5, so each one
     * is v_space_guide plus its suffix number.
     */
    public static final int v_space_guide = 0x7f090df5;
    public static final int v_space_guide_1 = 0x7f090df6;
    public static final int v_space_guide_2 = 0x7f090df7;
    public static final int v_space_guide_3 = 0x7f090df8;
    public static final int v_space_guide_4 = 0x7f090df9;
    public static final int v_space_guide_5 = 0x7f090dfa;
    public static final int v_space_notice_bg = 0x7f090dfb;
    public static final int v_space_seat = 0x7f090dfc;
    public static final int v_spaceport_change = 0x7f090dfd;
    public static final int v_spaceport_empty = 0x7f090dfe;
    public static final int v_special = 0x7f090dff;
    public static final int v_special_intro = 0x7f090e00;
    public static final int v_star = 0x7f090e01;
    public static final int v_star_1 = 0x7f090e02;
    public static final int v_star_2 = 0x7f090e03;
    public static final int v_star_3 = 0x7f090e04;
    public static final int v_star_4 = 0x7f090e05;
    public static final int v_star_small_1 = 0x7f090e06;
    public static final int v_star_small_2 = 0x7f090e07;
    public static final int v_start = 0x7f090e08;
    public static final int v_start_pk = 0x7f090e09;
    public static final int v_start_talk = 0x7f090e0a;
    /**
     * v_state_1 to v_state_7 occupy 0x0e0c to 0x0e12, directly after v_state at 0x0e0b. Each
     * numbered id is therefore v_state + n for n from 1 to 7, but only while no other name sorts
     * into this run.
     */
    public static final int v_state = 0x7f090e0b;
    public static final int v_state_1 = 0x7f090e0c;
    public static final int v_state_2 = 0x7f090e0d;
    public static final int v_state_3 = 0x7f090e0e;
    public static final int v_state_4 = 0x7f090e0f;
    public static final int v_state_5 = 0x7f090e10;
    public static final int v_state_6 = 0x7f090e11;
    public static final int v_state_7 = 0x7f090e12;
    public static final int v_station = 0x7f090e13;
    public static final int v_status = 0x7f090e14;
    public static final int v_status_submit_note = 0x7f090e15;
    public static final int v_step_one = 0x7f090e16;
    public static final int v_step_three = 0x7f090e17;
    public static final int v_step_two = 0x7f090e18;
    public static final int v_sweet = 0x7f090e19;
    public static final int v_sweet_rank = 0x7f090e1a;
    public static final int v_sweet_task = 0x7f090e1b;
    public static final int v_sweet_task_accompany = 0x7f090e1c;
    public static final int v_sweet_task_all = 0x7f090e1d;
    public static final int v_sweet_task_title = 0x7f090e1e;
    public static final int v_sweet_value_cur = 0x7f090e1f;
    public static final int v_sweet_value_weight = 0x7f090e20;
    public static final int v_switch = 0x7f090e21;
    public static final int v_tab = 0x7f090e22;
    public static final int v_tab_bg = 0x7f090e23;
    public static final int v_tab_like = 0x7f090e24;
    public static final int v_tag = 0x7f090e25;
    public static final int v_tag_list = 0x7f090e26;
    public static final int v_tag_recommend = 0x7f090e27;
    public static final int v_tag_right = 0x7f090e28;
    public static final int v_tags = 0x7f090e29;
    public static final int v_tail = 0x7f090e2a;
    public static final int v_talk_appoint = 0x7f090e2b;
    public static final int v_talk_min = 0x7f090e2c;
    public static final int v_talk_mute_more = 0x7f090e2d;
    public static final int v_talk_random = 0x7f090e2e;
    public static final int v_talk_switch = 0x7f090e2f;
    public static final int v_target = 0x7f090e30;
    public static final int v_target_double = 0x7f090e31;
    public static final int v_task = 0x7f090e32;
    /**
     * v_task_0 to v_task_3 run from 0x0e33 to 0x0e36. Because this run starts at _0, v_task_n
     * equals v_task + 1 + n here, not v_task + n.
     */
    public static final int v_task_0 = 0x7f090e33;
    public static final int v_task_1 = 0x7f090e34;
    public static final int v_task_2 = 0x7f090e35;
    public static final int v_task_3 = 0x7f090e36;
    public static final int v_task_point = 0x7f090e37;
    /**
     * The eleven v_test ids take the contiguous indices 0x0e38 to 0x0e42. Like every other field,
     * they are plain constants and create nothing by themselves.
     */
    public static final int v_test = 0x7f090e38;
    public static final int v_test_bar = 0x7f090e39;
    public static final int v_test_clean = 0x7f090e3a;
    public static final int v_test_data = 0x7f090e3b;
    public static final int v_test_demo = 0x7f090e3c;
    public static final int v_test_entry = 0x7f090e3d;
    public static final int v_test_host = 0x7f090e3e;
    public static final int v_test_logcat = 0x7f090e3f;
    public static final int v_test_stats = 0x7f090e40;
    public static final int v_test_tools = 0x7f090e41;
    public static final int v_test_version = 0x7f090e42;
    public static final int v_text_intro = 0x7f090e43;
    public static final int v_time = 0x7f090e44;
    public static final int v_time_and_count = 0x7f090e45;
    public static final int v_tip = 0x7f090e46;
    public static final int v_tip_bg = 0x7f090e47;
    public static final int v_tip_hot = 0x7f090e48;
    public static final int v_tip_question = 0x7f090e49;
    public static final int v_tip_share = 0x7f090e4a;
    public static final int v_tip_visitor = 0x7f090e4b;
    public static final int v_tips = 0x7f090e4c;
    public static final int v_title = 0x7f090e4d;
    public static final int v_title_and_status = 0x7f090e4e;
    public static final int v_title_bg = 0x7f090e4f;
    public static final int v_title_body = 0x7f090e50;
    public static final int v_title_more = 0x7f090e51;
    public static final int v_to_live = 0x7f090e52;
    public static final int v_top = 0x7f090e53;
    public static final int v_top_banner_des = 0x7f090e54;
    public static final int v_top_bg = 0x7f090e55;
    public static final int v_top_bottom = 0x7f090e56;
    public static final int v_top_head = 0x7f090e57;
    public static final int v_top_icon = 0x7f090e58;
    public static final int v_top_left = 0x7f090e59;
    public static final int v_top_lines = 0x7f090e5a;
    public static final int v_top_myself = 0x7f090e5b;
    /**
     * v_top_right_red_point (0x0e5d) comes before its _2 form (0x0e5e) because it is a prefix of
     * it. v_top_right_2 (0x0e5c) comes before both because '2' sorts before 'r'.
     */
    public static final int v_top_right_2 = 0x7f090e5c;
    public static final int v_top_right_red_point = 0x7f090e5d;
    public static final int v_top_right_red_point_2 = 0x7f090e5e;
    public static final int v_total = 0x7f090e5f;
    public static final int v_transfer_divider = 0x7f090e60;
    public static final int v_tree_left = 0x7f090e61;
    public static final int v_tree_middle = 0x7f090e62;
    public static final int v_tree_right = 0x7f090e63;
    public static final int v_two = 0x7f090e64;
    public static final int v_type = 0x7f090e65;
    public static final int v_type_1 = 0x7f090e66;
    public static final int v_type_2 = 0x7f090e67;
    public static final int v_type_3 = 0x7f090e68;
    public static final int v_type_4 = 0x7f090e69;
    public static final int v_ufo = 0x7f090e6a;
    public static final int v_uid_copy = 0x7f090e6b;
    public static final int v_update_des = 0x7f090e6c;
    public static final int v_upload = 0x7f090e6d;
    public static final int v_user = 0x7f090e6e;
    public static final int v_user_1 = 0x7f090e6f;
    public static final int v_user_all = 0x7f090e70;
    public static final int v_user_bg = 0x7f090e71;
    public static final int v_user_body = 0x7f090e72;
    public static final int v_user_body_1 = 0x7f090e73;
    public static final int v_user_call = 0x7f090e74;
    public static final int v_user_chat_enter = 0x7f090e75;
    public static final int v_user_detail = 0x7f090e76;
    public static final int v_user_gone = 0x7f090e77;
    public static final int v_user_guide1 = 0x7f090e78;
    public static final int v_user_honor = 0x7f090e79;
    public static final int v_user_info = 0x7f090e7a;
    public static final int v_user_last = 0x7f090e7b;
    public static final int v_user_level = 0x7f090e7c;
    public static final int v_user_menu_list = 0x7f090e7d;
    public static final int v_user_online = 0x7f090e7e;
    public static final int v_user_random = 0x7f090e7f;
    public static final int v_user_rank = 0x7f090e80;
    public static final int v_user_tags = 0x7f090e81;
    public static final int v_user_visibility = 0x7f090e82;
    public static final int v_user_wealth = 0x7f090e83;
    public static final int v_version_intro = 0x7f090e84;
    public static final int v_version_intro_line = 0x7f090e85;
    public static final int v_vibration = 0x7f090e86;
    public static final int v_view_util = 0x7f090e87;
    public static final int v_vip = 0x7f090e88;
    public static final int v_vip_type = 0x7f090e89;
    public static final int v_visitor = 0x7f090e8a;
    public static final int v_voice = 0x7f090e8b;
    public static final int v_voice_big_click = 0x7f090e8c;
    public static final int v_voice_big_click_anim = 0x7f090e8d;
    public static final int v_voice_prompt = 0x7f090e8e;
    public static final int v_volume = 0x7f090e8f;
    public static final int v_wait_review = 0x7f090e90;
    public static final int v_wall_anchor_bg = 0x7f090e91;
    public static final int v_wall_bg = 0x7f090e92;
    public static final int v_wall_guide = 0x7f090e93;
    public static final int v_wall_lock = 0x7f090e94;
    public static final int v_wall_more = 0x7f090e95;
    public static final int v_wall_new = 0x7f090e96;
    public static final int v_waveform = 0x7f090e97;
    public static final int v_wealth = 0x7f090e98;
    public static final int v_wechat_circle = 0x7f090e99;
    public static final int v_wechat_friend = 0x7f090e9a;
    public static final int v_will_pk = 0x7f090e9b;
    public static final int v_win = 0x7f090e9c;
    public static final int v_win_lv = 0x7f090e9d;
    public static final int v_works = 0x7f090e9e;
    public static final int v_workshop_guide = 0x7f090e9f;
    public static final int v_ws_rank = 0x7f090ea0;
    /**
     * Each _select id directly follows its base name, so v_wxzf_select = v_wxzf + 1 and
     * v_zfb_select = v_zfb + 1. v_year falls between the two pairs.
     */
    public static final int v_wxzf = 0x7f090ea1;
    public static final int v_wxzf_select = 0x7f090ea2;
    public static final int v_year = 0x7f090ea3;
    public static final int v_zfb = 0x7f090ea4;
    public static final int v_zfb_select = 0x7f090ea5;
    public static final int v_zoom_target = 0x7f090ea6;
    public static final int v_zoom_target_2 = 0x7f090ea7;
    public static final int v_zoom_target_3 = 0x7f090ea8;
    /**
     * The whole v_ block ends at 0x0ea8 before vcv_code, because '_' (0x5f) sorts below 'c'
     * (0x63). Every name that starts with "v_" therefore precedes names such as vcv_, version_ and
     * vf.
     */
    public static final int vcv_code = 0x7f090ea9;
    public static final int version_layout = 0x7f090eaa;
    public static final int version_textview = 0x7f090eab;
    public static final int vertical = 0x7f090eac;
    public static final int vf = 0x7f090ead;
    /**
     * Uppercase letters sort before '_', so videoIcon (0x0eae) and videoView (0x0eaf) come before
     * video_view (0x0eb0). videoView and video_view are different ids, so a layout that declares
     * one cannot be found by code that looks up the other.
     */
    public static final int videoIcon = 0x7f090eae;
    public static final int videoView = 0x7f090eaf;
    public static final int video_view = 0x7f090eb0;
    /**
     * viewPager (0x0eb1), view_pager (0x0eb6) and viewpager (0x0ebf) are three unrelated numbers,
     * and so are vp (0x0ec3) and vp_content. Each lookup must use the exact spelling the layout
     * declares.
     */
    public static final int viewPager = 0x7f090eb1;
    public static final int view_1 = 0x7f090eb2;
    public static final int view_2 = 0x7f090eb3;
    public static final int view_level = 0x7f090eb4;
    public static final int view_offset_helper = 0x7f090eb5;
    public static final int view_pager = 0x7f090eb6;
    public static final int view_select = 0x7f090eb7;
    public static final int view_status = 0x7f090eb8;
    /**
     * The three view_tree_ ids have the names that the AndroidX lifecycle, saved-state and
     * view-model libraries use as View.setTag(int, Object) keys. setTag rejects keys whose top
     * byte is below 2, and 0x7f passes that check.
     */
    public static final int view_tree_lifecycle_owner = 0x7f090eb9;
    public static final int view_tree_saved_state_registry_owner = 0x7f090eba;
    public static final int view_tree_view_model_store_owner = 0x7f090ebb;
    public static final int view_ysf_message_item_activity_line = 0x7f090ebc;
    public static final int view_ysf_message_item_reselect_line = 0x7f090ebd;
    public static final int view_ysf_message_item_send_line = 0x7f090ebe;
    public static final int viewpager = 0x7f090ebf;
    public static final int viewpager_emoji = 0x7f090ec0;
    public static final int visible = 0x7f090ec1;
    public static final int visible_removing_fragment_view_tag = 0x7f090ec2;
    public static final int vp = 0x7f090ec3;
    public static final int vp_add_audio = 0x7f090ec4;
    public static final int vp_backpack = 0x7f090ec5;
    public static final int vp_chat_danmaku = 0x7f090ec6;
    public static final int vp_content = 0x7f090ec7;
    public static final int vp_gift = 0x7f090ec8;
    public static final int vp_mode = 0x7f090ec9;
    public static final int vp_profile = 0x7f090eca;
    public static final int vp_random = 0x7f090ecb;
    public static final int vp_search_result = 0x7f090ecc;
    public static final int vp_skin = 0x7f090ecd;
    public static final int vs_body = 0x7f090ece;
    public static final int watch_picture_activity_layout = 0x7f090ecf;
    public static final int waveform = 0x7f090ed0;
    public static final int waveform_group = 0x7f090ed1;
    public static final int web = 0x7f090ed2;
    public static final int web_view = 0x7f090ed3;
    public static final int widget_abfl_detectaction = 0x7f090ed4;
    public static final int widget_abfl_detectactionresult = 0x7f090ed5;
    public static final int widget_abfl_guide = 0x7f090ed6;
    public static final int widget_da_self_name = 0x7f090ed7;
    public static final int widget_da_self_name_parent = 0x7f090ed8;
    public static final int widget_title_bar = 0x7f090ed9;
    /**
     * withText sorts before withinBounds because 'T' (0x54) is below 'i' (0x69). This follows the
     * same case-sensitive byte ordering as the video ids above.
     */
    public static final int withText = 0x7f090eda;
    public static final int withinBounds = 0x7f090edb;
    public static final int wrap = 0x7f090edc;
    public static final int wrap_content = 0x7f090edd;
    public static final int wv_active_1 = 0x7f090ede;
    public static final int wv_active_2 = 0x7f090edf;
    /**
     * The three xlistview_footer_ ids are contiguous, 0x0ee1 to 0x0ee3, and follow xlistview at
     * 0x0ee0. xlv_content then comes after them because 'i' sorts before 'v'.
     */
    public static final int xlistview = 0x7f090ee0;
    public static final int xlistview_footer_content = 0x7f090ee1;
    public static final int xlistview_footer_hint_textview = 0x7f090ee2;
    public static final int xlistview_footer_progress = 0x7f090ee3;
    public static final int xlv_content = 0x7f090ee4;
    /**
     * The xrv block covers twelve names, 0x0ee5 to 0x0ef0. The bare xrv comes first because it is
     * a prefix of the eleven xrv_ names that follow it.
     */
    public static final int xrv = 0x7f090ee5;
    public static final int xrv_audios = 0x7f090ee6;
    public static final int xrv_comment_list = 0x7f090ee7;
    public static final int xrv_content = 0x7f090ee8;
    public static final int xrv_date = 0x7f090ee9;
    public static final int xrv_follow_anchor = 0x7f090eea;
    public static final int xrv_gift = 0x7f090eeb;
    public static final int xrv_live_rank = 0x7f090eec;
    public static final int xrv_menu = 0x7f090eed;
    public static final int xrv_program = 0x7f090eee;
    public static final int xrv_recent_listen = 0x7f090eef;
    public static final int xrv_spaceport = 0x7f090ef0;
    /**
     * The ysf_ ids continue the same numbering without a break: xrv_spaceport is 0x0ef0 and
     * ysf_action_menu_container is 0x0ef1. These names share one index space with every other id,
     * so renaming or adding an app id that sorts before them changes their numbers too.
     */
    public static final int ysf_action_menu_container = 0x7f090ef1;
    public static final int ysf_action_menu_icon = 0x7f090ef2;
    public static final int ysf_action_menu_title = 0x7f090ef3;
    public static final int ysf_album_cover = 0x7f090ef4;
    public static final int ysf_album_media_count = 0x7f090ef5;
    public static final int ysf_album_name = 0x7f090ef6;
    public static final int ysf_amplitude_indicator = 0x7f090ef7;
    public static final int ysf_audio_amplitude_panel = 0x7f090ef8;
    public static final int ysf_audio_record_end_tip = 0x7f090ef9;
    public static final int ysf_audio_recording_animation_view = 0x7f090efa;
    public static final int ysf_audio_recording_panel = 0x7f090efb;
    public static final int ysf_bot_footer_layout = 0x7f090efc;
    public static final int ysf_bot_footer_text = 0x7f090efd;
    public static final int ysf_bot_list_close = 0x7f090efe;
    public static final int ysf_bot_list_placeholder = 0x7f090eff;
    public static final int ysf_bot_list_title = 0x7f090f00;
    public static final int ysf_bottom_toolbar = 0x7f090f01;
    public static final int ysf_btn_activity_action = 0x7f090f02;
    public static final int ysf_btn_addbook = 0x7f090f03;
    public static final int ysf_btn_evaluator_bubble_cancel = 0x7f090f04;
    public static final int ysf_btn_evaluator_bubble_submit = 0x7f090f05;
    public static final int ysf_btn_leave_msg_field_ok = 0x7f090f06;
    public static final int ysf_btn_msg_event_base = 0x7f090f07;
    public static final int ysf_btn_msl_fail_reload = 0x7f090f08;
    public static final int ysf_btn_msl_no_network_reload = 0x7f090f09;
    public static final int ysf_btn_robot_answer_ok = 0x7f090f0a;
    public static final int ysf_btn_submit = 0x7f090f0b;
    public static final int ysf_btn_work_sheet_field_ok = 0x7f090f0c;
    public static final int ysf_btn_work_sheet_urge = 0x7f090f0d;
    public static final int ysf_button_apply = 0x7f090f0e;
    public static final int ysf_button_back = 0x7f090f0f;
    public static final int ysf_button_preview = 0x7f090f10;
    public static final int ysf_cancel_recording_text_view = 0x7f090f11;
    public static final int ysf_card_detail_container = 0x7f090f12;
    public static final int ysf_card_detail_divider = 0x7f090f13;
    public static final int ysf_card_detail_group = 0x7f090f14;
    public static final int ysf_card_detail_item = 0x7f090f15;
    public static final int ysf_card_detail_placeholder = 0x7f090f16;
    public static final int ysf_card_detail_space = 0x7f090f17;
    public static final int ysf_card_image = 0x7f090f18;
    public static final int ysf_card_popup_progress = 0x7f090f19;
    public static final int ysf_cb_choose = 0x7f090f1a;
    public static final int ysf_check_view = 0x7f090f1b;
    public static final int ysf_clickable_item_text = 0x7f090f1c;
    public static final int ysf_clickable_list_change_text = 0x7f090f1d;
    public static final int ysf_clickable_list_container = 0x7f090f1e;
    public static final int ysf_clickable_list_content = 0x7f090f1f;
    public static final int ysf_clickable_list_footer = 0x7f090f20;
    public static final int ysf_clickable_list_footer_divider = 0x7f090f21;
    public static final int ysf_clickable_list_footer_text = 0x7f090f22;
    public static final int ysf_clickable_list_header = 0x7f090f23;
    public static final int ysf_clickable_list_header_divider = 0x7f090f24;
    public static final int ysf_clickable_list_header_text = 0x7f090f25;
    public static final int ysf_container = 0x7f090f26;
    public static final int ysf_dialog_btn_left = 0x7f090f27;
    public static final int ysf_dialog_btn_right = 0x7f090f28;
    public static final int ysf_dialog_category_close = 0x7f090f29;
    public static final int ysf_dialog_category_item_container = 0x7f090f2a;
    public static final int ysf_dialog_category_item_divider = 0x7f090f2b;
    public static final int ysf_dialog_category_item_name = 0x7f090f2c;
    public static final int ysf_dialog_category_title = 0x7f090f2d;
    public static final int ysf_dialog_category_title_layout = 0x7f090f2e;
    public static final int ysf_dialog_content = 0x7f090f2f;
    public static final int ysf_dialog_input_close = 0x7f090f30;
    public static final int ysf_dialog_input_edit = 0x7f090f31;
    public static final int ysf_dialog_input_submit = 0x7f090f32;
    public static final int ysf_divider_evaluation_event_line = 0x7f090f33;
    public static final int ysf_empty_view = 0x7f090f34;
    public static final int ysf_empty_view_content = 0x7f090f35;
    public static final int ysf_et_leave_msg_item_content = 0x7f090f36;
    public static final int ysf_et_leave_msg_message = 0x7f090f37;
    public static final int ysf_et_work_sheet_item_content = 0x7f090f38;
    public static final int ysf_et_work_sheet_item_multiline = 0x7f090f39;
    public static final int ysf_evaluation_bubble_et_remark = 0x7f090f3a;
    public static final int ysf_evaluation_bubble_radio_group = 0x7f090f3b;
    public static final int ysf_evaluation_bubble_remark_close = 0x7f090f3c;
    public static final int ysf_evaluation_bubble_remark_submit = 0x7f090f3d;
    public static final int ysf_evaluation_bubble_tag_layout = 0x7f090f3e;
    public static final int ysf_evaluation_dialog_close = 0x7f090f3f;
    public static final int ysf_evaluation_dialog_et_remark = 0x7f090f40;
    public static final int ysf_evaluation_dialog_radio_group = 0x7f090f41;
    public static final int ysf_evaluation_tag_layout = 0x7f090f42;
    public static final int ysf_file_pick_layout_path = 0x7f090f43;
    public static final int ysf_file_pick_tv_path = 0x7f090f44;
    /**
     * ysf_fl_Photo (0x0f45) sorts ahead of ysf_fl_announcement_parent (0x0f46) because 'P' (0x50)
     * is below 'a' (0x61). Names that start with a capital after an underscore therefore land
     * before lowercase siblings.
     */
    public static final int ysf_fl_Photo = 0x7f090f45;
    public static final int ysf_fl_announcement_parent = 0x7f090f46;
    public static final int ysf_fl_check_robot_answer_tag = 0x7f090f47;
    public static final int ysf_fl_edit_and_emoji_parent = 0x7f090f48;
    public static final int ysf_gif = 0x7f090f49;
    public static final int ysf_goods_content = 0x7f090f4a;
    public static final int ysf_gv_annex_list = 0x7f090f4b;
    public static final int ysf_gv_work_sheet_annex_list = 0x7f090f4c;
    public static final int ysf_hint = 0x7f090f4d;
    public static final int ysf_holder_bubble_list_line = 0x7f090f4e;
    public static final int ysf_holder_bubble_node_line = 0x7f090f4f;
    public static final int ysf_holder_bubble_node_title_line = 0x7f090f50;
    public static final int ysf_holder_card_container = 0x7f090f51;
    public static final int ysf_holder_card_divider = 0x7f090f52;
    public static final int ysf_holder_card_layout = 0x7f090f53;
    /**
     * This last constant, 0x0f54 = 15·256 + 5·16 + 4 = 3924, closes the run that started at 3500,
     * so the next id in the same type would take 0x0f55.
     */
    public static final int ysf_holder_product_item_content = 0x7f090f54;
}
