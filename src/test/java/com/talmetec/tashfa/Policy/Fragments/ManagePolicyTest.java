/*
 * Tests of the Manage policy screens for CSR and doctor sign-ins. findPolicies signs in, opens the
 * screen from the drawer, waits for the client spinner and picks a position, sets the employee-id
 * filter and taps btnGetData. The tests then check the policy rows, the filter panel, paging and
 * plan-filtering a policy's members, and opening a member's family cards and covers in a read-only
 * form. They also check rotation and back navigation, the all-clients search at spinner position
 * 0, and "Unauthorized" refusals after backend.reset(), whether the screen is already filled or
 * loading for the first time.
 */
package com.talmetec.tashfa.Policy.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.LandingSubPages.Family.FamilyCardFragment;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.Utils.EndDetectingScrollView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ManagePolicyTest extends BackendTest {

    /** The list's rows, once count of them are bound. */
    private static RecyclerView rows(LandingActivity landing, int id, int count) {
        // The whole decor view is searched, so the id is found in whichever fragment currently
        // holds it.
        return boundRows(landing.getWindow().getDecorView(), id, count);
    }

    private static void click(LandingActivity landing, int id) {
        landing.findViewById(id).performClick();
        // The idle runs work posted by the click before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Manage policy and searches the policies of the client at position with the employee id given. */
    private static LandingActivity findPolicies(String user, int client, String empId) {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn(user, "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_manage_policy));
        shadowOf(Looper.getMainLooper()).idle();
        Spinner clients = landing.findViewById(R.id.spinnerClient);
        // The spinner gets its adapter only once the client list has arrived, so a selection made
        // earlier would have nothing to select.
        waitUntil(() -> clients.getAdapter() != null);
        // client is a spinner position: with position 1 the search returns two policies, and with
        // position 0 it returns four.
        clients.setSelection(client);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) landing.findViewById(R.id.etEmpId)).setText(empId);
        click(landing, R.id.btnGetData);
        return landing;
    }

    @Test
    public void csrFindsAClientsPoliciesByFilters() {
        LandingActivity landing = findPolicies("csr1", 1, "");
        assertEquals("Acme Textiles Ltd.", ((EditText) landing.findViewById(R.id.etClientSpinner)).getText().toString());
        // The client spinner holds four entries, and etClientSpinner shows the name of the chosen
        // one.
        assertEquals(4, ((Spinner) landing.findViewById(R.id.spinnerClient)).getCount());
        RecyclerView list = rows(landing, R.id.recyclerViewPolicyList, 2);
        View row = list.getChildAt(0);
        assertEquals("PL-2026-00101", text(row, R.id.tvPolicyNo));
        assertEquals("Acme Textiles Ltd.", text(row, R.id.tvClientName));
        assertEquals("01-Jul-2026", text(row, R.id.tvIssueDate));
        assertEquals("30-Jun-2027", text(row, R.id.tvExpiryDate));

        View filters = landing.findViewById(R.id.linearLayoutFilters);
        assertEquals(View.GONE, filters.getVisibility());
        click(landing, R.id.tvFilters);
        assertEquals(View.VISIBLE, filters.getVisibility());
        ((EditText) landing.findViewById(R.id.etEmpId)).setText("ct-0001");
        click(landing, R.id.btnGetData);
        assertEquals("PL-2026-00104", text(rows(landing, R.id.recyclerViewPolicyList, 1).getChildAt(0), R.id.tvPolicyNo));
        // tvFilters opened the panel from hidden as checked above, so two more taps ending hidden
        // mean the search had closed the panel again.
        click(landing, R.id.tvFilters);
        click(landing, R.id.tvFilters);
        assertEquals(View.GONE, filters.getVisibility());
    }

    @Test
    public void doctorPagesThroughAPolicysMembersAndBackKeepsThePolicies() {
        LandingActivity landing = findPolicies("doctor1", 1, "");
        rows(landing, R.id.recyclerViewPolicyList, 2).getChildAt(0).findViewById(R.id.linearLayoutPolicyList).performClick();
        assertTrue(screen(landing) instanceof ManageClients);
        assertEquals("PL-2026-00101", text(landing.findViewById(R.id.fragment_hook), R.id.tvPolicyNo));
        // The first page of members holds ten rows.
        RecyclerView members = rows(landing, R.id.recyclerViewClientList, 10);
        assertEquals("Ali Raza", text(members.getChildAt(0), R.id.tvName));
        assertEquals("M101-045", text(members.getChildAt(0), R.id.tvMemberCode));
        assertEquals("4000-1010-0045-0001", text(members.getChildAt(0), R.id.tvHCNo));

        EndDetectingScrollView scroll = landing.findViewById(R.id.scrollView);
        // Scrolling to the end of the EndDetectingScrollView loads the next page, bringing the
        // list to twelve.
        scroll.scrollTo(0, 100000);
        members = rows(landing, R.id.recyclerViewClientList, 12);
        assertEquals("Rabia Anwar", text(members.getChildAt(11), R.id.tvName));
        scroll.scrollTo(0, 0);
        // Scrolling up and to the end again must not grow the list past twelve, so no page is
        // added twice.
        scroll.scrollTo(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, members.getAdapter().getItemCount());

        click(landing, R.id.tvFilters);
        ((EditText) landing.findViewById(R.id.etPlan)).setText("silver");
        click(landing, R.id.btnGetMembers);
        members = rows(landing, R.id.recyclerViewClientList, 3);
        assertEquals("Ayesha Khan", text(members.getChildAt(0), R.id.tvName));
        assertEquals("Silver Plan", text(members.getChildAt(2), R.id.tvPlan));

        landing.onBackPressed();
        assertTrue(screen(landing) instanceof ManagePolicy);
        // Back returns to ManagePolicy with both earlier policies still listed.
        assertEquals("PL-2026-00104", text(rows(landing, R.id.recyclerViewPolicyList, 2).getChildAt(1), R.id.tvPolicyNo));
    }

    @Test
    public void aMembersFamilyOpensInTheDoctorsForm() {
        LandingActivity landing = findPolicies("doctor1", 1, "EMP-4512");
        rows(landing, R.id.recyclerViewPolicyList, 1).getChildAt(0).findViewById(R.id.linearLayoutPolicyList).performClick();
        // The employee id used for the policy search carries into the member screen's filter and
        // limits the members to one.
        assertEquals("EMP-4512", ((EditText) landing.findViewById(R.id.etEmpId)).getText().toString());
        RecyclerView members = rows(landing, R.id.recyclerViewClientList, 1);
        assertEquals(1, members.getAdapter().getItemCount());
        assertEquals("Ali Raza", text(members.getChildAt(0), R.id.tvName));
        ((EditText) landing.findViewById(R.id.etEmpId)).setText("");
        click(landing, R.id.btnGetMembers);
        members = rows(landing, R.id.recyclerViewClientList, 10);
        members.getChildAt(1).findViewById(R.id.linearLayoutClientList).performClick();
        // The test waits for this toast from the second member before tapping the first.
        waitUntil(() -> "This cover doesn't have any sub cover!".equals(ShadowToast.getTextOfLatestToast()));

        members.getChildAt(0).findViewById(R.id.linearLayoutClientList).performClick();
        waitUntil(() -> screen(landing) instanceof FamilyCardFragment);
        // In this view the top layout is hidden, and the cards show no edit or delete buttons.
        assertEquals(View.GONE, landing.findViewById(R.id.topLayout).getVisibility());
        RecyclerView cards = rows(landing, R.id.recyclerViewCard1, 3);
        assertEquals("Spouse", text(cards.getChildAt(1), R.id.relationTextViewCard));
        assertEquals("Sara Ali", text(cards.getChildAt(1), R.id.nameTextViewCard));
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.btn_edit_family).getVisibility());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.btn_delete_family).getVisibility());

        cards.getChildAt(1).findViewById(R.id.card_open_layout).performClick();
        RecyclerView covers = boundRows(cards.getChildAt(1), R.id.familyCardSubRecyclerView, 1);
        assertEquals("Hospitalization", text(covers.getChildAt(0), R.id.desTextView));
        covers.getChildAt(0).findViewById(R.id.LinearLayoutFamilyDetail).performClick();
        RecyclerView subCovers = rows(landing, R.id.recyclerViewSubPage2_sub_cover_item, 1);
        assertEquals("Hospitalization", text(landing.findViewById(R.id.fragment_hook), R.id.titleTextViewSubCover));
        assertEquals("Room and Board", text(subCovers.getChildAt(0), R.id.HeadingSubCover));

        // After rotation the open cover must still list its sub-cover. Back must return first to
        // the family cards and then to ManageClients with members loaded again.
        LandingActivity rotated = rotated();
        assertEquals("Room and Board", text(rows(rotated, R.id.recyclerViewSubPage2_sub_cover_item, 1).getChildAt(0), R.id.HeadingSubCover));
        rotated.onBackPressed();
        waitUntil(() -> screen(rotated) instanceof FamilyCardFragment);
        assertEquals(View.GONE, rotated.findViewById(R.id.topLayout).getVisibility());
        assertEquals("Sara Ali", text(rows(rotated, R.id.recyclerViewCard1, 3).getChildAt(1), R.id.nameTextViewCard));
        rotated.onBackPressed();
        waitUntil(() -> screen(rotated) instanceof ManageClients
                && ((RecyclerView) rotated.findViewById(R.id.recyclerViewClientList)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void thePlaceholderClientSearchesAllClientsAndARefusalKeepsTheList() throws Exception {
        LandingActivity landing = findPolicies("csr1", 1, "");
        rows(landing, R.id.recyclerViewPolicyList, 2);
        click(landing, R.id.tvFilters);
        ((Spinner) landing.findViewById(R.id.spinnerClient)).setSelection(0);
        // Choosing position 0 and searching again returns all four policies.
        idle();
        click(landing, R.id.btnGetData);
        rows(landing, R.id.recyclerViewPolicyList, 4);

        // After backend.reset() the next search is refused with "Unauthorized", and the four rows
        // already shown must stay.
        backend.reset();
        click(landing, R.id.btnGetData);
        waitUntil(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, ((RecyclerView) landing.findViewById(R.id.recyclerViewPolicyList)).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedOrAbandonedFirstLoadCrashesNothing() throws Exception {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("csr1", "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_manage_policy));
        // The pending transaction is run so that the fragment has started its first load and shown
        // its loading dialog before getLatestDialog is read.
        landing.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The activity is destroyed while the first load is still pending. The dialog must still
        // close, and the answer must not fill S.listViewModelPolicyList.
        started.pause().stop().destroy();
        waitUntil(() -> !loading.isShowing());
        assertNull(S.listViewModelPolicyList);

        LandingActivity again = signIn("csr1", "Passw0rd!");
        // The reset comes before the screen opens, so its first load is refused.
        backend.reset();
        again.onNavigationItemSelected(((NavigationView) again.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_manage_policy));
        waitUntil(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
        // The toast record is cleared so the next wait needs a fresh "Unauthorized" from the
        // search button.
        ShadowToast.reset();
        click(again, R.id.btnGetData);
        waitUntil(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
    }
}
