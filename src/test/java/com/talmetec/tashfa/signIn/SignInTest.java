/*
 * Tests signing in from the visitor home through the shared submitSignIn and signIn helpers. It
 * checks where each role lands and what the dashboard and navigation drawer show. It also checks
 * how refusals, empty fields and a missing network are handled. Expected values come from the
 * backend's user data, so changing that data changes these assertions.
 */
package com.talmetec.tashfa.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Dialogs.InternetCheckDialog;
import com.talmetec.tashfa.LandingPage.DoctorLandingFragment;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.LandingPage.LandingFragment;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.visitor.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends BackendTest {

    @Test
    public void memberLandsOnTheDashboard() {
        // member1 is a member account, so it lands on the member dashboard with its policy number
        // in the drawer header.
        LandingActivity landing = signIn("member1", "Passw0rd!");

        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof LandingFragment);
        NavigationView nav = landing.findViewById(R.id.nav_view);
        assertEquals("PL-2026-00101", ((TextView) nav.getHeaderView(0).findViewById(R.id.textView_policy_no)).getText().toString());
        assertEquals("Ali Raza", ((TextView) nav.getHeaderView(0).findViewById(R.id.textView_email)).getText().toString());
        // This member's claim counts are 2 open, 1 pending and 2 closed, and the dashboard pager
        // holds five pages.
        assertEquals("2", ((TextView) landing.findViewById(R.id.claimCountOpen)).getText().toString());
        assertEquals("1", ((TextView) landing.findViewById(R.id.claimCountPending)).getText().toString());
        assertEquals("2", ((TextView) landing.findViewById(R.id.claimCountClose)).getText().toString());
        assertEquals(5, ((ViewPager) landing.findViewById(R.id.vpPager)).getAdapter().getCount());
        // Menu items are shown by role: a member sees feedback but not policy management.
        assertTrue(nav.getMenu().findItem(R.id.nav_feedback).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_manage_policy).isVisible());
    }

    @Test
    public void doctorAndCsrLandOnTheirWelcome() {
        // A doctor lands on the doctor welcome fragment and gets policy management and claims, but
        // not family items.
        LandingActivity landing = signIn("doctor1", "Passw0rd!");
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook) instanceof DoctorLandingFragment);
        assertEquals("Welcome Sana Malik", ((TextView) landing.findViewById(R.id.tvWelcome)).getText().toString());
        NavigationView nav = landing.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_manage_policy).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_claim).isVisible());
        assertFalse(nav.getMenu().findItem(R.id.nav_family).isVisible());

        // A CSR reaches the same welcome screen, but without the claim item, so item visibility
        // differs between the two non-member roles.
        landing = signIn("csr1", "Passw0rd!");
        assertEquals("Welcome Usman Tariq", ((TextView) landing.findViewById(R.id.tvWelcome)).getText().toString());
        assertFalse(((NavigationView) landing.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_claim).isVisible());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        MainActivity main = submitSignIn("member1", "wrong");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        // A refused sign-in starts no activity and leaves the sign-in button on screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.button_signin).isShown());
    }

    @Test
    public void emptyFieldsShowTheirErrors() {
        // With both fields empty, the user-name error is shown. Once a name is filled in, the next
        // click reports the empty password.
        MainActivity main = submitSignIn("", "");
        assertEquals("Please Enter Valid UserName", ((EditText) main.findViewById(R.id.textView_username)).getError().toString());
        ((EditText) main.findViewById(R.id.textView_username)).setText("member1");
        main.findViewById(R.id.button_signin).performClick();
        assertEquals("Password Cannot be Empty", ((EditText) main.findViewById(R.id.textview_password)).getError().toString());
    }

    @Test
    public void noNetworkShowsTheConnectionDialog() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the app must show its connection
        // dialog instead of sending the request.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = submitSignIn("member1", "Passw0rd!");
        // The dialog is searched for among the activity's fragments, and no activity may be
        // started.
        waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InternetCheckDialog));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
