package app.resource.ids;

// View resource identifiers, declared as static final int view ids.
public final class ViewIds {
  /**
   * Each literal id is exactly one more than the id of the field declared just before it, and the
   * fields are in ascending name order. A field's value is therefore set by how many names sort
   * ahead of it, so adding or removing a name shifts every later id. Refer to a view through the
   * field, never through a copied hex literal.
   */
  public static final int tv_large_weight_value;
  public static final int tv_last_reading;
  public static final int tv_last_reading_label;
  public static final int tv_last_reading_status;
  public static final int tv_last_reading_value;
  /**
   * 0x7f0a07d7 and the next literal, tv_level_title at 0x7f0a07db, are four apart because three
   * fields sit between them. Use this count to check any edit to this stretch.
   */
  public static final int tv_latest_readings = 0x7f0a07d7;
  public static final int tv_left_limit;
  public static final int tv_left_limit_title;
  public static final int tv_less;
  /**
   * Adjacent declarations, so tv_level_val takes the next value, 0x7f0a07dc.
   */
  public static final int tv_level_title = 0x7f0a07db;
  public static final int tv_level_val = 0x7f0a07dc;
  public static final int tv_license;
  public static final int tv_license_detail;
  public static final int tv_license_title;
  public static final int tv_limit_switch_title;
  public static final int tv_link_to_health_app;
  /**
   * The three literals 0x7f0a07dc, 0x7f0a07e2 and 0x7f0a07ee are 6 and 12 apart, matching the 5
   * and 11 fields declared between them.
   */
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
   * Name, status and time sort together, so they hold three consecutive ids, 0x7f0a07ee through
   * 0x7f0a07f0.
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
  /**
   * tv_more is the only field between this and tv_muscle, which gives 0x7f0a0805 + 2 = 0x7f0a0807.
   */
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
   * The three fields declared between here and tv_my_subscription_title put that one at 0x7f0a0810
   * + 4 = 0x7f0a0814.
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
  /**
   * Nineteen fields lie between this and tv_others_heading, so that id is 0x7f0a0826 + 20 =
   * 0x7f0a083a.
   */
  public static final int tv_normal_range = 0x7f0a0826;
  public static final int tv_note_count;
  public static final int tv_notes;
  public static final int tv_notification_count;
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
  /**
   * Order is by character code, not by words. tv_or_faq comes before tv_others_heading because 'r'
   * sorts before 't', even though "or" reads as a separate word.
   */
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
  /**
   * The four info fields lie between this and tv_premium_reports_message, which gives 0x7f0a0864 +
   * 5 = 0x7f0a0869.
   */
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
  /**
   * Three fields lie between this and tv_sync_all_data, so that id is 0x7f0a08f7 + 4 = 0x7f0a08fb.
   */
  public static final int tv_switched_subscription_billing_message = 0x7f0a08f7;
  public static final int tv_switched_subscription_price;
  public static final int tv_switched_subscription_title;
  public static final int tv_symptoms;
  public static final int tv_sync_all_data = 0x7f0a08fb;
  /**
   * An underscore sorts before any lowercase letter, so tv_sys and tv_sys_dia come ahead of
   * tv_systolic.
   */
  public static final int tv_sys;
  public static final int tv_sys_dia;
  public static final int tv_systolic;
  public static final int tv_systolic_error;
  /**
   * A name always sorts before any longer name that starts with it, so the plain label takes
   * 0x7f0a0900 and the _above and _below variants take 0x7f0a0901 and 0x7f0a0902.
   */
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
   * The digit suffixes sort in numeric order here only because each is a single digit. A tenth
   * entry named _10 would sort between _1 and _2.
   */
  public static final int tv_thermometer_instruction_description_1 = 0x7f0a0913;
  public static final int tv_thermometer_instruction_description_2 = 0x7f0a0914;
  public static final int tv_thermometer_instruction_description_3 = 0x7f0a0915;
  public static final int tv_thermometer_instruction_number_1;
  public static final int tv_thermometer_instruction_number_2;
  public static final int tv_thermometer_instruction_number_3;
  /**
   * The three number_ fields sit between the last description and this title, which gives
   * 0x7f0a0915 + 4 = 0x7f0a0919.
   */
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
   * Seven fields lie between this and tv_tutorial_tile, so that id is 0x7f0a0929 + 8 = 0x7f0a0931.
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
   * The names under this line run past the tv_ prefix but stay in the same single sequence.
   * unchecked through useLogo take the consecutive ids 0x7f0a097e to 0x7f0a0983.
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
  /**
   * Comparison goes one character at a time. view_last_reading_status_disable sorts first because
   * 's' comes before 'y', and the capital T in layoutTop is never reached.
   */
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
  /**
   * A name followed by a longer name that starts with it, so the two values are consecutive.
   */
  public static final int visible = 0x7f0a09b7;
  public static final int visible_removing_fragment_view_tag = 0x7f0a09b8;
  public static final int vp_medication_calendar;
  public static final int vp_tutorial = 0x7f0a09ba;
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
  /**
   * These five names are adjacent in sort order, so they hold 0x7f0a09ce through 0x7f0a09d2
   * without gaps.
   */
  public static final int wide = 0x7f0a09ce;
  public static final int withText = 0x7f0a09cf;
  public static final int wrap = 0x7f0a09d0;
  public static final int wrap_content = 0x7f0a09d1;
  public static final int wrap_reverse = 0x7f0a09d2;
  public static final int wv_common;
  public static final int wv_medication_days;
  public static final int wv_reminder_days;
  /**
   * This is the last and highest id in the class. Every literal shown shares the upper half
   * 0x7f0a, and only the lower 16 bits grow, ending at 0x09d6.
   */
  public static final int zoom = 0x7f0a09d6;
}
