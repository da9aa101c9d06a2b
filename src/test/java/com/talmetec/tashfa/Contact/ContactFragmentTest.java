/*
 * Drives the contact screen through Robolectric against the test backend. It opens the call or
 * e-mail bottom sheet, reads the sheet's texts by walking the dialog's view tree, and taps a row
 * by clicking the parent of the matching text. Calls go through the CALL_PHONE runtime request,
 * which answerPermission answers by hand, and the tests then check which intent was started. The
 * main looper is idled after each click so that work posted from the click has run before the next
 * assertion.
 */
package com.talmetec.tashfa.Contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.visitor.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Contact us: the call numbers in a bottom sheet, dialling after the phone permission, and the e-mail chooser. */
public class ContactFragmentTest extends BackendTest {

    /** The texts shown in the open bottom sheet, and the rows that hold them. */
    private static void collect(View view, List<TextView> texts) {
        // Depth-first walk, so texts come out in child order; a TextView is collected and not
        // searched further.
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static List<String> sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early unless the newest dialog is a showing bottom sheet, so a stale or missing
        // sheet is never read.
        assertTrue(dialog instanceof BottomSheetMenuDialog && dialog.isShowing());
        List<TextView> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static void tap(String item) {
        List<TextView> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        for (TextView view : views) {
            if (view.getText().toString().equals(item)) {
                ((View) view.getParent()).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no text in the latest sheet equals the item; only the first match is
        // ever clicked.
        throw new AssertionError("no item " + item);
    }

    /** Opens contact us from the visitor home's call icon and taps Call. */
    private static MainActivity visitorCall() {
        // S.sMemberActivePolicy is static and outlives activities, so it is cleared before the
        // visitor screen is built.
        S.sMemberActivePolicy = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.image_btn_Call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.linearLayoutCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Answers the app's pending permission request, the only screen it opened, as the user would. */
    private static void answerPermission(FragmentActivity activity, int result) {
        // Robolectric records a permission request as a started activity with this action; the
        // next poll must be empty, so nothing was dialled before the user answered.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is recorded before the callback so that a permission check made inside the
            // callback already sees CALL_PHONE as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitorDialsTheTappedNumberOnceCallsAreAllowed() {
        MainActivity main = visitorCall();
        // The first text is the sheet's title, followed by the three visitor numbers in order.
        assertEquals(List.of("Call Number...", "+920000000001", "+920000000002", "+920000000003"), sheet());
        tap("+920000000002");
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetMenuDialog);

        main.findViewById(R.id.linearLayoutCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap("+920000000003");
        // Started intents come back in start order, so finding the third number's call here shows
        // that granting did not dial the second number tapped earlier.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+920000000003", call.getDataString());
    }

    @Test
    public void refusedCallPermissionIsExplained() {
        MainActivity main = visitorCall();
        tap("+920000000001");
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission is required to make a phone call", shadowOf(dialog).getMessage().toString());
        // Refusing leaves only the explanation dialog; no call intent is queued.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void membersOfClients659And713GetFiveNumbersFromTheDrawer() {
        // The client id is stored padded with spaces, and the five-number list is still expected,
        // so the id is not matched as an exact string.
        backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("policies").get(0)
                .getAsJsonObject().addProperty("clientId", " 713 ");
        acceptPrivacyPolicy();
        LandingActivity landing = signIn("member1", "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contact_us));
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) landing.findViewById(R.id.linearLayoutMain).getLayoutParams();
        // The content is pushed down by 50dp, converted to pixels with the display density and
        // rounded; at density 1.5 that is 75 pixels.
        assertEquals(Math.round(50 * landing.getResources().getDisplayMetrics().density), params.topMargin);

        landing.findViewById(R.id.linearLayoutCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Six texts are the title plus five numbers, so index 5 is the last number.
        assertEquals(6, sheet().size());
        assertEquals("+920000000005", sheet().get(5));
    }

    @Test
    public void emailOpensTheMailChooserWithTheSupportAddress() {
        MainActivity main = visitorCall();
        main.findViewById(R.id.linearLayoutEmail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Send E-mail...", "support@insurer.example"), sheet());
        tap("support@insurer.example");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The subject is carried in the mailto data, followed by an empty body.
        assertEquals("mailto:support@insurer.example?subject=Query about Health Cover&body=", mail.getDataString());
    }
}
