/*
 * Checks that, in a fresh test application with no sign-in done first, the manifest's launcher
 * activity is the splash screen and that it routes on to the sign-in screen. The launcher intent
 * is resolved through the package manager, the splash is built with that intent, and
 * nextStartedActivity then polls the main looper until the application records a started activity
 * or 5000 ms pass. The test checks the first started intent that names a component, and that the
 * splash finished itself.
 */
package com.elvodor.omronconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.elvodor.foresight.modules.views.signin.SignInActivity;
import com.elvodor.foresight.modules.views.splash.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1: a start without a signed-in user goes from the launcher to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignedOutStartTest {

    @Test
    public void signedOutStartRoutesFromLauncherToSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Only the first resolved entry is checked; with no launcher entry at all, get(0) throws
        // instead of failing the assertion.
        assertEquals(SplashActivity.class.getName(), launchers.get(0).activityInfo.name);

        // An explicit component, as a launcher gives, so the splash receives the same
        // MAIN/LAUNCHER intent that the device would send it.
        launch.setClassName(app, launchers.get(0).activityInfo.name);
        ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class, launch).setup();

        Intent next = nextStartedActivity(app, 5000);
        assertNotNull("the splash screen started no activity", next);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    /** Runs the main looper (the splash routes after a delay off the main thread) until an activity is started. */
    static Intent nextStartedActivity(Application app, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Each pass runs the main-looper tasks that are due, then takes the next intent the
        // application recorded, and sleeps 20 ms so work off the main thread can post more.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            // An intent with no component is taken off the queue and dropped, so only an explicit
            // activity start ends the wait.
            if (started != null && started.getComponent() != null) return started;
            Thread.sleep(20);
        }
        // Null after the timeout; the caller's assertNotNull turns that into the failure message.
        return null;
    }
}
