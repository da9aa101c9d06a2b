/*
 * Opens the drawer's Requests list against the test backend and reads each row as name, relation,
 * request type and status. It then narrows the rows with the status filter spinner. The helpers
 * are package-visible and reused by the request details tests.
 */
package com.talmetec.tashfa.Endorsement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.Models.ViewModelLookup;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class EndorsementRequestTest extends BackendTest {

    /** Signs in and opens the drawer's Requests, waiting for the list to load. */
    static LandingActivity openRequests(String user) {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn(user, "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_endorsement));
        // The list loads behind the shared cancelable dialog, so rows are read once that dialog
        // stops showing.
        waitUntil(() -> !S.sDialogCancelable.isShowing());
        return landing;
    }

    /** The shown rows, each as "name, relation, request type, status". */
    static List<String> rows(LandingActivity landing) {
        RecyclerView list = landing.findViewById(R.id.recyclerView_request);
        // The RecyclerView is measured and laid out by hand so its children exist; the 4000 height
        // leaves room for the rows read here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = "";
            for (int id : new int[]{R.id.tvName, R.id.tvRelation, R.id.tvRequestType, R.id.tvStatus}) {
                // Fields are joined with a comma and a space, with no separator before the first
                // field.
                row += (row.isEmpty() ? "" : ", ") + ((TextView) list.getChildAt(i).findViewById(id)).getText();
            }
            rows.add(row);
        }
        return rows;
    }

    static void filter(LandingActivity landing, String status) {
        Spinner spinner = landing.findViewById(R.id.spinner_filterList);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((ViewModelLookup) spinner.getItemAtPosition(i)).getAttribValue().equals(status)) {
                spinner.setSelection(i);
            }
        }
        // Idling runs the filter's posted selection callback before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestsListNarrowsByStatus() {
        LandingActivity landing = openRequests("member1");
        // Unfiltered, the member's three requests show in this order.
        assertEquals(List.of("Zainab Ali, Daughter, Add, New", "Sara Ali, Spouse, Update, Approved", "Hamza Ali, Son, Add, Rejected"), rows(landing));

        filter(landing, "Approved");
        assertEquals(List.of("Sara Ali, Spouse, Update, Approved"), rows(landing));
        // Filtering does not leave the loading dialog up.
        assertFalse(S.sDialogCancelable.isShowing());

        filter(landing, "In Process");
        assertEquals(List.of(), rows(landing));
        // An empty filter result is reported by a toast that mentions the chosen status.
        assertEquals("You don't have any in process requests !!", ShadowToast.getTextOfLatestToast());

        filter(landing, "All");
        // Choosing All brings back all three rows.
        assertEquals(3, rows(landing).size());
    }

    @Test
    public void aUserWithoutRequestsIsToldSo() {
        LandingActivity landing = openRequests("member2");
        assertEquals(List.of(), rows(landing));
        // A member with no requests at all gets a different toast from the one shown for an empty
        // filter.
        assertEquals("This user have not any requests", ShadowToast.getTextOfLatestToast());
    }
}
