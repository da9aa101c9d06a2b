package com.talmetec.tashfa.Intimation.Fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Comments.CommentsActivity;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Intimation.Models.IntimationModel;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.Utils.CustomSpinner;
import java.util.Calendar;

// Handles click events for the panel intimation's buttons, checkboxes, spinners and section toggles,
// and the date picker for the admission date.
public class PanelIntimationFragment extends Fragment implements View.OnClickListener {

    Button btnSave, btnSaveSend, btnComments, btnIntimationHistory, btnAssignToMe, btnAttachments;
    LinearLayout btnSend, btnDiscard, btnUpdate, btnUpdateSend;
    ImageView btnSendImage, btnDiscardImage, btnUpdateImage, btnUpdateSendImage;

    EditText etStatus, etContactNo, etProcedureAdvised, etRequiredAmount, etAdmissionDate, etNoOfDays, etTotalDays, etDoctorName, etDiagnosis, etReason,
            etOtherProcedure, etDoctorProcedureName, etTotalRequiredAmount, etTotalApprovedAmount, etApprovedAmount, etDoctorProcedureAdvised, etPatient;
    EditText etCSR, etDoctorType, etHospitalName, etVisitStatus;

    Spinner spinnerCSR, spinnerDoctorProcedureAdvised, spinnerDoctorType, spinnerPatient, spinnerProcedureAdvised, spinnerStatus, spinnerVisitStatus;
    CustomSpinner spinnerHospitalName;

    LinearLayout linearLayoutDetailsBox, linearLayoutDoctorSection, linearLayoutIntimationDetail;
    TextView tvAICLSection, tvIntimationDetail, tvPersonalInformation;

    CheckBox checkBoxAmountSameAsAbove, checkBoxSameAsAbove, checkBoxProcedure, checkBoxOtherProcedure;

    DatePickerDialog datePickerDialog;
    int mYear, mMonth, mDay;
    Calendar c;
    int i = 0;

    Fragment fragment;

    int admissionYear;
    int admissionMonth;
    int admissionDay;
    String admissionDate, admissionDateUpdate;
    /**
     * -1 means no view mode was assigned. The attachments button treats it as a new intimation.
     */
    int viewModeFlag = -1;
    ViewModelIntimationRequest viewModelIntimationRequest;

    String intimationDate;
    /**
     * An intimationId of 0 is treated as a new, unsaved intimation. A procedureId of 0 means no
     * spinner procedure is chosen.
     */
    int intimationId, procedureId, approvedProcedureId;
    /**
     * A CSRId of 0 makes doctors and CSRs pick a CSR before sending. A positive doctorId asks for
     * confirmation before assigning.
     */
    int doctorId, CSRId;

    /**
     * Every clickable view in this screen sends its click here. Each case reads the current form
     * state when it is clicked, not a cached copy.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Read-only text fields open their spinner, so tapping the field and tapping the
            // spinner do the same thing.
            case R.id.etPatient:
                spinnerPatient.performClick();
                break;

            case R.id.btnSave:

                IntimationModel model = new IntimationModel();
                model.setHospitalName(etHospitalName.getText().toString());
                model.setContactNo(etContactNo.getText().toString());
                // The free-text procedure replaces the spinner-backed one only while "other
                // procedure" is ticked.
                if (checkBoxOtherProcedure.isChecked()) {
                    model.setProcedureAdvised(etOtherProcedure.getText().toString());
                } else {
                    model.setProcedureAdvised(etProcedureAdvised.getText().toString());
                }
                model.setRequiredAmount(etRequiredAmount.getText().toString());
                // A plain save always sends an admission date, empty when none was picked. The
                // update paths leave it unset when no date is known.
                if (admissionDate != null) {
                    model.setAdmissionDate(admissionDate);
                } else {
                    model.setAdmissionDate("");
                }
                model.setNumberOfDays(etNoOfDays.getText().toString());
                model.setTotalNumberOfDays(etTotalDays.getText().toString());
                model.setDoctorName(etDoctorName.getText().toString());
                model.setDiagnosis(etDiagnosis.getText().toString());
                model.setReason(etReason.getText().toString());

                // Amounts are trimmed and set only when not blank, so blank fields leave the
                // model's own default in place.
                if (!etRequiredAmount.getText().toString().trim().isEmpty()) {
                    model.setClaimedAmount(etRequiredAmount.getText().toString().trim());
                }
                if (!etTotalRequiredAmount.getText().toString().trim().isEmpty()) {
                    model.setTotalRequiredAmount(etTotalRequiredAmount.getText().toString().trim());
                }

                CallApiForSavingIntimation(model, S.INTIMATION_STATUS_SAVE);

                break;

            case R.id.btnSaveSend:

                IntimationModel modelSaveSend = new IntimationModel();
                modelSaveSend.setHospitalName(etHospitalName.getText().toString());
                modelSaveSend.setContactNo(etContactNo.getText().toString());
                if (checkBoxOtherProcedure.isChecked()) {
                    modelSaveSend.setProcedureAdvised(etOtherProcedure.getText().toString());
                } else {
                    modelSaveSend.setProcedureAdvised(etProcedureAdvised.getText().toString());
                }
                modelSaveSend.setRequiredAmount(etRequiredAmount.getText().toString());
                if (admissionDate != null) {
                    modelSaveSend.setAdmissionDate(admissionDate);
                } else {
                    modelSaveSend.setAdmissionDate("");
                }
                modelSaveSend.setNumberOfDays(etNoOfDays.getText().toString());
                modelSaveSend.setTotalNumberOfDays(etTotalDays.getText().toString());
                modelSaveSend.setDoctorName(etDoctorName.getText().toString());
                modelSaveSend.setDiagnosis(etDiagnosis.getText().toString());
                modelSaveSend.setReason(etReason.getText().toString());

                // A new intimation (intimationId 0) has no separate total yet, so the required
                // amount also fills the total required amount. An existing one takes the total
                // from its own field.
                if (intimationId == 0) {
                    if (!etRequiredAmount.getText().toString().trim().isEmpty()) {
                        modelSaveSend.setClaimedAmount(etRequiredAmount.getText().toString().trim());
                        modelSaveSend.setTotalRequiredAmount(etRequiredAmount.getText().toString().trim());
                    }
                } else {
                    if (!etRequiredAmount.getText().toString().trim().isEmpty()) {
                        modelSaveSend.setClaimedAmount(etRequiredAmount.getText().toString().trim());
                    }
                    if (!etTotalRequiredAmount.getText().toString().trim().isEmpty()) {
                        modelSaveSend.setTotalRequiredAmount(etTotalRequiredAmount.getText().toString().trim());
                    }
                }

                CallApiForSavingIntimation(modelSaveSend, S.INTIMATION_STATUS_SAVE_AND_SEND);

                break;

            case R.id.btnUpdate:

                IntimationModel modelUpdate = new IntimationModel();
                modelUpdate.setHospitalName(etHospitalName.getText().toString());
                modelUpdate.setContactNo(etContactNo.getText().toString());
                if (checkBoxOtherProcedure.isChecked()) {
                    modelUpdate.setProcedureAdvised(etOtherProcedure.getText().toString());
                } else {
                    modelUpdate.setProcedureAdvised(etProcedureAdvised.getText().toString());
                }
                modelUpdate.setRequiredAmount(etRequiredAmount.getText().toString());
                if (admissionDate != null) {
                    if ((S.sUserTypeId == S.DOCTOR_USERTYPE_ID) || (S.sUserTypeId == S.CSR_USERTYPE_ID)) {
                        // Doctors and CSRs send only the first ten characters, the year-month-day
                        // part. A value from the picker is already ten characters long and passes
                        // through unchanged.
                        modelUpdate.setAdmissionDate(admissionDate.substring(0, 10));
                    } else {
                        modelUpdate.setAdmissionDate(admissionDate);
                    }

                } else if (admissionDateUpdate != null) {
                    modelUpdate.setAdmissionDate(admissionDateUpdate.substring(0, 10));
                }
                // The intimation date is sent only on update, and only when one is held.
                if (intimationDate != null && !intimationDate.isEmpty()) {
                    modelUpdate.intimationDate = intimationDate;
                }
                modelUpdate.setNumberOfDays(etNoOfDays.getText().toString());
                modelUpdate.setTotalNumberOfDays(etTotalDays.getText().toString());
                modelUpdate.setDoctorName(etDoctorName.getText().toString());
                modelUpdate.setDiagnosis(etDiagnosis.getText().toString());
                modelUpdate.setReason(etReason.getText().toString());
                if (!etRequiredAmount.getText().toString().trim().isEmpty()) {
                    modelUpdate.setClaimedAmount(etRequiredAmount.getText().toString().trim());
                }
                if (!etTotalRequiredAmount.getText().toString().trim().isEmpty()) {
                    modelUpdate.setTotalRequiredAmount(etTotalRequiredAmount.getText().toString().trim());
                }

                CallApiForSavingIntimation(modelUpdate, S.INTIMATION_STATUS_UPDATE);

                break;

            case R.id.btnUpdateSend:

                IntimationModel modelUpdateSend = new IntimationModel();
                modelUpdateSend.setHospitalName(etHospitalName.getText().toString());
                modelUpdateSend.setContactNo(etContactNo.getText().toString());
                if (checkBoxOtherProcedure.isChecked()) {
                    modelUpdateSend.setProcedureAdvised(etOtherProcedure.getText().toString());
                } else {
                    modelUpdateSend.setProcedureAdvised(etProcedureAdvised.getText().toString());
                }
                modelUpdateSend.setRequiredAmount(etRequiredAmount.getText().toString());
                if (admissionDate != null) {
                    modelUpdateSend.setAdmissionDate(admissionDate);
                } else if (admissionDateUpdate != null) {
                    modelUpdateSend.setAdmissionDate(admissionDateUpdate.substring(0, 10));
                }
                modelUpdateSend.setNumberOfDays(etNoOfDays.getText().toString());
                modelUpdateSend.setTotalNumberOfDays(etTotalDays.getText().toString());
                modelUpdateSend.setDoctorName(etDoctorName.getText().toString());
                modelUpdateSend.setDiagnosis(etDiagnosis.getText().toString());
                modelUpdateSend.setReason(etReason.getText().toString());
                if (!etRequiredAmount.getText().toString().trim().isEmpty()) {
                    modelUpdateSend.setClaimedAmount(etRequiredAmount.getText().toString().trim());
                }
                if (!etTotalRequiredAmount.getText().toString().trim().isEmpty()) {
                    modelUpdateSend.setTotalRequiredAmount(etTotalRequiredAmount.getText().toString().trim());
                }

                // A doctor or CSR with no CSR chosen (CSRId 0) goes to showCSRDialog first. The
                // model and the status are handed over so the save can go on from there. Other
                // user types save directly.
                if ((S.sUserTypeId == S.DOCTOR_USERTYPE_ID) || (S.sUserTypeId == S.CSR_USERTYPE_ID)) {
                    if (CSRId == 0) {
                        showCSRDialog(modelUpdateSend, S.INTIMATION_STATUS_UPDATE_AND_SEND);
                    } else {
                        CallApiForSavingIntimation(modelUpdateSend, S.INTIMATION_STATUS_UPDATE_AND_SEND);
                    }
                } else {
                    CallApiForSavingIntimation(modelUpdateSend, S.INTIMATION_STATUS_UPDATE_AND_SEND);
                }

                break;

            // Image buttons forward to their layout's click, so both run the same branch.
            case R.id.btnUpdateImage:
                btnUpdate.performClick();
                break;

            case R.id.btnSend:

                // This uses the same CSR check as update-and-send, but passes no model because
                // sending needs no form data here.
                if ((S.sUserTypeId == S.DOCTOR_USERTYPE_ID) || (S.sUserTypeId == S.CSR_USERTYPE_ID)) {
                    if (CSRId == 0) {
                        showCSRDialog(null, S.INTIMATION_STATUS_SEND);
                    } else {
                        CallApiForSendIntimation();
                    }
                } else {
                    CallApiForSendIntimation();
                }
                break;

            case R.id.btnSendImage:
                btnSend.performClick();
                break;

            case R.id.btnUpdateSendImage:
                btnUpdateSend.performClick();
                break;

            case R.id.btnAssignToMe:

                // A positive doctorId means a doctor is already set, so the user is asked to
                // confirm before reassigning. Otherwise the assign call goes out at once.
                if (doctorId > 0) {
                    showConfirmationDialog();
                } else {
                    CallAPItoAssign();
                }


                break;

            case R.id.btnDiscard:

                CallApiForDiscardIntimation();

                break;

            case R.id.btnDiscardImage:
                btnDiscard.performClick();
                break;

            case R.id.checkBoxAmountSameAsAbove:

                // The approved amount is copied once when the box is ticked. Later edits to the
                // required amount do not follow it.
                if (checkBoxAmountSameAsAbove.isChecked()) {
                    etApprovedAmount.setText(etRequiredAmount.getText().toString());
                    etApprovedAmount.setEnabled(false);
                    etTotalApprovedAmount.setEnabled(false);
                } else {
                    etApprovedAmount.setEnabled(true);
                    etApprovedAmount.setText("");
                }

                break;

            case R.id.checkBoxOtherProcedure:
                if (checkBoxOtherProcedure.isChecked()) {
                    etOtherProcedure.setEnabled(true);
                    etOtherProcedure.requestFocus();
                    etProcedureAdvised.setText("");
                    etProcedureAdvised.setEnabled(false);
                    // procedureId is reset so a free-text procedure is not sent with the id of an
                    // earlier spinner choice.
                    procedureId = 0;
                } else {
                    etOtherProcedure.setEnabled(false);
                    etProcedureAdvised.setEnabled(true);
                    etOtherProcedure.setText("");
                }
                break;

            case R.id.checkBoxProcedure:
                if (checkBoxProcedure.isChecked()) {
                    etDoctorProcedureName.setVisibility(View.VISIBLE);
                    etDoctorProcedureAdvised.setEnabled(false);
                    etDoctorProcedureAdvised.setText("");
                    etDoctorProcedureName.setEnabled(true);
                    // setChecked does not fire this OnClickListener. The other box's unchecked
                    // branch therefore does not run, and its fields are left as this branch sets
                    // them.
                    checkBoxSameAsAbove.setChecked(false);
                    procedureId = 0;
                } else {
                    etDoctorProcedureName.setVisibility(View.GONE);
                    etDoctorProcedureName.setText("");
                    etDoctorProcedureAdvised.setEnabled(true);
                }
                break;

            case R.id.checkBoxSameAsAbove:
                if (checkBoxSameAsAbove.isChecked()) {
                    // "Same as above" clears both procedure checkboxes. The doctor procedure then
                    // mirrors the procedure advised above.
                    checkBoxProcedure.setChecked(false);
                    checkBoxOtherProcedure.setChecked(false);
                    etDoctorProcedureAdvised.setEnabled(false);
                    String sDoctorProcedureAdvised = etProcedureAdvised.getText().toString();
                    etDoctorProcedureAdvised.setText(sDoctorProcedureAdvised);
                    // If the procedure id cannot be read, the exception is only printed and
                    // approvedProcedureId keeps its earlier value.
                    try {
                        approvedProcedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    etDoctorProcedureName.setText("");
                    etDoctorProcedureName.setVisibility(View.GONE);
                } else {
                    etDoctorProcedureAdvised.setEnabled(true);
                    etDoctorProcedureAdvised.setText("");
                }
                break;

            case R.id.tvPersonalInformation:
                if (linearLayoutDetailsBox.getVisibility() == View.VISIBLE) {
                    linearLayoutDetailsBox.setVisibility(View.GONE);
                } else {
                    linearLayoutDetailsBox.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tvIntimationDetail:
                if (linearLayoutIntimationDetail.getVisibility() == View.VISIBLE) {
                    linearLayoutIntimationDetail.setVisibility(View.GONE);
                } else {
                    linearLayoutIntimationDetail.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tvAICLSection:
                if (linearLayoutDoctorSection.getVisibility() == View.VISIBLE) {
                    linearLayoutDoctorSection.setVisibility(View.GONE);
                } else {
                    linearLayoutDoctorSection.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btnComments:

                // The comments screen gets the intimation id, the current view mode, and a flag
                // that it was opened from a panel intimation.
                Intent intent = new Intent(getContext(), CommentsActivity.class);
                intent.putExtra("intimationId", intimationId);
                intent.putExtra("viewmodeFlag", viewModeFlag);
                intent.putExtra("fromPanelIntimation", true);
                startActivity(intent);

                break;

            case R.id.btnIntimationHistory:
                // History opens only when the list has entries. This reads
                // viewModelIntimationRequest, so it must be set before this button is usable.
                if (viewModelIntimationRequest.lstIntimationHistory.size() > 0) {
                    S.sFragmentToFragmentCall(new IntimationHistoryFragment(viewModelIntimationRequest), PanelIntimationFragment.this);
                } else {
                    Toast.makeText(getActivity(), "No history found!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.etDoctorType:
                spinnerDoctorType.performClick();
                break;

            case R.id.etCSR:
                spinnerCSR.performClick();
                break;

            case R.id.btnAttachments:
                // The total required amount is stored in S before the attachments screen opens, so
                // that screen can read it.
                S.sClaimAmount = etTotalRequiredAmount.getText().toString();
                // -1 is the initial value of viewModeFlag, so this branch opens the attachments
                // screen in its new-intimation form when no mode was assigned.
                if (viewModeFlag == -1) {
                    S.sFragmentToFragmentCall(new ImageViewFragment(true, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                } else if (viewModeFlag == S.CAN_UPDATE) {
                    // isClaimIntimationOpen is set before every navigation to an existing
                    // intimation's attachments.
                    S.isClaimIntimationOpen = true;
                    S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                } else if (viewModeFlag == S.CAN_VIEW_ONLY) {
                    // In view-only mode, nothing opens unless there is an image id in S or a file
                    // in the request. A toast is shown instead.
                    if (S.jsonArrayImageId.length() == 0 && viewModelIntimationRequest.lstFiles.size() == 0) {
                        Toast.makeText(getActivity(), "No attachment(s) found!", Toast.LENGTH_LONG).show();
                    } else {
                        S.isClaimIntimationOpen = true;
                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                    }
                } else if (viewModeFlag == S.DOCTOR_ASSIGN_TO_ME) {
                    if (S.jsonArrayImageId.length() == 0 && viewModelIntimationRequest.lstFiles.size() == 0) {
                        Toast.makeText(getActivity(), "No attachment(s) found!", Toast.LENGTH_LONG).show();
                    } else {
                        S.isClaimIntimationOpen = true;
                        // This passes 3 rather than viewModeFlag, the same value the CSR branch
                        // under CAN_UPDATE_OWN_PART passes.
                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, 3, S.decodedByteList, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                    }
                } else if (viewModeFlag == S.CAN_UPDATE_OWN_PART) {
                    if (S.sUserTypeId == S.CSR_USERTYPE_ID) {
                        S.isClaimIntimationOpen = true;
                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, 3, S.decodedByteList, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                    } else {
                        S.isClaimIntimationOpen = true;
                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                    }
                }
                break;

            case R.id.etAdmissionDate:
                // The field only opens a picker, so the keyboard is hidden first.
                AdmissionIntimation.hideKeyboard(getActivity());
                // The dialog starts on today's date.
                c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // set day of month , month and year value in the edit text

                                admissionYear = year;
                                // DatePicker months run from 0 to 11, so one is added before the
                                // value is shown or stored. Picking the third month gives
                                // monthOfYear 2 and admissionMonth 3.
                                admissionMonth = monthOfYear + 1;
                                admissionDay = dayOfMonth;

                                // Day and month are padded to two digits. The field shows
                                // day-month-year and admissionDate holds year-month-day. Day 5
                                // with monthOfYear 2 shows "05-03-" plus the year and stores the
                                // year plus "-03-05". With a four-digit year the stored value is
                                // always ten characters.
                                if ((admissionDay < 10) && (admissionMonth < 10)) {
                                    etAdmissionDate.setText("0" + admissionDay + "-0" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                } else if (admissionDay < 10) {
                                    etAdmissionDate.setText("0" + admissionDay + "-" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                } else if (admissionMonth < 10) {
                                    etAdmissionDate.setText(admissionDay + "-0" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                                } else {
                                    etAdmissionDate.setText(admissionDay + "-" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                }

                                // Any validation error on the field is cleared once a date is
                                // chosen.
                                etAdmissionDate.setError(null);
                                etAdmissionDate.clearFocus();

                            }
                        }, mYear, mMonth, mDay);
                // The minimum date is the current moment, so no day before today can be picked as
                // the admission date.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;

            case R.id.etDoctorProcedureAdvised:
                spinnerDoctorProcedureAdvised.performClick();
                break;

            case R.id.etHospitalName:
                spinnerHospitalName.performClick();
                break;

            case R.id.etProcedureAdvised:
                spinnerProcedureAdvised.performClick();
                break;

            case R.id.etVisitStatus:
                spinnerVisitStatus.performClick();
                break;

            case R.id.etStatus:
                spinnerStatus.performClick();
                break;
        }
    }
}
