/*
 * Each test fills the local reading store through the app's data managers: saveYesterday for blood
 * pressure, ActivityGFManager for Google Fit activity. It then builds a summary with
 * DailyReportViewModel and checks its values, and two tests hand that summary to
 * DailyReportActivity through the EXTRA_DAILY_REPORT extra and read what the screen shows. The
 * store is a singleton that outlives each test in the process, so clearStore empties it after
 * every test, and each test relies on starting with an empty store.
 */
package com.elvodor.omronconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.report.model.DailyReport;
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure;
import com.elvodor.foresight.global.database.RealmManager;
import com.elvodor.foresight.global.database.datamanagers.ActivityGFManager;
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager;
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityGF;
import com.elvodor.foresight.global.database.entities.vitals.googlefit.ActivityStepsGF;
import com.elvodor.foresight.global.utils.ForesightDateUtils;
import com.elvodor.foresight.modules.views.dailyreports.DailyReportActivity;
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel;
import com.elvodor.foresight.modules.views.home.HomeActivity;

import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

/**
 * Job 10: yesterday's readings become one daily summary a day (blood-pressure averages rounded),
 * and the summary screen shows them. The summary is made from the readings on the phone, so no
 * server is involved.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    /**
     * Without this, readings saved by one test would still be in the store for the next, and
     * noReadingsMakeNoSummary would find them.
     */
    @After
    public void clearStore() {
        RealmManager.INSTANCE.clearDatabase();
    }

    @Test
    public void yesterdaysReadingsMakeOneSummaryADayShownOnTheScreen() {
        // Two readings yesterday, at 10:00 and 14:00, give averages of (120+131)/2 = 125.5 and
        // (80+83)/2 = 81.5; the assertions below expect 126 and 82, so halves round up.
        saveYesterday(120, 80, 10);
        saveYesterday(131, 83, 14);
        DailyReportViewModel viewModel = new DailyReportViewModel(RuntimeEnvironment.getApplication());

        DailyReport report = viewModel.buildDailyReport();
        assertNotNull(report);
        assertEquals(126, report.getBloodPressureAverage().getAverageSystolic());
        assertEquals(82, report.getBloodPressureAverage().getAverageDiastolic());
        // The first call made today's summary, so building again on the same day is expected to
        // give null instead of a second summary.
        assertNull("a second summary the same day", viewModel.buildDailyReport());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyReportActivity.class).putExtra("EXTRA_DAILY_REPORT", report);
        DailyReportActivity activity = Robolectric.buildActivity(DailyReportActivity.class, intent).setup().get();
        // Runs what the set-up left queued on the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.rv_daily_report);
        // Measuring with spec 0 (unspecified) and laying out at 1080 by 1920 makes the list create
        // and bind its first rows now, so getChildAt(0) is the first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The first row is expected to carry the blood-pressure message with both rounded
        // averages.
        TextView first = rows.getChildAt(0).findViewById(R.id.actv_message_daily_report);
        String text = first.getText().toString();
        assertTrue(text, text.contains("126") && text.contains("82"));
    }

    @Test
    public void gotItClosesTheSummary() {
        saveYesterday(118, 76, 9);
        DailyReport report = new DailyReportViewModel(RuntimeEnvironment.getApplication()).buildDailyReport();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyReportActivity.class)
                .putExtra("EXTRA_DAILY_REPORT", report);
        // As on a device, the screen runs in the app's task, opened from the home screen.
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityManager.AppTask appTask = ShadowAppTask.newInstance();
        shadowOf(appTask).setTaskInfo(task);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(appTask));
        DailyReportActivity activity = Robolectric.buildActivity(DailyReportActivity.class, intent).setup().visible().get();
        // The toolbar names the screen.
        assertEquals("Daily report", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        TextView gotIt = activity.findViewById(R.id.acb_got_it);
        assertEquals(activity.getString(R.string.daily_report_action_got_it), gotIt.getText().toString());
        // The click is checked only for finishing the activity; which screen comes next is not
        // looked at.
        gotIt.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGoogleFitDayWithoutStepsBeforeYesterdayDoesNotMarkYesterdaysStepsAsGoogleFit() {
        // The blood-pressure reading yesterday lets a summary be made at all; the Google Fit day
        // five days back has a step count of 0.
        saveYesterday(120, 80, 10);
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_YEAR, -5);
        ActivityGF day = new ActivityGF();
        day.startDate = when.getTimeInMillis();
        day.steps = new ActivityStepsGF();
        day.steps.measurement = 0f;
        ActivityGFManager.INSTANCE.saveActivities(Collections.singletonList(day));

        DailyReport report = new DailyReportViewModel(RuntimeEnvironment.getApplication()).buildDailyReport();
        assertNotNull(report);
        // Yesterday has no steps from any source, so the count is 0, and the older Google Fit day
        // must not make these steps count as Google Fit's.
        assertEquals(0L, report.getSteps().getSteps());
        assertFalse(report.getSteps().isFromGoogleFit());
    }

    @Test
    public void noReadingsMakeNoSummary() {
        // The store is empty here because clearStore runs after every test, so there is nothing to
        // summarise.
        assertNull(new DailyReportViewModel(RuntimeEnvironment.getApplication()).buildDailyReport());
    }

    /**
     * Saves one reading on yesterday's date at the given hour. Its minutes and seconds are those
     * of the moment the test runs, and the hours used (9 to 14) keep the reading inside that day.
     * Both the instant and the local-time value from ForesightDateUtils are set on the reading.
     */
    private static void saveYesterday(long systolic, long diastolic, int hour) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_YEAR, -1);
        when.set(Calendar.HOUR_OF_DAY, hour);
        BloodPressure reading = new BloodPressure();
        reading.setSystolic(systolic);
        reading.setDiastolic(diastolic);
        reading.setDate(when.getTimeInMillis());
        reading.setLocalTime(ForesightDateUtils.INSTANCE.toLocalMillis(when.getTimeInMillis()));
        BloodPressureDataManager.INSTANCE.save(reading);
    }
}
