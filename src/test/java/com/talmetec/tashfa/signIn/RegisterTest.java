/*
 * Tests account creation and forgotten-password recovery from the visitor home's sign-in screen.
 * Verification uses either a one-time code sent to an email or phone, or a policy number followed
 * by identity fields. Each test resets static sign-up state, opens a fresh MainActivity and taps
 * through to the wanted link. Small helpers type into fields, click and idle the main looper, and
 * collect toasts. The one-time code is read back from the backend's otps data by address, and
 * success is judged by the next started activity, stored preferences and a later sign-in with the
 * new password.
 */
package com.talmetec.tashfa.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Biometrics.FingerprintFragment;
import com.talmetec.tashfa.Biometrics.FingerprintTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.LandingPage.LandingFragment;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.visitor.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Registering and resetting a password through a one-time code or the policy number. */
public class RegisterTest extends BackendTest {

    /**
     * The activity under test. open replaces it and every helper below looks up views in it, so
     * open must run first.
     */
    private MainActivity main;

    @Before
    public void newAppProcess() {
        // Static fields in S outlive a single test in the same JVM, so each test restores them
        // before the activity reads them.
        S.sUserTypeId = -1;
        S.signupBiometricCheck = false;
        acceptPrivacyPolicy();
    }

    /** Opens the sign-in screen and taps the link with the given id (create or forgot password). */
    private void open(int link) {
        // setup drives the activity through create, start and resume, so its views exist before
        // the clicks.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.button_SigninId);
        click(link);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling after each click runs posted work, such as fragment changes and visibility
        // updates, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Clears the field and types the keys one at a time, as a member does. */
    private void typeKeys(int id, String keys) {
        // Emptying the field first keeps earlier input from being prefixed to the new keys.
        type(id, "");
        typeKeys(main.findViewById(id), keys);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a toast, returns its text and clears it, so consecutive calls each see a fresh
     * toast.
     */
    private static String toast() {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private String askForCode(String address) {
        type(R.id.phone_or_email_textview, address);
        click(R.id.buttonGetOTP);
        // Returns the toast raised by the code request, which is either the sent message or the
        // server's refusal.
        return toast();
    }

    /** Types the code the backend sent to address, as the user reads it, and goes on to the password page. */
    private void enterSentCode(String address) {
        // The code is taken from the backend's otps object under the exact address string, so a
        // code must already have been requested for that same string.
        type(R.id.textview_OTP, backend.data().getAsJsonObject("otps").get(address).getAsString());
        click(R.id.button_signin_next);
        // Verification is answered by the server, so the test waits until the confirm-password
        // part is shown instead of asserting right after the click.
        waitUntil(() -> main.findViewById(R.id.confirm_password_layout).isShown());
    }

    private void verify(String address) {
        assertEquals("OTP has been sent to your Email/Cell Number.", askForCode(address));
        enterSentCode(address);
    }

    /**
     * Fills both password fields and submits. The outcome, a toast or a started activity, is
     * checked by the caller.
     */
    private void setPassword(String password, String confirm) {
        type(R.id.textview_password, password);
        type(R.id.textview_confirm_password, confirm);
        click(R.id.button_signin);
    }

    @Test
    public void registerThroughEmailLandsSignedIn() {
        open(R.id.textview_create);
        assertEquals("OTP has been sent to your Email/Cell Number.", askForCode("member2@example.com"));
        Button getOtp = main.findViewById(R.id.buttonGetOTP);
        // After 10 seconds the request button is still disabled and the countdown reads 19 or 20
        // seconds, depending on where the tick falls. Another 21 seconds, 31 in all, re-enables
        // the button and hides the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(getOtp.isEnabled());
        assertTrue(text(R.id.textView_Otp_wait).matches("Didn't receive OTP\\? Try after (19|20) s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(getOtp.isEnabled());
        assertFalse(main.findViewById(R.id.textView_Otp_wait).isShown());

        enterSentCode("member2@example.com");
        // For a new account the user name comes from the server and is shown read-only, and the
        // submit button reads Sign Up rather than Reset.
        assertEquals("member2", text(R.id.textView_username));
        assertFalse(main.findViewById(R.id.textView_username).isFocusable());
        assertEquals("Sign Up", text(R.id.button_signin));
        setPassword("N3wSecret!", "N3wSecret!");

        LandingActivity landing = next(main, LandingActivity.class);
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof LandingFragment);
        // The member record loaded after registration must be the one on the registered user's
        // policy.
        assertEquals("PL-2026-00303", S.sObjMember.policyNo);
        assertEquals("member2", S.decrypt(S.sGetSharePreference(landing).getString(S.USERNAME, "")));
        signIn("member2", "N3wSecret!");
    }

    @Test
    public void wrongCodeUnknownAddressAndBadPasswordsAreRefused() {
        open(R.id.textview_create);
        // The server refuses an unknown address and the button stays usable, so no countdown has
        // started.
        assertEquals("No account found for nobody@example.com", askForCode("nobody@example.com"));
        assertTrue(main.findViewById(R.id.buttonGetOTP).isEnabled());

        askForCode("member2@example.com");
        // A made-up code is refused, and the password part stays hidden.
        type(R.id.textview_OTP, "000000");
        click(R.id.button_signin_next);
        assertEquals("Invalid OTP", toast());
        assertFalse(main.findViewById(R.id.confirm_password_layout).isShown());

        enterSentCode("member2@example.com");
        // Five characters fail the six-character minimum, and two six-character passwords that
        // differ fail the match check; neither starts an activity.
        setPassword("abc12", "abc12");
        assertEquals("Password should contain atleast 6 characters!", toast());
        setPassword("abc123", "abc124");
        assertEquals("Passwords do not match", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // The fourth backend user keeps its original password, so no refused attempt reached the
        // server as a change.
        assertEquals("Passw0rd!", backend.data().getAsJsonArray("users").get(3).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void forgotPasswordThroughPhoneReplacesTheOldOne() {
        open(R.id.tvForgotPassword);
        // The forgot-password path shows its own spinner heading. Verifying by phone finds member1
        // and labels the button Reset.
        assertEquals("Verify Using", text(R.id.tvSpinnerHeading));
        verify("03001234501");
        assertEquals("member1", text(R.id.textView_username));
        assertEquals("Reset", text(R.id.button_signin));
        setPassword("Fresh#2026", "Fresh#2026");
        next(main, LandingActivity.class);

        // Signing in with the replaced password must show the server's refusal and stay on the
        // sign-in screen.
        MainActivity again = submitSignIn("member1", "Passw0rd!");
        assertEquals("Invalid user name or password", toast());
        assertNull(shadowOf(again).getNextStartedActivity());
        signIn("member1", "Fresh#2026");
    }

    @Test
    public void registerThroughPolicyNumberAsksForWhatThePolicyRequires() {
        open(R.id.textview_create);
        ((Spinner) main.findViewById(R.id._spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.policy_textView).isShown());
        assertFalse(main.findViewById(R.id.buttonGetOTP).isShown());

        // Keys are typed one at a time so the field's formatter runs: PL202609999 is shown as
        // PL-2026-09999, and the lookup reports that formatted number.
        typeKeys(R.id.policy_textView, "PL202609999");
        assertEquals("PL-2026-09999", text(R.id.policy_textView));
        click(R.id.button_signin_next);
        assertEquals("No member found for policy PL-2026-09999", toast());

        typeKeys(R.id.policy_textView, "PL202600303");
        click(R.id.button_signin_next);
        assertEquals("Policy found, please verify your identity", toast());
        // This policy asks for the wellness card and CNIC but not the employee field, so only the
        // first two are shown.
        assertTrue(main.findViewById(R.id.textview_wellness_second).isShown());
        assertTrue(main.findViewById(R.id.textview_cnic).isShown());
        assertFalse(main.findViewById(R.id.textview_emp).isShown());

        type(R.id.textview_wellness_second, "4000-1030-0007-0001");
        // A CNIC too short for its pattern is flagged on the field itself. The next one has the
        // full shape but the server finds no match, and only the third passes.
        type(R.id.textview_cnic, "61101-234");
        click(R.id.button_next_second);
        assertEquals("Please Enter Valid CNIC..!", ((EditText) main.findViewById(R.id.textview_cnic)).getError().toString());
        type(R.id.textview_cnic, "61101-2345678-9");
        click(R.id.button_next_second);
        assertEquals("The details you entered do not match our records", toast());

        type(R.id.textview_cnic, "61101-2345678-3");
        click(R.id.button_next_second);
        waitUntil(() -> main.findViewById(R.id.confirm_password_layout).isShown());
        assertEquals("member2", text(R.id.textView_username));
        setPassword("Policy#77", "Policy#77");
        next(main, LandingActivity.class);
        signIn("member2", "Policy#77");
    }

    @Test
    public void anotherPolicyLookedUpAfterGoingBackAsksOnlyForItsOwnFields() {
        open(R.id.textview_create);
        ((Spinner) main.findViewById(R.id._spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        typeKeys(R.id.policy_textView, "PL202600303");
        click(R.id.button_signin_next);
        assertEquals("Policy found, please verify your identity", toast());
        // Going back and looking up a different policy must rebuild the identity page from that
        // policy's own rules.
        click(R.id.button_prev_second);

        typeKeys(R.id.policy_textView, "PL202600202");
        click(R.id.button_signin_next);
        assertEquals("Policy found, please verify your identity", toast());
        // This policy asks for no CNIC, so the hidden CNIC field must not block the next step with
        // a leftover error.
        assertFalse(main.findViewById(R.id.textview_cnic).isShown());
        type(R.id.textview_wellness_second, "4000-1020-0118-0001");
        click(R.id.button_next_second);
        assertNull(((EditText) main.findViewById(R.id.textview_cnic)).getError());
        waitUntil(() -> main.findViewById(R.id.confirm_password_layout).isShown());
        assertEquals("member1", text(R.id.textView_username));
    }

    @Test
    public void optInToFingerprintWhileRegisteringScansOnLanding() {
        // Keeps the shadow fingerprint manager so the test can report a successful scan once the
        // landing activity is listening.
        ShadowFingerprintManager sensor = FingerprintTest.fingerprintReady();
        open(R.id.textview_create);
        verify("member2@example.com");
        Switch optIn = main.findViewById(R.id.biometricSwitch);
        optIn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the opt-in dialog turns the switch back off. Accepting it keeps the switch on
        // and the submit button visible.
        click(R.id.btnDecline);
        assertFalse(optIn.isChecked());
        optIn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.btnAccept);
        assertTrue(optIn.isChecked());
        assertTrue(main.findViewById(R.id.button_signin).isShown());
        setPassword("N3wSecret!", "N3wSecret!");

        LandingActivity landing = next(main, LandingActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Because the user opted in, the landing activity first shows the fingerprint fragment
        // rather than the dashboard.
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof FingerprintFragment);
        sensor.authenticationSucceeds();
        // After a successful scan, two seconds of looper time let the success toast appear and the
        // dashboard replace the fingerprint fragment. The new password must also be saved for
        // biometric sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Biometrics enabled successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof LandingFragment);
        assertEquals("N3wSecret!", S.decrypt(S.sGetSharePreference(landing).getString(S.BIOMETRIC_PASSWORD, "")));
    }
}
