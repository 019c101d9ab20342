/*
 * Holds named int constants, one public static final field per name, with no methods. Most fields
 * are set at their declaration, which makes them compile-time constants that javac copies into
 * every class that reads them. camera and gallery are instead blank finals assigned in the static
 * block, so other classes read those two from this class at run time. The values rise in the same
 * order as the fields are declared.
 */
package app.res.ids;

public final class Drawables {
    /**
     * Values mostly count up by one, but some numbers are skipped: 2131230869 is followed by
     * 2131230871, and 2131230875 by 2131230877. A value cannot be worked out from its neighbour,
     * so look each one up by name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230866;
    public static final int abc_action_bar_item_background_material = 2131230867;
    public static final int abc_btn_borderless_material = 2131230868;
    public static final int abc_btn_check_material = 2131230869;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230871;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230872;
    public static final int abc_btn_colored_material = 2131230873;
    public static final int abc_btn_default_mtrl_shape = 2131230874;
    public static final int abc_btn_radio_material = 2131230875;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230877;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230878;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230879;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230880;
    public static final int abc_cab_background_internal_bg = 2131230881;
    public static final int abc_cab_background_top_material = 2131230882;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230883;
    public static final int abc_control_background_material = 2131230884;
    public static final int abc_dialog_material_background = 2131230885;
    public static final int abc_edit_text_material = 2131230886;
    public static final int abc_ic_ab_back_material = 2131230887;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230888;
    public static final int abc_ic_clear_material = 2131230889;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230890;
    public static final int abc_ic_go_search_api_material = 2131230891;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230892;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230893;
    public static final int abc_ic_menu_overflow_material = 2131230894;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230895;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230896;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230897;
    public static final int abc_ic_search_api_material = 2131230898;
    public static final int abc_ic_star_black_16dp = 2131230899;
    public static final int abc_ic_star_black_36dp = 2131230900;
    public static final int abc_ic_star_black_48dp = 2131230901;
    public static final int abc_ic_star_half_black_16dp = 2131230902;
    public static final int abc_ic_star_half_black_36dp = 2131230903;
    public static final int abc_ic_star_half_black_48dp = 2131230904;
    public static final int abc_ic_voice_search_api_material = 2131230905;
    public static final int abc_item_background_holo_dark = 2131230906;
    public static final int abc_item_background_holo_light = 2131230907;
    public static final int abc_list_divider_material = 2131230908;
    public static final int abc_list_divider_mtrl_alpha = 2131230909;
    public static final int abc_list_focused_holo = 2131230910;
    public static final int abc_list_longpressed_holo = 2131230911;
    public static final int abc_list_pressed_holo_dark = 2131230912;
    public static final int abc_list_pressed_holo_light = 2131230913;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230914;
    public static final int abc_list_selector_background_transition_holo_light = 2131230915;
    public static final int abc_list_selector_disabled_holo_dark = 2131230916;
    public static final int abc_list_selector_disabled_holo_light = 2131230917;
    public static final int abc_list_selector_holo_dark = 2131230918;
    public static final int abc_list_selector_holo_light = 2131230919;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230920;
    public static final int abc_popup_background_mtrl_mult = 2131230921;
    public static final int abc_ratingbar_indicator_material = 2131230922;
    public static final int abc_ratingbar_material = 2131230923;
    public static final int abc_ratingbar_small_material = 2131230924;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230925;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230926;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230927;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230928;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230929;
    public static final int abc_seekbar_thumb_material = 2131230930;
    public static final int abc_seekbar_tick_mark_material = 2131230931;
    public static final int abc_seekbar_track_material = 2131230932;
    public static final int abc_spinner_mtrl_am_alpha = 2131230933;
    public static final int abc_spinner_textfield_background_material = 2131230934;
    public static final int abc_switch_thumb_material = 2131230935;
    public static final int abc_switch_track_mtrl_alpha = 2131230936;
    public static final int abc_tab_indicator_material = 2131230937;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230938;
    public static final int abc_text_cursor_material = 2131230939;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230940;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230941;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230942;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230943;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230944;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230945;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230946;
    public static final int abc_textfield_default_mtrl_alpha = 2131230947;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230948;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230949;
    public static final int abc_textfield_search_material = 2131230950;
    /**
     * Like every initialized field here, this is a constant expression. If its number changes,
     * other classes only pick up the new value after they are recompiled, because the old number
     * was copied into them.
     */
    public static final int abc_vector_test = 2131230951;
    /**
     * This field has no initializer, so it is not a constant expression and is never inlined
     * elsewhere. Java requires it to be assigned exactly once in a static initializer, which the
     * block below does. Dropping that assignment, or adding a second one, is a compile error.
     */
    public static final int camera;
    /**
     * Same blank-final pattern as camera. Ids has a field of the same name with a different
     * number, 2131362465 there against 2131231219 here, so the class named by the caller decides
     * which value it gets.
     */
    public static final int gallery;
    /**
     * From here on the fields are initialized constants again. The ascending order continues from
     * gallery at 2131231219 up to 2131231651.
     */
    public static final int notification_action_background = 2131231651;
    public static final int notification_bg = 2131231652;
    public static final int notification_bg_low = 2131231653;
    public static final int notification_bg_low_normal = 2131231654;
    public static final int notification_bg_low_pressed = 2131231655;
    public static final int notification_bg_normal = 2131231656;
    public static final int notification_bg_normal_pressed = 2131231657;
    public static final int notification_icon_background = 2131231658;
    public static final int notification_template_icon_bg = 2131231659;
    public static final int notification_template_icon_low_bg = 2131231660;
    public static final int notification_tile_bg = 2131231661;
    public static final int notify_panel_notification_icon_bg = 2131231662;
    /**
     * The step from 2131231662 up to 2131231940 keeps the ascending order. Nothing in this class
     * depends on the size of the gaps between values.
     */
    public static final int tooltip_frame_dark = 2131231940;
    public static final int tooltip_frame_light = 2131231941;

    static {
        // Runs once, when the class is first initialized. This is the only place camera and
        // gallery receive their values, so any new blank final declared above also needs its
        // single assignment here.
        camera = 2131231104;
        gallery = 2131231219;
    }
}
