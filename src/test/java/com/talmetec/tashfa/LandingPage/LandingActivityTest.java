/*
 * Exercises the signed-in landing screen: logging out from the drawer, the exit check on back, the
 * privacy policy prompt, switching and syncing policies, and the notifications list. Each test
 * signs in through BackendTest helpers and acts on menus or dialogs. It then checks the next
 * activity, the saved preferences or the static session state kept on S. Three private helpers
 * read the drawer header, press a button on whichever AlertDialog is latest, and find a
 * DialogFragment after letting pending work run.
 */
package com.talmetec.tashfa.LandingPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.AppExitCheckDialog;
import com.talmetec.tashfa.Dialogs.PrivacyPolicyDiscloseDialog;
import com.talmetec.tashfa.Dialogs.SingleChoiceDialog;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.visitor.MainActivity;
import com.talmetec.tashfa.visitor.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LandingActivityTest extends BackendTest {

    private static String headerPolicyNo(LandingActivity landing) {
        NavigationView nav = landing.findViewById(R.id.nav_view);
        // The policy number sits in the navigation header's first view, index 0.
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.textView_policy_no)).getText().toString();
    }

    private static void clickDialogButton(int which) {
        // The latest dialog may be a framework or a support AlertDialog, and each has its own
        // getButton, so the cast picks the one that applies.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which)).performClick();
        // Idling lets the click's handler, and any activity start it posts, finish before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends DialogFragment> T dialog(LandingActivity landing, Class<T> type) {
        // Idling first commits pending fragment transactions, so a dialog shown or dismissed just
        // before is seen.
        shadowOf(Looper.getMainLooper()).idle();
        for (Object fragment : landing.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Null means no fragment of the type is attached, which the tests use to assert that a
        // dialog has closed.
        return null;
    }

    @Test
    public void logOutFromTheDrawerEndsAutoSignIn() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_log_out));
        // Confirms the log out prompt.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        MainActivity main = next(landing, MainActivity.class);
        assertTrue(main.findViewById(R.id.button_SigninId).isShown());

        // A fresh splash screen reads the stored sign-in state. Reaching MainActivity within 4000
        // ms of looper time shows that auto sign-in no longer applies.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAtTheDashboardAsksBeforeLeaving() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        landing.onBackPressed();
        AppExitCheckDialog exit = dialog(landing, AppExitCheckDialog.class);
        // No closes the dialog and leaves the activity running.
        exit.getDialog().findViewById(R.id.buttonNo).performClick();
        assertNull(dialog(landing, AppExitCheckDialog.class));
        assertFalse(landing.isFinishing());

        landing.onBackPressed();
        // Yes finishes the landing activity.
        dialog(landing, AppExitCheckDialog.class).getDialog().findViewById(R.id.buttonYes).performClick();
        assertTrue(landing.isFinishing());
    }

    @Test
    public void privacyPolicyAcceptIsRememberedAndDenyLogsOut() {
        // No acceptPrivacyPolicy call here, so the prompt appears after sign-in.
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // Called only for its idle step, so the prompt is on screen before its button is pressed.
        dialog(landing, PrivacyPolicyDiscloseDialog.class);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Accepting stores true under S.keyPrivacyPolicy in the default preferences, and the next
        // sign-in shows no prompt.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(S.keyPrivacyPolicy, false));
        assertNull(dialog(signIn("member1", "Passw0rd!"), PrivacyPolicyDiscloseDialog.class));

        // Clearing the preferences removes the stored acceptance, so the prompt returns.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().apply();
        landing = signIn("member1", "Passw0rd!");
        dialog(landing, PrivacyPolicyDiscloseDialog.class);
        // Denying sends the user to MainActivity and clears the static logged-in flag.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        next(landing, MainActivity.class);
        assertFalse(S.sIsLoggedIn);
    }

    @Test
    public void selectingTheOtherPolicyReloadsTheDashboard() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        assertEquals("PL-2026-00101", headerPolicyNo(landing));
        shadowOf(landing).clickMenuItem(R.id.selectPolicy);
        dialog(landing, SingleChoiceDialog.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().setItemChecked(1, true);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Choosing a policy starts a new LandingActivity, whose header and claim counts come from
        // the second policy.
        LandingActivity reloaded = next(landing, LandingActivity.class);
        assertEquals("PL-2026-00202", headerPolicyNo(reloaded));
        assertEquals("1", ((TextView) reloaded.findViewById(R.id.claimCountOpen)).getText().toString());
        assertEquals("0", ((TextView) reloaded.findViewById(R.id.claimCountPending)).getText().toString());
    }

    @Test
    public void syncPoliciesUsesTheRefreshedListAndSignsOutWithNone() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        // The first user record in the backend store is member1, so editing its policies array
        // changes what the next sync returns.
        JsonObject member1 = backend.data().getAsJsonArray("users").get(0).getAsJsonObject();
        JsonArray policies = member1.getAsJsonArray("policies");
        policies.remove(1);
        shadowOf(landing).clickMenuItem(R.id.syncPolicy);
        // After the sync, the static policy list on S shrinks to one.
        waitUntil(() -> S.lstUserPoliciesSignIn.lstUserPolicies.size() == 1);
        assertEquals("Policies synced successfully", ShadowToast.getTextOfLatestToast());

        // With the last policy removed, the sync returns none and the user is signed out.
        policies.remove(0);
        shadowOf(landing).clickMenuItem(R.id.syncPolicy);
        next(landing, MainActivity.class);
        assertFalse(S.sIsLoggedIn);
    }

    @Test
    public void notificationsListTheUsersOwn() {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        shadowOf(landing).clickMenuItem(R.id.action_notifications);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = landing.findViewById(R.id.recyclerViewNotifications);
        // The list is measured and laid out so its rows exist as children for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Claim paid", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        NavigationView nav = landing.findViewById(R.id.nav_view);
        // Back leaves the notifications screen, and the drawer entry must then open the same two
        // items.
        landing.onBackPressed();
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_notification));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) landing.findViewById(R.id.recyclerViewNotifications)).getAdapter().getItemCount());
    }
}
