package com.elvodor.omronconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.home.menu.HomeMenuProvider;
import app.options.MenuOptionManager;
import app.prefs.country.CountryPreferences;
import app.region.RegionConfigManager;
import com.elvodor.foresight.global.database.RealmManager;
import com.elvodor.foresight.global.parsers.profile.model.ProfileOption;
import com.elvodor.foresight.modules.views.home.HomeActivity;
import com.elvodor.foresight.modules.views.home.menu.HomeMenuItem;
import com.elvodor.foresight.modules.views.profile.ProfileFragment;
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences;
import com.elvodor.foresight.modules.views.signin.SignInActivity;
import dashboard.model.DashboardItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.CloudServer;

/**
 * The cloud server stand-in started in-process on a free port, with a proxy selector that sends
 * the app's requests there and records their paths, and the mails it keeps in its data file.
 */
public final class CloudServerSession {

    final List<String> requestedPaths = Collections.synchronizedList(new ArrayList<>());
    private static volatile int serverPort;
    /**
     * One selector for all sessions: the app's HTTP client keeps the selector it was built with,
     * so each session's server is reached through the same one (direct when none runs).
     */
    private static final ProxySelector TO_SERVER = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            int port = serverPort;
            return Collections.singletonList(port == 0 ? Proxy.NO_PROXY
                    : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };
    private final Path dataFile;
    private final Path settingsFile;

    /** The server's own settings, with e-mail verification required, as a sign-up needs it. */
    public CloudServerSession() throws IOException {
        dataFile = Files.createTempFile("cloud", ".json");
        Files.delete(dataFile);
        settingsFile = Files.createTempFile("settings", ".json");
        JsonObject settings;
        try (InputStream in = CloudServer.class.getResourceAsStream("settings.json")) {
            settings = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        settings.addProperty("requireEmailVerification", true);
        Files.write(settingsFile, settings.toString().getBytes(StandardCharsets.UTF_8));
        CloudServer.start(0, dataFile, settingsFile);
        CloudServer.onRequest = requestedPaths::add;
        online();
        serverPort = CloudServer.port();
        ProxySelector.setDefault(TO_SERVER);
        // FileProvider keeps the roots it resolved in a static cache; each test has its own files directory.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The manifest starts WorkManager through androidx.startup, which Robolectric does not run;
        // each test's application gets its own (the library would keep the first test's and its trackers).
        // Its scheduler runs work only in the default process, whose name Robolectric leaves out of the parsed ApplicationInfo.
        Configuration configuration = new Configuration.Builder().setExecutor(new SynchronousExecutor())
                .setDefaultProcessName(RuntimeEnvironment.getApplication().getPackageName()).build();
        Trackers.setInstance(null);
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }

    /** The device is online: Robolectric's active network has no internet capability until given one. */
    public static void online() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    public void stop() throws IOException, InterruptedException {
        // Work the test started on other threads ends here, not on the main looper of the next test.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        // The app's singletons outlive a test: no signed-in user's data or region stays behind.
        RealmManager.INSTANCE.clearDatabase();
        new CountryPreferences(RuntimeEnvironment.getApplication()).setCountry("");
        new UserPreferences(RuntimeEnvironment.getApplication()).clearUserSession();
        RegionConfigManager.INSTANCE.loadRegionSettings(RuntimeEnvironment.getApplication());
        refreshMenus();
        // Views the refresh updated draw their frames here, not in the next test's set-up.
        for (int i = 0; i < 5; i++) {
            idle();
            Thread.sleep(20);
        }
        CloudServer.onRequest = null;
        serverPort = 0;
        CloudServer.stop();
        Files.deleteIfExists(dataFile);
        Files.deleteIfExists(settingsFile);
    }

    public boolean requested(String endpoint) {
        return requestCount(endpoint) > 0;
    }

    /** How many requests to the endpoint the server has had in this session. */
    public int requestCount(String endpoint) {
        int count = 0;
        synchronized (requestedPaths) {
            for (String path : requestedPaths) {
                if (path != null && path.endsWith("/" + endpoint)) count++;
            }
        }
        return count;
    }

    /** POSTs a JSON body straight to the server (not through the app) and returns the answer. */
    public String post(String endpoint, String json) throws IOException {
        return post(endpoint, json, null);
    }

    /** The same, as the user of this access token (or as nobody when it is null). */
    public String post(String endpoint, String json, String accessToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + CloudServer.port() + "/" + endpoint)
                .openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod("POST");
        if (accessToken != null) connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    /** Opens a link from a mail, as the user's browser would. */
    public String open(String link) throws IOException {
        URL url = new URL(link);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + CloudServer.port() + url.getFile())
                .openConnection(Proxy.NO_PROXY);
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the server keeps (its data file). */
    private JsonObject kept() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The account the server keeps for this address (with its attributes and readings), or null. */
    public JsonObject account(String address) throws IOException {
        if (!Files.exists(dataFile)) return null;
        for (java.util.Map.Entry<String, JsonElement> user : kept().getAsJsonObject("users").entrySet()) {
            if (address.equalsIgnoreCase(user.getValue().getAsJsonObject().get("emailAddress").getAsString())) return user.getValue().getAsJsonObject();
        }
        return null;
    }

    /** The mails the server sent to this address, oldest first. */
    public List<JsonObject> mailsTo(String address) throws IOException {
        List<JsonObject> mails = new ArrayList<>();
        if (!Files.exists(dataFile)) return mails;
        JsonObject db = kept();
        JsonArray outbox = db.has("outbox") ? db.getAsJsonArray("outbox") : new JsonArray();
        for (JsonElement mail : outbox) {
            if (address.equalsIgnoreCase(mail.getAsJsonObject().get("to").getAsString())) mails.add(mail.getAsJsonObject());
        }
        return mails;
    }

    /** The first http link in the body of the newest mail to this address. */
    public String linkInLastMail(String address) throws IOException {
        List<JsonObject> mails = mailsTo(address);
        if (mails.isEmpty()) throw new AssertionError("no mail to " + address);
        Matcher m = Pattern.compile("http\\S+").matcher(mails.get(mails.size() - 1).get("body").getAsString());
        if (!m.find()) throw new AssertionError("no link in the mail");
        return m.group();
    }

    /**
     * Registers a verified account of the country (code) on the server, with the account's own
     * attributes (a JSON object, e.g. its accountType or appSettings), and signs in with it through
     * the app's sign-in screen, as a user does, until the screen finishes; returns the screen the
     * app opens next (none when the app offers no device to pair).
     */
    public Intent signIn(String email, String password, String country, String attributes) throws Exception {
        JsonObject account = JsonParser.parseString(attributes).getAsJsonObject();
        account.addProperty("name", "Anna");
        account.addProperty("emailAddress", email);
        account.addProperty("password", password);
        account.addProperty("country", country);
        account.add("ocPolicy", JsonParser.parseString("[{\"1.0\":1}]"));
        post("signup", account.toString());
        open(linkInLastMail(email));
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.onSelected(new Locale("", country).getDisplayCountry(Locale.ENGLISH), true);
        ((EditText) activity.findViewById(R.id.tiedt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.tiedt_password)).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_goto_dashboard).performClick();
        awaitMain(activity::isFinishing, 20000);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A signed-in user of the United States with no attributes of its own. */
    public Intent signIn(String email, String password) throws Exception {
        return signIn(email, password, "US", "{}");
    }

    /** Starts the home screen and opens the menu screen (its class name) the way the user does. */
    public static HomeActivity openMenuScreen(String screen) {
        return openMenuScreen(Robolectric.buildActivity(HomeActivity.class).setup(), screen);
    }

    /** The same on a home screen that the test has started (and closes). */
    public static HomeActivity openMenuScreen(ActivityController<HomeActivity> controller, String screen) {
        HomeActivity home = controller.get();
        HomeMenuItem item = null;
        for (HomeMenuItem each : HomeMenuProvider.INSTANCE.loadMenuItems()) {
            if (each.getRootViewController().equals(screen)) item = each;
        }
        BottomNavigationView bar = home.findViewById(R.id.bottom_navigation);
        if (bar.getMenu().findItem(item.getId()) != null) bar.setSelectedItemId(item.getId());
        else home.onOverflowItemClick(item, false);
        idle();
        return home;
    }

    /** Opens Profile from the home menu, taps the option named for the screen and starts what the tap asks for. */
    public static Activity openFromProfile(Class<? extends Activity> screen) throws Exception {
        HomeActivity home = openMenuScreen(ProfileFragment.class.getName());
        ProfileFragment profile = (ProfileFragment) home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
        int position = 0;
        while (!screen.getName().equals(profile.getProfileItems().get(position).getIdentifier())) position++;
        return openRow(home, R.id.rv_profile, position);
    }

    /** Taps a row of the list on the screen and starts the activity the tap asks for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openRow(Activity screen, int listId, int position) throws Exception {
        RecyclerView.ViewHolder row = ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position);
        if (row == null) throw new AssertionError("no row " + position);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        row.itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of the dialog the screen shows. */
    public static void tapDialogButton(FragmentActivity screen, int id) throws InterruptedException {
        DialogFragment[] dialog = new DialogFragment[1];
        awaitMain(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && fragment.getView() != null) dialog[0] = (DialogFragment) fragment;
            }
            return dialog[0] != null;
        }, 20000);
        dialog[0].requireView().findViewById(id).performClick();
        idle();
    }

    /** The next activity the app starts, waiting for it. */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        awaitMain(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    /**
     * Refreshes the app's menus and waits for the broadcast that ends it: sent after the test, it
     * would lay out the test's screens during the next test's setup, where the app is not yet there.
     * Then waits until no other thread has been in MenuOptionManager for a few idle rounds: a refresh
     * the app starts (a screen, a sync, getMainItems of an empty list) changes the lists on its own
     * thread while getMainItems sorts them in place, so a test reads them only after this.
     */
    public static void refreshMenus() throws InterruptedException {
        boolean[] sent = new boolean[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0] = true;
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(receiver, new IntentFilter("VITAL_SYNC_ACTION"));
        try {
            MenuOptionManager.INSTANCE.refresh();
            awaitMain(() -> sent[0], 20000);
        } finally {
            broadcasts.unregisterReceiver(receiver);
        }
        int[] quiet = new int[1];
        awaitMain(() -> (quiet[0] = menusInUse() ? 0 : quiet[0] + 1) >= 5, 20000);
    }

    /** The dashboard position of the tile of this id, read after refreshMenus; the tile must be there. */
    public static int mainTile(int id) throws InterruptedException {
        refreshMenus();
        List<DashboardItem> items = MenuOptionManager.INSTANCE.getMainItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) return i;
        }
        throw new AssertionError("no dashboard tile " + id);
    }

    private static boolean menusInUse() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(MenuOptionManager.class.getName())) return true;
            }
        }
        return false;
    }

    public static void awaitMain(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        // A thread held up past the deadline (a loaded machine) still sees what happened meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
        if (condition.getAsBoolean()) return;
        throw new AssertionError("timed out");
    }

    /** The base of a test class whose tests each have a session of their own, stopped after the test. */
    public abstract static class Started {
        protected CloudServerSession server;

        @Before
        public void startServer() throws Exception {
            server = new CloudServerSession();
        }

        @After
        public void stopServer() throws Exception {
            server.stop();
        }
    }

    /** A session of its own for each test, with Ada signed in. */
    public abstract static class SignedIn extends Started {
        @Before
        public void signInAda() throws Exception {
            server.signIn("ada@example.com", "Correct-Horse-7");
        }
    }
}
