package com.elvodor.omronconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_add_temperature_readings, null);
        assertNotNull(root.findViewById(R.id.edt_temperature));
    }

    /** The links and messages of these screens that their code neither labels nor fills. */
    private static final List<String> LINKS = Arrays.asList("tv_email_verification", "tv_google_fit",
            "tv_samsung_health", "tv_pkb", "tv_ixdadex_connect", "tv_telehealth", "tv_edit", "tv_settings",
            "tv_sync_all_data", "tv_bp_add_manual_reading", "tv_add_weight_reading", "tv_understand_reading");
    /** Buttons whose word their screen's binding writes (the connected devices' pairing button). */
    private static final List<String> WORDED_BY_BINDING = Arrays.asList("btn_add_device", "btn_add_device_empty");

    @Test
    public void everyButtonCheckboxAndLinkOfTheScreensShowsAWord() {
        int[] layouts = {R.layout.activity_email_verification, R.layout.activity_cloud_sync,
                R.layout.activity_on_boarding_welcome, R.layout.activity_app_watch_settings,
                R.layout.activity_connected_devices, R.layout.item_connected_devices,
                R.layout.fragment_blood_pressure, R.layout.fragment_weight, R.layout.heart_education_dialog};
        ContextThemeWrapper screen = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        List<String> wordless = new ArrayList<>();
        for (int layout : layouts) {
            View root = LayoutInflater.from(screen).inflate(layout, null);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            collectWordless(root, RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout), wordless);
        }
        assertEquals(new ArrayList<String>(), wordless);
    }

    private static void collectWordless(View view, String layout, List<String> wordless) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWordless(((ViewGroup) view).getChildAt(i), layout, wordless);
            }
        }
        if (!(view instanceof TextView)) return;
        String name = view.getId() == View.NO_ID ? String.valueOf(view.getTag())
                : view.getResources().getResourceEntryName(view.getId());
        boolean control = (view instanceof Button && !WORDED_BY_BINDING.contains(name)) || LINKS.contains(name);
        if (control && (((TextView) view).getText().length() == 0 || view.getWidth() == 0 || view.getHeight() == 0)) {
            wordless.add(layout + "/" + name);
        }
    }
}
