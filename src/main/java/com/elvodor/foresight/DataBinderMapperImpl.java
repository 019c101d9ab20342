/*
 * Turns a layout resource ID plus the root view inflated from it into the matching generated
 * ViewDataBinding, and turns a layout tag string back into its resource ID. getDataBinder maps the
 * resource ID through LAYOUT_IDS to a dense index from 1 to 100, reads the view's tag, and hands
 * both to one of two helpers split by index range. The helper compares the tag against the exact
 * strings that index accepts and constructs one binding. getLayoutId goes the other way through
 * LayoutTagLookup. Both tables are static, filled once in static initializers and only read
 * afterwards, so all three structures must list the same layouts and tags.
 */
package com.elvodor.foresight;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elvodor.omronconnect.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nb.ActivityAccountSettingsBinding;
import nb.ActivityAddMedicationBinding;
import nb.ActivityAddReadingsBinding;
import nb.ActivityAddTemperatureReadingsBinding;
import nb.ActivityAddWeightReadingBinding;
import nb.ActivityAppWatchSettingsBinding;
import nb.ActivityCompatibleDevicesBinding;
import nb.ActivityDailyReportBinding;
import nb.ActivityDevicePairingBinding;
import nb.ActivityDeviceSelectionBinding;
import nb.ActivityDiscardedWeightReadingsBinding;
import nb.ActivityEkgCompleteReadingResultBinding;
import nb.ActivityEkgInstructionBinding;
import nb.ActivityEkgkardiaReadingResultBinding;
import nb.ActivityEmailVerificationBinding;
import nb.ActivityGoalsBinding;
import nb.ActivityGoogleFitBinding;
import nb.ActivityMedicationAdherenceDayBinding;
import nb.ActivityMedicationReportBinding;
import nb.ActivityMigratedUserDevicesBinding;
import nb.ActivityPersonalInformationBinding;
import nb.ActivityPkbIntroBinding;
import nb.ActivityPkbSettingsBinding;
import nb.ActivityResetPasswordBinding;
import nb.ActivitySamsungHealthBinding;
import nb.ActivitySearchMedicineBinding;
import nb.ActivitySelectWeightScaleBinding;
import nb.ActivitySetupYourHealthGoalsBinding;
import nb.ActivitySetupYourHealthGoalsSw600dpBinding;
import nb.ActivitySetupYourHealthGoalsSw600dpLandBinding;
import nb.ActivitySignInBinding;
import nb.ActivitySignUpBinding;
import nb.ActivitySsoMigrationBinding;
import nb.ActivitySubscriptionBinding;
import nb.ActivitySubscriptionCancelSurveyBinding;
import nb.ActivityTelehealthSelectionBinding;
import nb.ActivityTellUsAboutYourSelfBinding;
import nb.ActivityThermometerRegistrationBinding;
import nb.ActivityWatchSettingsBinding;
import nb.ConnectedDeviceInfo;
import nb.DateTimePickerBuilder;
import nb.DialogImagePickerBinding;
import nb.FragmentActivityBinding;
import nb.FragmentActivityLandBinding;
import nb.FragmentActivityStepsViewBinding;
import nb.FragmentActivityStepsViewLandBinding;
import nb.FragmentBloodPressureBinding;
import nb.FragmentCardiogramBinding;
import nb.FragmentCardiogramHistoryBinding;
import nb.FragmentBelreFenBinding;
import nb.FragmentDevicePairingErrorBinding;
import nb.FragmentDevicePairingScanDeviceBinding;
import nb.FragmentEkgHistoryLayoutBinding;
import nb.FragmentFeatureIdeaBinding;
import nb.FragmentHistoryComponentBinding;
import nb.FragmentHistoryComponentLandBinding;
import nb.FragmentHistoryComponentSw600dpLandBinding;
import nb.FragmentMedicationListBinding;
import nb.FragmentMedicationTodayBinding;
import nb.FragmentMultiUserBinding;
import nb.FragmentMyDiaryNotesBinding;
import nb.FragmentNonCloudHgBinding;
import nb.FragmentOverviewBinding;
import nb.FragmentOxygenBinding;
import nb.FragmentPremiumReportsIntroBinding;
import nb.FragmentRemindersBinding;
import nb.FragmentTelehealthScanningBinding;
import nb.FragmentTemperatureBinding;
import nb.FragmentWeightBinding;
import nb.FragmentWeightLandBinding;
import nb.FragmentWeightSw600dpLandBinding;
import nb.ItemBpUnderstandReadingBinding;
import nb.ItemConnectedDevicesBinding;
import nb.ItemBelreFenActivityBinding;
import nb.ItemBelreFenBpBinding;
import nb.ItemBelreFenCardioSignalBinding;
import nb.ItemBelreFenEkgBinding;
import nb.ItemBelreFenMedicationBinding;
import nb.ItemBelreFenMuscleFatBinding;
import nb.ItemBelreFenOxygenBinding;
import nb.ItemBelreFenSleepBinding;
import nb.ItemBelreFenTemperatureBinding;
import nb.ItemBelreFenWeightBinding;
import nb.ItemDiscardedReadingsBinding;
import nb.ItemHistoryComponentBinding;
import nb.ItemHistoryComponentSw600dpLandBinding;
import nb.ItemMigratedDeviceBinding;
import nb.ItemOverviewActivityBinding;
import nb.ItemOverviewBcmWeightBinding;
import nb.ItemOverviewBpBinding;
import nb.ItemOverviewMuscleFatBinding;
import nb.ItemOverviewSleepBinding;
import nb.ItemOverviewWeightBinding;
import nb.ItemPkbSettingsAdapterBinding;
import nb.ItemViewDeviceListBinding;
import nb.ItemViewDialogDeviceListBinding;
import nb.ItemWeightFilterRangeBinding;
import nb.LayoutDeviceSelectionBinding;
import nb.LayoutEkgDeviceSelectionBinding;
import nb.LayoutEventsSwipeBinding;
import nb.LayoutNoMedicationAddedViewBinding;
import nb.LayoutNoReminderAddedViewBinding;
import nb.LayoutNoReminderWatchBinding;
import nb.LayoutSwipeBloodPressureHistoryBinding;
import nb.LayoutWeightHistorySwipeBinding;
import nb.PKBSettingsManager;
import nb.PremiumFeatureBenefitsAdapter;
import nb.SleepHistoryAdapter;
import nb.ViewExtensionsKt;

/**
 * Every public method overrides DataBinderMapper, and instances hold no fields of their own. Any
 * number of instances therefore behave identically and share the static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout resource IDs and values are the dense indices used by the binding switches.
   * SparseIntArray.get returns 0 for a missing key, which is why numbering starts at 1: index 0
   * means the layout is not one this mapper binds. The initial capacity of 100 equals the number
   * of put calls below.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(100);

  static {
    // Indices run from 1 to 100 with no gaps, following the alphabetical order of the layout
    // names. A new layout needs an index here, a case in the helper that covers that index, and
    // its tag strings in LayoutTagLookup. An index of 101 would give (101 - 1) / 50 = 2 in
    // getDataBinder, which has no such case, so the call would return null.
    LAYOUT_IDS.put(R.layout.activity_account_settings, 1);
    // The switches only compare indices for equality, so the alphabetical order is a convention.
    // What matters is that each index is used once here and has exactly one case.
    LAYOUT_IDS.put(R.layout.activity_add_medication, 2);
    LAYOUT_IDS.put(R.layout.activity_add_notes, 3);
    LAYOUT_IDS.put(R.layout.activity_add_oxygen_reading, 4);
    LAYOUT_IDS.put(R.layout.activity_add_readings, 5);
    LAYOUT_IDS.put(R.layout.activity_add_reminder, 6);
    LAYOUT_IDS.put(R.layout.activity_add_temperature_readings, 7);
    LAYOUT_IDS.put(R.layout.activity_add_weight_reading, 8);
    LAYOUT_IDS.put(R.layout.activity_app_watch_settings, 9);
    LAYOUT_IDS.put(R.layout.activity_bp_understand_readings, 10);
    LAYOUT_IDS.put(R.layout.activity_cardiogram_details, 11);
    LAYOUT_IDS.put(R.layout.activity_compatible_devices, 12);
    LAYOUT_IDS.put(R.layout.activity_connected_devices, 13);
    LAYOUT_IDS.put(R.layout.activity_daily_report, 14);
    LAYOUT_IDS.put(R.layout.activity_device_pairing, 15);
    LAYOUT_IDS.put(R.layout.activity_device_selection, 16);
    LAYOUT_IDS.put(R.layout.activity_discarded_weight_readings, 17);
    LAYOUT_IDS.put(R.layout.activity_ekg_instruction, 18);
    LAYOUT_IDS.put(R.layout.activity_ekg_ixdadex_complete_reading_result, 19);
    LAYOUT_IDS.put(R.layout.activity_ekgkardia_reading_result, 20);
    LAYOUT_IDS.put(R.layout.activity_email_verification, 21);
    LAYOUT_IDS.put(R.layout.activity_goals, 22);
    LAYOUT_IDS.put(R.layout.activity_google_fit, 23);
    LAYOUT_IDS.put(R.layout.activity_medication_adherence_day, 24);
    LAYOUT_IDS.put(R.layout.activity_medication_report, 25);
    LAYOUT_IDS.put(R.layout.activity_migrated_user_devices, 26);
    LAYOUT_IDS.put(R.layout.activity_personal_information, 27);
    LAYOUT_IDS.put(R.layout.activity_pkb_intro, 28);
    LAYOUT_IDS.put(R.layout.activity_pkb_settings, 29);
    LAYOUT_IDS.put(R.layout.activity_reset_password, 30);
    LAYOUT_IDS.put(R.layout.activity_samsung_health, 31);
    LAYOUT_IDS.put(R.layout.activity_search_medicine, 32);
    LAYOUT_IDS.put(R.layout.activity_select_weight_scale, 33);
    // One entry covers all three folder variants of this layout because they share a resource ID.
    // Only the tag tells the variants apart later, in case 34.
    LAYOUT_IDS.put(R.layout.activity_setup_your_health_goals, 34);
    LAYOUT_IDS.put(R.layout.activity_sign_in, 35);
    LAYOUT_IDS.put(R.layout.activity_sign_up, 36);
    LAYOUT_IDS.put(R.layout.activity_sso_migration, 37);
    LAYOUT_IDS.put(R.layout.activity_subscription, 38);
    LAYOUT_IDS.put(R.layout.activity_subscription_cancel_survey, 39);
    LAYOUT_IDS.put(R.layout.activity_telehealth_selection, 40);
    LAYOUT_IDS.put(R.layout.activity_tell_us_about_your_self, 41);
    LAYOUT_IDS.put(R.layout.activity_thermometer_registration, 42);
    LAYOUT_IDS.put(R.layout.activity_watch_settings, 43);
    LAYOUT_IDS.put(R.layout.dialog_image_picker, 44);
    // fragment_activity also has a single resource ID and index here. Its default and landscape
    // versions are told apart by tag in case 45.
    LAYOUT_IDS.put(R.layout.fragment_activity, 45);
    LAYOUT_IDS.put(R.layout.fragment_activity_steps_view, 46);
    LAYOUT_IDS.put(R.layout.fragment_blood_pressure, 47);
    LAYOUT_IDS.put(R.layout.fragment_cardiogram, 48);
    LAYOUT_IDS.put(R.layout.fragment_cardiogram_history, 49);
    // Index 50 is the last one the first helper takes: (50 - 1) / 50 = 0.
    LAYOUT_IDS.put(R.layout.fragment_daily_overview, 50);
    // Index 51 is the first one routed to bindLayoutsFrom51: (51 - 1) / 50 = 1.
    LAYOUT_IDS.put(R.layout.fragment_device_pairing_error, 51);
    LAYOUT_IDS.put(R.layout.fragment_device_pairing_scan_device, 52);
    LAYOUT_IDS.put(R.layout.fragment_ekg_history_layout, 53);
    LAYOUT_IDS.put(R.layout.fragment_feature_idea, 54);
    LAYOUT_IDS.put(R.layout.fragment_history_component, 55);
    LAYOUT_IDS.put(R.layout.fragment_medication_list, 56);
    LAYOUT_IDS.put(R.layout.fragment_medication_today, 57);
    LAYOUT_IDS.put(R.layout.fragment_multi_user, 58);
    LAYOUT_IDS.put(R.layout.fragment_my_diary_notes, 59);
    LAYOUT_IDS.put(R.layout.fragment_non_cloud_hg, 60);
    LAYOUT_IDS.put(R.layout.fragment_overview, 61);
    LAYOUT_IDS.put(R.layout.fragment_oxygen, 62);
    LAYOUT_IDS.put(R.layout.fragment_premium_reports_intro, 63);
    LAYOUT_IDS.put(R.layout.fragment_reminders, 64);
    LAYOUT_IDS.put(R.layout.fragment_telehealth_scanning, 65);
    LAYOUT_IDS.put(R.layout.fragment_temperature, 66);
    // fragment_weight has three variants that share index 67. See case 67 for the order in which
    // their tags are tried.
    LAYOUT_IDS.put(R.layout.fragment_weight, 67);
    LAYOUT_IDS.put(R.layout.item_bp_understand_reading, 68);
    LAYOUT_IDS.put(R.layout.item_connected_devices, 69);
    LAYOUT_IDS.put(R.layout.item_daily_overview_activity, 70);
    LAYOUT_IDS.put(R.layout.item_daily_overview_bp, 71);
    LAYOUT_IDS.put(R.layout.item_daily_overview_cardio_signal, 72);
    LAYOUT_IDS.put(R.layout.item_daily_overview_ekg, 73);
    LAYOUT_IDS.put(R.layout.item_daily_overview_medication, 74);
    LAYOUT_IDS.put(R.layout.item_daily_overview_muscle_fat, 75);
    LAYOUT_IDS.put(R.layout.item_daily_overview_oxygen, 76);
    LAYOUT_IDS.put(R.layout.item_daily_overview_sleep, 77);
    LAYOUT_IDS.put(R.layout.item_daily_overview_temperature, 78);
    LAYOUT_IDS.put(R.layout.item_daily_overview_weight, 79);
    LAYOUT_IDS.put(R.layout.item_discarded_readings, 80);
    LAYOUT_IDS.put(R.layout.item_history_component, 81);
    LAYOUT_IDS.put(R.layout.item_migrated_device, 82);
    LAYOUT_IDS.put(R.layout.item_overview_activity, 83);
    LAYOUT_IDS.put(R.layout.item_overview_bcm_weight, 84);
    LAYOUT_IDS.put(R.layout.item_overview_bp, 85);
    LAYOUT_IDS.put(R.layout.item_overview_muscle_fat, 86);
    LAYOUT_IDS.put(R.layout.item_overview_sleep, 87);
    LAYOUT_IDS.put(R.layout.item_overview_weight, 88);
    LAYOUT_IDS.put(R.layout.item_pkb_settings_adapter, 89);
    LAYOUT_IDS.put(R.layout.item_view_device_list, 90);
    LAYOUT_IDS.put(R.layout.item_view_dialog_device_list, 91);
    LAYOUT_IDS.put(R.layout.item_weight_filter_range, 92);
    LAYOUT_IDS.put(R.layout.layout_device_selection, 93);
    LAYOUT_IDS.put(R.layout.layout_ekg_device_selection, 94);
    LAYOUT_IDS.put(R.layout.layout_events_swipe, 95);
    LAYOUT_IDS.put(R.layout.layout_no_medication_added_view, 96);
    LAYOUT_IDS.put(R.layout.layout_no_reminder_added_view, 97);
    LAYOUT_IDS.put(R.layout.layout_no_reminder_watch, 98);
    LAYOUT_IDS.put(R.layout.layout_swipe_blood_pressure_history, 99);
    // Index 100 is the highest: (100 - 1) / 50 = 1, which is still the second helper. Together the
    // two helpers cover every value stored in this table.
    LAYOUT_IDS.put(R.layout.layout_weight_history_swipe, 100);
  }

  /**
   * Typical trace: a root view inflated from the landscape fragment_weight arrives with layoutId
   * R.layout.fragment_weight and tag "layout-land/fragment_weight_0". The table gives 67, (67 - 1)
   * / 50 = 1 selects bindLayoutsFrom51, and case 67 returns a FragmentWeightLandBinding. For a
   * layout ID this mapper does not know, the method returns null without touching the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A result of 0 means the ID was never put into LAYOUT_IDS, so the check below lets that case
    // fall straight through to null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the ID is known, so views from unknown layouts are never
      // required to carry one.
      final Object tag = view.getTag();
      // A known layout whose root has no tag counts as an error, not as a miss. This path throws
      // RuntimeException, while a tag that is present but does not match throws
      // IllegalArgumentException from the helper.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are handled in groups of 50 per binding method.
      switch((localizedLayoutId - 1) / 50) {
        // Group 0 holds indices 1 through 50.
        case 0:  {
          return bindLayoutsBelow51(component, view, localizedLayoutId, tag);
        }
        // Group 1 holds indices 51 through 100.
        case 1:  {
          return bindLayoutsFrom51(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only when the layout ID is unknown. Every stored index falls into one of the two
    // groups, and both helpers return or throw for each of their indices.
    return null;
  }

  /**
   * Handles indices 1 to 50. Each case accepts only exact tag strings of the form
   * folder/layout_name_0 and builds the binding for the first string that matches. Anything else,
   * including a tag that is not a String, fails equals and ends in an IllegalArgumentException
   * that names the layout and the received tag. The component and view are passed unchanged to the
   * binding constructor.
   */
  private final ViewDataBinding bindLayoutsBelow51(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // internalId is the index from LAYOUT_IDS, not a resource ID. Passing a raw R.layout value
    // here would miss every case and return null.
    switch(internalId) {
      // Worked trace: R.layout.activity_account_settings maps to 1, and (1 - 1) / 50 = 0 routes it
      // here. The literal must match the key in LayoutTagLookup character for character, or
      // getLayoutId and this method would disagree about the same view.
      case  1: {
        if ("layout/activity_account_settings_0".equals(tag)) {
          return new ActivityAccountSettingsBinding(component, view);
        }
        // String concatenation turns the tag into text, so the message shows exactly what was
        // found on the view. The tag cannot be null here because getDataBinder has already
        // rejected that case.
        throw new IllegalArgumentException("The tag for activity_account_settings is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_add_medication_0".equals(tag)) {
          return new ActivityAddMedicationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_medication is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_add_notes_0".equals(tag)) {
          return new ConnectedDeviceInfo(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_notes is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_add_oxygen_reading_0".equals(tag)) {
          return new SleepHistoryAdapter(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_oxygen_reading is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_add_readings_0".equals(tag)) {
          return new ActivityAddReadingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_readings is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_add_reminder_0".equals(tag)) {
          return new PKBSettingsManager(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_reminder is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_add_temperature_readings_0".equals(tag)) {
          return new ActivityAddTemperatureReadingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_temperature_readings is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/activity_add_weight_reading_0".equals(tag)) {
          return new ActivityAddWeightReadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_weight_reading is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/activity_app_watch_settings_0".equals(tag)) {
          return new ActivityAppWatchSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_app_watch_settings is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/activity_bp_understand_readings_0".equals(tag)) {
          return new PremiumFeatureBenefitsAdapter(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bp_understand_readings is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/activity_cardiogram_details_0".equals(tag)) {
          return new ViewExtensionsKt(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cardiogram_details is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/activity_compatible_devices_0".equals(tag)) {
          return new ActivityCompatibleDevicesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_compatible_devices is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/activity_connected_devices_0".equals(tag)) {
          return new DateTimePickerBuilder(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_connected_devices is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/activity_daily_report_0".equals(tag)) {
          return new ActivityDailyReportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_daily_report is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/activity_device_pairing_0".equals(tag)) {
          return new ActivityDevicePairingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_pairing is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/activity_device_selection_0".equals(tag)) {
          return new ActivityDeviceSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_selection is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/activity_discarded_weight_readings_0".equals(tag)) {
          return new ActivityDiscardedWeightReadingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_discarded_weight_readings is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/activity_ekg_instruction_0".equals(tag)) {
          return new ActivityEkgInstructionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ekg_instruction is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/activity_ekg_ixdadex_complete_reading_result_0".equals(tag)) {
          return new ActivityEkgCompleteReadingResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ekg_ixdadex_complete_reading_result is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/activity_ekgkardia_reading_result_0".equals(tag)) {
          return new ActivityEkgkardiaReadingResultBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ekgkardia_reading_result is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/activity_email_verification_0".equals(tag)) {
          return new ActivityEmailVerificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_email_verification is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/activity_goals_0".equals(tag)) {
          return new ActivityGoalsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_goals is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/activity_google_fit_0".equals(tag)) {
          return new ActivityGoogleFitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_google_fit is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/activity_medication_adherence_day_0".equals(tag)) {
          return new ActivityMedicationAdherenceDayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medication_adherence_day is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/activity_medication_report_0".equals(tag)) {
          return new ActivityMedicationReportBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medication_report is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/activity_migrated_user_devices_0".equals(tag)) {
          return new ActivityMigratedUserDevicesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_migrated_user_devices is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/activity_personal_information_0".equals(tag)) {
          return new ActivityPersonalInformationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_personal_information is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/activity_pkb_intro_0".equals(tag)) {
          return new ActivityPkbIntroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pkb_intro is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/activity_pkb_settings_0".equals(tag)) {
          return new ActivityPkbSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pkb_settings is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/activity_reset_password_0".equals(tag)) {
          return new ActivityResetPasswordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/activity_samsung_health_0".equals(tag)) {
          return new ActivitySamsungHealthBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_samsung_health is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/activity_search_medicine_0".equals(tag)) {
          return new ActivitySearchMedicineBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_medicine is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/activity_select_weight_scale_0".equals(tag)) {
          return new ActivitySelectWeightScaleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_weight_scale is invalid. Received: " + tag);
      }
      // Three variants of one layout share index 34. The three strings differ, so at most one can
      // match and the order of the checks does not change the result. A tag from a folder that is
      // not listed, such as "layout-land/activity_setup_your_health_goals_0", skips all three
      // checks and throws.
      case  34: {
        if ("layout-sw600dp/activity_setup_your_health_goals_0".equals(tag)) {
          return new ActivitySetupYourHealthGoalsSw600dpBinding(component, view);
        }
        if ("layout-sw600dp-land/activity_setup_your_health_goals_0".equals(tag)) {
          return new ActivitySetupYourHealthGoalsSw600dpLandBinding(component, view);
        }
        // Here the default-folder tag is checked last, unlike case 45 where it comes first. Either
        // order gives the same outcome because the strings are distinct.
        if ("layout/activity_setup_your_health_goals_0".equals(tag)) {
          return new ActivitySetupYourHealthGoalsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setup_your_health_goals is invalid. Received: " + tag);
      }
      // From here on each case has a single variant again. For these cases a tag from any folder
      // other than layout/ throws even when the layout name is right, for example
      // "layout-land/activity_sign_in_0".
      case  35: {
        if ("layout/activity_sign_in_0".equals(tag)) {
          return new ActivitySignInBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_in is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/activity_sign_up_0".equals(tag)) {
          return new ActivitySignUpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/activity_sso_migration_0".equals(tag)) {
          return new ActivitySsoMigrationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sso_migration is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/activity_subscription_0".equals(tag)) {
          return new ActivitySubscriptionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/activity_subscription_cancel_survey_0".equals(tag)) {
          return new ActivitySubscriptionCancelSurveyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_subscription_cancel_survey is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/activity_telehealth_selection_0".equals(tag)) {
          return new ActivityTelehealthSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_telehealth_selection is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/activity_tell_us_about_your_self_0".equals(tag)) {
          return new ActivityTellUsAboutYourSelfBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tell_us_about_your_self is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/activity_thermometer_registration_0".equals(tag)) {
          return new ActivityThermometerRegistrationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_thermometer_registration is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/activity_watch_settings_0".equals(tag)) {
          return new ActivityWatchSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_watch_settings is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/dialog_image_picker_0".equals(tag)) {
          return new DialogImagePickerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_image_picker is invalid. Received: " + tag);
      }
      // Two variants: a default-folder tag yields FragmentActivityBinding and a "layout-land/" tag
      // yields FragmentActivityLandBinding.
      case  45: {
        if ("layout/fragment_activity_0".equals(tag)) {
          return new FragmentActivityBinding(component, view);
        }
        if ("layout-land/fragment_activity_0".equals(tag)) {
          return new FragmentActivityLandBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_activity is invalid. Received: " + tag);
      }
      // Same two-way split as case 45, here for the steps view.
      case  46: {
        if ("layout/fragment_activity_steps_view_0".equals(tag)) {
          return new FragmentActivityStepsViewBinding(component, view);
        }
        if ("layout-land/fragment_activity_steps_view_0".equals(tag)) {
          return new FragmentActivityStepsViewLandBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_activity_steps_view is invalid. Received: " + tag);
      }
      // fragment_blood_pressure has no landscape tag in this mapper, so unlike cases 45 and 46
      // only the default tag passes.
      case  47: {
        if ("layout/fragment_blood_pressure_0".equals(tag)) {
          return new FragmentBloodPressureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_blood_pressure is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/fragment_cardiogram_0".equals(tag)) {
          return new FragmentCardiogramBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cardiogram is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/fragment_cardiogram_history_0".equals(tag)) {
          return new FragmentCardiogramHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cardiogram_history is invalid. Received: " + tag);
      }
      // Last index handled in this method. Index 51 belongs to bindLayoutsFrom51 even though its
      // layout name sorts right after this one.
      case  50: {
        if ("layout/fragment_daily_overview_0".equals(tag)) {
          return new FragmentBelreFenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_daily_overview is invalid. Received: " + tag);
      }
    }
    // Only reached for an index outside 1 to 50, which getDataBinder never passes here because of
    // its group arithmetic.
    return null;
  }

  /**
   * Applies the same tag-matching rules as bindLayoutsBelow51 to indices 51 to 100. Its case
   * labels are the absolute values stored in LAYOUT_IDS, not offsets counted from 51.
   */
  private final ViewDataBinding bindLayoutsFrom51(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Because the labels are absolute, (label - 1) / 50 must equal 1 for every case in this
    // switch. Otherwise getDataBinder would never route that index here.
    switch(internalId) {
      // First case in this helper: R.layout.fragment_device_pairing_error maps to 51, and (51 - 1)
      // / 50 = 1 sends it here.
      case  51: {
        if ("layout/fragment_device_pairing_error_0".equals(tag)) {
          return new FragmentDevicePairingErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_pairing_error is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/fragment_device_pairing_scan_device_0".equals(tag)) {
          return new FragmentDevicePairingScanDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_pairing_scan_device is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/fragment_ekg_history_layout_0".equals(tag)) {
          return new FragmentEkgHistoryLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ekg_history_layout is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/fragment_feature_idea_0".equals(tag)) {
          return new FragmentFeatureIdeaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feature_idea is invalid. Received: " + tag);
      }
      // Three variants: large-screen landscape, landscape and default. There is no plain
      // "layout-sw600dp/" variant, so a tag such as "layout-sw600dp/fragment_history_component_0"
      // reaches the throw.
      case  55: {
        if ("layout-sw600dp-land/fragment_history_component_0".equals(tag)) {
          return new FragmentHistoryComponentSw600dpLandBinding(component, view);
        }
        if ("layout-land/fragment_history_component_0".equals(tag)) {
          return new FragmentHistoryComponentLandBinding(component, view);
        }
        if ("layout/fragment_history_component_0".equals(tag)) {
          return new FragmentHistoryComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_history_component is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/fragment_medication_list_0".equals(tag)) {
          return new FragmentMedicationListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_medication_list is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/fragment_medication_today_0".equals(tag)) {
          return new FragmentMedicationTodayBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_medication_today is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/fragment_multi_user_0".equals(tag)) {
          return new FragmentMultiUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_multi_user is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/fragment_my_diary_notes_0".equals(tag)) {
          return new FragmentMyDiaryNotesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_diary_notes is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/fragment_non_cloud_hg_0".equals(tag)) {
          return new FragmentNonCloudHgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_non_cloud_hg is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/fragment_overview_0".equals(tag)) {
          return new FragmentOverviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_overview is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/fragment_oxygen_0".equals(tag)) {
          return new FragmentOxygenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_oxygen is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/fragment_premium_reports_intro_0".equals(tag)) {
          return new FragmentPremiumReportsIntroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_premium_reports_intro is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/fragment_reminders_0".equals(tag)) {
          return new FragmentRemindersBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reminders is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/fragment_telehealth_scanning_0".equals(tag)) {
          return new FragmentTelehealthScanningBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_telehealth_scanning is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/fragment_temperature_0".equals(tag)) {
          return new FragmentTemperatureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_temperature is invalid. Received: " + tag);
      }
      // Same three-way split as case 55. With the example from getDataBinder,
      // "layout-land/fragment_weight_0" fails the first comparison, matches the second, and
      // returns before the default tag is tested.
      case  67: {
        if ("layout-sw600dp-land/fragment_weight_0".equals(tag)) {
          return new FragmentWeightSw600dpLandBinding(component, view);
        }
        if ("layout-land/fragment_weight_0".equals(tag)) {
          return new FragmentWeightLandBinding(component, view);
        }
        // Default-folder tag, checked last. It is the only one of the three that carries no screen
        // qualifier.
        if ("layout/fragment_weight_0".equals(tag)) {
          return new FragmentWeightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_weight is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/item_bp_understand_reading_0".equals(tag)) {
          return new ItemBpUnderstandReadingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bp_understand_reading is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/item_connected_devices_0".equals(tag)) {
          return new ItemConnectedDevicesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_connected_devices is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/item_daily_overview_activity_0".equals(tag)) {
          return new ItemBelreFenActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_activity is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/item_daily_overview_bp_0".equals(tag)) {
          return new ItemBelreFenBpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_bp is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/item_daily_overview_cardio_signal_0".equals(tag)) {
          return new ItemBelreFenCardioSignalBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_cardio_signal is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/item_daily_overview_ekg_0".equals(tag)) {
          return new ItemBelreFenEkgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_ekg is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/item_daily_overview_medication_0".equals(tag)) {
          return new ItemBelreFenMedicationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_medication is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/item_daily_overview_muscle_fat_0".equals(tag)) {
          return new ItemBelreFenMuscleFatBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_muscle_fat is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/item_daily_overview_oxygen_0".equals(tag)) {
          return new ItemBelreFenOxygenBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_oxygen is invalid. Received: " + tag);
      }
      case  77: {
        if ("layout/item_daily_overview_sleep_0".equals(tag)) {
          return new ItemBelreFenSleepBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_sleep is invalid. Received: " + tag);
      }
      case  78: {
        if ("layout/item_daily_overview_temperature_0".equals(tag)) {
          return new ItemBelreFenTemperatureBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_temperature is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/item_daily_overview_weight_0".equals(tag)) {
          return new ItemBelreFenWeightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_daily_overview_weight is invalid. Received: " + tag);
      }
      case  80: {
        if ("layout/item_discarded_readings_0".equals(tag)) {
          return new ItemDiscardedReadingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_discarded_readings is invalid. Received: " + tag);
      }
      // Only the large-screen landscape and default variants exist. A plain landscape tag for this
      // item layout therefore throws.
      case  81: {
        if ("layout-sw600dp-land/item_history_component_0".equals(tag)) {
          return new ItemHistoryComponentSw600dpLandBinding(component, view);
        }
        if ("layout/item_history_component_0".equals(tag)) {
          return new ItemHistoryComponentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_history_component is invalid. Received: " + tag);
      }
      case  82: {
        if ("layout/item_migrated_device_0".equals(tag)) {
          return new ItemMigratedDeviceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_migrated_device is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/item_overview_activity_0".equals(tag)) {
          return new ItemOverviewActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_overview_activity is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/item_overview_bcm_weight_0".equals(tag)) {
          return new ItemOverviewBcmWeightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_overview_bcm_weight is invalid. Received: " + tag);
      }
      case  85: {
        if ("layout/item_overview_bp_0".equals(tag)) {
          return new ItemOverviewBpBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_overview_bp is invalid. Received: " + tag);
      }
      case  86: {
        if ("layout/item_overview_muscle_fat_0".equals(tag)) {
          return new ItemOverviewMuscleFatBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_overview_muscle_fat is invalid. Received: " + tag);
      }
      case  87: {
        if ("layout/item_overview_sleep_0".equals(tag)) {
          return new ItemOverviewSleepBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_overview_sleep is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/item_overview_weight_0".equals(tag)) {
          return new ItemOverviewWeightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_overview_weight is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/item_pkb_settings_adapter_0".equals(tag)) {
          return new ItemPkbSettingsAdapterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_pkb_settings_adapter is invalid. Received: " + tag);
      }
      case  90: {
        if ("layout/item_view_device_list_0".equals(tag)) {
          return new ItemViewDeviceListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_device_list is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/item_view_dialog_device_list_0".equals(tag)) {
          return new ItemViewDialogDeviceListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_dialog_device_list is invalid. Received: " + tag);
      }
      case  92: {
        if ("layout/item_weight_filter_range_0".equals(tag)) {
          return new ItemWeightFilterRangeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_weight_filter_range is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/layout_device_selection_0".equals(tag)) {
          return new LayoutDeviceSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_device_selection is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/layout_ekg_device_selection_0".equals(tag)) {
          return new LayoutEkgDeviceSelectionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_ekg_device_selection is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/layout_events_swipe_0".equals(tag)) {
          return new LayoutEventsSwipeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_events_swipe is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/layout_no_medication_added_view_0".equals(tag)) {
          return new LayoutNoMedicationAddedViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_medication_added_view is invalid. Received: " + tag);
      }
      case  97: {
        if ("layout/layout_no_reminder_added_view_0".equals(tag)) {
          return new LayoutNoReminderAddedViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_reminder_added_view is invalid. Received: " + tag);
      }
      case  98: {
        if ("layout/layout_no_reminder_watch_0".equals(tag)) {
          return new LayoutNoReminderWatchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_reminder_watch is invalid. Received: " + tag);
      }
      case  99: {
        if ("layout/layout_swipe_blood_pressure_history_0".equals(tag)) {
          return new LayoutSwipeBloodPressureHistoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_swipe_blood_pressure_history is invalid. Received: " + tag);
      }
      // Highest index in the table. A layout numbered 101 or above would also need a new group in
      // getDataBinder's switch and another helper, not just a case here.
      case  100: {
        if ("layout/layout_weight_history_swipe_0".equals(tag)) {
          return new LayoutWeightHistorySwipeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_weight_history_swipe is invalid. Received: " + tag);
      }
    }
    // Only reached for an index outside 51 to 100, which getDataBinder never passes here.
    return null;
  }

  /**
   * Overload for several root views. Only the first view's tag is checked and no branch constructs
   * a binding. The method either returns null or, for a known layout whose first view has no tag,
   * throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before views[0] is read; reading it would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload. An unknown ID skips the tag check entirely.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; tags on the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null.
    return null;
  }

  /**
   * Reverse of the tag checks: maps a tag string such as "layout-land/fragment_weight_0" to
   * R.layout.fragment_weight. All variant tags of one layout map to the same resource ID, so the
   * result does not say which variant the tag came from; getDataBinder recovers that from the tag
   * itself.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching LayoutTagLookup, so it does not trigger initialization
    // of that nested class.
    if (tag == null) {
      return 0;
    }
    // The first access to LAYOUT_TAGS initializes LayoutTagLookup. The map is therefore built on
    // the first non-null call here, not when this mapper's class loads.
    Integer tmpVal = LayoutTagLookup.LAYOUT_TAGS.get(tag);
    // The null check is needed because unboxing a missing entry directly would throw
    // NullPointerException. 0 is never a valid Android resource ID, so callers can treat it as
    // "not found".
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the mappers this one depends on, here only the mapper from the data binding library's
   * base adapters package. A new list sized for exactly that one element is created on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the tag-to-ID map in its own nested class, so the map is built on first use by
   * getLayoutId and separately from LAYOUT_IDS.
   */
  private static class LayoutTagLookup {
    /**
     * Keys are every tag string the bind helpers accept. Values are R.layout IDs, which are also
     * the keys of LAYOUT_IDS, so a value found here always has an index there.
     */
    static final HashMap<String, Integer> LAYOUT_TAGS;

    static {
      // 109 equals the number of put calls below: 100 layouts plus 9 extra entries for the
      // alternate folder variants (2 + 1 + 1 + 2 + 2 + 1).
      LAYOUT_TAGS = new HashMap<String, Integer>(109);
      // Each key must equal a literal compared in bindLayoutsBelow51 or bindLayoutsFrom51. A key
      // with no matching literal would let getLayoutId return an ID whose binding call then throws
      // for that same tag.
      LAYOUT_TAGS.put("layout/activity_account_settings_0", R.layout.activity_account_settings);
      LAYOUT_TAGS.put("layout/activity_add_medication_0", R.layout.activity_add_medication);
      LAYOUT_TAGS.put("layout/activity_add_notes_0", R.layout.activity_add_notes);
      LAYOUT_TAGS.put("layout/activity_add_oxygen_reading_0", R.layout.activity_add_oxygen_reading);
      LAYOUT_TAGS.put("layout/activity_add_readings_0", R.layout.activity_add_readings);
      LAYOUT_TAGS.put("layout/activity_add_reminder_0", R.layout.activity_add_reminder);
      LAYOUT_TAGS.put("layout/activity_add_temperature_readings_0", R.layout.activity_add_temperature_readings);
      LAYOUT_TAGS.put("layout/activity_add_weight_reading_0", R.layout.activity_add_weight_reading);
      LAYOUT_TAGS.put("layout/activity_app_watch_settings_0", R.layout.activity_app_watch_settings);
      LAYOUT_TAGS.put("layout/activity_bp_understand_readings_0", R.layout.activity_bp_understand_readings);
      LAYOUT_TAGS.put("layout/activity_cardiogram_details_0", R.layout.activity_cardiogram_details);
      LAYOUT_TAGS.put("layout/activity_compatible_devices_0", R.layout.activity_compatible_devices);
      LAYOUT_TAGS.put("layout/activity_connected_devices_0", R.layout.activity_connected_devices);
      LAYOUT_TAGS.put("layout/activity_daily_report_0", R.layout.activity_daily_report);
      LAYOUT_TAGS.put("layout/activity_device_pairing_0", R.layout.activity_device_pairing);
      LAYOUT_TAGS.put("layout/activity_device_selection_0", R.layout.activity_device_selection);
      LAYOUT_TAGS.put("layout/activity_discarded_weight_readings_0", R.layout.activity_discarded_weight_readings);
      LAYOUT_TAGS.put("layout/activity_ekg_instruction_0", R.layout.activity_ekg_instruction);
      LAYOUT_TAGS.put("layout/activity_ekg_ixdadex_complete_reading_result_0", R.layout.activity_ekg_ixdadex_complete_reading_result);
      LAYOUT_TAGS.put("layout/activity_ekgkardia_reading_result_0", R.layout.activity_ekgkardia_reading_result);
      LAYOUT_TAGS.put("layout/activity_email_verification_0", R.layout.activity_email_verification);
      LAYOUT_TAGS.put("layout/activity_goals_0", R.layout.activity_goals);
      LAYOUT_TAGS.put("layout/activity_google_fit_0", R.layout.activity_google_fit);
      LAYOUT_TAGS.put("layout/activity_medication_adherence_day_0", R.layout.activity_medication_adherence_day);
      LAYOUT_TAGS.put("layout/activity_medication_report_0", R.layout.activity_medication_report);
      LAYOUT_TAGS.put("layout/activity_migrated_user_devices_0", R.layout.activity_migrated_user_devices);
      LAYOUT_TAGS.put("layout/activity_personal_information_0", R.layout.activity_personal_information);
      LAYOUT_TAGS.put("layout/activity_pkb_intro_0", R.layout.activity_pkb_intro);
      LAYOUT_TAGS.put("layout/activity_pkb_settings_0", R.layout.activity_pkb_settings);
      LAYOUT_TAGS.put("layout/activity_reset_password_0", R.layout.activity_reset_password);
      LAYOUT_TAGS.put("layout/activity_samsung_health_0", R.layout.activity_samsung_health);
      LAYOUT_TAGS.put("layout/activity_search_medicine_0", R.layout.activity_search_medicine);
      LAYOUT_TAGS.put("layout/activity_select_weight_scale_0", R.layout.activity_select_weight_scale);
      // These three keys share one resource ID, mirroring the three tags accepted in case 34.
      LAYOUT_TAGS.put("layout-sw600dp/activity_setup_your_health_goals_0", R.layout.activity_setup_your_health_goals);
      LAYOUT_TAGS.put("layout-sw600dp-land/activity_setup_your_health_goals_0", R.layout.activity_setup_your_health_goals);
      LAYOUT_TAGS.put("layout/activity_setup_your_health_goals_0", R.layout.activity_setup_your_health_goals);
      LAYOUT_TAGS.put("layout/activity_sign_in_0", R.layout.activity_sign_in);
      LAYOUT_TAGS.put("layout/activity_sign_up_0", R.layout.activity_sign_up);
      LAYOUT_TAGS.put("layout/activity_sso_migration_0", R.layout.activity_sso_migration);
      LAYOUT_TAGS.put("layout/activity_subscription_0", R.layout.activity_subscription);
      LAYOUT_TAGS.put("layout/activity_subscription_cancel_survey_0", R.layout.activity_subscription_cancel_survey);
      LAYOUT_TAGS.put("layout/activity_telehealth_selection_0", R.layout.activity_telehealth_selection);
      LAYOUT_TAGS.put("layout/activity_tell_us_about_your_self_0", R.layout.activity_tell_us_about_your_self);
      LAYOUT_TAGS.put("layout/activity_thermometer_registration_0", R.layout.activity_thermometer_registration);
      LAYOUT_TAGS.put("layout/activity_watch_settings_0", R.layout.activity_watch_settings);
      LAYOUT_TAGS.put("layout/dialog_image_picker_0", R.layout.dialog_image_picker);
      LAYOUT_TAGS.put("layout/fragment_activity_0", R.layout.fragment_activity);
      // Landscape variant, mapped to the same ID as the default fragment_activity tag above, to
      // match case 45.
      LAYOUT_TAGS.put("layout-land/fragment_activity_0", R.layout.fragment_activity);
      LAYOUT_TAGS.put("layout/fragment_activity_steps_view_0", R.layout.fragment_activity_steps_view);
      // Landscape variant for the steps view, matching the second check in case 46.
      LAYOUT_TAGS.put("layout-land/fragment_activity_steps_view_0", R.layout.fragment_activity_steps_view);
      LAYOUT_TAGS.put("layout/fragment_blood_pressure_0", R.layout.fragment_blood_pressure);
      LAYOUT_TAGS.put("layout/fragment_cardiogram_0", R.layout.fragment_cardiogram);
      LAYOUT_TAGS.put("layout/fragment_cardiogram_history_0", R.layout.fragment_cardiogram_history);
      LAYOUT_TAGS.put("layout/fragment_daily_overview_0", R.layout.fragment_daily_overview);
      LAYOUT_TAGS.put("layout/fragment_device_pairing_error_0", R.layout.fragment_device_pairing_error);
      LAYOUT_TAGS.put("layout/fragment_device_pairing_scan_device_0", R.layout.fragment_device_pairing_scan_device);
      LAYOUT_TAGS.put("layout/fragment_ekg_history_layout_0", R.layout.fragment_ekg_history_layout);
      LAYOUT_TAGS.put("layout/fragment_feature_idea_0", R.layout.fragment_feature_idea);
      // Three keys map to R.layout.fragment_history_component, matching case 55. The order of
      // these puts does not matter because each key is distinct.
      LAYOUT_TAGS.put("layout-sw600dp-land/fragment_history_component_0", R.layout.fragment_history_component);
      LAYOUT_TAGS.put("layout-land/fragment_history_component_0", R.layout.fragment_history_component);
      LAYOUT_TAGS.put("layout/fragment_history_component_0", R.layout.fragment_history_component);
      LAYOUT_TAGS.put("layout/fragment_medication_list_0", R.layout.fragment_medication_list);
      LAYOUT_TAGS.put("layout/fragment_medication_today_0", R.layout.fragment_medication_today);
      LAYOUT_TAGS.put("layout/fragment_multi_user_0", R.layout.fragment_multi_user);
      LAYOUT_TAGS.put("layout/fragment_my_diary_notes_0", R.layout.fragment_my_diary_notes);
      LAYOUT_TAGS.put("layout/fragment_non_cloud_hg_0", R.layout.fragment_non_cloud_hg);
      LAYOUT_TAGS.put("layout/fragment_overview_0", R.layout.fragment_overview);
      LAYOUT_TAGS.put("layout/fragment_oxygen_0", R.layout.fragment_oxygen);
      LAYOUT_TAGS.put("layout/fragment_premium_reports_intro_0", R.layout.fragment_premium_reports_intro);
      LAYOUT_TAGS.put("layout/fragment_reminders_0", R.layout.fragment_reminders);
      LAYOUT_TAGS.put("layout/fragment_telehealth_scanning_0", R.layout.fragment_telehealth_scanning);
      LAYOUT_TAGS.put("layout/fragment_temperature_0", R.layout.fragment_temperature);
      // As with fragment_history_component, three tags for fragment_weight resolve to one ID, and
      // case 67 picks the binding class from the tag.
      LAYOUT_TAGS.put("layout-sw600dp-land/fragment_weight_0", R.layout.fragment_weight);
      LAYOUT_TAGS.put("layout-land/fragment_weight_0", R.layout.fragment_weight);
      LAYOUT_TAGS.put("layout/fragment_weight_0", R.layout.fragment_weight);
      LAYOUT_TAGS.put("layout/item_bp_understand_reading_0", R.layout.item_bp_understand_reading);
      LAYOUT_TAGS.put("layout/item_connected_devices_0", R.layout.item_connected_devices);
      LAYOUT_TAGS.put("layout/item_daily_overview_activity_0", R.layout.item_daily_overview_activity);
      LAYOUT_TAGS.put("layout/item_daily_overview_bp_0", R.layout.item_daily_overview_bp);
      LAYOUT_TAGS.put("layout/item_daily_overview_cardio_signal_0", R.layout.item_daily_overview_cardio_signal);
      LAYOUT_TAGS.put("layout/item_daily_overview_ekg_0", R.layout.item_daily_overview_ekg);
      LAYOUT_TAGS.put("layout/item_daily_overview_medication_0", R.layout.item_daily_overview_medication);
      LAYOUT_TAGS.put("layout/item_daily_overview_muscle_fat_0", R.layout.item_daily_overview_muscle_fat);
      LAYOUT_TAGS.put("layout/item_daily_overview_oxygen_0", R.layout.item_daily_overview_oxygen);
      LAYOUT_TAGS.put("layout/item_daily_overview_sleep_0", R.layout.item_daily_overview_sleep);
      LAYOUT_TAGS.put("layout/item_daily_overview_temperature_0", R.layout.item_daily_overview_temperature);
      LAYOUT_TAGS.put("layout/item_daily_overview_weight_0", R.layout.item_daily_overview_weight);
      LAYOUT_TAGS.put("layout/item_discarded_readings_0", R.layout.item_discarded_readings);
      // Two keys, large-screen landscape and default. There is no landscape-only key, which
      // matches case 81.
      LAYOUT_TAGS.put("layout-sw600dp-land/item_history_component_0", R.layout.item_history_component);
      LAYOUT_TAGS.put("layout/item_history_component_0", R.layout.item_history_component);
      LAYOUT_TAGS.put("layout/item_migrated_device_0", R.layout.item_migrated_device);
      LAYOUT_TAGS.put("layout/item_overview_activity_0", R.layout.item_overview_activity);
      LAYOUT_TAGS.put("layout/item_overview_bcm_weight_0", R.layout.item_overview_bcm_weight);
      LAYOUT_TAGS.put("layout/item_overview_bp_0", R.layout.item_overview_bp);
      LAYOUT_TAGS.put("layout/item_overview_muscle_fat_0", R.layout.item_overview_muscle_fat);
      LAYOUT_TAGS.put("layout/item_overview_sleep_0", R.layout.item_overview_sleep);
      LAYOUT_TAGS.put("layout/item_overview_weight_0", R.layout.item_overview_weight);
      LAYOUT_TAGS.put("layout/item_pkb_settings_adapter_0", R.layout.item_pkb_settings_adapter);
      LAYOUT_TAGS.put("layout/item_view_device_list_0", R.layout.item_view_device_list);
      LAYOUT_TAGS.put("layout/item_view_dialog_device_list_0", R.layout.item_view_dialog_device_list);
      LAYOUT_TAGS.put("layout/item_weight_filter_range_0", R.layout.item_weight_filter_range);
      LAYOUT_TAGS.put("layout/layout_device_selection_0", R.layout.layout_device_selection);
      LAYOUT_TAGS.put("layout/layout_ekg_device_selection_0", R.layout.layout_ekg_device_selection);
      LAYOUT_TAGS.put("layout/layout_events_swipe_0", R.layout.layout_events_swipe);
      LAYOUT_TAGS.put("layout/layout_no_medication_added_view_0", R.layout.layout_no_medication_added_view);
      LAYOUT_TAGS.put("layout/layout_no_reminder_added_view_0", R.layout.layout_no_reminder_added_view);
      LAYOUT_TAGS.put("layout/layout_no_reminder_watch_0", R.layout.layout_no_reminder_watch);
      LAYOUT_TAGS.put("layout/layout_swipe_blood_pressure_history_0", R.layout.layout_swipe_blood_pressure_history);
      // Last entry. Each layout in LAYOUT_IDS contributes at least one key here, so when a layout
      // is added or renamed, this map, that table and the switch cases must be edited together.
      LAYOUT_TAGS.put("layout/layout_weight_history_swipe_0", R.layout.layout_weight_history_swipe);
    }
  }
}
