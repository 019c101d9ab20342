/*
 * Maps layout resource ids to the data-binding classes built for them. A static SparseIntArray
 * turns each R.layout id into a code from 1 to 91. getDataBinder looks up that code, requires the
 * root view's tag, and sends the code to one of two switch methods according to its range. Those
 * methods compare the tag with the accepted 'folder/name_0' strings and either build the matching
 * binding or throw. getLayoutId works the other way, turning a tag back into an id by reflection
 * on R.layout, and collectDependencies adds the base adapters' mapper. The table is filled once in
 * a static initializer and is only read after that.
 */
package app.resource.ids;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.elvodor.omronconnect.R;

import app.databinding.AccountBinding;
import app.databinding.ActivityAerobicBinding;
import app.databinding.ActivityDetailBinding;
import app.databinding.ActivitySummaryBinding;
import app.databinding.ActivityTrackerBinding;
import app.databinding.AddMedicationBinding;
import app.databinding.AddNotesBinding;
import app.databinding.AerobicHelpBinding;
import app.databinding.AppSettingsBinding;
import app.databinding.BloodPressureReadingBinding;
import app.databinding.BodyCompositionBinding;
import app.databinding.BpBelreFenBinding;
import app.databinding.BpDashboardBinding;
import app.databinding.BpTileBinding;
import app.databinding.BuyEkgDeviceBinding;
import app.databinding.CardIconBinding;
import app.databinding.ChartBinding;
import app.databinding.CloudSyncBinding;
import app.databinding.ConnectedDevicesBinding;
import app.databinding.BelreFenBinding;
import app.databinding.BelreFenDisableBinding;
import app.databinding.DailyReportBinding;
import app.databinding.DeleteIconBinding;
import app.databinding.DeleteRowBindingImpl;
import app.databinding.DeleteReadingBinding;
import app.databinding.DeviceSelectionBindingImpl;
import app.databinding.DeviceSelectionItemBinding;
import app.databinding.DevicePairingBinding;
import app.databinding.DevicePairingContainerBindingImpl;
import app.databinding.DeviceSettingsBinding;
import app.databinding.EkgHistoryBinding;
import app.databinding.EkgNoDataBinding;
import app.databinding.EkgResultBindingImpl;
import app.databinding.IxdadexResultBindingImpl;
import app.databinding.EmailVerificationBinding;
import app.databinding.FragmentOxygenBinding;
import app.databinding.GoalsFragmentBinding;
import app.databinding.GoogleFitBindingImpl;
import app.databinding.GoogleFitTileBinding;
import app.databinding.HistoryChartBinding;
import app.databinding.HistoryChartBindingLandImpl;
import app.databinding.HistoryDateFilterBindingImpl;
import app.databinding.HistoryRowBinding;
import app.databinding.HistoryRowBindingImpl;
import app.databinding.ImageChooserBinding;
import app.databinding.ImageTextCountBinding;
import app.databinding.ItemBelreFenMedicationBinding;
import app.databinding.LastReadingBinding;
import app.databinding.LastReadingBindingImpl;
import app.databinding.LogoBinding;
import app.databinding.MedicationAddItemBinding;
import app.databinding.MedicationAdherenceDayBindingImpl;
import app.databinding.MedicationListBindingImpl;
import app.databinding.MedicationReportBindingImpl;
import app.databinding.MedicationTodayItemBinding;
import app.databinding.MuscleFatBinding;
import app.databinding.MultiuserPairingBinding;
import app.databinding.OverviewBinding;
import app.databinding.MigratedUserDevicesBindingImpl;
import app.databinding.PairingDeviceSelectionBinding;
import app.databinding.PairingDevicesBinding;
import app.databinding.PairingErrorBinding;
import app.databinding.PairingIntroBinding;
import app.databinding.PairingListBindingImpl;
import app.databinding.PairingVideoBindingImpl;
import app.databinding.PersonalInformationBinding;
import app.databinding.PkbLinkBinding;
import app.databinding.PkbSettingsBinding;
import app.databinding.PremiumReportsBinding;
import app.databinding.ReadingStatusBindingImpl;
import app.databinding.ReminderAddBinding;
import app.databinding.ReminderDaysBinding;
import app.databinding.ReminderListBinding;
import app.databinding.ReminderSwitchBinding;
import app.databinding.ResetPasswordBinding;
import app.databinding.SearchMedicationBindingImpl;
import app.databinding.ShippingAddressBindingImpl;
import app.databinding.SignInBindingImpl;
import app.databinding.SignUpBinding;
import app.databinding.SleepContentBinding;
import app.databinding.SleepTileBinding;
import app.databinding.SmartCapPairingBindingImpl;
import app.databinding.SsoOptionsBinding;
import app.databinding.TelehealthPairingBindingImpl;
import app.databinding.TemperatureBindingImpl;
import app.databinding.WatchSettingsContentBinding;
import app.databinding.WeightBinding;
import app.databinding.WeightDetailBinding;
import app.databinding.WeightDetailsBinding;
import app.databinding.WeightDetailsBindingSw600dpLandImpl;
import app.databinding.WeightFilterItemBinding;
import app.databinding.DiscardedReadingItemBindingImpl;
import app.databinding.WeightFilteringBindingImpl;
import app.databinding.WeightListBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends DataBinderMapper so the data-binding runtime can ask it for bindings. Every field is
 * static and final, so an instance holds no state of its own and one instance can serve any number
 * of lookups.
 */
public class LayoutDataBinderMapper extends DataBinderMapper {

    /**
     * Each layout gets a code; the codes run from 1 to 91 with no gaps. Zero is left unused
     * because SparseIntArray.get returns 0 for an absent key, so a looked-up code of 0 means the
     * layout is not one of this mapper's. The code also picks the switch method: (code - 1) / 50
     * gives 0 for codes 1 to 50 and 1 for codes 51 to 91. A new layout needs a constant, a put in
     * the static block and a case in the switch method for its range.
     */
    private final static int LAYOUT_ACTIVITYACCOUNTSETTINGS = 1;
    private final static int LAYOUT_ACTIVITYADDMEDICATION = 2;
    private final static int LAYOUT_ACTIVITYADDNOTES = 3;
    private final static int LAYOUT_ACTIVITYADDREMINDER = 4;
    private final static int LAYOUT_ACTIVITYAPPWATCHSETTINGS = 5;
    private final static int LAYOUT_ACTIVITYBPUNDERSTANDREADINGS = 6;
    private final static int LAYOUT_ACTIVITYCOMPATIBLEDEVICES = 7;
    private final static int LAYOUT_ACTIVITYCONNECTEDDEVICES = 8;
    private final static int LAYOUT_ACTIVITYDAILYREPORT = 9;
    private final static int LAYOUT_ACTIVITYDEVICEPAIRING = 10;
    private final static int LAYOUT_ACTIVITYDEVICESELECTION = 11;
    private final static int LAYOUT_ACTIVITYDISCARDEDWEIGHTREADINGS = 12;
    private final static int LAYOUT_ACTIVITYEKGOMRONCOMPLETEREADINGRESULT = 13;
    private final static int LAYOUT_ACTIVITYEKGKARDIAREADINGRESULT = 14;
    private final static int LAYOUT_ACTIVITYEMAILVERIFICATION = 15;
    private final static int LAYOUT_ACTIVITYGOALS = 16;
    private final static int LAYOUT_ACTIVITYGOOGLEFIT = 17;
    private final static int LAYOUT_ACTIVITYMEDICATIONADHERENCEDAY = 18;
    private final static int LAYOUT_ACTIVITYMEDICATIONREPORT = 19;
    private final static int LAYOUT_ACTIVITYMIGRATEDUSERDEVICES = 20;
    private final static int LAYOUT_ACTIVITYPERSONALINFORMATION = 21;
    private final static int LAYOUT_ACTIVITYPKBINTRO = 22;
    private final static int LAYOUT_ACTIVITYPKBSETTINGS = 23;
    private final static int LAYOUT_ACTIVITYRESETPASSWORD = 24;
    private final static int LAYOUT_ACTIVITYSEARCHMEDICINE = 25;
    private final static int LAYOUT_ACTIVITYSELECTWEIGHTSCALE = 26;
    private final static int LAYOUT_ACTIVITYSIGNIN = 27;
    private final static int LAYOUT_ACTIVITYSIGNUP = 28;
    private final static int LAYOUT_ACTIVITYSMARTCAPPAIRING = 29;
    private final static int LAYOUT_ACTIVITYSMARTCAPSHIPPINGADDRESS = 30;
    private final static int LAYOUT_ACTIVITYSPLASH = 31;
    private final static int LAYOUT_ACTIVITYSSOMIGRATION = 32;
    private final static int LAYOUT_ACTIVITYTELEHEALTHSELECTION = 33;
    private final static int LAYOUT_ACTIVITYTHERMOMETERREGISTRATION = 34;
    private final static int LAYOUT_ACTIVITYWATCHSETTINGS = 35;
    private final static int LAYOUT_DIALOGIMAGEPICKER = 36;
    private final static int LAYOUT_FRAGMENTACTIVITY = 37;
    private final static int LAYOUT_FRAGMENTACTIVITYSTEPSVIEW = 38;
    private final static int LAYOUT_FRAGMENTBLOODPRESSURE = 39;
    private final static int LAYOUT_FRAGMENTDAILYOVERVIEW = 40;
    private final static int LAYOUT_FRAGMENTDEVICEPAIRINGERROR = 41;
    private final static int LAYOUT_FRAGMENTDEVICEPAIRINGSCANDEVICE = 42;
    private final static int LAYOUT_FRAGMENTEKGHISTORYLAYOUT = 43;
    private final static int LAYOUT_FRAGMENTHISTORYCOMPONENT = 44;
    private final static int LAYOUT_FRAGMENTMEDICATIONLIST = 45;
    private final static int LAYOUT_FRAGMENTMEDICATIONTODAY = 46;
    private final static int LAYOUT_FRAGMENTMULTIUSER = 47;
    private final static int LAYOUT_FRAGMENTNONCLOUDHG = 48;
    private final static int LAYOUT_FRAGMENTOVERVIEW = 49;
    /**
     * Code 50 is the last code handled by the first switch method, because (50 - 1) / 50 = 0.
     */
    private final static int LAYOUT_FRAGMENTOXYGEN = 50;
    /**
     * Code 51 starts the second group, because (51 - 1) / 50 = 1. This constant and every later
     * one must have its case in the second switch method; a case placed in the first method would
     * never be reached.
     */
    private final static int LAYOUT_FRAGMENTPREMIUMREPORTSINTRO = 51;
    private final static int LAYOUT_FRAGMENTREMINDERS = 52;
    private final static int LAYOUT_FRAGMENTTELEHEALTHSCANNING = 53;
    private final static int LAYOUT_FRAGMENTTEMPERATURE = 54;
    private final static int LAYOUT_FRAGMENTWEIGHT = 55;
    private final static int LAYOUT_ITEMBPUNDERSTANDREADING = 56;
    private final static int LAYOUT_ITEMCONNECTEDDEVICES = 57;
    private final static int LAYOUT_ITEMDAILYOVERVIEWACTIVITY = 58;
    private final static int LAYOUT_ITEMDAILYOVERVIEWBP = 59;
    private final static int LAYOUT_ITEMDAILYOVERVIEWDISABLED = 60;
    private final static int LAYOUT_ITEMDAILYOVERVIEWEKG = 61;
    private final static int LAYOUT_ITEMDAILYOVERVIEWMEDICATION = 62;
    private final static int LAYOUT_ITEMDAILYOVERVIEWMUSCLEFAT = 63;
    private final static int LAYOUT_ITEMDAILYOVERVIEWOXYGEN = 64;
    private final static int LAYOUT_ITEMDAILYOVERVIEWSLEEP = 65;
    private final static int LAYOUT_ITEMDAILYOVERVIEWTEMPERATURE = 66;
    private final static int LAYOUT_ITEMDAILYOVERVIEWWEIGHT = 67;
    private final static int LAYOUT_ITEMDISCARDEDREADINGS = 68;
    private final static int LAYOUT_ITEMHISTORYCOMPONENT = 69;
    private final static int LAYOUT_ITEMMIGRATEDDEVICE = 70;
    private final static int LAYOUT_ITEMOVERVIEWACTIVITY = 71;
    private final static int LAYOUT_ITEMOVERVIEWBCMWEIGHT = 72;
    private final static int LAYOUT_ITEMOVERVIEWBP = 73;
    private final static int LAYOUT_ITEMOVERVIEWMUSCLEFAT = 74;
    private final static int LAYOUT_ITEMOVERVIEWSLEEP = 75;
    private final static int LAYOUT_ITEMOVERVIEWWEIGHT = 76;
    private final static int LAYOUT_ITEMVIEWDEVICELIST = 77;
    private final static int LAYOUT_ITEMVIEWDIALOGDEVICELIST = 78;
    private final static int LAYOUT_ITEMWEIGHTFILTERRANGE = 79;
    private final static int LAYOUT_LAYOUTDEVICESELECTION = 80;
    private final static int LAYOUT_LAYOUTEKGDEVICESELECTION = 81;
    private final static int LAYOUT_LAYOUTEVENTSSWIPE = 82;
    private final static int LAYOUT_LAYOUTNOMEDICATIONADDEDVIEW = 83;
    private final static int LAYOUT_LAYOUTNOREMINDERADDEDVIEW = 84;
    private final static int LAYOUT_LAYOUTNOREMINDERWATCH = 85;
    private final static int LAYOUT_LAYOUTSWIPEBLOODPRESSUREHISTORY = 86;
    private final static int LAYOUT_LAYOUTWEIGHTHISTORYSWIPE = 87;
    /**
     * The last four codes, 88 to 91, come after the item and layout groups instead of sitting with
     * the other fragment and activity codes. The order is free as long as each value stays unique
     * and its case lives in the method its range selects. For example, (91 - 1) / 50 = 1.
     */
    private final static int LAYOUT_FRAGMENTMYDIARYNOTES = 88;
    private final static int LAYOUT_ACTIVITYTELLUSABOUTYOURSELF = 89;
    private final static int LAYOUT_ACTIVITYSETUPYOURHEALTHGOALS = 90;
    private final static int LAYOUT_ACTIVITYSUBSCRIPTIONCANCELSURVEY = 91;

    /**
     * Keyed by R.layout resource id, with the codes above as values. The constructor argument is
     * only an initial capacity: SparseIntArray grows on put. It also keeps its keys sorted, so
     * each get is a binary search.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(87);

    static {
        // Runs once, when the class is initialised and before any lookup. Each resource id must
        // appear only once, because a second put with the same key replaces the earlier code. The
        // order of the puts does not matter, since the array sorts its keys itself.
        layoutCodes.put(R.layout.activity_account_settings, LAYOUT_ACTIVITYACCOUNTSETTINGS);
        layoutCodes.put(R.layout.activity_add_medication, LAYOUT_ACTIVITYADDMEDICATION);
        layoutCodes.put(R.layout.activity_add_notes, LAYOUT_ACTIVITYADDNOTES);
        layoutCodes.put(R.layout.activity_add_reminder, LAYOUT_ACTIVITYADDREMINDER);
        layoutCodes.put(R.layout.activity_app_watch_settings, LAYOUT_ACTIVITYAPPWATCHSETTINGS);
        layoutCodes.put(R.layout.activity_bp_understand_readings, LAYOUT_ACTIVITYBPUNDERSTANDREADINGS);
        layoutCodes.put(R.layout.activity_compatible_devices, LAYOUT_ACTIVITYCOMPATIBLEDEVICES);
        layoutCodes.put(R.layout.activity_connected_devices, LAYOUT_ACTIVITYCONNECTEDDEVICES);
        layoutCodes.put(R.layout.activity_daily_report, LAYOUT_ACTIVITYDAILYREPORT);
        layoutCodes.put(R.layout.activity_device_pairing, LAYOUT_ACTIVITYDEVICEPAIRING);
        layoutCodes.put(R.layout.activity_device_selection, LAYOUT_ACTIVITYDEVICESELECTION);
        layoutCodes.put(R.layout.activity_discarded_weight_readings, LAYOUT_ACTIVITYDISCARDEDWEIGHTREADINGS);
        layoutCodes.put(R.layout.activity_ekg_ixdadex_complete_reading_result, LAYOUT_ACTIVITYEKGOMRONCOMPLETEREADINGRESULT);
        layoutCodes.put(R.layout.activity_ekgkardia_reading_result, LAYOUT_ACTIVITYEKGKARDIAREADINGRESULT);
        layoutCodes.put(R.layout.activity_email_verification, LAYOUT_ACTIVITYEMAILVERIFICATION);
        layoutCodes.put(R.layout.activity_goals, LAYOUT_ACTIVITYGOALS);
        layoutCodes.put(R.layout.activity_google_fit, LAYOUT_ACTIVITYGOOGLEFIT);
        layoutCodes.put(R.layout.activity_medication_adherence_day, LAYOUT_ACTIVITYMEDICATIONADHERENCEDAY);
        layoutCodes.put(R.layout.activity_medication_report, LAYOUT_ACTIVITYMEDICATIONREPORT);
        layoutCodes.put(R.layout.activity_migrated_user_devices, LAYOUT_ACTIVITYMIGRATEDUSERDEVICES);
        layoutCodes.put(R.layout.activity_personal_information, LAYOUT_ACTIVITYPERSONALINFORMATION);
        layoutCodes.put(R.layout.activity_pkb_intro, LAYOUT_ACTIVITYPKBINTRO);
        layoutCodes.put(R.layout.activity_pkb_settings, LAYOUT_ACTIVITYPKBSETTINGS);
        layoutCodes.put(R.layout.activity_reset_password, LAYOUT_ACTIVITYRESETPASSWORD);
        layoutCodes.put(R.layout.activity_search_medicine, LAYOUT_ACTIVITYSEARCHMEDICINE);
        layoutCodes.put(R.layout.activity_select_weight_scale, LAYOUT_ACTIVITYSELECTWEIGHTSCALE);
        layoutCodes.put(R.layout.activity_sign_in, LAYOUT_ACTIVITYSIGNIN);
        layoutCodes.put(R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
        layoutCodes.put(R.layout.activity_smart_cap_pairing, LAYOUT_ACTIVITYSMARTCAPPAIRING);
        layoutCodes.put(R.layout.activity_smart_cap_shipping_address, LAYOUT_ACTIVITYSMARTCAPSHIPPINGADDRESS);
        layoutCodes.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        layoutCodes.put(R.layout.activity_sso_migration, LAYOUT_ACTIVITYSSOMIGRATION);
        layoutCodes.put(R.layout.activity_telehealth_selection, LAYOUT_ACTIVITYTELEHEALTHSELECTION);
        layoutCodes.put(R.layout.activity_thermometer_registration, LAYOUT_ACTIVITYTHERMOMETERREGISTRATION);
        layoutCodes.put(R.layout.activity_watch_settings, LAYOUT_ACTIVITYWATCHSETTINGS);
        layoutCodes.put(R.layout.dialog_image_picker, LAYOUT_DIALOGIMAGEPICKER);
        // This layout and a few others below exist in more than one resource folder. One code
        // covers every folder variant, and the switch case tells the variants apart by the root
        // tag.
        layoutCodes.put(R.layout.fragment_activity, LAYOUT_FRAGMENTACTIVITY);
        layoutCodes.put(R.layout.fragment_activity_steps_view, LAYOUT_FRAGMENTACTIVITYSTEPSVIEW);
        layoutCodes.put(R.layout.fragment_blood_pressure, LAYOUT_FRAGMENTBLOODPRESSURE);
        layoutCodes.put(R.layout.fragment_daily_overview, LAYOUT_FRAGMENTDAILYOVERVIEW);
        layoutCodes.put(R.layout.fragment_device_pairing_error, LAYOUT_FRAGMENTDEVICEPAIRINGERROR);
        layoutCodes.put(R.layout.fragment_device_pairing_scan_device, LAYOUT_FRAGMENTDEVICEPAIRINGSCANDEVICE);
        layoutCodes.put(R.layout.fragment_ekg_history_layout, LAYOUT_FRAGMENTEKGHISTORYLAYOUT);
        layoutCodes.put(R.layout.fragment_history_component, LAYOUT_FRAGMENTHISTORYCOMPONENT);
        layoutCodes.put(R.layout.fragment_medication_list, LAYOUT_FRAGMENTMEDICATIONLIST);
        layoutCodes.put(R.layout.fragment_medication_today, LAYOUT_FRAGMENTMEDICATIONTODAY);
        layoutCodes.put(R.layout.fragment_multi_user, LAYOUT_FRAGMENTMULTIUSER);
        layoutCodes.put(R.layout.fragment_non_cloud_hg, LAYOUT_FRAGMENTNONCLOUDHG);
        layoutCodes.put(R.layout.fragment_overview, LAYOUT_FRAGMENTOVERVIEW);
        layoutCodes.put(R.layout.fragment_oxygen, LAYOUT_FRAGMENTOXYGEN);
        layoutCodes.put(R.layout.fragment_premium_reports_intro, LAYOUT_FRAGMENTPREMIUMREPORTSINTRO);
        layoutCodes.put(R.layout.fragment_reminders, LAYOUT_FRAGMENTREMINDERS);
        layoutCodes.put(R.layout.fragment_telehealth_scanning, LAYOUT_FRAGMENTTELEHEALTHSCANNING);
        layoutCodes.put(R.layout.fragment_temperature, LAYOUT_FRAGMENTTEMPERATURE);
        layoutCodes.put(R.layout.fragment_weight, LAYOUT_FRAGMENTWEIGHT);
        layoutCodes.put(R.layout.item_bp_understand_reading, LAYOUT_ITEMBPUNDERSTANDREADING);
        layoutCodes.put(R.layout.item_connected_devices, LAYOUT_ITEMCONNECTEDDEVICES);
        layoutCodes.put(R.layout.item_daily_overview_activity, LAYOUT_ITEMDAILYOVERVIEWACTIVITY);
        layoutCodes.put(R.layout.item_daily_overview_bp, LAYOUT_ITEMDAILYOVERVIEWBP);
        layoutCodes.put(R.layout.item_daily_overview_disabled, LAYOUT_ITEMDAILYOVERVIEWDISABLED);
        layoutCodes.put(R.layout.item_daily_overview_ekg, LAYOUT_ITEMDAILYOVERVIEWEKG);
        layoutCodes.put(R.layout.item_daily_overview_medication, LAYOUT_ITEMDAILYOVERVIEWMEDICATION);
        layoutCodes.put(R.layout.item_daily_overview_muscle_fat, LAYOUT_ITEMDAILYOVERVIEWMUSCLEFAT);
        layoutCodes.put(R.layout.item_daily_overview_oxygen, LAYOUT_ITEMDAILYOVERVIEWOXYGEN);
        layoutCodes.put(R.layout.item_daily_overview_sleep, LAYOUT_ITEMDAILYOVERVIEWSLEEP);
        layoutCodes.put(R.layout.item_daily_overview_temperature, LAYOUT_ITEMDAILYOVERVIEWTEMPERATURE);
        layoutCodes.put(R.layout.item_daily_overview_weight, LAYOUT_ITEMDAILYOVERVIEWWEIGHT);
        layoutCodes.put(R.layout.item_discarded_readings, LAYOUT_ITEMDISCARDEDREADINGS);
        layoutCodes.put(R.layout.item_history_component, LAYOUT_ITEMHISTORYCOMPONENT);
        layoutCodes.put(R.layout.item_migrated_device, LAYOUT_ITEMMIGRATEDDEVICE);
        layoutCodes.put(R.layout.item_overview_activity, LAYOUT_ITEMOVERVIEWACTIVITY);
        layoutCodes.put(R.layout.item_overview_bcm_weight, LAYOUT_ITEMOVERVIEWBCMWEIGHT);
        layoutCodes.put(R.layout.item_overview_bp, LAYOUT_ITEMOVERVIEWBP);
        layoutCodes.put(R.layout.item_overview_muscle_fat, LAYOUT_ITEMOVERVIEWMUSCLEFAT);
        layoutCodes.put(R.layout.item_overview_sleep, LAYOUT_ITEMOVERVIEWSLEEP);
        layoutCodes.put(R.layout.item_overview_weight, LAYOUT_ITEMOVERVIEWWEIGHT);
        layoutCodes.put(R.layout.item_view_device_list, LAYOUT_ITEMVIEWDEVICELIST);
        layoutCodes.put(R.layout.item_view_dialog_device_list, LAYOUT_ITEMVIEWDIALOGDEVICELIST);
        layoutCodes.put(R.layout.item_weight_filter_range, LAYOUT_ITEMWEIGHTFILTERRANGE);
        layoutCodes.put(R.layout.layout_device_selection, LAYOUT_LAYOUTDEVICESELECTION);
        layoutCodes.put(R.layout.layout_ekg_device_selection, LAYOUT_LAYOUTEKGDEVICESELECTION);
        layoutCodes.put(R.layout.layout_events_swipe, LAYOUT_LAYOUTEVENTSSWIPE);
        layoutCodes.put(R.layout.layout_no_medication_added_view, LAYOUT_LAYOUTNOMEDICATIONADDEDVIEW);
        layoutCodes.put(R.layout.layout_no_reminder_added_view, LAYOUT_LAYOUTNOREMINDERADDEDVIEW);
        layoutCodes.put(R.layout.layout_no_reminder_watch, LAYOUT_LAYOUTNOREMINDERWATCH);
        layoutCodes.put(R.layout.layout_swipe_blood_pressure_history, LAYOUT_LAYOUTSWIPEBLOODPRESSUREHISTORY);
        layoutCodes.put(R.layout.layout_weight_history_swipe, LAYOUT_LAYOUTWEIGHTHISTORYSWIPE);
        // These four entries use codes 88 to 91, so getDataBinder routes all of them to the second
        // switch method.
        layoutCodes.put(R.layout.fragment_my_diary_notes, LAYOUT_FRAGMENTMYDIARYNOTES);
        layoutCodes.put(R.layout.activity_tell_us_about_your_self, LAYOUT_ACTIVITYTELLUSABOUTYOURSELF);
        layoutCodes.put(R.layout.activity_setup_your_health_goals, LAYOUT_ACTIVITYSETUPYOURHEALTHGOALS);
        layoutCodes.put(R.layout.activity_subscription_cancel_survey, LAYOUT_ACTIVITYSUBSCRIPTIONCANCELSURVEY);
    }

    /**
     * Builds the binding for codes 1 to 50. For each code it compares the root tag with every
     * 'folder/name_0' string that code accepts and constructs the matching class. A tag that
     * matches none of them throws IllegalArgumentException, naming the layout and the tag
     * received. It returns null only when the code has no case here, and every code from 1 to 50
     * has one.
     */
    private final ViewDataBinding bindingForLayouts1To50(final DataBindingComponent dataBindingComponent, final View view, final int layout, final Object tag) {
        // Every case either returns or throws, so no case falls through into the next one.
        switch(layout) {
        case LAYOUT_ACTIVITYACCOUNTSETTINGS: {
            // The tag is compared by exact string equality. Because equals is called on the
            // literal, a tag that is not a String simply fails the match and leads to the
            // exception below rather than a ClassCastException.
            if ("layout/activity_account_settings_0".equals(tag)) {
                // The constructor receives the component and root view passed in. The mapper keeps
                // no reference to the result, so every call builds a new binding object.
                return new AccountBinding(dataBindingComponent, view);
            }
            // Reached when the view was inflated from a different layout, or from a folder variant
            // this case does not list. The received tag goes into the message to show which one it
            // was.
            throw new IllegalArgumentException("The tag for activity_account_settings is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYADDMEDICATION: {
            if ("layout/activity_add_medication_0".equals(tag)) {
                return new AddMedicationBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_add_medication is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYADDNOTES: {
            if ("layout/activity_add_notes_0".equals(tag)) {
                return new AddNotesBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_add_notes is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYADDREMINDER: {
            if ("layout/activity_add_reminder_0".equals(tag)) {
                return new ReminderDaysBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_add_reminder is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYAPPWATCHSETTINGS: {
            if ("layout/activity_app_watch_settings_0".equals(tag)) {
                return new AppSettingsBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_app_watch_settings is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYBPUNDERSTANDREADINGS: {
            if ("layout/activity_bp_understand_readings_0".equals(tag)) {
                return new BloodPressureReadingBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_bp_understand_readings is invalid. Received: " + tag);
        }
        // In several cases the class built does not repeat the layout's name, as here. To find
        // where a binding comes from, search by the layout constant rather than by the class name.
        case LAYOUT_ACTIVITYCOMPATIBLEDEVICES: {
            if ("layout/activity_compatible_devices_0".equals(tag)) {
                return new PairingListBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_compatible_devices is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYCONNECTEDDEVICES: {
            if ("layout/activity_connected_devices_0".equals(tag)) {
                return new ConnectedDevicesBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_connected_devices is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYDAILYREPORT: {
            if ("layout/activity_daily_report_0".equals(tag)) {
                return new DailyReportBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_daily_report is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYDEVICEPAIRING: {
            if ("layout/activity_device_pairing_0".equals(tag)) {
                return new DevicePairingContainerBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_device_pairing is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYDEVICESELECTION: {
            if ("layout/activity_device_selection_0".equals(tag)) {
                return new PairingDeviceSelectionBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_device_selection is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYDISCARDEDWEIGHTREADINGS: {
            if ("layout/activity_discarded_weight_readings_0".equals(tag)) {
                return new WeightFilteringBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_discarded_weight_readings is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYEKGOMRONCOMPLETEREADINGRESULT: {
            if ("layout/activity_ekg_ixdadex_complete_reading_result_0".equals(tag)) {
                return new IxdadexResultBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_ekg_ixdadex_complete_reading_result is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYEKGKARDIAREADINGRESULT: {
            if ("layout/activity_ekgkardia_reading_result_0".equals(tag)) {
                return new EkgResultBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_ekgkardia_reading_result is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYEMAILVERIFICATION: {
            if ("layout/activity_email_verification_0".equals(tag)) {
                return new EmailVerificationBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_email_verification is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYGOALS: {
            if ("layout/activity_goals_0".equals(tag)) {
                return new GoalsFragmentBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_goals is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYGOOGLEFIT: {
            if ("layout/activity_google_fit_0".equals(tag)) {
                return new GoogleFitBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_google_fit is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYMEDICATIONADHERENCEDAY: {
            if ("layout/activity_medication_adherence_day_0".equals(tag)) {
                return new MedicationAdherenceDayBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_medication_adherence_day is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYMEDICATIONREPORT: {
            if ("layout/activity_medication_report_0".equals(tag)) {
                return new MedicationReportBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_medication_report is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYMIGRATEDUSERDEVICES: {
            if ("layout/activity_migrated_user_devices_0".equals(tag)) {
                return new MigratedUserDevicesBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_migrated_user_devices is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYPERSONALINFORMATION: {
            if ("layout/activity_personal_information_0".equals(tag)) {
                return new PersonalInformationBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_personal_information is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYPKBINTRO: {
            if ("layout/activity_pkb_intro_0".equals(tag)) {
                return new PkbLinkBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_pkb_intro is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYPKBSETTINGS: {
            if ("layout/activity_pkb_settings_0".equals(tag)) {
                return new PkbSettingsBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_pkb_settings is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYRESETPASSWORD: {
            if ("layout/activity_reset_password_0".equals(tag)) {
                return new ResetPasswordBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSEARCHMEDICINE: {
            if ("layout/activity_search_medicine_0".equals(tag)) {
                return new SearchMedicationBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_search_medicine is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSELECTWEIGHTSCALE: {
            if ("layout/activity_select_weight_scale_0".equals(tag)) {
                return new PairingDevicesBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_select_weight_scale is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSIGNIN: {
            if ("layout/activity_sign_in_0".equals(tag)) {
                return new SignInBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_sign_in is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSIGNUP: {
            if ("layout/activity_sign_up_0".equals(tag)) {
                return new SignUpBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSMARTCAPPAIRING: {
            if ("layout/activity_smart_cap_pairing_0".equals(tag)) {
                return new SmartCapPairingBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_smart_cap_pairing is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSMARTCAPSHIPPINGADDRESS: {
            if ("layout/activity_smart_cap_shipping_address_0".equals(tag)) {
                return new ShippingAddressBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_smart_cap_shipping_address is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSPLASH: {
            if ("layout/activity_splash_0".equals(tag)) {
                return new LogoBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSSOMIGRATION: {
            if ("layout/activity_sso_migration_0".equals(tag)) {
                return new SsoOptionsBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_sso_migration is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYTELEHEALTHSELECTION: {
            if ("layout/activity_telehealth_selection_0".equals(tag)) {
                return new DeviceSelectionBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_telehealth_selection is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYTHERMOMETERREGISTRATION: {
            if ("layout/activity_thermometer_registration_0".equals(tag)) {
                return new PairingIntroBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_thermometer_registration is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYWATCHSETTINGS: {
            if ("layout/activity_watch_settings_0".equals(tag)) {
                return new WatchSettingsContentBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_watch_settings is invalid. Received: " + tag);
        }
        // The dialog layout goes through the same tag check and construction as the screen
        // layouts. The mapper makes no distinction by kind of layout.
        case LAYOUT_DIALOGIMAGEPICKER: {
            if ("layout/dialog_image_picker_0".equals(tag)) {
                return new ImageChooserBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_image_picker is invalid. Received: " + tag);
        }
        // Two variants. A tag from the landscape folder gives ActivityDetailBinding, and a tag
        // from the default folder gives ActivitySummaryBinding. Callers get a different class
        // depending on orientation, so any cast of the result must allow for both.
        case LAYOUT_FRAGMENTACTIVITY: {
            if ("layout-land/fragment_activity_0".equals(tag)) {
                return new ActivityDetailBinding(dataBindingComponent, view);
            }
            if ("layout/fragment_activity_0".equals(tag)) {
                return new ActivitySummaryBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_activity is invalid. Received: " + tag);
        }
        // Same two-variant pattern as the case above. The landscape tag yields AerobicHelpBinding
        // and the default tag yields ActivityAerobicBinding; any other folder throws.
        case LAYOUT_FRAGMENTACTIVITYSTEPSVIEW: {
            if ("layout-land/fragment_activity_steps_view_0".equals(tag)) {
                return new AerobicHelpBinding(dataBindingComponent, view);
            }
            if ("layout/fragment_activity_steps_view_0".equals(tag)) {
                return new ActivityAerobicBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_activity_steps_view is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTBLOODPRESSURE: {
            if ("layout/fragment_blood_pressure_0".equals(tag)) {
                return new BpDashboardBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_blood_pressure is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTDAILYOVERVIEW: {
            if ("layout/fragment_daily_overview_0".equals(tag)) {
                return new BelreFenBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_daily_overview is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTDEVICEPAIRINGERROR: {
            if ("layout/fragment_device_pairing_error_0".equals(tag)) {
                return new PairingErrorBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_device_pairing_error is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTDEVICEPAIRINGSCANDEVICE: {
            if ("layout/fragment_device_pairing_scan_device_0".equals(tag)) {
                return new PairingVideoBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_device_pairing_scan_device is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTEKGHISTORYLAYOUT: {
            if ("layout/fragment_ekg_history_layout_0".equals(tag)) {
                return new EkgHistoryBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ekg_history_layout is invalid. Received: " + tag);
        }
        // Three variants. Each check is an exact match, so 'layout-land/...' never matches the
        // 'layout-sw600dp-land/...' tag, and the order of the three checks does not change which
        // class is built. A tag from any other folder still throws.
        case LAYOUT_FRAGMENTHISTORYCOMPONENT: {
            if ("layout/fragment_history_component_0".equals(tag)) {
                return new HistoryChartBinding(dataBindingComponent, view);
            }
            // This tag comes from the folder qualified for a smallest width of 600dp in landscape,
            // which is a separate resource directory from plain landscape.
            if ("layout-sw600dp-land/fragment_history_component_0".equals(tag)) {
                return new HistoryDateFilterBindingImpl(dataBindingComponent, view);
            }
            if ("layout-land/fragment_history_component_0".equals(tag)) {
                return new HistoryChartBindingLandImpl(dataBindingComponent, view);
            }
            // All three variants share this one message; the received tag shows which unlisted
            // folder the view came from.
            throw new IllegalArgumentException("The tag for fragment_history_component is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTMEDICATIONLIST: {
            if ("layout/fragment_medication_list_0".equals(tag)) {
                return new MedicationListBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_medication_list is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTMEDICATIONTODAY: {
            if ("layout/fragment_medication_today_0".equals(tag)) {
                return new MedicationTodayItemBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_medication_today is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTMULTIUSER: {
            if ("layout/fragment_multi_user_0".equals(tag)) {
                return new MultiuserPairingBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_multi_user is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTNONCLOUDHG: {
            if ("layout/fragment_non_cloud_hg_0".equals(tag)) {
                return new CloudSyncBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_non_cloud_hg is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTOVERVIEW: {
            if ("layout/fragment_overview_0".equals(tag)) {
                return new OverviewBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_overview is invalid. Received: " + tag);
        }
        // Code 50 is the last code in this method's range; the next code belongs to the second
        // method.
        case LAYOUT_FRAGMENTOXYGEN: {
            if ("layout/fragment_oxygen_0".equals(tag)) {
                return new FragmentOxygenBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_oxygen is invalid. Received: " + tag);
        }
        }
        // Reached only for a code with no case above, which means anything outside 1 to 50.
        // getDataBinder never passes such a code here, because its range test sends only codes 1
        // to 50 to this method and each of them has a case.
        return null;
    }

    /**
     * Builds the binding for codes 51 to 91 the same way as the first method. It matches the tag
     * exactly and constructs the class, or throws IllegalArgumentException with the layout name
     * and the received tag.
     */
    private final ViewDataBinding bindingForLayouts51To87(final DataBindingComponent dataBindingComponent, final View view, final int layout, final Object tag) {
        switch(layout) {
        // Code 51 is the first code this method receives, since (51 - 1) / 50 = 1 in
        // getDataBinder.
        case LAYOUT_FRAGMENTPREMIUMREPORTSINTRO: {
            if ("layout/fragment_premium_reports_intro_0".equals(tag)) {
                return new PremiumReportsBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_premium_reports_intro is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTREMINDERS: {
            if ("layout/fragment_reminders_0".equals(tag)) {
                return new ReminderListBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_reminders is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTTELEHEALTHSCANNING: {
            if ("layout/fragment_telehealth_scanning_0".equals(tag)) {
                return new TelehealthPairingBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_telehealth_scanning is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTTEMPERATURE: {
            if ("layout/fragment_temperature_0".equals(tag)) {
                return new TemperatureBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_temperature is invalid. Received: " + tag);
        }
        // Three variants, tried in the order landscape, default, then sw600dp landscape; because
        // matching is exact, the order does not matter. For example, the tag
        // 'layout-sw600dp-land/fragment_weight_0' fails the first two equals calls and builds
        // WeightDetailsBindingSw600dpLandImpl. A tag from any folder not listed here throws.
        case LAYOUT_FRAGMENTWEIGHT: {
            if ("layout-land/fragment_weight_0".equals(tag)) {
                return new ChartBinding(dataBindingComponent, view);
            }
            if ("layout/fragment_weight_0".equals(tag)) {
                return new WeightDetailsBinding(dataBindingComponent, view);
            }
            if ("layout-sw600dp-land/fragment_weight_0".equals(tag)) {
                return new WeightDetailsBindingSw600dpLandImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_weight is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMBPUNDERSTANDREADING: {
            if ("layout/item_bp_understand_reading_0".equals(tag)) {
                return new ReadingStatusBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_bp_understand_reading is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMCONNECTEDDEVICES: {
            if ("layout/item_connected_devices_0".equals(tag)) {
                return new DeviceSettingsBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_connected_devices is invalid. Received: " + tag);
        }
        // The item_daily_overview cases from here through code 67 each accept only the
        // default-folder tag.
        case LAYOUT_ITEMDAILYOVERVIEWACTIVITY: {
            if ("layout/item_daily_overview_activity_0".equals(tag)) {
                return new ActivityTrackerBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_activity is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDAILYOVERVIEWBP: {
            if ("layout/item_daily_overview_bp_0".equals(tag)) {
                return new BpBelreFenBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_bp is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDAILYOVERVIEWDISABLED: {
            if ("layout/item_daily_overview_disabled_0".equals(tag)) {
                return new BelreFenDisableBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_disabled is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDAILYOVERVIEWEKG: {
            if ("layout/item_daily_overview_ekg_0".equals(tag)) {
                return new EkgNoDataBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_ekg is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDAILYOVERVIEWMEDICATION: {
            if ("layout/item_daily_overview_medication_0".equals(tag)) {
                return new ItemBelreFenMedicationBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_medication is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDAILYOVERVIEWMUSCLEFAT: {
            if ("layout/item_daily_overview_muscle_fat_0".equals(tag)) {
                return new MuscleFatBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_muscle_fat is invalid. Received: " + tag);
        }
        // The oxygen item builds LastReadingBinding, while the temperature item further down
        // builds LastReadingBindingImpl. These are two different classes, chosen by layout code
        // and not by the similar names.
        case LAYOUT_ITEMDAILYOVERVIEWOXYGEN: {
            if ("layout/item_daily_overview_oxygen_0".equals(tag)) {
                return new LastReadingBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_oxygen is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDAILYOVERVIEWSLEEP: {
            if ("layout/item_daily_overview_sleep_0".equals(tag)) {
                return new SleepContentBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_sleep is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDAILYOVERVIEWTEMPERATURE: {
            if ("layout/item_daily_overview_temperature_0".equals(tag)) {
                return new LastReadingBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_temperature is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDAILYOVERVIEWWEIGHT: {
            if ("layout/item_daily_overview_weight_0".equals(tag)) {
                return new WeightListBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_daily_overview_weight is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMDISCARDEDREADINGS: {
            if ("layout/item_discarded_readings_0".equals(tag)) {
                return new DiscardedReadingItemBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_discarded_readings is invalid. Received: " + tag);
        }
        // Two variants with different classes: HistoryRowBindingImpl for the default folder and
        // HistoryRowBinding for sw600dp landscape. Callers receive one or the other depending on
        // the folder the row was inflated from.
        case LAYOUT_ITEMHISTORYCOMPONENT: {
            if ("layout/item_history_component_0".equals(tag)) {
                return new HistoryRowBindingImpl(dataBindingComponent, view);
            }
            // No plain landscape variant is accepted for this item, so a tag of
            // 'layout-land/item_history_component_0' throws.
            if ("layout-sw600dp-land/item_history_component_0".equals(tag)) {
                return new HistoryRowBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_history_component is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMMIGRATEDDEVICE: {
            if ("layout/item_migrated_device_0".equals(tag)) {
                return new DeviceSelectionItemBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_migrated_device is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMOVERVIEWACTIVITY: {
            if ("layout/item_overview_activity_0".equals(tag)) {
                return new GoogleFitTileBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_overview_activity is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMOVERVIEWBCMWEIGHT: {
            if ("layout/item_overview_bcm_weight_0".equals(tag)) {
                return new WeightDetailBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_overview_bcm_weight is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMOVERVIEWBP: {
            if ("layout/item_overview_bp_0".equals(tag)) {
                return new BpTileBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_overview_bp is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMOVERVIEWMUSCLEFAT: {
            if ("layout/item_overview_muscle_fat_0".equals(tag)) {
                return new BodyCompositionBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_overview_muscle_fat is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMOVERVIEWSLEEP: {
            if ("layout/item_overview_sleep_0".equals(tag)) {
                return new SleepTileBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_overview_sleep is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMOVERVIEWWEIGHT: {
            if ("layout/item_overview_weight_0".equals(tag)) {
                return new WeightBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_overview_weight is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMVIEWDEVICELIST: {
            if ("layout/item_view_device_list_0".equals(tag)) {
                return new CardIconBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_view_device_list is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMVIEWDIALOGDEVICELIST: {
            if ("layout/item_view_dialog_device_list_0".equals(tag)) {
                return new ImageTextCountBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_view_dialog_device_list is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMWEIGHTFILTERRANGE: {
            if ("layout/item_weight_filter_range_0".equals(tag)) {
                return new WeightFilterItemBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_weight_filter_range is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTDEVICESELECTION: {
            if ("layout/layout_device_selection_0".equals(tag)) {
                return new DevicePairingBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_device_selection is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTEKGDEVICESELECTION: {
            if ("layout/layout_ekg_device_selection_0".equals(tag)) {
                return new BuyEkgDeviceBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_ekg_device_selection is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTEVENTSSWIPE: {
            if ("layout/layout_events_swipe_0".equals(tag)) {
                return new DeleteIconBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_events_swipe is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTNOMEDICATIONADDEDVIEW: {
            if ("layout/layout_no_medication_added_view_0".equals(tag)) {
                return new MedicationAddItemBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_no_medication_added_view is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTNOREMINDERADDEDVIEW: {
            if ("layout/layout_no_reminder_added_view_0".equals(tag)) {
                return new ReminderAddBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_no_reminder_added_view is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTNOREMINDERWATCH: {
            if ("layout/layout_no_reminder_watch_0".equals(tag)) {
                return new ReminderSwitchBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_no_reminder_watch is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSWIPEBLOODPRESSUREHISTORY: {
            if ("layout/layout_swipe_blood_pressure_history_0".equals(tag)) {
                return new DeleteReadingBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_swipe_blood_pressure_history is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTWEIGHTHISTORYSWIPE: {
            if ("layout/layout_weight_history_swipe_0".equals(tag)) {
                return new DeleteRowBindingImpl(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for layout_weight_history_swipe is invalid. Received: " + tag);
        }
        // The last four cases build classes written with a package prefix instead of an import.
        // They follow the same exact-tag rule as the other cases.
        case LAYOUT_FRAGMENTMYDIARYNOTES: {
            if ("layout/fragment_my_diary_notes_0".equals(tag)) {
                return new nb.FragmentMyDiaryNotesBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_my_diary_notes is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYTELLUSABOUTYOURSELF: {
            if ("layout/activity_tell_us_about_your_self_0".equals(tag)) {
                return new databinding.ActivityTellUsAboutYourSelfBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_tell_us_about_your_self is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSETUPYOURHEALTHGOALS: {
            if ("layout/activity_setup_your_health_goals_0".equals(tag)) {
                return new nb.ActivitySetupYourHealthGoalsBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_setup_your_health_goals is invalid. Received: " + tag);
        }
        // Code 91 is the highest code. A layout given code 92 to 100 would still route here, but
        // code 101 gives (101 - 1) / 50 = 2, and getDataBinder has no branch for that.
        case LAYOUT_ACTIVITYSUBSCRIPTIONCANCELSURVEY: {
            if ("layout/activity_subscription_cancel_survey_0".equals(tag)) {
                return new databinding.SubscriptionCancelSurveyBinding(dataBindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_subscription_cancel_survey is invalid. Received: " + tag);
        }
        }
        // Reached only for a code without a case. Every code the table holds from 51 upward has a
        // case here, so calls from getDataBinder do not end at this line.
        return null;
    }
    /**
     * Entry point that receives a layout resource id and the inflated root view. It translates the
     * id through layoutCodes and requires the root's tag. It then hands the code and tag to the
     * switch method for the code's range. It returns null for a layout this mapper does not hold.
     * It throws for a known layout whose root has no tag or an unexpected one.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view,
        int layoutId) {
        // SparseIntArray.get returns 0 for an id not in the table, and no code is 0, so the check
        // below also serves as the membership test.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts. A view from a layout this mapper does not
            // hold therefore returns null even if it has no tag.
            final Object tag = view.getTag();
            if(tag == null) {
                // Without a tag, a known layout's folder variant cannot be determined, so the
                // method throws at once instead of guessing a binding class.
                throw new RuntimeException("view must have a tag");
            }
            // Layouts are handled in groups of 50 per lookup method.
            int index = (localizedLayoutId - 1) / 50;
            // Worked example: R.layout.fragment_weight maps to code 55, and (55 - 1) / 50 = 1, so
            // the second method runs. R.layout.fragment_oxygen maps to code 50, and (50 - 1) / 50
            // = 0, so the first method runs. Codes 1 to 91 give only 0 or 1, so every stored code
            // reaches a branch.
            switch(index) {
                case 0: {
                    return bindingForLayouts1To50(dataBindingComponent, view, localizedLayoutId, tag);
                }
                case 1: {
                    return bindingForLayouts51To87(dataBindingComponent, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for an id that is not in layoutCodes, or for an index with no branch above.
        return null;
    }

    /**
     * Variant that takes an array of root views. A null or empty array returns null before any
     * lookup. For a known layout, a missing tag on the first view throws the same RuntimeException
     * as the single-view method.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views,
        int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is checked; the tags of the other roots are not read here.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Turns a root tag such as "layout-land/fragment_weight_0" back into the layout's id, or 0 for
     * a tag that names no layout of this mapper.
     */
    @Override
    public int getLayoutId(String tag) {
        // Rejects anything that is not shaped like a root tag: it must start with 'layout', end
        // with '_0' and contain a '/'. For example, 'layout_0' and 'layout/fragment_weight' both
        // fail this check and return 0 without any reflection.
        if (tag == null || !tag.startsWith("layout") || !tag.endsWith("_0") || tag.indexOf('/') < 0) {
            return 0;
        }
        // Takes the text between the first '/' and the trailing '_0'. For
        // 'layout-land/fragment_weight_0' that gives 'fragment_weight'. Every folder variant
        // produces the same name, so all variants of one layout map to one id.
        String name = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
        try {
            // Reads the public static int field of that name on R.layout. getInt takes null
            // because the field is static. A name with no such field throws NoSuchFieldException,
            // which is caught below.
            int layoutId = R.layout.class.getField(name).getInt(null);
            // An id found by reflection still returns 0 unless the table holds a code for it, so
            // the result is nonzero only for this mapper's layouts.
            return layoutCodes.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /** The layouts of this mapper bind their variables by number; no BR names are kept. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    /**
     * Returns the other mappers to ask about layouts this one does not hold. Each call builds a
     * new list containing one new base-adapters mapper.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
