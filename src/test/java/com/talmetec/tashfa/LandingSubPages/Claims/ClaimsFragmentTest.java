/*
 * Covers the claims screen opened from the drawer or from dashboard tiles: the member's list,
 * status filtering through a spinner, the claim detail, a doctor's search by claim number, and
 * keeping state across rotation. Helpers open drawer entries, wait for a set number of bound rows
 * and pick a spinner item by its text. Several tests change the backend's stored claims before or
 * during the test, to show which data the screen reads. BackendTest's rotated and next supply the
 * activity that is checked after a rotation or a restart.
 */
package com.talmetec.tashfa.LandingSubPages.Claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Contact.ContactFragment;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ClaimsFragmentTest extends BackendTest {

    private static void openDrawerItem(LandingActivity landing, int id) {
        NavigationView nav = landing.findViewById(R.id.nav_view);
        // Calls the activity's listener directly instead of opening the drawer, and idling lets
        // the fragment change run.
        landing.onNavigationItemSelected(nav.getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The claim rows on screen, once count of them are bound. */
    private static RecyclerView rows(LandingActivity landing, int count) {
        // Searches the whole decor view, so the list is found in whichever fragment holds it.
        return boundRows(landing.getWindow().getDecorView(), R.id.recyclerViewClaims, count);
    }

    private static void filter(LandingActivity landing, String status) {
        Spinner spinner = landing.findViewById(R.id.spinner_filterList);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are matched by equals on their text. With no match the selection stays as it
            // was, and with duplicates the last one wins.
            if (spinner.getItemAtPosition(i).equals(status)) {
                spinner.setSelection(i);
            }
        }
        // Idling lets the spinner's selection listener apply the filter.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void memberClaimsAreListedAndFilteredByStatus() {
        // Removing the second claim of the first cover leaves five claims, where the other tests
        // see six.
        backend.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("lstCovers").get(0)
                .getAsJsonObject().getAsJsonArray("lstClaims").remove(1);
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        openDrawerItem(landing, R.id.nav_claim);

        View row = rows(landing, 5).getChildAt(0);
        assertEquals("Hospitalization", text(row, R.id.diseaseName));
        assertEquals("Approved", text(row, R.id.diseaseStatus));
        // An approved status is shown in the green color and with its own icon.
        assertEquals(landing.getResources().getColor(R.color.color_green), ((TextView) row.findViewById(R.id.diseaseStatus)).getCurrentTextColor());
        assertEquals(R.drawable.status_approved, shadowOf(((ImageView) row.findViewById(R.id.statusImage)).getDrawable()).getCreatedFromResId());
        assertEquals("02-Dec-2026", text(row, R.id.dateTextView));
        assertEquals("PKR 42,000", text(row, R.id.amountTextView));
        // Claimed and settled amounts print the raw number with its .0, while the amount field is
        // grouped and carries a currency prefix.
        assertEquals("Claimed Amt. : 42000.0", text(row, R.id.claimedAmount));
        assertEquals("Settled Amt. : 40000.0", text(row, R.id.settledAmount));

        filter(landing, "Paid");
        RecyclerView list = rows(landing, 2);
        assertEquals("Paid", text(list.getChildAt(0), R.id.diseaseStatus));
        assertEquals("OPD", text(list.getChildAt(1), R.id.diseaseName));
        // All brings back the full five rows.
        filter(landing, "All");
        rows(landing, 5);

        filter(landing, "Rejected");
        // With no rejected claims, the list gets no adapter at all, and a toast explains why.
        assertNull(((RecyclerView) landing.findViewById(R.id.recyclerViewClaims)).getAdapter());
        assertEquals("You Don't Have Any Rejected Claims !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardTilesOpenTheirStatusAndNoClaimsSaysSo() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // The second dashboard tile opens the claims list already filtered to In Process, so the
        // wait is on the spinner's selection.
        landing.findViewById(R.id.colTwo).performClick();
        waitUntil(() -> "In Process".equals(((Spinner) landing.findViewById(R.id.spinner_filterList)).getSelectedItem()));
        assertEquals("In Process", text(rows(landing, 1).getChildAt(0), R.id.diseaseStatus));
        landing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        landing.findViewById(R.id.colThree).performClick();
        assertEquals("Paid", text(rows(landing, 2).getChildAt(1), R.id.diseaseStatus));
        // After rotation the list still shows the Paid filter's two rows.
        LandingActivity rotated = rotated();
        assertEquals("Paid", text(rows(rotated, 2).getChildAt(1), R.id.diseaseStatus));

        // member2 has no claims, so the drawer entry only shows a toast and does not reach the
        // claims screen.
        LandingActivity noClaims = signIn("member2", "Passw0rd!");
        openDrawerItem(noClaims, R.id.nav_claim);
        assertEquals("You don't have any claims!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen(noClaims) instanceof ClaimsFragment);
    }

    @Test
    public void claimDetailShowsTheServersCopyAndBackKeepsTheFilter() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        openDrawerItem(landing, R.id.nav_claim);
        rows(landing, 6);
        filter(landing, "Paid");
        // Changes the remarks on the second claim of the second cover after the list has loaded.
        // Seeing them in the detail shows that the detail is fetched again from the server rather
        // than copied from the row.
        JsonObject stored = backend.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("lstCovers").get(1)
                .getAsJsonObject().getAsJsonArray("lstClaims").get(1).getAsJsonObject();
        stored.addProperty("primaryRemarks", "Paid after review.");
        rows(landing, 2).getChildAt(1).findViewById(R.id.main_background_claims).performClick();

        // Waits until the detail view exists and shows the new remarks.
        waitUntil(() -> landing.findViewById(R.id.textView_primary_remarks) != null
                && text(landing.findViewById(R.id.fragment_hook), R.id.textView_primary_remarks).equals("Paid after review."));
        View detail = landing.findViewById(R.id.fragment_hook);
        assertEquals("CLM-26-0103", text(detail, R.id.textView_claim_no));
        assertEquals("PL-2026-00101", text(detail, R.id.textView_policy_id));
        assertEquals("6,000", text(detail, R.id.textView_claim_amt));
        assertEquals("5,500", text(detail, R.id.textView_paid_amt));
        assertEquals("Family Health Clinic", text(detail, R.id.textView_hosp_name));
        assertEquals("Ali Raza", text(detail, R.id.textView_patient_name));
        assertEquals("Seasonal influenza", text(detail, R.id.textView_diagnosis));
        // Fields with no value show placeholders: an empty requirement reads " -- " with spaces,
        // and missing dates read "--".
        assertEquals(" -- ", text(detail, R.id.textViewRequirementValue));
        assertEquals("05-Oct-2026", text(detail, R.id.textView_claim_date));
        assertEquals("15-Oct-2026", text(detail, R.id.textView_paid_date));
        assertEquals("--", text(detail, R.id.textView_admission_date));
        assertEquals("--", text(detail, R.id.textView_dischare_date));

        View block = detail.findViewById(R.id.claimDetailContainer);
        // The expand button toggles the detail block, and two seconds of looper time let each
        // animation finish.
        detail.findViewById(R.id.buttonExpandClaim).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, block.getVisibility());
        detail.findViewById(R.id.buttonExpandClaim).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, block.getVisibility());

        // Back returns to the list with the Paid filter still selected.
        landing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paid", ((Spinner) landing.findViewById(R.id.spinner_filterList)).getSelectedItem());
        // The first Paid row opens its detail, whose Contact Us button leads to the contact
        // screen.
        rows(landing, 2).getChildAt(0).findViewById(R.id.main_background_claims).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        landing.findViewById(R.id.btnContactUs).performClick();
        assertTrue(screen(landing) instanceof ContactFragment);

        // The dashboard drawer entry starts a new LandingActivity, and its In Process tile must
        // still work there.
        openDrawerItem(landing, R.id.nav_dashboard);
        LandingActivity dashboard = next(landing, LandingActivity.class);
        dashboard.findViewById(R.id.colTwo).performClick();
        waitUntil(() -> "In Process".equals(((Spinner) dashboard.findViewById(R.id.spinner_filterList)).getSelectedItem()));
        rows(dashboard, 1);
    }

    @Test
    public void panelDoctorFindsAnyClaimByItsNumber() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("doctor1", "Passw0rd!");
        openDrawerItem(landing, R.id.nav_claim);
        EditText claimNo = landing.findViewById(R.id.etClaimNo);
        // For a doctor, the screen shows the claim number search block.
        assertEquals(View.VISIBLE, landing.findViewById(R.id.linearLayoutDoctorClaim).getVisibility());
        // An empty claim number is turned away with a toast.
        landing.findViewById(R.id.btnGetClaims).performClick();
        assertEquals("Please enter a valid Claim No.", ShadowToast.getTextOfLatestToast());

        claimNo.setText("CLM-99-0001");
        landing.findViewById(R.id.btnGetClaims).performClick();
        // An unknown number ends in a toast that names it, and waitUntil covers the time the
        // answer takes to arrive.
        waitUntil(() -> "No claim found with Claim No. CLM-99-0001".equals(ShadowToast.getTextOfLatestToast()));

        // A stored claim number yields exactly that one row.
        claimNo.setText("CLM-26-0201");
        landing.findViewById(R.id.btnGetClaims).performClick();
        View row = rows(landing, 1).getChildAt(0);
        assertEquals("Paid", text(row, R.id.diseaseStatus));
        assertEquals("Claimed Amt. : 4000.0", text(row, R.id.claimedAmount));
    }

    @Test
    public void aClaimsDetailKeepsItsClaimAcrossARotation() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        openDrawerItem(landing, R.id.nav_claim);
        rows(landing, 6).getChildAt(0).findViewById(R.id.main_background_claims).performClick();
        // Waits until the detail is on screen and its loading dialog has closed before reading the
        // claim number.
        waitUntil(() -> screen(landing) instanceof ClaimsDetailFragment && !ShadowDialog.getLatestDialog().isShowing());
        String claimNo = text(landing.findViewById(R.id.fragment_hook), R.id.textView_claim_no);
        LandingActivity rotated = rotated();
        // The recreated activity must show the detail again with the same claim number.
        waitUntil(() -> screen(rotated) instanceof ClaimsDetailFragment && rotated.findViewById(R.id.textView_claim_no) != null);
        assertEquals(claimNo, text(rotated.findViewById(R.id.fragment_hook), R.id.textView_claim_no));

        rotated.findViewById(R.id.btnContactUs).performClick();
        idle();
        LandingActivity again = rotated();
        // After a rotation on the contact screen, the main layout's top margin is still above
        // zero.
        assertTrue(((ViewGroup.MarginLayoutParams) again.findViewById(R.id.linearLayoutMain).getLayoutParams()).topMargin > 0);
    }
}
