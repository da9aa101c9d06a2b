/*
 * Opens one request's read-only details and checks its fields, the attachment popup and back
 * navigation. The details are reached either by tapping a row of the Requests list filtered to
 * New, or by signing in after a pushed request alert. The rotation test changes the backend
 * between recreations, which shows the details are loaded again rather than kept.
 */
package com.talmetec.tashfa.Endorsement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Firebase.MyFirebaseMessagingServiceTest;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

import org.junit.Test;

public class EndorsmentViewFragmentTest extends BackendTest {

    private static String text(LandingActivity landing, int id) {
        return ((TextView) landing.findViewById(id)).getText().toString();
    }

    private static void waitForDetails(LandingActivity landing) {
        // Details arrive from the server, so the screen counts as ready once the relation field
        // exists and is filled.
        waitUntil(() -> landing.findViewById(R.id.etRelation) != null && !text(landing, R.id.etRelation).isEmpty());
    }

    /** Opens the member's requests, filtered to "New", and the first of them. */
    private static LandingActivity openFirstNewRequest() {
        LandingActivity landing = EndorsementRequestTest.openRequests("member1");
        EndorsementRequestTest.filter(landing, "New");
        // rows() lays the list out, which creates the child tapped next.
        EndorsementRequestTest.rows(landing);
        ((RecyclerView) landing.findViewById(R.id.recyclerView_request)).getChildAt(0).performClick();
        waitForDetails(landing);
        return landing;
    }

    @Test
    public void tappedRequestOpensWithItsAttachment() {
        LandingActivity landing = openFirstNewRequest();

        assertEquals("Zainab Ali", text(landing, R.id.edittxt_name));
        assertEquals("Daughter", text(landing, R.id.etRelation));
        assertEquals("Female", text(landing, R.id.etGender));
        // Server dates are shown as day, short month and year.
        assertEquals("14-Mar-2026", text(landing, R.id.etDOB));
        assertEquals("01-Jul-2026", text(landing, R.id.edittxt_effective_date));
        // A daughter's request has no marriage date, so that field stays empty.
        assertEquals("", text(landing, R.id.edittxt_marriage));
        assertEquals("Lahore", text(landing, R.id.edittxt_location));
        assertEquals("Newborn daughter", text(landing, R.id.edittxt_remarks));

        landing.findViewById(R.id.btn_attachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) landing.findViewById(R.id.imageViewPopUp)).getDrawable()).getBitmap();
        // The popup holds the decoded attachment, which is checked by its width.
        assertEquals(8, shown.getWidth());

        // The first back closes the popup and leaves the details showing; the second back returns
        // to the requests list.
        landing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Zainab Ali", text(landing, R.id.edittxt_name));
        landing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.findViewById(R.id.recyclerView_request).isShown());
    }

    @Test
    public void requestFromAnAlertShowsItsMarriageDateAndNoBirthDate() {
        // The alert is pushed before sign-in, and with alertId 2 the landing screen opens that
        // request's details directly.
        MyFirebaseMessagingServiceTest.push("alertType", "" + S.REQUEST_NOTIFICATION, "alertId", "2",
                "alertTitle", "Request approved", "alertMessage", "Your request has been approved");
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        waitForDetails(landing);

        assertEquals("Sara Ali", text(landing, R.id.edittxt_name));
        assertEquals("Spouse", text(landing, R.id.etRelation));
        assertEquals("20-Nov-2015", text(landing, R.id.edittxt_marriage));
        // For this spouse request the birth date is empty while the marriage date is filled.
        assertEquals("", text(landing, R.id.etDOB));
        assertEquals("35202-7654321-2", text(landing, R.id.edittxt_cnic_no));
    }

    @Test
    public void anOpenRequestKeepsItsDetailsAcrossARotation() {
        openFirstNewRequest();
        // The backend's copy is changed after the details were shown, so seeing the new remark
        // after rotation shows the details are fetched again.
        backend.data().getAsJsonArray("memberRequests").get(0).getAsJsonObject().addProperty("empRemarks", "Newborn, second copy");
        LandingActivity rotated = rotated();
        waitUntil(() -> rotated.findViewById(R.id.edittxt_remarks) != null && text(rotated, R.id.edittxt_remarks).equals("Newborn, second copy"));
        assertEquals("Zainab Ali", text(rotated, R.id.edittxt_name));

        rotated.findViewById(R.id.btn_attachment).performClick();
        idle();
        // A second rotation with the popup open must bring the popup back with the same image.
        LandingActivity again = rotated();
        idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.imageViewPopUp)).getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
    }
}
