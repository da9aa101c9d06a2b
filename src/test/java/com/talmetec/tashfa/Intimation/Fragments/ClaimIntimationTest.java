/*
 * Tests the claim intimation form through helpers from IntimationTest, where form holds the
 * current form's root view and landing holds the activity. Each test opens a new or stored claim,
 * drives views by id, then checks toasts, field text, picker bounds and the record the backend
 * stored. Dates are written as offsets from today through date(offset, pattern). The tests cover
 * the save validation order, reopening and updating, sending with and without files, read-only
 * states for sent and accepted claims, turning an admission intimation into a claim, and keeping
 * dates across a rotation.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ClaimIntimationTest extends IntimationTest {

    /**
     * Truncating division turns milliseconds into whole days since the epoch, so two instants on
     * the same UTC day compare equal. This lets picker bounds be checked against today regardless
     * of time of day.
     */
    private static long day(long millis) {
        return millis / 86_400_000L;
    }

    /**
     * Reads the floating label of a TextInputLayout, which the claim-type radio buttons change.
     */
    private String hint(int id) {
        return ((TextInputLayout) form.findViewById(id)).getHint().toString();
    }

    /** A text of the intimation list's row, or null while the list loads. */
    private String row(int row, int id) {
        // Returns null until the list exists, has an adapter and holds the requested row, so a
        // waitUntil condition can keep polling it while the list loads.
        RecyclerView list = landing.findViewById(R.id.recyclerViewIntimations);
        if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= row) {
            return null;
        }
        return ((TextView) rows(list.getRootView(), R.id.recyclerViewIntimations).findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then asserts the latest toast at once, for checks that fail before any request is
     * made.
     */
    private void saveExpecting(int button, String message) {
        click(button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newClaimIsSavedWithTheFormsValues() {
        // The patient spinner holds three entries. Selecting index 1 and idling fills relation and
        // date of birth from that entry.
        openNewClaim();
        Spinner patient = form.findViewById(R.id.spinnerPatient);
        assertEquals(3, patient.getCount());
        patient.setSelection(1);
        idle();
        assertEquals("Spouse", text(R.id.etRelation));
        assertEquals("20-02-1992", text(R.id.etDOB));

        // The claim type relabels fields. OPD names the hospital field Hospital/Clinic and the
        // admission field First Visit Date, while Hospitalization names the discharge field
        // Discharge Date. The hints keep their required mark either way.
        click(R.id.radioButtonOPD);
        assertEquals("Hospital/Clinic Name *", hint(R.id.txtEtHospitalName));
        assertEquals("First Visit Date *", hint(R.id.txtEtAdmissionDate));
        click(R.id.radioButtonHospitalization);
        assertEquals("Hospital Name *", hint(R.id.txtEtHospitalName));
        assertEquals("Discharge Date *", hint(R.id.txtEtDischargeDate));

        // The amount field keeps at most six characters: typing 12345678 leaves 123456, which is
        // what gets stored.
        type(R.id.etClaimedAmount, "12345678");
        assertEquals("123456", text(R.id.etClaimedAmount));
        type(R.id.etContactNo, "03001234501");
        type(R.id.etEmail, "sara.ali@city-care.com");
        // The illness date is set 3 days back. Its picker's maximum falls on today, so a future
        // illness date cannot be chosen.
        DatePickerDialog illness = pick(R.id.etDateOfIllness, -3);
        assertEquals(day(System.currentTimeMillis()), day(illness.getDatePicker().getMaxDate()));
        type(R.id.etNatureOfIllness, "Appendicitis");
        click(R.id.radioButtonIllnessNo);
        type(R.id.etHospitalName, "City Hospital");
        type(R.id.etDoctorName, "Dr. Khan");
        type(R.id.etHospitalAddress, "Main Boulevard, Lahore");
        DatePickerDialog admission = pick(R.id.etAdmissionDate, -2);
        // Admission dates may fall anywhere from 30 days before today to 30 days after.
        assertEquals(day(System.currentTimeMillis()) - 30, day(admission.getDatePicker().getMinDate()));
        assertEquals(day(System.currentTimeMillis()) + 30, day(admission.getDatePicker().getMaxDate()));
        DatePickerDialog discharge = pick(R.id.etDischargeDate, -1);
        // The discharge minimum is 28 days after the admission minimum: today - 30 + 28 = today -
        // 2, the admission date just picked. So discharge cannot precede admission.
        assertEquals(day(admission.getDatePicker().getMinDate()) + 28, day(discharge.getDatePicker().getMinDate()));
        assertEquals(date(-1, "dd-MM-yyyy"), text(R.id.etDischargeDate));
        click(R.id.radioButtonEmergency);
        type(R.id.etProcedureAdvised, "Appendectomy");
        submit(R.id.btnSave);

        assertEquals("Claim intimation saved successfully", ShadowToast.getTextOfLatestToast());
        JsonObject claim = stored();
        // The stored type ids match the radio buttons clicked: the non-panel claim type,
        // hospitalization and emergency.
        assertEquals(S.INTIMATION_TYPE_NON_PANEL_CLAIM, claim.get("intimationTypeId").getAsInt());
        assertEquals("Sara Ali", claim.get("patientName").getAsString());
        assertEquals(S.CLAIM_INTIMATION_HOSPITALIZATION, claim.get("claimTypeId").getAsInt());
        assertEquals("123456", claim.get("claimedAmount").getAsString());
        // illnessDateString is stored as yyyy-MM-dd alone, while admission and discharge dates get
        // a T00:00:00 suffix.
        assertEquals(date(-3, "yyyy-MM-dd"), claim.get("illnessDateString").getAsString());
        assertEquals(date(-2, "yyyy-MM-dd") + "T00:00:00", claim.get("admissionDate").getAsString());
        assertEquals(date(-1, "yyyy-MM-dd") + "T00:00:00", claim.get("dischargeDate").getAsString());
        assertEquals(S.INTIMATION_TREATMENT_TYPE_EMERGENCY, claim.get("treatmentTypeId").getAsInt());
        assertEquals("City Hospital", claim.get("hospitalName").getAsString());
        assertEquals("sara.ali@city-care.com", claim.get("email").getAsString());

        // Reopening row 0 of the list restores the stored patient as the spinner's selection.
        openFromList(0, ClaimIntimation.class);
        assertEquals("Sara Ali", ((Spinner) form.findViewById(R.id.spinnerPatient)).getSelectedItem());
    }

    @Test
    public void eachCheckStopsTheSaveWithItsMessageInTheCodesOrder() {
        openNewClaim();
        // Count of stored intimations before any click. It is compared at the end to prove that no
        // failed check stored anything.
        int stored = backend.data().getAsJsonArray("intimations").size();
        // Fixing one field exposes the next message. The order proven is claim type, amount,
        // contact, email, illness, details when a previous illness is marked, hospital name, first
        // and last visit date, address, procedure.
        saveExpecting(R.id.btnSave, "Please select valid claim type!");
        click(R.id.radioButtonOPD);
        saveExpecting(R.id.btnSave, "Please enter valid claimed amount!");
        type(R.id.etClaimedAmount, "4000");
        saveExpecting(R.id.btnSave, "Please enter valid contact number!");
        type(R.id.etContactNo, "03001234501");
        type(R.id.etEmail, "ali@example");
        saveExpecting(R.id.btnSave, "Please enter valid Email ID!");
        // Clearing the email lets it pass, so email is checked only when non-empty.
        type(R.id.etEmail, "");
        saveExpecting(R.id.btnSave, "Please enter nature of illness!");
        type(R.id.etNatureOfIllness, "Fever");
        // Answering Yes to a previous illness makes the details field required.
        click(R.id.radioButtonIllnessYes);
        saveExpecting(R.id.btnSave, "Please enter details!");
        type(R.id.etDetails, "Typhoid in 2024");
        saveExpecting(R.id.btnSave, "Please enter hospital/clinic name!");
        // A '#' in the name gets the same message as an empty name.
        type(R.id.etHospitalName, "Clinic #4");
        saveExpecting(R.id.btnSave, "Please enter hospital/clinic name!");
        type(R.id.etHospitalName, "Family Clinic");
        saveExpecting(R.id.btnSave, "Please enter first visit date!");
        pick(R.id.etAdmissionDate, -5);
        saveExpecting(R.id.btnSave, "Please enter last visit date!");
        pick(R.id.etDischargeDate, -4);
        saveExpecting(R.id.btnSave, "Please enter hospital address!");
        // A ';' is refused in the address, while a ',' is accepted.
        type(R.id.etHospitalAddress, "Street 5; Model Town");
        saveExpecting(R.id.btnSave, "Please enter valid hospital address!");
        type(R.id.etHospitalAddress, "Street 5, Model Town");
        saveExpecting(R.id.btnSave, "Please enter procedure advised!");
        type(R.id.etProcedureAdvised, "Consultation");
        // Every field is valid now, so Save and Send is clicked instead, to show that sending also
        // needs an attachment, and none has been added.
        saveExpecting(R.id.btnSaveSend, "Please select attachment(s)!");
        assertEquals(stored, backend.data().getAsJsonArray("intimations").size());
    }

    @Test
    public void savedClaimOpensPrefilledAndUpdateStoresTheChanges() {
        // saveNewClaim stores the claim read back below: amount 8000, admission 10 days ago,
        // discharge 8 days ago, pre/post hospitalization and elective.
        saveNewClaim();
        openFromList(0, ClaimIntimation.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearLayoutUpdateButtons).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.linearLayoutSaveButtons).getVisibility());
        assertEquals("8000", text(R.id.etClaimedAmount));
        assertEquals(date(-10, "dd-MM-yyyy"), text(R.id.etAdmissionDate));
        assertEquals(date(-8, "dd-MM-yyyy"), text(R.id.etDischargeDate));
        assertTrue(((RadioButton) form.findViewById(R.id.radioButtonPrePostHospitalization)).isChecked());
        assertTrue(((RadioButton) form.findViewById(R.id.radioButtonElective)).isChecked());

        type(R.id.etClaimedAmount, "9500");
        type(R.id.etHospitalName, "Services Hospital");
        // Update stores the changed amount and hospital, and writes the untouched discharge date
        // back unchanged.
        submit(R.id.btnUpdate);
        JsonObject claim = stored();
        assertEquals("9500", claim.get("claimedAmount").getAsString());
        assertEquals("Services Hospital", claim.get("hospitalName").getAsString());
        assertEquals(date(-8, "yyyy-MM-dd") + "T00:00:00", claim.get("dischargeDate").getAsString());
    }

    @Test
    public void sendingNeedsAnAttachmentAndDiscardRemovesTheClaim() {
        saveNewClaim();
        // The saved claim is the only extra record, so after the discard the count must fall back
        // to the others.
        int seeds = backend.data().getAsJsonArray("intimations").size() - 1;
        openFromList(0, ClaimIntimation.class);
        // From a stored draft, both send buttons refuse while there are no files. Discard is tried
        // only after that.
        saveExpecting(R.id.btnUpdateSend, "Please select attachment(s)!");
        saveExpecting(R.id.btnSend, "Please select attachment(s)!");
        submit(R.id.btnDiscard);
        assertTrue(ShadowToast.showedToast("Intimation discarded successfully"));
        assertEquals(seeds, backend.data().getAsJsonArray("intimations").size());
        // The list refreshes after the discard, and its first row must stop showing the discarded
        // claim's description.
        waitUntil(() -> !"Cast".equals(row(0, R.id.intimationDescription)));
    }

    @Test
    public void sendSendsTheSavedClaimWithItsFiles() {
        // A claim saved with a picked file and then sent gets both the record and its file marked
        // sent, and the first list row shows the New status.
        saveNewClaim(picked("9", "bill.pdf", "application/pdf", "%PDF-1.4 bill".getBytes()));
        openFromList(0, ClaimIntimation.class);
        submit(R.id.btnSendImage);
        assertTrue(ShadowToast.showedToast("Intimation sent successfully"));
        assertTrue(stored().get("isSent").getAsBoolean());
        assertTrue(stored().getAsJsonArray("lstFiles").get(0).getAsJsonObject().get("isSent").getAsBoolean());
        waitUntil(() -> "New".equals(row(0, R.id.intimationStatus)));
    }

    @Test
    public void aSentClaimIsReadOnlyAndSendsItsNewFiles() {
        // The claim is saved and sent in one step, then reopened. Every field is locked, and only
        // comments and the attachment view stay available.
        newClaim(R.id.btnSaveSend, picked("9", "bill.pdf", "application/pdf", "%PDF-1.4 bill".getBytes()));
        openFromList(0, ClaimIntimation.class);
        assertEquals(View.GONE, form.findViewById(R.id.linearLayoutSaveButtons).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.linearLayoutUpdateButtons).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnComments).getVisibility());
        assertFalse(form.findViewById(R.id.etClaimedAmount).isFocusable());
        assertFalse(form.findViewById(R.id.radioButtonOPD).isClickable());
        assertEquals("Attachments (1)", ((Button) form.findViewById(R.id.btnView)).getText().toString());

        // A file is added to the sent claim through the chooser: tap the file option, grant the
        // permission, answer the picker result. The new file is stored at once but stays unsent
        // until btnSendOnly is clicked.
        click(R.id.btnView);
        chooser().findViewById(R.id.layoutFile).performClick();
        grantPermission();
        answer(new Intent().setData(picked("10", "lab report.pdf", "application/pdf", "%PDF-1.4 lab".getBytes())));
        waitUntil(() -> stored().getAsJsonArray("lstFiles").size() == 2);
        assertFalse(stored().getAsJsonArray("lstFiles").get(1).getAsJsonObject().get("isSent").getAsBoolean());
        // Done returns to the claim form, whose view must be taken again from current().
        current().getView().findViewById(R.id.btnDone).performClick();
        form = current().getView();
        submit(R.id.btnSendOnly);
        assertTrue(stored().getAsJsonArray("lstFiles").get(1).getAsJsonObject().get("isSent").getAsBoolean());
    }

    @Test
    public void anAcceptedClaimOffersOnlyItsComments() {
        newClaim(R.id.btnSaveSend, picked("9", "bill.pdf", "application/pdf", "%PDF-1.4 bill".getBytes()));
        // Status 47 is set directly on the stored record before it is opened. The form then hides
        // send and save but keeps comments, and the attachment view lists the one file.
        stored().addProperty("intimationStatusId", 47);
        openFromList(0, ClaimIntimation.class);
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnComments).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.btnSendOnly).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.linearLayoutSaveButtons).getVisibility());
        assertFalse(form.findViewById(R.id.etHospitalName).isFocusable());
        click(R.id.btnView);
        assertTrue(current() instanceof ImageViewFragment);
        assertEquals(1, rows(current().getView(), R.id.recyclerViewImageList).getAdapter().getItemCount());
    }

    @Test
    public void anAdmissionIntimationBecomesAClaimPrefilledFromIt() {
        signInMember();
        // Record 1102 is an admission intimation. Claiming from it copies hospital, admission
        // date, procedure and email, and leaves the amount empty for entry.
        openFromList("Admission Intimation", 1102, AdmissionIntimation.class);
        click(R.id.btnClaimIntimate);
        waitUntil(() -> current() instanceof ClaimIntimation);
        form = current().getView();
        assertEquals("Green Valley Hospital", text(R.id.etHospitalName));
        assertEquals("18-12-2026", text(R.id.etAdmissionDate));
        assertEquals("Knee arthroscopy", text(R.id.etProcedureAdvised));
        assertEquals("member1@example.com", text(R.id.etEmail));
        assertEquals("", text(R.id.etClaimedAmount));
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearLayoutSaveButtons).getVisibility());

        click(R.id.radioButtonHospitalization);
        type(R.id.etClaimedAmount, "60000");
        type(R.id.etNatureOfIllness, "Ligament tear");
        click(R.id.radioButtonIllnessNo);
        pick(R.id.etDischargeDate, 3);
        submit(R.id.btnSave);
        // The claim is stored under the admission's own id, 1102, now with the non-panel claim
        // type. It keeps the copied admission date and the admission's patient.
        JsonObject claim = stored(1102);
        assertEquals(S.INTIMATION_TYPE_NON_PANEL_CLAIM, claim.get("intimationTypeId").getAsInt());
        assertEquals(60000, claim.get("claimedAmount").getAsInt());
        assertEquals("2026-12-18T00:00:00", claim.get("admissionDate").getAsString());
        assertEquals("Ali Raza", claim.get("patientName").getAsString());
    }

    @Test
    public void aFormRebuiltAfterARotationSavesTheDatesItShows() {
        signInMember();
        openNewClaim();
        // Rotation rebuilds the activity and fragment. The rebuilt form must still show the
        // discharge date, and saving must store the admission and discharge dates, 10 and 8 days
        // back, that were entered before rotating.
        fill();
        landing = rotated();
        waitUntil(() -> current() instanceof ClaimIntimation && current().getView() != null);
        form = current().getView();
        assertEquals(date(-8, "dd-MM-yyyy"), text(R.id.etDischargeDate));
        submit(R.id.btnSave);
        assertEquals(date(-10, "yyyy-MM-dd") + "T00:00:00", stored().get("admissionDate").getAsString());
        assertEquals(date(-8, "yyyy-MM-dd") + "T00:00:00", stored().get("dischargeDate").getAsString());
    }
}
