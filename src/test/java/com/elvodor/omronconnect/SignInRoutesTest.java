package com.elvodor.omronconnect;

import static com.elvodor.omronconnect.CloudServerSession.awaitMain;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elvodor.foresight.modules.views.devicemigration.onboarding.OnBoardingPrivacyActivity;
import com.elvodor.foresight.modules.views.home.HomeActivity;
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity;
import com.elvodor.foresight.modules.views.signin.SignInActivity;
import com.elvodor.foresight.modules.views.signup.termspolicy.TermAndPolicyActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3's routes after sign-in by user type: an account of this app with its policies accepted
 * reaches the dashboard (or the first device pairing); one with a newer policy to accept gets the
 * terms screen in its sign-in flow; an account migrated from the companion app starts onboarding.
 * The server's current policy version is 1.0 (its settings).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRoutesTest extends CloudServerSession.Started {

    private static final String PASSWORD = "Secret-123";

    @Test
    public void accountWithPoliciesAcceptedGoesToTheDashboard() throws Exception {
        Intent next = signIn(account("done@example.com", "OCM", "1.0"));
        assertTrue(next.getComponent().getClassName(),
                isOneOf(next, HomeActivity.class, DeviceSelectionActivity.class));
    }

    @Test
    public void accountWithANewerPolicyGetsTheTermsInItsSignInFlow() throws Exception {
        Intent next = signIn(account("policy@example.com", "OCM", "0.9"));
        assertTrue(next.getComponent().getClassName(), isOneOf(next, TermAndPolicyActivity.class));
        assertTrue(next.getBundleExtra("bundle").getBoolean("MIGRATED_USER"));
    }

    @Test
    public void migratedAccountStartsOnboarding() throws Exception {
        Intent next = signIn(account("moved@example.com", "OC", "0.9"));
        assertTrue(next.getComponent().getClassName(), isOneOf(next, OnBoardingPrivacyActivity.class));
    }

    /** A verified German account of the given origin app that accepted the given policy version. */
    private String account(String email, String app, String acceptedPolicy) throws Exception {
        server.post("signup", "{\"name\":\"Anna\",\"emailAddress\":\"" + email + "\",\"password\":\"" + PASSWORD
                + "\",\"country\":\"DE\",\"app\":\"" + app + "\",\"ocPolicy\":[{\"" + acceptedPolicy + "\":1}]}");
        server.open(server.linkInLastMail(email));
        return email;
    }

    private static Intent signIn(String email) throws InterruptedException {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.onSelected("Germany", true);
        ((EditText) activity.findViewById(R.id.tiedt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.tiedt_password)).setText(PASSWORD);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_goto_dashboard).performClick();
        final Intent[] next = new Intent[1];
        awaitMain(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    private static boolean isOneOf(Intent intent, Class<?>... targets) {
        List<Class<?>> list = Arrays.asList(targets);
        for (Class<?> target : list) {
            if (target.getName().equals(intent.getComponent().getClassName())) return true;
        }
        return false;
    }
}
