/*
 * Holds the integer ids used for views, actions and layout elements as public static final int
 * fields of a final class that has no methods. Some fields carry their number in the declaration,
 * written in decimal in the first part and in hex further down. The others are declared blank and
 * get their number from the static block at the end. Both kinds share one rising sequence, so
 * inline and blank declarations interleave, and the static block's numbers skip the values held
 * inline. Inline values are compile-time constants that javac copies into calling classes.
 * Static-block values are read from this class at run time, once its initialization has run the
 * block.
 */
package app.resource.ids;

// Static resource ID constants for views, actions and layout elements.
public final class ViewIds {
    /**
     * ALT carries 2131361792, the lowest number here, which is 0x7f0a0000 in hex. The hex-written
     * fields further down count up from the same base: zoom = 0x7f0a09d6 is ALT plus 0x9d6, that
     * is 2131361792 + 2518 = 2131364310. Because ALT is initialized with a constant, it is a
     * constant variable. javac copies 2131361792 into any class that reads ViewIds.ALT, so a
     * change made here reaches callers only after they are recompiled.
     */
    public static final int ALT = 2131361792;
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    /**
     * ALT through SYM take 2131361792 to 2131361797, one apart. The all-uppercase names come first
     * because uppercase letters have lower character codes than lowercase ones, so
     * abbreviationsBar, the first lowercase name, continues at 2131361798.
     */
    public static final int SYM = 2131361797;
    /**
     * As an inline constant, abbreviationsBar may be used as a case label in a switch over a view
     * id or as an annotation element value. Fields that only get their number in the static block
     * are not constant expressions and cannot be used there.
     */
    public static final int abbreviationsBar = 2131361798;
    public static final int ac_iv_device_icon = 2131361799;
    public static final int ac_ll_add_reading_container = 2131361800;
    /**
     * acb_got_it (2131361801) comes right after ac_ll_add_reading_container (2131361800). The two
     * names first differ at the third character, where '_' (95) sorts before 'b' (98).
     */
    public static final int acb_got_it = 2131361801;
    public static final int acb_proceed = 2131361802;
    public static final int acb_start_transfer = 2131361803;
    public static final int acb_toggle_earnings = 2131361804;
    public static final int acbtn_confirm = 2131361805;
    /**
     * accessibility_action_clickable_span takes 2131361806, just ahead of the custom-action block,
     * because the 'a' of action sorts before the 'c' of custom.
     */
    public static final int accessibility_action_clickable_span = 2131361806;
    /**
     * The 32 accessibility_custom_action_N ids are not base plus N, because the names are ordered
     * as text. _0 is 2131361807 and _1 is 2131361808; then _10 through _19 take 2131361809 to
     * 2131361818 before _2 gets 2131361819. Turning an action index into an id therefore needs an
     * explicit mapping to these fields, not arithmetic on accessibility_custom_action_0.
     */
    public static final int accessibility_custom_action_0 = 2131361807;
    public static final int accessibility_custom_action_1 = 2131361808;
    public static final int accessibility_custom_action_10 = 2131361809;
    public static final int accessibility_custom_action_11 = 2131361810;
    public static final int accessibility_custom_action_12 = 2131361811;
    public static final int accessibility_custom_action_13 = 2131361812;
    public static final int accessibility_custom_action_14 = 2131361813;
    public static final int accessibility_custom_action_15 = 2131361814;
    public static final int accessibility_custom_action_16 = 2131361815;
    public static final int accessibility_custom_action_17 = 2131361816;
    public static final int accessibility_custom_action_18 = 2131361817;
    public static final int accessibility_custom_action_19 = 2131361818;
    /**
     * accessibility_custom_action_2 is 2131361819, eleven above _1, because the ten two-digit
     * names _10 to _19 sort between them.
     */
    public static final int accessibility_custom_action_2 = 2131361819;
    public static final int accessibility_custom_action_20 = 2131361820;
    public static final int accessibility_custom_action_21 = 2131361821;
    public static final int accessibility_custom_action_22 = 2131361822;
    public static final int accessibility_custom_action_23 = 2131361823;
    public static final int accessibility_custom_action_24 = 2131361824;
    public static final int accessibility_custom_action_25 = 2131361825;
    public static final int accessibility_custom_action_26 = 2131361826;
    public static final int accessibility_custom_action_27 = 2131361827;
    public static final int accessibility_custom_action_28 = 2131361828;
    public static final int accessibility_custom_action_29 = 2131361829;
    /**
     * _3 lands at 2131361830, after the _20 to _29 run. _30 and _31 follow at 2131361831 and
     * 2131361832, and _4 comes at 2131361833.
     */
    public static final int accessibility_custom_action_3 = 2131361830;
    public static final int accessibility_custom_action_30 = 2131361831;
    public static final int accessibility_custom_action_31 = 2131361832;
    public static final int accessibility_custom_action_4 = 2131361833;
    public static final int accessibility_custom_action_5 = 2131361834;
    public static final int accessibility_custom_action_6 = 2131361835;
    public static final int accessibility_custom_action_7 = 2131361836;
    public static final int accessibility_custom_action_8 = 2131361837;
    /**
     * accessibility_custom_action_9 closes the block at 2131361838. _4 through _9 are one apart
     * from 2131361833 because no two-digit custom-action names here start with those digits.
     */
    public static final int accessibility_custom_action_9 = 2131361838;
    /**
     * acedt_weight (2131361839) precedes acet_weight (2131361841) because 'd' sorts before 't' at
     * the fourth character. Each _lb variant sits directly after its base name, since a name that
     * is a whole prefix of another takes the lower number.
     */
    public static final int acedt_weight = 2131361839;
    public static final int acedt_weight_lb = 2131361840;
    public static final int acet_weight = 2131361841;
    public static final int acet_weight_lb = 2131361842;
    public static final int acimg_multiuser_device = 2131361843;
    public static final int acimg_multiuser_device_selection = 2131361844;
    public static final int acimg_user = 2131361845;
    public static final int acimg_user_registered = 2131361846;
    public static final int acivThumbnail = 2131361847;
    public static final int aciv_app_settings = 2131361848;
    public static final int aciv_app_settings_help = 2131361849;
    public static final int aciv_arrow_left = 2131361850;
    public static final int aciv_calendar = 2131361851;
    public static final int aciv_extended_activity_icon = 2131361852;
    public static final int aciv_help = 2131361853;
    public static final int aciv_icon_daily_report = 2131361854;
    public static final int aciv_icon_earning_history_details = 2131361855;
    public static final int aciv_kardia_instruction_divider = 2131361856;
    public static final int aciv_kardia_instruction_icon = 2131361857;
    public static final int aciv_marker_circle = 2131361858;
    public static final int aciv_no_readings_icon = 2131361859;
    public static final int aciv_pulse_icon = 2131361860;
    public static final int aciv_sleep_history_analysis_arrow = 2131361861;
    public static final int aciv_small_icon_daily_report = 2131361862;
    /**
     * action0 (2131361863) sorts before action_bar (2131361864) because the digit '0' (48) is
     * lower than '_' (95).
     */
    public static final int action0 = 2131361863;
    public static final int action_bar = 2131361864;
    public static final int action_bar_activity_content = 2131361865;
    public static final int action_bar_container = 2131361866;
    public static final int action_bar_root = 2131361867;
    public static final int action_bar_spinner = 2131361868;
    public static final int action_bar_subtitle = 2131361869;
    public static final int action_bar_title = 2131361870;
    public static final int action_container = 2131361871;
    public static final int action_context_bar = 2131361872;
    public static final int action_divider = 2131361873;
    public static final int action_image = 2131361874;
    public static final int action_menu_divider = 2131361875;
    public static final int action_menu_presenter = 2131361876;
    public static final int action_mode_bar = 2131361877;
    public static final int action_mode_bar_stub = 2131361878;
    public static final int action_mode_close_button = 2131361879;
    public static final int action_text = 2131361880;
    /**
     * actions follows action_text at 2131361881. After the shared prefix action, '_' (95) is lower
     * than 's' (115), so all the action_ names here, 2131361864 to 2131361880, come first.
     */
    public static final int actions = 2131361881;
    /**
     * activ_kardia at 2131361882 sits before activity_chooser_view_content at 2131361883, since
     * '_' sorts ahead of 'i' after activ.
     */
    public static final int activ_kardia = 2131361882;
    public static final int activity_chooser_view_content = 2131361883;
    /**
     * The camel-case actv names, actvAlgorithmDescription through actvVideoTitle at 2131361884 to
     * 2131361890, come before actv_add_weight at 2131361891. Their fifth characters are uppercase
     * letters, all lower than '_'.
     */
    public static final int actvAlgorithmDescription = 2131361884;
    public static final int actvCaloriesBurned = 2131361885;
    public static final int actvDistanceUnit = 2131361886;
    public static final int actvDistanceWalked = 2131361887;
    public static final int actvTotalSteps = 2131361888;
    public static final int actvVideoDescription = 2131361889;
    public static final int actvVideoTitle = 2131361890;
    public static final int actv_add_weight = 2131361891;
    public static final int actv_app_settings = 2131361892;
    public static final int actv_asleep_time_value = 2131361893;
    public static final int actv_auto_sleep = 2131361894;
    public static final int actv_begin_adding = 2131361895;
    public static final int actv_bmi_category_title = 2131361896;
    public static final int actv_bp_category = 2131361897;
    public static final int actv_bp_label = 2131361898;
    public static final int actv_buy_ekg_device = 2131361899;
    public static final int actv_date = 2131361900;
    public static final int actv_date_history_earnings_rewards = 2131361901;
    public static final int actv_date_history_row = 2131361902;
    public static final int actv_date_range = 2131361903;
    public static final int actv_done = 2131361904;
    public static final int actv_earned_points = 2131361905;
    public static final int actv_earning_date = 2131361906;
    public static final int actv_earning_percentage = 2131361907;
    public static final int actv_edit_auto_sleep = 2131361908;
    public static final int actv_edit_goal = 2131361909;
    public static final int actv_error_weight = 2131361910;
    public static final int actv_goal = 2131361911;
    public static final int actv_goal_achieved_sleep = 2131361912;
    public static final int actv_goals_screen_desc = 2131361913;
    public static final int actv_guest_label = 2131361914;
    public static final int actv_height_unit = 2131361915;
    public static final int actv_high_movement_value = 2131361916;
    public static final int actv_how_to_record_ekg = 2131361917;
    public static final int actv_kardia_instruction_description = 2131361918;
    public static final int actv_kardia_instruction_title = 2131361919;
    public static final int actv_label_centre_history_row = 2131361920;
    public static final int actv_label_custom_date_header = 2131361921;
    public static final int actv_label_left_history_row = 2131361922;
    public static final int actv_label_right_history_row = 2131361923;
    public static final int actv_label_visceral_fat_level_bmi_category = 2131361924;
    public static final int actv_learn_more = 2131361925;
    public static final int actv_low_movement_value = 2131361926;
    public static final int actv_measurement_count = 2131361927;
    public static final int actv_message_daily_report = 2131361928;
    public static final int actv_multiuser_message = 2131361929;
    public static final int actv_multiuser_subTitle = 2131361930;
    public static final int actv_multiuser_title = 2131361931;
    public static final int actv_no_bp_message = 2131361932;
    public static final int actv_no_ekg_label = 2131361933;
    public static final int actv_no_readings = 2131361934;
    public static final int actv_pairing_tip_message = 2131361935;
    public static final int actv_reading_time_history_component = 2131361936;
    public static final int actv_record_bp_and_ekg = 2131361937;
    public static final int actv_record_oxygen = 2131361938;
    public static final int actv_sleep_end = 2131361939;
    public static final int actv_sleep_end_unit = 2131361940;
    public static final int actv_sleep_mode_enable_instruction = 2131361941;
    public static final int actv_sleep_start = 2131361942;
    public static final int actv_sleep_start_unit = 2131361943;
    public static final int actv_time = 2131361944;
    public static final int actv_time_error = 2131361945;
    public static final int actv_title_earning_history_details = 2131361946;
    public static final int actv_total_points_earned = 2131361947;
    public static final int actv_total_sleep_time = 2131361948;
    public static final int actv_uninstall_ha_title = 2131361949;
    public static final int actv_unit_centre_history_row = 2131361950;
    public static final int actv_unit_right_history_row = 2131361951;
    public static final int actv_user_number = 2131361952;
    public static final int actv_user_registered = 2131361953;
    public static final int actv_value_centre_history_row = 2131361954;
    public static final int actv_value_percentage = 2131361955;
    public static final int actv_value_right_history_row = 2131361956;
    public static final int actv_value_visceral_fat_level_bmi_category = 2131361957;
    public static final int actv_watch_setting_title = 2131361958;
    public static final int actv_weight = 2131361959;
    public static final int actv_weight_error = 2131361960;
    public static final int actv_weight_unit = 2131361961;
    public static final int actv_weight_unit_lb = 2131361962;
    public static final int actv_weight_unit_lbs = 2131361963;
    /**
     * add (2131361964) and the other short one-word names near it share the one numeric sequence
     * with the view names around them. For example adjust_height is 2131361965; the class gives
     * these names no range of their own.
     */
    public static final int add = 2131361964;
    public static final int adjust_height = 2131361965;
    public static final int adjust_width = 2131361966;
    public static final int alertTitle = 2131361967;
    public static final int all = 2131361968;
    public static final int always = 2131361969;
    public static final int appCompatImageView = 2131361970;
    public static final int app_icon = 2131361971;
    public static final int arc_medication_adherence = 2131361972;
    public static final int async = 2131361973;
    public static final int auto = 2131361974;
    /**
     * barrier (2131361975) precedes barrier_bp_reading (2131361976), because a name that is a
     * whole prefix of another takes the lower number.
     */
    public static final int barrier = 2131361975;
    public static final int barrier_bp_reading = 2131361976;
    public static final int barrier_icon_group = 2131361977;
    public static final int barrier_tru_read = 2131361978;
    public static final int baseline = 2131361979;
    public static final int beginning = 2131361980;
    public static final int blocking = 2131361981;
    public static final int bold = 2131361982;
    public static final int bottom = 2131361983;
    public static final int bottom_center = 2131361984;
    public static final int bottom_line = 2131361985;
    public static final int bottom_navigation = 2131361986;
    public static final int bottom_view = 2131361987;
    public static final int bottom_view_layout = 2131361988;
    public static final int bp_diastolic_divider_view = 2131361989;
    public static final int bp_divider_view = 2131361990;
    public static final int bp_scroll_view = 2131361991;
    public static final int bp_value_view_diastolic = 2131361992;
    public static final int bp_value_view_pulse = 2131361993;
    public static final int bp_value_view_systolic = 2131361994;
    /**
     * bt_activity opens the bt_ run at 2131361995. These are different fields from the btn_ run
     * further down, and bt_ sorts first because '_' (95) is lower than 'n' (110).
     */
    public static final int bt_activity = 2131361995;
    public static final int bt_begin_pairing = 2131361996;
    public static final int bt_begin_recording = 2131361997;
    public static final int bt_begin_testing = 2131361998;
    public static final int bt_chart = 2131361999;
    public static final int bt_check_rewards_button = 2131362000;
    public static final int bt_choose_subscription = 2131362001;
    public static final int bt_diet = 2131362002;
    public static final int bt_ekg_indicator = 2131362003;
    public static final int bt_enroll_no = 2131362004;
    public static final int bt_enroll_yes = 2131362005;
    public static final int bt_go_back = 2131362006;
    public static final int bt_go_to_settings = 2131362007;
    /**
     * bt_learn_more (2131362008) and btn_learn_more (2131362069) differ by one letter but are
     * separate ids 61 apart. Passing one where the other is meant refers to a different id.
     */
    public static final int bt_learn_more = 2131362008;
    public static final int bt_list = 2131362009;
    public static final int bt_manage_subscription = 2131362010;
    public static final int bt_next = 2131362011;
    public static final int bt_next_subscription_options = 2131362012;
    public static final int bt_note = 2131362013;
    public static final int bt_other = 2131362014;
    public static final int bt_premium_report = 2131362015;
    public static final int bt_redeem = 2131362016;
    public static final int bt_scan_code = 2131362017;
    public static final int bt_standard_report = 2131362018;
    /**
     * bt_submit holds 2131362019. The next two numbers belong to bt_subscribe_monthly and
     * bt_subscribe_yearly, which are declared blank below and assigned in the static block at the
     * end of the class.
     */
    public static final int bt_submit = 2131362019;
    /**
     * bt_subscribe_monthly has no initializer, so it is a blank final and not a constant variable.
     * Java requires it to be assigned exactly once in a static initializer; here the static block
     * at the end sets it to 2131362020. Because it is not a constant expression, case
     * ViewIds.bt_subscribe_monthly does not compile in a switch, and callers read the field at run
     * time instead of inlining the number.
     */
    public static final int bt_subscribe_monthly;
    public static final int bt_subscribe_yearly;
    /**
     * bt_symptoms carries 2131362022 inline even though both neighbours are blank finals. Inline
     * and static-block fields are numbered in one sequence, so bt_subscribe_yearly (2131362021)
     * and bt_try_again (2131362023) fall on either side of it.
     */
    public static final int bt_symptoms = 2131362022;
    public static final int bt_try_again;
    public static final int bt_vital_sight_pairing_next;
    /**
     * btnBeginRecording gets 2131362025 in the static block, ahead of btn_action_button
     * (2131362026), because 'B' (66) sorts before '_' (95) at the fourth character.
     */
    public static final int btnBeginRecording;
    public static final int btn_action_button;
    public static final int btn_add_condition;
    public static final int btn_add_device;
    public static final int btn_add_device_empty;
    public static final int btn_add_image;
    public static final int btn_add_medical_condition;
    public static final int btn_add_member;
    public static final int btn_add_notes_add;
    public static final int btn_add_notes_cancel;
    public static final int btn_add_notes_save;
    public static final int btn_allow_cloud;
    public static final int btn_auto_sleep;
    public static final int btn_begin_pairing;
    public static final int btn_cancel;
    public static final int btn_ccpa;
    public static final int btn_close;
    /**
     * btn_compare_options is inline at 2131362042, while btn_close (2131362041) and btn_confirm
     * (2131362043) are assigned in the static block; that is why the block steps from 2131362041
     * to 2131362043. A switch may use case ViewIds.btn_compare_options but not case
     * ViewIds.btn_confirm.
     */
    public static final int btn_compare_options = 2131362042;
    public static final int btn_confirm;
    public static final int btn_confirm_selected_address;
    public static final int btn_consumed;
    public static final int btn_continue_onboarding;
    /**
     * btn_data_sync holds 2131362047 inline, between the static block's btn_continue_onboarding
     * (2131362046) and btn_del_reminder (2131362048).
     */
    public static final int btn_data_sync = 2131362047;
    public static final int btn_del_reminder;
    public static final int btn_delete_profile;
    public static final int btn_delete_readings;
    public static final int btn_device_setup;
    public static final int btn_do_not_sell;
    public static final int btn_done;
    public static final int btn_email_report;
    public static final int btn_email_report_send;
    public static final int btn_eula;
    public static final int btn_event;
    public static final int btn_face_auth;
    public static final int btn_financial_incentives;
    public static final int btn_finger_print_auth;
    public static final int btn_finish_set_up_filtering;
    public static final int btn_finish_setup;
    public static final int btn_go_to_pairing_faq;
    public static final int btn_got_it;
    public static final int btn_goto_dashboard;
    public static final int btn_goto_faq;
    public static final int btn_information;
    public static final int btn_kardia_app;
    /**
     * btn_learn_more is inline at 2131362069, between btn_kardia_app (2131362068) and btn_left
     * (2131362070), both of which are set in the static block.
     */
    public static final int btn_learn_more = 2131362069;
    public static final int btn_left;
    public static final int btn_link;
    public static final int btn_link_my_pkb_account;
    public static final int btn_next;
    public static final int btn_next_day;
    public static final int btn_next_goals;
    public static final int btn_next_terms;
    public static final int btn_no;
    public static final int btn_not_consumed;
    public static final int btn_off;
    public static final int btn_ok;
    public static final int btn_on;
    public static final int btn_open_play_store;
    public static final int btn_pair_new_device;
    public static final int btn_pair_smart_cap;
    public static final int btn_pilot_study_ok;
    public static final int btn_previous_day;
    public static final int btn_privacy_policy;
    public static final int btn_proceed_set_up_filtering;
    public static final int btn_reminder_watch;
    /**
     * btn_resend_email holds 2131362090 inline, which is why the static block steps from
     * btn_reminder_watch (2131362089) to btn_reset_password (2131362091).
     */
    public static final int btn_resend_email = 2131362090;
    public static final int btn_reset_password;
    public static final int btn_restart;
    public static final int btn_right;
    public static final int btn_save_changes;
    public static final int btn_save_medication;
    public static final int btn_save_reminder;
    public static final int btn_select_recipients;
    public static final int btn_send;
    public static final int btn_set;
    public static final int btn_set_up_filtering;
    public static final int btn_share_report;
    public static final int btn_show_me_how;
    public static final int btn_show_report;
    /**
     * btn_sign_in holds 2131362104 inline. btn_show_report (2131362103) and btn_skip (2131362105)
     * on either side come from the static block.
     */
    public static final int btn_sign_in = 2131362104;
    public static final int btn_skip;
    public static final int btn_start;
    public static final int btn_start_pairing;
    /**
     * btn_subscribe (2131362108) is inline, while btn_start_pairing (2131362107) and
     * btn_sync_apps_cancel (2131362109) are not. Only this one of the three can appear in a switch
     * label or an annotation.
     */
    public static final int btn_subscribe = 2131362108;
    public static final int btn_sync_apps_cancel;
    public static final int btn_sync_apps_proceed;
    public static final int btn_terms_agree;
    public static final int btn_terms_cancel;
    public static final int btn_test_again;
    public static final int btn_test_device;
    public static final int btn_transfer;
    public static final int btn_transfer_readings;
    /**
     * btn_try_again (2131362117) is a different id from bt_try_again (2131362023), which is 94
     * lower.
     */
    public static final int btn_try_again;
    public static final int btn_unenroll_from_vital_sight;
    public static final int btn_unlink;
    public static final int btn_unpair;
    public static final int btn_visit_website;
    public static final int btn_watch_video;
    public static final int btn_yes;
    /**
     * buttonPanel (2131362124) follows btn_yes (2131362123) because 'u' sorts after 't' at the
     * second character, so the whole btn_ run ends before it.
     */
    public static final int buttonPanel = 2131362124;
    public static final int buttons_holder = 2131362125;
    /**
     * calendar_view is a blank final set to 2131362126 in the static block, between the inline
     * buttons_holder (2131362125) and camera (2131362127).
     */
    public static final int calendar_view;
    public static final int camera = 2131362127;
    public static final int cancel = 2131362128;
    public static final int cancel_action = 2131362129;
    /**
     * capv_earnings_history gets 2131362130 in the static block, right after cancel_action
     * (2131362129), since cap sorts after can ('p' is above 'n').
     */
    public static final int capv_earnings_history;
    public static final int card = 2131362131;
    public static final int cb_address;
    public static final int cb_app;
    public static final int cb_day;
    /**
     * cb_discarded_reading is inline at 2131362135, between the static block's cb_day (2131362134)
     * and cb_item (2131362136).
     */
    public static final int cb_discarded_reading = 2131362135;
    public static final int cb_item;
    public static final int cb_msg;
    public static final int cb_no_end_date;
    public static final int cb_oc_data_option;
    public static final int cb_opt;
    public static final int cb_option;
    public static final int cb_questionnaire;
    /**
     * The seven cb_reminder_day_ ids follow the two-letter day codes as text, not weekday order:
     * fr 2131362143, mo 2131362144, sa 2131362145, su 2131362146, th 2131362147, tu 2131362148, we
     * 2131362149. cb_reminder_day_mo plus one gives sa's number, not tu's, so each day has to be
     * mapped to its field by name.
     */
    public static final int cb_reminder_day_fr;
    public static final int cb_reminder_day_mo;
    public static final int cb_reminder_day_sa;
    public static final int cb_reminder_day_su;
    public static final int cb_reminder_day_th;
    public static final int cb_reminder_day_tu;
    public static final int cb_reminder_day_we;
    /**
     * cb_select (2131362150) is inline. cb_select_all takes the next number, 2131362151, in the
     * static block, because cb_select is a prefix of it.
     */
    public static final int cb_select = 2131362150;
    public static final int cb_select_all;
    public static final int cb_share_report_option;
    public static final int cb_terms;
    public static final int cc_top_section = 2131362154;
    public static final int center = 2131362155;
    public static final int center_horizontal = 2131362156;
    public static final int center_vertical = 2131362157;
    public static final int chains = 2131362158;
    public static final int change_device = 2131362159;
    /**
     * checkbox is inline at 2131362160, and checkbox_auto_calculate gets 2131362161 from the
     * static block. checked (2131362162) comes after both, since 'b' sorts before 'e' at the sixth
     * character.
     */
    public static final int checkbox = 2131362160;
    public static final int checkbox_auto_calculate;
    public static final int checked = 2131362162;
    /**
     * child_picker (2131362163) is a blank final set in the static block. chronometer (2131362164)
     * follows it because 'i' sorts before 'r'.
     */
    public static final int child_picker;
    public static final int chronometer = 2131362164;
    public static final int ci_pager = 2131362165;
    /**
     * circle_indicator_care_team_help is set to 2131362166 in the static block, while
     * circle_indicator_rewards is inline at 2131362167. They share a prefix and are ordered by 'c'
     * before 'r'.
     */
    public static final int circle_indicator_care_team_help;
    public static final int circle_indicator_rewards = 2131362167;
    public static final int circle_progress_bar_activity = 2131362168;
    /**
     * cl_bottom_view through cl_pairing_flow_section take 2131362169 to 2131362179. Among them
     * only cl_footer (2131362175) and cl_medical_condition_container (2131362177) carry inline
     * numbers; the rest come from the static block.
     */
    public static final int cl_bottom_view;
    public static final int cl_bp_tile;
    public static final int cl_cancel_subscription_section;
    public static final int cl_change_my_subscription_type;
    public static final int cl_change_subscription_package;
    public static final int cl_custom_date;
    public static final int cl_footer = 2131362175;
    public static final int cl_last_reading;
    public static final int cl_medical_condition_container = 2131362177;
    public static final int cl_oxygen_tile;
    public static final int cl_pairing_flow_section;
    public static final int cl_scale_view = 2131362180;
    public static final int cl_subscription_benefits = 2131362181;
    public static final int cl_subscription_container;
    public static final int cl_subscription_extented_container;
    public static final int cl_switched_subscription_details;
    public static final int cl_temperature_section = 2131362185;
    public static final int cl_temperature_unit = 2131362186;
    public static final int cl_tutorial_overlay_message = 2131362187;
    public static final int cl_weight_filtering_connectivity_state;
    public static final int cl_weight_filtering_error;
    public static final int cl_weight_filtering_measurement;
    /**
     * clip_horizontal (2131362191) follows cl_weight_filtering_measurement (2131362190), since cl_
     * sorts before cli ('_' is below 'i').
     */
    public static final int clip_horizontal = 2131362191;
    public static final int clip_vertical = 2131362192;
    public static final int closeBtn = 2131362193;
    public static final int collapseActionView = 2131362194;
    public static final int column = 2131362195;
    public static final int column_reverse = 2131362196;
    /**
     * constraint_week_days is assigned 2131362197 in the static block, one after column_reverse
     * (2131362196) and one before container (2131362198).
     */
    public static final int constraint_week_days;
    public static final int container = 2131362198;
    public static final int content = 2131362199;
    public static final int contentPanel = 2131362200;
    public static final int content_frame = 2131362201;
    public static final int convert_actionbar = 2131362202;
    public static final int convert_actionbar_back = 2131362203;
    public static final int convert_actionbar_right_btn = 2131362204;
    public static final int convert_actionbar_right_img = 2131362205;
    public static final int convert_actionbar_title = 2131362206;
    public static final int coordinator = 2131362207;
    /**
     * country_picker and country_picker_reset take 2131362208 and 2131362209 in the static block,
     * with the prefix name first.
     */
    public static final int country_picker;
    public static final int country_picker_reset;
    /**
     * The nine cpom_determination_info_ text views take 2131362210 to 2131362218 in the text order
     * of the word after info_. For example no_analysis sorts before normal because '_' is below
     * 'r'.
     */
    public static final int cpom_determination_info_bradycardia_textView = 2131362210;
    public static final int cpom_determination_info_no_analysis_textView = 2131362211;
    public static final int cpom_determination_info_normal_textView = 2131362212;
    public static final int cpom_determination_info_possible_afib_textView = 2131362213;
    public static final int cpom_determination_info_potential_findings_textView = 2131362214;
    public static final int cpom_determination_info_tachycardia_textView = 2131362215;
    public static final int cpom_determination_info_too_short_textView = 2131362216;
    public static final int cpom_determination_info_unclassified_textView = 2131362217;
    public static final int cpom_determination_info_unreadable_textView = 2131362218;
    /**
     * csv_date_history_component, csv_optional_history_component and csv_tab_insights get
     * 2131362219 to 2131362221 in the static block. custom follows inline at 2131362222.
     */
    public static final int csv_date_history_component;
    public static final int csv_optional_history_component;
    public static final int csv_tab_insights;
    public static final int custom = 2131362222;
    public static final int customPanel = 2131362223;
    public static final int cv_image_chooser;
    public static final int cv_root;
    public static final int cv_track_your_med = 2131362226;
    public static final int dark = 2131362227;
    public static final int dataBinding = 2131362228;
    /**
     * date_slider_view gets 2131362229 from the static block, between the inline dataBinding
     * (2131362228) and debug_view (2131362230).
     */
    public static final int date_slider_view;
    public static final int debug_view = 2131362230;
    public static final int decor_content_parent = 2131362231;
    public static final int default_activity_button = 2131362232;
    public static final int design_bottom_sheet = 2131362233;
    public static final int design_menu_item_action_area = 2131362234;
    public static final int design_menu_item_action_area_stub = 2131362235;
    public static final int design_menu_item_text = 2131362236;
    public static final int design_navigation_view = 2131362237;
    public static final int determinations_info_toolbar = 2131362238;
    /**
     * device_image gets 2131362239 in the static block, just before the inline dialog_button
     * (2131362240).
     */
    public static final int device_image;
    public static final int dialog_button = 2131362240;
    public static final int dimensions = 2131362241;
    public static final int direct = 2131362242;
    public static final int disableHome = 2131362243;
    public static final int divider_view = 2131362244;
    public static final int dotted = 2131362245;
    /**
     * The drop_down_ ids run from 2131362246 to 2131362251, and dropdown follows at 2131362252,
     * since '_' sorts before 'd' after drop. All of these are static-block values.
     */
    public static final int drop_down_feet_height;
    public static final int drop_down_feet_walking;
    public static final int drop_down_frequency;
    public static final int drop_down_inches_height;
    public static final int drop_down_inches_walking;
    public static final int drop_down_reminder;
    public static final int dropdown;
    public static final int dropdown_sleep_hr;
    public static final int dropdown_sleep_min;
    public static final int dv_center = 2131362255;
    /**
     * dv_list (2131362256, from the static block) sits between the inline dv_center (2131362255)
     * and dv_start (2131362257).
     */
    public static final int dv_list;
    public static final int dv_start = 2131362257;
    public static final int dv_start_time_divider = 2131362258;
    public static final int dv_subscription_one = 2131362259;
    public static final int dv_subscription_two = 2131362260;
    public static final int dv_table_list_age;
    public static final int dv_table_list_without_age;
    public static final int dv_title_divider = 2131362263;
    public static final int dv_top = 2131362264;
    public static final int dv_view;
    /**
     * The camel-case ecg names, ecgAlgorithm at 2131362266 through ecgReviewTimeName at
     * 2131362288, come before ecg_realtime_actionbar (2131362289) because uppercase letters are
     * below '_'. ecgreview_actionbar (2131362294) comes last because lowercase 'r' is above '_'.
     */
    public static final int ecgAlgorithm = 2131362266;
    public static final int ecgAnalysis = 2131362267;
    public static final int ecgAnalysisCount = 2131362268;
    public static final int ecgAnalysisImage = 2131362269;
    public static final int ecgAnalysisText = 2131362270;
    public static final int ecgArrowDown = 2131362271;
    public static final int ecgArrowUp = 2131362272;
    public static final int ecgBfx = 2131362273;
    public static final int ecgBpm = 2131362274;
    public static final int ecgExpandButton = 2131362275;
    public static final int ecgExpandButtonText = 2131362276;
    public static final int ecgExpandEnhanced = 2131362277;
    public static final int ecgExpandEnhancedImage = 2131362278;
    public static final int ecgExpandEnhancedText = 2131362279;
    public static final int ecgExpandHiddenLayout = 2131362280;
    public static final int ecgExpandInvert = 2131362281;
    public static final int ecgExpandInvertImage = 2131362282;
    public static final int ecgExpandInvertText = 2131362283;
    public static final int ecgExpandLayout = 2131362284;
    public static final int ecgReviewDateName = 2131362285;
    public static final int ecgReviewDayName = 2131362286;
    public static final int ecgReviewTimeLayout = 2131362287;
    public static final int ecgReviewTimeName = 2131362288;
    public static final int ecg_realtime_actionbar = 2131362289;
    public static final int ecg_realtime_header = 2131362290;
    public static final int ecg_star_image = 2131362291;
    public static final int ecg_star_layout = 2131362292;
    public static final int ecg_star_text = 2131362293;
    public static final int ecgreview_actionbar = 2131362294;
    public static final int edit_query = 2131362295;
    /**
     * The edt_ ids are static-block values from 2131362296 (edt_add_notes_text) to 2131362309
     * (edt_text). They follow edit_query's inline 2131362295, since edi sorts before edt.
     */
    public static final int edt_add_notes_text;
    public static final int edt_bottom_view;
    public static final int edt_bottom_view_diastolic_values;
    public static final int edt_device_name;
    public static final int edt_diastolic;
    public static final int edt_dosage;
    public static final int edt_email_report_text;
    public static final int edt_others_condition;
    public static final int edt_oxygen;
    public static final int edt_pulse;
    public static final int edt_search_medication;
    public static final int edt_systolic;
    public static final int edt_temperature;
    public static final int edt_text;
    /**
     * ekg_device_recording_introduction_view (2131362310) through ekgcv_reading_graph (2131362316)
     * are static-block values. The ekg_ names sort ahead of the ekgcv_ names because '_' is below
     * 'c'.
     */
    public static final int ekg_device_recording_introduction_view;
    public static final int ekg_graph_container;
    public static final int ekg_graph_view;
    public static final int ekg_view_overlay;
    public static final int ekgcv_chart_empty_view;
    public static final int ekgcv_chart_view;
    public static final int ekgcv_reading_graph;
    /**
     * etMedicineName is 2131362321, while ekgcv_reading_graph, declared just above, is 2131362316.
     * The numbering skips four values here, so an id cannot be derived from the field declared
     * before it.
     */
    public static final int etMedicineName;
    /**
     * et_address_line1 is 2131362322 and et_care_member_email is 2131362324, another skipped value
     * inside the et_ run.
     */
    public static final int et_address_line1;
    public static final int et_care_member_email;
    public static final int et_care_member_name;
    public static final int et_city;
    public static final int et_confirm_password;
    public static final int et_country;
    public static final int et_daily_steps;
    public static final int et_details;
    public static final int et_diastolic;
    public static final int et_email;
    public static final int et_enter_code;
    public static final int et_feet_height;
    public static final int et_name;
    public static final int et_others_condition_came;
    public static final int et_password;
    public static final int et_please_describe;
    public static final int et_systolic;
    public static final int et_weight;
    public static final int et_weight_lb;
    public static final int et_weight_lbs;
    public static final int et_zip_code;
    /**
     * exopv_pairing_video (2131362363) comes twenty numbers after et_zip_code (2131362343), and
     * fab_bottom_menu_cancel (2131362366) comes three after that.
     */
    public static final int exopv_pairing_video;
    public static final int fab_bottom_menu_cancel;
    public static final int fab_bottom_menu_more;
    public static final int fbcv_history_component;
    public static final int feet_walking_edit_text;
    /**
     * fl_container and fl_container_history_row_details take 2131362383 and 2131362384, and then
     * fl_history_component_list_view jumps to 2131362387.
     */
    public static final int fl_container;
    public static final int fl_container_history_row_details;
    public static final int fl_history_component_list_view;
    public static final int fl_history_custom_segment_bottom;
    public static final int fl_history_custom_segment_top;
    public static final int fl_history_top_section;
    public static final int fl_legends;
    public static final int fl_scroll_notify_view;
    public static final int fl_swipe;
    /**
     * flcv_history_component (2131362396) follows fl_swipe (2131362394). framelayout_stride_value
     * then jumps to 2131362463.
     */
    public static final int flcv_history_component;
    public static final int framelayout_stride_value;
    /**
     * gender_ll (2131362466), grid_layout (2131362474), group_bp (2131362475) and
     * group_temperature (2131362477) are static-block values with gaps between them.
     */
    public static final int gender_ll;
    public static final int grid_layout;
    public static final int group_bp;
    public static final int group_temperature;
    public static final int hint_tv;
    /**
     * hour_end_time_drop_down (2131362489) precedes hour_start_time_drop_down (2131362490) because
     * 'e' sorts before 's', so the end id is the lower one.
     */
    public static final int hour_end_time_drop_down;
    public static final int hour_start_time_drop_down;
    /**
     * The ib_ ids (2131362493 to 2131362495) come before the ibtn_ ids, which start at 2131362496,
     * because '_' (95) is below 't' (116) at the third character.
     */
    public static final int ib_drop_down;
    public static final int ib_play_audio;
    public static final int ib_share_report;
    public static final int ibtn_change_profile_image;
    public static final int ibtn_close;
    public static final int ibtn_confirm_password_transformation;
    public static final int ibtn_cross;
    public static final int ibtn_expand_vital_report;
    public static final int ibtn_next;
    public static final int ibtn_password_transformation;
    public static final int ibtn_previous;
    /**
     * ibtn_showAnswer (2131362504) precedes ibtn_showDetails (2131362505), because 'A' sorts
     * before 'D'.
     */
    public static final int ibtn_showAnswer;
    public static final int ibtn_showDetails;
    public static final int img_daily_overview;
    public static final int img_expand_close_chart;
    public static final int img_help;
    public static final int img_routine;
    /**
     * imgbtn_no and imgbtn_yes take 2131362518 and 2131362519. The img_ names come before them
     * since '_' is below 'b'.
     */
    public static final int imgbtn_no;
    public static final int imgbtn_yes;
    /**
     * iv_activity_data_app_icon starts the long iv_ run at 2131362529, and iv_add_medication
     * follows at 2131362532. Even adjacent static-block fields can be several numbers apart.
     */
    public static final int iv_activity_data_app_icon;
    public static final int iv_add_medication;
    public static final int iv_app_error;
    public static final int iv_app_icon;
    public static final int iv_app_settings;
    public static final int iv_app_settings_help;
    public static final int iv_arrow_history_row;
    public static final int iv_avg_logic_hint;
    public static final int iv_background;
    /**
     * iv_bar_level_1 to iv_bar_level_5 are 2131362544 to 2131362548, one apart. With single-digit
     * suffixes, text order matches numeric order, so iv_bar_level_1 plus (n - 1) does give level n
     * here, unlike the two-digit accessibility and marking sets.
     */
    public static final int iv_bar_level_1;
    public static final int iv_bar_level_2;
    public static final int iv_bar_level_3;
    public static final int iv_bar_level_4;
    public static final int iv_bar_level_5;
    public static final int iv_bcm_weight_icon;
    public static final int iv_bottom_icon;
    public static final int iv_bp_afib_indicator;
    public static final int iv_bp_cuff_wrap_error;
    public static final int iv_bp_heart_zone_error;
    public static final int iv_bp_help;
    public static final int iv_bp_irregular_heart_beat;
    public static final int iv_bp_note;
    public static final int iv_btn_close;
    public static final int iv_calendar;
    public static final int iv_calories_icon;
    public static final int iv_camera;
    public static final int iv_care_member_delete;
    public static final int iv_category;
    public static final int iv_category_icon;
    public static final int iv_center_icon;
    public static final int iv_close;
    public static final int iv_cloud_storage_help;
    public static final int iv_collapse_chart;
    public static final int iv_consumed;
    public static final int iv_cross;
    public static final int iv_dashboard_item;
    public static final int iv_date_selector;
    public static final int iv_delete;
    public static final int iv_device;
    public static final int iv_device_back_icon;
    public static final int iv_device_error;
    public static final int iv_device_icon;
    public static final int iv_device_image;
    public static final int iv_device_image_back;
    public static final int iv_device_image_front;
    public static final int iv_dialog_image;
    public static final int iv_drop_down;
    public static final int iv_edit;
    public static final int iv_ekg_ixdadex_complete_result_determination_info;
    public static final int iv_ekg_result_determination_info;
    public static final int iv_end_date;
    public static final int iv_end_dot;
    public static final int iv_expand_bp_chart;
    public static final int iv_expand_chart;
    public static final int iv_expand_temp_chart;
    public static final int iv_favourite_item;
    /**
     * iv_google_fit_app (2131362600) is followed by iv_google_fit_app_icon (2131362601), and then
     * iv_heart_icon skips to 2131362605.
     */
    public static final int iv_google_fit_app;
    public static final int iv_google_fit_app_icon;
    public static final int iv_heart_icon;
    public static final int iv_help_asleep_time;
    public static final int iv_help_high_movement;
    public static final int iv_help_low_movement;
    public static final int iv_hint_aerobic;
    public static final int iv_hint_aerobic_steps;
    public static final int iv_hint_asleep_time;
    public static final int iv_hint_high_movement;
    public static final int iv_hint_low_movement;
    public static final int iv_icon_instruction_1;
    public static final int iv_icon_instruction_2;
    public static final int iv_icon_transfer;
    public static final int iv_image;
    public static final int iv_insight_logo;
    public static final int iv_large_icon;
    public static final int iv_medication;
    public static final int iv_menu_item_image;
    public static final int iv_middle_dot;
    public static final int iv_movement_error;
    public static final int iv_muscle_icon;
    public static final int iv_next;
    public static final int iv_not_consumed;
    /**
     * iv_ixdadex_device takes 2131362638, between iv_not_consumed (2131362635) and iv_option_icon
     * (2131362639). That place does not match where its name sorts, so its number has to be looked
     * up by field, not inferred from name order.
     */
    public static final int iv_ixdadex_device;
    public static final int iv_option_icon;
    public static final int iv_pkb_settings;
    public static final int iv_pkb_settings_help;
    public static final int iv_previous;
    public static final int iv_profile_pic;
    public static final int iv_pulse_icon;
    public static final int iv_rc;
    public static final int iv_selected;
    public static final int iv_share_file;
    public static final int iv_share_report_option;
    public static final int iv_show_report;
    public static final int iv_sleep_history_arrow;
    public static final int iv_sleep_icon;
    public static final int iv_small_icon;
    public static final int iv_smart_cap;
    public static final int iv_smart_cap_disconnected;
    public static final int iv_start_dot;
    public static final int iv_status;
    public static final int iv_steps_icon;
    public static final int iv_subscription_benefits;
    public static final int iv_subscription_success_feature;
    public static final int iv_swipe_backward;
    public static final int iv_swipe_forward;
    public static final int iv_sync_all_data;
    public static final int iv_tick;
    public static final int iv_vital_sight_details_item;
    public static final int iv_walk_through_image;
    public static final int iv_watch_video_error;
    public static final int iv_weight_disclaimer;
    public static final int iv_weight_icon;
    /**
     * layout_auto_sleep_settings begins the layout_ run at 2131362704, nineteen above
     * iv_weight_icon (2131362685), which is declared just before it.
     */
    public static final int layout_auto_sleep_settings;
    public static final int layout_bp;
    public static final int layout_ce_view;
    public static final int layout_custom_date;
    public static final int layout_date_picker;
    public static final int layout_ekg;
    public static final int layout_ekg_filter;
    public static final int layout_evening_readings;
    public static final int layout_migration_progress_progress;
    public static final int layout_morning_readings;
    public static final int layout_sleep_analysis_chart;
    public static final int layout_sleep_analysis_dashboard_chart;
    /**
     * lin_auto_sync (2131362719) comes before linear_layout_stride_title (2131362729), because
     * after lin the '_' sorts below 'e'.
     */
    public static final int lin_auto_sync;
    public static final int lin_bmi;
    public static final int lin_large_weight_tile;
    public static final int lin_sync;
    public static final int lin_weight;
    public static final int linear_layout_stride_title;
    public static final int linear_muscle_fat_view;
    /**
     * ll_activity (2131362734) and ll_activity_tile (2131362739) are five apart even though they
     * are adjacent declarations.
     */
    public static final int ll_activity;
    public static final int ll_activity_tile;
    public static final int ll_app_watch_settings_container;
    public static final int ll_avg_reading;
    public static final int ll_blood_pressure;
    public static final int ll_blood_pressure_container;
    public static final int ll_bmi_desc;
    public static final int ll_body_fat;
    public static final int ll_bonus_points;
    public static final int ll_bottom;
    public static final int ll_bottom_view;
    public static final int ll_bp_category;
    public static final int ll_bp_data_transfer_error;
    public static final int ll_bp_data_transfer_success;
    public static final int ll_bp_section;
    public static final int ll_bp_status;
    public static final int ll_bp_tile;
    public static final int ll_calculation;
    public static final int ll_care_team_data_editable_container;
    public static final int ll_check_boxes;
    public static final int ll_child_items;
    public static final int ll_chooser_container;

/**
 * The identifier for views declared in R.layout.* files
 */
    public static final int ll_consolidated_insights;
    public static final int ll_contact_us_container;
    /**
     * ll_content carries 2131362778 inline, while ll_contact_us_container (2131362777) and
     * ll_dashboard_sleep (2131362779) on either side are static-block values.
     */
    public static final int ll_content = 2131362778;
    public static final int ll_dashboard_sleep;
    public static final int ll_date_selector_view;
    public static final int ll_day_picker = 2131362781;
    public static final int ll_definitions;
    public static final int ll_device_dialog;
    public static final int ll_dialog_layout = 2131362784;
    public static final int ll_diastolic = 2131362785;
    public static final int ll_disable;
    public static final int ll_drag_menu;
    public static final int ll_dropdown_sleep;
    public static final int ll_edit;
    /**
     * ll_ekg__ixdadex_complete_results_invert_container has two underscores after ekg. Its value,
     * 2131362790, comes before ll_ekg_button_container (2131362791) because the second '_' (95)
     * sorts before 'b' (98).
     */
    public static final int ll_ekg__ixdadex_complete_results_invert_container;
    public static final int ll_ekg_button_container;
    public static final int ll_ekg_data_view = 2131362792;
    public static final int ll_ekg_graph_view;
    public static final int ll_ekg_ixdadex_complete_inverted_desc = 2131362794;
    public static final int ll_ekg_ixdadex_complete_result_result_band = 2131362795;
    public static final int ll_ekg_play_share_container;
    public static final int ll_ekg_play_share_container_second;
    public static final int ll_ekg_result_result_band = 2131362798;
    public static final int ll_ekg_results_invert_container;
    public static final int ll_ekg_tile;
    public static final int ll_empty;
    public static final int ll_empty_view;
    public static final int ll_end_date = 2131362803;
    public static final int ll_end_time_section = 2131362804;
    public static final int ll_events_view;
    public static final int ll_expanded_view;
    public static final int ll_failure_buttons;
    public static final int ll_faq_child_items;
    public static final int ll_favorite_container;
    public static final int ll_first_point = 2131362810;
    public static final int ll_for_dia = 2131362811;
    public static final int ll_for_pulse = 2131362812;
    public static final int ll_for_sys = 2131362813;
    public static final int ll_frequency_days = 2131362814;
    /**
     * The ll_ weekday layouts are spread through the ll_ range by name, all inline: ll_friday
     * 2131362815, ll_monday 2131362839, ll_saturday 2131362872, ll_sunday 2131362891, ll_thursday
     * 2131362899, ll_tuesday 2131362908 and ll_wednesday 2131362915.
     */
    public static final int ll_friday = 2131362815;
    public static final int ll_gender;
    public static final int ll_gift_card = 2131362817;
    public static final int ll_goals_parent = 2131362818;
    public static final int ll_height;
    public static final int ll_height_value;
    public static final int ll_history_component_list_header;
    public static final int ll_indicator_section;
    public static final int ll_insight_section = 2131362823;
    public static final int ll_instructions;
    public static final int ll_inverted_desc = 2131362825;
    public static final int ll_large_weight_meta;
    public static final int ll_legends;
    public static final int ll_license = 2131362828;
    public static final int ll_license_child_items;
    public static final int ll_limit_switch_buttons;
    public static final int ll_loader_container;
    public static final int ll_main;
    public static final int ll_med_status = 2131362833;
    public static final int ll_medication_list = 2131362834;
    public static final int ll_medication_tile;
    public static final int ll_medication_today_bg;
    public static final int ll_member_list_container;
    public static final int ll_minus_gift_card;
    public static final int ll_monday = 2131362839;
    public static final int ll_morning_evening_container;
    public static final int ll_msg_text_container;
    public static final int ll_muscle_and_fat_header;
    public static final int ll_muscle_fat_tile;
    public static final int ll_muscle_tile;
    public static final int ll_no_care_team_member;
    public static final int ll_no_medication = 2131362846;
    public static final int ll_no_member_container = 2131362847;
    public static final int ll_no_reading_section;
    public static final int ll_note = 2131362849;
    public static final int ll_note_option = 2131362850;
    /**
     * ll_ixdadex_complete_result_view_result_band_with_description gets 2131362851 in the static
     * block, between ll_note_option (2131362850) and ll_options_container (2131362852), not where
     * its name would sort.
     */
    public static final int ll_ixdadex_complete_result_view_result_band_with_description;
    public static final int ll_options_container;
    public static final int ll_overview_title;
    public static final int ll_oxygen_reading;
    public static final int ll_oxygen_reading_container;
    public static final int ll_oxygen_section;
    public static final int ll_oxygen_values = 2131362857;
    public static final int ll_parent;
    public static final int ll_parent_bp_section = 2131362859;
    public static final int ll_plus_gift_card;
    public static final int ll_premium_desc = 2131362861;
    public static final int ll_radio_btn = 2131362862;
    public static final int ll_reading_icons_container = 2131362863;
    public static final int ll_reading_status;
    public static final int ll_readings_image_container;
    public static final int ll_recommendation = 2131362866;
    public static final int ll_redeem_points;
    public static final int ll_refresh;
    /**
     * ll_result_view_result_band_with_description (2131362869) and
     * ll_ixdadex_complete_result_view_result_band_with_description (2131362851) are separate ids,
     * 18 apart, despite their similar names.
     */
    public static final int ll_result_view_result_band_with_description;
    public static final int ll_review_level;
    public static final int ll_rewards_balance;
    public static final int ll_saturday = 2131362872;
    public static final int ll_search_medication;
    public static final int ll_select_format;
    public static final int ll_selection_footer = 2131362875;
    public static final int ll_serious_level;
    public static final int ll_settings;
    public static final int ll_severity_level;
    public static final int ll_severity_levels = 2131362879;
    public static final int ll_share_data = 2131362880;
    public static final int ll_show_noctural_reading;
    public static final int ll_skeletal_disable;
    public static final int ll_sleep_tile;
    public static final int ll_stable_level;
    public static final int ll_start_date = 2131362885;
    public static final int ll_start_time_section = 2131362886;
    public static final int ll_status = 2131362887;
    public static final int ll_status_container = 2131362888;
    public static final int ll_subscription_container;
    public static final int ll_subscription_extented_container = 2131362890;
    public static final int ll_sunday = 2131362891;
    public static final int ll_swipe_layout_medical_condition;
    public static final int ll_sync_all_data;
    public static final int ll_systolic = 2131362894;
    public static final int ll_temp_unit_switch = 2131362895;
    public static final int ll_temperature_tile;
    public static final int ll_text_view_container = 2131362897;
    public static final int ll_third_point = 2131362898;
    public static final int ll_thursday = 2131362899;
    public static final int ll_title_age;
    public static final int ll_title_without_age;
    public static final int ll_today_section = 2131362902;
    public static final int ll_toggle_container;
    public static final int ll_transfer_error;
    public static final int ll_transfer_icons = 2131362905;
    public static final int ll_transferring_bp_data;
    public static final int ll_tru_read;
    public static final int ll_tuesday = 2131362908;
    public static final int ll_two_button;
    public static final int ll_values = 2131362910;
    public static final int ll_visceral_fat;
    public static final int ll_vital_sight_enroll_no_view;
    public static final int ll_vital_sight_enroll_yes_view;
    public static final int ll_vital_values;
    public static final int ll_wednesday = 2131362915;
    public static final int ll_weight;
    public static final int ll_weight_data_view;
    public static final int ll_weight_details = 2131362918;
    public static final int ll_weight_header;
    public static final int ll_weight_measurement = 2131362920;
    public static final int ll_weight_parent;
    public static final int ll_weight_tile;
    public static final int ll_weight_value;
    public static final int ll_yes_no_buttons = 2131362924;
    /**
     * llc_calories_extended_activity (2131362925) follows ll_yes_no_buttons (2131362924). After
     * ll, '_' sorts below 'c', so the whole ll_ run precedes llc_.
     */
    public static final int llc_calories_extended_activity = 2131362925;
    public static final int llc_date_history;
    public static final int llc_distance_extended_activity = 2131362927;
    public static final int llc_ekg_record = 2131362928;
    public static final int llc_goal_extended_weight = 2131362929;
    public static final int llc_horizontal_arrow_title_message = 2131362930;
    public static final int llc_label_unit_right = 2131362931;
    public static final int llc_steps_extended_activity = 2131362932;
    public static final int llc_uninstall_ha_instruction = 2131362933;
    /**
     * loading_indicator and loading_text take 2131362934 and 2131362935, and lpvExtendedActivity
     * gets 2131362936 from the static block.
     */
    public static final int loading_indicator = 2131362934;
    public static final int loading_text = 2131362935;
    public static final int lpvExtendedActivity;
    /**
     * lyt_average_reading (2131362937) is inline, lyt_daily_overview_title (2131362938) and
     * lyt_feet_walking (2131362939) are static-block values, and lyt_progress_value is inline
     * again at 2131362940.
     */
    public static final int lyt_average_reading = 2131362937;
    public static final int lyt_daily_overview_title;
    public static final int lyt_feet_walking;
    public static final int lyt_progress_value = 2131362940;
    public static final int lyt_reading_status = 2131362941;
    public static final int markerContainer = 2131362942;
    /**
     * The marking_ ids follow the text order of their suffixes. marking_0 is 2131362943 and
     * marking_1 is 2131362944; marking_10 to marking_13 take 2131362945 to 2131362948; then
     * marking_2 is 2131362949, up to marking_9 at 2131362956 and marking_end at 2131362957. Index
     * n maps to marking_0 plus n only for n of 0 and 1.
     */
    public static final int marking_0 = 2131362943;
    public static final int marking_1 = 2131362944;
    public static final int marking_10 = 2131362945;
    public static final int marking_11 = 2131362946;
    public static final int marking_12 = 2131362947;
    public static final int marking_13 = 2131362948;
    public static final int marking_2 = 2131362949;
    public static final int marking_3 = 2131362950;
    public static final int marking_4 = 2131362951;
    public static final int marking_5 = 2131362952;
    public static final int marking_6 = 2131362953;
    public static final int marking_7 = 2131362954;
    public static final int marking_8 = 2131362955;
    public static final int marking_9 = 2131362956;
    public static final int marking_end = 2131362957;
    public static final int masked = 2131362958;
    /**
     * The mdtp_ ids form one unbroken inline run, from 2131362959 (mdtp_am_label) to 2131362988
     * (mdtp_time_picker_header), thirty fields one apart.
     */
    public static final int mdtp_am_label = 2131362959;
    public static final int mdtp_ampm_layout = 2131362960;
    public static final int mdtp_animator = 2131362961;
    public static final int mdtp_cancel = 2131362962;
    public static final int mdtp_center_view = 2131362963;
    public static final int mdtp_date_picker_day = 2131362964;
    public static final int mdtp_date_picker_header = 2131362965;
    public static final int mdtp_date_picker_month = 2131362966;
    public static final int mdtp_date_picker_month_and_day = 2131362967;
    public static final int mdtp_date_picker_year = 2131362968;
    public static final int mdtp_day_picker_selected_date_layout = 2131362969;
    public static final int mdtp_done_background = 2131362970;
    public static final int mdtp_hour_space = 2131362971;
    public static final int mdtp_hours = 2131362972;
    public static final int mdtp_minutes = 2131362973;
    public static final int mdtp_minutes_space = 2131362974;
    public static final int mdtp_month_text_view = 2131362975;
    public static final int mdtp_next_month_arrow = 2131362976;
    public static final int mdtp_ok = 2131362977;
    public static final int mdtp_pm_label = 2131362978;
    public static final int mdtp_previous_month_arrow = 2131362979;
    public static final int mdtp_seconds = 2131362980;
    public static final int mdtp_seconds_space = 2131362981;
    public static final int mdtp_separator = 2131362982;
    public static final int mdtp_separator_seconds = 2131362983;
    public static final int mdtp_time_display = 2131362984;
    public static final int mdtp_time_display_background = 2131362985;
    public static final int mdtp_time_picker = 2131362986;
    public static final int mdtp_time_picker_dialog = 2131362987;
    public static final int mdtp_time_picker_header = 2131362988;
    public static final int media_actions = 2131362989;
    public static final int medication_container = 2131362990;
    public static final int menu_more = 2131362991;
    public static final int menu_share = 2131362992;
    /**
     * meridian_end_time_drop (2131362993) and meridian_start_time_drop (2131362994) are
     * static-block values, with end first because 'e' sorts before 's'.
     */
    public static final int meridian_end_time_drop;
    public static final int meridian_start_time_drop;
    public static final int message = 2131362995;
    public static final int middle = 2131362996;
    public static final int mini = 2131362997;
    public static final int more_options_down_button = 2131362998;
    public static final int more_options_down_layout = 2131362999;
    public static final int more_options_up_button = 2131363000;
    public static final int more_options_up_layout = 2131363001;
    public static final int mtrl_child_content_container = 2131363002;
    public static final int mtrl_internal_children_alpha_tag = 2131363003;
    public static final int multiply = 2131363004;
    public static final int nav_bar = 2131363005;
    public static final int navigation_header_container = 2131363006;
    public static final int nestedScrollView = 2131363007;
    public static final int never = 2131363008;
    /**
     * nocturnal_legends gets 2131363009 in the static block, between the inline never (2131363008)
     * and none (2131363010).
     */
    public static final int nocturnal_legends;
    public static final int none = 2131363010;
    public static final int normal = 2131363011;
    public static final int notification_background = 2131363012;
    public static final int notification_main_column = 2131363013;
    public static final int notification_main_column_container = 2131363014;
    public static final int nowrap = 2131363015;
    public static final int nsv_subscription_options = 2131363016;
    public static final int off = 2131363017;
    public static final int offer = 2131363018;
    /**
     * ixdadex_pkb_disclaimer_message takes 2131363019, between offer (2131363018) and on
     * (2131363020), away from the place its name would take among the names starting with i.
     */
    public static final int ixdadex_pkb_disclaimer_message = 2131363019;
    public static final int on = 2131363020;
    /**
     * onAttachStateChangeListener (2131363021) and onDateChanged (2131363022) come before one
     * (2131363023) because uppercase 'A' and 'D' sort below lowercase 'e'.
     */
    public static final int onAttachStateChangeListener = 2131363021;
    public static final int onDateChanged = 2131363022;
    public static final int one = 2131363023;
    public static final int outline = 2131363024;
    /**
     * oxygen_scroll_view, oxygen_value_view_pulse and oxygen_value_view_spo2 take 2131363025 to
     * 2131363027 from the static block.
     */
    public static final int oxygen_scroll_view;
    public static final int oxygen_value_view_pulse;
    public static final int oxygen_value_view_spo2;
    public static final int packed = 2131363028;
    public static final int pager_care_team_help;
    public static final int pager_introduction;
    public static final int parallax = 2131363031;
    public static final int parent = 2131363032;
    public static final int parentPanel = 2131363033;
    public static final int parent_layout;
    public static final int parent_list_item_multi_user = 2131363035;
    public static final int parent_matrix = 2131363036;
    /**
     * pb_chart through pb_play_progress (2131363037 to 2131363041) and pdfView (2131363042) are
     * static-block values. pb sorts before pd because 'b' is below 'd'.
     */
    public static final int pb_chart;
    public static final int pb_earning_history_details;
    public static final int pb_indicator;
    public static final int pb_list;
    public static final int pb_play_progress;
    public static final int pdfView;
    public static final int percent = 2131363043;
    public static final int picker_question;
    public static final int pin = 2131363045;
    public static final int playerview_hg;
    public static final int preview = 2131363047;
    public static final int progress_bar;
    public static final int progress_circular = 2131363049;
    public static final int progress_horizontal = 2131363050;
    public static final int progress_rewards;
    public static final int pull_out = 2131363052;
    public static final int radio = 2131363053;
    /**
     * radio_btn_kg, radio_btn_lbs and radio_btn_st take 2131363054 to 2131363056, in the text
     * order of their unit names.
     */
    public static final int radio_btn_kg;
    public static final int radio_btn_lbs;
    public static final int radio_btn_st;
    /**
     * rb_One (2131363057) and rb_Second (2131363058) sort ahead of rb_bp_measurement (2131363059)
     * because capital letters sort below lowercase letters.
     */
    public static final int rb_One;
    public static final int rb_Second;
    public static final int rb_bp_measurement;
    public static final int rb_cms_height;
    /**
     * rb_csv (2131363061) and rb_pdf (2131363069) are inline, while rb_xls (2131363075) is set in
     * the static block. The three format buttons therefore differ in whether their ids are
     * compile-time constants.
     */
    public static final int rb_csv = 2131363061;
    public static final int rb_feet_height;
    public static final int rb_female;
    public static final int rb_general;
    public static final int rb_kg_weight;
    public static final int rb_lbs_weight;
    public static final int rb_male;
    public static final int rb_medication;
    public static final int rb_pdf = 2131363069;
    public static final int rb_resting_heart_rate;
    public static final int rb_send_to_me;
    public static final int rb_send_to_other;
    public static final int rb_st_weight;
    public static final int rb_weight;
    public static final int rb_xls;
    public static final int rbgroup_gender;
    public static final int rbgroup_height;
    public static final int rbgroup_weight;
    public static final int rbtn_custom;
    /**
     * record_settings (2131363080) precedes the recording_ ids, which start at 2131363081, because
     * after record the '_' sorts below 'i'.
     */
    public static final int record_settings = 2131363080;
    public static final int recording_error_1_btn_button = 2131363081;
    public static final int recording_error_1_btn_help = 2131363082;
    public static final int recording_error_1_btn_icon = 2131363083;
    public static final int recording_error_1_btn_message = 2131363084;
    public static final int recording_error_1_btn_title = 2131363085;
    public static final int recording_error_2_btn_button_negative = 2131363086;
    public static final int recording_error_2_btn_button_positive = 2131363087;
    public static final int recording_error_2_btn_help = 2131363088;
    public static final int recording_error_2_btn_message = 2131363089;
    public static final int recording_error_2_btn_title = 2131363090;
    public static final int recording_hud_desc = 2131363091;
    public static final int recording_hud_header = 2131363092;
    /**
     * The recyclerView_ ids (2131363093 to 2131363097) come before recycler_view (2131363098)
     * because 'V' (86) sorts below '_' (95).
     */
    public static final int recyclerView_custom;
    public static final int recyclerView_definitions;
    public static final int recyclerView_devices;
    public static final int recyclerView_migrated_devices;
    public static final int recyclerView_prefs;
    public static final int recycler_view = 2131363098;
    public static final int regular = 2131363099;
    public static final int rel_bottom_view = 2131363100;
    public static final int rel_reminder_time;
    public static final int relative_layout_weight_title;
    public static final int result_screen_result_band_with_description = 2131363103;
    public static final int result_view_result_band_with_description = 2131363104;
    public static final int reward_container = 2131363105;
    public static final int rg_medication;
    public static final int rg_parent_weight;
    public static final int rg_reminder_type;
    public static final int rg_report_format;
    public static final int rg_rewards_base;
    public static final int rg_send_option;
    public static final int rg_toggle;
    public static final int rg_weight_readings_base;
    public static final int right = 2131363114;
    public static final int right_center = 2131363115;
    public static final int right_icon = 2131363116;
    public static final int right_side = 2131363117;
    /**
     * rlBottomView (2131363118) comes ahead of rl_about (2131363119), since 'B' sorts below '_'.
     */
    public static final int rlBottomView = 2131363118;
    public static final int rl_about = 2131363119;
    public static final int rl_account_settings = 2131363120;
    public static final int rl_activity_or_weight_goal_view = 2131363121;
    public static final int rl_activity_steps;
    public static final int rl_activity_tile;
    public static final int rl_add_condition;
    public static final int rl_add_medication;
    public static final int rl_additional_values = 2131363126;
    public static final int rl_app_settings_container;
    public static final int rl_benefits = 2131363128;
    public static final int rl_bottom_swipe;
    public static final int rl_bottom_toggle_view = 2131363130;
    public static final int rl_bp_reading_container;
    public static final int rl_bp_tile;
    public static final int rl_bp_top_view = 2131363133;
    public static final int rl_button_container = 2131363134;
    public static final int rl_buttons;
    public static final int rl_ccpa;
    public static final int rl_circular_container = 2131363137;
    public static final int rl_contactNumber;
    public static final int rl_container;
    public static final int rl_dashboard_item;
    public static final int rl_data_view;
    public static final int rl_days_layout = 2131363142;
    public static final int rl_delete;
    public static final int rl_delete_event;
    public static final int rl_delete_reading;
    public static final int rl_drop_down = 2131363146;
    public static final int rl_email;
    public static final int rl_email_verification_parent = 2131363148;
    public static final int rl_error = 2131363149;
    public static final int rl_faq;
    public static final int rl_goal = 2131363151;
    public static final int rl_goal_chart_view;
    public static final int rl_google_fit;
    public static final int rl_graph_container;
    public static final int rl_heart_container;
    public static final int rl_history_goal_view = 2131363156;
    public static final int rl_last_reading;
    public static final int rl_last_reading_value = 2131363158;
    public static final int rl_layoutTop = 2131363159;
    public static final int rl_less_section;
    public static final int rl_list_button_view;
    public static final int rl_monthly_subscription_plan = 2131363162;
    public static final int rl_muscle_fat;
    public static final int rl_ixdadex_connect;
    public static final int rl_ixdadex_logo = 2131363165;
    public static final int rl_one_time_points = 2131363166;
    public static final int rl_one_time_rewards;
    public static final int rl_password;
    public static final int rl_pkb;
    public static final int rl_pkb_settings_container;
    public static final int rl_regulatory_information = 2131363171;
    public static final int rl_rewards;
    public static final int rl_samsung_health;
    public static final int rl_share_data_app_container;
    public static final int rl_sleep_analysis;
    public static final int rl_sleep_quality;
    public static final int rl_start_reading_value = 2131363177;
    public static final int rl_subscription_congratulation = 2131363178;
    public static final int rl_tile_sleep;
    public static final int rl_top_layout = 2131363180;
    public static final int rl_tracking_medication = 2131363181;
    public static final int rl_tru_read_view = 2131363182;
    public static final int rl_user_state = 2131363183;
    public static final int rl_user_view;
    public static final int rl_users_list = 2131363185;
    public static final int rl_values_container = 2131363186;
    public static final int rl_visceral_fat_level = 2131363187;
    public static final int rl_vital_report_option_selection_title_two;
    public static final int rl_weight;
    public static final int rl_weight_tile;
    /**
     * rlv_cloud_storage gets 2131363191 in the static block. The rlv_ names follow the rl_ run
     * because 'v' is above '_'.
     */
    public static final int rlv_cloud_storage;
    public static final int rlv_cloud_storage_helps = 2131363192;
    public static final int rlv_tb_cloud_storage = 2131363193;
    public static final int root_over_view;
    public static final int row = 2131363195;
    public static final int row_reverse = 2131363196;
    public static final int rsv_refresh;
    /**
     * rvInstruction (2131363198) and rvVideos (2131363199), both static-block values, and
     * rvWeightBottomView (2131363200), which is inline, all come before rv_analysis_categories
     * (2131363201).
     */
    public static final int rvInstruction;
    public static final int rvVideos;
    public static final int rvWeightBottomView = 2131363200;
    public static final int rv_analysis_categories;
    public static final int rv_app_settings;
    public static final int rv_apps;
    /**
     * rv_bottom_section_conatiner is inline at 2131363204, between the static block's rv_apps
     * (2131363203) and rv_bp_daily_overview (2131363205).
     */
    public static final int rv_bottom_section_conatiner = 2131363204;
    public static final int rv_bp_daily_overview;
    public static final int rv_cancel_instructions;
    public static final int rv_care_team_member;
    public static final int rv_care_team_recipients;
    public static final int rv_care_team_vitals;
    public static final int rv_checkbox;
    public static final int rv_child;
    public static final int rv_daily_overview;
    public static final int rv_daily_report;
    public static final int rv_day_insights;
    public static final int rv_day_medications;
    public static final int rv_device_imges_need_help;
    public static final int rv_device_list;
    public static final int rv_devices;
    public static final int rv_disable;
    public static final int rv_discarded_readings;
    public static final int rv_diseases = 2131363221;
    public static final int rv_earning_detail;
    public static final int rv_ekg_reading_result_footer;
    public static final int rv_ekg_setting_options;
    public static final int rv_events;
    public static final int rv_faqs;
    public static final int rv_filter_range;
    public static final int rv_height;
    public static final int rv_help;
    public static final int rv_history_component;
    public static final int rv_history_earnings;
    public static final int rv_instructions;
    public static final int rv_kardia_instruction;
    public static final int rv_legend = 2131363234;
    public static final int rv_license;
    public static final int rv_measurements;
    public static final int rv_measuring_category;
    public static final int rv_measuring_points;
    public static final int rv_medical_conditions;
    public static final int rv_medication_daily_overview;
    public static final int rv_medication_list = 2131363241;
    public static final int rv_medication_report = 2131363242;
    public static final int rv_medications;
    public static final int rv_menu;
    public static final int rv_menu_item_list;
    public static final int rv_no_readings;
    public static final int rv_normal_symptoms;
    public static final int rv_overreads;
    public static final int rv_overview;
    public static final int rv_overview_snapshot;
    public static final int rv_pkb_settings;
    public static final int rv_premium_reports_history;
    public static final int rv_profile;
    public static final int rv_questionnaire;
    public static final int rv_readings;
    public static final int rv_redemption_history;
    public static final int rv_reminders;
    public static final int rv_reminders_list = 2131363258;
    public static final int rv_report_info;
    public static final int rv_rewards_get_Started;
    public static final int rv_rewards_one_time;
    public static final int rv_selected_symptoms;
    public static final int rv_share_report_options;
    public static final int rv_smart_cap_verify_address;
    public static final int rv_sso_options;
    public static final int rv_subscription_benefits;
    public static final int rv_subscription_options;
    public static final int rv_subscription_success_features;
    public static final int rv_symptoms;
    public static final int rv_terms_and_condition;
    public static final int rv_tiles;
    public static final int rv_tru_read_data;
    public static final int rv_truread;
    public static final int rv_tutorial = 2131363274;
    public static final int rv_understand_reading;
    public static final int rv_user_manual;
    public static final int rv_users_list;
    public static final int rv_vital_sight_details;
    public static final int rv_vital_sight_device_list;
    public static final int rv_watch_settings;
    public static final int rv_weekly_bonus_earnings;
    public static final int rv_weight;
    public static final int rv_weight_device_list;
    /**
     * rythm_strip_view_ekg_ixdadex_complete_result_ecgview (2131363284) and
     * rythm_strip_view_ekg_result_ecgview (2131363285) are the last decimal-written numbers in the
     * declarations. The hex-written fields that follow continue from 2131363286.
     */
    public static final int rythm_strip_view_ekg_ixdadex_complete_result_ecgview;
    public static final int rythm_strip_view_ekg_result_ecgview;

/**
 * View ID constants.
 */
    public static final int sakura_intro_first_ecg_keep_fingers = 0x7f0a05d6;

    /**
     * From here the declarations write their numbers in hex. 0x7f0a05d7 is 2131363287, and
     * sakura_intro_first_ecg_keep_fingers above is 0x7f0a05d6, that is 2131363286, one past
     * rythm_strip_view_ekg_result_ecgview. Hex and decimal int literals produce the same kind of
     * constant, so the change of notation affects neither comparisons nor inlining.
     */
    public static final int sakura_intro_first_ecg_panel = 0x7f0a05d7;

    public static final int sakura_intro_first_ecg_progress = 0x7f0a05d8;

    public static final int sakura_intro_hud_line1 = 0x7f0a05d9;

    public static final int sakura_intro_instructions = 0x7f0a05da;

    public static final int sakura_intro_texture = 0x7f0a05db;

    public static final int save_image_matrix = 0x7f0a05dc;

    public static final int save_non_transition_alpha = 0x7f0a05dd;

    public static final int save_scale_type = 0x7f0a05de;

    /**
     * sb_progress is a blank final in the middle of the hex run. The static block sets it to
     * 2131363295, which is 0x7f0a05df, the slot between save_scale_type (0x7f0a05de) and screen
     * (0x7f0a05e0).
     */
    public static final int sb_progress;

    public static final int screen = 0x7f0a05e0;

    /**
     * scroll (0x7f0a05e1), scrollIndicatorDown (0x7f0a05e2), scrollIndicatorUp (0x7f0a05e3),
     * scrollView (0x7f0a05e4) and scrollable (0x7f0a05e5) run in text order. The shortest name
     * comes first, then 'I' before 'V', and 'V' before the lowercase 'a'.
     */
    public static final int scroll = 0x7f0a05e1;

    public static final int scrollIndicatorDown = 0x7f0a05e2;

    public static final int scrollIndicatorUp = 0x7f0a05e3;

    public static final int scrollView = 0x7f0a05e4;

    public static final int scrollable = 0x7f0a05e5;

    public static final int search_badge = 0x7f0a05e6;

    public static final int search_bar = 0x7f0a05e7;

    public static final int search_button = 0x7f0a05e8;

    public static final int search_close_btn = 0x7f0a05e9;

    public static final int search_edit_frame = 0x7f0a05ea;

    public static final int search_go_btn = 0x7f0a05eb;

    public static final int search_mag_icon = 0x7f0a05ec;

    public static final int search_plate = 0x7f0a05ed;

    public static final int search_src_text = 0x7f0a05ee;

    public static final int search_voice_btn = 0x7f0a05ef;

    public static final int second_layer = 0x7f0a05f0;

    public static final int seekbar = 0x7f0a05f1;

    /**
     * seekbar_activity and seekbar_rewards get 2131363314 and 2131363315 from the static block. In
     * hex these are 0x7f0a05f2 and 0x7f0a05f3, between seekbar (0x7f0a05f1) and seekbar_value
     * (0x7f0a05f4).
     */
    public static final int seekbar_activity;

    public static final int seekbar_rewards;

    public static final int seekbar_value = 0x7f0a05f4;

    public static final int select_dialog_listview = 0x7f0a05f5;

    public static final int select_message = 0x7f0a05f6;

    public static final int selected = 0x7f0a05f7;

    public static final int shareIcon = 0x7f0a05f8;

    public static final int share_layout = 0x7f0a05f9;

    public static final int share_text = 0x7f0a05fa;

    public static final int shortcut = 0x7f0a05fb;

    public static final int showCustom = 0x7f0a05fc;

    public static final int showHome = 0x7f0a05fd;

    public static final int showTitle = 0x7f0a05fe;

    public static final int signin_cl = 0x7f0a05ff;

    public static final int simpleTableLayout = 0x7f0a0600;

    /**
     * sl_ekg_component through sleep_chart are static-block values 2131363329 to 2131363334, which
     * is 0x7f0a0601 to 0x7f0a0606, between simpleTableLayout (0x7f0a0600) and small (0x7f0a0607).
     */
    public static final int sl_ekg_component;

    public static final int sl_history_component;

    public static final int sl_medication_adherence;

    public static final int sl_medication_reminder;

    public static final int sl_medication_today;

    public static final int sleep_chart;

    public static final int small = 0x7f0a0607;

    public static final int smallLabel = 0x7f0a0608;

    public static final int snackbar_action = 0x7f0a0609;

    public static final int snackbar_text = 0x7f0a060a;

    public static final int snap = 0x7f0a060b;

    public static final int snapMargins = 0x7f0a060c;

    public static final int space = 0x7f0a060d;

    public static final int space_around = 0x7f0a060e;

    public static final int space_between = 0x7f0a060f;

    public static final int space_evenly = 0x7f0a0610;

    public static final int space_faq_question = 0x7f0a0611;

    public static final int spacer = 0x7f0a0612;

    public static final int spinner = 0x7f0a0613;

    /**
     * spinner_filter is set to 2131363348 (0x7f0a0614) in the static block, right after spinner
     * (0x7f0a0613).
     */
    public static final int spinner_filter;

    public static final int split_action_bar = 0x7f0a0615;

    public static final int spread = 0x7f0a0616;

    public static final int spread_inside = 0x7f0a0617;

    public static final int src_atop = 0x7f0a0618;

    public static final int src_in = 0x7f0a0619;

    public static final int src_over = 0x7f0a061a;

    public static final int standard = 0x7f0a061b;

    public static final int start = 0x7f0a061c;

    /**
     * state_picker takes 2131363357 (0x7f0a061d) from the static block, between start (0x7f0a061c)
     * and status_bar_latest_event_content (0x7f0a061e).
     */
    public static final int state_picker;

    public static final int status_bar_latest_event_content = 0x7f0a061e;

    public static final int stretch = 0x7f0a061f;

    public static final int submenuarrow = 0x7f0a0620;

    public static final int submit_area = 0x7f0a0621;

    public static final int subscribe = 0x7f0a0622;

    public static final int subscribe_monthly = 0x7f0a0623;

    public static final int subscribe_yearly = 0x7f0a0624;

    public static final int surface_view = 0x7f0a0625;

    /**
     * sv_extended_activity gets 2131363366 (0x7f0a0626) in the static block, between surface_view
     * (0x7f0a0625) and sv_parent (0x7f0a0627).
     */
    public static final int sv_extended_activity;

    public static final int sv_parent = 0x7f0a0627;

    public static final int swipe_item_medical;

    /**
     * switchWidget (0x7f0a0629, 2131363369) comes before the switch_ ids because 'W' sorts below
     * '_'. switch_auto_sleep through switch_temp_unit then take 2131363370 to 2131363375 from the
     * static block, and switch_yearly is inline again at 0x7f0a0630, which is 2131363376.
     */
    public static final int switchWidget = 0x7f0a0629;

    public static final int switch_auto_sleep;

    public static final int switch_nocturnal;

    public static final int switch_notes;

    public static final int switch_reminder;

    public static final int switch_reposition;

    public static final int switch_temp_unit;

    public static final int switch_yearly = 0x7f0a0630;

    /**
     * symptoms_scroll_view is the static block's 2131363377 (0x7f0a0631), just before tabMode
     * (0x7f0a0632).
     */
    public static final int symptoms_scroll_view;

    public static final int tabMode = 0x7f0a0632;

    public static final int table_list_dv = 0x7f0a0633;

    /**
     * tag_accessibility_actions through tag_unhandled_key_listeners form one unbroken inline run
     * of eight fields, 0x7f0a0634 to 0x7f0a063b.
     */
    public static final int tag_accessibility_actions = 0x7f0a0634;

    public static final int tag_accessibility_clickable_spans = 0x7f0a0635;

    public static final int tag_accessibility_heading = 0x7f0a0636;

    public static final int tag_accessibility_pane_title = 0x7f0a0637;

    public static final int tag_screen_reader_focusable = 0x7f0a0638;

    public static final int tag_transition_group = 0x7f0a0639;

    public static final int tag_unhandled_key_event_manager = 0x7f0a063a;

    public static final int tag_unhandled_key_listeners = 0x7f0a063b;

    /**
     * The tb_ ids, tb_app_settings to tb_subscription_on_off, are static-block values 2131363388
     * to 2131363395, which in hex are 0x7f0a063c to 0x7f0a0643. temperature_scroll_view is inline
     * again at 0x7f0a0644.
     */
    public static final int tb_app_settings;

    public static final int tb_cancel_subscription_on_off;

    public static final int tb_cloud_storage;

    public static final int tb_ekg_reminder_settings;

    public static final int tb_enable_filtering;

    public static final int tb_medical_condition;

    public static final int tb_pkb_settings;

    public static final int tb_subscription_on_off;

    public static final int temperature_scroll_view = 0x7f0a0644;

    public static final int test = 0x7f0a0645;

    public static final int text = 0x7f0a0646;

    public static final int text2 = 0x7f0a0647;

    public static final int textProgress = 0x7f0a0648;

    public static final int textSpacerNoButtons = 0x7f0a0649;

    public static final int textSpacerNoTitle = 0x7f0a064a;

    public static final int textStart = 0x7f0a064b;

    public static final int textView = 0x7f0a064c;

    public static final int textWatcher = 0x7f0a064d;

    public static final int text_input_password_toggle = 0x7f0a064e;

    public static final int textinput_counter = 0x7f0a064f;

    public static final int textinput_error = 0x7f0a0650;

    public static final int textinput_helper_text = 0x7f0a0651;

    public static final int texture_view = 0x7f0a0652;

    /**
     * ti_edt_add_notes (2131363411, 0x7f0a0653) and the tiedt_ ids (2131363412 to 2131363414) come
     * from the static block. ti_ sorts before tie because '_' is below 'e'.
     */
    public static final int ti_edt_add_notes;

    public static final int tiedt_email;

    public static final int tiedt_email_reset;

    public static final int tiedt_password;

    /**
     * til_email (2131363415) is a static-block value, while til_email_reset (0x7f0a0658) and
     * til_password (0x7f0a0659) are inline. til_words_count goes back to the static block at
     * 2131363418, which is 0x7f0a065a.
     */
    public static final int til_email;

    public static final int til_email_reset = 0x7f0a0658;

    public static final int til_password = 0x7f0a0659;

    public static final int til_words_count;

    public static final int time = 0x7f0a065b;

    public static final int title = 0x7f0a065c;

    public static final int titleDividerNoCustom = 0x7f0a065d;

    public static final int title_template = 0x7f0a065e;

    /**
     * tl_blood_pressure, tl_history and tl_subscription_detail take 2131363423 to 2131363425
     * (0x7f0a065f to 0x7f0a0661) from the static block.
     */
    public static final int tl_blood_pressure;

    public static final int tl_history;

    public static final int tl_subscription_detail;

    /**
     * toolbar (2131363426) and toolbar_button (2131363427) are static-block values.
     * toolbar_location_permission_request is inline at 0x7f0a0664 (2131363428), and toolbar_switch
     * is back in the static block at 2131363429.
     */
    public static final int toolbar;

    public static final int toolbar_button;

    public static final int toolbar_location_permission_request = 0x7f0a0664;

    public static final int toolbar_switch;

    public static final int top = 0x7f0a0666;

    public static final int topPanel = 0x7f0a0667;

    public static final int top_center = 0x7f0a0668;

    public static final int top_container = 0x7f0a0669;

    public static final int touch_outside = 0x7f0a066a;

    public static final int transfer = 0x7f0a066b;

    public static final int transition_current_scene = 0x7f0a066c;

    public static final int transition_layout_save = 0x7f0a066d;

    public static final int transition_position = 0x7f0a066e;

    public static final int transition_scene_layoutid_cache = 0x7f0a066f;

    public static final int transition_transform = 0x7f0a0670;

    public static final int triangle_intro_hud_bottom_label = 0x7f0a0671;

    public static final int triangle_intro_hud_device_bottom = 0x7f0a0672;

    public static final int triangle_intro_hud_device_top = 0x7f0a0673;

    public static final int triangle_intro_hud_help = 0x7f0a0674;

    public static final int triangle_intro_hud_left = 0x7f0a0675;

    public static final int triangle_intro_hud_middle = 0x7f0a0676;

    public static final int triangle_intro_hud_pointer = 0x7f0a0677;

    public static final int triangle_intro_hud_pointer_tip = 0x7f0a0678;

    public static final int triangle_intro_hud_right = 0x7f0a0679;

    public static final int tvContent = 0x7f0a067a;

    /**
     * tvInstructionDescription (2131363451) and tvInstructionTitle (2131363452) follow tvContent
     * (0x7f0a067a) and precede the tv_ names, which start at 0x7f0a067d, because uppercase letters
     * sort below '_'.
     */
    public static final int tvInstructionDescription;

    public static final int tvInstructionTitle;

    public static final int tv_access_features = 0x7f0a067d;

    public static final int tv_access_features_title = 0x7f0a067e;

    public static final int tv_action_bar_cancel = 0x7f0a067f;

    public static final int tv_action_bar_title = 0x7f0a0680;

    public static final int tv_activity = 0x7f0a0681;

    /**
     * The tv_activity_ ids alternate between inline hex and the static block. tv_activity is
     * 0x7f0a0681, tv_activity_aerobic_steps and tv_activity_calories are 2131363458 and
     * 2131363459, and tv_activity_day_title is inline again at 0x7f0a0684.
     */
    public static final int tv_activity_aerobic_steps;

    public static final int tv_activity_calories;

    public static final int tv_activity_day_title = 0x7f0a0684;

    public static final int tv_activity_distance_unit;

    public static final int tv_activity_edit_goal;

    public static final int tv_activity_goal_steps;

    public static final int tv_activity_history_aerobic_steps_value;

    public static final int tv_activity_history_distance = 0x7f0a0689;

    public static final int tv_activity_history_distance_value;

    public static final int tv_activity_miles;

    public static final int tv_activity_no_data;

    public static final int tv_activity_steps;

    public static final int tv_activity_tile_disable;

    public static final int tv_activity_time;

    public static final int tv_activity_today_reading;

    /**
     * tv_actv_unit_left_history_row (0x7f0a0691) and tv_actv_value_left_history_row (0x7f0a0692)
     * are inline. actv sorts after activity because 'v' is above 'i' at the fourth character.
     */
    public static final int tv_actv_unit_left_history_row = 0x7f0a0691;

    public static final int tv_actv_value_left_history_row = 0x7f0a0692;

    public static final int tv_add_edit_goal;

    public static final int tv_add_edit_notes;

    public static final int tv_add_medication = 0x7f0a0695;

    public static final int tv_add_notes_header;

    public static final int tv_add_reminder;

    public static final int tv_add_symptom;

    public static final int tv_add_view_notes;

    public static final int tv_add_weight;

    public static final int tv_add_weight_reading;

    public static final int tv_address_line1;

    public static final int tv_address_line1_error;

    public static final int tv_address_line2;

    public static final int tv_address_type;

    public static final int tv_adherence;

    public static final int tv_aerobic_steps = 0x7f0a06a1;

    public static final int tv_aerobic_txt = 0x7f0a06a2;

    public static final int tv_afib_mode_label;

    public static final int tv_age;

    public static final int tv_analysis_category_description;

    public static final int tv_analysis_category_title;

    public static final int tv_analysis_name;

    public static final int tv_analysis_report;

    public static final int tv_app_error;

    public static final int tv_app_error_faq = 0x7f0a06aa;

    public static final int tv_app_manual;

    public static final int tv_app_name;

    public static final int tv_app_setting_title = 0x7f0a06ad;

    public static final int tv_app_settings;

    public static final int tv_app_subscription_benefits_title;

    public static final int tv_app_version;

    public static final int tv_arc_progress_indicator;

    public static final int tv_auto_sleep_settings = 0x7f0a06b2;

    public static final int tv_auto_sync_message;

    public static final int tv_available_options = 0x7f0a06b4;

    /**
     * tv_average_sys_dia and tv_average_sys_dia_text get 2131363509 and 2131363510 from the static
     * block, and tv_average_sys_dia_value follows inline at 0x7f0a06b7, which is 2131363511.
     */
    public static final int tv_average_sys_dia;

    public static final int tv_average_sys_dia_text;

    public static final int tv_average_sys_dia_value = 0x7f0a06b7;

    public static final int tv_avg_label = 0x7f0a06b8;

    public static final int tv_bal_points_msg;

    public static final int tv_balance;

    public static final int tv_bed_time_title;

    public static final int tv_benefit_item;

    public static final int tv_billing_message;

    public static final int tv_blood_pressure_error;

    public static final int tv_blood_pressure_title;

    public static final int tv_bmi;

    public static final int tv_bmi_bcm;

    public static final int tv_bmi_calculation;

    public static final int tv_bmi_description;

    public static final int tv_bmi_disable;

    public static final int tv_bmi_status;

    public static final int tv_bmi_title;

    public static final int tv_body_fat;

    public static final int tv_body_fat_disable;

    public static final int tv_body_fat_label = 0x7f0a06c9;

    public static final int tv_body_fat_value;

    public static final int tv_body_fat_value_muscle;

    public static final int tv_bonus_points_earned;

    public static final int tv_bottom;

    public static final int tv_bottom_label;

    public static final int tv_bottom_text;

    public static final int tv_bottom_value;

    public static final int tv_bottom_view_title;

    public static final int tv_bottom_view_title_diastolic;

    public static final int tv_bp_add_manual_reading;

    public static final int tv_bp_aha;

    public static final int tv_bp_category;

    public static final int tv_bp_data_category;

    public static final int tv_bp_data_transfer_no_readings;

    public static final int tv_bp_date_time;

    public static final int tv_bp_guidelines_label;

    public static final int tv_bp_manual;

    public static final int tv_bp_no_data;

    public static final int tv_bp_no_reading_display_label;

    public static final int tv_bp_tile_disable;

    public static final int tv_bp_title;

    public static final int tv_bp_unit;

    public static final int tv_bp_value;

    public static final int tv_bpm;

    public static final int tv_bpm_value;

    public static final int tv_breakfast_tips;

    public static final int tv_breakfast_title;

    public static final int tv_breakfast_two_hours_title;

    /**
     * tv_burned is inline at 0x7f0a06e6, which is 2131363558, between tv_breakfast_two_hours_title
     * (2131363557) and tv_calories (2131363559), both from the static block.
     */
    public static final int tv_burned = 0x7f0a06e6;

    public static final int tv_calories;

    public static final int tv_calories_burned;

    public static final int tv_calories_values;

    public static final int tv_camera;

    public static final int tv_cancel;

    public static final int tv_cancel_subscription_message = 0x7f0a06ec;

    public static final int tv_cancel_subscription_title = 0x7f0a06ed;

    public static final int tv_cap_status;

    public static final int tv_care_member_email = 0x7f0a06ef;

    public static final int tv_care_member_name;

    public static final int tv_care_member_status;

    public static final int tv_care_team_members_title = 0x7f0a06f2;

    public static final int tv_cash;

    public static final int tv_category;

    public static final int tv_cautions;

    /**
     * tv_ccpa_header is inline (0x7f0a06f6, 2131363574). tv_ccpa_link and tv_ccpa_notice follow at
     * 2131363575 and 2131363576 from the static block.
     */
    public static final int tv_ccpa_header = 0x7f0a06f6;

    public static final int tv_ccpa_link;

    public static final int tv_ccpa_notice;

    public static final int tv_celsius_unit;

    public static final int tv_center_message;

    public static final int tv_change_subscription_instruction_message;

    public static final int tv_change_subscription_message = 0x7f0a06fc;

    public static final int tv_change_subscription_title = 0x7f0a06fd;

    public static final int tv_chart_scroll_notify;

    public static final int tv_check_box;

    public static final int tv_check_compatible_device = 0x7f0a0700;

    public static final int tv_check_discarded_readings;

    public static final int tv_check_discarded_readings_empty;

    public static final int tv_child_description;

    public static final int tv_child_title;

    public static final int tv_chk_title;

    public static final int tv_choose_option;

    public static final int tv_choose_title = 0x7f0a0707;

    public static final int tv_city;

    public static final int tv_city_error;

    public static final int tv_compare_subscription_title = 0x7f0a070a;

    public static final int tv_confirm_password_error;

    public static final int tv_congrats_heading = 0x7f0a070c;

    public static final int tv_congratulations;

    public static final int tv_connector = 0x7f0a070e;

    public static final int tv_contact_us_header = 0x7f0a070f;

    public static final int tv_contact_us_phone_number;

    public static final int tv_content;

    public static final int tv_content_bold = 0x7f0a0712;

    public static final int tv_content_small_bold = 0x7f0a0713;

    public static final int tv_copy_right;

    public static final int tv_country;

    public static final int tv_country_error;

    public static final int tv_country_label = 0x7f0a0717;

    public static final int tv_create_pkb_account;

    public static final int tv_created_date;

    public static final int tv_daily_overview_disable = 0x7f0a071a;

    public static final int tv_daily_overview_title;

    public static final int tv_daily_report_date;

    public static final int tv_daily_steps;

    public static final int tv_dashboard_item;

    public static final int tv_date;

    public static final int tv_date_daily_overview;

    public static final int tv_date_error;

    public static final int tv_date_range_desc = 0x7f0a0722;

    public static final int tv_date_range_error;

    public static final int tv_date_range_heading = 0x7f0a0724;

    public static final int tv_day;

    public static final int tv_day_medication_taken;

    public static final int tv_dd_picker;

    public static final int tv_definitions_title = 0x7f0a0728;

    public static final int tv_delete;

    public static final int tv_desc;

    public static final int tv_desc_message;

    public static final int tv_description;

    public static final int tv_device_description;

    public static final int tv_device_error;

    public static final int tv_device_label;

    public static final int tv_device_list_info;

    public static final int tv_device_manual;

    public static final int tv_device_model;

    public static final int tv_device_name;

    public static final int tv_device_series;

    public static final int tv_device_status;

    public static final int tv_device_test_status;

    public static final int tv_device_test_status_info;

    public static final int tv_device_test_tip_info;

    public static final int tv_dia;

    public static final int tv_dialog_message;

    public static final int tv_diastolic;

    public static final int tv_diastolic_error;

    /**
     * tv_diastolic_label, tv_diastolic_label_above and tv_diastolic_label_below are inline at
     * 0x7f0a073d to 0x7f0a073f, that is 2131363645 to 2131363647. They sit between
     * tv_diastolic_error (2131363644) and tv_diastolic_title (2131363648).
     */
    public static final int tv_diastolic_label = 0x7f0a073d;

    public static final int tv_diastolic_label_above = 0x7f0a073e;

    public static final int tv_diastolic_label_below = 0x7f0a073f;

    public static final int tv_diastolic_title;

    public static final int tv_diastolic_unit;

    public static final int tv_diastolic_value;

    public static final int tv_dinner_additional_tips;

    public static final int tv_dinner_tips;

    public static final int tv_dinner_title;

    public static final int tv_dinner_two_hours_title;

    public static final int tv_disable_info = 0x7f0a0747;

    public static final int tv_disabled_text;

    public static final int tv_discard_info = 0x7f0a0749;

    public static final int tv_discarded_readings_count = 0x7f0a074a;

    public static final int tv_discarded_readings_info;

    public static final int tv_discarded_readings_subtitle;

    public static final int tv_disclaimer = 0x7f0a074d;

    public static final int tv_disclaimer_message;

    public static final int tv_disclaimer_msg;

    public static final int tv_dismiss;

    public static final int tv_dob;

    public static final int tv_dob_error = 0x7f0a0752;

    public static final int tv_dosage;

    public static final int tv_dose_consumed;

    public static final int tv_dose_remaining;

    public static final int tv_dose_skipped;

    public static final int tv_doyou;

    public static final int tv_edit = 0x7f0a0758;

    public static final int tv_edit_goal;

    public static final int tv_edit_notes;

    public static final int tv_edit_reminder;

    public static final int tv_ekg_bp_transfer_failed_message;

    public static final int tv_ekg_bp_transfer_failed_title;

    public static final int tv_ekg_label;

    public static final int tv_ekg_level;

    public static final int tv_ekg_level_view;

    public static final int tv_ekg_no_data;

    /**
     * tv_ekg_ixdadex_complete_result_bpm (2131363682) and tv_ekg_ixdadex_complete_result_title
     * (2131363683) sit between tv_ekg_no_data (2131363681) and
     * tv_ekg_ixdadex_complete_results_gain (0x7f0a0764, 2131363684).
     */
    public static final int tv_ekg_ixdadex_complete_result_bpm;

    public static final int tv_ekg_ixdadex_complete_result_title;

    public static final int tv_ekg_ixdadex_complete_results_gain = 0x7f0a0764;

    public static final int tv_ekg_ixdadex_complete_results_invert;

    public static final int tv_ekg_ixdadex_complete_results_invert_label = 0x7f0a0766;

    public static final int tv_ekg_ixdadex_complete_results_speed = 0x7f0a0767;

    public static final int tv_ekg_reading_result_footer;

    public static final int tv_ekg_result_bpm;

    public static final int tv_ekg_result_title;

    public static final int tv_ekg_results_gain = 0x7f0a076b;

    public static final int tv_ekg_results_invert;

    public static final int tv_ekg_results_invert_label = 0x7f0a076d;

    public static final int tv_ekg_results_speed = 0x7f0a076e;

    public static final int tv_ekg_status;

    public static final int tv_ekg_version;

    public static final int tv_email;

    /**
     * tv_email_address (0x7f0a0772, 2131363698) sits between tv_email (2131363697) and
     * tv_email_error (2131363699), both from the static block.
     */
    public static final int tv_email_address = 0x7f0a0772;

    public static final int tv_email_error;

    public static final int tv_email_report_title = 0x7f0a0774;

    public static final int tv_email_us_at_email;

    public static final int tv_email_us_at_header = 0x7f0a0776;

    public static final int tv_email_verification = 0x7f0a0777;

    public static final int tv_empty_chart;

    public static final int tv_empty_symptoms;

    public static final int tv_enable_filtering_label = 0x7f0a077a;

    public static final int tv_end_date;

    public static final int tv_end_date_label = 0x7f0a077c;

    public static final int tv_end_dot_label;

    public static final int tv_end_time_title = 0x7f0a077e;

    public static final int tv_enhance;

    public static final int tv_error;

    public static final int tv_error_daily_steps;

    public static final int tv_error_reading_message;

    public static final int tv_event_settings = 0x7f0a0783;

    public static final int tv_events_header;

    public static final int tv_events_info = 0x7f0a0785;

    public static final int tv_events_notes;

    public static final int tv_events_time;

    public static final int tv_expanded_view_title = 0x7f0a0788;

    public static final int tv_faceauth;

    public static final int tv_fahrenheit_unit;

    public static final int tv_faq_answer;

    public static final int tv_faq_more = 0x7f0a078c;

    public static final int tv_faq_question;

    public static final int tv_fat_level;

    public static final int tv_feet_error;

    public static final int tv_feet_walk_error;

    public static final int tv_feet_walking_unit;

    public static final int tv_filter = 0x7f0a0792;

    public static final int tv_filter_info = 0x7f0a0793;

    public static final int tv_filtering_discard_instruction;

    public static final int tv_filtering_info;

    public static final int tv_filtering_instruction = 0x7f0a0796;

    public static final int tv_fingerprint;

    public static final int tv_footer;

    public static final int tv_forgot_password;

    public static final int tv_free_subscription_instruction_message = 0x7f0a079a;

    public static final int tv_free_subscription_instruction_title = 0x7f0a079b;

    public static final int tv_free_subscription_message;

    public static final int tv_free_subscription_title = 0x7f0a079d;

    public static final int tv_frequency;

    public static final int tv_frequently_ask_questions = 0x7f0a079f;

    public static final int tv_friday;

    public static final int tv_full_screen_header = 0x7f0a07a1;

    public static final int tv_gallery;

    public static final int tv_gender;

    public static final int tv_gender_error = 0x7f0a07a4;

    public static final int tv_get_started;

    public static final int tv_get_started_head;

    public static final int tv_gift_card;

    public static final int tv_goal;

    public static final int tv_goal_achieved;

    public static final int tv_goal_label = 0x7f0a07aa;

    public static final int tv_google_fit;

    public static final int tv_head = 0x7f0a07ac;

    public static final int tv_header;

    /**
     * tv_header_bp_pulse through tv_header_temp_time are inline from 0x7f0a07ae to 0x7f0a07b6.
     * tv_header_temp_unit (2131363767, 0x7f0a07b7) breaks the run before tv_header_time at
     * 0x7f0a07b8.
     */
    public static final int tv_header_bp_pulse = 0x7f0a07ae;

    public static final int tv_header_bp_pulse_unit = 0x7f0a07af;

    public static final int tv_header_bp_reading = 0x7f0a07b0;

    public static final int tv_header_bp_reading_unit = 0x7f0a07b1;

    public static final int tv_header_oxygen_pulse = 0x7f0a07b2;

    public static final int tv_header_oxygen_reading = 0x7f0a07b3;

    public static final int tv_header_oxygen_reading_unit = 0x7f0a07b4;

    public static final int tv_header_temp = 0x7f0a07b5;

    public static final int tv_header_temp_time = 0x7f0a07b6;

    public static final int tv_header_temp_unit;

    public static final int tv_header_time = 0x7f0a07b8;

    public static final int tv_height;

    public static final int tv_help_item;

    public static final int tv_help_link;

    public static final int tv_high;

    public static final int tv_history_option;

    public static final int tv_how_to_cancel_title = 0x7f0a07be;

    public static final int tv_how_to_record_ekg;

    public static final int tv_how_to_record_temperature = 0x7f0a07c0;

    public static final int tv_hrs;

    public static final int tv_insight_heading;

    public static final int tv_insight_note;

    public static final int tv_insight_title;

    public static final int tv_insights_error;

    public static final int tv_instruction;

    public static final int tv_instruction_no;

    public static final int tv_introduction_message;

    public static final int tv_invert;

    public static final int tv_label_bpm;

    /**
     * tv_large_weight (0x7f0a07cb) and tv_large_weight_bmi (0x7f0a07cc) are inline.
     * tv_large_weight_bmi_value is the static block's 2131363789 (0x7f0a07cd), and
     * tv_large_weight_meta is inline again at 0x7f0a07ce.
     */
    public static final int tv_large_weight = 0x7f0a07cb;

    public static final int tv_large_weight_bmi = 0x7f0a07cc;

    public static final int tv_large_weight_bmi_value;

    public static final int tv_large_weight_meta = 0x7f0a07ce;

    public static final int tv_large_weight_meta_disable;

    public static final int tv_large_weight_meta_value;

    public static final int tv_large_weight_unit;

// View resource identifiers, declared as static final int view ids.
  public static final int tv_large_weight_value;
  /**
   * tv_last_reading through tv_last_reading_value take 2131363795 to 2131363798 from the static
   * block. tv_latest_readings follows inline at 0x7f0a07d7, which is 2131363799.
   */
  public static final int tv_last_reading;
  public static final int tv_last_reading_label;
  public static final int tv_last_reading_status;
  public static final int tv_last_reading_value;
  public static final int tv_latest_readings = 0x7f0a07d7;
  public static final int tv_left_limit;
  public static final int tv_left_limit_title;
  public static final int tv_less;
  public static final int tv_level_title = 0x7f0a07db;
  public static final int tv_level_val = 0x7f0a07dc;
  public static final int tv_license;
  public static final int tv_license_detail;
  public static final int tv_license_title;
  public static final int tv_limit_switch_title;
  public static final int tv_link_to_health_app;
  public static final int tv_loading = 0x7f0a07e2;
  public static final int tv_low;
  public static final int tv_lunch_tips;
  public static final int tv_lunch_title;
  public static final int tv_lunch_two_hours_title;
  public static final int tv_manual;
  public static final int tv_manual_bcm_view;
  public static final int tv_manual_weight;
  public static final int tv_manual_weight_bcm;
  public static final int tv_manual_weight_unit;
  public static final int tv_max_weight_filter;
  public static final int tv_measure_again;
  /**
   * tv_med_name, tv_med_status and tv_med_time are inline at 0x7f0a07ee to 0x7f0a07f0. They come
   * before tv_medical_condition (2131363825) because med_ sorts before medi ('_' is below 'i').
   */
  public static final int tv_med_name = 0x7f0a07ee;
  public static final int tv_med_status = 0x7f0a07ef;
  public static final int tv_med_time = 0x7f0a07f0;
  public static final int tv_medical_condition;
  public static final int tv_medical_condition_error_view;
  public static final int tv_medication_date;
  public static final int tv_medication_name;
  public static final int tv_medication_no_data;
  public static final int tv_medicine_name;
  public static final int tv_menu_item_name;
  public static final int tv_message;
  public static final int tv_message_bullet1 = 0x7f0a07f9;
  public static final int tv_message_bullet2 = 0x7f0a07fa;
  public static final int tv_message_instruction_transfer;
  public static final int tv_message_multiple_instruction;
  public static final int tv_middle_dot_label;
  public static final int tv_min_weight_filter;
  public static final int tv_minute;
  public static final int tv_mm_picker;
  public static final int tv_monday;
  public static final int tv_month;
  public static final int tv_monthly_subscription;
  public static final int tv_monthly_subscription_price;
  public static final int tv_monthly_subscription_title = 0x7f0a0805;
  public static final int tv_more;
  public static final int tv_muscle = 0x7f0a0807;
  public static final int tv_muscle_and_fat_time;
  public static final int tv_muscle_fat_body_fat;
  public static final int tv_muscle_fat_body_fat_value;
  public static final int tv_muscle_fat_no_data;
  public static final int tv_muscle_fat_skeletal;
  public static final int tv_muscle_fat_skeletal_value;
  public static final int tv_muscle_fat_visceral;
  public static final int tv_muscle_fat_visceral_value;
  /**
   * tv_my_subscription_header (0x7f0a0810) and tv_my_subscription_title (0x7f0a0814) are inline.
   * The three name fields between them hold 2131363857 to 2131363859 from the static block.
   */
  public static final int tv_my_subscription_header = 0x7f0a0810;
  public static final int tv_my_subscription_name;
  public static final int tv_my_subscription_name_title;
  public static final int tv_my_subscription_name_value;
  public static final int tv_my_subscription_title = 0x7f0a0814;
  public static final int tv_my_subscription_type;
  public static final int tv_my_subscription_type_title = 0x7f0a0816;
  public static final int tv_my_subscription_type_value;
  public static final int tv_name;
  public static final int tv_name_error;
  public static final int tv_name_label = 0x7f0a081a;
  public static final int tv_need_help;
  public static final int tv_need_help_message;
  public static final int tv_need_help_top_message;
  public static final int tv_negative;
  public static final int tv_next_billing_date;
  public static final int tv_no_ekg_bp_readings;
  public static final int tv_no_readings_label;
  public static final int tv_no_record;
  public static final int tv_no_report_data;
  public static final int tv_nocturnal_reading_label;
  public static final int tv_normal;
  public static final int tv_normal_range = 0x7f0a0826;
  public static final int tv_note_count;
  public static final int tv_notes;
  public static final int tv_notification_count;
  /**
   * tv_ixdadex_connect and the four fields after it take 2131363882 to 2131363886 in the static
   * block, after tv_notification_count (2131363881) and before tv_one_points (2131363887).
   */
  public static final int tv_ixdadex_connect;
  public static final int tv_ixdadex_connect_message;
  public static final int tv_ixdadex_connect_title;
  public static final int tv_ixdadex_primary_address;
  public static final int tv_ixdadex_secondary_address;
  public static final int tv_one_points;
  public static final int tv_option;
  public static final int tv_option_name;
  public static final int tv_option_title_day;
  public static final int tv_option_title_time;
  public static final int tv_option_title_toggle;
  public static final int tv_options_title;
  public static final int tv_or_choose_different_option;
  public static final int tv_or_choose_option;
  public static final int tv_or_choose_option_watch;
  public static final int tv_or_faq;
  public static final int tv_others_heading = 0x7f0a083a;
  public static final int tv_others_title;
  public static final int tv_outside_normal_range = 0x7f0a083c;
  public static final int tv_overlay_message = 0x7f0a083d;
  public static final int tv_overlay_title = 0x7f0a083e;
  public static final int tv_overview = 0x7f0a083f;
  public static final int tv_oxygen;
  public static final int tv_oxygen_add_manual_reading;
  public static final int tv_oxygen_date_time;
  public static final int tv_oxygen_error;
  public static final int tv_oxygen_no_data;
  public static final int tv_oxygen_no_reading_display_label;
  public static final int tv_oxygen_title;
  public static final int tv_oxygen_unit;
  public static final int tv_oxygen_value;
  public static final int tv_pair;
  public static final int tv_pairing_description;
  public static final int tv_pairing_message;
  public static final int tv_pairing_mode_error = 0x7f0a084c;
  public static final int tv_pairing_tip_message;
  public static final int tv_pairing_title;
  public static final int tv_password_error;
  public static final int tv_pbend;
  public static final int tv_pbstart;
  public static final int tv_personal_information;
  public static final int tv_pkb;
  public static final int tv_pkb_description = 0x7f0a0854;
  public static final int tv_pkb_footer;
  public static final int tv_pkb_measurement = 0x7f0a0856;
  public static final int tv_pkb_settings;
  public static final int tv_pkb_status;
  public static final int tv_pkb_title;
  public static final int tv_point_one;
  public static final int tv_point_two;
  public static final int tv_points;
  public static final int tv_points_cal;
  public static final int tv_points_label;
  public static final int tv_points_msg;
  public static final int tv_points_title;
  public static final int tv_positive;
  public static final int tv_predefined_symptom_title;
  public static final int tv_premium_report_date;
  public static final int tv_premium_reports = 0x7f0a0864;
  public static final int tv_premium_reports_heading;
  public static final int tv_premium_reports_info;
  public static final int tv_premium_reports_info_1;
  public static final int tv_premium_reports_info_2;
  public static final int tv_premium_reports_message = 0x7f0a0869;
  public static final int tv_privacy_info = 0x7f0a086a;
  public static final int tv_privacy_title = 0x7f0a086b;
  public static final int tv_profile_item;
  public static final int tv_pulse;
  public static final int tv_pulse_bmi_category_value;
  public static final int tv_pulse_error;
  public static final int tv_pulse_label = 0x7f0a0870;
  public static final int tv_pulse_unit;
  public static final int tv_pulse_value;
  public static final int tv_questionnaire_welcome;
  public static final int tv_reading_bp;
  public static final int tv_reading_in_cloud = 0x7f0a0875;
  public static final int tv_reading_info;
  public static final int tv_reading_oxygen;
  public static final int tv_reading_pulse;
  public static final int tv_reading_stage = 0x7f0a0879;
  public static final int tv_reading_status;
  public static final int tv_reading_temperature;
  public static final int tv_reading_time_title;
  public static final int tv_ready_to_pair;
  public static final int tv_recipient_selection_title = 0x7f0a087e;
  public static final int tv_recommendation_title = 0x7f0a087f;
  public static final int tv_recommendation_value;
  public static final int tv_recommended_time_breakfast;
  public static final int tv_recommended_time_dinner;
  public static final int tv_recommended_time_lunch;
  public static final int tv_recommended_time_wake_up;
  public static final int tv_record_temperature;
  public static final int tv_recording_number;
  public static final int tv_redeem_points;
  public static final int tv_redeem_points_label = 0x7f0a0888;
  public static final int tv_region_bp_category_msg;
  public static final int tv_reminder;
  public static final int tv_reminder_day = 0x7f0a088b;
  public static final int tv_reminder_label = 0x7f0a088c;
  public static final int tv_reminder_name;
  public static final int tv_reminder_settings = 0x7f0a088e;
  public static final int tv_reminder_time;
  public static final int tv_reminder_title;
  public static final int tv_report_option_disabled;
  public static final int tv_reposition_measurement = 0x7f0a0892;
  public static final int tv_reset_password_message;
  public static final int tv_resting_metabolism;
  public static final int tv_rewards_balance = 0x7f0a0895;
  public static final int tv_rewards_balance_label = 0x7f0a0896;
  public static final int tv_rewards_bonus_points;
  public static final int tv_rewards_bottom_info;
  public static final int tv_rewards_get_points;
  public static final int tv_rewards_introduction_skip;
  public static final int tv_rewards_one_time_header;
  public static final int tv_rewards_one_time_key;
  public static final int tv_rewards_one_time_value;
  public static final int tv_rewards_plus_symbol;
  public static final int tv_rewards_point_text;
  public static final int tv_rewards_points;
  public static final int tv_rewards_points_title;
  public static final int tv_rewards_title;
  /**
   * tv_rewards_why_get (0x7f0a08a3, 2131364003) is the one inline field after the static-block run
   * from tv_rewards_bonus_points to tv_rewards_title (2131363991 to 2131364002).
   */
  public static final int tv_rewards_why_get = 0x7f0a08a3;
  public static final int tv_right_limit;
  public static final int tv_routine_title;
  public static final int tv_row;
  public static final int tv_samsung_health;
  public static final int tv_saturday;
  public static final int tv_secondary_message;
  public static final int tv_see_details;
  public static final int tv_select_app_to_sync = 0x7f0a08ab;
  public static final int tv_select_country_label;
  public static final int tv_select_country_label_reset;
  public static final int tv_select_filtering_label = 0x7f0a08ae;
  public static final int tv_select_format = 0x7f0a08af;
  public static final int tv_select_state_label = 0x7f0a08b0;
  public static final int tv_select_time;
  public static final int tv_selected_month;
  public static final int tv_selected_user;
  public static final int tv_send_report;
  public static final int tv_serial_number;
  public static final int tv_set_up_filter_instruction = 0x7f0a08b6;
  public static final int tv_set_up_filter_skip;
  public static final int tv_settings = 0x7f0a08b8;
  public static final int tv_share_data;
  public static final int tv_share_report_option;
  public static final int tv_show_average;
  public static final int tv_show_goals;
  public static final int tv_show_nocturnal_reading = 0x7f0a08bd;
  public static final int tv_signin_error;
  public static final int tv_signin_error_reset;
  public static final int tv_signup;
  public static final int tv_skeletal_muscle;
  public static final int tv_skeletal_muscle_disable;
  public static final int tv_skeletal_muscle_label = 0x7f0a08c3;
  public static final int tv_skeletal_muscle_value;
  public static final int tv_skeletal_value_muscle;
  public static final int tv_skip;
  public static final int tv_skipped;
  public static final int tv_sleep;
  public static final int tv_sleep_content;
  public static final int tv_sleep_history_asleep_time;
  public static final int tv_sleep_history_asleep_time_value;
  public static final int tv_sleep_history_high_movement;
  public static final int tv_sleep_history_high_movement_value;
  public static final int tv_sleep_history_low_movement;
  public static final int tv_sleep_history_low_movement_value;
  public static final int tv_sleep_time;
  public static final int tv_sleep_time_section;
  public static final int tv_sleep_value_hrs;
  public static final int tv_sleep_value_mins;
  public static final int tv_snapshot_title;
  /**
   * tv_spo2 is inline at 0x7f0a08d5 (2131364053), while tv_spo2_label and tv_spo2_value get
   * 2131364054 and 2131364055 from the static block.
   */
  public static final int tv_spo2 = 0x7f0a08d5;
  public static final int tv_spo2_label;
  public static final int tv_spo2_value;
  public static final int tv_start_by = 0x7f0a08d8;
  public static final int tv_start_date;
  public static final int tv_start_date_label = 0x7f0a08da;
  public static final int tv_start_dot_label;
  public static final int tv_start_time_title = 0x7f0a08dc;
  public static final int tv_state_error;
  public static final int tv_status;
  public static final int tv_steps;
  public static final int tv_steps_away;
  public static final int tv_steps_value;
  public static final int tv_steps_walked;
  public static final int tv_sub_title_one = 0x7f0a08e3;
  public static final int tv_subscription_benefit_sub_title_one = 0x7f0a08e4;
  public static final int tv_subscription_benefit_sub_title_two = 0x7f0a08e5;
  public static final int tv_subscription_benefit_title = 0x7f0a08e6;
  public static final int tv_subscription_cancel_message;
  public static final int tv_subscription_desc;
  public static final int tv_subscription_disclaimer;
  public static final int tv_subscription_header = 0x7f0a08ea;
  public static final int tv_subscription_interval;
  public static final int tv_subscription_note = 0x7f0a08ec;
  public static final int tv_subscription_options_heading;
  public static final int tv_subscription_position;
  public static final int tv_subscription_price_one = 0x7f0a08ef;
  public static final int tv_subscription_price_savings = 0x7f0a08f0;
  public static final int tv_subscription_success_feature;
  public static final int tv_subscription_title;
  public static final int tv_subscription_type_fee = 0x7f0a08f3;
  public static final int tv_subtitle;
  public static final int tv_sunday;
  public static final int tv_switch_text = 0x7f0a08f6;
  public static final int tv_switched_subscription_billing_message = 0x7f0a08f7;
  public static final int tv_switched_subscription_price;
  public static final int tv_switched_subscription_title;
  public static final int tv_symptoms;
  public static final int tv_sync_all_data = 0x7f0a08fb;
  public static final int tv_sys;
  public static final int tv_sys_dia;
  public static final int tv_systolic;
  public static final int tv_systolic_error;
  public static final int tv_systolic_label = 0x7f0a0900;
  public static final int tv_systolic_label_above = 0x7f0a0901;
  public static final int tv_systolic_label_below = 0x7f0a0902;
  public static final int tv_systolic_title;
  public static final int tv_systolic_unit;
  public static final int tv_systolic_value;
  public static final int tv_tap_to_sync;
  public static final int tv_telehealth;
  public static final int tv_tell_me_more;
  public static final int tv_temp_celsius_unit;
  public static final int tv_temp_fahrenheit_unit;
  public static final int tv_temperature;
  public static final int tv_temperature_add_manual_reading;
  public static final int tv_temperature_date_time;
  public static final int tv_temperature_error;
  public static final int tv_temperature_no_data;
  public static final int tv_temperature_value;
  public static final int tv_terms;
  public static final int tv_thermometer_instruction_data_transfer_message;
  /**
   * The thermometer instruction fields interleave. The three descriptions are inline at 0x7f0a0913
   * to 0x7f0a0915, and the three numbered fields are static-block values 2131364118 to 2131364120,
   * because description sorts before number.
   */
  public static final int tv_thermometer_instruction_description_1 = 0x7f0a0913;
  public static final int tv_thermometer_instruction_description_2 = 0x7f0a0914;
  public static final int tv_thermometer_instruction_description_3 = 0x7f0a0915;
  public static final int tv_thermometer_instruction_number_1;
  public static final int tv_thermometer_instruction_number_2;
  public static final int tv_thermometer_instruction_number_3;
  public static final int tv_thermometer_instruction_title = 0x7f0a0919;
  public static final int tv_this_may_happen = 0x7f0a091a;
  public static final int tv_thursday;
  public static final int tv_tile_bp = 0x7f0a091c;
  public static final int tv_tile_sleep;
  public static final int tv_time;
  public static final int tv_time_error;
  public static final int tv_title;
  public static final int tv_title_parent_basic;
  public static final int tv_title_parent_reminder;
  public static final int tv_title_section;
  public static final int tv_title_selected;
  public static final int tv_toolbar_title;
  public static final int tv_top_label;
  public static final int tv_top_pairing_message;
  public static final int tv_total_balance;
  /**
   * tv_total_label (0x7f0a0929, 2131364137) sits between the static block's tv_total_balance
   * (2131364136) and tv_total_points (2131364138).
   */
  public static final int tv_total_label = 0x7f0a0929;
  public static final int tv_total_points;
  public static final int tv_total_redeem_points;
  public static final int tv_total_sleep;
  public static final int tv_trademark_details;
  public static final int tv_tru_read_link;
  public static final int tv_truread_header;
  public static final int tv_tuesday;
  public static final int tv_tutorial_tile = 0x7f0a0931;
  public static final int tv_type;
  public static final int tv_unable_to_transfer;
  public static final int tv_understand_reading;
  public static final int tv_understand_reading_muscle_fat;
  public static final int tv_understanding_reading = 0x7f0a0936;
  public static final int tv_update_info;
  public static final int tv_usage_instructions;
  public static final int tv_username;
  public static final int tv_val_gift_card;
  public static final int tv_value;
  public static final int tv_value_bpm;
  public static final int tv_value_info;
  public static final int tv_very_high;
  public static final int tv_view_full_report;
  public static final int tv_visceral_fat = 0x7f0a0940;
  public static final int tv_visceral_fat_disable;
  public static final int tv_visceral_fat_level_value;
  public static final int tv_visceral_fat_value_muscle;
  public static final int tv_vital_report_option_selection_title_one;
  public static final int tv_vital_sight_details;
  public static final int tv_vital_sight_details_item;
  public static final int tv_vital_sight_details_title = 0x7f0a0947;
  public static final int tv_vital_sight_enrollment_title = 0x7f0a0948;
  public static final int tv_vital_sight_enter_code_title = 0x7f0a0949;
  public static final int tv_vital_sight_pairing_details;
  public static final int tv_vital_sight_pairing_heading;
  public static final int tv_vital_sight_title = 0x7f0a094c;
  public static final int tv_wake_up_tips;
  public static final int tv_wake_up_title;
  public static final int tv_walk_through_title;
  public static final int tv_walking_stride;
  public static final int tv_watch_video_error;
  public static final int tv_watch_video_link;
  public static final int tv_wednesday;
  public static final int tv_week;
  public static final int tv_weekly_bonus_earnings;
  public static final int tv_weight;
  public static final int tv_weight_error;
  public static final int tv_weight_evening;
  public static final int tv_weight_evening_bmi_label;
  public static final int tv_weight_evening_divider;
  public static final int tv_weight_evening_weight_label;
  public static final int tv_weight_filter_error;
  public static final int tv_weight_filter_measure_instruction;
  public static final int tv_weight_filter_user_weight;
  public static final int tv_weight_filter_user_weight_label;
  public static final int tv_weight_header;
  /**
   * tv_weight_label (0x7f0a0961, 2131364193) falls between tv_weight_header (2131364192) and
   * tv_weight_morning (2131364194), both assigned in the static block.
   */
  public static final int tv_weight_label = 0x7f0a0961;
  public static final int tv_weight_morning;
  public static final int tv_weight_morning_bmi_label;
  public static final int tv_weight_morning_divider;
  public static final int tv_weight_morning_weight_label;
  public static final int tv_weight_muscle_and_fat;
  public static final int tv_weight_muscle_and_fat_header;
  public static final int tv_weight_no_data;
  public static final int tv_weight_time;
  public static final int tv_weight_title = 0x7f0a096a;
  public static final int tv_weight_transfer_state;
  public static final int tv_weight_unit;
  public static final int tv_weight_value;
  public static final int tv_welcome_desc;
  public static final int tv_welcome_info;
  public static final int tv_welcome_title;
  public static final int tv_worth_points;
  public static final int tv_yearly_savings;
  /**
   * tv_yearly_savings_title (0x7f0a0973, 2131364211) is inline between the static block's
   * tv_yearly_savings (2131364210) and tv_yearly_savings_value (2131364212).
   */
  public static final int tv_yearly_savings_title = 0x7f0a0973;
  public static final int tv_yearly_savings_value;
  public static final int tv_yearly_subscription;
  public static final int tv_yearly_subscription_title = 0x7f0a0976;
  public static final int tv_you_have_subscribed;
  public static final int tv_your_next_bill;
  public static final int tv_your_shipping_address_desc = 0x7f0a0979;
  public static final int tv_your_weight = 0x7f0a097a;
  public static final int tv_yyyy_picker;
  public static final int tv_zip;
  public static final int tv_zip_code_error;
  /**
   * unchecked (0x7f0a097e) and uniform (0x7f0a0980) bracket under_stand_bmi_tilte_tv. The static
   * block sets it to 2131364223, that is 0x7f0a097f, since unc < und < uni.
   */
  public static final int unchecked = 0x7f0a097e;
  public static final int under_stand_bmi_tilte_tv;
  public static final int uniform = 0x7f0a0980;
  public static final int unlabeled = 0x7f0a0981;
  public static final int up = 0x7f0a0982;
  public static final int useLogo = 0x7f0a0983;
  public static final int v_dash_line;
  public static final int value = 0x7f0a0985;
  public static final int vertical = 0x7f0a0986;
  public static final int view = 0x7f0a0987;
  public static final int view_activity_divider = 0x7f0a0988;
  public static final int view_activity_goal_divider = 0x7f0a0989;
  public static final int view_app_settings;
  public static final int view_average_logic = 0x7f0a098b;
  public static final int view_avg_disable;
  public static final int view_bp_afib_indicator_disabled;
  public static final int view_bp_cuff_guide_disable;
  public static final int view_bp_heart_zone_error_disable;
  public static final int view_center_guideline = 0x7f0a0990;
  public static final int view_chart = 0x7f0a0991;
  public static final int view_circular_progress;
  public static final int view_custom_date;
  public static final int view_divider;
  public static final int view_divider_one = 0x7f0a0995;
  public static final int view_divider_two = 0x7f0a0996;
  public static final int view_divider_weight = 0x7f0a0997;
  public static final int view_ecgstrip = 0x7f0a0998;
  public static final int view_error_disable;
  public static final int view_events = 0x7f0a099a;
  public static final int view_friday;
  public static final int view_head = 0x7f0a099c;
  public static final int view_heart_beat_disable;
  public static final int view_history_divider = 0x7f0a099e;
  public static final int view_horizontal_line = 0x7f0a099f;
  public static final int view_last_reading_disable;
  public static final int view_last_reading_status_disable;
  public static final int view_layoutTop = 0x7f0a09a2;
  public static final int view_line;
  public static final int view_medical_condition;
  public static final int view_monday;
  public static final int view_note_disable;
  public static final int view_offset_helper = 0x7f0a09a7;
  public static final int view_overlay;
  public static final int view_partition = 0x7f0a09a9;
  public static final int view_pkb_settings = 0x7f0a09aa;
  public static final int view_saturday;
  public static final int view_scale_bg = 0x7f0a09ac;
  public static final int view_scale_highlight_bg = 0x7f0a09ad;
  public static final int view_separator = 0x7f0a09ae;
  public static final int view_sunday;
  public static final int view_thursday;
  public static final int view_top;
  public static final int view_tuesday;
  public static final int view_underline = 0x7f0a09b3;
  public static final int view_wednesday;
  public static final int view_weight_details_long;
  public static final int view_weight_details_short;
  public static final int visible = 0x7f0a09b7;
  public static final int visible_removing_fragment_view_tag = 0x7f0a09b8;
  /**
   * vp_medication_calendar gets 2131364281 (0x7f0a09b9) in the static block, just ahead of
   * vp_tutorial (0x7f0a09ba).
   */
  public static final int vp_medication_calendar;
  public static final int vp_tutorial = 0x7f0a09ba;
  /**
   * vw_current_reading_label through vw_notification_banner take 2131364283 to 2131364288 from the
   * static block. vw_separator is inline again at 0x7f0a09c1, which is 2131364289.
   */
  public static final int vw_current_reading_label;
  public static final int vw_current_reading_value;
  public static final int vw_goal_value;
  public static final int vw_last_reading_label;
  public static final int vw_last_reading_value;
  public static final int vw_notification_banner;
  public static final int vw_separator = 0x7f0a09c1;
  public static final int vw_separator_goal = 0x7f0a09c2;
  public static final int vw_separator_last_reading_value = 0x7f0a09c3;
  public static final int vw_separator_start_reading_value = 0x7f0a09c4;
  public static final int vw_start_reading_label;
  public static final int vw_start_reading_value;
  public static final int vw_weight_goal_label = 0x7f0a09c7;
  public static final int vw_weight_progress;
  public static final int watch_settings_desc_tv = 0x7f0a09c9;
  public static final int weight_chart;
  public static final int weight_scroll_view;
  public static final int weight_understand_reading_container = 0x7f0a09cc;
  public static final int why_need_this_tv = 0x7f0a09cd;
  public static final int wide = 0x7f0a09ce;
  public static final int withText = 0x7f0a09cf;
  public static final int wrap = 0x7f0a09d0;
  public static final int wrap_content = 0x7f0a09d1;
  public static final int wrap_reverse = 0x7f0a09d2;
  /**
   * wv_common, wv_medication_days and wv_reminder_days are static-block values 2131364307 to
   * 2131364309, which is 0x7f0a09d3 to 0x7f0a09d5.
   */
  public static final int wv_common;
  public static final int wv_medication_days;
  public static final int wv_reminder_days;
  /**
   * zoom's 0x7f0a09d6 is 2131364310, the highest value here. It is still 16119337 below
   * Integer.MAX_VALUE (2147483647), so the ids from ALT to zoom are all positive ints.
   */
  public static final int zoom = 0x7f0a09d6;

/**
 * Integer view ids, one field per id. Across both the declarations and the static block, the
 * values are distinct and ascend with the field names in character-code order, where uppercase
 * sorts before '_' and '_' before lowercase. For example, acivThumbnail (2131361847) precedes
 * aciv_app_settings (2131361848). The numbers are not contiguous (2131361800 is followed by
 * 2131361802), so an id must never be computed from a neighbour's value.
 */
    // Values for the IDs whose fields are declared with the rest of this class
    static {
        // Each blank final declared above gets its single assignment here. Java rejects a second
        // assignment, and it also rejects the class if one is left out, so adding a blank field
        // means adding a line here too. These lines only store literals and read no other field,
        // so their order does not change any result. They run when ViewIds is first initialized,
        // and a read of one of these fields from another class triggers that initialization first.
        bt_subscribe_monthly = 2131362020;
        bt_subscribe_yearly = 2131362021;
        // bt_try_again = 2131362023 skips 2131362022, the number bt_symptoms carries inline in its
        // declaration. Many of this block's gaps line up with inline fields in the same way.
        bt_try_again = 2131362023;
        bt_vital_sight_pairing_next = 2131362024;
        btnBeginRecording = 2131362025;
        btn_action_button = 2131362026;
        btn_add_condition = 2131362027;
        btn_add_device = 2131362028;
        btn_add_device_empty = 2131362029;
        btn_add_image = 2131362030;
        btn_add_medical_condition = 2131362031;
        btn_add_member = 2131362032;
        btn_add_notes_add = 2131362033;
        btn_add_notes_cancel = 2131362034;
        btn_add_notes_save = 2131362035;
        btn_allow_cloud = 2131362036;
        btn_auto_sleep = 2131362037;
        btn_begin_pairing = 2131362038;
        btn_cancel = 2131362039;
        btn_ccpa = 2131362040;
        btn_close = 2131362041;
        // btn_confirm at 2131362043 follows btn_close at 2131362041. The skipped 2131362042 is
        // btn_compare_options's inline value.
        btn_confirm = 2131362043;
        btn_confirm_selected_address = 2131362044;
        btn_consumed = 2131362045;
        btn_continue_onboarding = 2131362046;
        // btn_del_reminder (2131362048) skips 2131362047, which btn_data_sync holds inline.
        btn_del_reminder = 2131362048;
        btn_delete_profile = 2131362049;
        btn_delete_readings = 2131362050;
        btn_device_setup = 2131362051;
        btn_do_not_sell = 2131362052;
        btn_done = 2131362053;
        btn_email_report = 2131362054;
        btn_email_report_send = 2131362055;
        btn_eula = 2131362056;
        btn_event = 2131362057;
        btn_face_auth = 2131362058;
        btn_financial_incentives = 2131362059;
        btn_finger_print_auth = 2131362060;
        btn_finish_set_up_filtering = 2131362061;
        btn_finish_setup = 2131362062;
        btn_go_to_pairing_faq = 2131362063;
        btn_got_it = 2131362064;
        btn_goto_dashboard = 2131362065;
        btn_goto_faq = 2131362066;
        btn_information = 2131362067;
        btn_kardia_app = 2131362068;
        // btn_left (2131362070) skips 2131362069, which is btn_learn_more's inline value.
        btn_left = 2131362070;
        btn_link = 2131362071;
        btn_link_my_pkb_account = 2131362072;
        btn_next = 2131362073;
        btn_next_day = 2131362074;
        btn_next_goals = 2131362075;
        btn_next_terms = 2131362076;
        btn_no = 2131362077;
        btn_not_consumed = 2131362078;
        btn_off = 2131362079;
        btn_ok = 2131362080;
        btn_on = 2131362081;
        btn_open_play_store = 2131362082;
        btn_pair_new_device = 2131362083;
        btn_pair_smart_cap = 2131362084;
        btn_pilot_study_ok = 2131362085;
        btn_previous_day = 2131362086;
        btn_privacy_policy = 2131362087;
        btn_proceed_set_up_filtering = 2131362088;
        btn_reminder_watch = 2131362089;
        // btn_reset_password jumps to 2131362091, past btn_resend_email's inline 2131362090.
        btn_reset_password = 2131362091;
        btn_restart = 2131362092;
        btn_right = 2131362093;
        btn_save_changes = 2131362094;
        btn_save_medication = 2131362095;
        btn_save_reminder = 2131362096;
        btn_select_recipients = 2131362097;
        btn_send = 2131362098;
        btn_set = 2131362099;
        btn_set_up_filtering = 2131362100;
        btn_share_report = 2131362101;
        btn_show_me_how = 2131362102;
        btn_show_report = 2131362103;
        // btn_skip (2131362105) skips btn_sign_in's inline 2131362104.
        btn_skip = 2131362105;
        btn_start = 2131362106;
        btn_start_pairing = 2131362107;
        // btn_sync_apps_cancel (2131362109) comes right after the inline btn_subscribe
        // (2131362108).
        btn_sync_apps_cancel = 2131362109;
        btn_sync_apps_proceed = 2131362110;
        btn_terms_agree = 2131362111;
        btn_terms_cancel = 2131362112;
        btn_test_again = 2131362113;
        btn_test_device = 2131362114;
        btn_transfer = 2131362115;
        btn_transfer_readings = 2131362116;
        btn_try_again = 2131362117;
        btn_unenroll_from_vital_sight = 2131362118;
        btn_unlink = 2131362119;
        btn_unpair = 2131362120;
        btn_visit_website = 2131362121;
        btn_watch_video = 2131362122;
        btn_yes = 2131362123;
        // calendar_view (2131362126) follows a run of btn_ values that ends at btn_yes
        // (2131362123). buttonPanel and buttons_holder hold 2131362124 and 2131362125 inline.
        calendar_view = 2131362126;
        capv_earnings_history = 2131362130;
        cb_address = 2131362132;
        cb_app = 2131362133;
        cb_day = 2131362134;
        cb_item = 2131362136;
        cb_msg = 2131362137;
        cb_no_end_date = 2131362138;
        cb_oc_data_option = 2131362139;
        cb_opt = 2131362140;
        cb_option = 2131362141;
        cb_questionnaire = 2131362142;
        // These seven day checkboxes are assigned in the text order of their day codes.
        // cb_reminder_day_mo is 2131362144 and cb_reminder_day_tu is 2131362148, four apart, so
        // weekday arithmetic on these numbers picks the wrong box.
        cb_reminder_day_fr = 2131362143;
        cb_reminder_day_mo = 2131362144;
        cb_reminder_day_sa = 2131362145;
        cb_reminder_day_su = 2131362146;
        cb_reminder_day_th = 2131362147;
        cb_reminder_day_tu = 2131362148;
        cb_reminder_day_we = 2131362149;
        // cb_select_all is 2131362151, one above the inline cb_select (2131362150).
        cb_select_all = 2131362151;
        cb_share_report_option = 2131362152;
        cb_terms = 2131362153;
        checkbox_auto_calculate = 2131362161;
        child_picker = 2131362163;
        circle_indicator_care_team_help = 2131362166;
        cl_bottom_view = 2131362169;
        cl_bp_tile = 2131362170;
        cl_cancel_subscription_section = 2131362171;
        cl_change_my_subscription_type = 2131362172;
        cl_change_subscription_package = 2131362173;
        cl_custom_date = 2131362174;
        cl_last_reading = 2131362176;
        cl_oxygen_tile = 2131362178;
        cl_pairing_flow_section = 2131362179;
        cl_subscription_container = 2131362182;
        cl_subscription_extented_container = 2131362183;
        cl_switched_subscription_details = 2131362184;
        cl_weight_filtering_connectivity_state = 2131362188;
        cl_weight_filtering_error = 2131362189;
        cl_weight_filtering_measurement = 2131362190;
        constraint_week_days = 2131362197;
        country_picker = 2131362208;
        country_picker_reset = 2131362209;
        csv_date_history_component = 2131362219;
        csv_optional_history_component = 2131362220;
        csv_tab_insights = 2131362221;
        cv_image_chooser = 2131362224;
        cv_root = 2131362225;
        date_slider_view = 2131362229;
        device_image = 2131362239;
        drop_down_feet_height = 2131362246;
        drop_down_feet_walking = 2131362247;
        drop_down_frequency = 2131362248;
        drop_down_inches_height = 2131362249;
        drop_down_inches_walking = 2131362250;
        drop_down_reminder = 2131362251;
        dropdown = 2131362252;
        dropdown_sleep_hr = 2131362253;
        dropdown_sleep_min = 2131362254;
        dv_list = 2131362256;
        dv_table_list_age = 2131362261;
        dv_table_list_without_age = 2131362262;
        dv_view = 2131362265;
        edt_add_notes_text = 2131362296;
        edt_bottom_view = 2131362297;
        edt_bottom_view_diastolic_values = 2131362298;
        edt_device_name = 2131362299;
        edt_diastolic = 2131362300;
        edt_dosage = 2131362301;
        edt_email_report_text = 2131362302;
        edt_others_condition = 2131362303;
        edt_oxygen = 2131362304;
        edt_pulse = 2131362305;
        edt_search_medication = 2131362306;
        edt_systolic = 2131362307;
        edt_temperature = 2131362308;
        edt_text = 2131362309;
        ekg_device_recording_introduction_view = 2131362310;
        ekg_graph_container = 2131362311;
        ekg_graph_view = 2131362312;
        ekg_view_overlay = 2131362313;
        ekgcv_chart_empty_view = 2131362314;
        ekgcv_chart_view = 2131362315;
        ekgcv_reading_graph = 2131362316;
        // etMedicineName = 2131362321 comes after ekgcv_reading_graph = 2131362316. Neither this
        // block nor the declarations between those two fields use 2131362317 to 2131362320.
        etMedicineName = 2131362321;
        et_address_line1 = 2131362322;
        et_care_member_email = 2131362324;
        et_care_member_name = 2131362325;
        et_city = 2131362326;
        et_confirm_password = 2131362327;
        et_country = 2131362328;
        et_daily_steps = 2131362329;
        et_details = 2131362330;
        et_diastolic = 2131362331;
        et_email = 2131362332;
        et_enter_code = 2131362333;
        et_feet_height = 2131362334;
        et_name = 2131362335;
        et_others_condition_came = 2131362336;
        et_password = 2131362337;
        et_please_describe = 2131362338;
        et_systolic = 2131362339;
        et_weight = 2131362340;
        et_weight_lb = 2131362341;
        et_weight_lbs = 2131362342;
        et_zip_code = 2131362343;
        exopv_pairing_video = 2131362363;
        fab_bottom_menu_cancel = 2131362366;
        fab_bottom_menu_more = 2131362367;
        fbcv_history_component = 2131362368;
        feet_walking_edit_text = 2131362369;
        fl_container = 2131362383;
        fl_container_history_row_details = 2131362384;
        fl_history_component_list_view = 2131362387;
        fl_history_custom_segment_bottom = 2131362388;
        fl_history_custom_segment_top = 2131362389;
        fl_history_top_section = 2131362390;
        fl_legends = 2131362391;
        fl_scroll_notify_view = 2131362393;
        fl_swipe = 2131362394;
        flcv_history_component = 2131362396;
        // framelayout_stride_value = 2131362463 is 67 above the preceding assignment,
        // flcv_history_component = 2131362396.
        framelayout_stride_value = 2131362463;
        gender_ll = 2131362466;
        grid_layout = 2131362474;
        group_bp = 2131362475;
        group_temperature = 2131362477;
        hint_tv = 2131362484;
        hour_end_time_drop_down = 2131362489;
        hour_start_time_drop_down = 2131362490;
        ib_drop_down = 2131362493;
        ib_play_audio = 2131362494;
        ib_share_report = 2131362495;
        ibtn_change_profile_image = 2131362496;
        ibtn_close = 2131362497;
        ibtn_confirm_password_transformation = 2131362498;
        ibtn_cross = 2131362499;
        ibtn_expand_vital_report = 2131362500;
        ibtn_next = 2131362501;
        ibtn_password_transformation = 2131362502;
        ibtn_previous = 2131362503;
        ibtn_showAnswer = 2131362504;
        ibtn_showDetails = 2131362505;
        img_daily_overview = 2131362513;
        img_expand_close_chart = 2131362514;
        img_help = 2131362515;
        img_routine = 2131362516;
        imgbtn_no = 2131362518;
        imgbtn_yes = 2131362519;
        iv_activity_data_app_icon = 2131362529;
        iv_add_medication = 2131362532;
        iv_app_error = 2131362534;
        iv_app_icon = 2131362536;
        iv_app_settings = 2131362537;
        iv_app_settings_help = 2131362538;
        iv_arrow_history_row = 2131362540;
        iv_avg_logic_hint = 2131362542;
        iv_background = 2131362543;
        iv_bar_level_1 = 2131362544;
        iv_bar_level_2 = 2131362545;
        iv_bar_level_3 = 2131362546;
        iv_bar_level_4 = 2131362547;
        iv_bar_level_5 = 2131362548;
        iv_bcm_weight_icon = 2131362549;
        iv_bottom_icon = 2131362552;
        iv_bp_afib_indicator = 2131362553;
        iv_bp_cuff_wrap_error = 2131362554;
        iv_bp_heart_zone_error = 2131362555;
        iv_bp_help = 2131362556;
        iv_bp_irregular_heart_beat = 2131362557;
        iv_bp_note = 2131362558;
        iv_btn_close = 2131362560;
        iv_calendar = 2131362561;
        iv_calories_icon = 2131362562;
        iv_camera = 2131362563;
        iv_care_member_delete = 2131362564;
        iv_category = 2131362565;
        iv_category_icon = 2131362566;
        iv_center_icon = 2131362568;
        iv_close = 2131362569;
        iv_cloud_storage_help = 2131362570;
        iv_collapse_chart = 2131362572;
        iv_consumed = 2131362573;
        iv_cross = 2131362574;
        iv_dashboard_item = 2131362575;
        iv_date_selector = 2131362576;
        iv_delete = 2131362577;
        iv_device = 2131362578;
        iv_device_back_icon = 2131362579;
        iv_device_error = 2131362580;
        iv_device_icon = 2131362581;
        iv_device_image = 2131362582;
        iv_device_image_back = 2131362583;
        iv_device_image_front = 2131362584;
        iv_dialog_image = 2131362585;
        iv_drop_down = 2131362587;
        iv_edit = 2131362588;
        // iv_ekg_ixdadex_complete_result_determination_info (2131362589) precedes
        // iv_ekg_result_determination_info (2131362590). The names compare 'i' against 'r' there,
        // so name order and number order agree for this pair.
        iv_ekg_ixdadex_complete_result_determination_info = 2131362589;
        iv_ekg_result_determination_info = 2131362590;
        iv_end_date = 2131362591;
        iv_end_dot = 2131362592;
        iv_expand_bp_chart = 2131362594;
        iv_expand_chart = 2131362595;
        iv_expand_temp_chart = 2131362596;
        iv_favourite_item = 2131362597;
        iv_google_fit_app = 2131362600;
        iv_google_fit_app_icon = 2131362601;
        iv_heart_icon = 2131362605;
        iv_help_asleep_time = 2131362606;
        iv_help_high_movement = 2131362607;
        iv_help_low_movement = 2131362608;
        iv_hint_aerobic = 2131362609;
        iv_hint_aerobic_steps = 2131362610;
        iv_hint_asleep_time = 2131362611;
        iv_hint_high_movement = 2131362612;
        iv_hint_low_movement = 2131362613;
        iv_icon_instruction_1 = 2131362616;
        iv_icon_instruction_2 = 2131362617;
        iv_icon_transfer = 2131362619;
        iv_image = 2131362620;
        iv_insight_logo = 2131362623;
        iv_large_icon = 2131362624;
        iv_medication = 2131362626;
        iv_menu_item_image = 2131362627;
        iv_middle_dot = 2131362630;
        iv_movement_error = 2131362632;
        iv_muscle_icon = 2131362633;
        iv_next = 2131362634;
        iv_not_consumed = 2131362635;
        // iv_ixdadex_device = 2131362638 is assigned after iv_not_consumed = 2131362635 even
        // though ix sorts before n. The block keeps its numbers rising, so this line's place
        // follows the number, not the name.
        iv_ixdadex_device = 2131362638;
        iv_option_icon = 2131362639;
        iv_pkb_settings = 2131362642;
        iv_pkb_settings_help = 2131362643;
        iv_previous = 2131362645;
        iv_profile_pic = 2131362646;
        iv_pulse_icon = 2131362647;
        iv_rc = 2131362648;
        iv_selected = 2131362654;
        iv_share_file = 2131362657;
        iv_share_report_option = 2131362659;
        iv_show_report = 2131362660;
        iv_sleep_history_arrow = 2131362661;
        iv_sleep_icon = 2131362662;
        iv_small_icon = 2131362663;
        iv_smart_cap = 2131362664;
        iv_smart_cap_disconnected = 2131362665;
        iv_start_dot = 2131362666;
        iv_status = 2131362667;
        iv_steps_icon = 2131362669;
        iv_subscription_benefits = 2131362670;
        iv_subscription_success_feature = 2131362671;
        iv_swipe_backward = 2131362672;
        iv_swipe_forward = 2131362673;
        iv_sync_all_data = 2131362674;
        iv_tick = 2131362678;
        iv_vital_sight_details_item = 2131362681;
        iv_walk_through_image = 2131362682;
        iv_watch_video_error = 2131362683;
        iv_weight_disclaimer = 2131362684;
        iv_weight_icon = 2131362685;
        layout_auto_sleep_settings = 2131362704;
        layout_bp = 2131362705;
        layout_ce_view = 2131362706;
        layout_custom_date = 2131362707;
        layout_date_picker = 2131362708;
        layout_ekg = 2131362709;
        layout_ekg_filter = 2131362710;
        layout_evening_readings = 2131362711;
        layout_migration_progress_progress = 2131362712;
        layout_morning_readings = 2131362713;
        layout_sleep_analysis_chart = 2131362714;
        layout_sleep_analysis_dashboard_chart = 2131362715;
        lin_auto_sync = 2131362719;
        lin_bmi = 2131362720;
        lin_large_weight_tile = 2131362722;
        lin_sync = 2131362723;
        lin_weight = 2131362724;
        linear_layout_stride_title = 2131362729;
        linear_muscle_fat_view = 2131362730;
        ll_activity = 2131362734;
        ll_activity_tile = 2131362739;
        ll_app_watch_settings_container = 2131362746;
        ll_avg_reading = 2131362747;
        ll_blood_pressure = 2131362750;
        ll_blood_pressure_container = 2131362751;
        ll_bmi_desc = 2131362752;
        ll_body_fat = 2131362753;
        ll_bonus_points = 2131362754;
        ll_bottom = 2131362755;
        ll_bottom_view = 2131362757;
        ll_bp_category = 2131362759;
        ll_bp_data_transfer_error = 2131362760;
        ll_bp_data_transfer_success = 2131362761;
        ll_bp_section = 2131362762;
        ll_bp_status = 2131362763;
        ll_bp_tile = 2131362764;
        ll_calculation = 2131362770;
        ll_care_team_data_editable_container = 2131362771;
        ll_check_boxes = 2131362773;
        ll_child_items = 2131362774;
        ll_chooser_container = 2131362775;
        ll_consolidated_insights = 2131362776;
        ll_contact_us_container = 2131362777;
        ll_dashboard_sleep = 2131362779;
        ll_date_selector_view = 2131362780;
        ll_definitions = 2131362782;
        ll_device_dialog = 2131362783;
        ll_disable = 2131362786;
        ll_drag_menu = 2131362787;
        ll_dropdown_sleep = 2131362788;
        ll_edit = 2131362789;
        ll_ekg__ixdadex_complete_results_invert_container = 2131362790;
        ll_ekg_button_container = 2131362791;
        ll_ekg_graph_view = 2131362793;
        ll_ekg_play_share_container = 2131362796;
        ll_ekg_play_share_container_second = 2131362797;
        ll_ekg_results_invert_container = 2131362799;
        ll_ekg_tile = 2131362800;
        ll_empty = 2131362801;
        ll_empty_view = 2131362802;
        ll_events_view = 2131362805;
        ll_expanded_view = 2131362806;
        ll_failure_buttons = 2131362807;
        ll_faq_child_items = 2131362808;
        ll_favorite_container = 2131362809;
        ll_gender = 2131362816;
        ll_height = 2131362819;
        ll_height_value = 2131362820;
        ll_history_component_list_header = 2131362821;
        ll_indicator_section = 2131362822;
        ll_instructions = 2131362824;
        ll_large_weight_meta = 2131362826;
        ll_legends = 2131362827;
        ll_license_child_items = 2131362829;
        ll_limit_switch_buttons = 2131362830;
        ll_loader_container = 2131362831;
        ll_main = 2131362832;
        ll_medication_tile = 2131362835;
        ll_medication_today_bg = 2131362836;
        ll_member_list_container = 2131362837;
        ll_minus_gift_card = 2131362838;
        ll_morning_evening_container = 2131362840;
        ll_msg_text_container = 2131362841;
        ll_muscle_and_fat_header = 2131362842;
        ll_muscle_fat_tile = 2131362843;
        ll_muscle_tile = 2131362844;
        ll_no_care_team_member = 2131362845;
        ll_no_reading_section = 2131362848;
        ll_ixdadex_complete_result_view_result_band_with_description = 2131362851;
        ll_options_container = 2131362852;
        ll_overview_title = 2131362853;
        ll_oxygen_reading = 2131362854;
        ll_oxygen_reading_container = 2131362855;
        ll_oxygen_section = 2131362856;
        ll_parent = 2131362858;
        ll_plus_gift_card = 2131362860;
        ll_reading_status = 2131362864;
        ll_readings_image_container = 2131362865;
        ll_redeem_points = 2131362867;
        ll_refresh = 2131362868;
        ll_result_view_result_band_with_description = 2131362869;
        ll_review_level = 2131362870;
        ll_rewards_balance = 2131362871;
        ll_search_medication = 2131362873;
        ll_select_format = 2131362874;
        ll_serious_level = 2131362876;
        ll_settings = 2131362877;
        ll_severity_level = 2131362878;
        ll_show_noctural_reading = 2131362881;
        ll_skeletal_disable = 2131362882;
        ll_sleep_tile = 2131362883;
        ll_stable_level = 2131362884;
        ll_subscription_container = 2131362889;
        ll_swipe_layout_medical_condition = 2131362892;
        ll_sync_all_data = 2131362893;
        ll_temperature_tile = 2131362896;
        ll_title_age = 2131362900;
        ll_title_without_age = 2131362901;
        ll_toggle_container = 2131362903;
        ll_transfer_error = 2131362904;
        ll_transferring_bp_data = 2131362906;
        ll_tru_read = 2131362907;
        ll_two_button = 2131362909;
        ll_visceral_fat = 2131362911;
        ll_vital_sight_enroll_no_view = 2131362912;
        ll_vital_sight_enroll_yes_view = 2131362913;
        ll_vital_values = 2131362914;
        ll_weight = 2131362916;
        ll_weight_data_view = 2131362917;
        ll_weight_header = 2131362919;
        ll_weight_parent = 2131362921;
        ll_weight_tile = 2131362922;
        ll_weight_value = 2131362923;
        llc_date_history = 2131362926;
        lpvExtendedActivity = 2131362936;
        lyt_daily_overview_title = 2131362938;
        lyt_feet_walking = 2131362939;
        meridian_end_time_drop = 2131362993;
        meridian_start_time_drop = 2131362994;
        nocturnal_legends = 2131363009;
        oxygen_scroll_view = 2131363025;
        oxygen_value_view_pulse = 2131363026;
        oxygen_value_view_spo2 = 2131363027;
        pager_care_team_help = 2131363029;
        pager_introduction = 2131363030;
        parent_layout = 2131363034;
        pb_chart = 2131363037;
        pb_earning_history_details = 2131363038;
        pb_indicator = 2131363039;
        pb_list = 2131363040;
        pb_play_progress = 2131363041;
        pdfView = 2131363042;
        picker_question = 2131363044;
        playerview_hg = 2131363046;
        progress_bar = 2131363048;
        progress_rewards = 2131363051;
        radio_btn_kg = 2131363054;
        radio_btn_lbs = 2131363055;
        radio_btn_st = 2131363056;
        // rb_One and rb_Second (2131363057 and 2131363058) are assigned ahead of rb_bp_measurement
        // (2131363059). The block later steps over 2131363061 and 2131363069, which rb_csv and
        // rb_pdf hold inline.
        rb_One = 2131363057;
        rb_Second = 2131363058;
        rb_bp_measurement = 2131363059;
        rb_cms_height = 2131363060;
        rb_feet_height = 2131363062;
        rb_female = 2131363063;
        rb_general = 2131363064;
        rb_kg_weight = 2131363065;
        rb_lbs_weight = 2131363066;
        rb_male = 2131363067;
        rb_medication = 2131363068;
        rb_resting_heart_rate = 2131363070;
        rb_send_to_me = 2131363071;
        rb_send_to_other = 2131363072;
        rb_st_weight = 2131363073;
        rb_weight = 2131363074;
        rb_xls = 2131363075;
        rbgroup_gender = 2131363076;
        rbgroup_height = 2131363077;
        rbgroup_weight = 2131363078;
        rbtn_custom = 2131363079;
        recyclerView_custom = 2131363093;
        recyclerView_definitions = 2131363094;
        recyclerView_devices = 2131363095;
        recyclerView_migrated_devices = 2131363096;
        recyclerView_prefs = 2131363097;
        rel_reminder_time = 2131363101;
        relative_layout_weight_title = 2131363102;
        rg_medication = 2131363106;
        rg_parent_weight = 2131363107;
        rg_reminder_type = 2131363108;
        rg_report_format = 2131363109;
        rg_rewards_base = 2131363110;
        rg_send_option = 2131363111;
        rg_toggle = 2131363112;
        rg_weight_readings_base = 2131363113;
        rl_activity_steps = 2131363122;
        rl_activity_tile = 2131363123;
        rl_add_condition = 2131363124;
        rl_add_medication = 2131363125;
        rl_app_settings_container = 2131363127;
        rl_bottom_swipe = 2131363129;
        rl_bp_reading_container = 2131363131;
        rl_bp_tile = 2131363132;
        rl_buttons = 2131363135;
        rl_ccpa = 2131363136;
        rl_contactNumber = 2131363138;
        rl_container = 2131363139;
        rl_dashboard_item = 2131363140;
        rl_data_view = 2131363141;
        rl_delete = 2131363143;
        rl_delete_event = 2131363144;
        rl_delete_reading = 2131363145;
        rl_email = 2131363147;
        rl_faq = 2131363150;
        rl_goal_chart_view = 2131363152;
        rl_google_fit = 2131363153;
        rl_graph_container = 2131363154;
        rl_heart_container = 2131363155;
        rl_last_reading = 2131363157;
        rl_less_section = 2131363160;
        rl_list_button_view = 2131363161;
        rl_muscle_fat = 2131363163;
        rl_ixdadex_connect = 2131363164;
        rl_one_time_rewards = 2131363167;
        rl_password = 2131363168;
        rl_pkb = 2131363169;
        rl_pkb_settings_container = 2131363170;
        rl_rewards = 2131363172;
        rl_samsung_health = 2131363173;
        rl_share_data_app_container = 2131363174;
        rl_sleep_analysis = 2131363175;
        rl_sleep_quality = 2131363176;
        rl_tile_sleep = 2131363179;
        rl_user_view = 2131363184;
        rl_vital_report_option_selection_title_two = 2131363188;
        rl_weight = 2131363189;
        rl_weight_tile = 2131363190;
        rlv_cloud_storage = 2131363191;
        root_over_view = 2131363194;
        rsv_refresh = 2131363197;
        rvInstruction = 2131363198;
        rvVideos = 2131363199;
        rv_analysis_categories = 2131363201;
        rv_app_settings = 2131363202;
        rv_apps = 2131363203;
        rv_bp_daily_overview = 2131363205;
        rv_cancel_instructions = 2131363206;
        rv_care_team_member = 2131363207;
        rv_care_team_recipients = 2131363208;
        rv_care_team_vitals = 2131363209;
        rv_checkbox = 2131363210;
        rv_child = 2131363211;
        rv_daily_overview = 2131363212;
        rv_daily_report = 2131363213;
        rv_day_insights = 2131363214;
        rv_day_medications = 2131363215;
        rv_device_imges_need_help = 2131363216;
        rv_device_list = 2131363217;
        rv_devices = 2131363218;
        rv_disable = 2131363219;
        rv_discarded_readings = 2131363220;
        rv_earning_detail = 2131363222;
        rv_ekg_reading_result_footer = 2131363223;
        rv_ekg_setting_options = 2131363224;
        rv_events = 2131363225;
        rv_faqs = 2131363226;
        rv_filter_range = 2131363227;
        rv_height = 2131363228;
        rv_help = 2131363229;
        rv_history_component = 2131363230;
        rv_history_earnings = 2131363231;
        rv_instructions = 2131363232;
        rv_kardia_instruction = 2131363233;
        rv_license = 2131363235;
        rv_measurements = 2131363236;
        rv_measuring_category = 2131363237;
        rv_measuring_points = 2131363238;
        rv_medical_conditions = 2131363239;
        rv_medication_daily_overview = 2131363240;
        rv_medications = 2131363243;
        rv_menu = 2131363244;
        rv_menu_item_list = 2131363245;
        rv_no_readings = 2131363246;
        rv_normal_symptoms = 2131363247;
        rv_overreads = 2131363248;
        rv_overview = 2131363249;
        rv_overview_snapshot = 2131363250;
        rv_pkb_settings = 2131363251;
        rv_premium_reports_history = 2131363252;
        rv_profile = 2131363253;
        rv_questionnaire = 2131363254;
        rv_readings = 2131363255;
        rv_redemption_history = 2131363256;
        rv_reminders = 2131363257;
        rv_report_info = 2131363259;
        rv_rewards_get_Started = 2131363260;
        rv_rewards_one_time = 2131363261;
        rv_selected_symptoms = 2131363262;
        rv_share_report_options = 2131363263;
        rv_smart_cap_verify_address = 2131363264;
        rv_sso_options = 2131363265;
        rv_subscription_benefits = 2131363266;
        rv_subscription_options = 2131363267;
        rv_subscription_success_features = 2131363268;
        rv_symptoms = 2131363269;
        rv_terms_and_condition = 2131363270;
        rv_tiles = 2131363271;
        rv_tru_read_data = 2131363272;
        rv_truread = 2131363273;
        rv_understand_reading = 2131363275;
        rv_user_manual = 2131363276;
        rv_users_list = 2131363277;
        rv_vital_sight_details = 2131363278;
        rv_vital_sight_device_list = 2131363279;
        rv_watch_settings = 2131363280;
        rv_weekly_bonus_earnings = 2131363281;
        rv_weight = 2131363282;
        rv_weight_device_list = 2131363283;
        rythm_strip_view_ekg_ixdadex_complete_result_ecgview = 2131363284;
        rythm_strip_view_ekg_result_ecgview = 2131363285;
        // From sb_progress on, the numbers assigned here are the decimal forms of hex-written
        // neighbours. 2131363295 is 0x7f0a05df, and the next line's 2131363314 is 0x7f0a05f2.
        // Writing them in hex would produce the same ints.
        sb_progress = 2131363295;
        seekbar_activity = 2131363314;
        seekbar_rewards = 2131363315;
        sl_ekg_component = 2131363329;
        sl_history_component = 2131363330;
        sl_medication_adherence = 2131363331;
        sl_medication_reminder = 2131363332;
        sl_medication_today = 2131363333;
        sleep_chart = 2131363334;
        spinner_filter = 2131363348;
        state_picker = 2131363357;
        sv_extended_activity = 2131363366;
        swipe_item_medical = 2131363368;
        switch_auto_sleep = 2131363370;
        switch_nocturnal = 2131363371;
        switch_notes = 2131363372;
        switch_reminder = 2131363373;
        switch_reposition = 2131363374;
        switch_temp_unit = 2131363375;
        symptoms_scroll_view = 2131363377;
        tb_app_settings = 2131363388;
        tb_cancel_subscription_on_off = 2131363389;
        tb_cloud_storage = 2131363390;
        tb_ekg_reminder_settings = 2131363391;
        tb_enable_filtering = 2131363392;
        tb_medical_condition = 2131363393;
        tb_pkb_settings = 2131363394;
        tb_subscription_on_off = 2131363395;
        ti_edt_add_notes = 2131363411;
        tiedt_email = 2131363412;
        tiedt_email_reset = 2131363413;
        tiedt_password = 2131363414;
        til_email = 2131363415;
        til_words_count = 2131363418;
        tl_blood_pressure = 2131363423;
        tl_history = 2131363424;
        tl_subscription_detail = 2131363425;
        toolbar = 2131363426;
        toolbar_button = 2131363427;
        toolbar_switch = 2131363429;
        // tvInstructionDescription and tvInstructionTitle (2131363451 and 2131363452) are assigned
        // before any tv_ field in this block because uppercase 'I' sorts below '_'.
        tvInstructionDescription = 2131363451;
        tvInstructionTitle = 2131363452;
        tv_activity_aerobic_steps = 2131363458;
        tv_activity_calories = 2131363459;
        tv_activity_distance_unit = 2131363461;
        tv_activity_edit_goal = 2131363462;
        tv_activity_goal_steps = 2131363463;
        tv_activity_history_aerobic_steps_value = 2131363464;
        tv_activity_history_distance_value = 2131363466;
        tv_activity_miles = 2131363467;
        tv_activity_no_data = 2131363468;
        tv_activity_steps = 2131363469;
        tv_activity_tile_disable = 2131363470;
        tv_activity_time = 2131363471;
        tv_activity_today_reading = 2131363472;
        tv_add_edit_goal = 2131363475;
        tv_add_edit_notes = 2131363476;
        tv_add_notes_header = 2131363478;
        tv_add_reminder = 2131363479;
        tv_add_symptom = 2131363480;
        tv_add_view_notes = 2131363481;
        tv_add_weight = 2131363482;
        tv_add_weight_reading = 2131363483;
        tv_address_line1 = 2131363484;
        tv_address_line1_error = 2131363485;
        tv_address_line2 = 2131363486;
        tv_address_type = 2131363487;
        tv_adherence = 2131363488;
        tv_afib_mode_label = 2131363491;
        tv_age = 2131363492;
        tv_analysis_category_description = 2131363493;
        tv_analysis_category_title = 2131363494;
        tv_analysis_name = 2131363495;
        tv_analysis_report = 2131363496;
        tv_app_error = 2131363497;
        tv_app_manual = 2131363499;
        tv_app_name = 2131363500;
        tv_app_settings = 2131363502;
        tv_app_subscription_benefits_title = 2131363503;
        tv_app_version = 2131363504;
        tv_arc_progress_indicator = 2131363505;
        tv_auto_sync_message = 2131363507;
        tv_average_sys_dia = 2131363509;
        tv_average_sys_dia_text = 2131363510;
        tv_bal_points_msg = 2131363513;
        tv_balance = 2131363514;
        tv_bed_time_title = 2131363515;
        tv_benefit_item = 2131363516;
        tv_billing_message = 2131363517;
        tv_blood_pressure_error = 2131363518;
        tv_blood_pressure_title = 2131363519;
        tv_bmi = 2131363520;
        tv_bmi_bcm = 2131363521;
        tv_bmi_calculation = 2131363522;
        tv_bmi_description = 2131363523;
        tv_bmi_disable = 2131363524;
        tv_bmi_status = 2131363525;
        tv_bmi_title = 2131363526;
        tv_body_fat = 2131363527;
        tv_body_fat_disable = 2131363528;
        tv_body_fat_value = 2131363530;
        tv_body_fat_value_muscle = 2131363531;
        tv_bonus_points_earned = 2131363532;
        tv_bottom = 2131363533;
        tv_bottom_label = 2131363534;
        tv_bottom_text = 2131363535;
        tv_bottom_value = 2131363536;
        tv_bottom_view_title = 2131363537;
        tv_bottom_view_title_diastolic = 2131363538;
        tv_bp_add_manual_reading = 2131363539;
        tv_bp_aha = 2131363540;
        tv_bp_category = 2131363541;
        tv_bp_data_category = 2131363542;
        tv_bp_data_transfer_no_readings = 2131363543;
        tv_bp_date_time = 2131363544;
        tv_bp_guidelines_label = 2131363545;
        tv_bp_manual = 2131363546;
        tv_bp_no_data = 2131363547;
        tv_bp_no_reading_display_label = 2131363548;
        tv_bp_tile_disable = 2131363549;
        tv_bp_title = 2131363550;
        tv_bp_unit = 2131363551;
        tv_bp_value = 2131363552;
        tv_bpm = 2131363553;
        tv_bpm_value = 2131363554;
        tv_breakfast_tips = 2131363555;
        tv_breakfast_title = 2131363556;
        tv_breakfast_two_hours_title = 2131363557;
        tv_calories = 2131363559;
        tv_calories_burned = 2131363560;
        tv_calories_values = 2131363561;
        tv_camera = 2131363562;
        tv_cancel = 2131363563;
        tv_cap_status = 2131363566;
        tv_care_member_name = 2131363568;
        tv_care_member_status = 2131363569;
        tv_cash = 2131363571;
        tv_category = 2131363572;
        tv_cautions = 2131363573;
        tv_ccpa_link = 2131363575;
        tv_ccpa_notice = 2131363576;
        tv_celsius_unit = 2131363577;
        tv_center_message = 2131363578;
        tv_change_subscription_instruction_message = 2131363579;
        tv_chart_scroll_notify = 2131363582;
        tv_check_box = 2131363583;
        tv_check_discarded_readings = 2131363585;
        tv_check_discarded_readings_empty = 2131363586;
        tv_child_description = 2131363587;
        tv_child_title = 2131363588;
        tv_chk_title = 2131363589;
        tv_choose_option = 2131363590;
        tv_city = 2131363592;
        tv_city_error = 2131363593;
        tv_confirm_password_error = 2131363595;
        tv_congratulations = 2131363597;
        tv_contact_us_phone_number = 2131363600;
        tv_content = 2131363601;
        tv_copy_right = 2131363604;
        tv_country = 2131363605;
        tv_country_error = 2131363606;
        tv_create_pkb_account = 2131363608;
        tv_created_date = 2131363609;
        tv_daily_overview_title = 2131363611;
        tv_daily_report_date = 2131363612;
        tv_daily_steps = 2131363613;
        tv_dashboard_item = 2131363614;
        tv_date = 2131363615;
        tv_date_daily_overview = 2131363616;
        tv_date_error = 2131363617;
        tv_date_range_error = 2131363619;
        tv_day = 2131363621;
        tv_day_medication_taken = 2131363622;
        tv_dd_picker = 2131363623;
        tv_delete = 2131363625;
        tv_desc = 2131363626;
        tv_desc_message = 2131363627;
        tv_description = 2131363628;
        tv_device_description = 2131363629;
        tv_device_error = 2131363630;
        tv_device_label = 2131363631;
        tv_device_list_info = 2131363632;
        tv_device_manual = 2131363633;
        tv_device_model = 2131363634;
        tv_device_name = 2131363635;
        tv_device_series = 2131363636;
        tv_device_status = 2131363637;
        tv_device_test_status = 2131363638;
        tv_device_test_status_info = 2131363639;
        tv_device_test_tip_info = 2131363640;
        tv_dia = 2131363641;
        tv_dialog_message = 2131363642;
        tv_diastolic = 2131363643;
        tv_diastolic_error = 2131363644;
        tv_diastolic_title = 2131363648;
        tv_diastolic_unit = 2131363649;
        tv_diastolic_value = 2131363650;
        tv_dinner_additional_tips = 2131363651;
        tv_dinner_tips = 2131363652;
        tv_dinner_title = 2131363653;
        tv_dinner_two_hours_title = 2131363654;
        tv_disabled_text = 2131363656;
        tv_discarded_readings_info = 2131363659;
        tv_discarded_readings_subtitle = 2131363660;
        tv_disclaimer_message = 2131363662;
        tv_disclaimer_msg = 2131363663;
        tv_dismiss = 2131363664;
        tv_dob = 2131363665;
        tv_dosage = 2131363667;
        tv_dose_consumed = 2131363668;
        tv_dose_remaining = 2131363669;
        tv_dose_skipped = 2131363670;
        tv_doyou = 2131363671;
        tv_edit_goal = 2131363673;
        tv_edit_notes = 2131363674;
        tv_edit_reminder = 2131363675;
        tv_ekg_bp_transfer_failed_message = 2131363676;
        tv_ekg_bp_transfer_failed_title = 2131363677;
        tv_ekg_label = 2131363678;
        tv_ekg_level = 2131363679;
        tv_ekg_level_view = 2131363680;
        tv_ekg_no_data = 2131363681;
        // tv_ekg_ixdadex_complete_results_invert (2131363685) and tv_ekg_results_invert
        // (2131363692) are distinct ids, seven apart, despite their shared suffix.
        tv_ekg_ixdadex_complete_result_bpm = 2131363682;
        tv_ekg_ixdadex_complete_result_title = 2131363683;
        tv_ekg_ixdadex_complete_results_invert = 2131363685;
        tv_ekg_reading_result_footer = 2131363688;
        tv_ekg_result_bpm = 2131363689;
        tv_ekg_result_title = 2131363690;
        tv_ekg_results_invert = 2131363692;
        tv_ekg_status = 2131363695;
        tv_ekg_version = 2131363696;
        tv_email = 2131363697;
        tv_email_error = 2131363699;
        tv_email_us_at_email = 2131363701;
        tv_empty_chart = 2131363704;
        tv_empty_symptoms = 2131363705;
        tv_end_date = 2131363707;
        tv_end_dot_label = 2131363709;
        tv_enhance = 2131363711;
        tv_error = 2131363712;
        tv_error_daily_steps = 2131363713;
        tv_error_reading_message = 2131363714;
        tv_events_header = 2131363716;
        tv_events_notes = 2131363718;
        tv_events_time = 2131363719;
        tv_faceauth = 2131363721;
        tv_fahrenheit_unit = 2131363722;
        tv_faq_answer = 2131363723;
        tv_faq_question = 2131363725;
        tv_fat_level = 2131363726;
        tv_feet_error = 2131363727;
        tv_feet_walk_error = 2131363728;
        tv_feet_walking_unit = 2131363729;
        tv_filtering_discard_instruction = 2131363732;
        tv_filtering_info = 2131363733;
        tv_fingerprint = 2131363735;
        tv_footer = 2131363736;
        tv_forgot_password = 2131363737;
        tv_free_subscription_message = 2131363740;
        tv_frequency = 2131363742;
        tv_friday = 2131363744;
        tv_gallery = 2131363746;
        tv_gender = 2131363747;
        tv_get_started = 2131363749;
        tv_get_started_head = 2131363750;
        tv_gift_card = 2131363751;
        tv_goal = 2131363752;
        tv_goal_achieved = 2131363753;
        tv_google_fit = 2131363755;
        tv_header = 2131363757;
        tv_header_temp_unit = 2131363767;
        tv_height = 2131363769;
        tv_help_item = 2131363770;
        tv_help_link = 2131363771;
        tv_high = 2131363772;
        tv_history_option = 2131363773;
        tv_how_to_record_ekg = 2131363775;
        tv_hrs = 2131363777;
        tv_insight_heading = 2131363778;
        tv_insight_note = 2131363779;
        tv_insight_title = 2131363780;
        tv_insights_error = 2131363781;
        tv_instruction = 2131363782;
        tv_instruction_no = 2131363783;
        tv_introduction_message = 2131363784;
        tv_invert = 2131363785;
        tv_label_bpm = 2131363786;
        tv_large_weight_bmi_value = 2131363789;
        tv_large_weight_meta_disable = 2131363791;
        tv_large_weight_meta_value = 2131363792;
        tv_large_weight_unit = 2131363793;
        tv_large_weight_value = 2131363794;
        tv_last_reading = 2131363795;
        tv_last_reading_label = 2131363796;
        tv_last_reading_status = 2131363797;
        tv_last_reading_value = 2131363798;
        tv_left_limit = 2131363800;
        tv_left_limit_title = 2131363801;
        tv_less = 2131363802;
        tv_license = 2131363805;
        tv_license_detail = 2131363806;
        tv_license_title = 2131363807;
        tv_limit_switch_title = 2131363808;
        tv_link_to_health_app = 2131363809;
        tv_low = 2131363811;
        tv_lunch_tips = 2131363812;
        tv_lunch_title = 2131363813;
        tv_lunch_two_hours_title = 2131363814;
        tv_manual = 2131363815;
        tv_manual_bcm_view = 2131363816;
        tv_manual_weight = 2131363817;
        tv_manual_weight_bcm = 2131363818;
        tv_manual_weight_unit = 2131363819;
        tv_max_weight_filter = 2131363820;
        tv_measure_again = 2131363821;
        tv_medical_condition = 2131363825;
        tv_medical_condition_error_view = 2131363826;
        tv_medication_date = 2131363827;
        tv_medication_name = 2131363828;
        tv_medication_no_data = 2131363829;
        tv_medicine_name = 2131363830;
        tv_menu_item_name = 2131363831;
        tv_message = 2131363832;
        tv_message_instruction_transfer = 2131363835;
        tv_message_multiple_instruction = 2131363836;
        tv_middle_dot_label = 2131363837;
        tv_min_weight_filter = 2131363838;
        tv_minute = 2131363839;
        tv_mm_picker = 2131363840;
        tv_monday = 2131363841;
        tv_month = 2131363842;
        tv_monthly_subscription = 2131363843;
        tv_monthly_subscription_price = 2131363844;
        tv_more = 2131363846;
        tv_muscle_and_fat_time = 2131363848;
        tv_muscle_fat_body_fat = 2131363849;
        tv_muscle_fat_body_fat_value = 2131363850;
        tv_muscle_fat_no_data = 2131363851;
        tv_muscle_fat_skeletal = 2131363852;
        tv_muscle_fat_skeletal_value = 2131363853;
        tv_muscle_fat_visceral = 2131363854;
        tv_muscle_fat_visceral_value = 2131363855;
        tv_my_subscription_name = 2131363857;
        tv_my_subscription_name_title = 2131363858;
        tv_my_subscription_name_value = 2131363859;
        tv_my_subscription_type = 2131363861;
        tv_my_subscription_type_value = 2131363863;
        tv_name = 2131363864;
        tv_name_error = 2131363865;
        tv_need_help = 2131363867;
        tv_need_help_message = 2131363868;
        tv_need_help_top_message = 2131363869;
        tv_negative = 2131363870;
        tv_next_billing_date = 2131363871;
        tv_no_ekg_bp_readings = 2131363872;
        tv_no_readings_label = 2131363873;
        tv_no_record = 2131363874;
        tv_no_report_data = 2131363875;
        tv_nocturnal_reading_label = 2131363876;
        tv_normal = 2131363877;
        tv_note_count = 2131363879;
        tv_notes = 2131363880;
        tv_notification_count = 2131363881;
        tv_ixdadex_connect = 2131363882;
        tv_ixdadex_connect_message = 2131363883;
        tv_ixdadex_connect_title = 2131363884;
        tv_ixdadex_primary_address = 2131363885;
        tv_ixdadex_secondary_address = 2131363886;
        tv_one_points = 2131363887;
        tv_option = 2131363888;
        tv_option_name = 2131363889;
        tv_option_title_day = 2131363890;
        tv_option_title_time = 2131363891;
        tv_option_title_toggle = 2131363892;
        tv_options_title = 2131363893;
        tv_or_choose_different_option = 2131363894;
        tv_or_choose_option = 2131363895;
        tv_or_choose_option_watch = 2131363896;
        tv_or_faq = 2131363897;
        tv_others_title = 2131363899;
        tv_oxygen = 2131363904;
        tv_oxygen_add_manual_reading = 2131363905;
        tv_oxygen_date_time = 2131363906;
        tv_oxygen_error = 2131363907;
        tv_oxygen_no_data = 2131363908;
        tv_oxygen_no_reading_display_label = 2131363909;
        tv_oxygen_title = 2131363910;
        tv_oxygen_unit = 2131363911;
        tv_oxygen_value = 2131363912;
        tv_pair = 2131363913;
        tv_pairing_description = 2131363914;
        tv_pairing_message = 2131363915;
        tv_pairing_tip_message = 2131363917;
        tv_pairing_title = 2131363918;
        tv_password_error = 2131363919;
        tv_pbend = 2131363920;
        tv_pbstart = 2131363921;
        tv_personal_information = 2131363922;
        tv_pkb = 2131363923;
        tv_pkb_footer = 2131363925;
        tv_pkb_settings = 2131363927;
        tv_pkb_status = 2131363928;
        tv_pkb_title = 2131363929;
        tv_point_one = 2131363930;
        tv_point_two = 2131363931;
        tv_points = 2131363932;
        tv_points_cal = 2131363933;
        tv_points_label = 2131363934;
        tv_points_msg = 2131363935;
        tv_points_title = 2131363936;
        tv_positive = 2131363937;
        tv_predefined_symptom_title = 2131363938;
        tv_premium_report_date = 2131363939;
        tv_premium_reports_heading = 2131363941;
        tv_premium_reports_info = 2131363942;
        tv_premium_reports_info_1 = 2131363943;
        tv_premium_reports_info_2 = 2131363944;
        tv_profile_item = 2131363948;
        tv_pulse = 2131363949;
        tv_pulse_bmi_category_value = 2131363950;
        tv_pulse_error = 2131363951;
        tv_pulse_unit = 2131363953;
        tv_pulse_value = 2131363954;
        tv_questionnaire_welcome = 2131363955;
        tv_reading_bp = 2131363956;
        tv_reading_info = 2131363958;
        tv_reading_oxygen = 2131363959;
        tv_reading_pulse = 2131363960;
        tv_reading_status = 2131363962;
        tv_reading_temperature = 2131363963;
        tv_reading_time_title = 2131363964;
        tv_ready_to_pair = 2131363965;
        tv_recommendation_value = 2131363968;
        tv_recommended_time_breakfast = 2131363969;
        tv_recommended_time_dinner = 2131363970;
        tv_recommended_time_lunch = 2131363971;
        tv_recommended_time_wake_up = 2131363972;
        tv_record_temperature = 2131363973;
        tv_recording_number = 2131363974;
        tv_redeem_points = 2131363975;
        tv_region_bp_category_msg = 2131363977;
        tv_reminder = 2131363978;
        tv_reminder_name = 2131363981;
        tv_reminder_time = 2131363983;
        tv_reminder_title = 2131363984;
        tv_report_option_disabled = 2131363985;
        tv_reset_password_message = 2131363987;
        tv_resting_metabolism = 2131363988;
        tv_rewards_bonus_points = 2131363991;
        tv_rewards_bottom_info = 2131363992;
        tv_rewards_get_points = 2131363993;
        tv_rewards_introduction_skip = 2131363994;
        tv_rewards_one_time_header = 2131363995;
        tv_rewards_one_time_key = 2131363996;
        tv_rewards_one_time_value = 2131363997;
        tv_rewards_plus_symbol = 2131363998;
        tv_rewards_point_text = 2131363999;
        tv_rewards_points = 2131364000;
        tv_rewards_points_title = 2131364001;
        tv_rewards_title = 2131364002;
        tv_right_limit = 2131364004;
        tv_routine_title = 2131364005;
        tv_row = 2131364006;
        tv_samsung_health = 2131364007;
        tv_saturday = 2131364008;
        tv_secondary_message = 2131364009;
        tv_see_details = 2131364010;
        tv_select_country_label = 2131364012;
        tv_select_country_label_reset = 2131364013;
        tv_select_time = 2131364017;
        tv_selected_month = 2131364018;
        tv_selected_user = 2131364019;
        tv_send_report = 2131364020;
        tv_serial_number = 2131364021;
        tv_set_up_filter_skip = 2131364023;
        tv_share_data = 2131364025;
        tv_share_report_option = 2131364026;
        tv_show_average = 2131364027;
        tv_show_goals = 2131364028;
        tv_signin_error = 2131364030;
        tv_signin_error_reset = 2131364031;
        tv_signup = 2131364032;
        tv_skeletal_muscle = 2131364033;
        tv_skeletal_muscle_disable = 2131364034;
        tv_skeletal_muscle_value = 2131364036;
        tv_skeletal_value_muscle = 2131364037;
        tv_skip = 2131364038;
        tv_skipped = 2131364039;
        tv_sleep = 2131364040;
        tv_sleep_content = 2131364041;
        tv_sleep_history_asleep_time = 2131364042;
        tv_sleep_history_asleep_time_value = 2131364043;
        tv_sleep_history_high_movement = 2131364044;
        tv_sleep_history_high_movement_value = 2131364045;
        tv_sleep_history_low_movement = 2131364046;
        tv_sleep_history_low_movement_value = 2131364047;
        tv_sleep_time = 2131364048;
        tv_sleep_time_section = 2131364049;
        tv_sleep_value_hrs = 2131364050;
        tv_sleep_value_mins = 2131364051;
        tv_snapshot_title = 2131364052;
        tv_spo2_label = 2131364054;
        tv_spo2_value = 2131364055;
        tv_start_date = 2131364057;
        tv_start_dot_label = 2131364059;
        tv_state_error = 2131364061;
        tv_status = 2131364062;
        tv_steps = 2131364063;
        tv_steps_away = 2131364064;
        tv_steps_value = 2131364065;
        tv_steps_walked = 2131364066;
        tv_subscription_cancel_message = 2131364071;
        tv_subscription_desc = 2131364072;
        tv_subscription_disclaimer = 2131364073;
        tv_subscription_interval = 2131364075;
        tv_subscription_options_heading = 2131364077;
        tv_subscription_position = 2131364078;
        tv_subscription_success_feature = 2131364081;
        tv_subscription_title = 2131364082;
        tv_subtitle = 2131364084;
        tv_sunday = 2131364085;
        tv_switched_subscription_price = 2131364088;
        tv_switched_subscription_title = 2131364089;
        tv_symptoms = 2131364090;
        tv_sys = 2131364092;
        tv_sys_dia = 2131364093;
        tv_systolic = 2131364094;
        tv_systolic_error = 2131364095;
        tv_systolic_title = 2131364099;
        tv_systolic_unit = 2131364100;
        tv_systolic_value = 2131364101;
        tv_tap_to_sync = 2131364102;
        tv_telehealth = 2131364103;
        tv_tell_me_more = 2131364104;
        tv_temp_celsius_unit = 2131364105;
        tv_temp_fahrenheit_unit = 2131364106;
        tv_temperature = 2131364107;
        tv_temperature_add_manual_reading = 2131364108;
        tv_temperature_date_time = 2131364109;
        tv_temperature_error = 2131364110;
        tv_temperature_no_data = 2131364111;
        tv_temperature_value = 2131364112;
        tv_terms = 2131364113;
        tv_thermometer_instruction_data_transfer_message = 2131364114;
        tv_thermometer_instruction_number_1 = 2131364118;
        tv_thermometer_instruction_number_2 = 2131364119;
        tv_thermometer_instruction_number_3 = 2131364120;
        tv_thursday = 2131364123;
        tv_tile_sleep = 2131364125;
        tv_time = 2131364126;
        tv_time_error = 2131364127;
        tv_title = 2131364128;
        tv_title_parent_basic = 2131364129;
        tv_title_parent_reminder = 2131364130;
        tv_title_section = 2131364131;
        tv_title_selected = 2131364132;
        tv_toolbar_title = 2131364133;
        tv_top_label = 2131364134;
        tv_top_pairing_message = 2131364135;
        tv_total_balance = 2131364136;
        tv_total_points = 2131364138;
        tv_total_redeem_points = 2131364139;
        tv_total_sleep = 2131364140;
        tv_trademark_details = 2131364141;
        tv_tru_read_link = 2131364142;
        tv_truread_header = 2131364143;
        tv_tuesday = 2131364144;
        tv_type = 2131364146;
        tv_unable_to_transfer = 2131364147;
        tv_understand_reading = 2131364148;
        tv_understand_reading_muscle_fat = 2131364149;
        tv_update_info = 2131364151;
        tv_usage_instructions = 2131364152;
        tv_username = 2131364153;
        tv_val_gift_card = 2131364154;
        tv_value = 2131364155;
        tv_value_bpm = 2131364156;
        tv_value_info = 2131364157;
        tv_very_high = 2131364158;
        tv_view_full_report = 2131364159;
        tv_visceral_fat_disable = 2131364161;
        tv_visceral_fat_level_value = 2131364162;
        tv_visceral_fat_value_muscle = 2131364163;
        tv_vital_report_option_selection_title_one = 2131364164;
        tv_vital_sight_details = 2131364165;
        tv_vital_sight_details_item = 2131364166;
        tv_vital_sight_pairing_details = 2131364170;
        tv_vital_sight_pairing_heading = 2131364171;
        tv_wake_up_tips = 2131364173;
        tv_wake_up_title = 2131364174;
        tv_walk_through_title = 2131364175;
        tv_walking_stride = 2131364176;
        tv_watch_video_error = 2131364177;
        tv_watch_video_link = 2131364178;
        tv_wednesday = 2131364179;
        tv_week = 2131364180;
        tv_weekly_bonus_earnings = 2131364181;
        tv_weight = 2131364182;
        tv_weight_error = 2131364183;
        tv_weight_evening = 2131364184;
        tv_weight_evening_bmi_label = 2131364185;
        tv_weight_evening_divider = 2131364186;
        tv_weight_evening_weight_label = 2131364187;
        tv_weight_filter_error = 2131364188;
        tv_weight_filter_measure_instruction = 2131364189;
        tv_weight_filter_user_weight = 2131364190;
        tv_weight_filter_user_weight_label = 2131364191;
        tv_weight_header = 2131364192;
        tv_weight_morning = 2131364194;
        tv_weight_morning_bmi_label = 2131364195;
        tv_weight_morning_divider = 2131364196;
        tv_weight_morning_weight_label = 2131364197;
        tv_weight_muscle_and_fat = 2131364198;
        tv_weight_muscle_and_fat_header = 2131364199;
        tv_weight_no_data = 2131364200;
        tv_weight_time = 2131364201;
        tv_weight_transfer_state = 2131364203;
        tv_weight_unit = 2131364204;
        tv_weight_value = 2131364205;
        tv_welcome_desc = 2131364206;
        tv_welcome_info = 2131364207;
        tv_welcome_title = 2131364208;
        tv_worth_points = 2131364209;
        tv_yearly_savings = 2131364210;
        tv_yearly_savings_value = 2131364212;
        tv_yearly_subscription = 2131364213;
        tv_you_have_subscribed = 2131364215;
        tv_your_next_bill = 2131364216;
        tv_yyyy_picker = 2131364219;
        tv_zip = 2131364220;
        tv_zip_code_error = 2131364221;
        under_stand_bmi_tilte_tv = 2131364223;
        // v_dash_line = 2131364228 (0x7f0a0984) follows useLogo (0x7f0a0983) and comes before
        // value (0x7f0a0985), because v_ sorts before va ('_' is below 'a').
        v_dash_line = 2131364228;
        view_app_settings = 2131364234;
        view_avg_disable = 2131364236;
        view_bp_afib_indicator_disabled = 2131364237;
        view_bp_cuff_guide_disable = 2131364238;
        view_bp_heart_zone_error_disable = 2131364239;
        view_circular_progress = 2131364242;
        view_custom_date = 2131364243;
        // view_divider = 2131364244 comes before the inline view_divider_one (0x7f0a0995,
        // 2131364245), since a name that is a prefix of others takes the lower number.
        view_divider = 2131364244;
        view_error_disable = 2131364249;
        view_friday = 2131364251;
        view_heart_beat_disable = 2131364253;
        view_last_reading_disable = 2131364256;
        view_last_reading_status_disable = 2131364257;
        view_line = 2131364259;
        view_medical_condition = 2131364260;
        // The view_ weekday fields are spread by name, like the ll_ ones: view_friday 2131364251,
        // view_monday 2131364261, view_saturday 2131364267, view_sunday 2131364271, view_thursday
        // 2131364272, view_tuesday 2131364274 and view_wednesday 2131364276.
        view_monday = 2131364261;
        view_note_disable = 2131364262;
        view_overlay = 2131364264;
        view_saturday = 2131364267;
        view_sunday = 2131364271;
        view_thursday = 2131364272;
        view_top = 2131364273;
        view_tuesday = 2131364274;
        view_wednesday = 2131364276;
        view_weight_details_long = 2131364277;
        view_weight_details_short = 2131364278;
        vp_medication_calendar = 2131364281;
        vw_current_reading_label = 2131364283;
        vw_current_reading_value = 2131364284;
        vw_goal_value = 2131364285;
        vw_last_reading_label = 2131364286;
        vw_last_reading_value = 2131364287;
        vw_notification_banner = 2131364288;
        vw_start_reading_label = 2131364293;
        vw_start_reading_value = 2131364294;
        vw_weight_progress = 2131364296;
        weight_chart = 2131364298;
        weight_scroll_view = 2131364299;
        wv_common = 2131364307;
        wv_medication_days = 2131364308;
        // wv_reminder_days = 2131364309 is the last assignment in the block. zoom, declared inline
        // after it, holds the next number, 0x7f0a09d6.
        wv_reminder_days = 2131364309;
    }
}
