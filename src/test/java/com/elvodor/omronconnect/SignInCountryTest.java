/*
 * Signs in through the sign-in screen after picking a country. It then checks that the choice is
 * stored in country preferences and that both the region manager and the API client use the base
 * URL the region resolves to. The server session comes from CloudServerSession.Started, and a
 * local awaitMain polls the main looper until a condition holds. A refused sign-in must leave no
 * country stored, and the region lookup is also called from two threads at once.
 */
package com.elvodor.omronconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import app.prefs.country.CountryPreferences;
import app.region.RegionConfigManager;
import com.elvodor.foresight.global.datasource.network.ApiClient;
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences;
import com.elvodor.foresight.modules.views.signin.SignInActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Job 2: the country chosen on the sign-in screen becomes the user's region, and the requests go to
 * the server address that RegionSettings.json gives that region, against the cloud server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInCountryTest extends CloudServerSession.Started {

    private static final String EMAIL = "anna@example.com";
    private static final String PASSWORD = "Secret-123";

    @Test
    public void choosingACountrySetsTheRegionAndItsServer() throws Exception {
        signUp(EMAIL, PASSWORD, "DE");
        Application app = RuntimeEnvironment.getApplication();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

        activity.onSelected("Germany", true);
        ((EditText) activity.findViewById(R.id.tiedt_email)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.tiedt_password)).setText(PASSWORD);
        activity.findViewById(R.id.btn_goto_dashboard).performClick();

        // The logged-in flag marks the sign-in as complete before the stored region is read.
        awaitMain(() -> new UserPreferences(app).isLoggedIn(), 20000);
        assertEquals("DE", new CountryPreferences(app).getCountry());
        assertEquals("DE", RegionConfigManager.INSTANCE.getUserCountry(app));
        assertTrue(RegionConfigManager.INSTANCE.isEu());
        // The region's base URL and the client's base URL must be equal, so requests go where the
        // region configuration points.
        assertEquals("http://localhost:8089/", RegionConfigManager.INSTANCE.getApiBaseUrl());
        assertEquals("http://localhost:8089/", ApiClient.INSTANCE.getApiClient().baseUrl().toString());
    }

    @Test
    public void refusedSignInLeavesNoCountryStored() throws Exception {
        signUp(EMAIL, PASSWORD, "DE");
        Application app = RuntimeEnvironment.getApplication();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

        activity.onSelected("Germany", true);
        ((EditText) activity.findViewById(R.id.tiedt_email)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.tiedt_password)).setText("wrong-password");
        activity.findViewById(R.id.btn_goto_dashboard).performClick();

        awaitMain(() -> activity.findViewById(R.id.tv_signin_error).isShown(), 20000);
        // After the refusal the stored country reads as an empty string, not the chosen one.
        assertEquals("", new CountryPreferences(app).getCountry());
        assertTrue(!new UserPreferences(app).isLoggedIn());
    }

    @Test
    public void twoThreadsAskingForTheRegionAtOnceBothGetIt() throws Exception {
        // The country is written straight to preferences, with no sign-in, before the concurrent
        // reads.
        new CountryPreferences(RuntimeEnvironment.getApplication()).setCountry("DE");
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newFixedThreadPool(2);
        java.util.concurrent.Callable<Boolean> ask = () -> {
            // Each thread asks forty times and returns false at the first non-EU answer.
            for (int i = 0; i < 40; i++) if (!RegionConfigManager.INSTANCE.isEu()) return false;
            return true;
        };
        try {
            // invokeAll waits for both tasks, and get() rethrows a task's exception wrapped in
            // ExecutionException.
            for (java.util.concurrent.Future<Boolean> answer : pool.invokeAll(java.util.Arrays.asList(ask, ask))) {
                assertTrue(answer.get());
            }
        } finally {
            // Shutting down in finally lets the pool's threads end even when an assertion fails.
            pool.shutdown();
        }
    }

    /** The test's own verified account on the server, made through its sign-up endpoint. */
    private void signUp(String email, String password, String country) throws IOException {
        // The sign-up post has no name field; its answer must contain "true" and serves as the
        // failure message.
        String answer = server.post("signup", "{\"emailAddress\":\"" + email + "\",\"password\":\"" + password
                + "\",\"country\":\"" + country + "\"}");
        assertTrue(answer, answer.contains("true"));
        // Opening the mailed link confirms the account, so the sign-in can succeed.
        server.open(server.linkInLastMail(email));
    }

    /**
     * Until the deadline, it idles the main looper, tests the condition and sleeps 20 ms, then
     * throws AssertionError. Checking right after each idle lets main-thread work posted by
     * background callbacks run first.
     */
    private static void awaitMain(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
