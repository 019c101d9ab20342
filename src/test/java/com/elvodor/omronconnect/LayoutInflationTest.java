/*
 * Inflates the app's layouts under a plain Application, which @Config sets so that the app's own
 * application class does not run. Each layout is measured, laid out at a width of 1080 pixels, and
 * its view tree is walked. One check uses collectWordless and collectControls to gather visible
 * buttons and links that show no text or have no size, and any two controls whose rectangles from
 * bounds overlap. The other check looks at the root's direct children and reports any that start
 * above the toolbar's bottom edge. The name lists exempt or add views by resource name, and every
 * offender is reported as layout/view in a single assertion message.
 */
package com.elvodor.omronconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void appLayoutInflatesWithItsViews() {
        // Inflating from the bare application context with no parent shows that the layout and its
        // resources resolve without an activity theme.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_add_temperature_readings, null);
        assertNotNull(root.findViewById(R.id.edt_temperature));
    }

    /** The links and messages of these screens that their code neither labels nor fills. */
    private static final List<String> LINKS = Arrays.asList("tv_email_verification", "tv_google_fit",
            "tv_samsung_health", "tv_pkb", "tv_ixdadex_connect", "tv_telehealth", "tv_edit", "tv_settings",
            "tv_sync_all_data", "tv_bp_add_manual_reading", "tv_add_weight_reading", "tv_understand_reading",
            "actv_buy_ekg_device", "actv_how_to_record_ekg", "actv_record_bp_and_ekg", "tv_record_temperature",
            "tv_temperature_add_manual_reading");
    /** Buttons whose word their screen's binding writes (the connected devices' pairing button, the sign-in set-ups). */
    private static final List<String> WORDED_BY_BINDING = Arrays.asList("btn_add_device", "btn_add_device_empty",
            "activity_account_settings/binding_4", "activity_account_settings/binding_5", "activity_add_medication/binding_1");
    /** The temperature unit switch, whose words °C and °F stand beside it. */
    private static final List<String> WORDED_BESIDE = Arrays.asList("switch_temp_unit");
    /** Rows that are tapped as a whole: their word must lie inside them. */
    private static final List<String> TARGETS = Arrays.asList("ll_edit", "ll_settings", "ll_sync_all_data");

    @Test
    public void everyButtonCheckboxAndLinkOfTheScreensShowsAWord() {
        // Each layout is checked on its own, without the code that fills its views at run time,
        // which is why texts set only by code need the exemption lists.
        int[] layouts = {R.layout.activity_email_verification, R.layout.activity_cloud_sync,
                R.layout.activity_on_boarding_welcome, R.layout.activity_app_watch_settings,
                R.layout.activity_connected_devices, R.layout.item_connected_devices,
                R.layout.fragment_blood_pressure, R.layout.fragment_weight, R.layout.heart_education_dialog,
                R.layout.fragment_ekg, R.layout.layout_ekg_device_selection, R.layout.layout_kardia_instruction,
                R.layout.activity_vitalsight_enrollment, R.layout.activity_subscription, R.layout.fragment_temperature,
                R.layout.fragment_oxygen, R.layout.fragment_care_team, R.layout.list_item_medication_adherence_day,
                R.layout.activity_add_medication, R.layout.activity_add_reminder, R.layout.activity_smart_cap_pairing,
                R.layout.activity_account_settings, R.layout.activity_weight_filter_setup,
                R.layout.activity_personal_information, R.layout.activity_oc_device_test};
        // The layouts refer to theme attributes, so they are inflated under AppTheme as an
        // activity would inflate them.
        ContextThemeWrapper screen = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> wordless = new ArrayList<>();
        for (int layout : layouts) {
            View root = LayoutInflater.from(screen).inflate(layout, null);
            // The width is fixed at 1080 pixels and the height left unspecified, so every view
            // gets the height its content asks for, as inside a scrolling screen, and none is
            // squeezed to zero height.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            // The entry name, such as activity_cloud_sync, prefixes each view reported from this
            // layout.
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout);
            collectWordless(root, name, wordless);
            List<View> controls = new ArrayList<>();
            collectControls(root, controls);
            // Each pair is compared once because j starts after i. Rect.intersect needs a shared
            // area, so controls that only touch at an edge are not reported.
            for (int i = 0; i < controls.size(); i++) {
                for (int j = i + 1; j < controls.size(); j++) {
                    if (bounds(controls.get(i)).intersect(bounds(controls.get(j)))) {
                        // Reported as layout/first under second, in the order in which the tree
                        // walk found the two controls.
                        wordless.add(name + "/" + name(controls.get(i)) + " under " + name(controls.get(j)));
                    }
                }
            }
        }
        // Comparing with an empty list puts every offender into the failure message at once, so
        // one run shows all of them.
        assertEquals(new ArrayList<String>(), wordless);
    }

    /**
     * Screens whose toolbar (or, where the screen has none, its title row) stood below their content or under their main
     * button.
     */
    @Test
    public void theToolbarStandsAboveAllTheScreenShows() {
        int[] layouts = {R.layout.activity_add_readings, R.layout.activity_app_watch_settings, R.layout.activity_auto_sleep,
                R.layout.activity_care_team_send_report, R.layout.activity_edit_reminder,
                R.layout.activity_edit_weight_filter, R.layout.activity_ekg_device_recording_introduction,
                R.layout.activity_ekg_reading_info, R.layout.activity_ekg_settings, R.layout.activity_full_screen_prompt,
                R.layout.activity_ixdadex_complete_instructions, R.layout.activity_legacy_other_need_help,
                R.layout.activity_lifetime_subscription_message, R.layout.activity_medical_condition,
                R.layout.activity_migrated_user_devices, R.layout.activity_oc_device_list, R.layout.activity_oc_device_test,
                R.layout.activity_oc_device_test_instruction, R.layout.activity_personal_information,
                R.layout.activity_rewards_redeem_points,
                R.layout.activity_subscription_benefits, R.layout.layout_kardia_instruction,
                R.layout.telehealth_instructions, R.layout.activity_account_settings, R.layout.activity_add_medication,
                R.layout.activity_add_reminder, R.layout.activity_add_weight_reading,
                R.layout.activity_care_team_add_member, R.layout.activity_connected_devices,
                R.layout.activity_daily_report, R.layout.activity_email_verification, R.layout.activity_google_fit,
                R.layout.activity_pkb_settings, R.layout.activity_search_medicine, R.layout.activity_subscription,
                R.layout.activity_subscription_detail, R.layout.activity_thermometer_registration,
                R.layout.activity_watch_settings, R.layout.activity_add_temperature_readings,
                R.layout.activity_smart_cap_paring_status, R.layout.activity_thermometer_instruction,
                R.layout.activity_vital_sight_devices_list, R.layout.activity_reminder};
        ContextThemeWrapper screen = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> above = new ArrayList<>();
        for (int layout : layouts) {
            ViewGroup root = (ViewGroup) LayoutInflater.from(screen).inflate(layout, null);
            // Here the height is fixed as well, at 1920, so the root lays out its children as on a
            // full screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            // Screens that have no toolbar view are judged by their title text instead.
            View toolbar = root.findViewById(R.id.toolbar) != null ? root.findViewById(R.id.toolbar)
                    : root.findViewById(R.id.tv_toolbar_title);
            while (toolbar.getParent() != root) toolbar = (View) toolbar.getParent();
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                // A child whose top lies above the toolbar's bottom is reported: with a toolbar
                // from 0 to 168, a child starting at 168 passes and one starting at 100 does not.
                // Gone children take no space and are skipped, while invisible ones still count.
                if (child != toolbar && child.getVisibility() != View.GONE && child.getTop() < toolbar.getBottom()) {
                    above.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout) + "/" + name(child));
                }
            }
        }
        assertEquals(new ArrayList<String>(), above);
    }

    /**
     * Walks the tree children first. A view that is not VISIBLE ends the walk for its whole
     * subtree, so hidden parts of a screen are not judged.
     */
    private static void collectWordless(View view, String layout, List<String> wordless) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWordless(((ViewGroup) view).getChildAt(i), layout, wordless);
            }
        }
        String name = name(view);
        // Rows named in TARGETS are tapped as a whole, so they must hold a word somewhere inside
        // them, which holdsWord checks.
        if (TARGETS.contains(name) && !holdsWord(view)) wordless.add(layout + "/" + name);
        if (!(view instanceof TextView)) return;
        // Button is a TextView, so only text views reach this point. A button counts unless it is
        // exempted by its bare name or by layout/name, and any view named in LINKS counts whether
        // or not it is a button.
        boolean control = (view instanceof Button && !WORDED_BY_BINDING.contains(name)
                && !WORDED_BY_BINDING.contains(layout + "/" + name) && !WORDED_BESIDE.contains(name)) || LINKS.contains(name);
        // A control fails when its text is empty or when it was laid out with zero width or zero
        // height.
        if (control && (((TextView) view).getText().length() == 0 || view.getWidth() == 0 || view.getHeight() == 0)) {
            wordless.add(layout + "/" + name);
        }
    }

    /**
     * Views without an id are named by their tag, and a null tag gives "null". This is how entries
     * such as activity_account_settings/binding_4 match, with the tag paired with the layout name.
     */
    private static String name(View view) {
        return view.getId() == View.NO_ID ? String.valueOf(view.getTag())
                : view.getResources().getResourceEntryName(view.getId());
    }

    private static boolean holdsWord(View view) {
        // A text view holds a word when it has text and a width above zero; its height is not
        // looked at.
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0 && view.getWidth() > 0;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (holdsWord(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }

    /** The visible buttons, links and lists of a screen, which must not lie over one another. */
    private static void collectControls(View view, List<View> controls) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button || LINKS.contains(name(view)) || view instanceof RecyclerView) {
            controls.add(view);
        }
        // The rows of a list are not walked, so they are compared neither with each other nor with
        // the list around them.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectControls(((ViewGroup) view).getChildAt(i), controls);
            }
        }
    }

    private static Rect bounds(View view) {
        // Starts from the view's own size and adds the left and top of the view and of each
        // ancestor, giving its place in a tree whose root sits at 0,0. For example, a 300 by 120
        // button at left 32 inside a group at top 200 gives 32,200 to 332,320. Scroll offsets and
        // translations are not added, and the walk stops at the root, whose parent is not a View
        // because it was inflated without one.
        Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            bounds.offset(v.getLeft(), v.getTop());
        }
        return bounds;
    }
}
