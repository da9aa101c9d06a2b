package com.talmetec.tashfa.Intimation.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the intimation form tests: the intimation list, its rows, the form's fields and pickers. */
abstract class IntimationForms extends IntimationTest {

    /** Signs in and opens the drawer's "Intimation": the list (for a doctor or CSR, its first tab). */
    protected void intimations(String user) {
        while (landing != null && shadowOf(landing).getNextStartedActivity() != null) {
            // what the last screen started (a file picker) is no sign in's concern
        }
        acceptPrivacyPolicy();
        landing = signIn(user, "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_intimation));
        // Its lookups are in; a member's first page (his claims) too, so that it comes before the page asked for.
        waitUntil(() -> list() != null && ((AdapterView<?>) list().getView().findViewById(R.id.spinnerIntimationType)).getCount() > 1
                && (!user.startsWith("member") || ((RecyclerView) list().getView().findViewById(R.id.recyclerViewIntimations)).getAdapter().getItemCount() > 0));
    }

    protected NonPanelIntimationFragment list() {
        for (Fragment f : landing.getSupportFragmentManager().getFragments()) {
            if (f instanceof NonPanelIntimationFragment && f.getView() != null && f.getView().isAttachedToWindow()) {
                return (NonPanelIntimationFragment) f;
            }
        }
        return null;
    }

    /** The list's floating button, then one of its items. */
    protected <T extends Fragment> T newIntimation(String item, Class<T> form) {
        View fab = list().getView().findViewById(R.id.activity_main_rfab);
        fab.performClick();
        click(text((ViewGroup) list().getView().findViewById(R.id.activity_main_rfal), item));
        return form(form);
    }

    /** For a doctor or CSR, the client; then the type filter and "Get Data"; then the row of that intimation. */
    protected <T extends Fragment> T open(String client, String type, int intimationId, Class<T> form) {
        waitUntil(() -> list() != null && ((AdapterView<?>) list().getView().findViewById(R.id.spinnerIntimationType)).getCount() > 1);
        View view = list().getView();
        if (client != null) {
            select(view.findViewById(R.id.spinnerClient), client);
        }
        select(view.findViewById(R.id.spinnerIntimationType), type);
        view.findViewById(R.id.btnGetData).performClick();
        RecyclerView rows = view.findViewById(R.id.recyclerViewIntimations);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                && position(intimationId) >= 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 20000);
        click(rows.findViewHolderForAdapterPosition(position(intimationId)).itemView);
        return form(form);
    }

    private static int position(int intimationId) {
        for (int i = 0; i < S.viewModelRequestFilters.lstIntimations.size(); i++) {
            if (S.viewModelRequestFilters.lstIntimations.get(i).intimationId == intimationId) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the form to be the screen shown. */
    protected <T extends Fragment> T form(Class<T> form) {
        waitUntil(() -> form.isInstance(shown()) && shown().getView() != null);
        return form.cast(shown());
    }

    protected Fragment shown() {
        return landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook);
    }

    /** Picks the entry with that text, as the spinner's list would. */
    protected static void select(View spinner, String entry) {
        AdapterView<?> adapterView = (AdapterView<?>) spinner;
        for (int i = 0; i < adapterView.getCount(); i++) {
            if (entry.equals(adapterView.getItemAtPosition(i).toString())) {
                adapterView.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no entry " + entry);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View text(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? text((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String text(Fragment form, int id) {
        return ((TextView) form.getView().findViewById(id)).getText().toString();
    }

    protected static void type(Fragment form, int id, String text) {
        ((TextView) form.getView().findViewById(id)).setText(text);
    }

    /** Taps the form's button and waits for that toast. */
    protected static void expectToast(Fragment form, int button, String toast) {
        ShadowToast.reset();
        click(form.getView().findViewById(button));
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the date field and sets the date in the picker it opens; answers the picker. */
    protected static DatePickerDialog pickDate(Fragment form, int field, int year, int month, int day) {
        click(form.getView().findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    protected static void pickTime(Fragment form, int field, int hour, int minute) {
        click(form.getView().findViewById(field));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void button(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the form's attachment screen, adds a picked file and comes back with Done. */
    protected void attach(int button, Uri file) {
        waitUntil(() -> S.lstAttachmentTypeId.length() > 0);
        click(shown().getView().findViewById(button));
        chooser().findViewById(R.id.layoutFile).performClick();
        grantPermission();
        answer(new Intent().setData(file));
        waitUntil(() -> S.jsonArrayImageId.length() == 1);
        shown().getView().findViewById(R.id.btnDone).performClick();
        idle();
    }

    protected static void assertStored(JsonObject stored, String key, Object expected) {
        assertEquals(key, String.valueOf(expected), stored.get(key).getAsString());
    }
}
