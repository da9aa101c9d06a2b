/*
 * Exercises the admission intimation form through helpers inherited from IntimationForms. A test
 * opens a form from the member's intimation list, fills fields, picks dates and times, clicks a
 * button while expecting its toast, then checks the record the backend stored. Stored records are
 * reopened by intimationId to check updating after a rotation, the read-only mode that leads to a
 * prefilled claim form, discarding, and sending again. Dates are built relative to today so the
 * admission date stays inside the picker's allowed range.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.talmetec.tashfa.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

/** Admission intimations: a new one saved or sent with the form's checks, and one opened from the list in each mode. */
public class AdmissionIntimationTest extends IntimationForms {

    /**
     * Three days ahead keeps the admission date inside the picker's window of 30 days either side
     * of today, whatever day the test runs.
     */
    private static final LocalDate IN_3_DAYS = LocalDate.now().plusDays(3);

    private AdmissionIntimation newAdmission() {
        intimations("member1");
        return newIntimation("Admission Intimation", AdmissionIntimation.class);
    }

    @Test
    public void newAdmissionIsSavedWithItsAttachmentAndListed() {
        newAdmission();
        // The attachment is added before any field is filled, and the button label then counts it
        // as 1.
        attach(R.id.btnView, picked("71", "referral.pdf", "application/pdf", "%PDF-1.4 referral".getBytes()));
        AdmissionIntimation form = form(AdmissionIntimation.class);
        assertEquals("Attachments (1)", text(form, R.id.btnView));
        // Choosing the patient fills relation and date of birth from that entry, so those fields
        // are only read here, not typed.
        select(form.getView().findViewById(R.id.spinnerPatient), "Sara Ali");
        assertEquals("Spouse", text(form, R.id.etRelation));
        assertEquals("20-02-1992", text(form, R.id.etDOB));
        type(form, R.id.etContactNo, "03005550001");
        type(form, R.id.etEmail, "sara@city-care.com");
        type(form, R.id.etHospitalName, "Mayo Hospital");
        type(form, R.id.etHospitalAddress, "Hospital Road, Lahore");
        DatePickerDialog picker = pickDate(form, R.id.etAdmissionDate, IN_3_DAYS.getYear(), IN_3_DAYS.getMonthValue(), IN_3_DAYS.getDayOfMonth());
        // Local midnight today, in milliseconds. floorDiv by the 86,400,000 ms in a day turns each
        // picker bound into a whole-day offset. A minimum at midnight 30 days back gives exactly
        // -30, and a bound carrying a later time that day still gives -30.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(-30, Math.floorDiv(picker.getDatePicker().getMinDate() - today, 86400000L));
        assertEquals(30, Math.floorDiv(picker.getDatePicker().getMaxDate() - today, 86400000L));
        // Hour 9, minute 5 is shown as "9:05" with the hour unpadded, but is stored after the
        // picked date as T09:05:00.
        pickTime(form, R.id.etAdmissionTime, 9, 5);
        assertEquals("9:05", text(form, R.id.etAdmissionTime));
        type(form, R.id.etProcedureAdvised, "Knee replacement");

        // Plain Save keeps the record unsent: isSent is false and the status is 46, against 50
        // once sent. Its single file is also stored unsent.
        expectToast(form, R.id.btnSave, "Intimation saved successfully");
        JsonObject saved = stored();
        assertStored(saved, "intimationTypeId", 1);
        assertStored(saved, "patientName", "Sara Ali");
        assertStored(saved, "hospitalName", "Mayo Hospital");
        assertStored(saved, "hospitalAddress", "Hospital Road, Lahore");
        assertStored(saved, "email", "sara@city-care.com");
        assertStored(saved, "admissionDate", IN_3_DAYS + "T09:05:00");
        assertStored(saved, "isSent", false);
        assertStored(saved, "intimationStatusId", 46);
        assertEquals(1, saved.getAsJsonArray("lstFiles").size());
        assertStored(saved.getAsJsonArray("lstFiles").get(0).getAsJsonObject(), "isSent", false);

        // Reopening the stored record by its intimationId checks that the saved hospital name is
        // read back into the form.
        open(null, "Admission Intimation", saved.get("intimationId").getAsInt(), AdmissionIntimation.class);
        assertEquals("Mayo Hospital", text(shown(), R.id.etHospitalName));
    }

    @Test
    public void saveAndSendChecksEachFieldInOrder() {
        AdmissionIntimation form = newAdmission();
        // Each click below stops at the first failing check and toasts its message. The order
        // proven is contact number, email, hospital name, admission date, admission time, hospital
        // address, procedure advised.
        expectToast(form, R.id.btnSaveSend, "Please enter contact number!");
        type(form, R.id.etContactNo, "03005550001");
        type(form, R.id.etEmail, "not-a-mail");
        expectToast(form, R.id.btnSaveSend, "Please enter valid Email ID!");
        // An empty email passes, so email is validated only when filled, and it is stored as an
        // empty string.
        type(form, R.id.etEmail, "");
        expectToast(form, R.id.btnSaveSend, "Please enter hospital name!");
        // A '/' makes the hospital name invalid, and later a '#' makes the address invalid. Spaces
        // and commas are accepted in both.
        type(form, R.id.etHospitalName, "Mayo/General");
        expectToast(form, R.id.btnSaveSend, "Please enter valid hospital name!");
        type(form, R.id.etHospitalName, "Mayo Hospital");
        expectToast(form, R.id.btnSaveSend, "Please enter admission date!");
        pickDate(form, R.id.etAdmissionDate, IN_3_DAYS.getYear(), IN_3_DAYS.getMonthValue(), IN_3_DAYS.getDayOfMonth());
        expectToast(form, R.id.btnSaveSend, "Please enter admission time!");
        pickTime(form, R.id.etAdmissionTime, 14, 30);
        expectToast(form, R.id.btnSaveSend, "Please enter hospital address!");
        type(form, R.id.etHospitalAddress, "Ward #3");
        expectToast(form, R.id.btnSaveSend, "Please enter valid hospital address!");
        type(form, R.id.etHospitalAddress, "Hospital Road, Lahore");
        expectToast(form, R.id.btnSaveSend, "Please enter procedure advised!");
        type(form, R.id.etProcedureAdvised, "Knee replacement");

        expectToast(form, R.id.btnSaveSend, "Intimation saved and sent successfully");
        JsonObject sent = stored();
        // No patient was chosen, so the spinner's initial selection is stored as the patient name.
        // The sent record gets status 50.
        assertStored(sent, "patientName", "Ali Raza");
        assertStored(sent, "email", "");
        assertStored(sent, "isSent", true);
        assertStored(sent, "intimationStatusId", 50);
        assertStored(sent, "admissionDate", IN_3_DAYS + "T14:30:00");
    }

    @Test
    public void draftOpenedFromTheListIsUpdatedThenSent() {
        intimations("member1");
        // 1101 is expected to be an unsent stored record. Rotating recreates the activity, so the
        // form is looked up again rather than reused.
        AdmissionIntimation form = open(null, "Admission Intimation", 1101, AdmissionIntimation.class);
        landing = rotated();
        form = form(AdmissionIntimation.class);
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.linearLayoutUpdateButtons).getVisibility());
        assertEquals(View.GONE, form.getView().findViewById(R.id.linearLayoutSaveButtons).getVisibility());
        // The stored time is shown as it is, with seconds, unlike a freshly picked time.
        assertEquals("20-12-2026", text(form, R.id.etAdmissionDate));
        assertEquals("09:30:00", text(form, R.id.etAdmissionTime));
        type(form, R.id.etHospitalName, "Services Hospital");
        expectToast(form, R.id.btnUpdate, "Intimation updated successfully");
        // Update writes the edited hospital name while the date and time go back unchanged, and
        // the record stays unsent.
        assertStored(stored(1101), "hospitalName", "Services Hospital");
        assertStored(stored(1101), "admissionDate", "2026-12-20T09:30:00");
        assertStored(stored(1101), "isSent", false);

        form = open(null, "Admission Intimation", 1101, AdmissionIntimation.class);
        assertEquals("Services Hospital", text(form, R.id.etHospitalName));
        // A new time picked on the reopened record replaces only the time part of admissionDate.
        // Update and Send then marks the record sent with status 50.
        pickTime(form, R.id.etAdmissionTime, 11, 15);
        expectToast(form, R.id.btnUpdateSend, "Intimation updated and sent successfully");
        assertStored(stored(1101), "admissionDate", "2026-12-20T11:15:00");
        assertStored(stored(1101), "isSent", true);
        assertStored(stored(1101), "intimationStatusId", 50);
    }

    @Test
    public void viewOnlyAdmissionOpensTheClaimFormPrefilled() {
        intimations("member1");
        // Record 1103 opens fully read-only, with both button rows hidden. The only path onward is
        // the claim form opened from txtClaimIntimate, which must copy the stored hospital name.
        AdmissionIntimation form = open(null, "Admission Intimation", 1103, AdmissionIntimation.class);
        assertEquals(View.GONE, form.getView().findViewById(R.id.linearLayoutSaveButtons).getVisibility());
        assertEquals(View.GONE, form.getView().findViewById(R.id.linearLayoutUpdateButtons).getVisibility());
        assertFalse(form.getView().findViewById(R.id.etHospitalName).isFocusable());
        assertFalse(form.getView().findViewById(R.id.spinnerPatient).isEnabled());
        assertEquals("Omar Ali", ((Spinner) form.getView().findViewById(R.id.spinnerPatient)).getSelectedItem());
        assertTrue(form.getView().findViewById(R.id.btnClaimIntimate).isShown());

        click(form.getView().findViewById(R.id.txtClaimIntimate));
        ClaimIntimation claim = form(ClaimIntimation.class);
        assertEquals(stored(1103).get("hospitalName").getAsString(), text(claim, R.id.etHospitalName));
    }

    @Test
    public void draftIsDiscardedAndASentOneSentAgain() {
        intimations("member1");
        AdmissionIntimation form = open(null, "Admission Intimation", 1101, AdmissionIntimation.class);
        // Discard removes 1101 from the backend and leaves the form, which waitUntil waits for.
        // The search includes the trailing comma so that a longer id such as 11010 does not match.
        expectToast(form, R.id.btnDiscard, "Intimation discarded successfully");
        waitUntil(() -> !(shown() instanceof AdmissionIntimation));
        assertFalse(backend.data().getAsJsonArray("intimations").toString().contains("\"intimationId\":1101,"));

        // Record 1102 has no update row and read-only fields, yet btnSendOnly can still send it
        // again.
        form = open(null, "Admission Intimation", 1102, AdmissionIntimation.class);
        assertEquals(View.GONE, form.getView().findViewById(R.id.linearLayoutUpdateButtons).getVisibility());
        assertFalse(form.getView().findViewById(R.id.etHospitalName).isFocusable());
        expectToast(form, R.id.btnSendOnly, "Intimation sent successfully");
        waitUntil(() -> !(shown() instanceof AdmissionIntimation));
    }
}
