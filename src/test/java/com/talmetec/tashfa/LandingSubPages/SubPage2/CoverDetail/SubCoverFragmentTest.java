/*
 * Tests of the cover-detail screen, plus helpers that the family-card tests import. top idles
 * briefly and returns whatever fragment sits in fragment_hook. coverDetail waits until a
 * SubCoverFragment is on top and either its claims list has an adapter or a "This cover doesn't"
 * toast appeared. The tests open covers from the first two landing pages and check totals,
 * sub-covers and claims. They also cover returning from a claim's detail, opening another cover
 * after a policy sync, a cover the server refuses, and one with neither sub-covers nor claims.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage2.CoverDetail;

import static com.talmetec.tashfa.LandingPage.LandingFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.LandingSubPages.Claims.ClaimsDetailFragment;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SubCoverFragmentTest extends BackendTest {

    /** The fragment on top of the landing screen. */
    public static Fragment top(LandingActivity landing) {
        // The idle runs pending work, such as fragment transactions, before reading. Every poll
        // inside waitUntil that calls top pays this idle again.
        idle(100);
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook);
    }

    /** Waits for the open cover detail to load and returns its view. */
    public static View coverDetail(LandingActivity landing) {
        // The toast branch lets the wait end for a cover with no claims, whose list never gets an
        // adapter. String.valueOf turns a missing toast into "null", so startsWith never gets a
        // null receiver.
        waitUntil(() -> top(landing) instanceof SubCoverFragment && (((RecyclerView) top(landing).getView().findViewById(R.id.RecyclerViewSubCoverSubClaims)).getAdapter() != null
                || String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("This cover doesn't")));
        // The fragment is read again, because the one checked inside the wait was fetched by an
        // earlier call.
        return top(landing).getView();
    }

    /** Waits for the claim detail to open and load, so that its answer reaches no later screen. */
    private static void claimDetail(LandingActivity landing) {
        // A hidden latest dialog is taken as the sign that the claim detail finished loading.
        waitUntil(() -> top(landing) instanceof ClaimsDetailFragment && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anArcOpensTheCoverWithItsSubCoversAndClaims() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // The first dynamic tile on the first landing page opens that cover.
        page(landing, 0).findViewById(R.id.dynamicLinearView1).performClick();
        View detail = coverDetail(landing);
        assertEquals("Hospitalization", text(detail, R.id.titleTextViewSubCover));
        assertEquals("Total:400,000", text(detail, R.id.tv_total_amount));
        assertEquals("Utilized: 85,000", text(detail, R.id.TVUtilize));
        // Worked check: 400,000 total less 85,000 utilized leaves 315,000, and 315,000 / 400,000
        // is 78.75 %, shown below as 78 %.
        assertEquals("Available: 315,000", text(detail, R.id.TVAvailable));
        assertEquals("78%", text(detail, R.id.tv_progress_horizontal));
        RecyclerView subCovers = boundRows(detail, R.id.recyclerViewSubPage2_sub_cover_item, 2);
        assertEquals("Surgery", text(subCovers.getChildAt(1), R.id.HeadingSubCover));
        RecyclerView claims = boundRows(detail, R.id.RecyclerViewSubCoverSubClaims, 4);
        assertEquals("In Process", text(claims.getChildAt(3), R.id.diseaseSubStatus));
        assertEquals("PKR 25,000", text(claims.getChildAt(3), R.id.amountSubTextView));

        // Opening a claim and pressing back must rebuild the detail with both lists intact: two
        // sub-covers and four claims.
        claims.getChildAt(3).findViewById(R.id.main_background_sub_claims).performClick();
        claimDetail(landing);
        landing.onBackPressed();
        detail = coverDetail(landing);
        assertEquals("Room and Board", text(boundRows(detail, R.id.recyclerViewSubPage2_sub_cover_item, 2).getChildAt(0), R.id.HeadingSubCover));
        assertEquals("In Process", text(boundRows(detail, R.id.RecyclerViewSubCoverSubClaims, 4).getChildAt(3), R.id.diseaseSubStatus));
    }

    @Test
    public void aCoverOpenedAfterAClaimElsewhereLoadsItsOwnLists() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        page(landing, 0).findViewById(R.id.dynamicLinearView1).performClick();
        boundRows(coverDetail(landing), R.id.RecyclerViewSubCoverSubClaims, 4).getChildAt(0).findViewById(R.id.main_background_sub_claims).performClick();
        claimDetail(landing);
        // The sync runs while the claim detail is on top, and the test waits for its toast before
        // opening the second cover.
        shadowOf(landing).clickMenuItem(R.id.syncPolicy);
        waitUntil(() -> "Policies synced successfully".equals(ShadowToast.getTextOfLatestToast()));
        page(landing, 0).findViewById(R.id.dynamicLinearView2).performClick();
        View detail = coverDetail(landing);
        assertEquals("OPD", text(detail, R.id.titleTextViewSubCover));
        assertEquals("Medicines", text(boundRows(detail, R.id.recyclerViewSubPage2_sub_cover_item, 2).getChildAt(1), R.id.HeadingSubCover));
        // The second cover must show its own sub-covers and claims, not those left from the first
        // cover.
        assertEquals("Open", text(boundRows(detail, R.id.RecyclerViewSubCoverSubClaims, 2).getChildAt(0), R.id.diseaseSubStatus));
    }

    @Test
    public void aCoverTheServerRefusesShowsNoneOfThePreviousCoversLists() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        page(landing, 0).findViewById(R.id.dynamicLinearView1).performClick();
        boundRows(coverDetail(landing), R.id.RecyclerViewSubCoverSubClaims, 4);
        landing.onBackPressed();
        // The second cover is removed from the data after the first cover was shown, so opening
        // the second tile is refused by the server.
        backend.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("lstCovers").remove(1);
        page(landing, 0).findViewById(R.id.dynamicLinearView2).performClick();
        // The wait ends on either the error toast or a bound claims list, so a wrongly bound list
        // still ends it and then fails the null checks below.
        waitUntil(() -> top(landing) instanceof SubCoverFragment && (ShadowToast.showedToast("Error Try Again Later")
                || ((RecyclerView) top(landing).getView().findViewById(R.id.RecyclerViewSubCoverSubClaims)).getAdapter() != null));
        View detail = top(landing).getView();
        assertEquals("OPD", text(detail, R.id.titleTextViewSubCover));
        // Neither list may carry an adapter, which would mean the first cover's rows were still
        // shown.
        assertNull(((RecyclerView) detail.findViewById(R.id.recyclerViewSubPage2_sub_cover_item)).getAdapter());
        assertNull(((RecyclerView) detail.findViewById(R.id.RecyclerViewSubCoverSubClaims)).getAdapter());
    }

    @Test
    public void aCoverWithoutSubCoversOrClaimsSaysSo() {
        acceptPrivacyPolicy();
        JsonArray covers = backend.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("lstCovers");
        // The edit is made before sign-in, so the data loaded at sign-in already lacks the third
        // cover's sub-covers.
        covers.get(2).getAsJsonObject().remove("lstSubCovers");
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // The second landing page shows a grid of three covers, and the third is tapped.
        RecyclerView grid = boundRows(page(landing, 1), R.id.recyclerViewSubPage2, 3);
        grid.getChildAt(2).findViewById(R.id.main_background).performClick();
        View detail = coverDetail(landing);
        assertEquals("Maternity", text(detail, R.id.titleTextViewSubCover));
        // showedToast checks every toast shown, not only the latest, so both messages must have
        // appeared.
        assertTrue(ShadowToast.showedToast("This cover doesn't have any sub cover!"));
        assertTrue(ShadowToast.showedToast("This cover doesn't have any claims!"));
        assertEquals(View.GONE, detail.findViewById(R.id.textViewCoverDetail).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.claimSplitterLayout).getVisibility());
        assertFalse(S.sDialogCancelable.isShowing());
    }
}
