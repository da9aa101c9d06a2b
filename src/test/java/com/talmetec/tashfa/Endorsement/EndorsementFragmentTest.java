/*
 * Exercises the dependent request form against the test backend: adding a dependent, the order of
 * its field checks, the spouse questionnaire, edits of an existing member, and how the form
 * survives rotation. Helpers sign in, open the family cards from the drawer, and wait until the
 * gender list has arrived from the server. They then fill fields through spinners, date pickers
 * and typed keys. Attachments come from the Pictures provider registered under the authority
 * pictures, whose uri carries the file size the form should see. Tests then read the newest entry
 * of the backend's memberRequests to check what the form sent.
 */
package com.talmetec.tashfa.Endorsement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talmetec.tashfa.BackendTest;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.Models.ViewModelLookup;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EndorsementFragmentTest extends BackendTest {

    /** The device's document picker: one PNG whose reported size is the uri's last segment. */
    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"birth.png", Long.parseLong(uri.getLastPathSegment())});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // A real 4 by 4 PNG is written to a temp file so that anything decoding the
                // attachment gets a valid image.
                File file = File.createTempFile("birth", ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // openFile cannot throw a plain IOException, so it is rethrown unchecked and fails
                // the test.
                throw new RuntimeException(e);
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Signs in and opens the family cards from the drawer. */
    private static LandingActivity openFamilyCards(String user) {
        acceptPrivacyPolicy();
        LandingActivity landing = signIn(user, "Passw0rd!");
        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_family));
        // Lets the drawer's fragment change run before the caller looks for its views.
        idle();
        return landing;
    }

    /** Waits for the request form's lists from the server. */
    private static void waitForForm(LandingActivity landing) {
        // The gender spinner counts as loaded only once it holds more than one entry; until then
        // it may be absent or hold a single entry.
        waitUntil(() -> landing.findViewById(R.id.spinner_gender) != null
                && ((Spinner) landing.findViewById(R.id.spinner_gender)).getCount() > 1);
        idle();
    }

    private static LandingActivity openAddForm(String user) {
        LandingActivity landing = openFamilyCards(user);
        landing.findViewById(R.id.btn_add_card).performClick();
        waitForForm(landing);
        return landing;
    }

    private static void select(LandingActivity landing, int spinnerId, String text) {
        Spinner spinner = landing.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches on the lookup's attribValue. With no match the selection is left as it was,
            // and with several matches the last one wins.
            if (((ViewModelLookup) spinner.getItemAtPosition(i)).getAttribValue().equals(text)) {
                spinner.setSelection(i);
            }
        }
        // Idling lets the posted selection callback run, so effects such as the marriage row
        // appearing are visible at once.
        idle();
    }

    private static String selected(LandingActivity landing, int spinnerId) {
        return ((ViewModelLookup) ((Spinner) landing.findViewById(spinnerId)).getSelectedItem()).getAttribValue();
    }

    private static void pickDate(LandingActivity landing, int fieldId, int year, int month, int day) {
        landing.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePicker, so 0 is January and 10 is November.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(LandingActivity landing, int fieldId, String keys) {
        typeKeys(landing.findViewById(fieldId), keys);
    }

    private static CharSequence error(LandingActivity landing, int fieldId) {
        return ((EditText) landing.findViewById(fieldId)).getError();
    }

    private static void attach(LandingActivity landing, long size) {
        Robolectric.setupContentProvider(Pictures.class, "pictures");
        landing.findViewById(R.id.btn_attachment).performClick();
        // The attach button starts a picker for result, and its type must ask for images.
        Intent picker = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        shadowOf(landing).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/" + size)));
        idle();
    }

    private JsonObject lastRequest() {
        JsonArray requests = backend.data().getAsJsonArray("memberRequests");
        // Requests are appended, so the newest one the form sent is the last element.
        return requests.get(requests.size() - 1).getAsJsonObject();
    }

    @Test
    public void addedDependentIsListedAsNew() {
        LandingActivity landing = openAddForm("member1");
        type(landing, R.id.edittxt_name, "Hira Ali");
        type(landing, R.id.edittxt_cnic_no, "3520211122233");
        // Thirteen typed digits are split 5-7-1 with dashes as they are entered.
        assertEquals("35202-1112223-3", ((EditText) landing.findViewById(R.id.edittxt_cnic_no)).getText().toString());
        select(landing, R.id.spinner_endorsement, "Daughter");
        select(landing, R.id.spinner_gender, "Female");
        pickDate(landing, R.id.etDOB, 2025, 0, 9);
        pickDate(landing, R.id.edittxt_effective_date, 2026, 6, 1);
        // 100000 bytes is under the 512kb limit checked in the next test, so the file is kept and
        // its name replaces the button label.
        attach(landing, 100_000);
        assertEquals("birth.png", ((Button) landing.findViewById(R.id.btn_attachment)).getText().toString());
        landing.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "Your request has been submitted successfully".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject stored = lastRequest();
        assertEquals("Hira Ali", stored.get("name").getAsString());
        // 39 and 10 are the backend's lookup ids for the relation and gender chosen above.
        assertEquals(39, stored.get("relationId").getAsInt());
        assertEquals(10, stored.get("genderId").getAsInt());
        // Dates go out as month-day-year with a one-based, unpadded month. Picker month 0, day 9
        // of 2025 becomes 1-9-2025, and month 6, day 1 of 2026 becomes 7-1-2026.
        assertEquals("1-9-2025", stored.get("dateOfBirthString").getAsString());
        assertEquals("7-1-2026", stored.get("effectiveDateString").getAsString());
        assertFalse(stored.get("attachment").getAsString().isEmpty());

        NavigationView nav = landing.findViewById(R.id.nav_view);
        landing.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_endorsement));
        // The requests list loads behind the shared cancelable dialog, so the rows are read once
        // that dialog has closed.
        waitUntil(() -> !S.sDialogCancelable.isShowing());
        assertTrue(EndorsementRequestTest.rows(landing).contains("Hira Ali, Daughter, Add, New"));
    }

    @Test
    public void formChecksRunInOrderAndMarriageDateIsForASpouse() {
        LandingActivity landing = openAddForm("member1");
        // Every failed send below must leave this count unchanged, which the last line checks.
        int before = backend.data().getAsJsonArray("memberRequests").size();
        Button send = landing.findViewById(R.id.btn_send);

        // With every field blank, only the first check (the name) reports an error.
        send.performClick();
        assertEquals(landing.getString(R.string.name_empty_error), error(landing, R.id.edittxt_name));
        type(landing, R.id.edittxt_name, "Rukhsana Bibi");
        // Five digits are rejected as a CNIC, but an empty CNIC passes, and the date of birth
        // check is reached next.
        type(landing, R.id.edittxt_cnic_no, "35202");
        send.performClick();
        assertEquals(landing.getString(R.string.cnic_format_error), error(landing, R.id.edittxt_cnic_no));
        ((EditText) landing.findViewById(R.id.edittxt_cnic_no)).setText("");
        send.performClick();
        assertEquals("Please select date of birth!", error(landing, R.id.etDOB).toString());
        pickDate(landing, R.id.etDOB, 1990, 4, 2);

        // The marriage row is shown only while the relation is Spouse; switching to Mother hides
        // it again.
        assertFalse(landing.findViewById(R.id.employee_maariage_layout).isShown());
        select(landing, R.id.spinner_endorsement, "Spouse");
        assertTrue(landing.findViewById(R.id.employee_maariage_layout).isShown());
        send.performClick();
        assertEquals(landing.getString(R.string.date_empty_error), error(landing, R.id.edittxt_marriage));
        select(landing, R.id.spinner_endorsement, "Mother");
        assertFalse(landing.findViewById(R.id.employee_maariage_layout).isShown());

        // Relation is the spinner's placeholder entry, so choosing it counts as no relation and is
        // reported by toast rather than by a field error.
        select(landing, R.id.spinner_endorsement, "Relation");
        send.performClick();
        assertEquals("Please select relation", ShadowToast.getTextOfLatestToast());
        select(landing, R.id.spinner_endorsement, "Mother");
        send.performClick();
        assertEquals("Please select gender", ShadowToast.getTextOfLatestToast());

        // 600000 bytes is over 512kb, so the file is refused with a snackbar and the button keeps
        // its default label.
        attach(landing, 600_000);
        assertEquals(landing.getString(R.string.label_attachment), ((Button) landing.findViewById(R.id.btn_attachment)).getText().toString());
        assertTrue(((TextView) landing.findViewById(android.support.design.R.id.snackbar_text)).getText().toString()
                .startsWith("Please select a file less than 512kb!"));
        idle();
        // No send passed every check, so no request reached the backend.
        assertEquals(before, backend.data().getAsJsonArray("memberRequests").size());
    }

    /** Fills the add form for a spouse and sends it, which opens the questionnaire. */
    private static LandingActivity sendSpouse() {
        // The CNIC is left empty, which the form accepts.
        LandingActivity landing = openAddForm("member2");
        type(landing, R.id.edittxt_name, "Amna Bilal");
        select(landing, R.id.spinner_endorsement, "Spouse");
        select(landing, R.id.spinner_gender, "Female");
        pickDate(landing, R.id.etDOB, 1997, 2, 3);
        pickDate(landing, R.id.edittxt_marriage, 2024, 10, 15);
        // For a spouse, send opens the questionnaire instead of submitting, so the request is
        // stored only after Done.
        landing.findViewById(R.id.btn_send).performClick();
        idle();
        return landing;
    }

    @Test
    public void questionnaireAnswersAreSentWithTheRequest() {
        LandingActivity landing = sendSpouse();
        RecyclerView questions = landing.findViewById(R.id.recyclerView_question);
        // Robolectric does not lay out views by itself, so the list is measured and laid out here
        // to create its rows.
        questions.measure(0, 0);
        questions.layout(0, 0, 1000, 2000);
        assertEquals(2, questions.getChildCount());
        assertEquals("Does the dependent suffer from any chronic illness?",
                ((TextView) questions.getChildAt(0).findViewById(R.id.textview_question)).getText().toString());
        ((RadioButton) questions.getChildAt(0).findViewById(R.id.radioButton)).performClick();
        RadioGroup second = questions.getChildAt(1).findViewById(R.id.radioGroup);
        ((RadioButton) second.getChildAt(1)).performClick();
        // Checked before Done, so a request stored by send alone would already show in this count.
        assertEquals(3, backend.data().getAsJsonArray("memberRequests").size());
        landing.findViewById(R.id.btn_done).performClick();
        waitUntil(() -> landing.findViewById(R.id.recyclerView_question) == null);

        JsonObject stored = lastRequest();
        assertEquals("Amna Bilal", stored.get("name").getAsString());
        // Picker month 10 is November, so 2024, 10, 15 is sent as 11-15-2024.
        assertEquals("11-15-2024", stored.get("marriageDateString").getAsString());
        assertEquals("5103", stored.get("policyId").getAsString());
        assertTrue(stored.getAsJsonArray("lstQuestions").get(0).getAsJsonObject().get("flagAnswer").getAsBoolean());
        assertFalse(stored.getAsJsonArray("lstQuestions").get(1).getAsJsonObject().get("flagAnswer").getAsBoolean());
        // Done leaves the form, so its send button is gone from the layout.
        assertNull(landing.findViewById(R.id.btn_send));
    }

    @Test
    public void theQuestionnaireKeepsItsRequestAcrossARotation() {
        sendSpouse();
        // rotated() returns the recreated activity; the questionnaire must come back holding the
        // same pending request so that Done can still submit it.
        LandingActivity rotated = rotated();
        idle();
        RecyclerView questions = rotated.findViewById(R.id.recyclerView_question);
        questions.measure(0, 0);
        questions.layout(0, 0, 1000, 2000);
        ((RadioButton) questions.getChildAt(0).findViewById(R.id.radioButton)).performClick();
        ((RadioButton) ((RadioGroup) questions.getChildAt(1).findViewById(R.id.radioGroup)).getChildAt(1)).performClick();
        rotated.findViewById(R.id.btn_done).performClick();
        waitUntil(() -> rotated.findViewById(R.id.recyclerView_question) == null);
        assertEquals("Amna Bilal", lastRequest().get("name").getAsString());
    }

    @Test
    public void editingTheMemberStoresOldAndNewValues() {
        LandingActivity landing = openFamilyCards("member1");
        RecyclerView cards = landing.findViewById(R.id.recyclerViewCard1);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 4000);
        // Only the card whose relation reads Self has its edit button clicked.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.relationTextViewCard)).getText().toString().equals("Self")) {
                cards.getChildAt(i).findViewById(R.id.btn_edit_family).performClick();
            }
        }
        waitForForm(landing);
        // Rotating after the form has loaded checks that the member being edited survives
        // recreation; the lists are then awaited again.
        landing = rotated();
        waitForForm(landing);
        assertEquals("Ali Raza", ((EditText) landing.findViewById(R.id.edittxt_name)).getText().toString());
        assertEquals("35202-1234567-1", ((EditText) landing.findViewById(R.id.edittxt_cnic_no)).getText().toString());
        assertEquals("Male", selected(landing, R.id.spinner_gender));
        // When editing the Self card, the relation spinner is not shown.
        assertFalse(landing.findViewById(R.id.spinner_endorsement).isShown());

        ((EditText) landing.findViewById(R.id.edittxt_name)).setText("Ali Raza Khan");
        // Picker month 3 is April.
        pickDate(landing, R.id.etDOB, 1988, 3, 15);
        landing.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "Your request has been submitted successfully".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject stored = lastRequest();
        // Edits are sent with requestTypeId 2. objOldRequest carries the values from before the
        // change, and the relation id stays 37 in both.
        assertEquals(2, stored.get("requestTypeId").getAsInt());
        assertEquals("Ali Raza Khan", stored.get("name").getAsString());
        // isEmployee is sent as the string true for the Self card.
        assertEquals("true", stored.get("isEmployee").getAsString());
        JsonObject old = stored.getAsJsonObject("objOldRequest");
        assertEquals("Ali Raza", old.get("name").getAsString());
        assertEquals(9, old.get("genderId").getAsInt());
        assertEquals(37, old.get("relationId").getAsInt());
        assertEquals(37, stored.get("relationId").getAsInt());
    }

    @Test
    public void editingASpouseKeepsTheRelationAndAsksForTheMarriageDate() {
        LandingActivity landing = openFamilyCards("member1");
        // The spouse card's edit button shows once its covers load (Policy/GetDependentCoversByItemNo, the
        // family cards' part); this opens the form as that button does.
        Fragment cards = landing.getSupportFragmentManager().findFragmentById(R.id.fragment_hook);
        // The spouse is found among the static member's dependents by the relation text.
        for (DependentModel dependent : S.sObjMember.lstDependents) {
            if (dependent.relation.equals("Spouse")) {
                S.sFragmentToFragmentCall(new EndorsementFragment(dependent), cards);
            }
        }
        waitForForm(landing);
        assertEquals("Sara Ali", ((EditText) landing.findViewById(R.id.edittxt_name)).getText().toString());
        assertEquals("Spouse", selected(landing, R.id.spinner_endorsement));
        assertEquals("Female", selected(landing, R.id.spinner_gender));
        // Editing a spouse keeps the relation, so the marriage row is shown and its date is still
        // required.
        assertTrue(landing.findViewById(R.id.employee_maariage_layout).isShown());

        pickDate(landing, R.id.etDOB, 1992, 1, 20);
        landing.findViewById(R.id.btn_send).performClick();
        assertEquals(landing.getString(R.string.date_empty_error), error(landing, R.id.edittxt_marriage));
        pickDate(landing, R.id.edittxt_marriage, 2015, 10, 20);
        landing.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> "Your request has been submitted successfully".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject stored = lastRequest();
        // Picker months 10 and 1 become 11 and 2, giving 11-20-2015 and 2-20-1992.
        assertEquals("11-20-2015", stored.get("marriageDateString").getAsString());
        assertEquals("2-20-1992", stored.get("dateOfBirthString").getAsString());
        assertEquals("35202-7654321-2", stored.getAsJsonObject("objOldRequest").get("cnic").getAsString());
        // A dependent is sent with isEmployee false, and the old and new relation ids both stay
        // 27.
        assertEquals("false", stored.get("isEmployee").getAsString());
        assertEquals(27, stored.get("relationId").getAsInt());
        assertEquals(27, stored.getAsJsonObject("objOldRequest").get("relationId").getAsInt());
        assertEquals(10, stored.getAsJsonObject("objOldRequest").get("genderId").getAsInt());
    }
}
