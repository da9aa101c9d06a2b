/*
 * Tests of the panel-hospital and discount-centre lists, reached by a visitor in MainActivity and
 * by a signed-in member in LandingActivity. list waits until the container holds a fragment and
 * the shared recyclerViewParties list has an adapter, then checks the fragment's class and item
 * count. openDetail taps a row and checks that its details replace the list in the same parent
 * view. The first back press returns to the list, and a second returns to the home fragment.
 * Further tests cover rebuilding after a rotation and offline taps that only raise connection
 * dialogs.
 */
package com.talmetec.tashfa.PanelHospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.InternetCheckDialog;
import com.talmetec.tashfa.DiscountCenter.DiscountCenterFragment;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.LandingPage.LandingFragment;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.visitor.MainActivity;
import com.talmetec.tashfa.visitor.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Panel hospitals and discount centres: the partner lists, a partner's details, and back to the list. */
public class PanelHospitalFragmentTest extends BackendTest {

    /** Waits for the list in the activity's container, checks its type and size and returns its rows. */
    private static RecyclerView list(FragmentActivity activity, int container, Class<?> type, int rows) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(container) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerViewParties)).getAdapter() != null);
        assertEquals(type, activity.getSupportFragmentManager().findFragmentById(container).getClass());
        RecyclerView list = activity.findViewById(R.id.recyclerViewParties);
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt would return null. The fixed 1000 × 2000 area gives the rows room.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The count comes from the adapter, not from the child views, whose number depends on how
        // many rows fit in the laid-out area.
        assertEquals(rows, list.getAdapter().getItemCount());
        return list;
    }

    /** Taps a row: its details replace the list in the same screen. */
    private static View openDetail(RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        // The detail is looked for in the list's parent, where it takes the list's place.
        View screen = (View) list.getParent();
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(screen.findViewById(R.id.linearLayoutDetail).isShown());
        // S.isListClick must be set while a detail is open, and the tests check that back clears
        // it.
        assertTrue(S.isListClick);
        return screen;
    }

    @Test
    public void visitorSeesPartnersAndBackFromDetailsBringsTheList() {
        // A visitor flow: MainActivity is set up without sign-in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_hosp).performClick();
        RecyclerView hospitals = list(main, R.id.fragment_activity_hook, PanelHospitalFragment.class, 3);
        assertEquals("Panel Hospitals", text(main.getWindow().getDecorView(), R.id.textViewTitle));
        View row = hospitals.getChildAt(1);
        assertEquals("Green Valley Medical Centre", text(row, R.id.textViewName));
        assertEquals("45 Jinnah Avenue, Blue Area, Islamabad", text(row, R.id.textViewAddress));
        assertEquals("051-28340010", text(row, R.id.textViewPhone));

        View detail = openDetail(hospitals, 2);
        // S.sFragmentToCall names the partner kind whose detail is open: "PanelHospital" here,
        // "DiscountCenter" for centres.
        assertEquals("PanelHospital", S.sFragmentToCall);
        assertEquals("Harbour View Hospital", text(detail, R.id.textViewDetailName));
        assertEquals("021-35870301", text(detail, R.id.textViewDetailFax));
        assertEquals("Cashless admission for panel members.", text(detail, R.id.textViewDetailDescription));

        // The first back closes the detail and clears S.isListClick. The second back pops to
        // MainFragment, which needs the main looper idled before the check.
        main.onBackPressed();
        assertFalse(S.isListClick);
        assertTrue(list(main, R.id.fragment_activity_hook, PanelHospitalFragment.class, 3).isShown());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_activity_hook) instanceof MainFragment);

        main.findViewById(R.id.image_discount).performClick();
        RecyclerView centres = list(main, R.id.fragment_activity_hook, DiscountCenterFragment.class, 2);
        assertEquals("Discount Centers", text(main.getWindow().getDecorView(), R.id.textViewTitle));
        assertEquals("Vision Plus Opticians", text(openDetail(centres, 0), R.id.textViewDetailName));
        assertEquals("DiscountCenter", S.sFragmentToCall);
        main.onBackPressed();
        assertTrue(list(main, R.id.fragment_activity_hook, DiscountCenterFragment.class, 2).isShown());
    }

    @Test
    public void aVisitorsPartnerListIsRebuiltAfterARotation() {
        // The controller is kept so that recreate can rebuild the activity as a configuration
        // change does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.image_discount).performClick();
        list(controller.get(), R.id.fragment_activity_hook, DiscountCenterFragment.class, 2);
        MainActivity rotated = controller.recreate().get();
        // The rebuilt activity must show the discount list again, with two rows, and its first row
        // must still open.
        assertEquals("Vision Plus Opticians", text(openDetail(list(rotated, R.id.fragment_activity_hook, DiscountCenterFragment.class, 2), 0), R.id.textViewDetailName));
    }

    @Test
    public void memberOpensPartnersFromTheDrawerAndTheDashboard() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        // Selecting the drawer item must also leave it checked.
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_panel_hospital));
        RecyclerView hospitals = list(landing, R.id.fragment_hook, PanelHospitalFragment.class, 3);
        assertTrue(nav.getMenu().findItem(R.id.nav_panel_hospital).isChecked());
        // The first list fragment is kept to compare after back.
        Fragment first = landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook);
        assertEquals("City Care Hospital", text(openDetail(hospitals, 0), R.id.textViewDetailName));

        landing.onBackPressed();
        assertTrue(list(landing, R.id.fragment_hook, PanelHospitalFragment.class, 3).isShown());
        // Back from the detail puts a new fragment instance in fragment_hook, not the kept one,
        // while the back stack holds a single entry. One more back then reaches LandingFragment.
        assertNotSame(first, landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook));
        assertEquals(1, landing.getSupportFragmentManager().getBackStackEntryCount());
        landing.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof LandingFragment);

        // The colTTwo dashboard tile opens the discount centres and checks their drawer item.
        landing.findViewById(R.id.colTTwo).performClick();
        RecyclerView centres = list(landing, R.id.fragment_hook, DiscountCenterFragment.class, 2);
        assertTrue(nav.getMenu().findItem(R.id.nav_discount_center).isChecked());
        assertEquals("22 F-7 Markaz, Islamabad", text(openDetail(centres, 1), R.id.textViewDetailAddress));
        landing.onBackPressed();
        assertTrue(list(landing, R.id.fragment_hook, DiscountCenterFragment.class, 2).isShown());
        assertFalse(S.isListClick);
    }

    @Test
    public void offlineVisitorTilesShowTheConnectionDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_hosp).performClick();
        main.findViewById(R.id.image_discount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the two taps adds its own InternetCheckDialog, so two are counted, and no
        // partner list replaces MainFragment.
        assertEquals(2, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InternetCheckDialog).count());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_activity_hook) instanceof MainFragment);
    }
}
