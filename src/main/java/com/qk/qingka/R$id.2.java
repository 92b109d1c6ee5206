/*
 * Declares Android view id constants as public static final int fields of one final class, with no
 * methods, no mutable state and no call order to respect. Its 402 values cover 2131297142 through
 * 2131297543 with no gaps and no repeats, so every number in that span names exactly one view id.
 * Sorting the values reproduces the ASCII order of the names. The only declarations placed outside
 * that order are the five material_ fields at the top, whose values slot into the later material_
 * run.
 */
package com.qk.qingka;

/**
 * Being final with no declared constructor, the class gets Java's default public constructor but
 * cannot be extended. Its fields are read statically, as R$id.iv_tab, so no instance is needed.
 * Every field is a static final int set from a literal, so each one is a compile-time constant
 * that Java copies into any class referencing it. Changing a value here therefore has no effect on
 * already compiled callers until they are recompiled as well.
 */
public final class R$id {
    /**
     * The five material_ fields here break the otherwise rising order of the declarations.
     * material_clock_display is 2131297512, one above masked at 2131297511. clock_face and
     * clock_hand follow as 2131297513 and 2131297514, and the sequence then continues with
     * material_clock_period_am_button at 2131297515 further down.
     */
    public static final int material_clock_display = 2131297512;
    public static final int material_clock_face = 2131297513;
    public static final int material_clock_hand = 2131297514;
    /**
     * 2131297517 fills the one-value gap between material_clock_period_pm_button (2131297516) and
     * material_hour_text_input (2131297518) below. That matches ASCII order, since period_pm sorts
     * before period_toggle and clock sorts before hour.
     */
    public static final int material_clock_period_toggle = 2131297517;
    /**
     * 2131297523 likewise sits between material_minute_tv (2131297522) and
     * material_timepicker_cancel_button (2131297524). textinput sorts after minute, and before
     * timepicker because e (0x65) precedes i (0x69) after the shared t.
     */
    public static final int material_textinput_timepicker = 2131297523;

    /**
     * From here to the end the values climb by one per line, except at the two gaps filled by the
     * material_ fields above. Worked example: iv_rank_point_1 is 2131297142, and iv_rank_two, four
     * lines later, is 2131297146. Names sort as strings, so point_1 to point_3 come before three
     * and two (p before t, then h before w).
     */
    public static final int iv_rank_point_1 = 2131297142;
    public static final int iv_rank_point_2 = 2131297143;
    public static final int iv_rank_point_3 = 2131297144;
    public static final int iv_rank_three = 2131297145;
    public static final int iv_rank_two = 2131297146;
    public static final int iv_reason_1 = 2131297147;
    public static final int iv_reason_2 = 2131297148;
    public static final int iv_reason_3 = 2131297149;
    public static final int iv_reason_4 = 2131297150;
    /**
     * The reason ids skip from iv_reason_4 at 2131297150 to iv_reason_6 at 2131297151, with no
     * iv_reason_5 in between. A numeric suffix therefore cannot be turned into an id by adding it
     * to iv_reason_1's value; look the name up instead.
     */
    public static final int iv_reason_6 = 2131297151;
    public static final int iv_reason_7 = 2131297152;
    public static final int iv_reason_8 = 2131297153;
    public static final int iv_record = 2131297154;
    public static final int iv_record_back = 2131297155;
    public static final int iv_record_open = 2131297156;
    public static final int iv_red_packet = 2131297157;
    public static final int iv_red_packet_delete = 2131297158;
    public static final int iv_refresh = 2131297159;
    public static final int iv_reply_head = 2131297160;
    public static final int iv_reply_head_auth = 2131297161;
    public static final int iv_report_img = 2131297162;
    public static final int iv_rerecord = 2131297163;
    public static final int iv_review_state = 2131297164;
    public static final int iv_reward = 2131297165;
    public static final int iv_reward_1 = 2131297166;
    /**
     * iv_reward_10 lies between iv_reward_1 and iv_reward_2 because names compare character by
     * character: iv_reward_1 is a prefix of it, and its 1 sorts before 2. Its value 2131297167 is
     * one above iv_reward_1's 2131297166, and iv_reward_2 through iv_reward_9 take 2131297168 to
     * 2131297175. The value order is 1, 10, 2 … 9, not numeric.
     */
    public static final int iv_reward_10 = 2131297167;
    public static final int iv_reward_2 = 2131297168;
    public static final int iv_reward_3 = 2131297169;
    public static final int iv_reward_4 = 2131297170;
    public static final int iv_reward_5 = 2131297171;
    public static final int iv_reward_6 = 2131297172;
    public static final int iv_reward_7 = 2131297173;
    public static final int iv_reward_8 = 2131297174;
    public static final int iv_reward_9 = 2131297175;
    public static final int iv_reward_bg = 2131297176;
    public static final int iv_rich_effect = 2131297177;
    public static final int iv_rich_effect_head = 2131297178;
    public static final int iv_right = 2131297179;
    public static final int iv_right_head = 2131297180;
    public static final int iv_right_mute = 2131297181;
    public static final int iv_right_parent = 2131297182;
    public static final int iv_right_rss = 2131297183;
    public static final int iv_right_rss_parent = 2131297184;
    public static final int iv_room_frame = 2131297185;
    public static final int iv_rule = 2131297186;
    public static final int iv_screen_start = 2131297187;
    public static final int iv_search_live_head = 2131297188;
    public static final int iv_search_program = 2131297189;
    public static final int iv_search_special = 2131297190;
    public static final int iv_search_user_head = 2131297191;
    /**
     * The seat head groups use suffixes 1 to 8 for the plain and eight_ variants, 1 to 5 for
     * five_, and 1 to 2 for two_, each as a separate block of consecutive values. iv_seat_head_1
     * through iv_seat_head_8 span 2131297192 to 2131297199.
     */
    public static final int iv_seat_head_1 = 2131297192;
    public static final int iv_seat_head_2 = 2131297193;
    public static final int iv_seat_head_3 = 2131297194;
    public static final int iv_seat_head_4 = 2131297195;
    public static final int iv_seat_head_5 = 2131297196;
    public static final int iv_seat_head_6 = 2131297197;
    public static final int iv_seat_head_7 = 2131297198;
    public static final int iv_seat_head_8 = 2131297199;
    /**
     * Digits sort before letters in ASCII, so iv_seat_head_8 (2131297199) is followed by
     * iv_seat_head_decorate_1 (2131297200) rather than by iv_seat_head_eight_1. That one only
     * comes at 2131297223, after every decorate_ entry.
     */
    public static final int iv_seat_head_decorate_1 = 2131297200;
    public static final int iv_seat_head_decorate_2 = 2131297201;
    public static final int iv_seat_head_decorate_3 = 2131297202;
    public static final int iv_seat_head_decorate_4 = 2131297203;
    public static final int iv_seat_head_decorate_5 = 2131297204;
    public static final int iv_seat_head_decorate_6 = 2131297205;
    public static final int iv_seat_head_decorate_7 = 2131297206;
    public static final int iv_seat_head_decorate_8 = 2131297207;
    /**
     * Within decorate_ the plain numbered ids come first, then eight_, five_ and two_, again by
     * ASCII comparison of the character after decorate_: a digit, then e, f and t. The same
     * four-way split repeats for frame_ further down.
     */
    public static final int iv_seat_head_decorate_eight_1 = 2131297208;
    public static final int iv_seat_head_decorate_eight_2 = 2131297209;
    public static final int iv_seat_head_decorate_eight_3 = 2131297210;
    public static final int iv_seat_head_decorate_eight_4 = 2131297211;
    public static final int iv_seat_head_decorate_eight_5 = 2131297212;
    public static final int iv_seat_head_decorate_eight_6 = 2131297213;
    public static final int iv_seat_head_decorate_eight_7 = 2131297214;
    public static final int iv_seat_head_decorate_eight_8 = 2131297215;
    public static final int iv_seat_head_decorate_five_1 = 2131297216;
    public static final int iv_seat_head_decorate_five_2 = 2131297217;
    public static final int iv_seat_head_decorate_five_3 = 2131297218;
    public static final int iv_seat_head_decorate_five_4 = 2131297219;
    public static final int iv_seat_head_decorate_five_5 = 2131297220;
    public static final int iv_seat_head_decorate_two_1 = 2131297221;
    public static final int iv_seat_head_decorate_two_2 = 2131297222;
    public static final int iv_seat_head_eight_1 = 2131297223;
    public static final int iv_seat_head_eight_2 = 2131297224;
    public static final int iv_seat_head_eight_3 = 2131297225;
    public static final int iv_seat_head_eight_4 = 2131297226;
    public static final int iv_seat_head_eight_5 = 2131297227;
    public static final int iv_seat_head_eight_6 = 2131297228;
    public static final int iv_seat_head_eight_7 = 2131297229;
    public static final int iv_seat_head_eight_8 = 2131297230;
    public static final int iv_seat_head_five_1 = 2131297231;
    public static final int iv_seat_head_five_2 = 2131297232;
    public static final int iv_seat_head_five_3 = 2131297233;
    public static final int iv_seat_head_five_4 = 2131297234;
    public static final int iv_seat_head_five_5 = 2131297235;
    /**
     * iv_seat_head_frame_1 starts at 2131297236, and the frame_ ids run unbroken to
     * iv_seat_head_frame_two_2 at 2131297258. That is twenty-three values: eight plain, eight
     * eight_, five five_ and two two_.
     */
    public static final int iv_seat_head_frame_1 = 2131297236;
    public static final int iv_seat_head_frame_2 = 2131297237;
    public static final int iv_seat_head_frame_3 = 2131297238;
    public static final int iv_seat_head_frame_4 = 2131297239;
    public static final int iv_seat_head_frame_5 = 2131297240;
    public static final int iv_seat_head_frame_6 = 2131297241;
    public static final int iv_seat_head_frame_7 = 2131297242;
    public static final int iv_seat_head_frame_8 = 2131297243;
    public static final int iv_seat_head_frame_eight_1 = 2131297244;
    public static final int iv_seat_head_frame_eight_2 = 2131297245;
    public static final int iv_seat_head_frame_eight_3 = 2131297246;
    public static final int iv_seat_head_frame_eight_4 = 2131297247;
    public static final int iv_seat_head_frame_eight_5 = 2131297248;
    public static final int iv_seat_head_frame_eight_6 = 2131297249;
    public static final int iv_seat_head_frame_eight_7 = 2131297250;
    public static final int iv_seat_head_frame_eight_8 = 2131297251;
    public static final int iv_seat_head_frame_five_1 = 2131297252;
    public static final int iv_seat_head_frame_five_2 = 2131297253;
    public static final int iv_seat_head_frame_five_3 = 2131297254;
    public static final int iv_seat_head_frame_five_4 = 2131297255;
    public static final int iv_seat_head_frame_five_5 = 2131297256;
    public static final int iv_seat_head_frame_two_1 = 2131297257;
    public static final int iv_seat_head_frame_two_2 = 2131297258;
    public static final int iv_seat_head_two_1 = 2131297259;
    public static final int iv_seat_head_two_2 = 2131297260;
    /**
     * The pk_jured, pk_status and pk_win_c groups each hold suffixes 1 to 8 in three back-to-back
     * blocks: 2131297261 to 2131297268, 2131297269 to 2131297276, and 2131297277 to 2131297284.
     * iv_seat_points_left_ follows them because pk sorts before po.
     */
    public static final int iv_seat_pk_jured_1 = 2131297261;
    public static final int iv_seat_pk_jured_2 = 2131297262;
    public static final int iv_seat_pk_jured_3 = 2131297263;
    public static final int iv_seat_pk_jured_4 = 2131297264;
    public static final int iv_seat_pk_jured_5 = 2131297265;
    public static final int iv_seat_pk_jured_6 = 2131297266;
    public static final int iv_seat_pk_jured_7 = 2131297267;
    public static final int iv_seat_pk_jured_8 = 2131297268;
    public static final int iv_seat_pk_status_1 = 2131297269;
    public static final int iv_seat_pk_status_2 = 2131297270;
    public static final int iv_seat_pk_status_3 = 2131297271;
    public static final int iv_seat_pk_status_4 = 2131297272;
    public static final int iv_seat_pk_status_5 = 2131297273;
    public static final int iv_seat_pk_status_6 = 2131297274;
    public static final int iv_seat_pk_status_7 = 2131297275;
    public static final int iv_seat_pk_status_8 = 2131297276;
    public static final int iv_seat_pk_win_c_1 = 2131297277;
    public static final int iv_seat_pk_win_c_2 = 2131297278;
    public static final int iv_seat_pk_win_c_3 = 2131297279;
    public static final int iv_seat_pk_win_c_4 = 2131297280;
    public static final int iv_seat_pk_win_c_5 = 2131297281;
    public static final int iv_seat_pk_win_c_6 = 2131297282;
    public static final int iv_seat_pk_win_c_7 = 2131297283;
    public static final int iv_seat_pk_win_c_8 = 2131297284;
    public static final int iv_seat_points_left_1 = 2131297285;
    public static final int iv_seat_points_left_2 = 2131297286;
    public static final int iv_seat_points_left_3 = 2131297287;
    public static final int iv_seat_points_left_4 = 2131297288;
    public static final int iv_seat_points_left_5 = 2131297289;
    public static final int iv_seat_points_left_6 = 2131297290;
    public static final int iv_seat_points_left_7 = 2131297291;
    public static final int iv_seat_points_left_8 = 2131297292;
    /**
     * iv_seat_weapon_1 to _8 take 2131297293 to 2131297300, the last seat-numbered block before
     * the segment ids begin at 2131297301.
     */
    public static final int iv_seat_weapon_1 = 2131297293;
    public static final int iv_seat_weapon_2 = 2131297294;
    public static final int iv_seat_weapon_3 = 2131297295;
    public static final int iv_seat_weapon_4 = 2131297296;
    public static final int iv_seat_weapon_5 = 2131297297;
    public static final int iv_seat_weapon_6 = 2131297298;
    public static final int iv_seat_weapon_7 = 2131297299;
    public static final int iv_seat_weapon_8 = 2131297300;
    public static final int iv_segment_left = 2131297301;
    public static final int iv_segment_right = 2131297302;
    public static final int iv_segment_url = 2131297303;
    public static final int iv_select = 2131297304;
    public static final int iv_select_works = 2131297305;
    public static final int iv_sex = 2131297306;
    public static final int iv_share = 2131297307;
    public static final int iv_shop = 2131297308;
    public static final int iv_show_select = 2131297309;
    public static final int iv_side_change = 2131297310;
    public static final int iv_side_top = 2131297311;
    /**
     * The sign_current_ and sign_icon_ groups run 1 to 7 rather than 1 to 8. iv_sign_in
     * (2131297326) lands between sign_icon_7 and sign_state_1 because icon and in share the i, and
     * c sorts before n.
     */
    public static final int iv_sign_current_1 = 2131297312;
    public static final int iv_sign_current_2 = 2131297313;
    public static final int iv_sign_current_3 = 2131297314;
    public static final int iv_sign_current_4 = 2131297315;
    public static final int iv_sign_current_5 = 2131297316;
    public static final int iv_sign_current_6 = 2131297317;
    public static final int iv_sign_current_7 = 2131297318;
    public static final int iv_sign_icon_1 = 2131297319;
    public static final int iv_sign_icon_2 = 2131297320;
    public static final int iv_sign_icon_3 = 2131297321;
    public static final int iv_sign_icon_4 = 2131297322;
    public static final int iv_sign_icon_5 = 2131297323;
    public static final int iv_sign_icon_6 = 2131297324;
    public static final int iv_sign_icon_7 = 2131297325;
    public static final int iv_sign_in = 2131297326;
    public static final int iv_sign_state_1 = 2131297327;
    public static final int iv_sign_state_2 = 2131297328;
    public static final int iv_sign_state_3 = 2131297329;
    public static final int iv_sign_state_4 = 2131297330;
    public static final int iv_sign_state_5 = 2131297331;
    public static final int iv_sign_state_6 = 2131297332;
    public static final int iv_sign_state_7 = 2131297333;
    public static final int iv_sina = 2131297334;
    public static final int iv_sina_bind = 2131297335;
    /**
     * iv_skills_ sorts before iv_skin because l precedes n after the shared ski. That gives
     * 2131297336 and 2131297337 to the skills pair and 2131297338 to iv_skin.
     */
    public static final int iv_skills_1 = 2131297336;
    public static final int iv_skills_2 = 2131297337;
    public static final int iv_skin = 2131297338;
    public static final int iv_skin_open = 2131297339;
    public static final int iv_small_gift_hit_1 = 2131297340;
    public static final int iv_small_gift_hit_2 = 2131297341;
    public static final int iv_special_cover = 2131297342;
    public static final int iv_special_icon = 2131297343;
    public static final int iv_special_user_head = 2131297344;
    public static final int iv_state = 2131297345;
    public static final int iv_state_down_arrow = 2131297346;
    public static final int iv_state_failed = 2131297347;
    public static final int iv_state_next = 2131297348;
    public static final int iv_stop_download = 2131297349;
    public static final int iv_success = 2131297350;
    public static final int iv_suid = 2131297351;
    public static final int iv_svga = 2131297352;
    public static final int iv_svga_bg = 2131297353;
    public static final int iv_svga_question = 2131297354;
    public static final int iv_svga_test = 2131297355;
    public static final int iv_sweet_help = 2131297356;
    /**
     * The sweet_task_icon_ suffixes start at 0, so iv_sweet_task_icon_0 is 2131297357, one above
     * iv_sweet_help, and suffix 3 ends at 2131297360. The type_ group below also starts at 0.
     */
    public static final int iv_sweet_task_icon_0 = 2131297357;
    public static final int iv_sweet_task_icon_1 = 2131297358;
    public static final int iv_sweet_task_icon_2 = 2131297359;
    public static final int iv_sweet_task_icon_3 = 2131297360;
    public static final int iv_tab = 2131297361;
    /**
     * iv_tab_2 (2131297362) precedes iv_tab_host_bg (2131297363) because the digit 2 sorts before
     * h. Likewise, iv_tag_1 follows iv_tag directly because a shorter prefix sorts first.
     */
    public static final int iv_tab_2 = 2131297362;
    public static final int iv_tab_host_bg = 2131297363;
    public static final int iv_tag = 2131297364;
    public static final int iv_tag_1 = 2131297365;
    public static final int iv_talk_min_head = 2131297366;
    public static final int iv_talk_min_head_1 = 2131297367;
    public static final int iv_talk_user = 2131297368;
    public static final int iv_tape = 2131297369;
    public static final int iv_tape_axle_1 = 2131297370;
    public static final int iv_tape_axle_2 = 2131297371;
    public static final int iv_thank = 2131297372;
    public static final int iv_timer = 2131297373;
    public static final int iv_title = 2131297374;
    /**
     * iv_to_live sorts ahead of iv_top because the underscore (0x5F) precedes p (0x70). That is
     * why 2131297375 sits just below iv_top's 2131297376.
     */
    public static final int iv_to_live = 2131297375;
    public static final int iv_top = 2131297376;
    public static final int iv_top_bg = 2131297377;
    public static final int iv_top_cover = 2131297378;
    public static final int iv_top_gift = 2131297379;
    public static final int iv_top_head = 2131297380;
    public static final int iv_top_more = 2131297381;
    public static final int iv_top_right = 2131297382;
    public static final int iv_top_right_2 = 2131297383;
    public static final int iv_total = 2131297384;
    public static final int iv_total_x = 2131297385;
    /**
     * iv_type_0 to iv_type_8 cover nine values, 2131297386 through 2131297394. The two named type_
     * ids follow them because letters sort after digits.
     */
    public static final int iv_type_0 = 2131297386;
    public static final int iv_type_1 = 2131297387;
    public static final int iv_type_2 = 2131297388;
    public static final int iv_type_3 = 2131297389;
    public static final int iv_type_4 = 2131297390;
    public static final int iv_type_5 = 2131297391;
    public static final int iv_type_6 = 2131297392;
    public static final int iv_type_7 = 2131297393;
    public static final int iv_type_8 = 2131297394;
    public static final int iv_type_down_arrow = 2131297395;
    public static final int iv_type_icon = 2131297396;
    public static final int iv_url = 2131297397;
    public static final int iv_user_head = 2131297398;
    public static final int iv_view_audiotool_audio_edit = 2131297399;
    public static final int iv_vip = 2131297400;
    public static final int iv_vip_type = 2131297401;
    public static final int iv_voice_anim = 2131297402;
    public static final int iv_voice_prompt = 2131297403;
    public static final int iv_volume = 2131297404;
    public static final int iv_volume_increase = 2131297405;
    public static final int iv_volume_reduction = 2131297406;
    /**
     * The wall_ ids mix single letters and words in plain string order: a, box, f, g, guide, l,
     * next. So iv_wall_g (2131297410) is directly followed by iv_wall_guide (2131297411).
     */
    public static final int iv_wall_a = 2131297407;
    public static final int iv_wall_box = 2131297408;
    public static final int iv_wall_f = 2131297409;
    public static final int iv_wall_g = 2131297410;
    public static final int iv_wall_guide = 2131297411;
    public static final int iv_wall_l = 2131297412;
    public static final int iv_wall_next = 2131297413;
    public static final int iv_wealth = 2131297414;
    public static final int iv_wealth_frame = 2131297415;
    public static final int iv_wealth_num = 2131297416;
    public static final int iv_wechat = 2131297417;
    public static final int iv_wechat_bind = 2131297418;
    public static final int iv_win_anim = 2131297419;
    public static final int iv_ws_add = 2131297420;
    public static final int iv_ws_delete = 2131297421;
    /**
     * iv_ysf_message_product_template closes the iv_ run at 2131297422. The next value,
     * 2131297423, goes to jumpToEnd, the first name beginning with j.
     */
    public static final int iv_ysf_message_product_template = 2131297422;
    public static final int jumpToEnd = 2131297423;
    public static final int jumpToStart = 2131297424;
    public static final int labeled = 2131297425;
    /**
     * lay_re comes before the layout names because the underscore precedes o. Mixed-case names
     * also follow ASCII, where uppercase letters (0x41 to 0x5A) sort before the underscore (0x5F).
     * So layout is 2131297427, layoutDownload 2131297428 and layout_scr_bottom 2131297429.
     */
    public static final int lay_re = 2131297426;
    public static final int layout = 2131297427;
    public static final int layoutDownload = 2131297428;
    public static final int layout_scr_bottom = 2131297429;
    public static final int lblVideoFileInfo = 2131297430;
    public static final int lblVideoTimes = 2131297431;
    public static final int left = 2131297432;
    public static final int leftToRight = 2131297433;
    public static final int line1 = 2131297434;
    public static final int line3 = 2131297435;
    public static final int line_bottom = 2131297436;
    public static final int line_top = 2131297437;
    public static final int linear = 2131297438;
    public static final int linearLayout = 2131297439;
    /**
     * listMode (2131297440) precedes list_item (2131297441) for the same reason: M is 0x4D and the
     * underscore is 0x5F.
     */
    public static final int listMode = 2131297440;
    public static final int list_item = 2131297441;
    public static final int live_iv_change_svga = 2131297442;
    /**
     * The ll_ ids run from 2131297443 to 2131297498 in one unbroken block. Entries sharing a stem,
     * such as ll_fans and ll_fans_club_join, sit next to each other because the shorter name sorts
     * first.
     */
    public static final int ll_auth = 2131297443;
    public static final int ll_backpack_indicator = 2131297444;
    public static final int ll_banner_point = 2131297445;
    public static final int ll_bgm_volume = 2131297446;
    public static final int ll_bind_phone = 2131297447;
    public static final int ll_body = 2131297448;
    public static final int ll_bottom = 2131297449;
    public static final int ll_change = 2131297450;
    public static final int ll_code = 2131297451;
    public static final int ll_content = 2131297452;
    public static final int ll_coupon_body = 2131297453;
    public static final int ll_coupon_list = 2131297454;
    public static final int ll_daily_task = 2131297455;
    public static final int ll_db = 2131297456;
    public static final int ll_emoji_layout_bottom_parent = 2131297457;
    public static final int ll_empty = 2131297458;
    public static final int ll_fans = 2131297459;
    public static final int ll_fans_club_join = 2131297460;
    /**
     * ll_follow_chat precedes ll_follows because, after the shared ll_follow, the underscore
     * (0x5F) is below s (0x73). That gives them 2131297461 and 2131297462.
     */
    public static final int ll_follow_chat = 2131297461;
    public static final int ll_follows = 2131297462;
    public static final int ll_get_verification_code = 2131297463;
    public static final int ll_gift_indicator = 2131297464;
    public static final int ll_group = 2131297465;
    public static final int ll_guess = 2131297466;
    public static final int ll_identity_info = 2131297467;
    public static final int ll_info = 2131297468;
    public static final int ll_item = 2131297469;
    public static final int ll_live_gold = 2131297470;
    public static final int ll_load_empty_parent = 2131297471;
    public static final int ll_load_fail_parent = 2131297472;
    public static final int ll_lock = 2131297473;
    public static final int ll_medal_wear = 2131297474;
    public static final int ll_message_fragment_ad = 2131297475;
    public static final int ll_message_item_detail_parent = 2131297476;
    public static final int ll_new_task = 2131297477;
    public static final int ll_nim_message_item_text_parent = 2131297478;
    public static final int ll_normal_reason = 2131297479;
    public static final int ll_notice_board = 2131297480;
    public static final int ll_page = 2131297481;
    public static final int ll_parent = 2131297482;
    public static final int ll_pitch = 2131297483;
    public static final int ll_playbill = 2131297484;
    public static final int ll_rank = 2131297485;
    public static final int ll_report_img = 2131297486;
    public static final int ll_reward = 2131297487;
    public static final int ll_share = 2131297488;
    public static final int ll_stage_task = 2131297489;
    public static final int ll_state = 2131297490;
    public static final int ll_suid = 2131297491;
    public static final int ll_super_reason = 2131297492;
    public static final int ll_tips = 2131297493;
    public static final int ll_tomorrow = 2131297494;
    public static final int ll_top = 2131297495;
    public static final int ll_type = 2131297496;
    public static final int ll_user_bottom = 2131297497;
    public static final int ll_ysf_message_product_top_parent = 2131297498;
    public static final int loading_layout = 2131297499;
    public static final int lottie_layer_name = 2131297500;
    public static final int lv_content = 2131297501;
    public static final int lv_daily_task = 2131297502;
    public static final int lv_log = 2131297503;
    public static final int lv_msg_list_dialog = 2131297504;
    public static final int lv_profile_achv = 2131297505;
    public static final int lv_today_task = 2131297506;
    public static final int lv_tomorrow_task = 2131297507;
    /**
     * lvv_cover (2131297508) follows the ll_ and lv_ ids, since ll sorts before lv and lv_ before
     * lvv. It leads into mail_view_content_layout and main_layout.
     */
    public static final int lvv_cover = 2131297508;
    public static final int mail_view_content_layout = 2131297509;
    public static final int main_layout = 2131297510;
    /**
     * masked at 2131297511 is the last value before the material_ block. The clock_display,
     * clock_face and clock_hand fields declared at the top take 2131297512 to 2131297514, and the
     * declarations resume below at 2131297515.
     */
    public static final int masked = 2131297511;
    public static final int material_clock_period_am_button = 2131297515;
    public static final int material_clock_period_pm_button = 2131297516;
    /**
     * The jump from 2131297516 on the previous line to 2131297518 here is the slot held by
     * material_clock_period_toggle at the top. Reading only this block, the values appear to skip
     * one.
     */
    public static final int material_hour_text_input = 2131297518;
    public static final int material_hour_tv = 2131297519;
    public static final int material_label = 2131297520;
    public static final int material_minute_text_input = 2131297521;
    public static final int material_minute_tv = 2131297522;
    /**
     * Likewise, 2131297523, missing between material_minute_tv and this line, belongs to
     * material_textinput_timepicker at the top. The combined material_ ids therefore cover
     * 2131297512 through 2131297530 with none repeated.
     */
    public static final int material_timepicker_cancel_button = 2131297524;
    public static final int material_timepicker_container = 2131297525;
    public static final int material_timepicker_edit_text = 2131297526;
    public static final int material_timepicker_mode_button = 2131297527;
    public static final int material_timepicker_ok_button = 2131297528;
    public static final int material_timepicker_view = 2131297529;
    public static final int material_value_index = 2131297530;
    /**
     * From media_actions at 2131297531, the run is unbroken again up to the last field at
     * 2131297543.
     */
    public static final int media_actions = 2131297531;
    public static final int menu_usb_pc = 2131297532;
    public static final int message = 2131297533;
    /**
     * Camel-case message names come before snake-case ones: messageListView (2131297536) precedes
     * message_activity_background (2131297537) because L is 0x4C and the underscore 0x5F. message
     * itself, the shortest, takes 2131297533.
     */
    public static final int messageActivityBottomLayout = 2131297534;
    public static final int messageActivityLayout = 2131297535;
    public static final int messageListView = 2131297536;
    public static final int message_activity_background = 2131297537;
    public static final int message_activity_list_view_container = 2131297538;
    public static final int message_fragment_container = 2131297539;
    /**
     * The four message_item_audio_ ids are consecutive, 2131297540 to 2131297543. They are ordered
     * container, duration, playing_animation, unread_indicator by their first differing letter,
     * and message_item_audio_unread_indicator holds the highest value in the class.
     */
    public static final int message_item_audio_container = 2131297540;
    public static final int message_item_audio_duration = 2131297541;
    public static final int message_item_audio_playing_animation = 2131297542;
    public static final int message_item_audio_unread_indicator = 2131297543;
}
