/*
 * Checks the sign-in form's local validation against a server session made before each test and
 * stopped after it. The request log is cleared once the screen is built and a country chosen, so
 * only the test's own clicks count. fill sets both fields and idles the looper so the button state
 * updates before anything is asserted.
 */
package com.elvodor.omronconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvodor.foresight.modules.views.signin.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-in form's own checks: an empty e-mail or password keeps the button off, a malformed
 * e-mail shows the invalid-address error; in each case no request leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFormTest {

    private CloudServerSession server;
    private SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new CloudServerSession();
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.onSelected("Germany", true);
        // Requests made while the screen started are dropped here, so requested("login") sees only
        // what the test triggers.
        server.requestedPaths.clear();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void anEmptyFieldKeepsTheButtonOffAndSendsNothing() {
        // Each form leaves one field empty.
        String[][] forms = {{"", "Secret-123"}, {"anna@example.com", ""}};
        for (String[] form : forms) {
            fill(form[0], form[1]);
            View button = activity.findViewById(R.id.btn_goto_dashboard);
            assertFalse(button.isEnabled());
            // The disabled button is clicked anyway, to show that a click on it sends nothing.
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(server.requested("login"));
        }
    }

    @Test
    public void badEmailShowsTheErrorAndSendsNothing() {
        // The address has no dot after the @. Both fields are filled, so the button is enabled and
        // the error must come from the check run on click.
        fill("anna@example", "Secret-123");
        View button = activity.findViewById(R.id.btn_goto_dashboard);
        assertTrue(button.isEnabled());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView error = activity.findViewById(R.id.tv_signin_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.def_invalid_email), error.getText().toString());
        assertFalse(server.requested("login"));
    }

    private void fill(String email, String password) {
        ((EditText) activity.findViewById(R.id.tiedt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.tiedt_password)).setText(password);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
