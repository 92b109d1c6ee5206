/*
 * Maps animation resource names to int IDs that callers pass to the Android resource APIs to load
 * an animation. The class holds only static final int fields, so it keeps no state and needs no
 * call order. Each value is a constant expression, so javac copies it into any class that reads
 * it, and editing a value here does not change callers already compiled against it.
 */
package com.qk.live;

/**
 * Final with only static members, so nothing here needs an instance.
 */
public final class R$anim {
    /**
     * IDs climb by one per entry from this first value: 2130771968 here, then 2130771969 for
     * abc_fade_out, and so on in name order.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int authsdk_anim_loading = 2130771980;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
    /**
     * Every ID in this class is a plain int, so passing an exit ID where an enter ID is expected,
     * or an ID from another resource class, is not caught when compiling.
     */
    public static final int common_dialog_bottom_enter = 2130771993;
    public static final int common_dialog_bottom_exit = 2130771994;
    public static final int common_dialog_top_enter = 2130771995;
    public static final int common_dialog_top_exit = 2130771996;
    public static final int common_in_from_down = 2130771997;
    public static final int common_in_from_left = 2130771998;
    public static final int common_in_from_right = 2130771999;
    public static final int common_no_anim = 2130772000;
    public static final int common_out_to_down = 2130772001;
    public static final int common_out_to_left = 2130772002;
    public static final int common_out_to_right = 2130772003;
    public static final int design_bottom_sheet_slide_in = 2130772004;
    public static final int design_bottom_sheet_slide_out = 2130772005;
    public static final int design_snackbar_in = 2130772006;
    public static final int design_snackbar_out = 2130772007;
    /**
     * The run jumps here from 2130772007 to 2130772018, so the ten values between them belong to
     * no field in this class. Code should not assume these IDs are contiguous or compute one from
     * another.
     */
    public static final int fragment_fast_out_extra_slow_in = 2130772018;
    public static final int live_anim_ask_question_close = 2130772019;
    public static final int live_animator_listen_reward_anim = 2130772020;
    public static final int live_animator_listen_reward_anim_in = 2130772021;
    public static final int live_animator_listen_reward_anim_out = 2130772022;
    public static final int live_animator_party_win_left = 2130772023;
    public static final int live_animator_party_win_right = 2130772024;
    public static final int live_animator_perform_bg = 2130772025;
    public static final int live_animator_red_packet_anim_in = 2130772026;
    public static final int live_animator_red_packet_anim_out = 2130772027;
    public static final int live_animator_red_packet_record_left_in = 2130772028;
    public static final int live_animator_red_packet_record_left_out = 2130772029;
    public static final int live_animator_red_packet_record_right_in = 2130772030;
    public static final int live_animator_red_packet_record_right_out = 2130772031;
    public static final int live_animator_room_show = 2130772032;
    public static final int mtrl_bottom_sheet_slide_in = 2130772033;
    public static final int mtrl_bottom_sheet_slide_out = 2130772034;
    public static final int mtrl_card_lowers_interpolator = 2130772035;
    /**
     * Another gap sits here: 2130772035 is followed by 2130772038, leaving 2130772036 and
     * 2130772037 with no field in this class.
     */
    public static final int rp_anim_face_bottom_in = 2130772038;
    public static final int rp_anim_face_bottom_out = 2130772039;
    public static final int rp_anim_face_left_in = 2130772040;
    public static final int rp_anim_face_left_out = 2130772041;
    public static final int rp_anim_face_right_in = 2130772042;
    public static final int rp_anim_face_right_out = 2130772043;
    public static final int rp_anim_face_top_in = 2130772044;
    public static final int rp_anim_face_top_out = 2130772045;
}
