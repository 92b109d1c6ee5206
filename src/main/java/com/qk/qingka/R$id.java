/*
 * Declares integer identifiers for Android view and layout ids in the com.qk.qingka package, as
 * one public static final int per id name. Each value uses Android's resource id layout
 * 0xPPTTEEEE: package byte 0x7f, type byte 0x09, then a 16-bit entry index. The names appear in
 * ASCII character order, and the entry index rises by exactly one per line, from 0x0000 at ALT to
 * 0x01c5 at horizontal, so all 454 values are distinct. The class has no methods and no mutable
 * state, and every field is final, so nothing can change a value at run time.
 */
package com.qk.qingka;

/**
 * The dollar sign is a legal Java identifier character, so R$id is an ordinary top-level class
 * name here. The class is final and holds only constants, so callers read its fields by class name
 * and never need an instance or a subclass.
 */
public final class R$id {
  /**
   * 0x7f090000 splits into package 0x7f, type 0x09 and entry 0x0000, so ALT is entry 0, the first
   * id. The field is a static final int set from a literal, so javac copies the number into every
   * class that reads it. A class compiled against an older value keeps that old number until it is
   * recompiled.
   */
  public static final int ALT = 0x7f090000;
  public static final int BOTTOM_END = 0x7f090001;
  public static final int BOTTOM_START = 0x7f090002;
  /**
   * Backward gets entry 3, after BOTTOM_START at entry 2, because names compare by character code
   * rather than case-insensitively. The second letters are 'O' (0x4F) and 'a' (0x61), so the
   * capital letter wins. This is why the uppercase-only names and the mixed-case names interleave
   * the way they do throughout this block.
   */
  public static final int Backward = 0x7f090003;
  public static final int BallBeat = 0x7f090004;
  public static final int BallClipRotate = 0x7f090005;
  public static final int BallClipRotateMultiple = 0x7f090006;
  public static final int BallClipRotatePulse = 0x7f090007;
  public static final int BallGridBeat = 0x7f090008;
  public static final int BallGridPulse = 0x7f090009;
  public static final int BallPulse = 0x7f09000a;
  public static final int BallPulseRise = 0x7f09000b;
  public static final int BallPulseSync = 0x7f09000c;
  public static final int BallRotate = 0x7f09000d;
  public static final int BallScale = 0x7f09000e;
  public static final int BallScaleMultiple = 0x7f09000f;
  public static final int BallScaleRipple = 0x7f090010;
  public static final int BallScaleRippleMultiple = 0x7f090011;
  public static final int BallSpinFadeLoader = 0x7f090012;
  public static final int BallTrianglePath = 0x7f090013;
  public static final int BallZigZag = 0x7f090014;
  public static final int BallZigZagDeflect = 0x7f090015;
  /**
   * CTRL is entry 0x16 (22), right after BallZigZagDeflect at 0x15, since 'C' follows 'B'. Clear
   * then takes 0x17, after CTRL rather than before it, because its second letter 'l' (0x6C) is
   * greater than 'T' (0x54).
   */
  public static final int CTRL = 0x7f090016;
  public static final int Clear = 0x7f090017;
  public static final int CubeTransition = 0x7f090018;
  public static final int FUNCTION = 0x7f090019;
  public static final int Forward = 0x7f09001a;
  public static final int LineScale = 0x7f09001b;
  public static final int LineScaleParty = 0x7f09001c;
  public static final int LineScalePulseOut = 0x7f09001d;
  public static final int LineScalePulseOutRapid = 0x7f09001e;
  public static final int LineSpinFadeLoader = 0x7f09001f;
  public static final int META = 0x7f090020;
  public static final int NO_DEBUG = 0x7f090021;
  public static final int Pacman = 0x7f090022;
  public static final int SHIFT = 0x7f090023;
  public static final int SHOW_ALL = 0x7f090024;
  public static final int SHOW_PATH = 0x7f090025;
  public static final int SHOW_PROGRESS = 0x7f090026;
  public static final int SYM = 0x7f090027;
  public static final int SemiCircleSpin = 0x7f090028;
  public static final int SquareSpin = 0x7f090029;
  public static final int TOP_END = 0x7f09002a;
  public static final int TOP_START = 0x7f09002b;
  public static final int TriangleSkewSpin = 0x7f09002c;
  /**
   * This is the first lowercase name. The 45 names above it start with capitals, whose codes run
   * from 0x41 to 0x5A, and they fill entries 0x00 to 0x2c. Every lowercase first letter has a code
   * from 0x61 upward, so abfl_detect_layout takes the next entry, 0x2d (45). Every later name
   * starts lowercase.
   */
  public static final int abfl_detect_layout = 0x7f09002d;
  public static final int abfl_dialog_content_text = 0x7f09002e;
  public static final int abfl_dialog_negative_btn = 0x7f09002f;
  public static final int abfl_dialog_positive_btn = 0x7f090030;
  public static final int abfl_waiting_tip = 0x7f090031;
  public static final int abfl_widget_camera = 0x7f090032;
  public static final int abfl_widget_camera_surface = 0x7f090033;
  public static final int abfl_widget_da_actionGuidance_anim_image = 0x7f090034;
  public static final int abfl_widget_da_actionGuidance_image = 0x7f090035;
  public static final int abfl_widget_da_mainPrompt = 0x7f090036;
  public static final int abfl_widget_da_maskview = 0x7f090037;
  public static final int abfl_widget_da_maskview_blurview = 0x7f090038;
  public static final int abfl_widget_dar_btn = 0x7f090039;
  public static final int abfl_widget_dar_content = 0x7f09003a;
  public static final int abfl_widget_dar_icon = 0x7f09003b;
  public static final int abfl_widget_dar_other_btn = 0x7f09003c;
  public static final int abfl_widget_dar_title = 0x7f09003d;
  public static final int abfl_widget_detectaction = 0x7f09003e;
  public static final int abfl_widget_detectactionresult = 0x7f09003f;
  public static final int abfl_widget_guide = 0x7f090040;
  public static final int abfl_widget_guide_btn = 0x7f090041;
  public static final int abfl_widget_guide_copyright = 0x7f090042;
  public static final int abfl_widget_guide_icon = 0x7f090043;
  public static final int abfl_widget_guide_subtext_center = 0x7f090044;
  public static final int abfl_widget_guide_subtext_left = 0x7f090045;
  public static final int abfl_widget_guide_subtext_parent = 0x7f090046;
  public static final int abfl_widget_guide_subtext_right = 0x7f090047;
  public static final int abfl_widget_guide_text = 0x7f090048;
  public static final int abfl_widget_tb_close = 0x7f090049;
  public static final int abfl_widget_tb_close_parent = 0x7f09004a;
  public static final int abfl_widget_titlebar = 0x7f09004b;
  public static final int accelerate = 0x7f09004c;
  public static final int accessibility_action_clickable_span = 0x7f09004d;
  /**
   * The suffixes _0 through _31 sort as text, not as numbers. So _10 (0x50) follows _1 (0x4f)
   * directly, and _2 only comes after _19. An id for action n therefore cannot be computed as this
   * value plus n. For example, 0x7f09004e plus 2 gives 0x7f090050, which is _10, not _2.
   */
  public static final int accessibility_custom_action_0 = 0x7f09004e;
  public static final int accessibility_custom_action_1 = 0x7f09004f;
  public static final int accessibility_custom_action_10 = 0x7f090050;
  public static final int accessibility_custom_action_11 = 0x7f090051;
  public static final int accessibility_custom_action_12 = 0x7f090052;
  public static final int accessibility_custom_action_13 = 0x7f090053;
  public static final int accessibility_custom_action_14 = 0x7f090054;
  public static final int accessibility_custom_action_15 = 0x7f090055;
  public static final int accessibility_custom_action_16 = 0x7f090056;
  public static final int accessibility_custom_action_17 = 0x7f090057;
  public static final int accessibility_custom_action_18 = 0x7f090058;
  public static final int accessibility_custom_action_19 = 0x7f090059;
  /**
   * _2 is entry 0x5a (90), twelve places after _0 at 0x4e (78). The twelve names _0, _1 and _10
   * through _19 sit in between. The same pattern places _3 after _30 and _31 at 0x65, and _4 at
   * 0x68.
   */
  public static final int accessibility_custom_action_2 = 0x7f09005a;
  public static final int accessibility_custom_action_20 = 0x7f09005b;
  public static final int accessibility_custom_action_21 = 0x7f09005c;
  public static final int accessibility_custom_action_22 = 0x7f09005d;
  public static final int accessibility_custom_action_23 = 0x7f09005e;
  public static final int accessibility_custom_action_24 = 0x7f09005f;
  public static final int accessibility_custom_action_25 = 0x7f090060;
  public static final int accessibility_custom_action_26 = 0x7f090061;
  public static final int accessibility_custom_action_27 = 0x7f090062;
  public static final int accessibility_custom_action_28 = 0x7f090063;
  public static final int accessibility_custom_action_29 = 0x7f090064;
  public static final int accessibility_custom_action_3 = 0x7f090065;
  public static final int accessibility_custom_action_30 = 0x7f090066;
  public static final int accessibility_custom_action_31 = 0x7f090067;
  public static final int accessibility_custom_action_4 = 0x7f090068;
  public static final int accessibility_custom_action_5 = 0x7f090069;
  public static final int accessibility_custom_action_6 = 0x7f09006a;
  public static final int accessibility_custom_action_7 = 0x7f09006b;
  public static final int accessibility_custom_action_8 = 0x7f09006c;
  public static final int accessibility_custom_action_9 = 0x7f09006d;
  /**
   * Each value is a compile-time constant, so it can be a case label in a switch over a view id.
   * Two equal values in one switch would be a compile error, and no value here repeats. That holds
   * only while the entry index stays one-per-line.
   */
  public static final int action = 0x7f09006e;
  /**
   * A name that is a prefix of another sorts first, so action (0x6e) comes before action0 (0x6f).
   * action0 in turn comes before action_bar (0x70) because '0' is 0x30, below '_' at 0x5F.
   */
  public static final int action0 = 0x7f09006f;
  public static final int action_bar = 0x7f090070;
  public static final int action_bar_activity_content = 0x7f090071;
  public static final int action_bar_container = 0x7f090072;
  public static final int action_bar_right_clickable_text = 0x7f090073;
  public static final int action_bar_root = 0x7f090074;
  public static final int action_bar_spinner = 0x7f090075;
  public static final int action_bar_subtitle = 0x7f090076;
  public static final int action_bar_title = 0x7f090077;
  public static final int action_container = 0x7f090078;
  public static final int action_context_bar = 0x7f090079;
  public static final int action_divider = 0x7f09007a;
  public static final int action_image = 0x7f09007b;
  public static final int action_list_trigger_button = 0x7f09007c;
  public static final int action_menu_divider = 0x7f09007d;
  public static final int action_menu_presenter = 0x7f09007e;
  public static final int action_mode_bar = 0x7f09007f;
  public static final int action_mode_bar_stub = 0x7f090080;
  public static final int action_mode_close_button = 0x7f090081;
  public static final int action_text = 0x7f090082;
  /**
   * actions (0x83) follows action_text (0x82) because '_' (0x5F) is below 's' (0x73). The names
   * then run actions, actionsLayout (0x84), actions_page_indicator (0x85). 'L' (0x4C) sorts below
   * '_', so the underscore name comes last even though it reads like a sibling of action_text.
   */
  public static final int actions = 0x7f090083;
  public static final int actionsLayout = 0x7f090084;
  public static final int actions_page_indicator = 0x7f090085;
  public static final int activity_chooser_view_content = 0x7f090086;
  public static final int add = 0x7f090087;
  public static final int alertTitle = 0x7f090088;
  public static final int aligned = 0x7f090089;
  public static final int all = 0x7f09008a;
  public static final int allsize_textview = 0x7f09008b;
  public static final int always = 0x7f09008c;
  public static final int animateToEnd = 0x7f09008d;
  public static final int animateToStart = 0x7f09008e;
  public static final int appbar = 0x7f09008f;
  public static final int appsize_textview = 0x7f090090;
  public static final int arc = 0x7f090091;
  public static final int asConfigured = 0x7f090092;
  public static final int async = 0x7f090093;
  public static final int audioRecord = 0x7f090094;
  public static final int audio_tool_menu = 0x7f090095;
  public static final int audio_tool_menu_sub = 0x7f090096;
  public static final int authsdk_back_btn = 0x7f090097;
  public static final int authsdk_checkbox_view = 0x7f090098;
  public static final int authsdk_iv_loading = 0x7f090099;
  public static final int authsdk_lly_loading = 0x7f09009a;
  public static final int authsdk_login_view = 0x7f09009b;
  public static final int authsdk_logorl_view = 0x7f09009c;
  public static final int authsdk_nologobg_view = 0x7f09009d;
  public static final int authsdk_number_view = 0x7f09009e;
  public static final int authsdk_progressBar = 0x7f09009f;
  public static final int authsdk_protocol_view = 0x7f0900a0;
  public static final int authsdk_switch_view = 0x7f0900a1;
  public static final int authsdk_title_rl = 0x7f0900a2;
  public static final int authsdk_title_tv = 0x7f0900a3;
  public static final int authsdk_title_view = 0x7f0900a4;
  public static final int authsdk_webview = 0x7f0900a5;
  /**
   * auto (0xa6) follows the whole authsdk_ group because the names first differ at their fourth
   * letter, and 'h' sorts before 'o'. autoComplete, autoCompleteToEnd and autoCompleteToStart then
   * follow in prefix order, one entry apart each.
   */
  public static final int auto = 0x7f0900a6;
  public static final int autoComplete = 0x7f0900a7;
  public static final int autoCompleteToEnd = 0x7f0900a8;
  public static final int autoCompleteToStart = 0x7f0900a9;
  public static final int automatic = 0x7f0900aa;
  public static final int bar = 0x7f0900ab;
  public static final int bar_side = 0x7f0900ac;
  public static final int barrier = 0x7f0900ad;
  public static final int barrier_hour_rank_top = 0x7f0900ae;
  public static final int baseline = 0x7f0900af;
  public static final int beginOnFirstDraw = 0x7f0900b0;
  public static final int beginning = 0x7f0900b1;
  public static final int bg_bill_share = 0x7f0900b2;
  public static final int blocking = 0x7f0900b3;
  public static final int bottom = 0x7f0900b4;
  public static final int bottom_divider_line = 0x7f0900b5;
  public static final int bottom_layout = 0x7f0900b6;
  public static final int bounce = 0x7f0900b7;
  public static final int browser_fragment_layout = 0x7f0900b8;
  public static final int bt = 0x7f0900b9;
  /**
   * Digits sort below letters, so btn_1 (0xba) and btn_2 (0xbb) come ahead of btn_delete (0xbc)
   * and every other btn_ name. The entry index alone says nothing about which button is which.
   */
  public static final int btn_1 = 0x7f0900ba;
  public static final int btn_2 = 0x7f0900bb;
  public static final int btn_delete = 0x7f0900bc;
  public static final int btn_edit = 0x7f0900bd;
  public static final int btn_geetest = 0x7f0900be;
  public static final int btn_load_fail_reload = 0x7f0900bf;
  public static final int btn_next = 0x7f0900c0;
  public static final int btn_ok = 0x7f0900c1;
  public static final int btn_open_live = 0x7f0900c2;
  public static final int btn_pay = 0x7f0900c3;
  public static final int btn_publish = 0x7f0900c4;
  public static final int btn_recommend = 0x7f0900c5;
  public static final int btn_record = 0x7f0900c6;
  public static final int btn_record_same = 0x7f0900c7;
  public static final int btn_share = 0x7f0900c8;
  public static final int btn_submit = 0x7f0900c9;
  public static final int btn_success = 0x7f0900ca;
  public static final int btn_top_right = 0x7f0900cb;
  public static final int buttonAudioMessage = 0x7f0900cc;
  public static final int buttonPanel = 0x7f0900cd;
  public static final int buttonSend = 0x7f0900ce;
  public static final int buttonTextMessage = 0x7f0900cf;
  public static final int cache_measures = 0x7f0900d0;
  public static final int cancel_action = 0x7f0900d1;
  public static final int cancel_bg = 0x7f0900d2;
  public static final int cancel_button = 0x7f0900d3;
  public static final int cancel_imageview = 0x7f0900d4;
  public static final int cancel_text = 0x7f0900d5;
  public static final int card_box = 0x7f0900d6;
  public static final int cb_agree = 0x7f0900d7;
  public static final int cb_auth = 0x7f0900d8;
  public static final int cb_auto = 0x7f0900d9;
  public static final int cb_back = 0x7f0900da;
  public static final int cb_clear = 0x7f0900db;
  public static final int cb_fullscreen = 0x7f0900dc;
  public static final int cb_location = 0x7f0900dd;
  public static final int cb_qq = 0x7f0900de;
  public static final int cb_qzone = 0x7f0900df;
  public static final int cb_search = 0x7f0900e0;
  public static final int cb_sina = 0x7f0900e1;
  public static final int cb_wechat = 0x7f0900e2;
  /**
   * cb_wechat_circle (0xe3) directly follows cb_wechat (0xe2) because the shorter name is its
   * prefix. Looking an id up by a name built from parts, such as a base name plus a suffix, must
   * produce the exact full name to match this entry.
   */
  public static final int cb_wechat_circle = 0x7f0900e3;
  /**
   * center, centerCrop, centerInside, center_horizontal and center_vertical take consecutive
   * entries from 0xe4 to 0xe8. The capitals 'C' and 'I' sort below '_', so the camel-case names
   * come before the underscore names.
   */
  public static final int center = 0x7f0900e4;
  public static final int centerCrop = 0x7f0900e5;
  public static final int centerInside = 0x7f0900e6;
  public static final int center_horizontal = 0x7f0900e7;
  public static final int center_vertical = 0x7f0900e8;
  public static final int chain = 0x7f0900e9;
  public static final int chains = 0x7f0900ea;
  public static final int checkbox = 0x7f0900eb;
  public static final int checked = 0x7f0900ec;
  public static final int chip = 0x7f0900ed;
  public static final int chip1 = 0x7f0900ee;
  public static final int chip2 = 0x7f0900ef;
  public static final int chip3 = 0x7f0900f0;
  public static final int chip_group = 0x7f0900f1;
  public static final int chronometer = 0x7f0900f2;
  public static final int circle = 0x7f0900f3;
  public static final int circle_center = 0x7f0900f4;
  public static final int cl_parent = 0x7f0900f5;
  public static final int clear_text = 0x7f0900f6;
  public static final int clip_horizontal = 0x7f0900f7;
  public static final int clip_vertical = 0x7f0900f8;
  public static final int clockwise = 0x7f0900f9;
  public static final int collapseActionView = 0x7f0900fa;
  public static final int confirm_button = 0x7f0900fb;
  public static final int container = 0x7f0900fc;
  public static final int content = 0x7f0900fd;
  public static final int contentPanel = 0x7f0900fe;
  public static final int content_layout = 0x7f0900ff;
  public static final int content_textview = 0x7f090100;
  public static final int contiguous = 0x7f090101;
  public static final int control_download_btn = 0x7f090102;
  public static final int coor_layout = 0x7f090103;
  public static final int coordinator = 0x7f090104;
  public static final int cos = 0x7f090105;
  public static final int counterclockwise = 0x7f090106;
  public static final int cpb_mini_radio = 0x7f090107;
  public static final int crop_view = 0x7f090108;
  public static final int custom = 0x7f090109;
  public static final int customPanel = 0x7f09010a;
  public static final int cut = 0x7f09010b;
  public static final int date_picker_actions = 0x7f09010c;
  public static final int dcv_message_list_fragment_robot_evaluator = 0x7f09010d;
  public static final int decelerate = 0x7f09010e;
  public static final int decelerateAndComplete = 0x7f09010f;
  public static final int decor_content_parent = 0x7f090110;
  public static final int default_activity_button = 0x7f090111;
  public static final int deltaRelative = 0x7f090112;
  public static final int dependency_ordering = 0x7f090113;
  public static final int design_bottom_sheet = 0x7f090114;
  public static final int design_menu_item_action_area = 0x7f090115;
  public static final int design_menu_item_action_area_stub = 0x7f090116;
  public static final int design_menu_item_text = 0x7f090117;
  public static final int design_navigation_view = 0x7f090118;
  public static final int detile_parent = 0x7f090119;
  public static final int dialog_button = 0x7f09011a;
  public static final int dimensions = 0x7f09011b;
  public static final int direct = 0x7f09011c;
  public static final int disableHome = 0x7f09011d;
  public static final int disablePostScroll = 0x7f09011e;
  public static final int disableScroll = 0x7f09011f;
  public static final int discard = 0x7f090120;
  public static final int disjoint = 0x7f090121;
  public static final int divider = 0x7f090122;
  public static final int dots = 0x7f090123;
  public static final int downloadProgressBackground = 0x7f090124;
  public static final int downloadProgressForeground = 0x7f090125;
  public static final int downloadProgressText = 0x7f090126;
  public static final int download_info_progress = 0x7f090127;
  /**
   * The six drag names take entries 0x128 through 0x12d in alphabetical order of their direction
   * word: Down, End, Left, Right, Start, Up. Their numbers encode no geometric relation, so code
   * must compare against the named constant rather than do arithmetic on these values.
   */
  public static final int dragDown = 0x7f090128;
  public static final int dragEnd = 0x7f090129;
  public static final int dragLeft = 0x7f09012a;
  public static final int dragRight = 0x7f09012b;
  public static final int dragStart = 0x7f09012c;
  public static final int dragUp = 0x7f09012d;
  public static final int drawer_layout = 0x7f09012e;
  public static final int dropdown_menu = 0x7f09012f;
  public static final int easeIn = 0x7f090130;
  public static final int easeInOut = 0x7f090131;
  public static final int easeOut = 0x7f090132;
  public static final int editTextMessage = 0x7f090133;
  public static final int edit_layout = 0x7f090134;
  public static final int edit_query = 0x7f090135;
  public static final int elastic = 0x7f090136;
  public static final int els_active = 0x7f090137;
  public static final int emoj_tab_view = 0x7f090138;
  public static final int emoj_tab_view_container = 0x7f090139;
  public static final int emojiLayout = 0x7f09013a;
  public static final int emoji_button = 0x7f09013b;
  public static final int emoticon_picker_view = 0x7f09013c;
  public static final int emotion_icon_pager = 0x7f09013d;
  public static final int empty_view = 0x7f09013e;
  public static final int enable_service_text = 0x7f09013f;
  /**
   * end (0x140) is followed by endToStart (0x141) and then end_marker (0x142), because 'T' (0x54)
   * sorts below '_' (0x5F). end_marker_time and end_padder continue the run at 0x143 and 0x144.
   */
  public static final int end = 0x7f090140;
  public static final int endToStart = 0x7f090141;
  public static final int end_marker = 0x7f090142;
  public static final int end_marker_time = 0x7f090143;
  public static final int end_padder = 0x7f090144;
  public static final int enterAlways = 0x7f090145;
  public static final int enterAlwaysCollapsed = 0x7f090146;
  public static final int epv_center = 0x7f090147;
  public static final int epv_left = 0x7f090148;
  public static final int epv_right = 0x7f090149;
  public static final int erv_audio = 0x7f09014a;
  public static final int et_account = 0x7f09014b;
  public static final int et_bulletin = 0x7f09014c;
  public static final int et_chat = 0x7f09014d;
  public static final int et_code = 0x7f09014e;
  public static final int et_comment = 0x7f09014f;
  public static final int et_content = 0x7f090150;
  public static final int et_count = 0x7f090151;
  public static final int et_fans_name = 0x7f090152;
  public static final int et_filter = 0x7f090153;
  public static final int et_gold = 0x7f090154;
  public static final int et_id = 0x7f090155;
  public static final int et_id_number = 0x7f090156;
  public static final int et_index = 0x7f090157;
  public static final int et_intro = 0x7f090158;
  public static final int et_keyword = 0x7f090159;
  public static final int et_live_change_name = 0x7f09015a;
  public static final int et_mailbox = 0x7f09015b;
  public static final int et_msg = 0x7f09015c;
  public static final int et_name = 0x7f09015d;
  public static final int et_note = 0x7f09015e;
  public static final int et_number = 0x7f09015f;
  public static final int et_phone = 0x7f090160;
  public static final int et_pwd = 0x7f090161;
  public static final int et_pwd_new = 0x7f090162;
  public static final int et_pwd_old = 0x7f090163;
  public static final int et_radio_special_des = 0x7f090164;
  public static final int et_radio_special_name = 0x7f090165;
  public static final int et_real_name = 0x7f090166;
  public static final int et_reason = 0x7f090167;
  public static final int et_report_reason = 0x7f090168;
  public static final int et_search = 0x7f090169;
  public static final int et_title = 0x7f09016a;
  public static final int et_type = 0x7f09016b;
  public static final int et_uid = 0x7f09016c;
  public static final int et_web = 0x7f09016d;
  public static final int exitUntilCollapsed = 0x7f09016e;
  public static final int expand_activities_button = 0x7f09016f;
  public static final int expanded_menu = 0x7f090170;
  public static final int fade = 0x7f090171;
  public static final int fill = 0x7f090172;
  public static final int fill_horizontal = 0x7f090173;
  public static final int fill_vertical = 0x7f090174;
  public static final int filled = 0x7f090175;
  public static final int fitBottomStart = 0x7f090176;
  public static final int fitCenter = 0x7f090177;
  public static final int fitEnd = 0x7f090178;
  public static final int fitStart = 0x7f090179;
  public static final int fitToContents = 0x7f09017a;
  public static final int fitXY = 0x7f09017b;
  public static final int fixed = 0x7f09017c;
  public static final int fl_base_control = 0x7f09017d;
  public static final int fl_bottom = 0x7f09017e;
  public static final int fl_container = 0x7f09017f;
  public static final int fl_cover = 0x7f090180;
  public static final int fl_delete = 0x7f090181;
  public static final int fl_edit = 0x7f090182;
  public static final int fl_follow = 0x7f090183;
  public static final int fl_gold = 0x7f090184;
  public static final int fl_head = 0x7f090185;
  public static final int fl_item = 0x7f090186;
  public static final int fl_menu = 0x7f090187;
  public static final int fl_mix = 0x7f090188;
  public static final int fl_parent = 0x7f090189;
  public static final int fl_photo_capture_parent = 0x7f09018a;
  public static final int fl_pre_delete = 0x7f09018b;
  public static final int fl_select = 0x7f09018c;
  public static final int fl_share = 0x7f09018d;
  public static final int fl_sort = 0x7f09018e;
  public static final int fl_special = 0x7f09018f;
  public static final int fl_time = 0x7f090190;
  public static final int fl_title = 0x7f090191;
  public static final int flip = 0x7f090192;
  public static final int floating = 0x7f090193;
  public static final int focusCrop = 0x7f090194;
  public static final int forever = 0x7f090195;
  public static final int fragment_container_view_tag = 0x7f090196;
  /**
   * frameLayout (0x197) and framelayout (0x198) differ only in the case of one letter, yet they
   * are separate entries with different values. Name matching is case-sensitive, so using one
   * spelling in place of the other refers to a different id.
   */
  public static final int frameLayout = 0x7f090197;
  public static final int framelayout = 0x7f090198;
  public static final int geetest_view = 0x7f090199;
  public static final int ghost_view = 0x7f09019a;
  public static final int ghost_view_holder = 0x7f09019b;
  public static final int gone = 0x7f09019c;
  public static final int graph = 0x7f09019d;
  public static final int graph_wrap = 0x7f09019e;
  public static final int group = 0x7f09019f;
  public static final int group_divider = 0x7f0901a0;
  public static final int group_encourage = 0x7f0901a1;
  public static final int group_guide = 0x7f0901a2;
  public static final int grouping = 0x7f0901a3;
  public static final int groups = 0x7f0901a4;
  /**
   * The gt3_ names occupy the unbroken run 0x1a5 to 0x1b3 only because of the ordering. The run
   * has no gaps, so keeping the names in order while adding a new one means moving every later
   * value up by one. Any number stored or compiled in elsewhere would then point at a different
   * name.
   */
  public static final int gt3_ot_iv = 0x7f0901a5;
  public static final int gt3_ot_llll = 0x7f0901a6;
  public static final int gt3_ot_tv1 = 0x7f0901a7;
  public static final int gt3_ot_tvvv = 0x7f0901a8;
  public static final int gt3_ot_view3 = 0x7f0901a9;
  public static final int gt3_success_iv = 0x7f0901aa;
  public static final int gt3_success_lll = 0x7f0901ab;
  public static final int gt3_success_tv1 = 0x7f0901ac;
  public static final int gt3_success_tvvv = 0x7f0901ad;
  public static final int gt3_success_view2 = 0x7f0901ae;
  public static final int gt3_wait_iv = 0x7f0901af;
  public static final int gt3_wait_ll = 0x7f0901b0;
  public static final int gt3_wait_tv2 = 0x7f0901b1;
  public static final int gt3_wait_tvvv = 0x7f0901b2;
  public static final int gt3_wait_view1 = 0x7f0901b3;
  public static final int guide = 0x7f0901b4;
  public static final int guideline = 0x7f0901b5;
  public static final int gv_achv_list = 0x7f0901b6;
  public static final int gv_action = 0x7f0901b7;
  public static final int gv_album = 0x7f0901b8;
  public static final int gv_image = 0x7f0901b9;
  public static final int gv_img_list = 0x7f0901ba;
  public static final int gv_live_bottom_more = 0x7f0901bb;
  public static final int hardware = 0x7f0901bc;
  public static final int header_title = 0x7f0901bd;
  public static final int hideable = 0x7f0901be;
  public static final int hms_message_text = 0x7f0901bf;
  public static final int hms_progress_bar = 0x7f0901c0;
  public static final int hms_progress_text = 0x7f0901c1;
  public static final int home = 0x7f0901c2;
  public static final int homeAsUp = 0x7f0901c3;
  public static final int honorRequest = 0x7f0901c4;
  /**
   * horizontal is the last entry, 0x7f0901c5. Its entry index 0x1c5 is 453, which confirms 454 ids
   * counting from 0. The 16-bit entry field allows up to 0xffff, so there is ample room within
   * type 0x09 before any value would spill into the type byte.
   */
  public static final int horizontal = 0x7f0901c5;
}
