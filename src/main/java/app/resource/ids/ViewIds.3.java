package app.resource.ids;

/**
 * View ID constants.
 */
public final class ViewIds {

    /**
     * Each constant with a literal initializer is a compile-time constant, so javac copies its
     * value into every class that reads it. Changing a number here without recompiling those
     * classes leaves them using the old value. Being constants, these values can also serve as
     * switch case labels. Every value shown starts with 0x7f, so all of them are positive ints,
     * and comparing them as signed ints gives the same order as their hex digits.
     */
    public static final int sakura_intro_first_ecg_keep_fingers = 0x7f0a05d6;

    public static final int sakura_intro_first_ecg_panel = 0x7f0a05d7;

    public static final int sakura_intro_first_ecg_progress = 0x7f0a05d8;

    public static final int sakura_intro_hud_line1 = 0x7f0a05d9;

    public static final int sakura_intro_instructions = 0x7f0a05da;

    public static final int sakura_intro_texture = 0x7f0a05db;

    public static final int save_image_matrix = 0x7f0a05dc;

    public static final int save_non_transition_alpha = 0x7f0a05dd;

    public static final int save_scale_type = 0x7f0a05de;

    public static final int sb_progress;

    /**
     * Neighbouring values that differ by two mean one field is declared between them. Here
     * 0x7f0a05de to 0x7f0a05e0 spans exactly one field. Counting fields, not names, gives the next
     * value.
     */
    public static final int screen = 0x7f0a05e0;

    public static final int scroll = 0x7f0a05e1;

    public static final int scrollIndicatorDown = 0x7f0a05e2;

    public static final int scrollIndicatorUp = 0x7f0a05e3;

    public static final int scrollView = 0x7f0a05e4;

    /**
     * Names sort by character code, so uppercase letters come before lowercase ones. That is why
     * "scrollView" (0x7f0a05e4) sits before "scrollable" (0x7f0a05e5). 'V' is 0x56 and 'a' is
     * 0x61.
     */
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

    /**
     * The increment carries across the low byte: signin_cl is 0x7f0a05ff, so the next value is
     * 0x7f0a0600, not a wrap back to 0x7f0a0500.
     */
    public static final int simpleTableLayout = 0x7f0a0600;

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

    public static final int spinner_filter;

    public static final int split_action_bar = 0x7f0a0615;

    public static final int spread = 0x7f0a0616;

    public static final int spread_inside = 0x7f0a0617;

    public static final int src_atop = 0x7f0a0618;

    public static final int src_in = 0x7f0a0619;

    public static final int src_over = 0x7f0a061a;

    public static final int standard = 0x7f0a061b;

    public static final int start = 0x7f0a061c;

    public static final int state_picker;

    public static final int status_bar_latest_event_content = 0x7f0a061e;

    public static final int stretch = 0x7f0a061f;

    public static final int submenuarrow = 0x7f0a0620;

    public static final int submit_area = 0x7f0a0621;

    public static final int subscribe = 0x7f0a0622;

    public static final int subscribe_monthly = 0x7f0a0623;

    public static final int subscribe_yearly = 0x7f0a0624;

    public static final int surface_view = 0x7f0a0625;

    public static final int sv_extended_activity;

    public static final int sv_parent = 0x7f0a0627;

    public static final int swipe_item_medical;

    public static final int switchWidget = 0x7f0a0629;

    public static final int switch_auto_sleep;

    public static final int switch_nocturnal;

    public static final int switch_notes;

    public static final int switch_reminder;

    public static final int switch_reposition;

    public static final int switch_temp_unit;

    public static final int switch_yearly = 0x7f0a0630;

    public static final int symptoms_scroll_view;

    public static final int tabMode = 0x7f0a0632;

    public static final int table_list_dv = 0x7f0a0633;

    public static final int tag_accessibility_actions = 0x7f0a0634;

    public static final int tag_accessibility_clickable_spans = 0x7f0a0635;

    public static final int tag_accessibility_heading = 0x7f0a0636;

    public static final int tag_accessibility_pane_title = 0x7f0a0637;

    public static final int tag_screen_reader_focusable = 0x7f0a0638;

    public static final int tag_transition_group = 0x7f0a0639;

    public static final int tag_unhandled_key_event_manager = 0x7f0a063a;

    public static final int tag_unhandled_key_listeners = 0x7f0a063b;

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

    /**
     * Digits sort before letters and a shorter prefix comes first. The result is text
     * (0x7f0a0646), then text2 (0x7f0a0647), then textProgress (0x7f0a0648).
     */
    public static final int text2 = 0x7f0a0647;

    public static final int textProgress = 0x7f0a0648;

    public static final int textSpacerNoButtons = 0x7f0a0649;

    public static final int textSpacerNoTitle = 0x7f0a064a;

    public static final int textStart = 0x7f0a064b;

    public static final int textView = 0x7f0a064c;

    public static final int textWatcher = 0x7f0a064d;

    /**
     * '_' (0x5f) falls between uppercase and lowercase letters. So textWatcher (0x7f0a064d) comes
     * before text_input_password_toggle (0x7f0a064e), which comes before textinput_counter
     * (0x7f0a064f). A new name must be placed by these character codes, not by a case-insensitive
     * or word-based order.
     */
    public static final int text_input_password_toggle = 0x7f0a064e;

    public static final int textinput_counter = 0x7f0a064f;

    public static final int textinput_error = 0x7f0a0650;

    public static final int textinput_helper_text = 0x7f0a0651;

    public static final int texture_view = 0x7f0a0652;

    public static final int ti_edt_add_notes;

    public static final int tiedt_email;

    public static final int tiedt_email_reset;

    public static final int tiedt_password;

    public static final int til_email;

    public static final int til_email_reset = 0x7f0a0658;

    public static final int til_password = 0x7f0a0659;

    public static final int til_words_count;

    public static final int time = 0x7f0a065b;

    public static final int title = 0x7f0a065c;

    public static final int titleDividerNoCustom = 0x7f0a065d;

    public static final int title_template = 0x7f0a065e;

    public static final int tl_blood_pressure;

    public static final int tl_history;

    public static final int tl_subscription_detail;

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

    public static final int tvInstructionDescription;

    public static final int tvInstructionTitle;

    public static final int tv_access_features = 0x7f0a067d;

    public static final int tv_access_features_title = 0x7f0a067e;

    public static final int tv_action_bar_cancel = 0x7f0a067f;

    public static final int tv_action_bar_title = 0x7f0a0680;

    public static final int tv_activity = 0x7f0a0681;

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

    public static final int tv_large_weight = 0x7f0a07cb;

    public static final int tv_large_weight_bmi = 0x7f0a07cc;

    public static final int tv_large_weight_bmi_value;

    public static final int tv_large_weight_meta = 0x7f0a07ce;

    public static final int tv_large_weight_meta_disable;

    public static final int tv_large_weight_meta_value;

    public static final int tv_large_weight_unit;
}
