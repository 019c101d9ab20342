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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CloudServer;

/**
 * Job 2: the country chosen on the sign-in screen becomes the user's region, and the requests go to
 * the server address that RegionSettings.json gives that region. The cloud server stand-in runs
 * in-process on a free port; a proxy selector sends the app's requests (to the configured address)
 * there.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInCountryTest {

    private static final String EMAIL = "anna@example.com";
    private static final String PASSWORD = "Secret-123";

    private ProxySelector savedProxySelector;

    @Before
    public void startServer() throws IOException {
        CloudServer.start(0);
        CloudServerSession.online();
        savedProxySelector = ProxySelector.getDefault();
        final Proxy toServer = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", CloudServer.port()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(toServer);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void stopServer() {
        ProxySelector.setDefault(savedProxySelector);
        CloudServer.stop();
    }

    @Test
    public void choosingACountrySetsTheRegionAndItsServer() throws Exception {
        signUp(EMAIL, PASSWORD, "DE");
        Application app = RuntimeEnvironment.getApplication();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

        activity.onSelected("Germany", true);
        ((EditText) activity.findViewById(R.id.tiedt_email)).setText(EMAIL);
        ((EditText) activity.findViewById(R.id.tiedt_password)).setText(PASSWORD);
        activity.findViewById(R.id.btn_goto_dashboard).performClick();

        awaitMain(() -> new UserPreferences(app).isLoggedIn(), 20000);
        assertEquals("DE", new CountryPreferences(app).getCountry());
        assertEquals("DE", RegionConfigManager.INSTANCE.getUserCountry(app));
        assertTrue(RegionConfigManager.INSTANCE.isEu());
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
        assertEquals("", new CountryPreferences(app).getCountry());
        assertTrue(!new UserPreferences(app).isLoggedIn());
    }

    /** The test's own account on the server, made through its sign-up endpoint. */
    private static void signUp(String email, String password, String country) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + CloudServer.port() + "/signup")
                .openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        String body = "{\"emailAddress\":\"" + email + "\",\"password\":\"" + password + "\",\"country\":\"" + country + "\"}";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.contains("true"));
        }
    }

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
