/*
 * Checks the reset-password screen against a server session this class creates before each test
 * and stops after it. Setup registers an account and opens its confirmation link so the account
 * can sign in. Each test then presses Reset and checks the server's requests, its mail and the
 * screen's confirmation message.
 */
package com.elvodor.omronconnect;

import static com.elvodor.omronconnect.CloudServerSession.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elvodor.foresight.modules.views.resetpassword.ResetPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 5: the reset screen asks the server for a reset mail; the link in it sets the new password,
 * which then signs in while the old one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private static final String EMAIL = "anna@example.com";

    private CloudServerSession server;

    @Before
    public void startServer() throws Exception {
        server = new CloudServerSession();
        // Registers and confirms the account; this password is the old one the first test expects
        // to stop working.
        server.post("signup", "{\"name\":\"Anna\",\"emailAddress\":\"" + EMAIL + "\",\"password\":\"Secret-123\",\"country\":\"DE\"}");
        server.open(server.linkInLastMail(EMAIL));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void resetMailSetsANewPassword() throws Exception {
        ResetPasswordActivity activity = open(EMAIL);
        activity.findViewById(R.id.btn_reset_password).performClick();

        awaitMain(() -> activity.findViewById(R.id.tv_reset_password_message).getVisibility() == View.VISIBLE, 20000);
        // Takes the newest mail's link, removes any "<new" text, then replaces everything from
        // "&password=" onward with a chosen value, so "...&password=abc" becomes
        // "...&password=Changed-456". Without "&password=" indexOf gives -1 and substring throws.
        String link = server.linkInLastMail(EMAIL).replace("<new", "");
        server.open(link.substring(0, link.indexOf("&password=")) + "&password=Changed-456");

        assertTrue(server.post("login", "{\"emailAddress\":\"" + EMAIL + "\",\"password\":\"Changed-456\"}").contains("\"success\":true"));
        assertFalse(server.post("login", "{\"emailAddress\":\"" + EMAIL + "\",\"password\":\"Secret-123\"}").contains("\"success\":true"));
    }

    @Test
    public void unknownAddressGetsNoConfirmation() throws Exception {
        ResetPasswordActivity activity = open("nobody@example.com");
        activity.findViewById(R.id.btn_reset_password).performClick();

        awaitMain(() -> server.requested("forgot-password"), 20000);
        // Once the request is seen, the looper is idled twenty times, 20 ms apart, which gives the
        // answer about 400 ms to reach the screen before the hidden message is checked.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.findViewById(R.id.tv_reset_password_message).getVisibility() != View.VISIBLE);
        assertEquals(0, server.mailsTo("nobody@example.com").size());
    }

    @Test
    public void badAddressIsRefusedBeforeAnyRequest() throws Exception {
        ResetPasswordActivity activity = open("not-an-address");
        activity.findViewById(R.id.btn_reset_password).performClick();
        // One idle is enough here, because the malformed address must be refused without any
        // request.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(server.requested("forgot-password"));
        assertTrue(activity.findViewById(R.id.tv_reset_password_message).getVisibility() != View.VISIBLE);
    }

    /**
     * Chooses a country, passes the address as the EMAIL extra and also types it into the field.
     */
    private static ResetPasswordActivity open(String email) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("EMAIL", email);
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        activity.onSelected("Germany", true);
        ((EditText) activity.findViewById(R.id.tiedt_email_reset)).setText(email);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
