/*
 * Drives the feedback screen end to end under Robolectric against a test backend. Each test signs
 * in, reaches the screen through the navigation drawer or a dashboard tile, clicks submit, and
 * checks field errors, toasts and what the backend recorded. openFeedbackFromTheDrawer is the
 * shared entry point, type and error write and read EditText views by id, and saved reads the
 * backend's feedback array. The validation messages come in a fixed order, so each step fills in
 * only the field whose error the previous click exposed.
 */
package com.talmetec.tashfa.Feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.LandingPage.LandingFragment;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackFragmentTest extends BackendTest {

    /**
     * The privacy policy is accepted before signing in. The feedback item is asserted visible
     * before it is selected, so a user without access fails at this check rather than at a later
     * view lookup.
     */
    private static LandingActivity openFeedbackFromTheDrawer() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_feedback).isVisible());
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_feedback));
        // Runs the queued main-thread tasks, including the fragment change that the selection
        // starts, so the form's views can be found on the activity afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return landing;
    }

    private static void type(LandingActivity landing, int id, String text) {
        ((EditText) landing.findViewById(id)).setText(text);
    }

    /**
     * Returns the EditText's error as a String, or null when none is set, so assertions compare
     * plain strings rather than the CharSequence that getError returns.
     */
    private static String error(LandingActivity landing, int id) {
        CharSequence error = ((EditText) landing.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Treats a backend with no feedback key yet as an empty list, so size checks read 0 before
     * anything is submitted instead of failing on a missing member.
     */
    private JsonArray saved() {
        return backend.data().has("feedback") ? backend.data().getAsJsonArray("feedback") : new JsonArray();
    }

    @Test
    public void feedbackIsStoredForTheUserAndLeadsBackToTheDashboard() {
        LandingActivity landing = openFeedbackFromTheDrawer();
        // An empty submit, with the rating bar still at its default, must set the field error and
        // store nothing.
        landing.findViewById(R.id.btnFeedbackSubmit).performClick();
        assertEquals("Please enter feedback details!", error(landing, R.id.etFeedback));
        assertEquals(0, saved().size());

        ((RatingBar) landing.findViewById(R.id.ratingBarFeedback)).setRating(4);
        type(landing, R.id.etFeedback, "Quick claim settlement");
        landing.findViewById(R.id.btnFeedbackSubmit).performClick();

        // A successful submit finishes this activity and starts a fresh LandingActivity, whose
        // fragment_hook must hold the dashboard fragment.
        LandingActivity dashboard = next(landing, LandingActivity.class);
        assertTrue(landing.isFinishing());
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof LandingFragment);
        JsonObject feedback = saved().get(0).getAsJsonObject();
        assertEquals("member1", feedback.get("userName").getAsString());
        // The rating set to 4 is stored as the string "4". For a plain feedback entry categoryId
        // is expected to be "40", while the complaint test expects "41".
        assertEquals("4", feedback.get("ratingId").getAsString());
        assertEquals("40", feedback.get("categoryId").getAsString());
        assertEquals("Quick claim settlement", feedback.get("description").getAsString());
    }

    @Test
    public void complaintChecksRunInOrderAndAValidOneIsRegistered() {
        LandingActivity landing = openFeedbackFromTheDrawer();
        // Choosing Complaint changes the header and hides the feedback layout, so from here on the
        // complaint fields and btnComplaintSubmit are used.
        landing.findViewById(R.id.radioButtonComplaint).performClick();
        assertEquals("Complaint", ((TextView) landing.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals(View.GONE, landing.findViewById(R.id.layoutFeedback).getVisibility());
        View submit = landing.findViewById(R.id.btnComplaintSubmit);

        // Each click below stops at the first unmet check. Radio choices are reported by toast and
        // text fields by EditText error, in this order: facility, hospital category, contact
        // number, email, complaint text.
        submit.performClick();
        assertEquals("Please select Facility Availed", ShadowToast.getTextOfLatestToast());
        ((RadioButton) landing.findViewById(R.id.radioButtonFacilityNo)).setChecked(true);
        submit.performClick();
        assertEquals("Please select Hospital Category", ShadowToast.getTextOfLatestToast());
        ((RadioButton) landing.findViewById(R.id.radioButtonHospitalPanel)).setChecked(true);
        submit.performClick();
        assertEquals("Please enter Contact Number!", error(landing, R.id.etContactNo));
        type(landing, R.id.etContactNo, "03001234501");
        type(landing, R.id.etEmail, "ali@example");
        submit.performClick();
        assertEquals("Please enter valid Email ID!", error(landing, R.id.etEmail));
        // Once cleared, the email passes. So email is checked only when it is non-empty, and an
        // empty string is stored for it.
        type(landing, R.id.etEmail, "");
        submit.performClick();
        assertEquals("Please enter Complaint details!", error(landing, R.id.etComplaint));
        // A failed check leaves the button enabled and stores nothing.
        assertTrue(submit.isEnabled());
        assertEquals(0, saved().size());

        type(landing, R.id.etComplaint, "Asked to pay a deposit at a panel hospital");
        submit.performClick();
        next(landing, LandingActivity.class);
        // The complaint number in the toast is expected to be 1, since this is the first entry
        // saved in this test's backend.
        assertEquals("Your complaint no. 1 has been registered", ShadowToast.getTextOfLatestToast());
        JsonObject complaint = saved().get(0).getAsJsonObject();
        assertEquals("41", complaint.get("categoryId").getAsString());
        // The No answer for facility availed is stored as the string "false", and the panel
        // hospital choice as hospitalCategoryId "21".
        assertEquals("false", complaint.get("isFacilityAvailed").getAsString());
        assertEquals("21", complaint.get("hospitalCategoryId").getAsString());
        assertEquals("03001234501", complaint.get("contactNumber").getAsString());
        assertEquals("", complaint.get("email").getAsString());
    }

    @Test
    public void dashboardTileOpensFeedbackOnlyWhenItsScreenIsAllowed() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // colTFour is the tile that opens feedback from the dashboard. After idling, the drawer's
        // feedback item must also be checked, so both entry points keep the menu in step.
        landing.findViewById(R.id.colTFour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof FeedbackFragment);
        NavigationView nav = landing.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_feedback).isChecked());

        // A second user whose allowed screens exclude feedback gets the tile set to GONE and the
        // drawer's feedback and chats items hidden.
        landing = signIn("member2", "Passw0rd!");
        assertEquals(View.GONE, landing.findViewById(R.id.colTFour).getVisibility());
        nav = landing.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_feedback).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_chats).isVisible());
    }

    @Test
    public void serverRefusalIsShownAndKeepsTheForm() {
        LandingActivity landing = openFeedbackFromTheDrawer();
        // Whitespace-only text is expected to get past the form's own empty check and be refused
        // by the backend. waitUntil polls because the click does not show the refusal toast right
        // away.
        type(landing, R.id.etFeedback, "   ");
        landing.findViewById(R.id.btnFeedbackSubmit).performClick();
        waitUntil(() -> "Please fill in the required fields".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no activity is started and nothing is stored. The button stays
        // enabled, so the same form can be corrected and resubmitted.
        assertNull(shadowOf(landing).getNextStartedActivity());
        assertEquals(0, saved().size());

        assertTrue(landing.findViewById(R.id.btnFeedbackSubmit).isEnabled());
        type(landing, R.id.etFeedback, "Helpful staff");
        landing.findViewById(R.id.btnFeedbackSubmit).performClick();
        next(landing, LandingActivity.class);
        assertEquals("Helpful staff", saved().get(0).getAsJsonObject().get("description").getAsString());
    }
}
