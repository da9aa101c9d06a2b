/*
 * Tests of the panel intimation form for each role, driven through helpers inherited from
 * IntimationForms. A member creates, saves, sends, adds to the totals after sending and discards;
 * a doctor assigns, approves and takes over from another doctor; a CSR changes only the visit
 * status. Each test opens the list as one user, opens an intimation by id through the list, works
 * the form's fields and buttons, and then reads the stored JSON record with stored and
 * assertStored. The inherited landing field is the activity that later lookups use, so a test that
 * rotates must store the activity that rotated returns.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talmetec.tashfa.Comments.CommentsActivity;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.PanelHospitalDialogFragment;
import com.talmetec.tashfa.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Panel intimations: the member's new one and his additions after sending, the doctor's approval, the CSR's visit status, the history. */
public class PanelIntimationFragmentTest extends IntimationForms {

    /**
     * The client name goes to open for doctor and CSR users, who must choose a client before the
     * list loads; members pass null.
     */
    private static final String ACME = "Acme Textiles Ltd.", PANEL = "Panel Intimation";

    private boolean enabled(Fragment form, int id) {
        // Needs the form's view to exist, so it is only called after the form has been shown.
        return form.getView().findViewById(id).isEnabled();
    }

    /** Opens the form's history: count rows, answers the one asked for. */
    private View historyRow(PanelIntimationFragment form, int count, int row) {
        // Opens the history screen from the form, then lays its list out 5000 px tall so that rows
        // attach before they are counted and read.
        click(form.getView().findViewById(R.id.btnIntimationHistory));
        RecyclerView rows = form(IntimationHistoryFragment.class).getView().findViewById(R.id.recyclerViewIntimationHistory);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        assertEquals(count, rows.getAdapter().getItemCount());
        // Returns the attached child at that index, so row must be less than the number of rows
        // laid out.
        return rows.getChildAt(row);
    }

    private PanelIntimationFragment openAs(String user, int intimationId) {
        intimations(user);
        // Chooses the client argument from the user name: names starting with "member" open
        // without a client.
        return open(user.startsWith("member") ? null : ACME, PANEL, intimationId, PanelIntimationFragment.class);
    }

    @Test
    public void newPanelIntimationIsSentAndShowsInTheListAndTheDoctorsVisitHistory() {
        intimations("member1");
        newIntimation(PANEL, PanelIntimationFragment.class);
        // Attaches one picked PDF before any field is filled, and the attachments button shows the
        // count.
        attach(R.id.btnAttachments, picked("72", "referral.pdf", "application/pdf", "%PDF-1.4 referral".getBytes()));
        PanelIntimationFragment form = form(PanelIntimationFragment.class);
        assertEquals("Attachments (1)", text(form, R.id.btnAttachments));
        // The hospital spinner fills asynchronously, so selection waits for its 4 entries.
        waitUntil(() -> ((Spinner) form.getView().findViewById(R.id.spinnerHospitalName)).getCount() == 4);
        assertEquals("Ali Raza", text(form, R.id.etPatient));
        select(form.getView().findViewById(R.id.spinnerPatient), "Omar Ali");
        // Choosing a patient fills the relation field from that patient's record.
        assertEquals("Son", text(form, R.id.etRelation));
        select(form.getView().findViewById(R.id.spinnerHospitalName), "Sunrise Medical Centre");
        assertEquals("Sunrise Medical Centre", text(form, R.id.etHospitalName));
        select(form.getView().findViewById(R.id.spinnerProcedureAdvised), "Appendectomy");
        assertEquals("Appendectomy", text(form, R.id.etProcedureAdvised));
        type(form, R.id.etRequiredAmount, "50000");
        // On a new form the total equals the entered amount, here 50000 to 50000, because nothing
        // has been added before.
        assertEquals("50000", text(form, R.id.etTotalRequiredAmount));
        LocalDate in2Days = LocalDate.now().plusDays(2);
        // The date picker's minimum date must fall within one minute of now, so admission dates in
        // the past cannot be picked.
        long min = pickDate(form, R.id.etAdmissionDate, in2Days.getYear(), in2Days.getMonthValue(), in2Days.getDayOfMonth())
                .getDatePicker().getMinDate();
        assertTrue(Math.abs(System.currentTimeMillis() - min) < 60000);
        type(form, R.id.etNoOfDays, "3");
        assertEquals("3", text(form, R.id.etTotalDays));
        select(form.getView().findViewById(R.id.spinnerDoctorType), "Surgeon");
        type(form, R.id.etDoctorName, "Dr. Hina Shah");
        type(form, R.id.etDiagnosis, "Acute appendicitis");
        type(form, R.id.etReason, "Emergency surgery");

        expectToast(form, R.id.btnSaveSend, "Intimation saved and sent successfully");
        JsonObject sent = stored();
        assertStored(sent, "patientName", "Omar Ali");
        assertStored(sent, "panelHospitalId", 203);
        assertStored(sent, "procedureId", 301);
        assertStored(sent, "totalRequiredAmount", 50000);
        assertStored(sent, "totalNoOfDays", 3);
        assertStored(sent, "doctorTypeId", 401);
        // The admission date is stored as the picked ISO date with a midnight time appended.
        assertStored(sent, "admissionDate", in2Days + "T00:00:00");
        assertStored(sent, "isSent", true);
        assertStored(sent, "intimationStatusId", 50);
        // The attached file is stored inside the intimation's lstFiles, flagged as sent along with
        // it.
        assertStored(sent.getAsJsonArray("lstFiles").get(0).getAsJsonObject(), "isSent", true);
        int id = sent.get("intimationId").getAsInt();
        // The new id from the stored record can be opened from the list, so the list reload
        // includes it.
        assertEquals(id, open(null, PANEL, id, PanelIntimationFragment.class).intimationId);

        intimations("doctor1");
        // The doctor's hub loads the visit history, and the newest intimation is its first entry.
        waitUntil(() -> S.viewModelRequestVisitHistory != null);
        assertEquals(id, S.viewModelRequestVisitHistory.lstIntimations.get(0).intimationId);
    }

    @Test
    public void memberFormChecksEachFieldInOrderAndTakesAnOtherProcedureAsText() {
        intimations("member1");
        PanelIntimationFragment form = newIntimation(PANEL, PanelIntimationFragment.class);
        waitUntil(() -> ((Spinner) form.getView().findViewById(R.id.spinnerDoctorType)).getCount() == 4);
        // Each Save press with one field still missing shows the message for the first missing
        // field, so these steps pin the order in which the form checks its fields.
        expectToast(form, R.id.btnSave, "Please enter hospital name!");
        select(form.getView().findViewById(R.id.spinnerHospitalName), "City Care Hospital");
        expectToast(form, R.id.btnSave, "Please enter procedure advised!");
        // Ticking the other-procedure box enables the free-text field and disables the
        // spinner-backed one.
        click(form.getView().findViewById(R.id.checkBoxOtherProcedure));
        assertTrue(enabled(form, R.id.etOtherProcedure));
        assertFalse(enabled(form, R.id.etProcedureAdvised));
        type(form, R.id.etOtherProcedure, "Tonsillectomy");
        expectToast(form, R.id.btnSave, "Please enter required amount!");
        type(form, R.id.etRequiredAmount, "30000");
        expectToast(form, R.id.btnSave, "Please enter admission date!");
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pickDate(form, R.id.etAdmissionDate, tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        expectToast(form, R.id.btnSave, "Please enter number of days!");
        type(form, R.id.etNoOfDays, "1");
        expectToast(form, R.id.btnSave, "Please enter doctor name!");
        type(form, R.id.etDoctorName, "Dr. Hina Shah");
        expectToast(form, R.id.btnSave, "Please enter diagnosis!");
        type(form, R.id.etDiagnosis, "Recurrent tonsillitis");
        expectToast(form, R.id.btnSave, "Please enter reason!");
        type(form, R.id.etReason, "Planned surgery");
        // The doctor type is checked last, after every text field.
        expectToast(form, R.id.btnSave, "Please select doctor type!");
        select(form.getView().findViewById(R.id.spinnerDoctorType), "Physician");

        expectToast(form, R.id.btnSave, "Intimation saved successfully");
        JsonObject saved = stored();
        // A free-text procedure is stored with procedureId 0 and its text in procedureAdvised.
        assertStored(saved, "procedureId", 0);
        assertStored(saved, "procedureAdvised", "Tonsillectomy");
        assertStored(saved, "panelHospitalId", 201);
        assertStored(saved, "doctorTypeId", 402);
        // Save alone stores the record unsent, with a different status id from Save and Send.
        assertStored(saved, "isSent", false);
        assertStored(saved, "intimationStatusId", 46);

        int id = saved.get("intimationId").getAsInt();
        PanelIntimationFragment draft = open(null, PANEL, id, PanelIntimationFragment.class);
        // A reopened draft shows totals equal to what was entered, and Send keeps them unchanged.
        assertEquals("30000", text(draft, R.id.etTotalRequiredAmount));
        assertEquals("1", text(draft, R.id.etTotalDays));
        expectToast(draft, R.id.btnSend, "Intimation sent successfully");
        assertStored(stored(id), "totalRequiredAmount", 30000);
        assertStored(stored(id), "totalNoOfDays", 1);
    }

    @Test
    public void secondHospitalFieldOpensThePanelHospitalDialog() {
        intimations("member1");
        PanelIntimationFragment form = newIntimation(PANEL, PanelIntimationFragment.class);
        // The second hospital field opens its picker as a child fragment tagged "PanelHospital".
        click(form.getView().findViewById(R.id.editTextHospitalName));
        assertTrue(form.getChildFragmentManager().findFragmentByTag("PanelHospital") instanceof PanelHospitalDialogFragment);
    }

    @Test
    public void memberAddsAmountAndDaysToTheTotalsAfterSending() {
        PanelIntimationFragment form = openAs("member1", 1202);
        // After sending, the amount and days fields reset to 0 while the totals keep what has been
        // stored (80000 and 3), so whatever is typed next is added on top.
        assertEquals("0", text(form, R.id.etRequiredAmount));
        assertEquals("80000", text(form, R.id.etTotalRequiredAmount));
        assertEquals("0", text(form, R.id.etNoOfDays));
        assertEquals("3", text(form, R.id.etTotalDays));
        assertFalse(enabled(form, R.id.etApprovedAmount));
        type(form, R.id.etRequiredAmount, "5000");
        type(form, R.id.etNoOfDays, "2");
        // The totals add up as you type: 80000 + 5000 = 85000 and 3 + 2 = 5.
        assertEquals("85000", text(form, R.id.etTotalRequiredAmount));
        assertEquals("5", text(form, R.id.etTotalDays));
        expectToast(form, R.id.btnUpdate, "Intimation updated successfully");
        JsonObject stored = stored(1202);
        // The typed increment is stored as claimedAmount, next to the new totals.
        assertStored(stored, "claimedAmount", 5000);
        assertStored(stored, "totalRequiredAmount", 85000);
        assertStored(stored, "totalNoOfDays", 5);

        form = open(null, PANEL, 1202, PanelIntimationFragment.class);
        assertEquals("85000", text(form, R.id.etTotalRequiredAmount));
        type(form, R.id.etRequiredAmount, "1000");
        expectToast(form, R.id.btnUpdateSend, "Intimation updated and sent successfully");
        // A second increment stacks: 85000 + 1000 = 86000, and Update and Send moves the assignee
        // user type to 2.
        assertStored(stored(1202), "totalRequiredAmount", 86000);
        assertStored(stored(1202), "assigneeUserTypeId", 2);

        form = open(null, PANEL, 1202, PanelIntimationFragment.class);
        // The history now has 2 rows; the second one holds the last increment of 1000 and the new
        // total of 86000.
        View row = historyRow(form, 2, 1);
        assertEquals("Required Amount", text(row, R.id.labelamount));
        assertEquals("1000", text(row, R.id.amount));
        assertEquals("86000", text(row, R.id.requiredAmount));
        assertEquals("Surgeon", text(row, R.id.doctorType));
        assertEquals("Normal Delivery", text(row, R.id.procedure));

        // Rotation recreates the activity, and the history screen must still list both rows
        // afterwards.
        landing = rotated();
        assertEquals(2, ((RecyclerView) form(IntimationHistoryFragment.class).getView().findViewById(R.id.recyclerViewIntimationHistory)).getAdapter().getItemCount());
    }

    @Test
    public void doctorAssignsApprovesAndTheMemberSeesTheStatusAndTheHistory() {
        PanelIntimationFragment form = openAs("doctor1", 1202);
        assertEquals("Assign to me", text(form, R.id.btnAssignToMe));
        // Update buttons stay hidden until the doctor has taken the intimation.
        assertEquals(View.GONE, form.getView().findViewById(R.id.linearLayoutUpdateButtons).getVisibility());
        click(form.getView().findViewById(R.id.btnAssignToMe));
        waitUntil(() -> "Intimation assigned to you".equals(ShadowToast.getTextOfLatestToast()));
        assertStored(stored(1202), "doctorId", 2);
        // Assigning replaces the form with a new instance, so the test waits for a different form
        // whose view exists before using it.
        waitUntil(() -> shown() != form && shown() instanceof PanelIntimationFragment && shown().getView() != null);
        PanelIntimationFragment approve = (PanelIntimationFragment) shown();
        assertEquals(View.VISIBLE, approve.getView().findViewById(R.id.linearLayoutUpdateButtons).getVisibility());
        assertEquals(View.GONE, approve.getView().findViewById(R.id.btnSend).getVisibility());
        // In this mode the member's required amount is read-only for the doctor.
        assertFalse(enabled(approve, R.id.etRequiredAmount));

        click(approve.getView().findViewById(R.id.checkBoxSameAsAbove));
        // The same-as-above boxes copy the member's procedure and total required amount, 80000,
        // into the approval fields.
        assertEquals("Normal Delivery", text(approve, R.id.etDoctorProcedureAdvised));
        click(approve.getView().findViewById(R.id.checkBoxAmountSameAsAbove));
        assertEquals("80000", text(approve, R.id.etTotalApprovedAmount));
        select(approve.getView().findViewById(R.id.spinnerVisitStatus), "Admitted");
        select(approve.getView().findViewById(R.id.spinnerStatus), "Accepted");
        select(approve.getView().findViewById(R.id.spinnerCSR), "Usman Tariq");
        expectToast(approve, R.id.btnUpdateSend, "Intimation updated and sent successfully");
        JsonObject stored = stored(1202);
        assertStored(stored, "approvedProcedureId", 303);
        assertStored(stored, "totalApprovedAmount", 80000);
        assertStored(stored, "visitStatusId", 42);
        assertStored(stored, "intimationStatusId", 47);
        assertStored(stored, "csrId", 3);
        // After the doctor's Update and Send the assignee user type becomes 3, the CSR's, since a
        // CSR was selected.
        assertStored(stored, "assigneeUserTypeId", 3);

        PanelIntimationFragment seen = openAs("member1", 1202);
        assertEquals("Accepted", text(seen, R.id.etStatus));
        assertEquals("Admitted", text(seen, R.id.etVisitStatus));
        assertEquals("Usman Tariq", text(seen, R.id.etCSR));
        assertEquals("80000", text(seen, R.id.etTotalApprovedAmount));
        assertFalse(enabled(seen, R.id.etRequiredAmount));
        // In a history row for an approval, the views that otherwise show reason, diagnosis and
        // doctor name carry the status, the visit status and the CSR.
        View row = historyRow(seen, 1, 0);
        assertEquals("Approved Amount", text(row, R.id.labelamount));
        assertEquals("80000", text(row, R.id.amount));
        assertEquals("Accepted", text(row, R.id.reason));
        assertEquals("Admitted", text(row, R.id.diagnosis));
        assertEquals("Usman Tariq", text(row, R.id.doctorName));
        assertEquals("Normal Delivery", text(row, R.id.procedure));
    }

    @Test
    public void takingOverFromAnotherDoctorAsksFirst() {
        // Edits the stored record directly so that another doctor id holds the intimation before
        // the form opens, which changes the button label to "Re-assign to me".
        stored(1203).addProperty("doctorId", 7); // another doctor holds it
        PanelIntimationFragment form = openAs("doctor1", 1203);
        assertEquals("Re-assign to me", text(form, R.id.btnAssignToMe));
        click(form.getView().findViewById(R.id.btnAssignToMe));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This intimation is assigned to another doctor. Are you sure you want to assign it to yourself?",
                shadowOf(ask).getMessage().toString());
        // Declining the prompt leaves the other doctor's id in place; only the positive button
        // reassigns.
        button(ask, DialogInterface.BUTTON_NEGATIVE);
        assertStored(stored(1203), "doctorId", 7);
        click(form.getView().findViewById(R.id.btnAssignToMe));
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Intimation assigned to you".equals(ShadowToast.getTextOfLatestToast()));
        assertStored(stored(1203), "doctorId", 2);
    }

    @Test
    public void doctorKeepsAnUpdateThenSendsWithoutCsrAfterConfirming() {
        PanelIntimationFragment form = openAs("doctor1", 1203);
        assertEquals("In Progress", text(form, R.id.etStatus));
        // The approved-amount field starts at 0; clearing it makes Update refuse with a toast.
        assertEquals("0", text(form, R.id.etApprovedAmount));
        type(form, R.id.etApprovedAmount, "");
        expectToast(form, R.id.btnUpdate, "Please enter approved amount!");
        type(form, R.id.etApprovedAmount, "20000");
        // The total shown is the stored total plus the typed amount: 100000 + 20000 = 120000.
        assertEquals("120000", text(form, R.id.etTotalApprovedAmount));
        select(form.getView().findViewById(R.id.spinnerStatus), "Accepted");
        click(form.getView().findViewById(R.id.checkBoxSameAsAbove));
        click(form.getView().findViewById(R.id.checkBoxProcedure));
        // The procedure checkbox takes a typed procedure, stored with approvedProcedureId 0.
        type(form, R.id.etDoctorProcedureName, "Laparoscopic appendectomy");
        expectToast(form, R.id.btnUpdate, "Intimation updated successfully");
        assertStored(stored(1203), "approvedAmount", 20000);
        assertStored(stored(1203), "approvedProcedure", "Laparoscopic appendectomy");
        assertStored(stored(1203), "approvedProcedureId", 0);
        // After Update the stored total stays 100000, while the approved amount 20000 is stored on
        // its own.
        assertStored(stored(1203), "totalApprovedAmount", 100000);

        form = open(ACME, PANEL, 1203, PanelIntimationFragment.class);
        // A kept update leaves Send visible when the form is reopened, and the form again shows
        // 120000.
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.btnSend).getVisibility());
        assertEquals("20000", text(form, R.id.etApprovedAmount));
        assertEquals("120000", text(form, R.id.etTotalApprovedAmount));
        click(form.getView().findViewById(R.id.btnSend));
        button((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the Send prompt leaves the record marked as a draft.
        assertStored(stored(1203), "assigneeDraft", true);
        click(form.getView().findViewById(R.id.btnUpdateSend));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No CSR assigned. Are you sure you want to send it anyway?", shadowOf(ask).getMessage().toString());
        // Clearing the toasts lets the wait below match only the toast that this send produces.
        ShadowToast.reset();
        button(ask, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Intimation updated and sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = stored(1203);
        assertStored(stored, "totalApprovedAmount", 120000);
        // Sending without a CSR gives assignee user type 1, clears the draft flag and stores the
        // total as 120000.
        assertStored(stored, "assigneeUserTypeId", 1);
        assertStored(stored, "assigneeDraft", false);
        assertStored(stored, "intimationStatusId", 47);
    }

    @Test
    public void csrChangesTheVisitStatusOnly() {
        PanelIntimationFragment form = openAs("csr1", 1204);
        assertEquals("85000", text(form, R.id.etTotalApprovedAmount));
        // For a CSR, visit status is the only editable field among those checked, and Update and
        // Send is hidden.
        assertTrue(enabled(form, R.id.etVisitStatus));
        for (int id : new int[]{R.id.etApprovedAmount, R.id.etStatus, R.id.etCSR, R.id.etRequiredAmount, R.id.etDoctorName}) {
            assertFalse(enabled(form, id));
        }
        assertEquals(View.GONE, form.getView().findViewById(R.id.btnUpdateSend).getVisibility());
        select(form.getView().findViewById(R.id.spinnerVisitStatus), "Discharged");
        expectToast(form, R.id.btnUpdate, "Intimation updated successfully");
        JsonObject stored = stored(1204);
        assertStored(stored, "visitStatusId", 43);
        // Changing the visit status also changes the intimation status id, while the approved
        // total stays 85000.
        assertStored(stored, "intimationStatusId", 49);
        assertStored(stored, "totalApprovedAmount", 85000);
        JsonArray history = stored.getAsJsonArray("lstIntimationHistory");
        assertEquals(1, history.size());
        // The update adds one history entry of type "csr".
        assertEquals("csr", history.get(0).getAsJsonObject().get("historyType").getAsString());
    }

    @Test
    public void commentsAndAttachmentsInEachMode() {
        PanelIntimationFragment form = openAs("member1", 1205);
        landing = rotated();
        // Rotation recreates the form, so it is fetched again before use.
        form = form(PanelIntimationFragment.class);
        assertEquals(View.GONE, form.getView().findViewById(R.id.btnIntimationHistory).getVisibility());
        expectToast(form, R.id.btnAttachments, "No attachment(s) found!");
        Intent intent = comments(form);
        // The comments screen gets the intimation id and a view-only mode flag through intent
        // extras.
        assertEquals(1205, intent.getIntExtra("intimationId", 0));
        assertEquals(S.CAN_VIEW_ONLY, intent.getIntExtra("viewmodeFlag", 0));

        landing.onBackPressed();
        form = open(null, PANEL, 1202, PanelIntimationFragment.class);
        // For intimation 1202 the comments button is hidden, and attachments open the image viewer
        // rather than a toast.
        assertEquals(View.GONE, form.getView().findViewById(R.id.btnComments).getVisibility());
        click(form.getView().findViewById(R.id.btnAttachments));
        assertNotNull(form(ImageViewFragment.class));

        form = openAs("doctor1", 1203);
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, comments(form)).setup().get();
        ((EditText) comments.findViewById(R.id.etComment)).setText("Surgery planned for tomorrow");
        comments.findViewById(R.id.btnComment).performClick();
        // The posted comment is stored asynchronously on intimation 1203, so the wait checks that
        // the list exists and holds exactly one entry.
        waitUntil(() -> stored(1203).has("lstComments") && stored(1203).getAsJsonArray("lstComments").size() == 1);
        assertStored(stored(1203).getAsJsonArray("lstComments").get(0).getAsJsonObject(), "comment", "Surgery planned for tomorrow");
    }

    /** The comments button starts the comments screen for this intimation, with its comments tab alone. */
    private Intent comments(PanelIntimationFragment form) {
        click(form.getView().findViewById(R.id.btnComments));
        // getNextStartedActivity consumes the started intent, so each call to this helper needs
        // its own click.
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromPanelIntimation", false));
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // Built from the same intent, the comments screen shows one pager page, which is its
        // comments tab.
        assertEquals(1, ((ViewPager) comments.findViewById(R.id.viewpager)).getAdapter().getCount());
        return intent;
    }

    @Test
    public void memberDiscardsADraftAndSendsThenDiscardsASentOne() {
        PanelIntimationFragment form = openAs("member1", 1201);
        assertEquals("60000", text(form, R.id.etRequiredAmount));
        expectToast(form, R.id.btnDiscard, "Intimation discarded successfully");
        // Matching the id with its trailing comma avoids a false hit on a longer id that starts
        // with the same digits.
        assertFalse(backend.data().getAsJsonArray("intimations").toString().contains("\"intimationId\":1201,"));

        form = open(null, PANEL, 1202, PanelIntimationFragment.class);
        expectToast(form, R.id.btnSend, "Intimation sent successfully");
        // Sending closes the form, so the test waits for that before reopening the same intimation
        // and discarding it.
        waitUntil(() -> !(shown() instanceof PanelIntimationFragment));
        form = open(null, PANEL, 1202, PanelIntimationFragment.class);
        expectToast(form, R.id.btnDiscard, "Intimation discarded successfully");
        assertFalse(backend.data().getAsJsonArray("intimations").toString().contains("\"intimationId\":1202,"));
    }
}
