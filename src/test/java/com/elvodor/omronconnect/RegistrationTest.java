/*
 * Drives the sign-up flow under Robolectric against the server session inherited from
 * CloudServerSession.Started, whose `server` field posts requests, reads delivered mail and
 * reports which endpoints were hit. Screens are not launched by each other here. Each test builds
 * the next activity from the Intent the previous one tried to start, which nextStartedOf finds by
 * draining that activity's started-intent queue and awaitStarted finds by polling. Besides the
 * main path through terms, consent and mail verification, the tests cover the legal pages,
 * resending the mail across rotation, a taken address, form errors, blank lines in the layout and
 * a small screen.
 */
package com.elvodor.omronconnect;

import static com.elvodor.omronconnect.CloudServerSession.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvodor.foresight.modules.views.help.HelpFragment;
import com.elvodor.foresight.modules.views.help.HelpOptionsBuilder;
import com.elvodor.foresight.modules.views.help.terms.HelpLegalActivity;
import com.elvodor.foresight.modules.views.home.HomeActivity;
import com.elvodor.foresight.modules.views.signup.EmailVerificationActivity;
import com.elvodor.foresight.modules.views.signup.SignUpActivity;
import com.elvodor.foresight.modules.views.signup.termspolicy.CloudSyncActivity;
import com.elvodor.foresight.modules.views.signup.termspolicy.EulaPrivacyWebViewFragment;
import com.elvodor.foresight.modules.views.signup.termspolicy.TermAndPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 4: a new account is made through the sign-up form, the EULA and privacy steps and the
 * cloud-consent screen; the server then holds an unverified account that signs in only once the
 * e-mail link is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends CloudServerSession.Started {

    /**
     * The form and the direct login posts use the same credentials, so what is typed and what is
     * later sent to the server match.
     */
    private static final String EMAIL = "new.user@example.com";
    private static final String PASSWORD = "Secret-123";

    @Test
    public void registrationThroughTermsConsentAndEmailVerification() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be queried straight away.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each empty field names what it takes.
        for (int field : new int[] {R.id.et_name, R.id.et_email, R.id.et_password, R.id.et_confirm_password}) {
            // Each hint must begin with a Unicode letter (\p{L}), so an empty or punctuation-first
            // hint fails; a null hint would throw a NullPointerException and fail the test.
            assertTrue(((EditText) signUp.findViewById(field)).getHint().toString().matches("\\p{L}.*"));
        }
        // The country is set through the activity's selection callback rather than by clicking
        // through a picker.
        signUp.onSelected("Germany", true);
        fillForm(signUp, "Anna", EMAIL, PASSWORD, PASSWORD);
        signUp.findViewById(R.id.btn_next_terms).performClick();

        // Polls with the main looper idled, for up to 20 seconds, until an intent for the terms
        // screen appears; the availability request is checked once that intent exists.
        Intent toTerms = awaitStarted(signUp, TermAndPolicyActivity.class);
        assertTrue(server.requested("check-email-availability"));
        // The terms screen is built from the captured intent, so it gets whatever extras the
        // sign-up screen put in it.
        TermAndPolicyActivity terms = Robolectric.buildActivity(TermAndPolicyActivity.class, toTerms).setup().get();
        // The first step's dot and label are coloured unlike the last step's.
        java.util.function.IntUnaryOperator dot = id -> ((android.graphics.drawable.GradientDrawable)
                ((android.widget.ImageView) terms.findViewById(id)).getDrawable().getCurrent()).getColor().getDefaultColor();
        // Compares the default colour of each dot's current drawable. The cast chain needs that
        // drawable to be a GradientDrawable with a colour state list; anything else throws and
        // fails the test.
        assertNotEquals(dot.applyAsInt(R.id.iv_start_dot), dot.applyAsInt(R.id.iv_end_dot));
        assertNotEquals(((TextView) terms.findViewById(R.id.tv_start_dot_label)).getCurrentTextColor(),
                ((TextView) terms.findViewById(R.id.tv_end_dot_label)).getCurrentTextColor());
        // The page fills the room from the step bar to Cancel, and Cancel and Accept stand on screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = terms.findViewById(R.id.fl_term_policy_container);
        View cancel = terms.findViewById(R.id.btn_terms_cancel);
        // Layout has run because the looper was idled. The page must start exactly at the end-step
        // label's bottom, end exactly at Cancel's top, be taller than Cancel and span its parent's
        // full width.
        assertTrue(page.getTop() == terms.findViewById(R.id.tv_end_dot_label).getBottom() && page.getBottom() == cancel.getTop()
                && page.getHeight() > cancel.getHeight() && page.getWidth() == ((View) page.getParent()).getWidth());
        android.graphics.Rect seen = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when no part of a view is visible in the window; the
        // Rect is reused because only the return values are checked.
        assertTrue(cancel.getGlobalVisibleRect(seen) && terms.findViewById(R.id.btn_terms_agree).getGlobalVisibleRect(seen));
        Intent toConsent = null;
        // Agree is pressed at most three times, and the loop stops as soon as an intent for the
        // consent screen is found. Idling after each click lets posted work show the next step or
        // start the activity. If the intent appears after the second click, the third pass never
        // runs.
        for (int step = 0; step < 3 && toConsent == null; step++) {
            terms.findViewById(R.id.btn_terms_agree).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            toConsent = nextStartedOf(terms, CloudSyncActivity.class);
        }
        assertNotNull("the terms steps end on the cloud-consent screen", toConsent);
        // The signup endpoint must still be untouched at this point, although both terms steps
        // were accepted.
        assertFalse("nothing is sent before consent", server.requested("signup"));

        CloudSyncActivity consent = Robolectric.buildActivity(CloudSyncActivity.class, toConsent).setup().get();
        consent.findViewById(R.id.btn_action_button).performClick();
        Intent toVerification = awaitStarted(consent, EmailVerificationActivity.class);
        // The address reaches the verification screen inside a Bundle stored under the extra
        // "bundle" and keyed "EMAIL", the same shape the resend test builds by hand.
        assertEquals(EMAIL, toVerification.getBundleExtra("bundle").getString("EMAIL"));

        // These login posts bypass the UI. Before the mailed link is opened the answer carries
        // USER_NOT_CONFIRMED, and afterwards it carries a success flag, so the account exists but
        // signs in only after the link.
        assertTrue(server.post("login", "{\"emailAddress\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\"}")
                .contains("USER_NOT_CONFIRMED"));
        // Follows the link from the newest mail to that address.
        server.open(server.linkInLastMail(EMAIL));
        assertTrue(server.post("login", "{\"emailAddress\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\"}")
                .contains("\"success\":true"));
    }

    @Test
    public void theTermsStepsAndHelpLegalOpenTheEulaAndThePrivacyPolicyWithTheirText() throws Exception {
        // Signed in, Help, Legal: Privacy policy and EULA open their pages.
        server.signIn("legal@example.com", PASSWORD);
        // Opens the Help fragment inside the home screen through the session helper.
        HomeActivity home = CloudServerSession.openMenuScreen(HelpFragment.class.getName());
        int legal = 0;
        while (!HelpLegalActivity.class.getName().equals(new HelpOptionsBuilder().buildHelpOptions(home).get(legal).getIdentifier())) legal++;
        Activity legalScreen = CloudServerSession.openRow(home, R.id.rv_help, legal);
        legalScreen.findViewById(R.id.btn_privacy_policy).performClick();
        // Each legal button starts an intent whose data string is a URL. Fetching it from the
        // server and finding the page heading shows the link leads to a served page with that
        // text.
        assertTrue(server.open(CloudServerSession.nextStarted().getDataString()).contains("Privacy policy"));
        legalScreen.findViewById(R.id.btn_eula).performClick();
        assertTrue(server.open(CloudServerSession.nextStarted().getDataString()).contains("End user licence agreement"));

        // Registration: the EULA step, then after Agree the privacy step show the pages the server serves, with their text.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.onSelected("United States", true);
        fillForm(signUp, "Anna", EMAIL, PASSWORD, PASSWORD);
        signUp.findViewById(R.id.btn_next_terms).performClick();
        TermAndPolicyActivity terms = Robolectric.buildActivity(TermAndPolicyActivity.class, awaitStarted(signUp, TermAndPolicyActivity.class)).setup().get();
        // Gathers the body of every page the web-view fragments loaded, across all steps.
        StringBuilder pages = new StringBuilder();
        // The condition drains the started-activity queue before each step, so the loop ends once
        // the consent screen is requested, or after three steps.
        for (int step = 0; step < 3 && nextStartedOf(terms, CloudSyncActivity.class) == null; step++) {
            for (androidx.fragment.app.Fragment shown : terms.getSupportFragmentManager().getFragments()) {
                // Reads the URL last loaded into each shown fragment's WebView through its shadow,
                // fetches it from the server and appends the answer.
                if (shown instanceof EulaPrivacyWebViewFragment) pages.append(server.open(shadowOf(
                        (android.webkit.WebView) shown.requireView().findViewById(app.resource.ids.ViewIds.wv_common)).getLastLoadedUrl()));
            }
            terms.findViewById(R.id.btn_terms_agree).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The gathered text is the failure message, so a missing heading shows what was actually
        // loaded.
        assertTrue(pages.toString(), pages.indexOf("End user licence agreement") >= 0 && pages.indexOf("Privacy policy") >= 0);
    }

    @Test
    public void verificationScreenResendsTheMail() throws Exception {
        // Creates the unverified account directly on the server, so the test starts at the
        // verification screen without going through the form.
        server.post("signup", "{\"name\":\"Anna\",\"emailAddress\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\",\"country\":\"DE\"}");
        // Earlier mails to the address are counted so the check below waits for one more mail, not
        // for any mail.
        int mailsBefore = server.mailsTo(EMAIL).size();
        // Builds the bundle shape the verification screen reads, with password and country code
        // added to the address.
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("EMAIL", EMAIL);
        bundle.putString("PASSWORD", PASSWORD);
        bundle.putString("COUNTRY_CODE", "DE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailVerificationActivity.class).putExtra("bundle", bundle);
        // The controller is kept so the same activity can later be recreated the way a rotation
        // recreates it.
        org.robolectric.android.controller.ActivityController<EmailVerificationActivity> screen =
                Robolectric.buildActivity(EmailVerificationActivity.class, intent).setup();
        EmailVerificationActivity verification = screen.get();

        // ViewModelProvider on the activity returns the instance the screen itself holds, so
        // calling onVerifyClicked here acts on the screen's own state.
        new androidx.lifecycle.ViewModelProvider(verification)
                .get(com.elvodor.foresight.modules.views.signup.EmailVerificationViewModel.class)
                .onVerifyClicked(verification.findViewById(R.id.tv_email_verification));
        // Two waits of up to 20 seconds each: first for the resend request, then for the mail
        // count to grow.
        awaitMain(() -> server.requested("resend-verification"), 20000);
        awaitMain(() -> {
            // mailsTo throws IOException, which the condition lambda cannot declare, so it is
            // rethrown unchecked.
            try {
                return server.mailsTo(EMAIL).size() > mailsBefore;
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }, 20000);
        // Rotated once the answer shows, the screen neither sends the mail again nor shows the answer twice.
        java.util.function.ToLongFunction<EmailVerificationActivity> dialogs = shown -> shown.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof androidx.fragment.app.DialogFragment).count();
        // Counts DialogFragments among the screen's fragments; exactly one must be showing before
        // the rotation.
        awaitMain(() -> dialogs.applyAsLong(verification) == 1, 20000);
        // recreate() destroys and rebuilds the activity as a configuration change does, and the
        // new instance is read from the same controller.
        EmailVerificationActivity rotated = screen.recreate().get();
        CloudServerSession.idle();
        // After the rebuild there is still one dialog and the server saw exactly one resend, so
        // the recreated screen neither repeats the request nor stacks a second dialog.
        assertEquals(1, dialogs.applyAsLong(rotated));
        assertEquals(1, server.requestCount("resend-verification"));
    }

    @Test
    public void takenEmailIsShownUnderTheFieldAndTheTermsDoNotOpen() throws Exception {
        // The address is registered first, so the availability check finds it taken.
        server.post("signup", "{\"name\":\"Anna\",\"emailAddress\":\"" + EMAIL + "\",\"password\":\"" + PASSWORD + "\",\"country\":\"DE\"}");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.onSelected("Germany", true);
        fillForm(signUp, "Anna", EMAIL, PASSWORD, PASSWORD);
        signUp.findViewById(R.id.btn_next_terms).performClick();

        TextView emailError = signUp.findViewById(R.id.tv_email_error);
        // Waits until the error line under the e-mail field is visible and has text.
        awaitMain(() -> emailError.getVisibility() == View.VISIBLE && emailError.getText().length() > 0, 20000);
        // No started intent targets the terms screen; nextStartedOf consumes every queued intent
        // while searching.
        assertEquals(null, nextStartedOf(signUp, TermAndPolicyActivity.class));
    }

    @Test
    public void anEmptyFormHasNoBlankLinesInAnyCountryAndEmptyFieldsShowTheirErrors() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The parent of Next is treated as the form, so blankLines scans every view in it.
        View form = (View) signUp.findViewById(R.id.btn_next_terms).getParent();
        // An empty result means there are no blank lines; otherwise the ids, separated by spaces,
        // become the failure detail.
        assertEquals("", blankLines(form));
        // The United States adds its own line.
        signUp.onSelected("United States", true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", blankLines(form));
        // Clicking Next with every field empty must show the name error without leaving any shown
        // text view blank.
        signUp.findViewById(R.id.btn_next_terms).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(signUp.findViewById(R.id.tv_name_error).isShown());
        assertEquals("", blankLines(form));
    }

    /** The ids of the lines (not fields) shown with neither text nor hint. */
    private static String blankLines(View view) {
        // Walks the view tree depth first, appending the id and a space for each matching view, so
        // two blank labels give "id1 id2 ".
        StringBuilder blank = new StringBuilder();
        // Edit fields are left out. isShown needs the view and all its ancestors visible. For
        // example, a shown label whose text is " " and that has no hint is reported, while a GONE
        // label or one with a hint is not.
        if (view instanceof TextView && !(view instanceof EditText) && view.isShown()
                && ((TextView) view).getText().toString().trim().isEmpty() && ((TextView) view).getHint() == null) blank.append(view.getId()).append(' ');
        // Children are visited in order and their results are concatenated, so nested layouts are
        // covered.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) blank.append(blankLines(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return blank.toString();
    }

    @Test
    public void mismatchedPasswordsStopTheFormBeforeAnyRequest() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.onSelected("Germany", true);
        // The confirmation differs from the password.
        fillForm(signUp, "Anna", EMAIL, PASSWORD, "Other-456");
        signUp.findViewById(R.id.btn_next_terms).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, signUp.findViewById(R.id.tv_confirm_password_error).getVisibility());
        // The mismatch error shows and the availability check never went out, so the form stops
        // before any network call.
        assertFalse(server.requested("check-email-availability"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void onASmallPhoneNextIsReachedByScrollingAndTheShowPasswordButtonsCarryAPicture() throws Exception {
        // Runs on a 320 by 470 dp screen set by the Config qualifiers.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        assertNotNull(((android.widget.ImageView) signUp.findViewById(R.id.ibtn_password_transformation)).getDrawable());
        assertNotNull(((android.widget.ImageView) signUp.findViewById(R.id.ibtn_confirm_password_transformation)).getDrawable());
        TextView next = signUp.findViewById(R.id.btn_next_terms);
        // Asks Next's scrolling ancestors to bring its whole bounds into view at once; true means
        // no smooth scrolling.
        next.requestRectangleOnScreen(new android.graphics.Rect(0, 0, next.getWidth(), next.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Next stands whole in the window, as tall as its word.
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(next.getGlobalVisibleRect(seen));
        // The visible height equals the full height, so Next is not clipped, and it is at least
        // one text line tall; the Rect's text is the failure message.
        assertTrue(seen.toString(), seen.height() == next.getHeight() && next.getHeight() >= next.getLineHeight());
    }

    /**
     * Sets all four fields, then idles the looper so text watchers and posted work settle before
     * the caller clicks.
     */
    private static void fillForm(SignUpActivity activity, String name, String email, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_confirm_password)).setText(confirm);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Intent awaitStarted(Activity from, Class<?> target) throws InterruptedException {
        // A one-element array lets the lambda store the intent it finds, because lambdas can
        // capture only effectively final locals.
        final Intent[] found = new Intent[1];
        awaitMain(() -> (found[0] = nextStartedOf(from, target)) != null, 20000);
        return found[0];
    }

    /**
     * Pops started intents off the activity's queue until one names the target class. Intents
     * passed over are consumed, and null means the queue ran out.
     */
    private static Intent nextStartedOf(Activity from, Class<?> target) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents without a component are skipped.
            if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }
}
