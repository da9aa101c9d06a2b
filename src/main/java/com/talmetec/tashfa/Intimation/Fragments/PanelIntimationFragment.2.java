package com.talmetec.tashfa.Intimation.Fragments;

import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.Utils.CustomSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for one panel intimation. init binds every view, wires the listeners, then fills and locks
 * fields according to viewModeFlag and S.sUserTypeId. Every spinner here has a prompt string at
 * position 0, so spinner position p maps to entry p - 1 of the list it was built from, and list
 * index i maps back to position i + 1.
 */
public class PanelIntimationFragment extends Fragment implements View.OnClickListener {
    LinearLayout btnDiscard, btnSend, btnUpdate, btnUpdateSend, linearLayoutSaveButtons, linearLayoutUpdateButtons;
    ImageView btnDiscardImage, btnSendImage, btnUpdateImage, btnUpdateSendImage;
    TextView tvPersonalInformation, tvEmpNo, tvEmpName, tvHCNo, tvCNIC, tvPolicyNo, tvAICLSection, tvIntimationDetail, tvClientName;
    LinearLayout linearLayoutDetailsBox, linearLayoutIntimationDetail, linearLayoutAICLSection, linearLayoutDoctorSection, linearLayoutIntimationAttachment;
    CheckBox checkBoxSameAsAbove, checkBoxProcedure, checkBoxOtherProcedure, checkBoxAmountSameAsAbove;
    /**
     * This must be set before init runs. init compares it only with S.CAN_VIEW_ONLY,
     * S.CAN_UPDATE_OWN_PART, S.CAN_UPDATE and S.DOCTOR_ASSIGN_TO_ME. Any other value leaves the
     * form with only the defaults set before the mode branches.
     */
    int viewModeFlag = -1;

    String patientName, admissionDate, admissionDateUpdate, relation, memberCode, dob, approvedProcedure;
    EditText etAdmissionDate, etDOB, etPatient, etDoctorName, etDiagnosis, etReason,
            etRequiredAmount, etTotalRequiredAmount, etOtherProcedure, etProcedureAdvised,
            etDoctorProcedureAdvised, etDoctorProcedureName, etVisitStatus, etStatus, etCSR, etDoctorType,
            etClaimedAmount, etTotalApprovedAmount, etNoOfDays, etTotalDays, etApprovedAmount,
            etContactNo, etHospitalName, etRelation;
    EditText editTextHospitalName;
    ArrayAdapter<String> spinnerHospitalNameAdapter;
    private List<DependentModel> listItems;
    Spinner spinnerDoctorProcedureAdvised, spinnerProcedureAdvised, spinnerDoctorType, spinnerPatient, spinnerStatus,
    spinnerCSR, spinnerVisitStatus;
    CustomSpinner spinnerHospitalName;
    Button btnSave, btnSaveSend, btnAssignToMe, btnIntimationHistory, btnUserHistory;
    Button btnComments, btnAttachments;
    Fragment fragment;
    Long itemNo;
    /**
     * i is a field, not a loop local. The attachment-count loops assign it, while the other loops
     * declare their own local i that shadows it. The id fields keep the last value written, either
     * by a listener or by the load code in init.
     */
    int intimationId, i = 0, procedureId, CSRId, visitStatusId, statusId, panelHospitalId,
            doctorTypeId, doctorId, approvedProcedureId, imageCount = 0;
    /**
     * These are held as long, but init reads them with getInt. Each stored value is therefore
     * limited to the int range before any sum with another amount is formed.
     */
    long totalRequiredAmount = 0, totalApprovedAmount = 0, totalNoOfDays = 0;
    ArrayList<String> doctorTypeList = new ArrayList<>();
    ArrayList<String> procedureAdvisedList = new ArrayList<>();
    ArrayList<String> hospitalNameList = new ArrayList<>();
    ArrayList<String> CSRList = new ArrayList<>();
    ArrayList<String> visitStatusList = new ArrayList<>();
    ViewModelIntimationRequest viewModelIntimationRequest;

    // Binds the views and fills them according to the view mode and the user type.
    public void init(View view) {
        // spinners
        spinnerDoctorProcedureAdvised = (Spinner) view.findViewById(R.id.spinnerDoctorProcedureAdvised);
        spinnerProcedureAdvised = (Spinner) view.findViewById(R.id.spinnerProcedureAdvised);
        spinnerDoctorType = (Spinner) view.findViewById(R.id.spinnerDoctorType);
        spinnerHospitalName = (CustomSpinner) view.findViewById(R.id.spinnerHospitalName);
        spinnerPatient = (Spinner) view.findViewById(R.id.spinnerPatient);
        spinnerCSR = (Spinner) view.findViewById(R.id.spinnerCSR);
        spinnerStatus = (Spinner) view.findViewById(R.id.spinnerStatus);
        spinnerVisitStatus = (Spinner) view.findViewById(R.id.spinnerVisitStatus);
        editTextHospitalName = (EditText) view.findViewById(R.id.editTextHospitalName);

        // spinners listeners
        spinnerProcedureAdvised.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // While the other-procedure box is checked, selections leave etProcedureAdvised
                // and procedureId alone, so the free-text entry is not overwritten. Position 0
                // also leaves both unchanged and keeps the last chosen id.
                if (!checkBoxOtherProcedure.isChecked()) {
                    if (i != 0) {
                        etProcedureAdvised.setText(spinnerProcedureAdvised.getSelectedItem().toString());
                        // The lookup uses position minus one because of the prompt at position 0.
                        // For example, position 3 reads lstProcedures.get(2). This must be the
                        // same list the spinner entries were built from, or the stored id and the
                        // shown name drift apart.
                        procedureId = S.listViewModelIntimationList.lstProcedures.get(spinnerProcedureAdvised.getSelectedItemPosition() - 1).procedureId;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerDoctorProcedureAdvised.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // While checkBoxProcedure is checked, the spinner leaves etDoctorProcedureAdvised
                // and approvedProcedureId unchanged.
                if (!checkBoxProcedure.isChecked()) {
                    if (spinnerDoctorProcedureAdvised.getSelectedItemPosition() != 0) {
                        etDoctorProcedureAdvised.setText(spinnerDoctorProcedureAdvised.getSelectedItem().toString());
                        approvedProcedureId = S.listViewModelIntimationList.lstProcedures.get(spinnerDoctorProcedureAdvised.getSelectedItemPosition() - 1).procedureId;
                    } else {
                        // Position 0 copies the prompt text into the field but keeps the previous
                        // approvedProcedureId.
                        etDoctorProcedureAdvised.setText(spinnerDoctorProcedureAdvised.getSelectedItem().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerDoctorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 keeps the last doctorTypeId and leaves etDoctorType as it was.
                if (i != 0) {
                    etDoctorType.setText(spinnerDoctorType.getSelectedItem().toString());
                    doctorTypeId = S.listViewModelIntimationList.lstDoctorTypes.get(spinnerDoctorType.getSelectedItemPosition() - 1).doctorTypeId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // CustomSpinner takes its listener through setOnItemSelectedEvent rather than
        // setOnItemSelectedListener.
        spinnerHospitalName.setOnItemSelectedEvent(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i("PanelIntimation", "Spinner item selected");
                // Position 0 keeps the previous panelHospitalId and hospital text.
                if (i != 0) {
                    etHospitalName.setText(spinnerHospitalName.getSelectedItem().toString());
                    panelHospitalId = S.listViewModelIntimationList.lstHospitals.get(spinnerHospitalName.getSelectedItemPosition() - 1).panelHospitalId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.d("PanelIntimation", "M here nothing is selected");
            }
        });

        spinnerCSR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 resets CSRId to 0 and still copies the prompt text into etCSR.
                if (spinnerCSR.getSelectedItemPosition() == 0) {
                    CSRId = 0;
                    etCSR.setText(spinnerCSR.getSelectedItem().toString());
                } else {
                    etCSR.setText(spinnerCSR.getSelectedItem().toString());
                    // Position p reads entry p - 1 of viewModelIntimationRequest.lstCSRs. The CSR
                    // spinner entries are built from S.listViewModelIntimationList.lstCSRs, so
                    // both lists must hold the same users in the same order.
                    CSRId = viewModelIntimationRequest.lstCSRs.get(spinnerCSR.getSelectedItemPosition() - 1).userId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerVisitStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 copies the prompt text but leaves visitStatusId at its last value.
                if (spinnerVisitStatus.getSelectedItemPosition() == 0) {
                    etVisitStatus.setText(spinnerVisitStatus.getSelectedItem().toString());
                } else {
                    etVisitStatus.setText(spinnerVisitStatus.getSelectedItem().toString());
                    visitStatusId = S.viewModelRequest.lstVisitStatus.get(spinnerVisitStatus.getSelectedItemPosition() - 1).intimationStatusId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 resets statusId to 0 but leaves the etStatus text unchanged.
                if (spinnerStatus.getSelectedItemPosition() == 0) {
                    statusId = 0;
                } else {
                    etStatus.setText(spinnerStatus.getSelectedItem().toString());
                    statusId = S.viewModelRequest.lstStatus.get(spinnerStatus.getSelectedItemPosition() - 1).intimationStatusId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerPatient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 blanks relation and date of birth and puts the prompt into etPatient.
                // patientName, memberCode and itemNo keep the previous dependent's values.
                if (i == 0) {
                    etRelation.setText("");
                    etDOB.setText("");
                    etPatient.setText("Please select patient name");
                } else {
                    // Position p reads dependent p - 1, and the name is also copied to
                    // S.sPatientName.
                    etRelation.setText(listItems.get(i - 1).relation);
                    patientName = listItems.get(i - 1).dependentName;
                    S.sPatientName = listItems.get(i - 1).dependentName;
                    etPatient.setText(patientName);

                    relation = listItems.get(i - 1).relation;
                    memberCode = listItems.get(i - 1).memberCode;
                    itemNo = listItems.get(i - 1).itemNo;

                    // date of birth as dd-MM-yyyy
                    dob = listItems.get(i - 1).dateOfBirth.substring(0, 10);
                    // dateOfBirth must start with a yyyy-MM-dd date. The first ten characters are
                    // reordered, so "1990-04-15T00:00:00" becomes "15-04-1990". A value shorter
                    // than ten characters throws StringIndexOutOfBoundsException.
                    String year = dob.substring(0, 4);
                    String month = dob.substring(5, 7);
                    String day = dob.substring(8, 10);
                    etDOB.setText(day + "-" + month + "-" + year);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // edit texts listeners
        editTextHospitalName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogFragment(view);
            }
        });

        // edit texts
        etPatient = (EditText) view.findViewById(R.id.etPatient);
        // The spinner listeners registered above read these edit texts and others bound further
        // down. Spinner reports a selection during a later layout pass, not inside setAdapter or
        // setSelection, so by the time any callback runs, init has bound every field.
        etRelation = (EditText) view.findViewById(R.id.etRelation);
        etDOB = (EditText) view.findViewById(R.id.etDOB);
        ArrayList<String> spinnerlist = new ArrayList<String>();
        // If S.sObjMember is null, listItems stays null and the patient spinner gets no adapter.
        // The client and view-only branches below loop over listItems and then throw inside their
        // try blocks.
        if (S.sObjMember != null) {
            listItems = S.sObjMember.lstDependents;
            spinnerlist.add("Please select patient name");
            for (int j = 0; j < listItems.size(); j++) {
                spinnerlist.add(listItems.get(j).dependentName);
            }
            ArrayAdapter<String> spinners = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, spinnerlist);
            spinners.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerPatient.setAdapter(spinners);
            // Selection starts on the first dependent (position 1), so lstDependents needs at
            // least one entry. With an empty list, the get(0) calls below throw
            // IndexOutOfBoundsException, outside any try.
            spinnerPatient.setSelection(1);
            // relation
            etRelation.setText(listItems.get(0).relation);
            //dob
            dob = listItems.get(0).dateOfBirth.substring(0, 10);
            // Index 0 of listItems is the dependent at spinner position 1, selected above.
            // Relation and date of birth are filled now so they show before the spinner's own
            // callback arrives.
            String yearDob = dob.substring(0, 4);
            String monthDob = dob.substring(5, 7);
            String dayDOB = dob.substring(8, 10);
            etDOB.setText(dayDOB + "-" + monthDob + "-" + yearDob);
        }
        tvClientName = (TextView) view.findViewById(R.id.tvClientName);
        tvEmpNo = (TextView) view.findViewById(R.id.tvEmpNo);
        tvEmpName = (TextView) view.findViewById(R.id.tvEmpName);
        tvCNIC = (TextView) view.findViewById(R.id.tvCNIC);
        tvPolicyNo = (TextView) view.findViewById(R.id.tvPolicyNo);
        tvHCNo = (TextView) view.findViewById(R.id.tvHCNo);
        tvPersonalInformation = (TextView) view.findViewById(R.id.tvPersonalInformation);
        tvIntimationDetail = (TextView) view.findViewById(R.id.tvIntimationDetail);
        tvAICLSection = (TextView) view.findViewById(R.id.tvAICLSection);
        etContactNo = (EditText) view.findViewById(R.id.etContactNo);
        etHospitalName = (EditText) view.findViewById(R.id.etHospitalName);
        etClaimedAmount = (EditText) view.findViewById(R.id.etClaimedAmount);
        // LengthFilter(6) limits the text to six characters, so 999999 is the largest six-digit
        // amount. setFilters replaces any filters already on the view rather than adding to them.
        etClaimedAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etRequiredAmount = (EditText) view.findViewById(R.id.etRequiredAmount);
        etRequiredAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etTotalRequiredAmount = (EditText) view.findViewById(R.id.etTotalRequiredAmount);
        etTotalRequiredAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etApprovedAmount = (EditText) view.findViewById(R.id.etApprovedAmount);
        etApprovedAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etTotalApprovedAmount = (EditText) view.findViewById(R.id.etTotalApprovedAmount);
        etNoOfDays = (EditText) view.findViewById(R.id.etNoOfDays);
        etTotalDays = (EditText) view.findViewById(R.id.etTotalDays);
        etAdmissionDate = (EditText) view.findViewById(R.id.etAdmissionDate);
        etDoctorName = (EditText) view.findViewById(R.id.etDoctorName);
        etDiagnosis = (EditText) view.findViewById(R.id.etDiagnosis);
        etReason = (EditText) view.findViewById(R.id.etReason);
        etProcedureAdvised = (EditText) view.findViewById(R.id.etProcedureAdvised);
        etDoctorType = (EditText) view.findViewById(R.id.etDoctorType);
        // layouts
        linearLayoutDetailsBox = (LinearLayout) view.findViewById(R.id.linearLayoutDetailsBox);
        linearLayoutIntimationDetail = (LinearLayout) view.findViewById(R.id.linearLayoutIntimationDetail);
        linearLayoutAICLSection = (LinearLayout) view.findViewById(R.id.linearLayoutAICLSection);
        linearLayoutDoctorSection = (LinearLayout) view.findViewById(R.id.linearLayoutDoctorSection);
        // check boxes
        checkBoxProcedure = (CheckBox) view.findViewById(R.id.checkBoxProcedure);
        checkBoxSameAsAbove = (CheckBox) view.findViewById(R.id.checkBoxSameAsAbove);
        checkBoxOtherProcedure = (CheckBox) view.findViewById(R.id.checkBoxOtherProcedure);
        checkBoxAmountSameAsAbove = (CheckBox) view.findViewById(R.id.checkBoxAmountSameAsAbove);
        // other edit texts
        etOtherProcedure = (EditText) view.findViewById(R.id.etOtherProcedure);
        etDoctorProcedureAdvised = (EditText) view.findViewById(R.id.etDoctorProcedureAdvised);
        etDoctorProcedureName = (EditText) view.findViewById(R.id.etDoctorProcedureName);
        etCSR = (EditText)view.findViewById(R.id.etCSR);
        etVisitStatus = (EditText) view.findViewById(R.id.etVisitStatus);
        etStatus = (EditText) view.findViewById(R.id.etStatus);

        // buttons
        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnSaveSend = (Button) view.findViewById(R.id.btnSaveSend);
        btnAttachments = (Button) view.findViewById(R.id.btnAttachments);
        btnAssignToMe = (Button) view.findViewById(R.id.btnAssignToMe);
        btnComments = (Button) view.findViewById(R.id.btnComments);
        btnUserHistory = (Button) view.findViewById(R.id.btnUserHistory);
        btnIntimationHistory = (Button) view.findViewById(R.id.btnIntimationHistory);
        btnDiscard = (LinearLayout) view.findViewById(R.id.btnDiscard);
        btnUpdate = (LinearLayout) view.findViewById(R.id.btnUpdate);
        btnUpdateSend = (LinearLayout) view.findViewById(R.id.btnUpdateSend);
        btnSend = (LinearLayout) view.findViewById(R.id.btnSend);
        // image view buttons
        btnDiscardImage = (ImageView) view.findViewById(R.id.btnDiscardImage);
        btnUpdateImage = (ImageView) view.findViewById(R.id.btnUpdateImage);
        btnUpdateSendImage = (ImageView) view.findViewById(R.id.btnUpdateSendImage);
        btnSendImage = (ImageView) view.findViewById(R.id.btnSendImage);
        // button layouts
        linearLayoutUpdateButtons = (LinearLayout) view.findViewById(R.id.linearLayoutUpdateButtons);
        linearLayoutSaveButtons = (LinearLayout) view.findViewById(R.id.linearLayoutSaveButtons);
        linearLayoutIntimationAttachment = (LinearLayout) view.findViewById(R.id.linearLayoutIntimationAttachment);
        // setting attachment on button
        if (S.jsonArrayImageId.length() != 0) {
            btnAttachments.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
        }

        //textChange
        setTextChangeListeners();


        // listeners of the editTexts, buttons, checkboxes
        btnSave.setOnClickListener(this);
        // Each view below passes its clicks to this fragment's onClick, so that one method must
        // tell them apart.
        btnSaveSend.setOnClickListener(this);
        btnAttachments.setOnClickListener(this);
        btnAssignToMe.setOnClickListener(this);
        btnComments.setOnClickListener(this);
        btnUserHistory.setOnClickListener(this);
        btnIntimationHistory.setOnClickListener(this);
        btnDiscard.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnUpdateSend.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // image view listeners
        btnDiscardImage.setOnClickListener(this);
        btnUpdateImage.setOnClickListener(this);
        btnUpdateSendImage.setOnClickListener(this);
        btnSendImage.setOnClickListener(this);
        // checkbox listeners
        checkBoxProcedure.setOnClickListener(this);
        checkBoxSameAsAbove.setOnClickListener(this);
        checkBoxOtherProcedure.setOnClickListener(this);
        checkBoxAmountSameAsAbove.setOnClickListener(this);
        // editText Listeners
        etProcedureAdvised.setOnClickListener(this);
        etDoctorProcedureAdvised.setOnClickListener(this);
        etDoctorType.setOnClickListener(this);
        etAdmissionDate.setOnClickListener(this);
        etHospitalName.setOnClickListener(this);
        etPatient.setOnClickListener(this);
        etCSR.setOnClickListener(this);
        etVisitStatus.setOnClickListener(this);
        etStatus.setOnClickListener(this);
        // set toggle listeners
        tvPersonalInformation.setOnClickListener(this);
        tvIntimationDetail.setOnClickListener(this);
        tvAICLSection.setOnClickListener(this);
        // checking intimation history
        if (viewModelIntimationRequest != null && viewModelIntimationRequest.lstIntimationHistory.size() > 0) {
            btnIntimationHistory.setVisibility(View.VISIBLE);
            // The attachments button gets zero width and weight 1 so it shares the row. The 6.5 dp
            // margin is converted with density and truncated, so density 3.0 gives 19.5 and then
            // 19 px.
            float sDimens = getActivity().getResources().getDisplayMetrics().density * 6.5f;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) sDimens, 0, (int) sDimens);
            params.weight = 1;
            btnAttachments.setLayoutParams(params);
        }
        //meta data
        if (S.listViewModelIntimationList == null) {
            CallAPItoGetMetaData();
        } else {
            // doctor type
            doctorTypeList = new ArrayList<>();
            doctorTypeList.add("Please select doctor type");
            for (int j = 0; j < S.listViewModelIntimationList.lstDoctorTypes.size(); j++) {
                doctorTypeList.add(S.listViewModelIntimationList.lstDoctorTypes.get(j).doctorTypeName);
            }
            ArrayAdapter<String> doctorTypeAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, doctorTypeList);
            doctorTypeAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerDoctorType.setAdapter(doctorTypeAdapter);
            spinnerDoctorType.setSelection(0);
            // procedure advised
            procedureAdvisedList = new ArrayList<>();
            procedureAdvisedList.add("Please select procedure advised");
            for (int j = 0; j < S.listViewModelIntimationList.lstProcedures.size(); j++) {
                procedureAdvisedList.add(S.listViewModelIntimationList.lstProcedures.get(j).procedureName);
            }
            ArrayAdapter<String> procedureAdvisedAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, procedureAdvisedList);
            procedureAdvisedAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerProcedureAdvised.setAdapter(procedureAdvisedAdapter);
            spinnerProcedureAdvised.setSelection(0);
            // procedure advised by the doctor
            ArrayAdapter<String> doctorProcedureAdvisedAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, procedureAdvisedList);
            doctorProcedureAdvisedAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerDoctorProcedureAdvised.setAdapter(doctorProcedureAdvisedAdapter);
            spinnerDoctorProcedureAdvised.setSelection(0);
            // hospital name
            hospitalNameList = new ArrayList<>();
            hospitalNameList.add("Please select hospital name");
            for (int j = 0; j < S.listViewModelIntimationList.lstHospitals.size(); j++) {
                hospitalNameList.add(S.listViewModelIntimationList.lstHospitals.get(j).panelHospitalName);
            }
            // Unlike the other adapters built here, this one is kept in a field.
            spinnerHospitalNameAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, hospitalNameList);
            spinnerHospitalNameAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerHospitalName.setAdapter(spinnerHospitalNameAdapter);
            spinnerHospitalName.setSelection(0);
        }
        // This runs in every mode, whether or not the metadata was already present.
        CallApiForAttachmentTypes();

        // In view-only mode every edit text and check box is disabled, and the save, update and
        // assign buttons are hidden.
        if (viewModeFlag == S.CAN_VIEW_ONLY) {
            etPatient.setEnabled(false);
            etHospitalName.setEnabled(false);
            etContactNo.setEnabled(false);
            etProcedureAdvised.setEnabled(false);
            etOtherProcedure.setEnabled(false);
            etClaimedAmount.setEnabled(false);
            etAdmissionDate.setEnabled(false);
            etDoctorType.setEnabled(false);
            etDoctorName.setEnabled(false);
            etDiagnosis.setEnabled(false);
            etReason.setEnabled(false);
            etRequiredAmount.setEnabled(false);
            etTotalRequiredAmount.setEnabled(false);
            etNoOfDays.setEnabled(false);
            etTotalDays.setEnabled(false);
            etDoctorProcedureAdvised.setEnabled(false);
            checkBoxProcedure.setEnabled(false);
            checkBoxSameAsAbove.setEnabled(false);
            checkBoxOtherProcedure.setEnabled(false);
            checkBoxAmountSameAsAbove.setEnabled(false);
            etApprovedAmount.setEnabled(false);
            etTotalApprovedAmount.setEnabled(false);
            etCSR.setEnabled(false);
            etVisitStatus.setEnabled(false);
            etStatus.setEnabled(false);
            spinnerProcedureAdvised.setEnabled(false);
            linearLayoutSaveButtons.setVisibility(View.GONE);
            btnAssignToMe.setVisibility(View.GONE);
            linearLayoutUpdateButtons.setVisibility(View.GONE);
            // Any failed read from objIntimationDetail jumps to the catch and skips every later
            // field in this branch. A missing key near the top therefore leaves most of the form
            // empty.
            try {
                intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                doctorId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorId");
                // A positive doctorId shows the doctor section, the AICL section and comments.
                // Otherwise only the AICL section and comments are hidden, and the doctor section
                // keeps its layout visibility.
                if (doctorId > 0) {
                    linearLayoutAICLSection.setVisibility(View.VISIBLE);
                    linearLayoutDoctorSection.setVisibility(View.VISIBLE);
                    btnComments.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutAICLSection.setVisibility(View.GONE);
                    btnComments.setVisibility(View.GONE);
                }
                // working on patient name, relation and dob
                if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                    etPatient.setText(viewModelIntimationRequest.objIntimationDetail.getString("patientName"));
                    etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                    String edited = viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirth");
                    // The reordering is the same as in the patient listener, but on the whole
                    // string, so "2001-11-30" becomes "30-11-2001". Anything after the tenth
                    // character is ignored.
                    String changeYear = edited.substring(0, 4);
                    String changeMonth = edited.substring(5, 7);
                    String changeDay = edited.substring(8, 10);
                    edited = changeDay + "-" + changeMonth + "-" + changeYear;
                    etDOB.setText(edited);
                } else {
                    String patientNameToBeComparedFromInitList = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                    for (int i = 0; i < listItems.size(); i++) {
                        if (listItems.get(i).dependentName.equalsIgnoreCase(patientNameToBeComparedFromInitList)) {
                            spinnerPatient.setSelection(i + 1);
                            break;
                        }
                    }
                }
                Log.i("PanelIntimation", "Intimation detail: "+viewModelIntimationRequest.objIntimationDetail);
                Log.d("HospitalList",""+viewModelIntimationRequest.lstPanelHospitals);
                etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                etRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                // approved amount
                int approvedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("approvedAmount");
                // Zero is shown as an empty field rather than "0".
                if (approvedAmount != 0) {
                    etApprovedAmount.setText("" + approvedAmount);
                } else {
                    etApprovedAmount.setText("");
                }
                // total approved amount
                totalApprovedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalApprovedAmount");

                // A zero total falls back to the raw approvedAmount string. When both are zero
                // this field reads "0", while etApprovedAmount above is left empty.
                if (totalApprovedAmount == 0) {
                    etTotalApprovedAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("approvedAmount"));
                } else {
                    etTotalApprovedAmount.setText("" + totalApprovedAmount);
                }
                // total requried amount
                totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount");
                // Required amount uses the same fallback. A zero total shows claimedAmount, so a
                // total of 0 with a claim of 2500 shows "2500".
                if (totalRequiredAmount == 0) {
                    etTotalRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                } else {
                    etTotalRequiredAmount.setText("" + totalRequiredAmount);
                }
                admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate");
                String admTemp = S.sGetFormattedDate(admissionDate);
                etAdmissionDate.setText(admTemp);
                etNoOfDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("noOfDays"));
                etTotalDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("totalNoOfDays"));
                etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                etDiagnosis.setText(viewModelIntimationRequest.objIntimationDetail.getString("diagnosis"));
                etReason.setText(viewModelIntimationRequest.objIntimationDetail.getString("reason"));
                panelHospitalId = viewModelIntimationRequest.objIntimationDetail.getInt("panelHospitalId");
                // Matching id i selects position i + 1. With no match the spinner stays where it
                // was, and panelHospitalId keeps the value from the detail.
                for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                    if (S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalId == panelHospitalId) {
                        spinnerHospitalName.setSelection(i + 1);
                        break;
                    }
                }
                procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                // A nonzero procedureId selects the list entry. Zero switches to the free-text
                // procedureAdvised with the other-procedure box checked.
                if (procedureId != 0) {
                    checkBoxOtherProcedure.setChecked(false);
                    etOtherProcedure.setText("");
                    for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                        if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                            spinnerProcedureAdvised.setSelection(i + 1);
                            break;
                        }
                        // This runs for each entry before the match, so the field is empty right
                        // after the loop. The procedure listener then fills it with the selected
                        // name when the spinner reports the selection, because the other-procedure
                        // box was just unchecked.
                        etProcedureAdvised.setText("");
                    }
                } else {
                    etProcedureAdvised.setText("");
                    etOtherProcedure.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));
                    // Checking the box makes the procedure listener skip its update, so the free
                    // text stays.
                    checkBoxOtherProcedure.setChecked(true);
                    etProcedureAdvised.setEnabled(false);
                }
                doctorTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorTypeId");
                for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                    if (S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeId == doctorTypeId) {
                        spinnerDoctorType.setSelection(i + 1);
                        break;
                    }
                }
                visitStatusId = viewModelIntimationRequest.objIntimationDetail.getInt("visitStatusId");
                for (int i = 0; i < S.viewModelRequest.lstVisitStatus.size(); i++) {
                    if (S.viewModelRequest.lstVisitStatus.get(i).intimationStatusId == visitStatusId) {
                        // In this mode visit status, status and CSR are shown only as text, and
                        // their spinners are not touched. An id with no match leaves the field as
                        // it was.
                        etVisitStatus.setText(S.viewModelRequest.lstVisitStatus.get(i).intimationStatus);
                        break;
                    }
                }
                statusId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationStatusId");
                for (int i = 0; i < S.viewModelRequest.lstStatus.size(); i++) {
                    if (S.viewModelRequest.lstStatus.get(i).intimationStatusId == statusId) {
                        etStatus.setText(S.viewModelRequest.lstStatus.get(i).intimationStatus);
                        break;
                    }
                }
                CSRId = viewModelIntimationRequest.objIntimationDetail.getInt("csrId");
                for (int i = 0; i < S.listViewModelIntimationList.lstCSRs.size(); i++) {
                    if (S.listViewModelIntimationList.lstCSRs.get(i).userId == CSRId) {
                        etCSR.setText(S.listViewModelIntimationList.lstCSRs.get(i).userName);
                        break;
                    }
                }
                // changes made by doctor
                approvedProcedureId = viewModelIntimationRequest.objIntimationDetail.getInt("approvedProcedureId");
                approvedProcedure = viewModelIntimationRequest.objIntimationDetail.getString("approvedProcedure");
                // An empty approvedProcedure selects the list entry by approvedProcedureId. A
                // nonempty one is shown as text in etDoctorProcedureName.
                if (approvedProcedure.equalsIgnoreCase("")) {
                    for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                        if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == approvedProcedureId) {
                            spinnerDoctorProcedureAdvised.setSelection(i + 1);
                            break;
                        }
                        // This text is written for each entry before the match. With no match it
                        // remains as the final text. With a match, the doctor procedure listener
                        // replaces it with the selected name once the selection is reported,
                        // unless checkBoxProcedure is checked.
                        etDoctorProcedureAdvised.setText("No procedure advised by doctor.");
                    }
                } else {
                    etDoctorProcedureAdvised.setEnabled(false);
                    etDoctorProcedureName.setVisibility(View.VISIBLE);
                    etDoctorProcedureName.setText(approvedProcedure);
                    // Checking the box stops the doctor procedure listener from writing into
                    // etDoctorProcedureAdvised.
                    checkBoxProcedure.setChecked(true);
                    etDoctorProcedureAdvised.setText("");
                }
                if (viewModelIntimationRequest.lstFiles.size() != 0) {
                    // The download starts only when the request has files.
                    new ImageDownload().execute("");
                    // setting attachment on button
                    imageCount = 0;
                    for (i = 0; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                        imageCount++;
                    }
                    imageCount = imageCount + S.jsonArrayImageId.length();
                    btnAttachments.setText("Attachments (" + imageCount + ")");
                } else {
                    if (S.jsonArrayImageId.length() != 0) {
                        btnAttachments.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                    } else {
                        btnAttachments.setText("Attachments (0)");
                    }
                }
            } catch (Exception ex) {
                // Only this branch and the client update branch show a toast. Elsewhere, failures
                // are only printed.
                ex.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
            }
        } else if (viewModeFlag == S.CAN_UPDATE_OWN_PART) {
            // Doctor and CSR users each get their own layout in this mode, and any other user type
            // falls through to the client branch.
            if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID) {
                    try {
                        intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                        S.sAssigneeTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("assigneeUserTypeId");
                        linearLayoutDetailsBox.setVisibility(View.GONE);
                        linearLayoutIntimationDetail.setVisibility(View.VISIBLE);
                        linearLayoutAICLSection.setVisibility(View.VISIBLE);
                        linearLayoutDoctorSection.setVisibility(View.VISIBLE);
                        btnComments.setVisibility(View.VISIBLE);
                        btnDiscard.setVisibility(View.GONE);
                        btnSend.setVisibility(View.GONE);
                        // Buttons are 60 dp high with a 3 dp end margin, converted with density.
                        // For example, density 2.0 gives 120 px and 6 px. One LayoutParams object
                        // is shared by btnUpdate and btnUpdateSend, so a later change to it
                        // affects both.
                        float sDimens = getActivity().getResources().getDisplayMetrics().density * 60;
                        float sDimens1 = getActivity().getResources().getDisplayMetrics().density * 3;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) sDimens);
                        params.weight = (float) 2.0;
                        params.setMarginEnd((int) sDimens1);
                        btnUpdate.setLayoutParams(params);
                        btnUpdateSend.setLayoutParams(params);
                        etPatient.setEnabled(false);
                        etHospitalName.setEnabled(false);
                        etContactNo.setEnabled(false);
                        etProcedureAdvised.setEnabled(false);
                        etClaimedAmount.setEnabled(false);
                        etAdmissionDate.setEnabled(false);
                        etDoctorType.setEnabled(false);
                        etDoctorName.setEnabled(false);
                        etDiagnosis.setEnabled(false);
                        etReason.setEnabled(false);
                        etRequiredAmount.setEnabled(false);
                        etTotalRequiredAmount.setEnabled(false);
                        checkBoxOtherProcedure.setEnabled(false);
                        etOtherProcedure.setEnabled(false);
                        etNoOfDays.setEnabled(false);
                        etTotalDays.setEnabled(false);

                        linearLayoutSaveButtons.setVisibility(View.GONE);
                        btnAssignToMe.setVisibility(View.GONE);
                        linearLayoutUpdateButtons.setVisibility(View.VISIBLE);
                        procedureAdvisedList = new ArrayList<>();
                        procedureAdvisedList.add("Please select procedure advised");
                        for (int j = 0; j < S.listViewModelIntimationList.lstProcedures.size(); j++) {
                            procedureAdvisedList.add(S.listViewModelIntimationList.lstProcedures.get(j).procedureName);
                        }
                        procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                        ArrayAdapter<String> procedureAdvisedAdapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_item, procedureAdvisedList);
                        procedureAdvisedAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        // Right after setAdapter the spinner sits at position 0, so this copies
                        // the prompt text. The approved procedure lookup below may then move the
                        // selection.
                        spinnerDoctorProcedureAdvised.setAdapter(procedureAdvisedAdapter);
                        etDoctorProcedureAdvised.setText(spinnerDoctorProcedureAdvised.getSelectedItem().toString());

                        CSRList = new ArrayList<>();
                        CSRList.add("Please select CSR");
                        for (int j = 0; j < S.listViewModelIntimationList.lstCSRs.size(); j++) {
                            CSRList.add(S.listViewModelIntimationList.lstCSRs.get(j).userName);
                        }
                        ArrayAdapter<String> CSRAdapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_item, CSRList);
                        CSRAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinnerCSR.setAdapter(CSRAdapter);
                        // This copies the CSR prompt until the csrId lookup below selects the
                        // stored CSR. Selecting through the listener also sets CSRId again from
                        // the chosen position.
                        etCSR.setText(spinnerCSR.getSelectedItem().toString());

                        visitStatusList = new ArrayList<>();
                        visitStatusList.add("Please select visit status");
                        for (int j = 0; j < S.viewModelRequest.lstVisitStatus.size(); j++) {
                            visitStatusList.add(S.viewModelRequest.lstVisitStatus.get(j).intimationStatus);
                        }
                        ArrayAdapter<String> visitStatusAdapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_item, visitStatusList);
                        visitStatusAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinnerVisitStatus.setAdapter(visitStatusAdapter);
                        etVisitStatus.setText(spinnerVisitStatus.getSelectedItem().toString());
                        // setupStatusSpinner must give spinnerStatus an adapter before this point.
                        // Otherwise getSelectedItem on the next line returns nothing and toString
                        // fails.
                        setupStatusSpinner(view);
                        etStatus.setText(spinnerStatus.getSelectedItem().toString());

                        approvedProcedureId = viewModelIntimationRequest.objIntimationDetail.getInt("approvedProcedureId");
                        approvedProcedure = viewModelIntimationRequest.objIntimationDetail.getString("approvedProcedure");

                        // A nonempty approvedProcedure is shown as free text. Otherwise the entry
                        // with approvedProcedureId is selected. This loop has no break, so with a
                        // repeated id the last match wins.
                        if (!approvedProcedure.equalsIgnoreCase("")) {
                            etDoctorProcedureAdvised.setEnabled(false);
                            etDoctorProcedureName.setVisibility(View.VISIBLE);
                            etDoctorProcedureName.setText(approvedProcedure);
                            checkBoxProcedure.setChecked(true);
                        } else {
                            for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                                if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == approvedProcedureId) {
                                    spinnerDoctorProcedureAdvised.setSelection(i + 1);
                                }
                            }
                        }
                        visitStatusId = viewModelIntimationRequest.objIntimationDetail.getInt("visitStatusId");
                        for (int i = 0; i < S.viewModelRequest.lstVisitStatus.size(); i++) {
                            if (S.viewModelRequest.lstVisitStatus.get(i).intimationStatusId == visitStatusId) {
                                spinnerVisitStatus.setSelection(i + 1);
                                break;
                            }
                        }
                        CSRId = viewModelIntimationRequest.objIntimationDetail.getInt("csrId");
                        for (int i = 0; i < S.listViewModelIntimationList.lstCSRs.size(); i++) {
                            if (S.listViewModelIntimationList.lstCSRs.get(i).userId == CSRId) {
                                spinnerCSR.setSelection(i + 1);
                                break;
                            }
                        }

                        statusId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationStatusId");
                        // statusId 0 selects the prompt. Otherwise the position comes from
                        // getSelectedStatusIndex by status name rather than i + 1, because the
                        // status spinner is filled by setupStatusSpinner and not from lstStatus
                        // here.
                        if (statusId != 0) {
                            for (int i = 0; i < S.viewModelRequest.lstStatus.size(); i++) {
                                if (S.viewModelRequest.lstStatus.get(i).intimationStatusId == statusId) {
                                    int spinnerPosition = getSelectedStatusIndex(S.viewModelRequest.lstStatus.get(i).intimationStatus);
                                    spinnerStatus.setSelection(spinnerPosition);
                                    break;
                                }
                            }
                        } else {
                            spinnerStatus.setSelection(0);
                        }

                        panelHospitalId = viewModelIntimationRequest.objIntimationDetail.getInt("panelHospitalId");
                        for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                            if (S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalId == panelHospitalId) {
                                spinnerHospitalName.setSelection(i + 1);
                                break;
                            }
                        }
                        procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                        if (procedureId != 0) {
                            checkBoxOtherProcedure.setChecked(false);
                            etOtherProcedure.setText("");
                            for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                                if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                                    spinnerProcedureAdvised.setSelection(i + 1);
                                    break;
                                }
                                etProcedureAdvised.setText("");
                            }
                        } else {
                            etProcedureAdvised.setText("");
                            etOtherProcedure.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));
                            checkBoxOtherProcedure.setChecked(true);
                        }
                        doctorTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorTypeId");
                        for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                            if (S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeId == doctorTypeId) {
                                spinnerDoctorType.setSelection(i + 1);
                                break;
                            }
                        }

                        Log.i("PanelIntimation", "Intimation detail: "+viewModelIntimationRequest.objIntimationDetail);
                        etPatient.setText(viewModelIntimationRequest.objIntimationDetail.getString("patientName"));
                        etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                        etDOB.setText(S.sGetFormattedDate(viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirth")));
                        etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                        etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                        etRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));

                        // The assignment and the zero test happen in one step. A zero total falls
                        // back to claimedAmount.
                        if ((totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount")) == 0) {
                            etTotalRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                        } else {
                            etTotalRequiredAmount.setText("" + totalRequiredAmount);
                        }
                        // In this mode the doctor's approved amount starts at "0", and the stored
                        // total approved amount is shown as it is, without a fallback.
                        etApprovedAmount.setText("0");
                        totalApprovedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalApprovedAmount");
                        etTotalApprovedAmount.setText("" + totalApprovedAmount);
                        admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate");
                        etAdmissionDate.setText(S.sGetFormattedDate(admissionDate));
                        etNoOfDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("noOfDays"));
                        etTotalDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("totalNoOfDays"));
                        etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                        etDiagnosis.setText(viewModelIntimationRequest.objIntimationDetail.getString("diagnosis"));
                        etReason.setText(viewModelIntimationRequest.objIntimationDetail.getString("reason"));

                        if (viewModelIntimationRequest.lstFiles.size() != 0) {
                            new ImageDownload().execute("");
                            // setting attachment on button
                            imageCount = 0;
                            for (i = 0; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                                imageCount++;
                            }
                            imageCount = imageCount + S.jsonArrayImageId.length();
                            btnAttachments.setText("Attachments (" + imageCount + ")");
                        } else {
                            if (S.jsonArrayImageId.length() != 0) {
                                btnAttachments.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                            } else {
                                btnAttachments.setText("Attachments (0)");
                            }
                        }
                        return;
                    } catch (Exception ex) {
                        // Failures are only printed. Fields set before the failing read keep their
                        // values, and the rest stay empty.
                        ex.printStackTrace();
                    }
                } else if (S.sUserTypeId == S.CSR_USERTYPE_ID) {
                    try {
                        intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                        S.sAssigneeTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("assigneeUserTypeId");
                        linearLayoutDetailsBox.setVisibility(View.GONE);
                        linearLayoutIntimationDetail.setVisibility(View.VISIBLE);
                        linearLayoutAICLSection.setVisibility(View.VISIBLE);
                        linearLayoutDoctorSection.setVisibility(View.VISIBLE);
                        btnComments.setVisibility(View.VISIBLE);
                        btnDiscard.setVisibility(View.GONE);
                        btnSend.setVisibility(View.GONE);
                        btnUpdateSend.setVisibility(View.GONE);
                        // For the CSR, the update-and-send button is hidden, so btnUpdate alone
                        // takes weight 4 in the row.
                        float sDimens = getActivity().getResources().getDisplayMetrics().density * 60;
                        float sDimens1 = getActivity().getResources().getDisplayMetrics().density * 3;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) sDimens);
                        params.weight = (float) 4;
                        params.setMarginEnd((int) sDimens1);
                        btnUpdate.setLayoutParams(params);
                        etPatient.setEnabled(false);
                        etHospitalName.setEnabled(false);
                        etProcedureAdvised.setEnabled(false);
                        etClaimedAmount.setEnabled(false);
                        etAdmissionDate.setEnabled(false);
                        etDoctorType.setEnabled(false);
                        etDoctorName.setEnabled(false);
                        etDiagnosis.setEnabled(false);
                        etReason.setEnabled(false);
                        etRequiredAmount.setEnabled(false);
                        etTotalRequiredAmount.setEnabled(false);

                        etContactNo.setEnabled(false);

                        etNoOfDays.setEnabled(false);
                        etTotalDays.setEnabled(false);
                        etDoctorProcedureAdvised.setEnabled(false);
                        checkBoxProcedure.setEnabled(false);
                        checkBoxSameAsAbove.setEnabled(false);
                        checkBoxAmountSameAsAbove.setEnabled(false);
                        etApprovedAmount.setEnabled(false);
                        etTotalApprovedAmount.setEnabled(false);
                        etCSR.setEnabled(false);
                        etStatus.setEnabled(false);
                        spinnerProcedureAdvised.setEnabled(false);
                        linearLayoutSaveButtons.setVisibility(View.GONE);
                        btnAssignToMe.setVisibility(View.GONE);
                        linearLayoutUpdateButtons.setVisibility(View.VISIBLE);
                        // In this branch the visit status field is the one edit text left enabled
                        // for the CSR.
                        etVisitStatus.setEnabled(true);

                        checkBoxOtherProcedure.setEnabled(false);
                        procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");

                        // total approved amount
                        if ((totalApprovedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalApprovedAmount")) == 0) {
                            etTotalApprovedAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("approvedAmount"));
                        } else {
                            etTotalApprovedAmount.setText("" + totalApprovedAmount);
                        }
                        if (procedureId != 0) {
                            checkBoxOtherProcedure.setChecked(false);
                            etOtherProcedure.setText("");
                            for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                                if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                                    spinnerProcedureAdvised.setSelection(i + 1);
                                    break;
                                }
                                etProcedureAdvised.setText("");
                            }
                        } else {
                            etProcedureAdvised.setText("");
                            etOtherProcedure.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));
                            checkBoxOtherProcedure.setChecked(true);
                        }
                        panelHospitalId = viewModelIntimationRequest.objIntimationDetail.getInt("panelHospitalId");
                        for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                            if (S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalId == panelHospitalId) {
                                spinnerHospitalName.setSelection(i + 1);
                                break;
                            }
                        }
                        doctorTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorTypeId");
                        for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                            if (S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeId == doctorTypeId) {
                                spinnerDoctorType.setSelection(i + 1);
                                break;
                            }
                        }


                        // Only the visit status spinner is rebuilt for the CSR. CSR and status are
                        // shown as text.
                        visitStatusList = new ArrayList<>();
                        visitStatusList.add("Please select visit status");
                        for (int j = 0; j < S.viewModelRequest.lstVisitStatus.size(); j++) {
                            visitStatusList.add(S.viewModelRequest.lstVisitStatus.get(j).intimationStatus);
                        }
                        ArrayAdapter<String> visitStatusAdapter = new ArrayAdapter<String>(getActivity(),
                                R.layout.spinner_item, visitStatusList);
                        visitStatusAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinnerVisitStatus.setAdapter(visitStatusAdapter);

                        visitStatusId = viewModelIntimationRequest.objIntimationDetail.getInt("visitStatusId");
                        for (int i = 0; i < S.viewModelRequest.lstVisitStatus.size(); i++) {
                            if (S.viewModelRequest.lstVisitStatus.get(i).intimationStatusId == visitStatusId) {
                                spinnerVisitStatus.setSelection(i + 1);
                                break;
                            }
                        }

                        statusId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationStatusId");
                        for (int i = 0; i < S.viewModelRequest.lstStatus.size(); i++) {
                            if (S.viewModelRequest.lstStatus.get(i).intimationStatusId == statusId) {
                                etStatus.setText(S.viewModelRequest.lstStatus.get(i).intimationStatus);
                                break;
                            }
                        }

                        CSRId = viewModelIntimationRequest.objIntimationDetail.getInt("csrId");
                        for (int i = 0; i < S.listViewModelIntimationList.lstCSRs.size(); i++) {
                            if (S.listViewModelIntimationList.lstCSRs.get(i).userId == CSRId) {
                                etCSR.setText(S.listViewModelIntimationList.lstCSRs.get(i).userName);
                                break;
                            }
                        }
                        approvedProcedureId = viewModelIntimationRequest.objIntimationDetail.getInt("approvedProcedureId");
                        approvedProcedure = viewModelIntimationRequest.objIntimationDetail.getString("approvedProcedure");

                        if (!approvedProcedure.equalsIgnoreCase("")) {
                            etDoctorProcedureAdvised.setEnabled(false);
                            etDoctorProcedureName.setVisibility(View.VISIBLE);
                            etDoctorProcedureName.setText(approvedProcedure);
                            checkBoxProcedure.setChecked(true);
                        } else {
                            for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                                if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == approvedProcedureId) {
                                    spinnerDoctorProcedureAdvised.setSelection(i + 1);
                                }
                            }
                        }

                        Log.i("PanelIntimation", "Intimation detail: "+viewModelIntimationRequest.objIntimationDetail);
                        etPatient.setText(viewModelIntimationRequest.objIntimationDetail.getString("patientName"));
                        etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                        etDOB.setText(S.sGetFormattedDate(viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirth")));
                        etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                        etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                        etRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                        etTotalApprovedAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("totalApprovedAmount"));
                        // approved amount
                        int approvedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("approvedAmount");
                        if (approvedAmount != 0) {
                            etApprovedAmount.setText("" + approvedAmount);
                        } else {
                            etApprovedAmount.setText("");
                        }
                        // total requried amount
                        totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount");
                        if (totalRequiredAmount == 0) {
                            etTotalRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                        } else {
                            etTotalRequiredAmount.setText("" + totalRequiredAmount);
                        }
                        admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate");
                        etAdmissionDate.setText(S.sGetFormattedDate(admissionDate));
                        etNoOfDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("noOfDays"));
                        etTotalDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("totalNoOfDays"));
                        etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                        etDiagnosis.setText(viewModelIntimationRequest.objIntimationDetail.getString("diagnosis"));
                        etReason.setText(viewModelIntimationRequest.objIntimationDetail.getString("reason"));

                        if (viewModelIntimationRequest.lstFiles.size() != 0) {
                            new ImageDownload().execute("");
                            // setting attachment on button
                            imageCount = 0;
                            for (i = 0; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                                imageCount++;
                            }
                            imageCount = imageCount + S.jsonArrayImageId.length();
                            btnAttachments.setText("Attachments (" + imageCount + ")");
                        } else {
                            if (S.jsonArrayImageId.length() != 0) {
                                btnAttachments.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                            } else {
                                btnAttachments.setText("Attachments (0)");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } // for client
            else {
                // This is the client's own-part update. The personal and intimation sections are
                // open, while the doctor-side fields stay disabled.
                linearLayoutDetailsBox.setVisibility(View.VISIBLE);
                linearLayoutIntimationDetail.setVisibility(View.VISIBLE);
                btnAssignToMe.setVisibility(View.GONE);
                etPatient.setEnabled(false);
                etDoctorProcedureAdvised.setEnabled(false);
                etDoctorProcedureName.setEnabled(false);
                checkBoxSameAsAbove.setEnabled(false);
                checkBoxProcedure.setEnabled(false);
                checkBoxAmountSameAsAbove.setEnabled(false);
                etApprovedAmount.setEnabled(false);
                etTotalApprovedAmount.setEnabled(false);
                etCSR.setEnabled(false);
                etVisitStatus.setEnabled(false);
                etStatus.setEnabled(false);
                linearLayoutSaveButtons.setVisibility(View.GONE);
                linearLayoutUpdateButtons.setVisibility(View.VISIBLE);
                try {
                    intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                    String patientNameToBeComparedFromInitList = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                    for (int i = 0; i < listItems.size(); i++) {
                        if (listItems.get(i).dependentName.equalsIgnoreCase(patientNameToBeComparedFromInitList)) {
                            spinnerPatient.setSelection(i + 1);
                            break;
                        }
                    }
                    etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                    etDOB.setText(S.sGetFormattedDate(viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirth")));
                    etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                    etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                    // Required amount and number of days start at "0" here, while the totals show
                    // the stored values.
                    etRequiredAmount.setText("0");
                    // total requried amount
                    totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount");
                    if (totalRequiredAmount == 0) {
                        // claimedAmount must be numeric text. Long.parseLong throws
                        // NumberFormatException otherwise, and that lands in the catch below and
                        // skips the remaining fields.
                        totalRequiredAmount = Long.parseLong(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                        etTotalRequiredAmount.setText("" + totalRequiredAmount);
                    } else {
                        etTotalRequiredAmount.setText("" + totalRequiredAmount);
                    }
                    // approved amount
                    int approvedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("approvedAmount");
                    if (approvedAmount != 0) {
                        etApprovedAmount.setText("" + approvedAmount);
                    } else {
                        etApprovedAmount.setText("");
                    }
                    totalApprovedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalApprovedAmount");
                    etTotalApprovedAmount.setText("" + totalApprovedAmount);
                    admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate");
                    etAdmissionDate.setText(S.sGetFormattedDate(admissionDate));
                    etNoOfDays.setText("0");
                    etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                    etDiagnosis.setText(viewModelIntimationRequest.objIntimationDetail.getString("diagnosis"));
                    etReason.setText(viewModelIntimationRequest.objIntimationDetail.getString("reason"));
                    doctorId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorId");
                    totalNoOfDays = viewModelIntimationRequest.objIntimationDetail.getInt("totalNoOfDays");
                    Log.i("PanelIntimation", "total number of days: " + totalNoOfDays);
                    etTotalDays.setText("" + totalNoOfDays);
                    // A positive doctorId shows the doctor and AICL sections and hides discard.
                    // Update and update-send then share one LayoutParams with weight 2.
                    if (doctorId > 0) {
                        linearLayoutAICLSection.setVisibility(View.VISIBLE);
                        linearLayoutDoctorSection.setVisibility(View.VISIBLE);
                        btnDiscard.setVisibility(View.GONE);
                        float sDimens = getActivity().getResources().getDisplayMetrics().density * 60;
                        float sDimens1 = getActivity().getResources().getDisplayMetrics().density * 3;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) sDimens);
                        params.weight = (float) 2.0;
                        params.setMarginEnd((int) sDimens1);
                        btnUpdate.setLayoutParams(params);
                        btnUpdateSend.setLayoutParams(params);
                        btnComments.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutAICLSection.setVisibility(View.GONE);
                        linearLayoutDoctorSection.setVisibility(View.GONE);
                        btnComments.setVisibility(View.GONE);
                    }
                    String patientNameToCompare = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                    for (int i = 0; i < listItems.size(); i++) {
                        if (listItems.get(i).dependentName.equalsIgnoreCase(patientNameToCompare)) {
                            spinnerPatient.setSelection(i + 1);
                            break;
                        }
                    }
                    panelHospitalId = viewModelIntimationRequest.objIntimationDetail.getInt("panelHospitalId");
                    for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                        if (S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalId == panelHospitalId) {
                            // There is no break, so with a repeated id the last matching hospital
                            // is selected.
                            spinnerHospitalName.setSelection(i + 1);
                        }
                    }
                    procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                    if (procedureId != 0) {
                        checkBoxOtherProcedure.setChecked(false);
                        etOtherProcedure.setText("");
                        for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                            if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                                spinnerProcedureAdvised.setSelection(i + 1);
                                break;
                            }
                            etProcedureAdvised.setText("");
                        }
                    } else {
                        etProcedureAdvised.setText("");
                        etOtherProcedure.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));
                        checkBoxOtherProcedure.setChecked(true);
                        etProcedureAdvised.setEnabled(false);
                    }
                    doctorTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorTypeId");
                    for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                        if (S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeId == doctorTypeId) {
                            spinnerDoctorType.setSelection(i + 1);
                            break;
                        }
                    }
                    approvedProcedureId = viewModelIntimationRequest.objIntimationDetail.getInt("approvedProcedureId");
                    approvedProcedure = viewModelIntimationRequest.objIntimationDetail.getString("approvedProcedure");
                    if (approvedProcedure.equalsIgnoreCase("")) {
                        for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                            if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == approvedProcedureId) {
                                // the first spinner entry is the placeholder
                                spinnerDoctorProcedureAdvised.setSelection(i + 1);
                                break;
                            }
                        }
                    } else {
                        etDoctorProcedureAdvised.setEnabled(false);
                        etDoctorProcedureName.setVisibility(View.VISIBLE);
                        etDoctorProcedureName.setText(approvedProcedure);
                        checkBoxProcedure.setChecked(true);
                    }
                    visitStatusId = viewModelIntimationRequest.objIntimationDetail.getInt("visitStatusId");
                    for (int i = 0; i < S.viewModelRequest.lstVisitStatus.size(); i++) {
                        if (S.viewModelRequest.lstVisitStatus.get(i).intimationStatusId == visitStatusId) {
                            etVisitStatus.setText(S.viewModelRequest.lstVisitStatus.get(i).intimationStatus);
                            break;
                        }
                    }
                    statusId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationStatusId");
                    for (int i = 0; i < S.viewModelRequest.lstStatus.size(); i++) {
                        if (S.viewModelRequest.lstStatus.get(i).intimationStatusId == statusId) {
                            etStatus.setText(S.viewModelRequest.lstStatus.get(i).intimationStatus);
                            break;
                        }
                    }
                    CSRId = viewModelIntimationRequest.objIntimationDetail.getInt("csrId");
                    for (int i = 0; i < S.listViewModelIntimationList.lstCSRs.size(); i++) {
                        if (S.listViewModelIntimationList.lstCSRs.get(i).userId == CSRId) {
                            etCSR.setText(S.listViewModelIntimationList.lstCSRs.get(i).userName);
                            spinnerCSR.setSelection(i);
                            break;
                        }
                    }
                    if (viewModelIntimationRequest.lstFiles.size() != 0) {
                        new ImageDownload().execute("");
                        // setting attachment on button
                        imageCount = 0;
                        for (i = 0; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                            imageCount++;
                        }
                        imageCount = imageCount + S.jsonArrayImageId.length();
                        btnAttachments.setText("Attachments (" + imageCount + ")");
                    } else {
                        if (S.jsonArrayImageId.length() != 0) {
                            btnAttachments.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                        } else {
                            btnAttachments.setText("Attachments (0)");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (viewModeFlag == S.CAN_UPDATE) {
            // Doctor and CSR share this branch. Update, update-and-send and send share one
            // LayoutParams with weight 1.35 and a height of 60 dp.
            if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                try {
                    intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                    S.sAssigneeTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("assigneeUserTypeId");
                    linearLayoutDetailsBox.setVisibility(View.GONE);
                    linearLayoutIntimationDetail.setVisibility(View.VISIBLE);
                    linearLayoutAICLSection.setVisibility(View.VISIBLE);
                    linearLayoutDoctorSection.setVisibility(View.VISIBLE);
                    btnComments.setVisibility(View.VISIBLE);
                    btnDiscard.setVisibility(View.GONE);
                    float sDimens = getActivity().getResources().getDisplayMetrics().density * 60;
                    float sDimens1 = getActivity().getResources().getDisplayMetrics().density * 3;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) sDimens);
                    params.weight = (float) 1.35;
                    params.setMarginEnd((int) sDimens1);
                    btnUpdate.setLayoutParams(params);
                    btnUpdateSend.setLayoutParams(params);
                    btnSend.setLayoutParams(params);
                    etPatient.setEnabled(false);
                    etHospitalName.setEnabled(false);
                    etProcedureAdvised.setEnabled(false);
                    etClaimedAmount.setEnabled(false);
                    etAdmissionDate.setEnabled(false);
                    etDoctorType.setEnabled(false);
                    etDoctorName.setEnabled(false);
                    etDiagnosis.setEnabled(false);
                    etReason.setEnabled(false);
                    etRequiredAmount.setEnabled(false);
                    etTotalRequiredAmount.setEnabled(false);
                    checkBoxOtherProcedure.setEnabled(false);
                    etOtherProcedure.setEnabled(false);
                    etNoOfDays.setEnabled(false);
                    etTotalDays.setEnabled(false);

                    linearLayoutSaveButtons.setVisibility(View.GONE);
                    btnAssignToMe.setVisibility(View.GONE);
                    linearLayoutUpdateButtons.setVisibility(View.VISIBLE);
                    procedureAdvisedList = new ArrayList<>();
                    procedureAdvisedList.add("Please select procedure advised");
                    for (int j = 0; j < S.listViewModelIntimationList.lstProcedures.size(); j++) {
                        procedureAdvisedList.add(S.listViewModelIntimationList.lstProcedures.get(j).procedureName);
                    }
                    procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                    ArrayAdapter<String> procedureAdvisedAdapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.spinner_item, procedureAdvisedList);
                    procedureAdvisedAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                    spinnerDoctorProcedureAdvised.setAdapter(procedureAdvisedAdapter);
                    spinnerDoctorProcedureAdvised.setSelection(0);
                    // At this point the field holds the prompt text. The approvedProcedureId
                    // lookup below can change the selection, and the listener then updates the
                    // text.
                    etDoctorProcedureAdvised.setText(spinnerDoctorProcedureAdvised.getSelectedItem().toString());

                    CSRList = new ArrayList<>();
                    CSRList.add("Please select CSR");
                    for (int j = 0; j < S.listViewModelIntimationList.lstCSRs.size(); j++) {
                        CSRList.add(S.listViewModelIntimationList.lstCSRs.get(j).userName);
                    }
                    ArrayAdapter<String> CSRAdapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.spinner_item, CSRList);
                    CSRAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                    spinnerCSR.setAdapter(CSRAdapter);
                    etCSR.setText(spinnerCSR.getSelectedItem().toString());

                    visitStatusList = new ArrayList<>();
                    visitStatusList.add("Please select visit status");
                    for (int j = 0; j < S.viewModelRequest.lstVisitStatus.size(); j++) {
                        visitStatusList.add(S.viewModelRequest.lstVisitStatus.get(j).intimationStatus);
                    }
                    ArrayAdapter<String> visitStatusAdapter = new ArrayAdapter<String>(getActivity(),
                            R.layout.spinner_item, visitStatusList);
                    visitStatusAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                    spinnerVisitStatus.setAdapter(visitStatusAdapter);
                    etVisitStatus.setText(spinnerVisitStatus.getSelectedItem().toString());
                    setupStatusSpinner(view);
                    etStatus.setText(spinnerStatus.getSelectedItem().toString());

                    approvedProcedureId = viewModelIntimationRequest.objIntimationDetail.getInt("approvedProcedureId");
                    approvedProcedure = viewModelIntimationRequest.objIntimationDetail.getString("approvedProcedure");
                    if (approvedProcedure.equalsIgnoreCase("")) {
                        for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                            if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == approvedProcedureId) {
                                spinnerDoctorProcedureAdvised.setSelection(i + 1);
                                break;
                            }
                        }
                    } else {
                        etDoctorProcedureAdvised.setEnabled(false);
                        etDoctorProcedureName.setVisibility(View.VISIBLE);
                        etDoctorProcedureName.setText(approvedProcedure);
                        checkBoxProcedure.setChecked(true);
                    }

                    visitStatusId = viewModelIntimationRequest.objIntimationDetail.getInt("visitStatusId");
                    for (int i = 0; i < S.viewModelRequest.lstVisitStatus.size(); i++) {
                        if (S.viewModelRequest.lstVisitStatus.get(i).intimationStatusId == visitStatusId) {
                            spinnerVisitStatus.setSelection(i + 1);
                            break;
                        }
                    }
                    CSRId = viewModelIntimationRequest.objIntimationDetail.getInt("csrId");
                    for (int i = 0; i < S.listViewModelIntimationList.lstCSRs.size(); i++) {
                        if (S.listViewModelIntimationList.lstCSRs.get(i).userId == CSRId) {
                            spinnerCSR.setSelection(i + 1);
                            break;
                        }
                    }
                    statusId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationStatusId");
                    for (int i = 0; i < S.viewModelRequest.lstStatus.size(); i++) {
                        if (S.viewModelRequest.lstStatus.get(i).intimationStatusId == statusId) {
                            int spinnerPosition = getSelectedStatusIndex(S.viewModelRequest.lstStatus.get(i).intimationStatus);
                            // The position is looked up by status name, not by i + 1, because the
                            // status spinner's entries come from setupStatusSpinner.
                            spinnerStatus.setSelection(spinnerPosition);
                            break;
                        }
                    }
                    panelHospitalId = viewModelIntimationRequest.objIntimationDetail.getInt("panelHospitalId");
                    for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                        if (S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalId == panelHospitalId) {
                            spinnerHospitalName.setSelection(i + 1);
                            break;
                        }
                    }
                    procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                    for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                        if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                            spinnerProcedureAdvised.setSelection(i + 1);
                            break;
                        }
                    }
                    doctorTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorTypeId");
                    for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                        if (S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeId == doctorTypeId) {
                            spinnerDoctorType.setSelection(i + 1);
                            break;
                        }
                    }

                    Log.i("PanelIntimation", "Intimation detail: "+viewModelIntimationRequest.objIntimationDetail);
                    etPatient.setText(viewModelIntimationRequest.objIntimationDetail.getString("patientName"));
                    etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                    etDOB.setText(S.sGetFormattedDate(viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirth")));
                    etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                    etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                    // This text lasts only until the procedure listener reports the selection made
                    // above. The listener then replaces it with the list name, unless
                    // checkBoxOtherProcedure is checked.
                    etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));
                    etRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));

                    // approved amount
                    int approvedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("approvedAmount");
                    if (approvedAmount != 0) {
                        etApprovedAmount.setText("" + approvedAmount);
                    } else {
                        etApprovedAmount.setText("");
                    }
                    totalApprovedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalApprovedAmount");
                    // The shown total is the stored total plus the current approved amount. The
                    // long sum is evaluated before the string concatenation, so 5000 and 2000 show
                    // "7000", not "50002000".
                    etTotalApprovedAmount.setText(totalApprovedAmount + approvedAmount + "");

                    // total requried amount
                    totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount");
                    if (totalRequiredAmount == 0) {
                        etTotalRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                    } else {
                        etTotalRequiredAmount.setText("" + totalRequiredAmount);
                    }

                    admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate");
                    etAdmissionDate.setText(S.sGetFormattedDate(admissionDate));
                    etNoOfDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("noOfDays"));
                    etTotalDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("totalNoOfDays"));
                    etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                    etDiagnosis.setText(viewModelIntimationRequest.objIntimationDetail.getString("diagnosis"));
                    etReason.setText(viewModelIntimationRequest.objIntimationDetail.getString("reason"));

                    if (viewModelIntimationRequest.lstFiles.size() != 0) {
                        new ImageDownload().execute("");
                        // setting attachment on button
                        imageCount = 0;
                        for (i = 0; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                            imageCount++;
                        }
                        imageCount = imageCount + S.jsonArrayImageId.length();
                        btnAttachments.setText("Attachments (" + imageCount + ")");
                    } else {
                        if (S.jsonArrayImageId.length() != 0) {
                            btnAttachments.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                        } else {
                            btnAttachments.setText("Attachments (0)");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } // for client
            else {
                try {
                    intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                    doctorId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorId");

                    // A positive doctorId shows the doctor side but keeps all of its fields
                    // disabled for the client.
                    if (doctorId > 0) {
                        btnComments.setVisibility(View.VISIBLE);
                        linearLayoutDoctorSection.setVisibility(View.VISIBLE);
                        linearLayoutAICLSection.setVisibility(View.VISIBLE);
                        etDoctorProcedureAdvised.setEnabled(false);
                        etDoctorProcedureName.setEnabled(false);
                        checkBoxSameAsAbove.setEnabled(false);
                        checkBoxProcedure.setEnabled(false);
                        etApprovedAmount.setEnabled(false);
                        etTotalApprovedAmount.setEnabled(false);
                        etCSR.setEnabled(false);
                        etVisitStatus.setEnabled(false);
                        etStatus.setEnabled(false);
                        btnDiscard.setVisibility(View.GONE);
                        float sDimens = getActivity().getResources().getDisplayMetrics().density * 60;
                        float sDimens1 = getActivity().getResources().getDisplayMetrics().density * 3;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) sDimens);
                        params.weight = (float) 1.35;
                        params.setMarginEnd((int) sDimens1);
                        btnUpdate.setLayoutParams(params);
                        btnUpdateSend.setLayoutParams(params);
                        btnSend.setLayoutParams(params);

                        // for doctor type
                        doctorTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorTypeId");
                        for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                            if (S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeId == doctorTypeId) {
                                spinnerDoctorType.setSelection(i);
                                break;
                            }
                        }
                        // for visit status
                        visitStatusId = viewModelIntimationRequest.objIntimationDetail.getInt("visitStatusId");
                        for (int i = 0; i < S.viewModelRequest.lstVisitStatus.size(); i++) {
                            if (S.viewModelRequest.lstVisitStatus.get(i).intimationStatusId == visitStatusId) {
                                etVisitStatus.setText(S.viewModelRequest.lstVisitStatus.get(i).intimationStatus);
                                break;
                            }
                        }
                        // for status
                        statusId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationStatusId");
                        for (int i = 0; i < S.viewModelRequest.lstStatus.size(); i++) {
                            if (S.viewModelRequest.lstStatus.get(i).intimationStatusId == statusId) {
                                etStatus.setText(S.viewModelRequest.lstStatus.get(i).intimationStatus);
                                break;
                            }
                        }

                        // for CSR
                        CSRId = viewModelIntimationRequest.objIntimationDetail.getInt("csrId");
                        for (int i = 0; i < S.listViewModelIntimationList.lstCSRs.size(); i++) {
                            if (S.listViewModelIntimationList.lstCSRs.get(i).userId == CSRId) {
                                etCSR.setText(S.listViewModelIntimationList.lstCSRs.get(i).userName);
                                break;
                            }
                        }
                        approvedProcedureId = viewModelIntimationRequest.objIntimationDetail.getInt("approvedProcedureId");
                        approvedProcedure = viewModelIntimationRequest.objIntimationDetail.getString("approvedProcedure");
                        if (approvedProcedure.equalsIgnoreCase("")) {
                            for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                                if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == approvedProcedureId) {
                                    etDoctorProcedureAdvised.setText(S.listViewModelIntimationList.lstProcedures.get(i).procedureName);
                                    break;
                                }
                                // Each non-matching entry before the match writes this text. The
                                // match writes its own name and stops the loop. So an id missing
                                // from the list ends with this text, and an empty list leaves the
                                // field unchanged.
                                etDoctorProcedureAdvised.setText("No procedure advised by doctor.");
                            }
                        } else {
                            etDoctorProcedureAdvised.setEnabled(false);
                            etDoctorProcedureName.setVisibility(View.VISIBLE);
                            etDoctorProcedureName.setText(approvedProcedure);
                            checkBoxProcedure.setChecked(true);
                        }

                        int approvedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("approvedAmount");
                        if (approvedAmount != 0) {
                            etApprovedAmount.setText("" + approvedAmount);
                        } else {
                            etApprovedAmount.setText("");
                        }
                        etTotalApprovedAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("totalApprovedAmount"));
                        checkBoxAmountSameAsAbove.setEnabled(false);
                    }
                    etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                    etDOB.setText(S.sGetFormattedDate(viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirth")));
                    etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                    etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                    etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));
                    // claimedAmount is read as an int and widened to long.
                    long requiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("claimedAmount");
                    etRequiredAmount.setText(requiredAmount + "");
                    totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount");
                    // The sum is taken before the string is formed. For example, a claimed amount
                    // of 1500 and a stored total of 3000 show "4500".
                    etTotalRequiredAmount.setText(requiredAmount + totalRequiredAmount + "");
                    admissionDateUpdate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate");
                    etAdmissionDate.setText(S.sGetFormattedDate(admissionDateUpdate));

                    int noOfDays = viewModelIntimationRequest.objIntimationDetail.getInt("noOfDays");
                    etNoOfDays.setText(noOfDays + "");
                    totalNoOfDays = viewModelIntimationRequest.objIntimationDetail.getInt("totalNoOfDays");
                    // Days follow the same pattern. For example, 2 days and a stored total of 5
                    // show "7".
                    etTotalDays.setText(totalNoOfDays + noOfDays + "");

                    etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                    etDiagnosis.setText(viewModelIntimationRequest.objIntimationDetail.getString("diagnosis"));
                    etReason.setText(viewModelIntimationRequest.objIntimationDetail.getString("reason"));

                    linearLayoutUpdateButtons.setVisibility(View.VISIBLE);
                    linearLayoutSaveButtons.setVisibility(View.GONE);
                    if (viewModelIntimationRequest.lstFiles.size() != 0) {
                        new ImageDownload().execute("");
                        // setting attachment on button
                        imageCount = 0;
                        for (i = 0; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                            imageCount++;
                        }
                        imageCount = imageCount + S.jsonArrayImageId.length();
                        btnAttachments.setText("Attachments (" + imageCount + ")");
                    } else {
                        if (S.jsonArrayImageId.length() != 0) {
                            btnAttachments.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                        } else {
                            btnAttachments.setText("Attachments (0)");
                        }
                    }

                    // If listItems is null, this throws into the catch, and the hospital,
                    // procedure and doctor type selections below are skipped.
                    String patientNameToBeComparedFromInitList = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                    for (int i = 0; i < listItems.size(); i++) {
                        if (listItems.get(i).dependentName.equalsIgnoreCase(patientNameToBeComparedFromInitList)) {
                            spinnerPatient.setSelection(i + 1);
                            break;
                        }
                    }
                    panelHospitalId = viewModelIntimationRequest.objIntimationDetail.getInt("panelHospitalId");
                    for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                        if (S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalId == panelHospitalId) {
                            spinnerHospitalName.setSelection(i + 1);
                            break;
                        }
                    }
                    procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                    if (procedureId != 0) {
                        checkBoxOtherProcedure.setChecked(false);
                        etOtherProcedure.setText("");
                        for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                            if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                                spinnerProcedureAdvised.setSelection(i + 1);
                                break;
                            }
                        }
                    } else {
                        etProcedureAdvised.setText("");
                        etOtherProcedure.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));
                        checkBoxOtherProcedure.setChecked(true);
                        etProcedureAdvised.setEnabled(false);
                    }
                    doctorTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorTypeId");
                    for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                        if (S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeId == doctorTypeId) {
                            spinnerDoctorType.setSelection(i + 1);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (viewModeFlag == S.DOCTOR_ASSIGN_TO_ME) {
            // In the assign-to-me mode everything is read-only, and the only action shown is the
            // assign button.
            linearLayoutIntimationDetail.setVisibility(View.VISIBLE);
            linearLayoutDetailsBox.setVisibility(View.VISIBLE);
            linearLayoutAICLSection.setVisibility(View.GONE);
            btnAssignToMe.setVisibility(View.VISIBLE);
            btnComments.setVisibility(View.GONE);
            etPatient.setEnabled(false);
            etHospitalName.setEnabled(false);
            etProcedureAdvised.setEnabled(false);
            etClaimedAmount.setEnabled(false);
            etAdmissionDate.setEnabled(false);
            etDoctorType.setEnabled(false);
            etDoctorName.setEnabled(false);
            etDiagnosis.setEnabled(false);
            etReason.setEnabled(false);
            etRequiredAmount.setEnabled(false);
            etTotalRequiredAmount.setEnabled(false);
            etContactNo.setEnabled(false);
            etDoctorProcedureAdvised.setEnabled(false);
            checkBoxSameAsAbove.setEnabled(false);
            checkBoxProcedure.setEnabled(false);
            checkBoxOtherProcedure.setEnabled(false);
            checkBoxAmountSameAsAbove.setEnabled(false);
            etOtherProcedure.setEnabled(false);
            etApprovedAmount.setEnabled(false);
            etTotalApprovedAmount.setEnabled(false);
            etCSR.setEnabled(false);
            etVisitStatus.setEnabled(false);
            etStatus.setEnabled(false);
            etNoOfDays.setEnabled(false);
            etTotalDays.setEnabled(false);
            // Save and save-and-send are hidden one by one, and the visibility of
            // linearLayoutSaveButtons itself is left unchanged.
            btnSave.setVisibility(View.GONE);
            btnSaveSend.setVisibility(View.GONE);
            linearLayoutUpdateButtons.setVisibility(View.GONE);
            try {
                intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                doctorId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorId");
                // A positive doctorId changes the label to the re-assign text.
                if (doctorId > 0) {
                    btnAssignToMe.setText("Re-assign to me");
                } else {
                    btnAssignToMe.setText("Assign to me");
                }

                Log.i("PanelIntimation", "Intimation detail: "+viewModelIntimationRequest.objIntimationDetail);
                etPatient.setText(viewModelIntimationRequest.objIntimationDetail.getString("patientName"));
                etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                etDOB.setText(S.sGetFormattedDate(viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirth")));

                etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));
                etRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                if ((totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount")) == 0) {
                    etTotalRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                } else {
                    etTotalRequiredAmount.setText("" + totalRequiredAmount);
                }

                admissionDateUpdate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate");
                etAdmissionDate.setText(S.sGetFormattedDate(admissionDateUpdate));

                etNoOfDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("noOfDays"));
                etTotalDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("totalNoOfDays"));
                etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                etDiagnosis.setText(viewModelIntimationRequest.objIntimationDetail.getString("diagnosis"));
                etReason.setText(viewModelIntimationRequest.objIntimationDetail.getString("reason"));
                panelHospitalId = viewModelIntimationRequest.objIntimationDetail.getInt("panelHospitalId");
                for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                    if (S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalId == panelHospitalId) {
                        spinnerHospitalName.setSelection(i + 1);
                        break;
                    }
                }
                doctorTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorTypeId");
                for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                    if (S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeId == doctorTypeId) {
                        spinnerDoctorType.setSelection(i + 1);
                        break;
                    }
                }
                procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                if (procedureId != 0) {
                    checkBoxOtherProcedure.setChecked(false);
                    etOtherProcedure.setText("");
                    for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                        if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                            spinnerProcedureAdvised.setSelection(i + 1);
                            break;
                        }
                        etProcedureAdvised.setText("");
                    }
                } else {
                    etProcedureAdvised.setText("");
                    etOtherProcedure.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));
                    checkBoxOtherProcedure.setChecked(true);
                }

                if (viewModelIntimationRequest.lstFiles.size() != 0) {
                    new ImageDownload().execute("");
                    // setting attachment on button
                    imageCount = 0;
                    for (i = 0; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                        imageCount++;
                    }
                    imageCount = imageCount + S.jsonArrayImageId.length();
                    btnAttachments.setText("Attachments (" + imageCount + ")");
                } else {
                    if (S.jsonArrayImageId.length() != 0) {
                        btnAttachments.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                    } else {
                        btnAttachments.setText("Attachments (0)");
                    }
                }
            } catch (Exception ex) {
                // Failures are only printed. Fields filled before the failing read keep their
                // values.
                ex.printStackTrace();
            }
        }
    }
}
