/*
 * Holds integer identifiers for animation resources as static final int constants, which callers
 * pass to Android resource and animation APIs instead of naming resource files. The class has no
 * methods and no mutable state. Each value is a compile-time constant, so Java inlines it into any
 * code that reads it. Changing a value here therefore leaves code that was already compiled still
 * holding the old number.
 */
package com.qk.lib.common;

public final class R$anim {
  /**
   * Values follow the Android resource ID layout 0xPPTTEEEE. For example, 0x7f010000 splits into
   * package byte 0x7f, type byte 0x01 and entry index 0x0000. Every field in this class shares
   * type byte 0x01, and each has its own entry index.
   */
  public static final int abc_fade_in = 0x7f010000;
  public static final int abc_fade_out = 0x7f010001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static final int abc_popup_enter = 0x7f010003;
  public static final int abc_popup_exit = 0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static final int abc_slide_in_bottom = 0x7f010006;
  public static final int abc_slide_in_top = 0x7f010007;
  public static final int abc_slide_out_bottom = 0x7f010008;
  public static final int abc_slide_out_top = 0x7f010009;
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  public static final int authsdk_anim_loading = 0x7f01000c;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000d;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000e;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000f;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010010;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010011;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010012;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010013;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010014;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010015;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010016;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010017;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010018;
  public static final int common_dialog_bottom_enter = 0x7f010019;
  public static final int common_dialog_bottom_exit = 0x7f01001a;
  public static final int common_dialog_top_enter = 0x7f01001b;
  public static final int common_dialog_top_exit = 0x7f01001c;
  public static final int common_in_from_down = 0x7f01001d;
  public static final int common_in_from_left = 0x7f01001e;
  public static final int common_in_from_right = 0x7f01001f;
  public static final int common_no_anim = 0x7f010020;
  public static final int common_out_to_down = 0x7f010021;
  public static final int common_out_to_left = 0x7f010022;
  public static final int common_out_to_right = 0x7f010023;
  public static final int design_bottom_sheet_slide_in = 0x7f010024;
  public static final int design_bottom_sheet_slide_out = 0x7f010025;
  public static final int design_snackbar_in = 0x7f010026;
  public static final int design_snackbar_out = 0x7f010027;
  /**
   * Entry indices jump here from 0x27 to 0x32, and again further down from 0x43 to 0x46. IDs in
   * this class are not contiguous, so no code should derive one ID by adding an offset to another.
   */
  public static final int fragment_fast_out_extra_slow_in = 0x7f010032;
  public static final int mtrl_bottom_sheet_slide_in = 0x7f010041;
  public static final int mtrl_bottom_sheet_slide_out = 0x7f010042;
  public static final int mtrl_card_lowers_interpolator = 0x7f010043;
  /**
   * The eight rp_anim_face values run contiguously from 0x46 to 0x4d, as in/out pairs for bottom,
   * left, right and top.
   */
  public static final int rp_anim_face_bottom_in = 0x7f010046;
  public static final int rp_anim_face_bottom_out = 0x7f010047;
  public static final int rp_anim_face_left_in = 0x7f010048;
  public static final int rp_anim_face_left_out = 0x7f010049;
  public static final int rp_anim_face_right_in = 0x7f01004a;
  public static final int rp_anim_face_right_out = 0x7f01004b;
  public static final int rp_anim_face_top_in = 0x7f01004c;
  public static final int rp_anim_face_top_out = 0x7f01004d;
}
