/*
 * Drives the visit history tab of the landing hub under Robolectric, against the backend data that
 * BackendTest provides. The static helpers open the tab, set spinner values, press Get Data and
 * read the rows back as strings, so each test states the expected screen as text. The tests cover
 * a doctor's list and opening one entry, narrowing by spinners and by date, and loading a further
 * page on scroll. Spinner choices made through filter stay in place between calls, so each later
 * call builds on the earlier ones.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import static com.talmetec.tashfa.Intimation.Fragments.NonPanelIntimationFragmentTest.count;
import static com.talmetec.tashfa.Intimation.Fragments.NonPanelIntimationFragmentTest.hub;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class VisitHistoryFragmentTest extends BackendTest {

    /** Opens the hub's "Visit History" tab and answers its page's view. */
    static View visitHistory(LandingActivity landing) {
        ((TabLayout) landing.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling the main looper lets the tab change and its fragment transaction run before the
        // fragment list is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : landing.getSupportFragmentManager().getFragments()) {
            // The check on an attached view skips any instance in the manager whose view is not on
            // screen.
            if (fragment instanceof VisitHistoryFragment && fragment.getView() != null && fragment.getView().isAttachedToWindow()) {
                return fragment.getView();
            }
        }
        // Throwing an AssertionError rather than answering null makes a missing page fail the test
        // at this point.
        throw new AssertionError("no visit history");
    }

    /** The rows, as "patient|type|amount|status". */
    static List<String> rows(RecyclerView list) {
        return NonPanelIntimationFragmentTest.rows(list, R.id.hospitalName, R.id.intimationAmount, R.id.intimationDescription, R.id.intimationStatus);
    }

    /** Picks the spinners' positions, then Get Data; answers the rows. */
    static List<String> filter(View page, int... spinnerAndPosition) {
        // Arguments come in pairs of spinner id and position, so an odd count ends in an index
        // error. With none, only Get Data is pressed and the current selections are reused.
        for (int i = 0; i < spinnerAndPosition.length; i += 2) {
            ((Spinner) page.findViewById(spinnerAndPosition[i])).setSelection(spinnerAndPosition[i + 1]);
            // Idling after each selection lets its listener run before the next spinner changes.
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.findViewById(R.id.btnGetData).performClick();
        // Waits for the latest dialog to close. This expects Get Data to have shown a dialog,
        // since getLatestDialog answers null when none has been shown.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return rows(page.findViewById(R.id.recyclerViewVisitHistory));
    }

    /** Taps the date field and sets that day of December 2026 in the picker. */
    static void pickDate(View page, int day) {
        page.findViewById(R.id.etDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 11 is the twelfth month, which is why the field later
        // reads 12 as its middle part.
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive button lets the chosen date reach the text field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doctorSeesTheSentPanelIntimationsAndOpensOneReadOnly() {
        LandingActivity landing = hub("doctor1");
        RecyclerView list = visitHistory(landing).findViewById(R.id.recyclerViewVisitHistory);
        // The first load brings five rows for this user.
        waitUntil(() -> count(list) == 5);
        List<String> rows = rows(list);
        assertEquals("Sara Ali|Panel Intimation|Rs 80000|New", rows.get(0));
        assertEquals("Ali Raza|Panel Intimation|Rs 100000|In Progress", rows.get(2));
        // The status icon is compared by the resource it was created from, because drawables give
        // no useful equality.
        assertEquals(R.drawable.intimation_in_progress, shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.intimationStatusImage)).getDrawable()).getCreatedFromResId());

        list.getChildAt(2).performClick();
        waitUntil(() -> screen(landing) instanceof PanelIntimationFragment);
        // The opened form is checked through its fields: the view mode flag must be 3 and the id
        // must be that of the third row's intimation.
        assertEquals(3, ((PanelIntimationFragment) screen(landing)).viewModeFlag);
        assertEquals(1203, ((PanelIntimationFragment) screen(landing)).intimationId);
    }

    @Test
    public void filtersNarrowTheVisitHistory() {
        View page = visitHistory(hub("csr1"));
        waitUntil(() -> count(page.findViewById(R.id.recyclerViewVisitHistory)) == 5);
        page.findViewById(R.id.tvFilters).performClick();
        // Tapping the label shows the filter block.
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayoutFilters).getVisibility());

        assertEquals("[Ali Raza|Panel Intimation|Rs 100000|In Progress, Omar Ali|Panel Intimation|Rs 85000|In Progress]",
                filter(page, R.id.spinnerProcedure, 1).toString());
        // Hospital position 3 is applied on top of procedure 1 from the previous call, narrowing
        // two rows to one.
        assertEquals("[Omar Ali|Panel Intimation|Rs 85000|In Progress]", filter(page, R.id.spinnerPanelHospital, 3).toString());
        // Procedure and hospital go back to position 0 before status and intimation type are set,
        // so only the latter two narrow this result.
        assertEquals("[Sara Ali|Panel Intimation|Rs 80000|New, Bilal Ahmed|Panel Intimation|Rs 55000|New]",
                filter(page, R.id.spinnerProcedure, 0, R.id.spinnerPanelHospital, 0, R.id.spinnerVisitStatus, 1, R.id.spinner_intimation, 1).toString());

        pickDate(page, 13);
        assertEquals("13-12-2026", text(page, R.id.etDate));
        // Status and type from the previous call stay selected, so the date adds to them. Day 13
        // matches nothing, and a toast reports it.
        assertEquals("[]", filter(page).toString());
        assertEquals("No Data Found.", ShadowToast.getTextOfLatestToast());
        pickDate(page, 19);
        assertEquals("[Sara Ali|Panel Intimation|Rs 80000|New]", filter(page).toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Appends ten copies of the second-to-last stored intimation, with ids 1301 to 1310 and
        // day parts 11 to 20, always two digits, so the list has more than one page.
        JsonArray stored = backend.data().getAsJsonArray("intimations");
        JsonObject sent = stored.get(stored.size() - 2).getAsJsonObject();
        for (int i = 1; i <= 10; i++) {
            JsonObject copy = sent.deepCopy();
            copy.addProperty("intimationId", 1300 + i);
            copy.addProperty("intimationDate", "2026-10-" + (10 + i) + "T09:00:00");
            stored.add(copy);
        }
        RecyclerView list = visitHistory(hub("doctor1")).findViewById(R.id.recyclerViewVisitHistory);
        // The first page shows ten rows, and the rise to 15 after scrolling shows that five more
        // arrived.
        waitUntil(() -> count(list) == 10);
        // Measuring and laying out the list gives it a height, so scrollBy can move it to the end
        // and trigger the next load.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 600);
        list.scrollBy(0, 10000);
        waitUntil(() -> count(list) == 15);
        List<String> rows = rows(list);
        assertEquals("Sara Ali|Panel Intimation|Rs 80000|New", rows.get(0));
        assertEquals("Bilal Ahmed|Panel Intimation|Rs 55000|New", rows.get(14));
        // Matching text at rows 10 and 14 fits the added copies, which share every field but id
        // and date.
        assertEquals(rows.get(14), rows.get(10));
    }
}
