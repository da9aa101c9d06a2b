/*
 * Robolectric tests of the family-card screen, driven through a signed-in LandingActivity against
 * a backend whose JSON data a test may edit before it acts. The helpers cards and covers find the
 * card list in the top fragment and a card's cover rows. openFamily reaches the list through the
 * drawer, formLoaded waits for the request form's gender spinner, and shows searches a view tree
 * for visible text. The tests open cards, follow a cover to its detail, open the add and edit
 * forms, and confirm a dependent's deletion, checking the requests the backend records.
 */
package com.talmetec.tashfa.LandingSubPages.Family;

import static com.talmetec.tashfa.LandingPage.LandingFragmentTest.page;
import static com.talmetec.tashfa.LandingSubPages.SubPage2.CoverDetail.SubCoverFragmentTest.coverDetail;
import static com.talmetec.tashfa.LandingSubPages.SubPage2.CoverDetail.SubCoverFragmentTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Endorsement.EndorsementFragment;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FamilyCardFragmentTest extends BackendTest {

    @Before
    public void noCardOpenYet() {
        // Static fields outlive a single test, so S.sPosition is set back to -1 before each one;
        // otherwise a value left by an earlier test could carry into the next test's card list.
        S.sPosition = -1;
    }

    private static RecyclerView cards(LandingActivity landing) {
        // Each test's data gives three family cards, at indices 0, 1 and 2, so the list is taken
        // once three rows are bound.
        return boundRows(top(landing).getView(), R.id.recyclerViewCard1, 3);
    }

    /** The cover rows of an open card, once they have loaded. */
    private static RecyclerView covers(View card, int count) {
        return boundRows(card, R.id.familyCardSubRecyclerView, count);
    }

    @Test
    public void drawerFamilyShowsTheCardsAndTheirCovers() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // The backend data is edited before the list is opened, so the cards fetch the trimmed
        // cover list and the counts below are counted after this removal.
        backend.data().getAsJsonArray("members").get(0).getAsJsonObject().getAsJsonArray("lstCovers").remove(0);
        RecyclerView cards = openFamily(landing);
        View self = cards.getChildAt(0);
        assertEquals("Ali Raza", text(self, R.id.nameTextViewCard));
        assertEquals("38 years", text(self, R.id.AgetextViewCard));
        assertEquals("Male", text(self, R.id.genderTextViewCard));
        // The first card's covers are read without a tap, while the spouse card below has
        // card_open_layout clicked before its covers are read.
        RecyclerView selfCovers = covers(self, 3);
        assertEquals("78%(Rem)", text(selfCovers.getChildAt(0), R.id.remPercTextView));
        // Delete is hidden on the first card but visible on the spouse card.
        assertEquals(View.GONE, self.findViewById(R.id.btn_delete_family).getVisibility());

        View spouse = cards.getChildAt(1);
        assertEquals("Female", text(spouse, R.id.genderTextViewCard));
        spouse.findViewById(R.id.card_open_layout).performClick();
        RecyclerView spouseCovers = covers(spouse, 1);
        assertEquals("97%(Rem)", text(spouseCovers.getChildAt(0), R.id.remPercTextView));
        assertEquals("388,000(Rem)", text(spouseCovers.getChildAt(0), R.id.remaningTextView));
        assertEquals(View.VISIBLE, spouse.findViewById(R.id.btn_delete_family).getVisibility());

        // Tapping a cover row replaces the list with the cover detail; coverDetail waits until
        // that screen has loaded.
        spouseCovers.getChildAt(0).findViewById(R.id.LinearLayoutFamilyDetail).performClick();
        View detail = coverDetail(landing);
        assertEquals("Utilized: 12,000", text(detail, R.id.TVUtilize));
        assertEquals("Room and Board", text(boundRows(detail, R.id.recyclerViewSubPage2_sub_cover_item, 1).getChildAt(0), R.id.HeadingSubCover));
        assertEquals(View.GONE, detail.findViewById(R.id.claimSplitterLayout).getVisibility());
    }

    @Test
    public void aDependentOnPageThreeOpensItsCardExpanded() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // page(landing, 2) is the third landing page, whose dependents list has three rows; the
        // third row is tapped.
        RecyclerView dependents = boundRows(page(landing, 2), R.id.recyclerViewSubPage3, 3);
        dependents.getChildAt(2).findViewById(R.id.main_layoutSubPage3).performClick();
        RecyclerView cards = cards(landing);
        RecyclerView covers = covers(cards.getChildAt(2), 1);
        assertEquals("100%(Rem)", text(covers.getChildAt(0), R.id.remPercTextView));
        // Only the tapped dependent's card opens: the middle card's cover list stays hidden.
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.familyCardSubRecyclerView).getVisibility());
    }

    private static RecyclerView openFamily(LandingActivity landing) {
        NavigationView nav = landing.findViewById(R.id.nav_view);
        // The item is passed straight to onNavigationItemSelected rather than tapped in an open
        // drawer.
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_family));
        return cards(landing);
    }

    @Test
    public void addAndEditOpenTheRequestForm() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // Both the add and create buttons must open an empty EndorsementFragment. Each pass
        // reopens the family list, because the previous pass left the form on top.
        for (int button : new int[]{R.id.btn_add_card, R.id.btn_create_card}) {
            openFamily(landing);
            top(landing).getView().findViewById(button).performClick();
            assertTrue(top(landing) instanceof EndorsementFragment);
            assertEquals("", text(top(landing).getView(), R.id.edittxt_name));
            // The wait comes before the next pass navigates away from the form.
            formLoaded(landing);
        }
        View spouse = openFamily(landing).getChildAt(1);
        spouse.findViewById(R.id.card_open_layout).performClick();
        // The spouse card's covers must have loaded before edit is tapped; the form then opens
        // filled with that card's name.
        covers(spouse, 1);
        spouse.findViewById(R.id.btn_edit_family).performClick();
        assertTrue(top(landing) instanceof EndorsementFragment);
        assertEquals("Sara Ali", text(top(landing).getView(), R.id.edittxt_name));
        formLoaded(landing);
    }

    /** Waits for the request form's lists, so that no answer reaches it after it is left. */
    private static void formLoaded(LandingActivity landing) {
        // More than one entry in the gender spinner is taken as the sign that the form's list has
        // arrived.
        waitUntil(() -> ((Spinner) landing.findViewById(R.id.spinner_gender)).getCount() > 1);
    }

    /**
     * Depth-first search of the view tree. A match needs a TextView whose whole text equals the
     * given text and that isShown, so a matching view under a hidden parent does not count, and
     * views that are neither TextView nor ViewGroup end the branch with false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void deletingADependentAsksFirstAndSendsTheRequestOnYes() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // The test keeps this array and reads its size again later, so a request the backend
        // records shows up here without fetching the data again.
        JsonArray requests = backend.data().getAsJsonArray("memberRequests");
        int before = requests.size();
        View son = openFamily(landing).getChildAt(2);
        son.findViewById(R.id.card_open_layout).performClick();
        covers(son, 1);
        son.findViewById(R.id.btn_delete_family).performClick();
        // The idle lets the confirmation dialog appear before getLatestDialog reads it.
        idle(100);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
        // Answering No must leave the request count unchanged.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(500);
        assertEquals(before, requests.size());

        JsonArray policies = backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("policies");
        // The removed policy is kept so it can be put back. While it is missing, Yes must end in
        // the "No such policy for this user" message with no request recorded.
        JsonElement policy = policies.remove(0);
        son.findViewById(R.id.btn_delete_family).performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The message is looked for anywhere in the window's decor view, since shows walks the
        // whole tree.
        waitUntil(() -> shows(landing.getWindow().getDecorView(), "No such policy for this user"));
        assertEquals(before, requests.size());

        // add appends, so the policy returns at the end of the array rather than at index 0.
        policies.add(policy);
        son.findViewById(R.id.btn_delete_family).performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shows(landing.getWindow().getDecorView(), "Your request has been submitted successfully"));
        assertEquals(before + 1, requests.size());
        // The new request is appended, so it sits at the old size: with before requests, it is at
        // index before.
        JsonObject request = requests.get(before).getAsJsonObject();
        assertEquals(3, request.get("requestTypeId").getAsInt());
        assertEquals("Omar Ali", request.get("name").getAsString());
        assertEquals(3, request.get("itemNo").getAsInt());
        // isEmployee is compared as the string "false", not as a JSON boolean.
        assertEquals("false", request.get("isEmployee").getAsString());
        // The dialog held in S.sDialogCancelable must be closed once the submission finishes.
        assertFalse(S.sDialogCancelable.isShowing());
    }
}
