package app.resource.ids;

// Static resource ID constants for views, actions and layout elements.
public final class ViewIds {
    /**
     * Each value is 0x7F0A0000 (2131361792) plus the field's position in this list, counting from
     * zero. ALT is entry 0, CTRL is entry 1 and SYM is entry 5. The list is in plain
     * character-code order, so names with capital letters come before every lowercase name.
     */
    public static final int ALT = 2131361792;
    /**
     * Within one run of values, only the low 16 bits change and the top 16 bits stay at 0x7F0A.
     * The last field with a value, edit_query, is entry 503 (0x7F0A01F7), well inside that range.
     */
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    public static final int SYM = 2131361797;
    /**
     * abbreviationsBar is entry 6: 2131361798 - 2131361792 = 6, or 0x7F0A0006.
     */
    public static final int abbreviationsBar = 2131361798;
    /**
     * A field with no value still takes up one position in the count. acb_got_it, two lines down,
     * is entry 9 (2131361801), not entry 7.
     */
    public static final int ac_iv_device_icon;
    public static final int ac_ll_add_reading_container;
    /**
     * A static final int with a literal value is a compile-time constant. javac copies the number
     * into every class that reads it, so a changed value only reaches callers once they are
     * recompiled.
     */
    public static final int acb_got_it = 2131361801;
    public static final int acb_proceed;
    public static final int acb_start_transfer;
    public static final int acb_toggle_earnings;
    /**
     * acbtn_confirm comes after acb_toggle_earnings because '_' (95) sorts before 't' (116).
     */
    public static final int acbtn_confirm;
    /**
     * No two values here are the same. Two equal constants could not both be case labels in one
     * switch, which would not compile.
     */
    public static final int accessibility_action_clickable_span = 2131361806;
    /**
     * The custom actions sort as strings, not as numbers. So _10 through _19 sit between _1 and
     * _2, and each gets the next value in that order: _0 is entry 15 (2131361807).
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
     * _2 gets 2131361819, right after _19 (2131361818), because of the string order above.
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
    public static final int accessibility_custom_action_3 = 2131361830;
    public static final int accessibility_custom_action_30 = 2131361831;
    public static final int accessibility_custom_action_31 = 2131361832;
    public static final int accessibility_custom_action_4 = 2131361833;
    public static final int accessibility_custom_action_5 = 2131361834;
    public static final int accessibility_custom_action_6 = 2131361835;
    public static final int accessibility_custom_action_7 = 2131361836;
    public static final int accessibility_custom_action_8 = 2131361837;
    /**
     * The 32 custom actions, _0 through _31, take 32 consecutive values, 2131361807 through
     * 2131361838. _9 is last because it sorts last, not because it is highest by suffix.
     */
    public static final int accessibility_custom_action_9 = 2131361838;
    public static final int acedt_weight;
    public static final int acedt_weight_lb;
    public static final int acet_weight;
    public static final int acet_weight_lb;
    public static final int acimg_multiuser_device;
    public static final int acimg_multiuser_device_selection;
    public static final int acimg_user;
    public static final int acimg_user_registered = 2131361846;
    /**
     * acivThumbnail comes before aciv_app_settings because 'T' (84) sorts before '_' (95).
     */
    public static final int acivThumbnail;
    public static final int aciv_app_settings;
    public static final int aciv_app_settings_help;
    public static final int aciv_arrow_left = 2131361850;
    public static final int aciv_calendar;
    public static final int aciv_extended_activity_icon;
    public static final int aciv_help;
    public static final int aciv_icon_daily_report;
    public static final int aciv_icon_earning_history_details;
    public static final int aciv_kardia_instruction_divider;
    public static final int aciv_kardia_instruction_icon;
    public static final int aciv_marker_circle;
    public static final int aciv_no_readings_icon;
    public static final int aciv_pulse_icon = 2131361860;
    public static final int aciv_sleep_history_analysis_arrow = 2131361861;
    public static final int aciv_small_icon_daily_report;
    /**
     * action0 comes before action_bar because '0' (48) sorts before '_'. Its value is entry 71,
     * 0x7F0A0047.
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
    public static final int actions = 2131361881;
    public static final int activ_kardia;
    public static final int activity_chooser_view_content = 2131361883;
    /**
     * actvAlgorithmDescription comes after activ_kardia ('v' after 'i' at the fourth letter). It
     * comes before actv_add_weight because capital letters sort before '_'.
     */
    public static final int actvAlgorithmDescription;
    public static final int actvCaloriesBurned;
    public static final int actvDistanceUnit;
    public static final int actvDistanceWalked;
    public static final int actvTotalSteps;
    public static final int actvVideoDescription;
    public static final int actvVideoTitle;
    public static final int actv_add_weight;
    public static final int actv_app_settings;
    public static final int actv_asleep_time_value;
    public static final int actv_auto_sleep;
    public static final int actv_begin_adding;
    public static final int actv_bmi_category_title;
    public static final int actv_bp_category;
    public static final int actv_bp_label;
    public static final int actv_buy_ekg_device;
    public static final int actv_date;
    public static final int actv_date_history_earnings_rewards;
    public static final int actv_date_history_row = 2131361902;
    public static final int actv_date_range;
    public static final int actv_done;
    public static final int actv_earned_points;
    public static final int actv_earning_date;
    public static final int actv_earning_percentage;
    public static final int actv_edit_auto_sleep;
    public static final int actv_edit_goal;
    public static final int actv_error_weight;
    public static final int actv_goal;
    public static final int actv_goal_achieved_sleep;
    public static final int actv_goals_screen_desc;
    public static final int actv_guest_label;
    public static final int actv_height_unit;
    public static final int actv_high_movement_value;
    public static final int actv_how_to_record_ekg;
    public static final int actv_kardia_instruction_description;
    public static final int actv_kardia_instruction_title;
    public static final int actv_label_centre_history_row = 2131361920;
    public static final int actv_label_custom_date_header = 2131361921;
    public static final int actv_label_left_history_row = 2131361922;
    public static final int actv_label_right_history_row = 2131361923;
    public static final int actv_label_visceral_fat_level_bmi_category;
    public static final int actv_learn_more;
    public static final int actv_low_movement_value;
    public static final int actv_measurement_count;
    public static final int actv_message_daily_report;
    public static final int actv_multiuser_message;
    public static final int actv_multiuser_subTitle;
    public static final int actv_multiuser_title;
    public static final int actv_no_bp_message;
    public static final int actv_no_ekg_label = 2131361933;
    public static final int actv_no_readings;
    public static final int actv_pairing_tip_message = 2131361935;
    public static final int actv_reading_time_history_component = 2131361936;
    public static final int actv_record_bp_and_ekg;
    public static final int actv_record_oxygen;
    public static final int actv_sleep_end;
    public static final int actv_sleep_end_unit;
    public static final int actv_sleep_mode_enable_instruction;
    public static final int actv_sleep_start;
    public static final int actv_sleep_start_unit;
    public static final int actv_time;
    public static final int actv_time_error;
    public static final int actv_title_earning_history_details;
    public static final int actv_total_points_earned;
    public static final int actv_total_sleep_time;
    public static final int actv_uninstall_ha_title;
    public static final int actv_unit_centre_history_row = 2131361950;
    public static final int actv_unit_right_history_row = 2131361951;
    public static final int actv_user_number;
    public static final int actv_user_registered = 2131361953;
    public static final int actv_value_centre_history_row = 2131361954;
    public static final int actv_value_percentage;
    public static final int actv_value_right_history_row = 2131361956;
    public static final int actv_value_visceral_fat_level_bmi_category;
    public static final int actv_watch_setting_title = 2131361958;
    public static final int actv_weight;
    public static final int actv_weight_error;
    public static final int actv_weight_unit;
    public static final int actv_weight_unit_lb;
    public static final int actv_weight_unit_lbs;
    /**
     * add is entry 172 (0x7F0A00AC). Every actv_ name comes before it, since 'c' sorts before 'd'
     * at the second letter.
     */
    public static final int add = 2131361964;
    public static final int adjust_height = 2131361965;
    public static final int adjust_width = 2131361966;
    public static final int alertTitle = 2131361967;
    public static final int all = 2131361968;
    public static final int always = 2131361969;
    public static final int appCompatImageView = 2131361970;
    public static final int app_icon;
    public static final int arc_medication_adherence;
    public static final int async = 2131361973;
    public static final int auto = 2131361974;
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
    public static final int bottom_line;
    public static final int bottom_navigation;
    public static final int bottom_view = 2131361987;
    public static final int bottom_view_layout = 2131361988;
    public static final int bp_diastolic_divider_view = 2131361989;
    public static final int bp_divider_view = 2131361990;
    public static final int bp_scroll_view;
    public static final int bp_value_view_diastolic;
    public static final int bp_value_view_pulse;
    public static final int bp_value_view_systolic;
    public static final int bt_activity;
    public static final int bt_begin_pairing;
    public static final int bt_begin_recording;
    public static final int bt_begin_testing;
    public static final int bt_chart;
    public static final int bt_check_rewards_button;
    public static final int bt_choose_subscription;
    public static final int bt_diet;
    public static final int bt_ekg_indicator;
    public static final int bt_enroll_no;
    public static final int bt_enroll_yes;
    public static final int bt_go_back;
    public static final int bt_go_to_settings;
    public static final int bt_learn_more;
    public static final int bt_list;
    public static final int bt_manage_subscription;
    public static final int bt_next;
    public static final int bt_next_subscription_options;
    public static final int bt_note;
    public static final int bt_other;
    public static final int bt_premium_report;
    public static final int bt_redeem;
    public static final int bt_scan_code;
    public static final int bt_standard_report;
    public static final int bt_submit;
    public static final int bt_subscribe_monthly;
    public static final int bt_subscribe_yearly;
    public static final int bt_symptoms;
    public static final int bt_try_again;
    public static final int bt_vital_sight_pairing_next;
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
     * btn_compare_options is entry 250 (0x7F0A00FA). This is the last position before the count
     * crosses 0xFF and carries into the next byte.
     */
    public static final int btn_compare_options = 2131362042;
    public static final int btn_confirm;
    public static final int btn_confirm_selected_address;
    public static final int btn_consumed;
    public static final int btn_continue_onboarding;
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
    public static final int btn_sign_in = 2131362104;
    public static final int btn_skip;
    public static final int btn_start;
    public static final int btn_start_pairing;
    public static final int btn_subscribe = 2131362108;
    public static final int btn_sync_apps_cancel;
    public static final int btn_sync_apps_proceed;
    public static final int btn_terms_agree;
    public static final int btn_terms_cancel;
    public static final int btn_test_again;
    public static final int btn_test_device;
    public static final int btn_transfer;
    public static final int btn_transfer_readings;
    public static final int btn_try_again;
    public static final int btn_unenroll_from_vital_sight;
    public static final int btn_unlink;
    public static final int btn_unpair;
    public static final int btn_visit_website;
    public static final int btn_watch_video;
    public static final int btn_yes;
    /**
     * buttonPanel comes before buttons_holder because 'P' (80) sorts before 's' (115).
     */
    public static final int buttonPanel = 2131362124;
    public static final int buttons_holder = 2131362125;
    public static final int calendar_view;
    public static final int camera = 2131362127;
    public static final int cancel = 2131362128;
    public static final int cancel_action = 2131362129;
    public static final int capv_earnings_history;
    public static final int card = 2131362131;
    public static final int cb_address;
    public static final int cb_app;
    public static final int cb_day;
    public static final int cb_discarded_reading = 2131362135;
    public static final int cb_item;
    public static final int cb_msg;
    public static final int cb_no_end_date;
    public static final int cb_oc_data_option;
    public static final int cb_opt;
    public static final int cb_option;
    public static final int cb_questionnaire;
    public static final int cb_reminder_day_fr;
    public static final int cb_reminder_day_mo;
    public static final int cb_reminder_day_sa;
    public static final int cb_reminder_day_su;
    public static final int cb_reminder_day_th;
    public static final int cb_reminder_day_tu;
    public static final int cb_reminder_day_we;
    public static final int cb_select = 2131362150;
    public static final int cb_select_all;
    public static final int cb_share_report_option;
    public static final int cb_terms;
    public static final int cc_top_section = 2131362154;
    /**
     * center is entry 363 (0x7F0A016B). center_horizontal and center_vertical follow with 364 and
     * 365, since a name sorts after any name it starts with.
     */
    public static final int center = 2131362155;
    public static final int center_horizontal = 2131362156;
    public static final int center_vertical = 2131362157;
    public static final int chains = 2131362158;
    public static final int change_device = 2131362159;
    public static final int checkbox = 2131362160;
    public static final int checkbox_auto_calculate;
    public static final int checked = 2131362162;
    public static final int child_picker;
    public static final int chronometer = 2131362164;
    public static final int ci_pager = 2131362165;
    public static final int circle_indicator_care_team_help;
    public static final int circle_indicator_rewards = 2131362167;
    public static final int circle_progress_bar_activity = 2131362168;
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
     * clip_horizontal comes after every cl_ name because '_' sorts before 'i'.
     */
    public static final int clip_horizontal = 2131362191;
    public static final int clip_vertical = 2131362192;
    public static final int closeBtn = 2131362193;
    public static final int collapseActionView = 2131362194;
    public static final int column = 2131362195;
    public static final int column_reverse = 2131362196;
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
    public static final int country_picker;
    public static final int country_picker_reset;
    public static final int cpom_determination_info_bradycardia_textView = 2131362210;
    public static final int cpom_determination_info_no_analysis_textView = 2131362211;
    public static final int cpom_determination_info_normal_textView = 2131362212;
    public static final int cpom_determination_info_possible_afib_textView = 2131362213;
    public static final int cpom_determination_info_potential_findings_textView = 2131362214;
    public static final int cpom_determination_info_tachycardia_textView = 2131362215;
    public static final int cpom_determination_info_too_short_textView = 2131362216;
    public static final int cpom_determination_info_unclassified_textView = 2131362217;
    public static final int cpom_determination_info_unreadable_textView = 2131362218;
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
    public static final int device_image;
    public static final int dialog_button = 2131362240;
    public static final int dimensions = 2131362241;
    public static final int direct = 2131362242;
    public static final int disableHome = 2131362243;
    public static final int divider_view = 2131362244;
    public static final int dotted = 2131362245;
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
     * ecgAlgorithm starts the ecg run. Names with capitals after "ecg" come before
     * ecg_realtime_actionbar, because 'R' (82) and the other capitals sort before '_'.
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
    /**
     * ecg_realtime_actionbar comes after ecgReviewTimeName and before ecgreview_actionbar. This
     * follows the order capital < '_' < lowercase.
     */
    public static final int ecg_realtime_actionbar = 2131362289;
    public static final int ecg_realtime_header = 2131362290;
    public static final int ecg_star_image = 2131362291;
    public static final int ecg_star_layout = 2131362292;
    public static final int ecg_star_text = 2131362293;
    public static final int ecgreview_actionbar = 2131362294;
    /**
     * edit_query is entry 503 (2131362295 - 2131361792), which is 0x7F0A01F7.
     */
    public static final int edit_query = 2131362295;
    public static final int edt_add_notes_text;
    public static final int edt_bottom_view;
}
