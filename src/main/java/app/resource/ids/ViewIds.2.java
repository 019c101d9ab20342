package app.resource.ids;

/**
 * The identifier for views declared in R.layout.* files
 */
public final class ViewIds {

    /**
     * Entries are listed in sorted name order, and each value is one more than the entry before
     * it. For example, ll_content is 2131362778 and ll_day_picker, three entries later, is
     * 2131362781. Keep the listing order and the numbering in step.
     */
    public static final int ll_consolidated_insights;
    public static final int ll_contact_us_container;
    /**
     * A static final int with a constant initializer is a compile-time constant, so Java copies
     * the number into every class that reads it. Changing the value here only takes effect in
     * those classes after they are recompiled.
     */
    public static final int ll_content = 2131362778;
    public static final int ll_dashboard_sleep;
    public static final int ll_date_selector_view;
    public static final int ll_day_picker = 2131362781;
    public static final int ll_definitions;
    public static final int ll_device_dialog;
    /**
     * Worked check of the sequence: ll_dialog_layout is 2131362784, six above ll_content's
     * 2131362778, and it sits six entries below ll_content.
     */
    public static final int ll_dialog_layout = 2131362784;
    public static final int ll_diastolic = 2131362785;
    public static final int ll_disable;
    public static final int ll_drag_menu;
    public static final int ll_dropdown_sleep;
    public static final int ll_edit;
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
    /**
     * ll_end_date and ll_end_time_section are neighbours in sort order, so their values 2131362803
     * and 2131362804 differ by exactly one.
     */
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
    public static final int ll_friday = 2131362815;
    public static final int ll_gender;
    public static final int ll_gift_card = 2131362817;
    public static final int ll_goals_parent = 2131362818;
    public static final int ll_height;
    public static final int ll_height_value;
    public static final int ll_history_component_list_header;
    public static final int ll_indicator_section;
    /**
     * ll_insight_section is 2131362823, thirteen above ll_first_point's 2131362810, and it sits
     * thirteen entries further down. The one-per-entry rule holds across the whole ll_ run.
     */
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
    /**
     * ll_no_medication 2131362846 and ll_no_member_container 2131362847 are adjacent. Inserting a
     * name between them without moving every later value up by one would give two views the same
     * identifier.
     */
    public static final int ll_no_medication = 2131362846;
    public static final int ll_no_member_container = 2131362847;
    public static final int ll_no_reading_section;
    public static final int ll_note = 2131362849;
    public static final int ll_note_option = 2131362850;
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
     * All llc_ names follow every ll_ name because '_' sorts before 'c'. The sequence carries
     * straight over from ll_yes_no_buttons at 2131362924 to llc_calories_extended_activity at
     * 2131362925.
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
    public static final int loading_indicator = 2131362934;
    public static final int loading_text = 2131362935;
    public static final int lpvExtendedActivity;
    public static final int lyt_average_reading = 2131362937;
    public static final int lyt_daily_overview_title;
    public static final int lyt_feet_walking;
    public static final int lyt_progress_value = 2131362940;
    public static final int lyt_reading_status = 2131362941;
    public static final int markerContainer = 2131362942;
    /**
     * The marking_ names sort as text, not as numbers. That puts marking_10 (2131362945) right
     * after marking_1 (2131362944), and marking_2 only at 2131362949. Adding n to marking_0 gives
     * the right identifier only for marking_0 and marking_1. Look each one up by name.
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
    /**
     * marking_end sorts after marking_9, so it takes the next value, 2131362957, closing the
     * marking_ run.
     */
    public static final int marking_end = 2131362957;
    public static final int masked = 2131362958;
    /**
     * The mdtp_ names form one unbroken run of thirty entries, from 2131362959 for mdtp_am_label
     * to 2131362988 for mdtp_time_picker_header.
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
    /**
     * media_actions at 2131362989 continues directly from the last mdtp_ entry.
     */
    public static final int media_actions = 2131362989;
    public static final int medication_container = 2131362990;
    public static final int menu_more = 2131362991;
    public static final int menu_share = 2131362992;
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
    /**
     * Short names such as never, none, normal, off, on and one share the same numbering as the
     * longer layout names. Each has its own value, so two of them never compare equal.
     */
    public static final int never = 2131363008;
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
    public static final int ixdadex_pkb_disclaimer_message = 2131363019;
    public static final int on = 2131363020;
    /**
     * onAttachStateChangeListener sorts before one because the upper-case 'A' comes before the
     * lower-case 'e'. onDateChanged follows at 2131363022, and one at 2131363023.
     */
    public static final int onAttachStateChangeListener = 2131363021;
    public static final int onDateChanged = 2131363022;
    public static final int one = 2131363023;
    public static final int outline = 2131363024;
    public static final int oxygen_scroll_view;
    public static final int oxygen_value_view_pulse;
    public static final int oxygen_value_view_spo2;
    /**
     * packed is 2131363028, three above outline's 2131363024 with three entries between them, so
     * the run continues unbroken.
     */
    public static final int packed = 2131363028;
    public static final int pager_care_team_help;
    public static final int pager_introduction;
    public static final int parallax = 2131363031;
    public static final int parent = 2131363032;
    public static final int parentPanel = 2131363033;
    public static final int parent_layout;
    public static final int parent_list_item_multi_user = 2131363035;
    public static final int parent_matrix = 2131363036;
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
    public static final int radio_btn_kg;
    public static final int radio_btn_lbs;
    public static final int radio_btn_st;
    /**
     * rb_One and rb_Second come before rb_bp_measurement because upper-case letters sort ahead of
     * lower-case ones. The numbering follows that same order.
     */
    public static final int rb_One;
    public static final int rb_Second;
    public static final int rb_bp_measurement;
    public static final int rb_cms_height;
    /**
     * rb_csv is 2131363061, and rb_pdf, eight entries later, is 2131363069.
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
     * record_settings at 2131363080 comes right before the recording_ entries. The shorter prefix
     * "record_" sorts ahead of "recording_" because '_' precedes 'i'.
     */
    public static final int record_settings = 2131363080;
    /**
     * The recording_error_ and recording_hud_ names form one unbroken run of twelve entries, from
     * 2131363081 to 2131363092. The one-button error entries come before the two-button ones.
     */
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
    /**
     * result_screen_result_band_with_description (2131363103) and
     * result_view_result_band_with_description (2131363104) are separate identifiers. They are not
     * interchangeable, even though the names differ only in one word.
     */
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
    /**
     * right, right_center, right_icon and right_side take four consecutive values, 2131363114 to
     * 2131363117.
     */
    public static final int right = 2131363114;
    public static final int right_center = 2131363115;
    public static final int right_icon = 2131363116;
    public static final int right_side = 2131363117;
    /**
     * rlBottomView (2131363118) sorts before rl_about (2131363119) because the upper-case 'B'
     * comes ahead of '_'.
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
    /**
     * rl_monthly_subscription_plan is 2131363162, four above rl_last_reading_value's 2131363158,
     * matching the four entries between them.
     */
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
    public static final int rlv_cloud_storage;
    /**
     * rlv_cloud_storage_helps at 2131363192 and rlv_tb_cloud_storage at 2131363193 keep the
     * one-per-entry step across the rlv_ names.
     */
    public static final int rlv_cloud_storage_helps = 2131363192;
    public static final int rlv_tb_cloud_storage = 2131363193;
    public static final int root_over_view;
    /**
     * row (2131363195) and row_reverse (2131363196) are adjacent. A name sorts directly before any
     * longer name that starts with it.
     */
    public static final int row = 2131363195;
    public static final int row_reverse = 2131363196;
    public static final int rsv_refresh;
    public static final int rvInstruction;
    public static final int rvVideos;
    /**
     * rvWeightBottomView (2131363200) sorts ahead of all rv_ names because the upper-case 'W'
     * comes before '_'.
     */
    public static final int rvWeightBottomView = 2131363200;
    public static final int rv_analysis_categories;
    public static final int rv_app_settings;
    public static final int rv_apps;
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
    /**
     * rv_diseases is 2131363221, seventeen above rv_bottom_section_conatiner's 2131363204,
     * matching the seventeen entries between them.
     */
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
    /**
     * rv_reminders_list is 2131363258 and sorts after rv_reminders, since a name comes directly
     * before any longer name that extends it.
     */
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
    /**
     * rv_tutorial at 2131363274 is sixteen above rv_reminders_list, matching its position sixteen
     * entries further on.
     */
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
     * Names are used exactly as written when views are looked up. Correcting the spelling of a
     * name here also changes which name every reference must use.
     */
    public static final int rythm_strip_view_ekg_ixdadex_complete_result_ecgview;
    public static final int rythm_strip_view_ekg_result_ecgview;
}
