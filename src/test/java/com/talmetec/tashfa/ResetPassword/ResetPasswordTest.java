/*
 * Tests the change-password screen opened from the landing activity's options menu, driving its
 * text fields and button and reading results from toasts, shared preferences and the backend's
 * user data. Each test first calls openChangePassword, which signs member1 in and checks the
 * fragment is shown, then fills the form through submit or by hand. Toast state is global, so each
 * submission clears it and waits for the next toast before checking its text.
 */
package com.talmetec.tashfa.ResetPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Change password from the options menu. */
public class ResetPasswordTest extends BackendTest {

    /**
     * Accepts the privacy policy before signing in, opens the menu entry and returns the same
     * landing activity, whose user-name field must already hold the signed-in name.
     */
    private static LandingActivity openChangePassword() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        shadowOf(landing).clickMenuItem(R.id.changePassword);
        // Menu handling and fragment transactions are posted to the main looper; without idling
        // it, the fragment lookup below would run before the change-password fragment is attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof ResetPasswordFragment);
        assertEquals("member1", ((EditText) landing.findViewById(R.id.etUserName)).getText().toString());
        return landing;
    }

    private static void submit(LandingActivity landing, String old, String fresh, String confirm) {
        // Clearing the shadow toast first means the wait below ends only on a toast raised by this
        // submission, not one left from sign-in or an earlier attempt.
        ShadowToast.reset();
        ((EditText) landing.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) landing.findViewById(R.id.etNewPassword)).setText(fresh);
        ((EditText) landing.findViewById(R.id.etConfirmPassword)).setText(confirm);
        landing.findViewById(R.id.btnResetPassword).performClick();
        // Any toast ends the wait, whether a local validation message or the server's reply, so
        // callers check the text themselves.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void theNewPasswordIsStoredAndWorksAtTheNextSignIn() {
        LandingActivity landing = openChangePassword();
        submit(landing, "Passw0rd!", "Chang3d!", "Chang3d!");
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        next(landing, LandingActivity.class);
        // Both the saved sign-in password and the biometric copy must hold the new value, or a
        // later automatic or fingerprint sign-in would send the old one.
        assertEquals("Chang3d!", S.decrypt(S.sGetSharePreference(landing).getString(S.PASSWORD, "")));
        assertEquals("Chang3d!", S.decrypt(S.sGetSharePreference(landing).getString(S.BIOMETRIC_PASSWORD, "")));

        ShadowToast.reset();
        // The backend must now refuse the old password, and the sign-in that follows must accept
        // the new one.
        submitSignIn("member1", "Passw0rd!");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        signIn("member1", "Chang3d!");
    }

    @Test
    public void wrongOldPasswordShortOrMismatchedNewOneIsRefused() {
        LandingActivity landing = openChangePassword();
        // Five characters is one short of the six-character minimum. The next attempt has six on
        // both sides, but they differ. The last passes both local checks, so only the server can
        // reject the wrong old password.
        submit(landing, "Passw0rd!", "abc12", "abc12");
        assertEquals("Password should contain atleast 6 characters!", ShadowToast.getTextOfLatestToast());
        submit(landing, "Passw0rd!", "abc123", "abc124");
        assertEquals("Passwords do not match!", ShadowToast.getTextOfLatestToast());
        submit(landing, "wrong-old", "Chang3d!", "Chang3d!");
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts may leave the screen, and the backend's first user must
        // keep the original password.
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertEquals("Passw0rd!", backend.data().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void aChangeAnsweredAfterTheScreenWasLeftIsStillStored() {
        LandingActivity landing = openChangePassword();
        ((EditText) landing.findViewById(R.id.etOldPassword)).setText("Passw0rd!");
        ((EditText) landing.findViewById(R.id.etNewPassword)).setText("Chang3d!");
        ((EditText) landing.findViewById(R.id.etConfirmPassword)).setText("Chang3d!");
        landing.findViewById(R.id.btnResetPassword).performClick();
        // The controller held in started is paused, stopped and destroyed right after the click,
        // so the success toast and the stored password below must come from a reply handled after
        // the screen is gone.
        started.pause().stop().destroy();
        waitUntil(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Chang3d!", S.decrypt(S.sGetSharePreference(landing).getString(S.PASSWORD, "")));
        // Leaving the screen early must not make the reply start another activity.
        assertNull(shadowOf(landing).getNextStartedActivity());
    }
}
