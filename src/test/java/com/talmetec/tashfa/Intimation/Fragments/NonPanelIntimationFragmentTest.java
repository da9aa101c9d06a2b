/*
 * Robolectric tests of the intimation hub that the landing drawer opens. They check which tabs
 * each role gets, the paged list with its filter spinners, the doctor's client choice, and the
 * ways a form is opened: a tapped row, a push alert, the floating button and the dashboard tile.
 * The static helpers wrap each UI step and idle the main looper after it, so that posted listeners
 * and fragment transactions run before the next assertion. Each test signs in again, so no screen
 * state carries over from one test to the next.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Firebase.MyFirebaseMessagingServiceTest;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class NonPanelIntimationFragmentTest extends BackendTest {

    /** Signs in and opens the drawer's "Intimation". */
    static LandingActivity hub(String user) {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn(user, "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        // Calls the activity's navigation callback directly, so the drawer never has to be opened
        // or laid out.
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_intimation));
        // Runs the fragment transaction posted by the selection, so the hub fragment is already on
        // screen when the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return landing;
    }

    static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, which keeps it apart from an attached but empty list
        // (0); a wait on count == 10 stays false until the first page has been bound.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The rows, as "patient|type|date|procedure|status". */
    static List<String> rows(RecyclerView list) {
        // The five ids map left to right onto the five "|"-separated fields, and tests compare
        // whole strings, so this order must match every expected row.
        return rows(list, R.id.hospitalName, R.id.intimationType, R.id.intimationDate, R.id.intimationDescription, R.id.intimationStatus);
    }

    /** The rows, each the texts of those views joined by "|". */
    static List<String> rows(RecyclerView list, int... ids) {
        // Without a measure and layout pass the list attaches no children and getChildCount is 0.
        // The 10000 px height lets many rows bind, but only the rows that fit are read, so the
        // result can be shorter than the adapter count.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        List<String> rows = new ArrayList<>();
        // Walks attached child views, not adapter positions: index i is the i-th laid-out row.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                texts.add(text(list.getChildAt(i), id));
            }
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    /** Picks position on the spinner (what a tap on its drop-down entry does), then Get Data, and waits for the list. */
    static RecyclerView filter(LandingActivity landing, int... spinnerAndPosition) {
        // Takes (spinner id, position) pairs, so the argument count must be even or index i + 1
        // overruns. With no arguments the loop is skipped and only Get Data is pressed.
        for (int i = 0; i < spinnerAndPosition.length; i += 2) {
            ((Spinner) landing.findViewById(spinnerAndPosition[i])).setSelection(spinnerAndPosition[i + 1]);
            // Idling after each selection lets that spinner's listener run before the next spinner
            // is set; one choice can change another spinner, as filtersNarrowTheMembersList shows.
            shadowOf(Looper.getMainLooper()).idle();
        }
        landing.findViewById(R.id.btnGetData).performClick();
        // Treats the request as finished once the latest dialog, the one Get Data shows, is no
        // longer showing.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return landing.findViewById(R.id.recyclerViewIntimations);
    }

    /**
     * Depth-first search that clicks every TextView whose text matches exactly, so two views with
     * the same label are both clicked.
     */
    static void clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void membersGetTheListAloneDoctorsAlsoTheVisitHistory() {
        LandingActivity landing = hub("member1");
        assertTrue(screen(landing) instanceof IntimationTabsFragment);
        // A single pager page for a member matches the hidden app bar, so no tab strip is shown.
        assertEquals(1, ((ViewPager) landing.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, landing.findViewById(R.id.appBarLayout).getVisibility());

        landing = hub("doctor1");
        TabLayout tabs = landing.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.appBarLayout).getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Intimations", tabs.getTabAt(0).getText().toString());
        assertEquals("Visit History", tabs.getTabAt(1).getText().toString());

        // Uses signIn rather than hub because the Intimation menu item is hidden for this account
        // and cannot be selected.
        landing = signIn("member2", "Passw0rd!");
        assertFalse(((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_intimation).isVisible());
    }

    @Test
    public void memberSeesHisClaimIntimationsAndTheNextPageOnScroll() {
        LandingActivity landing = hub("member1");
        RecyclerView list = landing.findViewById(R.id.recyclerViewIntimations);
        // The first page holds 10 rows; the next assertions read rows 0, 2 and 5 of it.
        waitUntil(() -> count(list) == 10);
        List<String> rows = rows(list);
        assertEquals("Ali Raza|Non-Panel Claim|15-Dec-2026|Consultation and tests|Saved", rows.get(0));
        assertEquals("Omar Ali|Non-Panel Claim|12-Dec-2026|Consultation|New", rows.get(2));
        // getCreatedFromResId gives the drawable resource the status image was loaded from, which
        // ties each status text to its icon.
        assertEquals(R.drawable.intimation_new, shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.intimationStatusImage)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.intimation_in_progress, shadowOf(((ImageView) list.getChildAt(5).findViewById(R.id.intimationStatusImage)).getDrawable()).getCreatedFromResId());

        // Shrinks the list to 600 px so that scrolling by 10000 reaches the last row and triggers
        // the next page, which grows the count from 10 to 12.
        list.layout(0, 0, 1000, 600);
        list.scrollBy(0, 10000);
        waitUntil(() -> count(list) == 12);
        rows = rows(list);
        assertEquals("Ali Raza|Non-Panel Claim|05-Nov-2026|Scaling|Rejected", rows.get(11));
        // The patient who appears only under the doctor's third client must not leak into this
        // member's pages.
        assertFalse(rows.toString().contains("Bilal Ahmed"));
    }

    @Test
    public void filtersNarrowTheMembersList() {
        LandingActivity landing = hub("member1");
        waitUntil(() -> count(landing.findViewById(R.id.recyclerViewIntimations)) == 10);
        landing.findViewById(R.id.tvFilters).performClick();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.linearLayoutFilters).getVisibility());

        // Intimation type position 3 combined with intimation spinner position 2 leaves two rows.
        RecyclerView list = filter(landing, R.id.spinnerIntimationType, 3, R.id.spinner_intimation, 2);
        assertEquals("[Ali Raza|Panel Intimation|07-Dec-2026|Appendectomy|In Progress, Omar Ali|Panel Intimation|02-Dec-2026|Appendectomy|In Progress]", rows(list).toString());
        // Get Data folds the filter panel away again after the request.
        assertEquals(View.GONE, landing.findViewById(R.id.linearLayoutFilters).getVisibility());
        // Spinners keep their positions between calls, so this hospital choice narrows the
        // previous filter to one row.
        assertEquals(1, rows(filter(landing, R.id.spinnerPanelHospital, 3)).size());
        // Position 0 on the intimation and hospital spinners resets them, so only visit status
        // position 1 filters this result.
        assertEquals("[Ali Raza|Panel Intimation|16-Dec-2026|Cataract Surgery|Saved, Sara Ali|Panel Intimation|13-Dec-2026|Normal Delivery|New]",
                rows(filter(landing, R.id.spinner_intimation, 0, R.id.spinnerPanelHospital, 0, R.id.spinnerVisitStatus, 1)).toString());

        // Order matters here: the type is set last, and it disables the hospital spinner and
        // clears its text, so the hospital position 2 chosen just before no longer narrows the
        // list and 3 rows come back.
        list = filter(landing, R.id.spinnerVisitStatus, 0, R.id.spinnerPanelHospital, 2, R.id.spinnerIntimationType, 1);
        assertFalse(landing.findViewById(R.id.spinnerPanelHospital).isEnabled());
        assertEquals("", text(landing.findViewById(android.R.id.content), R.id.etPanelHospitalSpinner));
        assertEquals(3, rows(list).size());

        list = filter(landing, R.id.spinner_intimation, 4);
        // An empty result still sets an adapter, so count is 0 rather than -1, and a toast
        // explains why the list is empty.
        assertEquals(0, count(list));
        assertEquals("No Data Found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorsChooseAClientFirst() {
        LandingActivity landing = hub("doctor1");
        // Waits for the client spinner to load 4 entries; the filter panel starts open for
        // doctors.
        waitUntil(() -> ((Spinner) landing.findViewById(R.id.spinnerClient)).getCount() == 4);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.linearLayoutFilters).getVisibility());
        assertFalse(landing.findViewById(R.id.etIntimationTypeSpinner).isEnabled());
        assertEquals(View.GONE, landing.findViewById(R.id.activity_main_rfab).getVisibility());
        // With the client still at position 0, Get Data is refused with a toast and no list is
        // loaded.
        filter(landing);
        assertEquals("Please select client!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(landing.findViewById(R.id.recyclerViewIntimations)));

        // Client position 1 gives four panel rows; position 3 gives one.
        List<String> rows = rows(filter(landing, R.id.spinnerClient, 1));
        assertEquals(4, rows.size());
        assertEquals("Sara Ali|Panel Intimation|13-Dec-2026|Normal Delivery|New", rows.get(0));
        assertEquals("[Bilal Ahmed|Panel Intimation|11-Dec-2026|Cataract Surgery|New]", rows(filter(landing, R.id.spinnerClient, 3)).toString());
    }

    /** Taps the row of the list that shows patient and date, and waits for the form it opens. */
    static <T extends Fragment> T open(LandingActivity landing, RecyclerView list, String patientAndDate, Class<T> form) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // Callers write "@" between patient and type, and it becomes "|" so the text is a
            // prefix of the joined row; every matching row is clicked, and with no match the wait
            // that follows never succeeds.
            if (rows.get(i).startsWith(patientAndDate.replace("@", "|"))) {
                list.getChildAt(i).performClick();
            }
        }
        // Opening is asynchronous, so the helper waits until the screen shown is an instance of
        // the requested form before casting.
        waitUntil(() -> form.isInstance(screen(landing)));
        return form.cast(screen(landing));
    }

    @Test
    public void anOpenClaimKeepsItsModeAcrossARotation() {
        LandingActivity landing = hub("member1");
        RecyclerView list = landing.findViewById(R.id.recyclerViewIntimations);
        waitUntil(() -> count(list) == 10);
        open(landing, list, "Omar Ali@Non-Panel Claim|12-Dec", ClaimIntimation.class);
        // rotated() gives the recreated activity, and the form restored in it must keep mode 2,
        // the mode the row opened it in.
        LandingActivity rotated = rotated();
        assertEquals(2, ((ClaimIntimation) screen(rotated)).viewModeFlag);
    }

    @Test
    public void aRowOpensItsFormInTheModeTheServerGives() {
        LandingActivity landing = hub("member1");
        RecyclerView list = landing.findViewById(R.id.recyclerViewIntimations);
        waitUntil(() -> count(list) == 10);
        assertEquals(2, open(landing, list, "Omar Ali@Non-Panel Claim|12-Dec", ClaimIntimation.class).viewModeFlag);
        // Opening the row also records the intimation id, as a string, in S.sIntimationId.
        assertEquals("1003", S.sIntimationId);
        landing.onBackPressed();
        // Back pops the form and recreates the list, which reloads its first page, so the list is
        // looked up again before the next wait.
        screen(landing);
        waitUntil(() -> count(landing.findViewById(R.id.recyclerViewIntimations)) == 10);
        // Type position 1 gives the admission rows, and the one chosen opens in mode 1.
        RecyclerView admissions = filter(landing, R.id.spinnerIntimationType, 1);
        assertEquals(1, open(landing, admissions, "Sara Ali@Admission Intimation|16-Dec", AdmissionIntimation.class).viewModeFlag);

        LandingActivity doctor = hub("doctor1");
        waitUntil(() -> ((Spinner) doctor.findViewById(R.id.spinnerClient)).getCount() == 4);
        RecyclerView panels = filter(doctor, R.id.spinnerClient, 1);
        // The same doctor gets mode 4 for one panel row and mode 2 for another, so the mode
        // depends on the row and not only on the role.
        assertEquals(4, open(doctor, panels, "Sara Ali@Panel Intimation|13-Dec", PanelIntimationFragment.class).viewModeFlag);
        doctor.onBackPressed();
        screen(doctor);
        // Back rebuilds the list view, so the old RecyclerView reference would no longer be the
        // one on screen.
        panels = doctor.findViewById(R.id.recyclerViewIntimations);
        waitUntil(() -> count(doctor.findViewById(R.id.recyclerViewIntimations)) == 4);
        assertEquals(2, open(doctor, panels, "Ali Raza@Panel Intimation|07-Dec", PanelIntimationFragment.class).viewModeFlag);
    }

    @Test
    public void aPanelPushAlertOpensThatIntimation() {
        acceptPrivacyPolicy();
        signIn("doctor1", "Passw0rd!");
        MyFirebaseMessagingServiceTest.push("alertType", "" + S.PANEL_NOTIFICATION, "alertId", "1202", "alertTitle", "New intimation", "alertMessage", "Sara Ali");
        // The push posts notification id 0, and its content intent is replayed below to launch the
        // activity the way a tap on the alert would.
        Notification alert = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, shadowOf(alert.contentIntent).getSavedIntent()).setup().get();
        waitUntil(() -> screen(landing) instanceof PanelIntimationFragment);
        // The form opened from the alert comes up in mode 4.
        assertEquals(4, ((PanelIntimationFragment) screen(landing)).viewModeFlag);
    }

    @Test
    public void membersFloatingButtonAndDashboardTileOpenNewForms() {
        LandingActivity landing = hub("member1");
        String[] labels = {"Claim Intimation", "Admission Intimation", "Panel Intimation"};
        Class<?>[] forms = {ClaimIntimation.class, AdmissionIntimation.class, PanelIntimationFragment.class};
        for (int i = 0; i < labels.length; i++) {
            // The floating button must be clicked on each pass because choosing an entry collapses
            // its menu; back then returns to the hub for the next label.
            landing.findViewById(R.id.activity_main_rfab).performClick();
            clickText(landing.findViewById(R.id.activity_main_rfal), labels[i]);
            assertTrue(forms[i].isInstance(screen(landing)));
            landing.onBackPressed();
            screen(landing);
        }

        // A fresh sign-in brings back the landing dashboard, whose tile opens a chooser dialog.
        landing = signIn("member1", "Passw0rd!");
        for (int layout : new int[]{R.id.layoutNonPanelIntimation, R.id.layoutPanelIntimation}) {
            landing.findViewById(R.id.colTThree).performClick();
            ShadowDialog.getLatestDialog().findViewById(layout).performClick();
            // Picking either entry closes the chooser before the form opens.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue((layout == R.id.layoutNonPanelIntimation ? ClaimIntimation.class : PanelIntimationFragment.class).isInstance(screen(landing)));
            landing.onBackPressed();
            screen(landing);
        }
    }
}
