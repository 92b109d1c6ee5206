/*
 * Holds 328 named int constants whose values climb by exactly one, from 0x7f090f55 to 0x7f09109c,
 * in the same order as their names sorted by character code. There are no methods and no mutable
 * state, so other code only reads these fields and no call order applies. Each field is a static
 * final int set from a literal, which makes it a Java compile-time constant. Java copies such a
 * number into every class that reads it instead of looking it up here at run time.
 */
package com.qk.qingka;

/**
 * Being final, the class can't be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would hold nothing because every field is static.
 */
public final class R$id {
    /**
     * This is the lowest value, and each later field is this number plus its distance from here.
     * For example, ysf_iv_Photo is nine fields further on, and 0x7f090f55 + 9 = 0x7f090f5e, which
     * matches its literal.
     */
    public static final int ysf_holder_product_list_line = 0x7f090f55;
    public static final int ysf_hs_quick_scroller = 0x7f090f56;
    public static final int ysf_hsl_recommend = 0x7f090f57;
    public static final int ysf_im_dialog_product_list_line = 0x7f090f58;
    public static final int ysf_image_preview_image = 0x7f090f59;
    public static final int ysf_image_preview_progress = 0x7f090f5a;
    public static final int ysf_image_preview_view_pager = 0x7f090f5b;
    public static final int ysf_image_view = 0x7f090f5c;
    public static final int ysf_item_bot_product_info_parent = 0x7f090f5d;
    /**
     * The ordering is case-sensitive by character code, so this capitalised name sorts ahead of
     * ysf_iv_activity_img. Uppercase 'P' is 0x50 and lowercase 'a' is 0x61.
     */
    public static final int ysf_iv_Photo = 0x7f090f5e;
    public static final int ysf_iv_activity_img = 0x7f090f5f;
    public static final int ysf_iv_bot_product_detail_img = 0x7f090f60;
    public static final int ysf_iv_capture_cancel = 0x7f090f61;
    public static final int ysf_iv_capture_send = 0x7f090f62;
    public static final int ysf_iv_capture_video_finish = 0x7f090f63;
    public static final int ysf_iv_close_announcement = 0x7f090f64;
    public static final int ysf_iv_delete = 0x7f090f65;
    public static final int ysf_iv_dialog_product_list_close = 0x7f090f66;
    public static final int ysf_iv_file_icon = 0x7f090f67;
    public static final int ysf_iv_goods_img = 0x7f090f68;
    public static final int ysf_iv_high_light_view = 0x7f090f69;
    public static final int ysf_iv_item_bot_product_shop_img = 0x7f090f6a;
    public static final int ysf_iv_item_recommend_empty = 0x7f090f6b;
    public static final int ysf_iv_item_recommend_img = 0x7f090f6c;
    public static final int ysf_iv_item_work_sheet_list_urge = 0x7f090f6d;
    public static final int ysf_iv_leave_msg_info_arrow = 0x7f090f6e;
    public static final int ysf_iv_leave_msg_video_tag = 0x7f090f6f;
    public static final int ysf_iv_logistic_icon = 0x7f090f70;
    public static final int ysf_iv_media_selection = 0x7f090f71;
    public static final int ysf_iv_refresh_loading_anim = 0x7f090f72;
    public static final int ysf_iv_refund_state_icon = 0x7f090f73;
    public static final int ysf_iv_title_bar_avatar = 0x7f090f74;
    public static final int ysf_iv_title_bar_right_btn = 0x7f090f75;
    public static final int ysf_iv_type = 0x7f090f76;
    public static final int ysf_iv_video_progress_btn = 0x7f090f77;
    public static final int ysf_iv_video_select = 0x7f090f78;
    public static final int ysf_iv_watch_pic_and_video_start = 0x7f090f79;
    public static final int ysf_iv_watch_video_finish = 0x7f090f7a;
    public static final int ysf_iv_work_sheet_info_arrow = 0x7f090f7b;
    /**
     * The values strictly increase, so no two fields share a number. Putting a new name in sorted
     * order while keeping the run unbroken would mean adding one to every value after it. Because
     * the numbers are inlined, every class that reads a shifted field must be recompiled, or it
     * keeps the old number.
     */
    public static final int ysf_layout_info = 0x7f090f7c;
    public static final int ysf_layout_item_root = 0x7f090f7d;
    public static final int ysf_leave_message_close = 0x7f090f7e;
    public static final int ysf_leave_message_done = 0x7f090f7f;
    public static final int ysf_leave_message_success_close = 0x7f090f80;
    public static final int ysf_leave_message_text = 0x7f090f81;
    public static final int ysf_ll_action_list_action_container = 0x7f090f82;
    public static final int ysf_ll_bot_product_shop_parent = 0x7f090f83;
    public static final int ysf_ll_btn_parent = 0x7f090f84;
    public static final int ysf_ll_check_robot_answer_parent = 0x7f090f85;
    public static final int ysf_ll_dialog_product_list_content = 0x7f090f86;
    public static final int ysf_ll_dialog_product_list_tab_parent = 0x7f090f87;
    public static final int ysf_ll_evaluation_bubble_remark_parent = 0x7f090f88;
    public static final int ysf_ll_evaluation_dialog_remark_parent = 0x7f090f89;
    public static final int ysf_ll_evaluator_bubble_solve_parent = 0x7f090f8a;
    public static final int ysf_ll_evaluator_dialog_solve_parent = 0x7f090f8b;
    public static final int ysf_ll_holder_bubble_list_parent = 0x7f090f8c;
    public static final int ysf_ll_holder_bubble_node_parent = 0x7f090f8d;
    public static final int ysf_ll_leave_msg_field_parent = 0x7f090f8e;
    public static final int ysf_ll_leave_msg_item_parent = 0x7f090f8f;
    public static final int ysf_ll_message_item_body_parent = 0x7f090f90;
    public static final int ysf_ll_message_item_quick_container = 0x7f090f91;
    public static final int ysf_ll_mix_reply_question_container = 0x7f090f92;
    public static final int ysf_ll_msg_event_base_btn_parent = 0x7f090f93;
    public static final int ysf_ll_order_detail_order_container = 0x7f090f94;
    public static final int ysf_ll_order_detail_order_item_container = 0x7f090f95;
    public static final int ysf_ll_product_price_and_count_parent = 0x7f090f96;
    public static final int ysf_ll_recommend_parent = 0x7f090f97;
    public static final int ysf_ll_refund_item_container = 0x7f090f98;
    public static final int ysf_ll_vh_leave_msg_parent = 0x7f090f99;
    public static final int ysf_ll_work_sheet_annex_item_parent = 0x7f090f9a;
    public static final int ysf_ll_work_sheet_annex_parent = 0x7f090f9b;
    public static final int ysf_ll_work_sheet_custom_field_parent = 0x7f090f9c;
    public static final int ysf_ll_work_sheet_field_btn_parent = 0x7f090f9d;
    public static final int ysf_ll_work_sheet_field_parent = 0x7f090f9e;
    public static final int ysf_ll_work_sheet_item_parent = 0x7f090f9f;
    public static final int ysf_ll_work_sheet_record_parent = 0x7f090fa0;
    public static final int ysf_ll_work_sheet_state = 0x7f090fa1;
    public static final int ysf_ll_work_sheet_submit_success_parent = 0x7f090fa2;
    public static final int ysf_ll_work_sheet_title_parent = 0x7f090fa3;
    public static final int ysf_ll_work_sheet_work_item_multiline_parent = 0x7f090fa4;
    public static final int ysf_logistic_line = 0x7f090fa5;
    public static final int ysf_logistic_more_layout = 0x7f090fa6;
    public static final int ysf_logistic_more_text = 0x7f090fa7;
    public static final int ysf_logistic_transport_info = 0x7f090fa8;
    /**
     * The run continues here without a gap: 0x7f090fa8 from the previous field plus one gives
     * 0x7f090fa9.
     */
    public static final int ysf_lv_bot_list = 0x7f090fa9;
    public static final int ysf_lv_leave_msg_field_select = 0x7f090faa;
    public static final int ysf_lv_pick_file_list = 0x7f090fab;
    public static final int ysf_lv_work_sheet_field_select = 0x7f090fac;
    public static final int ysf_media_thumbnail = 0x7f090fad;
    public static final int ysf_message_form_expand = 0x7f090fae;
    public static final int ysf_message_form_item_error = 0x7f090faf;
    public static final int ysf_message_form_item_image_delete = 0x7f090fb0;
    public static final int ysf_message_form_item_image_layout = 0x7f090fb1;
    public static final int ysf_message_form_item_image_name = 0x7f090fb2;
    public static final int ysf_message_form_item_image_select = 0x7f090fb3;
    public static final int ysf_message_form_item_image_size = 0x7f090fb4;
    public static final int ysf_message_form_item_input_edit = 0x7f090fb5;
    public static final int ysf_message_form_item_label = 0x7f090fb6;
    public static final int ysf_message_form_item_required = 0x7f090fb7;
    public static final int ysf_message_form_item_text_value = 0x7f090fb8;
    public static final int ysf_message_form_request_container = 0x7f090fb9;
    public static final int ysf_message_form_title = 0x7f090fba;
    public static final int ysf_message_form_window_close = 0x7f090fbb;
    public static final int ysf_message_form_window_item_container = 0x7f090fbc;
    public static final int ysf_message_form_window_placeholder = 0x7f090fbd;
    public static final int ysf_message_form_window_submit = 0x7f090fbe;
    public static final int ysf_message_form_window_title = 0x7f090fbf;
    public static final int ysf_message_item_alert = 0x7f090fc0;
    public static final int ysf_message_item_body = 0x7f090fc1;
    public static final int ysf_message_item_content = 0x7f090fc2;
    public static final int ysf_message_item_nickname = 0x7f090fc3;
    public static final int ysf_message_item_notification_label = 0x7f090fc4;
    public static final int ysf_message_item_portrait_left = 0x7f090fc5;
    public static final int ysf_message_item_portrait_right = 0x7f090fc6;
    public static final int ysf_message_item_progress = 0x7f090fc7;
    public static final int ysf_message_item_separator_text = 0x7f090fc8;
    public static final int ysf_message_item_time = 0x7f090fc9;
    public static final int ysf_message_item_trash_icon = 0x7f090fca;
    public static final int ysf_message_item_trash_tips = 0x7f090fcb;
    public static final int ysf_message_mix_container = 0x7f090fcc;
    public static final int ysf_message_quick_entry_container = 0x7f090fcd;
    public static final int ysf_msl_leave_msg_parent = 0x7f090fce;
    public static final int ysf_msl_work_sheet_parent = 0x7f090fcf;
    public static final int ysf_order_list_header_divider = 0x7f090fd0;
    public static final int ysf_order_list_order_header_content = 0x7f090fd1;
    public static final int ysf_order_status_action_container = 0x7f090fd2;
    /**
     * A name that is a prefix of another sorts first, so ysf_original takes 0x7f090fd3 and
     * ysf_originalLayout takes the next value, 0x7f090fd4.
     */
    public static final int ysf_original = 0x7f090fd3;
    public static final int ysf_originalLayout = 0x7f090fd4;
    public static final int ysf_pager = 0x7f090fd5;
    public static final int ysf_pb_msl_default_loading = 0x7f090fd6;
    public static final int ysf_pb_video_progress_bar = 0x7f090fd7;
    public static final int ysf_pl_work_sheet_list = 0x7f090fd8;
    public static final int ysf_play_audio_mode_tip_close = 0x7f090fd9;
    public static final int ysf_plv_bot_product_list_body = 0x7f090fda;
    public static final int ysf_product_content = 0x7f090fdb;
    public static final int ysf_product_description = 0x7f090fdc;
    public static final int ysf_product_image = 0x7f090fdd;
    public static final int ysf_product_note = 0x7f090fde;
    public static final int ysf_product_order_status = 0x7f090fdf;
    public static final int ysf_product_price = 0x7f090fe0;
    public static final int ysf_product_sku = 0x7f090fe1;
    public static final int ysf_product_tags = 0x7f090fe2;
    public static final int ysf_product_title = 0x7f090fe3;
    public static final int ysf_progress_btn = 0x7f090fe4;
    public static final int ysf_progress_dialog_message = 0x7f090fe5;
    public static final int ysf_progress_dialog_progress = 0x7f090fe6;
    public static final int ysf_ptl_bot_product_list_parent = 0x7f090fe7;
    public static final int ysf_ptl_work_sheet_list_parent = 0x7f090fe8;
    public static final int ysf_ptr_footer = 0x7f090fe9;
    public static final int ysf_ptr_footer_loading_icon = 0x7f090fea;
    public static final int ysf_ptr_footer_pull_icon = 0x7f090feb;
    public static final int ysf_ptr_footer_state_hint = 0x7f090fec;
    public static final int ysf_ptr_header = 0x7f090fed;
    public static final int ysf_ptr_header_pull_icon = 0x7f090fee;
    public static final int ysf_ptr_header_refreshing_icon = 0x7f090fef;
    public static final int ysf_ptr_header_state_hint = 0x7f090ff0;
    public static final int ysf_ptr_layout_bot_list = 0x7f090ff1;
    public static final int ysf_quick_entry_icon = 0x7f090ff2;
    public static final int ysf_quick_entry_iv = 0x7f090ff3;
    public static final int ysf_quick_entry_text = 0x7f090ff4;
    public static final int ysf_quick_entry_tv = 0x7f090ff5;
    public static final int ysf_quick_reply_list_view = 0x7f090ff6;
    public static final int ysf_recording_cancel_indicator = 0x7f090ff7;
    public static final int ysf_recording_count_down_label = 0x7f090ff8;
    public static final int ysf_recording_view_mic = 0x7f090ff9;
    public static final int ysf_rl_evaluator_bubble_btn_parent = 0x7f090ffa;
    public static final int ysf_rl_item_work_sheet_input = 0x7f090ffb;
    public static final int ysf_robot_evaluate_layout = 0x7f090ffc;
    public static final int ysf_robot_evaluate_useful = 0x7f090ffd;
    public static final int ysf_robot_evaluate_useful_text = 0x7f090ffe;
    public static final int ysf_robot_evaluate_useless = 0x7f090fff;
    /**
     * The low digits roll over from 0x0fff to 0x1000 here. This is still a plain +1 on the
     * previous 0x7f090fff, with nothing skipped.
     */
    public static final int ysf_robot_evaluate_useless_text = 0x7f091000;
    public static final int ysf_robot_evaluation_content = 0x7f091001;
    public static final int ysf_robot_evaluation_submit = 0x7f091002;
    public static final int ysf_robot_evaluation_tag_layout = 0x7f091003;
    public static final int ysf_robot_evaluation_tag_ll = 0x7f091004;
    public static final int ysf_robot_tag_text = 0x7f091005;
    public static final int ysf_selected_album = 0x7f091006;
    public static final int ysf_session_list_entrance = 0x7f091007;
    public static final int ysf_size = 0x7f091008;
    public static final int ysf_sl_evaluator_dialog_parent = 0x7f091009;
    public static final int ysf_sl_work_sheet_list_parent = 0x7f09100a;
    public static final int ysf_tag_text = 0x7f09100b;
    public static final int ysf_title_bar = 0x7f09100c;
    public static final int ysf_title_bar_actions_layout = 0x7f09100d;
    public static final int ysf_title_bar_back_area = 0x7f09100e;
    public static final int ysf_title_bar_back_view = 0x7f09100f;
    public static final int ysf_title_bar_title = 0x7f091010;
    public static final int ysf_toolbar = 0x7f091011;
    public static final int ysf_top_toolbar = 0x7f091012;
    /**
     * The underscore is 0x5f and 'd' is 0x64, so ysf_translate_cancel_button sorts, and is
     * numbered, before ysf_translated_text.
     */
    public static final int ysf_translate_cancel_button = 0x7f091013;
    public static final int ysf_translated_text = 0x7f091014;
    public static final int ysf_tv_action_list_label = 0x7f091015;
    public static final int ysf_tv_activity_label = 0x7f091016;
    public static final int ysf_tv_announcement_text = 0x7f091017;
    public static final int ysf_tv_bot_list_title = 0x7f091018;
    public static final int ysf_tv_bot_product_detail_info = 0x7f091019;
    public static final int ysf_tv_bot_product_detail_money = 0x7f09101a;
    public static final int ysf_tv_bot_product_detail_sku = 0x7f09101b;
    public static final int ysf_tv_bot_product_detail_status = 0x7f09101c;
    public static final int ysf_tv_bot_product_detail_title = 0x7f09101d;
    public static final int ysf_tv_bot_product_list_empty = 0x7f09101e;
    public static final int ysf_tv_detail = 0x7f09101f;
    public static final int ysf_tv_dialog_bot_product_detail_cancel = 0x7f091020;
    public static final int ysf_tv_dialog_bot_product_detail_done = 0x7f091021;
    public static final int ysf_tv_dialog_message = 0x7f091022;
    public static final int ysf_tv_dialog_product_list_empty = 0x7f091023;
    /**
     * The four tab fields hold the consecutive values 0x7f091024 to 0x7f091027, so tab4 minus tab1
     * is 3. That gap holds only as long as the numbering here stays consecutive.
     */
    public static final int ysf_tv_dialog_product_list_tab1 = 0x7f091024;
    public static final int ysf_tv_dialog_product_list_tab2 = 0x7f091025;
    public static final int ysf_tv_dialog_product_list_tab3 = 0x7f091026;
    public static final int ysf_tv_dialog_product_list_tab4 = 0x7f091027;
    public static final int ysf_tv_dialog_product_list_title = 0x7f091028;
    public static final int ysf_tv_dialog_title = 0x7f091029;
    public static final int ysf_tv_evaluator_bubble_remark_word_count = 0x7f09102a;
    public static final int ysf_tv_evaluator_bubble_select_score = 0x7f09102b;
    public static final int ysf_tv_evaluator_bubble_solve = 0x7f09102c;
    public static final int ysf_tv_evaluator_bubble_unsolve = 0x7f09102d;
    public static final int ysf_tv_evaluator_remark_word_count = 0x7f09102e;
    public static final int ysf_tv_evaluator_remark_word_count_bubble = 0x7f09102f;
    public static final int ysf_tv_evaluator_select_score = 0x7f091030;
    public static final int ysf_tv_evaluator_solve = 0x7f091031;
    public static final int ysf_tv_evaluator_unsolve = 0x7f091032;
    public static final int ysf_tv_faq_list_item = 0x7f091033;
    public static final int ysf_tv_file_pick_back = 0x7f091034;
    public static final int ysf_tv_goods_count = 0x7f091035;
    public static final int ysf_tv_goods_name = 0x7f091036;
    public static final int ysf_tv_goods_price = 0x7f091037;
    public static final int ysf_tv_goods_sku = 0x7f091038;
    public static final int ysf_tv_goods_state = 0x7f091039;
    public static final int ysf_tv_holder_bubble_list_empty = 0x7f09103a;
    public static final int ysf_tv_holder_bubble_list_more = 0x7f09103b;
    public static final int ysf_tv_holder_bubble_list_title = 0x7f09103c;
    public static final int ysf_tv_holder_bubble_node_desc = 0x7f09103d;
    public static final int ysf_tv_holder_bubble_node_more = 0x7f09103e;
    public static final int ysf_tv_holder_bubble_node_title = 0x7f09103f;
    public static final int ysf_tv_holder_drawer_list = 0x7f091040;
    public static final int ysf_tv_holder_product_item_reselect = 0x7f091041;
    public static final int ysf_tv_holder_video_shadow = 0x7f091042;
    public static final int ysf_tv_item_bot_product_shop_name = 0x7f091043;
    public static final int ysf_tv_item_bot_product_sub_title = 0x7f091044;
    public static final int ysf_tv_item_node_desc = 0x7f091045;
    public static final int ysf_tv_item_node_icon = 0x7f091046;
    public static final int ysf_tv_item_node_line = 0x7f091047;
    public static final int ysf_tv_item_node_title = 0x7f091048;
    /**
     * The attr1 and attr2 fields sit one apart, 0x7f091049 and 0x7f09104a, because their names
     * differ only in the final digit.
     */
    public static final int ysf_tv_item_recommend_attr1 = 0x7f091049;
    public static final int ysf_tv_item_recommend_attr2 = 0x7f09104a;
    public static final int ysf_tv_item_recommend_title = 0x7f09104b;
    public static final int ysf_tv_item_vh_leave_msg_msg_value = 0x7f09104c;
    public static final int ysf_tv_item_work_sheet_label = 0x7f09104d;
    public static final int ysf_tv_leave_msg_field_close = 0x7f09104e;
    public static final int ysf_tv_leave_msg_field_title = 0x7f09104f;
    public static final int ysf_tv_leave_msg_hint = 0x7f091050;
    public static final int ysf_tv_leave_msg_info_label = 0x7f091051;
    public static final int ysf_tv_leave_msg_info_value = 0x7f091052;
    public static final int ysf_tv_leave_msg_local_label = 0x7f091053;
    public static final int ysf_tv_logistic_label = 0x7f091054;
    public static final int ysf_tv_logistic_title = 0x7f091055;
    public static final int ysf_tv_logistic_transport_message = 0x7f091056;
    public static final int ysf_tv_logistic_transport_time = 0x7f091057;
    public static final int ysf_tv_mix_reply_label = 0x7f091058;
    public static final int ysf_tv_msg_event_base_title = 0x7f091059;
    public static final int ysf_tv_msg_item_withdrawal_text = 0x7f09105a;
    public static final int ysf_tv_msl_default_loading = 0x7f09105b;
    public static final int ysf_tv_msl_error_info = 0x7f09105c;
    public static final int ysf_tv_msl_network_error = 0x7f09105d;
    public static final int ysf_tv_name = 0x7f09105e;
    public static final int ysf_tv_network_error_pic = 0x7f09105f;
    public static final int ysf_tv_order_detail_address = 0x7f091060;
    public static final int ysf_tv_order_detail_label = 0x7f091061;
    public static final int ysf_tv_order_detail_order = 0x7f091062;
    public static final int ysf_tv_order_detail_person = 0x7f091063;
    public static final int ysf_tv_order_detail_status = 0x7f091064;
    public static final int ysf_tv_order_shop_name = 0x7f091065;
    public static final int ysf_tv_order_state = 0x7f091066;
    public static final int ysf_tv_order_status_label = 0x7f091067;
    public static final int ysf_tv_popup_video_save = 0x7f091068;
    public static final int ysf_tv_popup_video_voice = 0x7f091069;
    public static final int ysf_tv_product_activity = 0x7f09106a;
    public static final int ysf_tv_product_count = 0x7f09106b;
    public static final int ysf_tv_product_number = 0x7f09106c;
    public static final int ysf_tv_product_pay_money = 0x7f09106d;
    public static final int ysf_tv_product_tags_text = 0x7f09106e;
    public static final int ysf_tv_product_time = 0x7f09106f;
    public static final int ysf_tv_radio_btn_title = 0x7f091070;
    public static final int ysf_tv_refund_label = 0x7f091071;
    public static final int ysf_tv_refund_state = 0x7f091072;
    public static final int ysf_tv_title_bar_right_btn = 0x7f091073;
    public static final int ysf_tv_video_progress_second = 0x7f091074;
    public static final int ysf_tv_watch_video_save = 0x7f091075;
    public static final int ysf_tv_watch_video_save_cancel = 0x7f091076;
    public static final int ysf_tv_work_sheet_annex = 0x7f091077;
    public static final int ysf_tv_work_sheet_annex_empty = 0x7f091078;
    public static final int ysf_tv_work_sheet_annex_label = 0x7f091079;
    public static final int ysf_tv_work_sheet_creator = 0x7f09107a;
    public static final int ysf_tv_work_sheet_detail_custom_field = 0x7f09107b;
    public static final int ysf_tv_work_sheet_detail_custom_field_tag = 0x7f09107c;
    public static final int ysf_tv_work_sheet_detail_id = 0x7f09107d;
    public static final int ysf_tv_work_sheet_detail_id_tag = 0x7f09107e;
    public static final int ysf_tv_work_sheet_detail_record_operator = 0x7f09107f;
    public static final int ysf_tv_work_sheet_detail_record_people = 0x7f091080;
    public static final int ysf_tv_work_sheet_detail_record_time = 0x7f091081;
    public static final int ysf_tv_work_sheet_detail_type = 0x7f091082;
    public static final int ysf_tv_work_sheet_detail_type_tag = 0x7f091083;
    public static final int ysf_tv_work_sheet_field_close = 0x7f091084;
    public static final int ysf_tv_work_sheet_field_title = 0x7f091085;
    public static final int ysf_tv_work_sheet_item_multiline_count = 0x7f091086;
    public static final int ysf_tv_work_sheet_list_empty = 0x7f091087;
    public static final int ysf_tv_work_sheet_list_total = 0x7f091088;
    public static final int ysf_tv_work_sheet_state = 0x7f091089;
    public static final int ysf_tv_work_sheet_submit_success_label = 0x7f09108a;
    public static final int ysf_tv_work_sheet_time = 0x7f09108b;
    public static final int ysf_tv_work_sheet_tip = 0x7f09108c;
    public static final int ysf_tv_work_sheet_title = 0x7f09108d;
    /**
     * The underscore sorts before 'h', so ysf_v_order_list_goods_divider comes, and is numbered,
     * ahead of the ysf_vh_ fields that follow.
     */
    public static final int ysf_v_order_list_goods_divider = 0x7f09108e;
    public static final int ysf_vh_leave_msg_local_parent = 0x7f09108f;
    public static final int ysf_vh_work_sheet_submit_success_item_parent = 0x7f091090;
    public static final int ysf_video_duration = 0x7f091091;
    public static final int ysf_video_play_button = 0x7f091092;
    public static final int ysf_view_evaluator_shadow = 0x7f091093;
    public static final int ysf_view_product_order_line = 0x7f091094;
    public static final int ysf_vp_dialog_product_list = 0x7f091095;
    public static final int ysf_vp_watch_img = 0x7f091096;
    public static final int ysf_watch_pic_and_video_imageView = 0x7f091097;
    public static final int ysf_watch_picture_view_pager = 0x7f091098;
    public static final int ysf_watch_video_download_parent = 0x7f091099;
    public static final int ysf_work_sheet_close = 0x7f09109a;
    public static final int ysf_work_sheet_done = 0x7f09109b;
    /**
     * This is the highest value. 0x7f09109c minus 0x7f090f55 is 0x147, or 327 steps, which gives
     * 328 fields counting both ends. It is the only name without the ysf_ prefix, and it sorts
     * last because 'z' follows 'y'.
     */
    public static final int zero_corner_chip = 0x7f09109c;
}
