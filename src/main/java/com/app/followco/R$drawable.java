/*
 * Declares a fixed table of int constants and nothing else, with no methods, no mutable state and
 * no order of calls to respect. Each field is a static final int set from a literal, so it is a
 * compile-time constant that Java copies into every class that reads it. Because of that copying,
 * changing a value here only takes effect in callers once they are compiled again. The values run
 * from 0x7f080017 to 0x7f0801c8, each one greater than the one before, so the 434 fields all hold
 * distinct values.
 */
package com.app.followco;

/**
 * Declared final so it cannot be subclassed, and it has only static fields, so an instance would
 * hold no data; callers read the fields through the class name. The dollar sign is legal in a Java
 * identifier.
 */
public final class R$drawable {
    /**
     * First and smallest value in the table. Every later field adds one to the previous value, so
     * a field's position can be worked out from its value: the field holding 0x7f080018 is the
     * second, and the one holding 0x7f080017 + n is number n + 1.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080017;
    public static final int abc_action_bar_item_background_material = 0x7f080018;
    /**
     * All values begin with 0x7f, so each is below 0x80000000 and stays positive as a signed int;
     * ordinary comparisons and sorting by value therefore match the order of declaration.
     */
    public static final int abc_btn_borderless_material = 0x7f080019;
    public static final int abc_btn_check_material = 0x7f08001a;
    public static final int abc_btn_check_material_anim = 0x7f08001b;
    /**
     * The names ending in _000 and _015 come in pairs with consecutive values: 0x7f08001c here and
     * 0x7f08001d on the next line. The same pattern repeats for the radio and switch pairs below.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08001c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08001d;
    public static final int abc_btn_colored_material = 0x7f08001e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08001f;
    public static final int abc_btn_radio_material = 0x7f080020;
    public static final int abc_btn_radio_material_anim = 0x7f080021;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080022;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080023;
    /**
     * The numeric suffixes in names such as _00001 and _00012 are only part of the identifier and
     * bear no relation to the field's value.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080024;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080025;
    public static final int abc_cab_background_internal_bg = 0x7f080026;
    public static final int abc_cab_background_top_material = 0x7f080027;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080028;
    public static final int abc_control_background_material = 0x7f080029;
    public static final int abc_dialog_material_background = 0x7f08002a;
    public static final int abc_edit_text_material = 0x7f08002b;
    public static final int abc_ic_ab_back_material = 0x7f08002c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08002d;
    public static final int abc_ic_clear_material = 0x7f08002e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002f;
    public static final int abc_ic_go_search_api_material = 0x7f080030;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080031;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080032;
    public static final int abc_ic_menu_overflow_material = 0x7f080033;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080034;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080035;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080036;
    public static final int abc_ic_search_api_material = 0x7f080037;
    public static final int abc_ic_star_black_16dp = 0x7f080038;
    public static final int abc_ic_star_black_36dp = 0x7f080039;
    public static final int abc_ic_star_black_48dp = 0x7f08003a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08003b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08003c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08003d;
    public static final int abc_ic_voice_search_api_material = 0x7f08003e;
    /**
     * The names with the _dark and _light suffixes sit next to each other and hold neighbouring
     * values; code that picks one of them by a flag must name both fields, since nothing here
     * links them.
     */
    public static final int abc_item_background_holo_dark = 0x7f08003f;
    public static final int abc_item_background_holo_light = 0x7f080040;
    public static final int abc_list_divider_material = 0x7f080041;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080042;
    public static final int abc_list_focused_holo = 0x7f080043;
    public static final int abc_list_longpressed_holo = 0x7f080044;
    public static final int abc_list_pressed_holo_dark = 0x7f080045;
    public static final int abc_list_pressed_holo_light = 0x7f080046;
    /**
     * Long names like this one are ordinary identifiers; each is still a single constant with the
     * value one above the field before it.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080047;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080048;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080049;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08004a;
    public static final int abc_list_selector_holo_dark = 0x7f08004b;
    public static final int abc_list_selector_holo_light = 0x7f08004c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08004d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08004e;
    public static final int abc_ratingbar_indicator_material = 0x7f08004f;
    public static final int abc_ratingbar_material = 0x7f080050;
    public static final int abc_ratingbar_small_material = 0x7f080051;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080052;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080053;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080054;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080055;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080056;
    public static final int abc_seekbar_thumb_material = 0x7f080057;
    public static final int abc_seekbar_tick_mark_material = 0x7f080058;
    public static final int abc_seekbar_track_material = 0x7f080059;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08005a;
    public static final int abc_spinner_textfield_background_material = 0x7f08005b;
    public static final int abc_switch_thumb_material = 0x7f08005c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08005d;
    public static final int abc_tab_indicator_material = 0x7f08005e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08005f;
    public static final int abc_text_cursor_material = 0x7f080060;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080061;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080062;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080063;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080064;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080065;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080066;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080067;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080068;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080069;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08006a;
    public static final int abc_textfield_search_material = 0x7f08006b;
    /**
     * Last of the 86 fields whose names start with abc_. They span 0x7f080017 to 0x7f08006c, and
     * 0x6c - 0x17 + 1 = 108 - 23 + 1 = 86, which matches the 86 declarations from the top of the
     * class to here.
     */
    public static final int abc_vector_test = 0x7f08006c;
    /**
     * Start of the 13 ad_ fields, which run from 0x7f08006d to 0x7f080079. The list follows name
     * order only loosely: ad_button_prinerel comes before ad_button_full here, and
     * ad_close_prinerel comes before ad_close_black. Code that needs name order must sort the
     * names itself rather than rely on declaration or value order.
     */
    public static final int ad_button = 0x7f08006d;
    public static final int ad_button_prinerel = 0x7f08006e;
    public static final int ad_button_full = 0x7f08006f;
    public static final int ad_circle = 0x7f080070;
    public static final int ad_close = 0x7f080071;
    public static final int ad_close_prinerel = 0x7f080072;
    public static final int ad_close_black = 0x7f080073;
    public static final int ad_close_timer = 0x7f080074;
    public static final int ad_flurry_starburst = 0x7f080075;
    public static final int ad_image_back = 0x7f080076;
    public static final int ad_mopub_daa = 0x7f080077;
    public static final int ad_test_suite_back = 0x7f080078;
    public static final int ad_waterfall_circle = 0x7f080079;
    /**
     * These three applovin_ fields hold 0x7f08007a, 0x7f08007b and 0x7f08007c, filling the gap
     * between the last ad_ value and the two avd_ fields that follow.
     */
    public static final int applovin_ic_check_mark = 0x7f08007a;
    public static final int applovin_ic_disclosure_arrow = 0x7f08007b;
    public static final int applovin_ic_x_mark = 0x7f08007c;
    public static final int avd_hide_password = 0x7f08007d;
    public static final int avd_show_password = 0x7f08007e;
    /**
     * Start of the background_ group of 37 fields, from 0x7f08007f to 0x7f0800a3: 0xa3 - 0x7f + 1
     * = 163 - 127 + 1 = 37.
     */
    public static final int background_button_follow = 0x7f08007f;
    public static final int background_button_follow_red = 0x7f080080;
    public static final int background_button_log_in_with_instagram = 0x7f080081;
    public static final int background_button_purchase = 0x7f080082;
    public static final int background_button_purchase_new = 0x7f080083;
    public static final int background_button_purchase_purple = 0x7f080084;
    public static final int background_button_sub_purchase = 0x7f080085;
    public static final int background_button_super_follow = 0x7f080086;
    public static final int background_button_try_free_now = 0x7f080087;
    public static final int background_button_try_now = 0x7f080088;
    /**
     * The both_circle and own_circle variants hold adjacent values, 0x7f080089 and 0x7f08008a. A
     * caller choosing between them with a condition gets two distinct constants, never the same
     * number.
     */
    public static final int background_following_status_both_circle = 0x7f080089;
    public static final int background_following_status_own_circle = 0x7f08008a;
    public static final int background_gold_package_gradient = 0x7f08008b;
    public static final int background_parallelogram_gold_text = 0x7f08008c;
    public static final int background_picture_shadow = 0x7f08008d;
    public static final int background_profile_title = 0x7f08008e;
    public static final int background_search_super_follow_users = 0x7f08008f;
    public static final int background_search_user_story = 0x7f080090;
    public static final int background_special_offer_total_count = 0x7f080091;
    public static final int background_sub_gold_text = 0x7f080092;
    public static final int background_sub_option_idle = 0x7f080093;
    /**
     * The horizontal and vertical variants differ in value by exactly one, like every neighbouring
     * pair in the class.
     */
    public static final int background_sub_option_selected_horizontal = 0x7f080094;
    public static final int background_sub_option_selected_vertical = 0x7f080095;
    public static final int background_subscription_option = 0x7f080096;
    public static final int background_subscription_option_selected = 0x7f080097;
    public static final int background_subscription_option_selected_filled = 0x7f080098;
    public static final int background_subscription_option_selected_filled_gradient = 0x7f080099;
    public static final int background_subscription_option_selected_purple = 0x7f08009a;
    public static final int background_subscription_selected_discount = 0x7f08009b;
    public static final int background_subscription_selected_discount_purple = 0x7f08009c;
    public static final int background_tab_interaction = 0x7f08009d;
    public static final int background_tab_like = 0x7f08009e;
    public static final int background_tab_list = 0x7f08009f;
    public static final int background_tab_notification_circle = 0x7f0800a0;
    public static final int background_tab_viewer = 0x7f0800a1;
    public static final int background_user_engagement_metrics = 0x7f0800a2;
    public static final int background_user_picture_circle_gradient = 0x7f0800a3;
    /**
     * The 11 belvedere_ fields run from 0x7f0800a4 to 0x7f0800ae; the next field, bg_blue_button,
     * continues with 0x7f0800af.
     */
    public static final int belvedere_fam_icon_add = 0x7f0800a4;
    public static final int belvedere_ic_camera = 0x7f0800a5;
    public static final int belvedere_ic_camera_black = 0x7f0800a6;
    public static final int belvedere_ic_check_bg = 0x7f0800a7;
    public static final int belvedere_ic_check_circle = 0x7f0800a8;
    public static final int belvedere_ic_close = 0x7f0800a9;
    public static final int belvedere_ic_collections = 0x7f0800aa;
    public static final int belvedere_ic_file = 0x7f0800ab;
    public static final int belvedere_ic_image = 0x7f0800ac;
    public static final int belvedere_round_corner_background = 0x7f0800ad;
    public static final int belvedere_toolbar_shadow = 0x7f0800ae;
    public static final int bg_blue_button = 0x7f0800af;
    public static final int branded_logo = 0x7f0800b0;
    /**
     * The eight btn_ fields fill 0x7f0800b1 through 0x7f0800b8 and mix still states with
     * _animation variants, each holding its own value.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800b1;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b2;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800b3;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800b4;
    public static final int btn_radio_off_mtrl = 0x7f0800b5;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800b6;
    public static final int btn_radio_on_mtrl = 0x7f0800b7;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800b8;
    /**
     * The 19 fields from here through common_google_signin_btn_text_light_normal_background span
     * 0x7f0800b9 to 0x7f0800cb, since 0xcb - 0xb9 + 1 = 19.
     */
    public static final int common_full_open_on_phone = 0x7f0800b9;
    /**
     * The icon group (0x7f0800ba to 0x7f0800c2) and the text group (0x7f0800c3 to 0x7f0800cb) each
     * hold nine fields in the same dark, disabled, light order, so the value of a text variant is
     * the value of its icon variant plus 9. For example, common_google_signin_btn_icon_dark is
     * 0x7f0800ba and common_google_signin_btn_text_dark is 0x7f0800c3.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f0800ba;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800bb;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800bc;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800bd;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800be;
    public static final int common_google_signin_btn_icon_light = 0x7f0800bf;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800c0;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800c1;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800c2;
    public static final int common_google_signin_btn_text_dark = 0x7f0800c3;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800c4;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800c5;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800c6;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800c7;
    public static final int common_google_signin_btn_text_light = 0x7f0800c8;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800c9;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800ca;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800cb;
    public static final int custom_progress_primary = 0x7f0800cc;
    /**
     * The six design_ fields hold 0x7f0800cd to 0x7f0800d2.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800cd;
    public static final int design_fab_background = 0x7f0800ce;
    public static final int design_ic_visibility = 0x7f0800cf;
    public static final int design_ic_visibility_off = 0x7f0800d0;
    public static final int design_password_eye = 0x7f0800d1;
    public static final int design_snackbar_background = 0x7f0800d2;
    /**
     * The 29 exo_ fields span 0x7f0800d3 to 0x7f0800ef: 0xef - 0xd3 + 1 = 239 - 211 + 1 = 29.
     * Within them the exo_controls_, exo_edit_mode_logo, exo_icon_ and exo_notification_ runs are
     * each contiguous.
     */
    public static final int exo_controls_fastforward = 0x7f0800d3;
    public static final int exo_controls_fullscreen_enter = 0x7f0800d4;
    public static final int exo_controls_fullscreen_exit = 0x7f0800d5;
    public static final int exo_controls_next = 0x7f0800d6;
    public static final int exo_controls_pause = 0x7f0800d7;
    public static final int exo_controls_play = 0x7f0800d8;
    public static final int exo_controls_previous = 0x7f0800d9;
    public static final int exo_controls_repeat_all = 0x7f0800da;
    public static final int exo_controls_repeat_off = 0x7f0800db;
    public static final int exo_controls_repeat_one = 0x7f0800dc;
    public static final int exo_controls_rewind = 0x7f0800dd;
    public static final int exo_controls_shuffle = 0x7f0800de;
    public static final int exo_edit_mode_logo = 0x7f0800df;
    public static final int exo_icon_fastforward = 0x7f0800e0;
    public static final int exo_icon_next = 0x7f0800e1;
    public static final int exo_icon_pause = 0x7f0800e2;
    public static final int exo_icon_play = 0x7f0800e3;
    public static final int exo_icon_previous = 0x7f0800e4;
    public static final int exo_icon_rewind = 0x7f0800e5;
    public static final int exo_icon_stop = 0x7f0800e6;
    public static final int exo_icon_vr = 0x7f0800e7;
    /**
     * The exo_notification_ run lists the same actions in the same order as the exo_icon_ run
     * above it, except that exo_icon_vr has no counterpart and exo_notification_small_icon is
     * added. As a result, each pair shares a name suffix but the value offsets between the two
     * runs are not uniform.
     */
    public static final int exo_notification_fastforward = 0x7f0800e8;
    public static final int exo_notification_next = 0x7f0800e9;
    public static final int exo_notification_pause = 0x7f0800ea;
    public static final int exo_notification_play = 0x7f0800eb;
    public static final int exo_notification_previous = 0x7f0800ec;
    public static final int exo_notification_rewind = 0x7f0800ed;
    public static final int exo_notification_small_icon = 0x7f0800ee;
    public static final int exo_notification_stop = 0x7f0800ef;
    /**
     * The two googleg_ fields take 0x7f0800f0 and 0x7f0800f1.
     */
    public static final int googleg_disabled_color_18 = 0x7f0800f0;
    public static final int googleg_standard_color_18 = 0x7f0800f1;
    /**
     * The 11 hyprmx_ fields run from 0x7f0800f2 to 0x7f0800fc. The active and inactive arrow
     * fields are not adjacent, so their values differ by 7 rather than 1, for example 0x7f0800f2
     * and 0x7f0800f9 for the back arrows.
     */
    public static final int hyprmx_active_back_arrow = 0x7f0800f2;
    public static final int hyprmx_active_forward_arrow = 0x7f0800f3;
    public static final int hyprmx_back_button_selector = 0x7f0800f4;
    public static final int hyprmx_chevron = 0x7f0800f5;
    public static final int hyprmx_close_button = 0x7f0800f6;
    public static final int hyprmx_close_gradient = 0x7f0800f7;
    public static final int hyprmx_forward_button_selector = 0x7f0800f8;
    public static final int hyprmx_inactive_back_arrow = 0x7f0800f9;
    public static final int hyprmx_inactive_forward_arrow = 0x7f0800fa;
    public static final int hyprmx_rounded_corner = 0x7f0800fb;
    public static final int hyprmx_video_logo = 0x7f0800fc;
    /**
     * Start of the largest group: 103 ic_ fields from 0x7f0800fd to 0x7f080163, since 0x163 - 0xfd
     * + 1 = 355 - 253 + 1 = 103.
     */
    public static final int ic_action_x_icon = 0x7f0800fd;
    public static final int ic_active_stories = 0x7f0800fe;
    public static final int ic_arrow_down = 0x7f0800ff;
    public static final int ic_arrow_up = 0x7f080100;
    public static final int ic_back_black = 0x7f080101;
    public static final int ic_background_triangle = 0x7f080102;
    public static final int ic_backward_40dp = 0x7f080103;
    public static final int ic_black_button = 0x7f080104;
    public static final int ic_block_users = 0x7f080105;
    public static final int ic_both_following = 0x7f080106;
    public static final int ic_browser_close_40dp = 0x7f080107;
    /**
     * Selected and non-selected tab variants are declared next to each other, with the
     * non_selected one first and one lower in value.
     */
    public static final int ic_cards_tab_non_selected = 0x7f080108;
    public static final int ic_cards_tab_selected = 0x7f080109;
    public static final int ic_comment_deleted = 0x7f08010a;
    public static final int ic_cross = 0x7f08010b;
    public static final int ic_deleted_comments_and_likes = 0x7f08010c;
    public static final int ic_deleted_tagged_posts = 0x7f08010d;
    public static final int ic_done_black_24dp = 0x7f08010e;
    public static final int ic_download = 0x7f08010f;
    public static final int ic_eye = 0x7f080110;
    /**
     * ic_eye, ic_eye_2 and ic_eye_glasses_tab hold three consecutive values, 0x7f080110 to
     * 0x7f080112; a shared prefix does not mean a shared value.
     */
    public static final int ic_eye_2 = 0x7f080111;
    public static final int ic_eye_glasses_tab = 0x7f080112;
    public static final int ic_follows_you = 0x7f080113;
    public static final int ic_forward_40dp = 0x7f080114;
    public static final int ic_forward_right = 0x7f080115;
    public static final int ic_forward_right_black = 0x7f080116;
    public static final int ic_free_text = 0x7f080117;
    public static final int ic_fullscreen_expand = 0x7f080118;
    public static final int ic_fullscreen_shrink = 0x7f080119;
    public static final int ic_heart_broken = 0x7f08011a;
    public static final int ic_heart_like = 0x7f08011b;
    public static final int ic_heart_most_less = 0x7f08011c;
    public static final int ic_heart_red = 0x7f08011d;
    public static final int ic_heart_tab_non_selected = 0x7f08011e;
    public static final int ic_heart_tab_selected = 0x7f08011f;
    public static final int ic_history_tab = 0x7f080120;
    public static final int ic_incognito_eye = 0x7f080121;
    public static final int ic_incognito_tutorial = 0x7f080122;
    public static final int ic_launcher_background = 0x7f080123;
    public static final int ic_launcher_foreground = 0x7f080124;
    public static final int ic_list = 0x7f080125;
    /**
     * Names are used exactly as declared; a misspelled identifier such as ic_list_dafult must be
     * matched character for character by any code that refers to it.
     */
    public static final int ic_list_dafult = 0x7f080126;
    public static final int ic_lock = 0x7f080127;
    public static final int ic_login_approval = 0x7f080128;
    public static final int ic_login_data = 0x7f080129;
    public static final int ic_login_privacy = 0x7f08012a;
    public static final int ic_most_least_liked_posts = 0x7f08012b;
    public static final int ic_most_least_likes_to_me = 0x7f08012c;
    public static final int ic_mtrl_chip_checked_black = 0x7f08012d;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08012e;
    public static final int ic_mtrl_chip_close_circle = 0x7f08012f;
    public static final int ic_no_relation = 0x7f080130;
    public static final int ic_open_in_browser_40dp = 0x7f080131;
    public static final int ic_people = 0x7f080132;
    public static final int ic_people_incognito = 0x7f080133;
    public static final int ic_person_heart = 0x7f080134;
    public static final int ic_person_not_follow = 0x7f080135;
    public static final int ic_person_placeholder = 0x7f080136;
    public static final int ic_questionmark = 0x7f080137;
    public static final int ic_raise_purple = 0x7f080138;
    public static final int ic_rating_tab = 0x7f080139;
    public static final int ic_refund = 0x7f08013a;
    public static final int ic_reload_40dp = 0x7f08013b;
    public static final int ic_report_ad_20dp = 0x7f08013c;
    public static final int ic_search = 0x7f08013d;
    public static final int ic_search_black = 0x7f08013e;
    public static final int ic_secret_admirers = 0x7f08013f;
    public static final int ic_secret_viewers = 0x7f080140;
    public static final int ic_settings = 0x7f080141;
    public static final int ic_settings_feedback = 0x7f080142;
    public static final int ic_settings_logout = 0x7f080143;
    public static final int ic_settings_notification = 0x7f080144;
    public static final int ic_settings_privacy_policy = 0x7f080145;
    public static final int ic_settings_report = 0x7f080146;
    public static final int ic_settings_restore = 0x7f080147;
    public static final int ic_settings_review = 0x7f080148;
    public static final int ic_settings_super_follow = 0x7f080149;
    public static final int ic_settings_terms_of_use = 0x7f08014a;
    public static final int ic_settings_tutorial = 0x7f08014b;
    public static final int ic_smile = 0x7f08014c;
    public static final int ic_star = 0x7f08014d;
    public static final int ic_star_purple = 0x7f08014e;
    public static final int ic_stats_icon = 0x7f08014f;
    /**
     * The three ic_story_tab_ fields hold 0x7f080150, 0x7f080151 and 0x7f080152 in least, most,
     * non_follow order.
     */
    public static final int ic_story_tab_least_viewers = 0x7f080150;
    public static final int ic_story_tab_most_viewers = 0x7f080151;
    public static final int ic_story_tab_non_follow_viewers = 0x7f080152;
    public static final int ic_super_follow_search = 0x7f080153;
    public static final int ic_super_follow_tab = 0x7f080154;
    public static final int ic_tick = 0x7f080155;
    public static final int ic_tick_rounded = 0x7f080156;
    public static final int ic_tick_white = 0x7f080157;
    public static final int ic_trash = 0x7f080158;
    public static final int ic_triangle_top = 0x7f080159;
    public static final int ic_tutorial_triangle = 0x7f08015a;
    public static final int ic_users_i_stalk = 0x7f08015b;
    public static final int ic_video_cam_white_36dp = 0x7f08015c;
    public static final int ic_viewer_small = 0x7f08015d;
    public static final int ic_viewer_tab = 0x7f08015e;
    /**
     * ic_viewer_tab, ic_viewer_tab_non_selected and ic_viewer_tab_selected are separate constants
     * at 0x7f08015e, 0x7f08015f and 0x7f080160, so choosing one does not imply the others.
     */
    public static final int ic_viewer_tab_non_selected = 0x7f08015f;
    public static final int ic_viewer_tab_selected = 0x7f080160;
    public static final int ic_viewer_white_tab = 0x7f080161;
    public static final int ic_white_cross = 0x7f080162;
    /**
     * Last ic_ field. The three icon_ fields that follow begin at 0x7f080164 because that prefix
     * is a different identifier.
     */
    public static final int ic_you_follow = 0x7f080163;
    public static final int icon_camera = 0x7f080164;
    public static final int icon_comment = 0x7f080165;
    public static final int icon_heart = 0x7f080166;
    /**
     * The default and selected dot fields hold adjacent values, 0x7f080167 and 0x7f080168.
     */
    public static final int login_info_default_dot = 0x7f080167;
    public static final int login_info_selected_dot = 0x7f080168;
    public static final int mtrl_snackbar_background = 0x7f080169;
    public static final int mtrl_tabs_default_indicator = 0x7f08016a;
    /**
     * mute_to_unmute and unmute_to_mute are far apart, at 0x7f08016b and 0x7f080186, because they
     * are placed by name and not paired.
     */
    public static final int mute_to_unmute = 0x7f08016b;
    public static final int navigation_empty_icon = 0x7f08016c;
    /**
     * The notification_ run holds 11 consecutive fields from 0x7f08016d to 0x7f080177;
     * notify_panel_notification_icon_bg follows at 0x7f080178.
     */
    public static final int notification_action_background = 0x7f08016d;
    public static final int notification_bg = 0x7f08016e;
    public static final int notification_bg_low = 0x7f08016f;
    public static final int notification_bg_low_normal = 0x7f080170;
    public static final int notification_bg_low_pressed = 0x7f080171;
    public static final int notification_bg_normal = 0x7f080172;
    public static final int notification_bg_normal_pressed = 0x7f080173;
    public static final int notification_icon_background = 0x7f080174;
    public static final int notification_template_icon_bg = 0x7f080175;
    public static final int notification_template_icon_low_bg = 0x7f080176;
    public static final int notification_tile_bg = 0x7f080177;
    public static final int notify_panel_notification_icon_bg = 0x7f080178;
    public static final int original_bk_logo = 0x7f080179;
    public static final int pause_icon = 0x7f08017a;
    public static final int progress_bar_horizontal = 0x7f08017b;
    public static final int rounded_progress_bar_horizontal = 0x7f08017c;
    /**
     * The six sample_blur_profile fields hold 0x7f08017d to 0x7f080182, so the field with suffix k
     * has the value 0x7f08017c + k. For example, suffix 3 gives 0x7f08017f.
     */
    public static final int sample_blur_profile1 = 0x7f08017d;
    public static final int sample_blur_profile2 = 0x7f08017e;
    public static final int sample_blur_profile3 = 0x7f08017f;
    public static final int sample_blur_profile4 = 0x7f080180;
    public static final int sample_blur_profile5 = 0x7f080181;
    public static final int sample_blur_profile6 = 0x7f080182;
    public static final int skip_ad = 0x7f080183;
    public static final int tooltip_frame_dark = 0x7f080184;
    public static final int tooltip_frame_light = 0x7f080185;
    public static final int unmute_to_mute = 0x7f080186;
    /**
     * The seven vpi__ fields (with a double underscore) hold 0x7f080187 to 0x7f08018d and pair the
     * focused, plain and pressed states for selected and unselected tabs.
     */
    public static final int vpi__tab_indicator = 0x7f080187;
    public static final int vpi__tab_selected_focused_holo = 0x7f080188;
    public static final int vpi__tab_selected_holo = 0x7f080189;
    public static final int vpi__tab_selected_pressed_holo = 0x7f08018a;
    public static final int vpi__tab_unselected_focused_holo = 0x7f08018b;
    public static final int vpi__tab_unselected_holo = 0x7f08018c;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f08018d;
    /**
     * The 38 zs_ fields run from 0x7f08018e to 0x7f0801b3: 0x1b3 - 0x18e + 1 = 435 - 398 + 1 = 38.
     */
    public static final int zs_contact_leave_message = 0x7f08018e;
    public static final int zs_create_ticket_fab = 0x7f08018f;
    public static final int zs_help_conversations_icon_dark = 0x7f080190;
    public static final int zs_help_conversations_icon_light = 0x7f080191;
    public static final int zs_help_ic_expand_more = 0x7f080192;
    public static final int zs_help_ic_expand_more_black_24dp = 0x7f080193;
    public static final int zs_help_ic_list_dark = 0x7f080194;
    public static final int zs_help_ic_list_light = 0x7f080195;
    public static final int zs_help_separator = 0x7f080196;
    public static final int zs_ic_thumb_down = 0x7f080197;
    public static final int zs_ic_thumb_up = 0x7f080198;
    public static final int zs_request_attachment_actionview_badge = 0x7f080199;
    public static final int zs_request_attachment_carousel_button = 0x7f08019a;
    public static final int zs_request_attachments_indicator_counter_background = 0x7f08019b;
    public static final int zs_request_bubble_agent = 0x7f08019c;
    public static final int zs_request_bubble_user = 0x7f08019d;
    public static final int zs_request_carousel_remove_button = 0x7f08019e;
    /**
     * This name and the one on the next line are the longest identifiers in their run but are
     * ordinary constants with adjacent values, 0x7f08019f and 0x7f0801a0.
     */
    public static final int zs_request_conversations_disabled_menu_ic_add_attachments = 0x7f08019f;
    public static final int zs_request_conversations_disabled_menu_ic_send = 0x7f0801a0;
    public static final int zs_request_dropshadow = 0x7f0801a1;
    public static final int zs_request_ic_attach_file = 0x7f0801a2;
    public static final int zs_request_ic_delete = 0x7f0801a3;
    public static final int zs_request_ic_retry = 0x7f0801a4;
    public static final int zs_request_ic_send = 0x7f0801a5;
    public static final int zs_request_icon_back = 0x7f0801a6;
    public static final int zs_request_input_shadow = 0x7f0801a7;
    public static final int zs_request_list_account_icon = 0x7f0801a8;
    public static final int zs_request_list_empty_icon = 0x7f0801a9;
    public static final int zs_request_list_gray_circle = 0x7f0801aa;
    public static final int zs_request_toolbar_progress_bar = 0x7f0801ab;
    public static final int zs_request_toolbar_shadow = 0x7f0801ac;
    public static final int zs_toolbar_search_icon = 0x7f0801ad;
    public static final int zs_toolbar_search_icon_disabled = 0x7f0801ae;
    public static final int zs_toolbar_search_selector = 0x7f0801af;
    /**
     * The three vote-button shadow fields hold 0x7f0801b0, 0x7f0801b1 and 0x7f0801b2; the selector
     * follows the disabled and enabled variants.
     */
    public static final int zs_vote_button_disabled_shadow = 0x7f0801b0;
    public static final int zs_vote_button_enabled_shadow = 0x7f0801b1;
    public static final int zs_vote_button_shadow_selector = 0x7f0801b2;
    public static final int zs_zendesk_product_logo = 0x7f0801b3;
    /**
     * The final group has 21 zui_ fields from 0x7f0801b4 to 0x7f0801c8: 0x1c8 - 0x1b4 + 1 = 456 -
     * 436 + 1 = 21.
     */
    public static final int zui_avd_typing_indicator = 0x7f0801b4;
    public static final int zui_background_agent_cell = 0x7f0801b5;
    public static final int zui_background_attachments_indicator_counter = 0x7f0801b6;
    public static final int zui_background_cell_articles_response_content = 0x7f0801b7;
    public static final int zui_background_cell_articles_response_footer = 0x7f0801b8;
    public static final int zui_background_cell_errored = 0x7f0801b9;
    public static final int zui_background_cell_file = 0x7f0801ba;
    public static final int zui_background_end_user_cell = 0x7f0801bb;
    public static final int zui_background_progressbar = 0x7f0801bc;
    public static final int zui_background_response_option = 0x7f0801bd;
    public static final int zui_background_supplementary_label = 0x7f0801be;
    public static final int zui_background_typing_indicator_dot = 0x7f0801bf;
    public static final int zui_ic_article = 0x7f0801c0;
    public static final int zui_ic_attach_file = 0x7f0801c1;
    public static final int zui_ic_back = 0x7f0801c2;
    public static final int zui_ic_insert_drive_file = 0x7f0801c3;
    public static final int zui_ic_send = 0x7f0801c4;
    /**
     * The three zui_ic_status_ fields hold 0x7f0801c5, 0x7f0801c6 and 0x7f0801c7 in fail, pending,
     * sent order, which is name order and not any order of states.
     */
    public static final int zui_ic_status_fail = 0x7f0801c5;
    public static final int zui_ic_status_pending = 0x7f0801c6;
    public static final int zui_ic_status_sent = 0x7f0801c7;
    /**
     * Largest value in the table. The whole class covers 0x7f080017 to 0x7f0801c8, which is 0x1c8
     * - 0x17 + 1 = 456 - 23 + 1 = 434 values, one per declared field. A new field with a larger
     * value would go after this one, and because callers inline these constants, they pick up a
     * new or changed value only when they are compiled again.
     */
    public static final int zui_shadow_toolbar = 0x7f0801c8;
}
