/*
 * Drives one panel-claim intimation from first display to a server action. onCreateView calls
 * init, which binds views, attaches listeners, builds spinner adapters from
 * S.listViewModelIntimationList or requests that list, then fills and locks fields by view mode
 * and user type; the header is filled only after init returns. The selected ids and base totals
 * live in fields of this fragment, while attachments live in the static S.jsonArrayImageId and
 * S.decodedByteList. onClick either gathers an IntimationModel for CallApiForSavingIntimation or
 * posts intimationId for send, discard and assign, each through the fragment's shared Volley
 * queue.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.talmetec.tashfa.Comments.CommentsActivity;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.PanelHospitalDialogFragment;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Models.IntimationModel;
import com.talmetec.tashfa.Intimation.Models.ListViewModelIntimationList;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.Utils.CustomSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an intimation with the member header on top. The header is filled from the intimation for
 * doctors and CSRs, and from the signed-in member for other user types.
 *
 * Form for one panel intimation. init binds every view, wires the listeners, then fills and locks
 * fields according to viewModeFlag and S.sUserTypeId. Every spinner here has a prompt string at
 * position 0, so spinner position p maps to entry p - 1 of the list it was built from, and list
 * index i maps back to position i + 1.
 *
 * Screen for a panel intimation. It loads spinner metadata, and it assigns, sends, or discards the
 * intimation identified by intimationId. Every call goes through one Volley queue per fragment,
 * built on HurlStack with the factory returned by S.sGetSocketFactory.
 */
public class PanelIntimationFragment extends Fragment implements View.OnClickListener {

    private static final String TAG      = "PanelIntimation";
    /**
     * Set to this instance in onCreateView, once init has returned.
     */
    Fragment   fragment;
    /**
     * Section and button-row containers. init sets their visibility per view mode and user type,
     * and three of them can also be switched between VISIBLE and GONE by tapping a section title
     * in onClick, so a section that init collapsed can still be opened by the user.
     */
    LinearLayout linearLayoutIntimationDetail, linearLayoutAICLSection, linearLayoutDetailsBox,
            linearLayoutUpdateButtons, linearLayoutSaveButtons, linearLayoutDoctorSection, linearLayoutIntimationAttachment;

    /**
     * Tapping the personal information title toggles linearLayoutDetailsBox, the intimation detail
     * title toggles linearLayoutIntimationDetail, and the AICL title toggles
     * linearLayoutDoctorSection.
     */
    TextView tvPersonalInformation, tvIntimationDetail, tvAICLSection;

    /**
     * Supplies every prefilled value: objIntimationDetail is read key by key with getInt and
     * getString, which throw JSONException on a missing key, while lstFiles, lstIntimationHistory
     * and lstCSRs drive attachments, history and CSR ids. It stays null after the no-argument
     * constructor, and reads of it then throw inside the try blocks of init and onCreateView.
     */
    ViewModelIntimationRequest viewModelIntimationRequest;

    /**
     * Bound in init, so onCreateView can fill them only after init has run; filling them earlier
     * would dereference null views.
     */
    TextView tvEmpName, tvCNIC, tvClientName, tvEmpNo, tvPolicyNo, tvHCNo;

    /**
     * Several of these are tap targets for hidden spinners: onClick forwards taps on etPatient,
     * etDoctorType, etCSR, etHospitalName, etProcedureAdvised, etDoctorProcedureAdvised,
     * etVisitStatus and etStatus to their spinner's performClick, and the spinner listener then
     * writes the chosen text back into the field.
     */
    EditText etDoctorName, etDoctorType, etRequiredAmount, etApprovedAmount, etDiagnosis, etReason, etTotalDays, etTotalRequiredAmount
            , etTotalApprovedAmount, etOtherProcedure, etDoctorProcedureName, etStatus, etDoctorProcedureAdvised, etProcedureAdvised,
            etHospitalName, etNoOfDays, etCSR, etVisitStatus, etClaimedAmount, etContactNo, etPatient, etRelation, etDOB,
            etAdmissionDate, editTextHospitalName;

    /**
     * Their listeners turn a position into the id fields doctorTypeId, procedureId,
     * approvedProcedureId, CSRId, visitStatusId and statusId, or into the patient fields. The save
     * request sends those ids rather than the visible text, so a field showing a name is only as
     * current as the last selection callback.
     */
    Spinner spinnerDoctorType, spinnerDoctorProcedureAdvised, spinnerProcedureAdvised, spinnerCSR, spinnerVisitStatus, spinnerStatus, spinnerPatient;

    /**
     * Receives its listener through setOnItemSelectedEvent rather than setOnItemSelectedListener;
     * that listener is what fills etHospitalName and panelHospitalId when a hospital is picked.
     */
    CustomSpinner spinnerHospitalName;

    /**
     * Action rows whose visibility, height and weight init sets per mode; for example the doctor
     * layout of own-part mode gives update and update-and-send a weight of 2 each.
     */
    LinearLayout btnSend, btnUpdate, btnDiscard, btnUpdateSend;

    CheckBox checkBoxProcedure, checkBoxOtherProcedure, checkBoxSameAsAbove, checkBoxAmountSameAsAbove;

    Calendar    c;
    DatePickerDialog datePickerDialog;
    int mYear, mMonth, mDay, admissionYear, admissionMonth, admissionDay;
    /**
     * Holds only the most recently decoded attachment bitmap; each successful preload response
     * overwrites it.
     */
    Bitmap decodedByte;
    /**
     * imageCount is rebuilt in init as the number of server files plus locally added attachment
     * ids, for the attachments button label.
     */
    int imageCount = 0, i = 0;
    /**
     * These are held as long, but init reads them with getInt. Each stored value is therefore
     * limited to the int range before any sum with another amount is formed.
     *
     * Base totals that each edit field's input is added to. They stay 0 until assigned elsewhere.
     */
    long totalRequiredAmount = 0, totalApprovedAmount = 0, totalNoOfDays = 0;
    /**
     * Icons inside the action rows; onClick forwards each icon's tap to its row with performClick,
     * so the icon and the row run the same branch.
     */
    ImageView btnSendImage, btnDiscardImage, btnUpdateImage, btnUpdateSendImage;
    /**
     * btnSave and btnSaveSend are disabled while a save request is in flight and enabled again
     * when the response fails or reports a non-success status; the other buttons open screens or
     * start requests.
     */
    Button btnIntimationHistory, btnComments, btnAssignToMe, btnAttachments,
            btnSave, btnSaveSend, btnUserHistory;

    /**
     * viewModeFlag is -1 unless the two-argument constructor set it.
     *
     * This must be set before init runs. init compares it only with S.CAN_VIEW_ONLY,
     * S.CAN_UPDATE_OWN_PART, S.CAN_UPDATE and S.DOCTOR_ASSIGN_TO_ME. Any other value leaves the
     * form with only the defaults set before the mode branches.
     *
     * -1 means no view mode was assigned. The attachments button treats it as a new intimation.
     *
     * An intimationId of 0 is treated as a new, unsaved intimation. A procedureId of 0 means no
     * spinner procedure is chosen.
     *
     * A CSRId of 0 makes doctors and CSRs pick a CSR before sending. A positive doctorId asks for
     * confirmation before assigning.
     */
    int intimationId, viewModeFlag = -1, doctorTypeId, procedureId, statusId, visitStatusId, CSRId, panelHospitalId, doctorId;

    /**
     * Display lists for the spinners. Each is rebuilt as a new list, prompt first, whenever an
     * adapter is made, because init and the metadata response can both build the same spinner and
     * appending to an existing list would duplicate its entries.
     */
    ArrayList<String> doctorTypeList = new ArrayList<String>();
    ArrayList<String> procedureAdvisedList = new ArrayList<String>();
    ArrayList<String> hospitalNameList = new ArrayList<String>();
    ArrayList<String> CSRList = new ArrayList<String>();
    ArrayList<String> visitStatusList = new ArrayList<String>();
    /**
     * Also searched by getSelectedStatusIndex, so setupStatusSpinner must rebuild it before a
     * stored status is matched to a spinner position.
     */
    ArrayList<String> statusList = new ArrayList<String>();
    /**
     * The signed-in member's dependents, taken from S.sObjMember only when that member is not
     * null. Patient spinner positions and the name matching in init both index into it, so it
     * stays null on a screen that has no member.
     */
    private List<DependentModel> listItems;

    /**
     * Kept as a field because both init and the metadata response replace the hospital adapter.
     */
    ArrayAdapter<String> spinnerHospitalNameAdapter;

    /**
     * dob keeps the first ten characters of the dependent's dateOfBirth and is sent unchanged;
     * admissionDate holds the server value or the yyyy-MM-dd text built by the date picker;
     * admissionDateUpdate is a second copy of the server date used as a fallback on update;
     * intimationDate is read in onCreateView and returned on update.
     */
    String dob, memberCode, relation, admissionDate, patientName, approvedProcedure, admissionDateUpdate, intimationDate;
    /**
     * 0 means no approved procedure was picked from the list; the save request then needs a copied
     * or typed procedure name instead of an id.
     */
    int approvedProcedureId;
    /**
     * Set from the chosen dependent in the patient listener; the member branch of the save request
     * sends it as text.
     */
    Long itemNo;
    /**
     * Created on first use by sharedRequestQueue and stopped and cleared in onDestroy; a request
     * made after that builds a new queue.
     */
    private RequestQueue volleyQueue;

    /**
     * Leaves every field at its declared default, including viewModeFlag at -1 and a null request.
     */
    public PanelIntimationFragment() {
    }

    /**
     * Keeps the request and view mode only in fields, so the instance is kept across a
     * configuration change. When the system recreates the fragment after a process restart it
     * uses the no-argument constructor, so these stay null and -1 there. Any failure while reading
     * "assigneeUserTypeId" is caught, including a null request or detail, and leaves
     * S.sAssigneeTypeId at its previous value.
     */
    public PanelIntimationFragment(ViewModelIntimationRequest viewModelIntimationRequest, int viewModeFlag) {
        this.viewModelIntimationRequest = viewModelIntimationRequest;
        this.viewModeFlag = viewModeFlag;
        setRetainInstance(true);
        try {
            S.sAssigneeTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("assigneeUserTypeId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the framework attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_panel_intimation, container, false);
        // Must run before the header code below, because init is where tvEmpName and the other
        // header views are bound.
        init(rootView);

        fragment = this;

        ((LandingActivity) getActivity()).setIntimationChecked();

        try {
            // intimationDate is kept only for updates: it goes out as createdOn, and btnUpdate
            // also copies it into the model's intimationDate when it is not empty. A missing key
            // is logged and leaves it null.
            if (viewModelIntimationRequest != null && viewModelIntimationRequest.objIntimationDetail != null) {
                intimationDate = viewModelIntimationRequest.objIntimationDetail.getString("intimationDate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Doctors and CSRs see the member details carried by the intimation itself
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            // The four S fields are set first, then the header rows; a missing key stops the block
            // where it occurs, leaving every later field and row as it was.
            try {
                S.sPatientName = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                S.sMemberName = viewModelIntimationRequest.objIntimationDetail.getString("employeeName");
                S.sClientName = viewModelIntimationRequest.objIntimationDetail.getString("clientName");
                S.sPolicyNo = viewModelIntimationRequest.objIntimationDetail.getString("policyNo");

                tvEmpName.setText(viewModelIntimationRequest.objIntimationDetail.getString("employeeName"));
                tvCNIC.setText(viewModelIntimationRequest.objIntimationDetail.getString("cnic"));
                tvClientName.setText(viewModelIntimationRequest.objIntimationDetail.getString("clientName"));
                tvEmpNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("employeeId"));
                tvPolicyNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("policyNo"));
                tvHCNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("wellnessCardNo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Each member value is checked for null on its own, so one absent value leaves only
            // its row unchanged; S.sObjMember and S.sMemberActivePolicy themselves must not be
            // null here.
            if (S.sObjMember.memberName != null)
                tvEmpName.setText(S.sObjMember.memberName);
            if (S.sObjMember.cnicNo != null)
                tvCNIC.setText(S.sObjMember.cnicNo);
            if (S.sMemberActivePolicy.clientName != null)
                tvClientName.setText(S.sMemberActivePolicy.clientName);
            if (S.sObjMember.employeeId != null)
                tvEmpNo.setText(S.sObjMember.employeeId);
            if (S.sObjMember.policyNo != null)
                tvPolicyNo.setText(S.sObjMember.policyNo);
            if (S.sObjMember.wellnessCardNo != null)
                tvHCNo.setText(S.sObjMember.wellnessCardNo);
        }

        return rootView;
    }

    // Binds the views and fills them according to the view mode and the user type.
    public void init(View view) {
        // spinners
        spinnerDoctorProcedureAdvised = (Spinner) view.findViewById(R.id.spinnerDoctorProcedureAdvised);
        // The listeners set below read views such as checkBoxOtherProcedure and etProcedureAdvised
        // that are bound further down in init; spinner selection callbacks are delivered after
        // layout, by which time those fields are bound.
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
                // A ticked other-procedure box means the typed procedure wins, so spinner changes
                // neither overwrite the field nor set procedureId. Position 0 is ignored as well,
                // which leaves the previous procedureId in place.
                if (!checkBoxOtherProcedure.isChecked()) {
                    if (i != 0) {
                        etProcedureAdvised.setText(spinnerProcedureAdvised.getSelectedItem().toString());
                        // Example: position 3 reads lstProcedures.get(2), and that entry's
                        // procedureId becomes procedureId, which the save request sends.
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
                // A ticked checkBoxProcedure means the doctor typed the approved procedure, so
                // list changes are ignored while it stays ticked.
                if (!checkBoxProcedure.isChecked()) {
                    if (spinnerDoctorProcedureAdvised.getSelectedItemPosition() != 0) {
                        etDoctorProcedureAdvised.setText(spinnerDoctorProcedureAdvised.getSelectedItem().toString());
                        approvedProcedureId = S.listViewModelIntimationList.lstProcedures.get(spinnerDoctorProcedureAdvised.getSelectedItemPosition() - 1).procedureId;
                    } else {
                        // Position 0 still copies the prompt text into etDoctorProcedureAdvised,
                        // but approvedProcedureId keeps whatever value it held.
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
                // doctorTypeId stays 0 until a real entry is picked, and
                // CallApiForSavingIntimation refuses to continue while it is 0.
                if (i != 0) {
                    etDoctorType.setText(spinnerDoctorType.getSelectedItem().toString());
                    doctorTypeId = S.listViewModelIntimationList.lstDoctorTypes.get(spinnerDoctorType.getSelectedItemPosition() - 1).doctorTypeId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerHospitalName.setOnItemSelectedEvent(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i("PanelIntimation", "Spinner item selected");
                // Position 0 leaves panelHospitalId as it was, which may be the id read from the
                // intimation detail.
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
                // Position 0 resets CSRId to 0, which later makes send and update-and-send by
                // doctors and CSRs ask for confirmation in showCSRDialog.
                if (spinnerCSR.getSelectedItemPosition() == 0) {
                    CSRId = 0;
                    etCSR.setText(spinnerCSR.getSelectedItem().toString());
                } else {
                    etCSR.setText(spinnerCSR.getSelectedItem().toString());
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
                // Position 0 shows the prompt but keeps the previous visitStatusId, which the save
                // request still sends.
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
                // Position 0 zeroes statusId, which CallApiForSavingIntimation rejects for doctors
                // and CSRs; etStatus is left showing its last text.
                if (spinnerStatus.getSelectedItemPosition() == 0) {
                    statusId = 0;
                } else {
                    etStatus.setText(spinnerStatus.getSelectedItem().toString());
                    // Example: position 2 reads S.viewModelRequest.lstStatus.get(1) and takes its
                    // intimationStatusId.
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
                // Position 0 clears the shown relation and date of birth, but patientName,
                // relation, memberCode, itemNo and dob keep the previous dependent's values, and
                // the save request would still send those.
                if (i == 0) {
                    etRelation.setText("");
                    etDOB.setText("");
                    etPatient.setText("Please select patient name");
                } else {
                    // Each value is read from listItems.get(i - 1) to skip the prompt;
                    // S.sPatientName is updated alongside patientName.
                    etRelation.setText(listItems.get(i - 1).relation);
                    patientName = listItems.get(i - 1).dependentName;
                    S.sPatientName = listItems.get(i - 1).dependentName;
                    etPatient.setText(patientName);

                    relation = listItems.get(i - 1).relation;
                    memberCode = listItems.get(i - 1).memberCode;
                    itemNo = listItems.get(i - 1).itemNo;

                    // date of birth as dd-MM-yyyy
                    dob = listItems.get(i - 1).dateOfBirth.substring(0, 10);
                    // dob holds the yyyy-MM-dd prefix and the shown text is rearranged from its
                    // parts. Example: a dateOfBirth starting 1990-04-12 keeps dob as 1990-04-12
                    // and shows 12-04-1990; a value shorter than ten characters makes substring
                    // throw.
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
                // Opens PanelHospitalDialogFragment for editTextHospitalName, which is a different
                // view from etHospitalName; etHospitalName opens the hospital spinner instead.
                openDialogFragment(view);
            }
        });

        // edit texts
        etPatient = (EditText) view.findViewById(R.id.etPatient);
        etRelation = (EditText) view.findViewById(R.id.etRelation);
        etDOB = (EditText) view.findViewById(R.id.etDOB);
        // The patient spinner gets an adapter only when S.sObjMember exists; otherwise listItems
        // stays null and the patient fields stay empty.
        ArrayList<String> spinnerlist = new ArrayList<String>();
        if (S.sObjMember != null) {
            listItems = S.sObjMember.lstDependents;
            spinnerlist.add("Please select patient name");
            // Names follow listItems order after the prompt, so spinner position p is dependent p
            // - 1.
            for (int j = 0; j < listItems.size(); j++) {
                spinnerlist.add(listItems.get(j).dependentName);
            }
            ArrayAdapter<String> spinners = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, spinnerlist);
            spinners.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerPatient.setAdapter(spinners);
            // Position 1 preselects the first dependent, so listItems needs at least one entry.
            // The get(0) reads below fill relation and date of birth at once, before the selection
            // callback fills the remaining patient fields.
            spinnerPatient.setSelection(1);
            // relation
            etRelation.setText(listItems.get(0).relation);
            //dob
            dob = listItems.get(0).dateOfBirth.substring(0, 10);
            // Same split as in the patient listener, applied to the first dependent.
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
        // Six characters cap each typed amount at 999999, so the long sums in the text watchers
        // stay far from overflow.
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
            // Counts attachments added locally in this session; the mode branches below may
            // replace the label with a count that also includes server files.
            btnAttachments.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
        }

        //textChange
        setTextChangeListeners();


        // listeners of the editTexts, buttons, checkboxes
        btnSave.setOnClickListener(this);
        // One onClick handles every button, checkbox, tap-target field and section title
        // registered here; a view that is not registered never reaches it.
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
            // With history present, the attachments button takes weight 1 and 6.5dp top and bottom
            // margins so it shares its row with the history button. Example: at density 2.0 the
            // margins are 13 pixels.
            btnIntimationHistory.setVisibility(View.VISIBLE);
            float sDimens = getActivity().getResources().getDisplayMetrics().density * 6.5f;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) sDimens, 0, (int) sDimens);
            params.weight = 1;
            btnAttachments.setLayoutParams(params);
        }
        //meta data
        if (S.listViewModelIntimationList == null) {
            // The request is asynchronous, so the mode branches below run before its response
            // arrives; the response builds only the doctor type, procedure and hospital adapters.
            CallAPItoGetMetaData();
        } else {
            // doctor type
            doctorTypeList = new ArrayList<>();
            // Built from the list already loaded, so no request is needed and these adapters exist
            // before the mode branches select stored ids.
            doctorTypeList.add("Please select doctor type");
            for (int j = 0; j < S.listViewModelIntimationList.lstDoctorTypes.size(); j++) {
                doctorTypeList.add(S.listViewModelIntimationList.lstDoctorTypes.get(j).doctorTypeName);
            }
            ArrayAdapter<String> doctorTypeAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, doctorTypeList);
            doctorTypeAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerDoctorType.setAdapter(doctorTypeAdapter);
            // Position 0 shows the prompt; the doctor type, procedure and hospital listeners
            // ignore position 0, so this call sets no id.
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
            // Both procedure spinners share procedureAdvisedList, so a given position means the
            // same lstProcedures entry in the member's spinner and in the doctor's spinner.
            doctorProcedureAdvisedAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerDoctorProcedureAdvised.setAdapter(doctorProcedureAdvisedAdapter);
            spinnerDoctorProcedureAdvised.setSelection(0);
            // hospital name
            hospitalNameList = new ArrayList<>();
            hospitalNameList.add("Please select hospital name");
            for (int j = 0; j < S.listViewModelIntimationList.lstHospitals.size(); j++) {
                hospitalNameList.add(S.listViewModelIntimationList.lstHospitals.get(j).panelHospitalName);
            }
            spinnerHospitalNameAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, hospitalNameList);
            spinnerHospitalNameAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerHospitalName.setAdapter(spinnerHospitalNameAdapter);
            spinnerHospitalName.setSelection(0);
        }
        // Runs on every init regardless of mode; its response only replaces S.lstAttachmentTypeId.
        CallApiForAttachmentTypes();

        // Read-only: all inputs are disabled and the save, update and assign controls hidden
        // before the detail is copied into the fields, so the copied values cannot be edited.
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
            try {
                // intimationId is read first because comments and the attachment screen opened
                // from here both use it.
                intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                doctorId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorId");
                // A doctorId above 0 shows the AICL and doctor sections and the comments button;
                // otherwise the AICL section and comments are hidden and the doctor section is not
                // changed.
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
                    // Doctors and CSRs get patient, relation and date of birth as plain text from
                    // the detail; other users get the dependent whose name matches, ignoring case,
                    // selected in the patient spinner, and its listener fills those fields.
                    etPatient.setText(viewModelIntimationRequest.objIntimationDetail.getString("patientName"));
                    etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                    // Example: a dateOfBirth starting 1985-11-03 is shown as 03-11-1985.
                    String edited = viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirth");
                    String changeYear = edited.substring(0, 4);
                    String changeMonth = edited.substring(5, 7);
                    String changeDay = edited.substring(8, 10);
                    edited = changeDay + "-" + changeMonth + "-" + changeYear;
                    etDOB.setText(edited);
                } else {
                    String patientNameToBeComparedFromInitList = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                    // Without a match the spinner stays on the first dependent selected earlier in
                    // init.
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
                // Setting the required amount runs its text watcher, which writes the claimed
                // amount plus the current base total into the total field; the explicit setText on
                // that field a few lines down decides what it finally shows.
                etRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                // approved amount
                int approvedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("approvedAmount");
                // 0 is shown as an empty field rather than as 0.
                if (approvedAmount != 0) {
                    etApprovedAmount.setText("" + approvedAmount);
                } else {
                    etApprovedAmount.setText("");
                }
                // total approved amount
                totalApprovedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalApprovedAmount");

                // A stored total of 0 falls back to the single approved amount. Example:
                // approvedAmount 5000 with totalApprovedAmount 0 shows 5000, while
                // totalApprovedAmount 12000 shows 12000.
                if (totalApprovedAmount == 0) {
                    etTotalApprovedAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("approvedAmount"));
                } else {
                    etTotalApprovedAmount.setText("" + totalApprovedAmount);
                }
                // total requried amount
                totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount");
                // Same fallback on the required side. Example: claimedAmount 8000 with
                // totalRequiredAmount 0 shows 8000.
                if (totalRequiredAmount == 0) {
                    etTotalRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                } else {
                    etTotalRequiredAmount.setText("" + totalRequiredAmount);
                }
                // admissionDate keeps the raw server text for later requests; only the shown copy
                // goes through S.sGetFormattedDate.
                admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate");
                String admTemp = S.sGetFormattedDate(admissionDate);
                etAdmissionDate.setText(admTemp);
                etNoOfDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("noOfDays"));
                etTotalDays.setText(viewModelIntimationRequest.objIntimationDetail.getString("totalNoOfDays"));
                etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                etDiagnosis.setText(viewModelIntimationRequest.objIntimationDetail.getString("diagnosis"));
                etReason.setText(viewModelIntimationRequest.objIntimationDetail.getString("reason"));
                panelHospitalId = viewModelIntimationRequest.objIntimationDetail.getInt("panelHospitalId");
                // Hospital, procedure and doctor type are matched by id against the metadata
                // lists, and list index i is selected as position i + 1; with no match the spinner
                // stays on its prompt.
                for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                    if (S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalId == panelHospitalId) {
                        spinnerHospitalName.setSelection(i + 1);
                        break;
                    }
                }
                procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");
                // A non-zero procedureId picks the list entry and clears the free text; 0 means
                // the procedure was typed, so the text goes to etOtherProcedure with the box
                // ticked and the list field disabled.
                if (procedureId != 0) {
                    checkBoxOtherProcedure.setChecked(false);
                    etOtherProcedure.setText("");
                    for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                        if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                            spinnerProcedureAdvised.setSelection(i + 1);
                            break;
                        }
                        // Runs once for each entry checked before the match, clearing
                        // etProcedureAdvised; the spinner listener writes the chosen name when the
                        // selection callback arrives.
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
                visitStatusId = viewModelIntimationRequest.objIntimationDetail.getInt("visitStatusId");
                // Visit status, status and CSR are shown as names only: their spinners get no
                // adapter in this mode, so the stored ids are matched straight to text.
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
                // Matched against S.listViewModelIntimationList.lstCSRs; with no match etCSR keeps
                // its layout text.
                for (int i = 0; i < S.listViewModelIntimationList.lstCSRs.size(); i++) {
                    if (S.listViewModelIntimationList.lstCSRs.get(i).userId == CSRId) {
                        etCSR.setText(S.listViewModelIntimationList.lstCSRs.get(i).userName);
                        break;
                    }
                }
                // changes made by doctor
                approvedProcedureId = viewModelIntimationRequest.objIntimationDetail.getInt("approvedProcedureId");
                // An empty approvedProcedure means the doctor chose from the list, so
                // approvedProcedureId selects the doctor's spinner; a non-empty one is shown as
                // typed text in etDoctorProcedureName with checkBoxProcedure ticked.
                approvedProcedure = viewModelIntimationRequest.objIntimationDetail.getString("approvedProcedure");
                if (approvedProcedure.equalsIgnoreCase("")) {
                    for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                        if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == approvedProcedureId) {
                            spinnerDoctorProcedureAdvised.setSelection(i + 1);
                            break;
                        }
                        // Written for each entry checked before a match, so the message remains
                        // only when no entry matches or until a matching selection callback
                        // replaces it.
                        etDoctorProcedureAdvised.setText("No procedure advised by doctor.");
                    }
                } else {
                    etDoctorProcedureAdvised.setEnabled(false);
                    etDoctorProcedureName.setVisibility(View.VISIBLE);
                    etDoctorProcedureName.setText(approvedProcedure);
                    checkBoxProcedure.setChecked(true);
                    etDoctorProcedureAdvised.setText("");
                }
                // Server files start background preloading, and the label counts server files plus
                // locally added ids. Example: 3 server files and 2 local ids give Attachments (5).
                if (viewModelIntimationRequest.lstFiles.size() != 0) {
                    new ImageDownload().execute("");
                    // setting attachment on button
                    imageCount = 0;
                    // The loop adds one per file, so imageCount equals lstFiles.size() before the
                    // local ids are added.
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
                // Any failure in this mode, such as a missing key or a null request, stops filling
                // at that field and shows a generic toast; fields set before it keep their values.
                ex.printStackTrace();
                Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
            }
        } else if (viewModeFlag == S.CAN_UPDATE_OWN_PART) {
            // Own-part mode splits by role: doctors edit the doctor section, CSRs change only
            // visit status, and other users edit the member fields of their own intimation.
            if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID) {
                    try {
                        intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                        S.sAssigneeTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("assigneeUserTypeId");
                        // Personal details start collapsed for doctors; tapping the section title
                        // can still expand them.
                        linearLayoutDetailsBox.setVisibility(View.GONE);
                        linearLayoutIntimationDetail.setVisibility(View.VISIBLE);
                        linearLayoutAICLSection.setVisibility(View.VISIBLE);
                        linearLayoutDoctorSection.setVisibility(View.VISIBLE);
                        btnComments.setVisibility(View.VISIBLE);
                        btnDiscard.setVisibility(View.GONE);
                        btnSend.setVisibility(View.GONE);
                        // Update and update-and-send share the row at weight 2 each, 60dp high
                        // with a 3dp end margin. Example: at density 3.0 that is 180 pixels high
                        // with a 9 pixel margin.
                        float sDimens = getActivity().getResources().getDisplayMetrics().density * 60;
                        float sDimens1 = getActivity().getResources().getDisplayMetrics().density * 3;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) sDimens);
                        params.weight = (float) 2.0;
                        params.setMarginEnd((int) sDimens1);
                        btnUpdate.setLayoutParams(params);
                        // Both buttons are given the same LayoutParams instance.
                        btnUpdateSend.setLayoutParams(params);
                        // The member fields are locked so the doctor can change only the doctor
                        // section, CSR, visit status and status.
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
                        // A newly set adapter selects position 0, so getSelectedItem returns the
                        // prompt, which is shown until a stored selection is applied further down.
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
                        // The CSR spinner lists S.listViewModelIntimationList.lstCSRs after the
                        // prompt; etCSR shows the prompt until the stored CSR is selected further
                        // down.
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
                        // Visit status names come from S.viewModelRequest.lstVisitStatus, prompt
                        // first, and etVisitStatus shows the prompt until a stored status is
                        // selected.
                        etVisitStatus.setText(spinnerVisitStatus.getSelectedItem().toString());
                        // setupStatusSpinner throws JSONException when the detail has no
                        // intimationStatus key, which ends this branch in its catch with only the
                        // fields set so far.
                        setupStatusSpinner(view);
                        etStatus.setText(spinnerStatus.getSelectedItem().toString());

                        approvedProcedureId = viewModelIntimationRequest.objIntimationDetail.getInt("approvedProcedureId");
                        approvedProcedure = viewModelIntimationRequest.objIntimationDetail.getString("approvedProcedure");

                        // A typed approved procedure disables the list and shows the name;
                        // otherwise every entry with the matching id is selected in turn, so the
                        // last match wins.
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
                                // i + 1 skips the prompt; with no match the visit status spinner
                                // stays on its prompt.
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
                        // 0 keeps the prompt. Otherwise the status name is searched in statusList
                        // by getSelectedStatusIndex rather than taken as i + 1, and a name that is
                        // not found selects position 0.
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
                        // Doctors see the patient as plain text from the detail, not through the
                        // patient spinner, whose list belongs to the signed-in member.
                        etPatient.setText(viewModelIntimationRequest.objIntimationDetail.getString("patientName"));
                        etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                        etDOB.setText(S.sGetFormattedDate(viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirth")));
                        etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                        etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                        // Setting the required amount runs its watcher with the base total from
                        // before this branch; the total field is then set explicitly just below.
                        etRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));

                        // The assignment inside the condition stores the base total and tests it
                        // at once: 0 shows the claimed amount instead. Example:
                        // totalRequiredAmount 0 and claimedAmount 8000 show 8000.
                        if ((totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount")) == 0) {
                            etTotalRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                        } else {
                            etTotalRequiredAmount.setText("" + totalRequiredAmount);
                        }
                        // The approved amount starts at 0 for the doctor's new entry, and the
                        // total shows the stored base. Example: with a base of 10000, typing 2500
                        // makes the watcher show 12500.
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

                        // Same attachment handling as in view-only mode: preload server files and
                        // count them with the local ids on the button.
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
                        // Failures here are only logged, with no toast, so a missing key leaves
                        // the form partly filled and the buttons as they were set so far.
                        ex.printStackTrace();
                    }
                } else if (S.sUserTypeId == S.CSR_USERTYPE_ID) {
                    try {
                        // CSRs see the whole form locked except visit status, and only the update
                        // button, at weight 4, remains in its row.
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
                        // Visit status is the one field a CSR can change; its spinner gets an
                        // adapter below so a tap on etVisitStatus opens it.
                        etVisitStatus.setEnabled(true);

                        checkBoxOtherProcedure.setEnabled(false);
                        procedureId = viewModelIntimationRequest.objIntimationDetail.getInt("procedureId");

                        // total approved amount
                        if ((totalApprovedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalApprovedAmount")) == 0) {
                            // Example: totalApprovedAmount 0 and approvedAmount 3000 show 3000.
                            // The total field is set again further down from the raw
                            // totalApprovedAmount text, which is what it finally shows.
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

                        // Status and CSR are shown as names only, since a CSR cannot change them
                        // here.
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
                        // approved amount
                        int approvedAmount = viewModelIntimationRequest.objIntimationDetail.getInt("approvedAmount");
                        if (approvedAmount != 0) {
                            etApprovedAmount.setText("" + approvedAmount);
                        } else {
                            etApprovedAmount.setText("");
                        }
                        // Overwrites the total chosen above with the stored totalApprovedAmount as
                        // text, even when it is 0.
                        etTotalApprovedAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("totalApprovedAmount"));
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
                // Member users editing their own intimation: the patient and all doctor-side
                // fields are locked, while hospital, contact, procedure, amounts, date and doctor
                // details stay open, and the update row replaces the save row.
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
                    // Selects the dependent whose name matches, ignoring case; its listener then
                    // fills relation, date of birth and the patient fields that the save request
                    // sends.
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
                    // The required amount restarts at 0 so the member enters only the extra
                    // amount, and the watcher shows it added to the base total. Example: a base of
                    // 8000 and an entry of 1500 show 9500.
                    etRequiredAmount.setText("0");
                    // total requried amount
                    totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount");
                    if (totalRequiredAmount == 0) {
                        // With no stored total, the claimed amount becomes the base;
                        // Long.parseLong needs it as a plain integer string, or the catch ends
                        // this branch.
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
                    // Days likewise restart at 0; totalNoOfDays read just below is the base that
                    // typed days are added to. Example: a base of 4 and an entry of 2 show 6.
                    etNoOfDays.setText("0");
                    etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                    etDiagnosis.setText(viewModelIntimationRequest.objIntimationDetail.getString("diagnosis"));
                    etReason.setText(viewModelIntimationRequest.objIntimationDetail.getString("reason"));
                    doctorId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorId");
                    totalNoOfDays = viewModelIntimationRequest.objIntimationDetail.getInt("totalNoOfDays");
                    Log.i("PanelIntimation", "total number of days: " + totalNoOfDays);
                    etTotalDays.setText("" + totalNoOfDays);
                    // With a doctor assigned, discard is hidden and update and update-and-send
                    // split the row at weight 2; otherwise the doctor sections and comments are
                    // hidden.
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
                    // Scans all hospitals without stopping, so the last one with this id is the
                    // one selected.
                    for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                        if (S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalId == panelHospitalId) {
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
                    // An empty approvedProcedure selects the approved id in the doctor's spinner;
                    // a typed one is shown in etDoctorProcedureName with checkBoxProcedure ticked.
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
                    // Visit status, status and CSR appear as names only, since members cannot
                    // change them.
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
            // Full update mode. Doctors and CSRs get update, update-and-send and send side by side
            // and edit the doctor-side fields; member users edit their own fields, with the doctor
            // side shown read-only once a doctor is set.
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
                    // Three buttons at weight 1.35 each share the row equally. Example: at density
                    // 2.0 each is 120 pixels high with a 6 pixel end margin.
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
                    // Position 0 is chosen explicitly, so the prompt is copied into
                    // etDoctorProcedureAdvised before any stored approved procedure is selected.
                    spinnerDoctorProcedureAdvised.setSelection(0);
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
                    // Throws JSONException when the detail lacks intimationStatus, ending this
                    // branch in its catch.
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
                            // The position comes from the status name in statusList, not from i +
                            // 1.
                            int spinnerPosition = getSelectedStatusIndex(S.viewModelRequest.lstStatus.get(i).intimationStatus);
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
                    // Only the list is searched here, with no free-text branch; the detail's
                    // procedureAdvised text is written into etProcedureAdvised further down.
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
                    // The stored total plus this intimation's approved amount, added as numbers
                    // before the empty string is appended. Example: 10000 and 2500 show 12500.
                    // This overrides what the watcher wrote when etApprovedAmount was set.
                    etTotalApprovedAmount.setText(totalApprovedAmount + approvedAmount + "");

                    // total requried amount
                    totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount");
                    // A stored total of 0 shows the claimed amount instead.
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
                // Member users in full update mode: the doctor section is shown read-only only
                // when doctorId is above 0, and the totals add this intimation's values to the
                // stored ones.
                try {
                    intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                    doctorId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorId");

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
                        // Discard is hidden once a doctor is set, and the three remaining buttons
                        // split the row at weight 1.35 each.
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
                        // With no typed approved procedure, the list name for approvedProcedureId
                        // is written straight into the field; the message below is written for
                        // each entry before a match, so it remains only when none matches.
                        if (approvedProcedure.equalsIgnoreCase("")) {
                            for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                                if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == approvedProcedureId) {
                                    etDoctorProcedureAdvised.setText(S.listViewModelIntimationList.lstProcedures.get(i).procedureName);
                                    break;
                                }
                                etDoctorProcedureAdvised.setText("No procedure advised by doctor.");
                            }
                        } else {
                            etDoctorProcedureAdvised.setEnabled(false);
                            etDoctorProcedureName.setVisibility(View.VISIBLE);
                            etDoctorProcedureName.setText(approvedProcedure);
                            checkBoxProcedure.setChecked(true);
                        }

                        // 0 is shown as empty; the total field then shows the stored
                        // totalApprovedAmount text as it is.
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
                    // Read with getInt into a long, then shown with the stored total added.
                    // Example: claimedAmount 4000 and totalRequiredAmount 6000 show 4000 and
                    // 10000.
                    long requiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("claimedAmount");
                    etRequiredAmount.setText(requiredAmount + "");
                    totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount");
                    etTotalRequiredAmount.setText(requiredAmount + totalRequiredAmount + "");
                    admissionDateUpdate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate");
                    etAdmissionDate.setText(S.sGetFormattedDate(admissionDateUpdate));

                    // Days follow the same rule. Example: noOfDays 3 and totalNoOfDays 5 show 3
                    // and 8; the explicit setText on the total overrides what the days watcher
                    // wrote.
                    int noOfDays = viewModelIntimationRequest.objIntimationDetail.getInt("noOfDays");
                    etNoOfDays.setText(noOfDays + "");
                    totalNoOfDays = viewModelIntimationRequest.objIntimationDetail.getInt("totalNoOfDays");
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

                    // Patient, hospital, procedure and doctor type are selected after the texts
                    // above, so their listeners refill the related fields when the callbacks
                    // arrive.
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
                        // A typed procedure ticks the other-procedure box and locks the list
                        // field.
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
                    // A failure in this member branch shows a generic toast, while the doctor and
                    // CSR branch above only logs.
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (viewModeFlag == S.DOCTOR_ASSIGN_TO_ME) {
            // Preview before a doctor takes the intimation: every input is disabled, the save
            // buttons and update row are hidden, and the assign button is the only action apart
            // from attachments.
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
            btnSave.setVisibility(View.GONE);
            btnSaveSend.setVisibility(View.GONE);
            linearLayoutUpdateButtons.setVisibility(View.GONE);
            try {
                intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                doctorId = viewModelIntimationRequest.objIntimationDetail.getInt("doctorId");
                // A doctorId above 0 relabels the button Re-assign to me, and its click then asks
                // for confirmation before assigning.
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
                // Stores the base total and tests it in one step; 0 shows the claimed amount
                // instead.
                if ((totalRequiredAmount = viewModelIntimationRequest.objIntimationDetail.getInt("totalRequiredAmount")) == 0) {
                    etTotalRequiredAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                } else {
                    etTotalRequiredAmount.setText("" + totalRequiredAmount);
                }

                // The server date is kept in admissionDateUpdate, with only the shown copy
                // formatted.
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
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows PanelHospitalDialogFragment through the child fragment manager under the tag
     * PanelHospital, so the dialog belongs to this fragment.
     */
    private void openDialogFragment(View v){
        DialogFragment dialogFragment = new PanelHospitalDialogFragment();
        dialogFragment.show(getChildFragmentManager(),"PanelHospital");
    }

    /**
     * Fills spinnerStatus with the prompt followed by status names from
     * S.viewModelRequest.lstStatus, kept in statusList. It must run before getSelectedStatusIndex,
     * which searches statusList, and before etStatus reads the selected item.
     */
    private void setupStatusSpinner(View v) throws JSONException {
        int i= 0;
        // Throws JSONException when the intimation detail has no status
        viewModelIntimationRequest.objIntimationDetail.getString("intimationStatus");
        statusList = new ArrayList<>();
        statusList.add("Please select status");
        while(i < S.viewModelRequest.lstStatus.size() - 1){
            String status = S.viewModelRequest.lstStatus.get(i).intimationStatus;
            statusList.add(status);
            Log.i("PanelIntimation", "index: " + i + "Status: " + status);
            i++;
        }

        // A new adapter selects position 0; the caller reads that prompt into etStatus.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, statusList);
        spinnerAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
        spinnerStatus.setAdapter(spinnerAdapter);
    }

    /**
     * Returns the first statusList position whose text equals status exactly, case included, or 0,
     * the prompt, when the list is null or empty or nothing matches. Example: with statusList
     * [prompt, Open, Closed], Closed gives 2 and Pending gives 0.
     */
    private int getSelectedStatusIndex(String status){
        int index = 0;
        if(statusList != null && !statusList.isEmpty()) {
            int i = 0;
            while (i < statusList.size()) {
                String eachSpinnerStatus = statusList.get(i);
                if (status.equals(eachSpinnerStatus)) {
                    index = i;
                    break;
                }
                i++;
            }
        }
        return index;
    }

    /**
     * Attaches three watchers that keep each total field equal to a base field plus the typed
     * entry: required amount with totalRequiredAmount, approved amount with totalApprovedAmount,
     * and days with totalNoOfDays. They also fire on setText from code, so init's prefills pass
     * through them.
     */
    private void setTextChangeListeners(){
        etRequiredAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed before parsing. Example: a base of 6000 and an entry of 1500 show 7500;
                // clearing the entry shows 6000.
                String requiredAmount = charSequence.toString().trim();
                if(!requiredAmount.isEmpty()){
                    long total = Long.parseLong(requiredAmount) + totalRequiredAmount;
                    etTotalRequiredAmount.setText(""+total);
                } else{
                    etTotalRequiredAmount.setText(""+totalRequiredAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etApprovedAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (etApprovedAmount.getText().toString().length() > 0) {
                    // Reads the field, which already holds the new text in onTextChanged, and does
                    // not trim it. Example: a base of 10000 and an entry of 2500 show 12500.
                    long total = Long.valueOf(etApprovedAmount.getText().toString()) + totalApprovedAmount;
                    etTotalApprovedAmount.setText("" + total);
                } else{
                    etTotalApprovedAmount.setText("" + totalApprovedAmount);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etNoOfDays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: a base of 5 and an entry of 3 show 8; an empty field shows the base
                // alone.
                if(etNoOfDays.getText().toString().length()>0) {
                    long total = Long.valueOf(etNoOfDays.getText().toString()) + totalNoOfDays;
                    etTotalDays.setText("" + total);
                } else{
                    etTotalDays.setText(""+totalNoOfDays);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Stopping ends the queue's dispatcher threads; clearing the field lets sharedRequestQueue
        // build a new queue for any later request.
        if (volleyQueue != null) {
            volleyQueue.stop();
            volleyQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the queue once, with the HurlStack, on first use. It is synchronized because
     * ImageDownload reaches it from a background thread while clicks reach it from the main
     * thread; getActivity must not be null when it is first built.
     */
    private synchronized RequestQueue sharedRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        return volleyQueue;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Handles click events for the panel intimation's buttons, checkboxes, spinners and section toggles,
    // and the date picker for the admission date.
    @Override
    public void onClick(View view) {

        // Every case is a view id registered in init; field cases only open the spinner or picker
        // that fills them, while button cases build and send requests.
        switch (view.getId()) {

            case R.id.etPatient:
                spinnerPatient.performClick();
                break;

            case R.id.btnSave:

                // Builds the model from the current texts; the procedure comes from the free-text
                // field when the other-procedure box is ticked.
                IntimationModel model = new IntimationModel();
                model.setHospitalName(etHospitalName.getText().toString());
                model.setContactNo(etContactNo.getText().toString());
                if (checkBoxOtherProcedure.isChecked()) {
                    model.setProcedureAdvised(etOtherProcedure.getText().toString());
                } else {
                    model.setProcedureAdvised(etProcedureAdvised.getText().toString());
                }
                model.setRequiredAmount(etRequiredAmount.getText().toString());
                // A null admissionDate becomes an empty string, which the save validation reports
                // as a missing admission date.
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

                // Claimed and total amounts are set, trimmed, only when they are not blank.
                if (!etRequiredAmount.getText().toString().trim().isEmpty()) {
                    model.setClaimedAmount(etRequiredAmount.getText().toString().trim());
                }
                if (!etTotalRequiredAmount.getText().toString().trim().isEmpty()) {
                    model.setTotalRequiredAmount(etTotalRequiredAmount.getText().toString().trim());
                }

                // The status constant is sent as intimationStatusTypeId and also decides how the
                // response is read.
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

                // A new intimation, intimationId 0, sends the entered amount as both claimed and
                // total and ignores the total field; an existing one sends each field as shown.
                // Example: a new intimation with 3000 sends 3000 twice.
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
                    // Doctors and CSRs cannot edit the date field, so admissionDate holds the
                    // server date and only its first ten characters are sent; other users send
                    // admissionDate whole. admissionDateUpdate is the fallback, also cut to ten
                    // characters.
                    if ((S.sUserTypeId == S.DOCTOR_USERTYPE_ID) || (S.sUserTypeId == S.CSR_USERTYPE_ID)) {
                        modelUpdate.setAdmissionDate(admissionDate.substring(0, 10));
                    } else {
                        modelUpdate.setAdmissionDate(admissionDate);
                    }

                } else if (admissionDateUpdate != null) {
                    modelUpdate.setAdmissionDate(admissionDateUpdate.substring(0, 10));
                }
                // Only update copies intimationDate into the model; update-and-send does not set
                // it.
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
                // Unlike update, a non-null admissionDate is sent whole for every user type.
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

                // Doctors and CSRs with CSRId 0 must confirm first; showCSRDialog then makes the
                // same call with this model.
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

            case R.id.btnUpdateImage:
                btnUpdate.performClick();
                break;

            case R.id.btnSend:

                // Send carries no form data: CallApiForSendIntimation posts only intimationId,
                // with the same CSR confirmation for doctors and CSRs.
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

                if (doctorId > 0) {
                    showConfirmationDialog();
                } else {
                    CallAPItoAssign();
                }


                break;

            case R.id.btnDiscard:

                // Discards at once, without confirmation, posting only intimationId.
                CallApiForDiscardIntimation();

                break;

            case R.id.btnDiscardImage:
                btnDiscard.performClick();
                break;

            case R.id.checkBoxAmountSameAsAbove:

                // Ticking copies the required amount and locks both approved fields, and the
                // watcher shows the base total plus the copied amount; unticking clears the entry
                // and enables it again.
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
                // Ticking moves the procedure to free text and zeroes procedureId, so the save
                // sends procedureId 0 with the typed name; unticking clears the text but leaves
                // procedureId 0 until a list entry is picked again.
                if (checkBoxOtherProcedure.isChecked()) {
                    etOtherProcedure.setEnabled(true);
                    etOtherProcedure.requestFocus();
                    etProcedureAdvised.setText("");
                    etProcedureAdvised.setEnabled(false);
                    procedureId = 0;
                } else {
                    etOtherProcedure.setEnabled(false);
                    etProcedureAdvised.setEnabled(true);
                    etOtherProcedure.setText("");
                }
                break;

            case R.id.checkBoxProcedure:
                // Ticking switches the approved procedure to typed text and unticks Same as above;
                // approvedProcedureId becomes 0, so the save request takes etDoctorProcedureName,
                // which must not be empty. Unticking hides and clears the name without restoring
                // approvedProcedureId.
                if (checkBoxProcedure.isChecked()) {
                    etDoctorProcedureName.setVisibility(View.VISIBLE);
                    etDoctorProcedureAdvised.setEnabled(false);
                    etDoctorProcedureAdvised.setText("");
                    etDoctorProcedureName.setEnabled(true);
                    checkBoxSameAsAbove.setChecked(false);
                    approvedProcedureId = 0;
                } else {
                    etDoctorProcedureName.setVisibility(View.GONE);
                    etDoctorProcedureName.setText("");
                    etDoctorProcedureAdvised.setEnabled(true);
                }
                break;

            case R.id.checkBoxSameAsAbove:
                // Ticking copies the member's procedure text and, as approvedProcedureId, the
                // detail's procedureId, and unticks both other boxes; when that id is 0 the save
                // request sends the copied text as approvedProcedure. A missing detail key is
                // logged and keeps the previous id.
                if (checkBoxSameAsAbove.isChecked()) {
                    checkBoxProcedure.setChecked(false);
                    checkBoxOtherProcedure.setChecked(false);
                    etDoctorProcedureAdvised.setEnabled(false);
                    String sDoctorProcedureAdvised = etProcedureAdvised.getText().toString();
                    etDoctorProcedureAdvised.setText(sDoctorProcedureAdvised);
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

                // CommentsActivity receives intimationId, the view mode and a flag naming this
                // screen as the caller; onResume pops this fragment if S.isFromCommentSend is set
                // on return.
                Intent intent = new Intent(getContext(), CommentsActivity.class);
                intent.putExtra("intimationId", intimationId);
                intent.putExtra("viewmodeFlag", viewModeFlag);
                intent.putExtra("fromPanelIntimation", true);
                startActivity(intent);

                break;

            case R.id.btnIntimationHistory:
                // History opens only when entries exist; IntimationHistoryFragment receives the
                // whole request.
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
                // S.sClaimAmount takes the total required text before any attachment screen opens.
                // -1 opens ImageViewFragment for a new intimation; other modes pass the request
                // and S.decodedByteList, with doctor-assign mode and CSRs in own-part mode forced
                // to S.CAN_VIEW_ONLY.
                S.sClaimAmount = etTotalRequiredAmount.getText().toString();
                if (viewModeFlag == -1) {
                    S.sFragmentToFragmentCall(new ImageViewFragment(true, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                } else if (viewModeFlag == S.CAN_UPDATE) {
                    S.isClaimIntimationOpen = true;
                    S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                } else if (viewModeFlag == S.CAN_VIEW_ONLY) {
                    // View-only and assign modes show a toast instead when there are neither local
                    // ids nor server files.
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
                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, S.CAN_VIEW_ONLY, S.decodedByteList, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                    }
                } else if (viewModeFlag == S.CAN_UPDATE_OWN_PART) {
                    if (S.sUserTypeId == S.CSR_USERTYPE_ID) {
                        S.isClaimIntimationOpen = true;
                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, S.CAN_VIEW_ONLY, S.decodedByteList, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                    } else {
                        S.isClaimIntimationOpen = true;
                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_PANEL_CLAIM), PanelIntimationFragment.this);
                    }
                }
                break;

            case R.id.etAdmissionDate:
                // Hides the keyboard first, since the field opens a picker rather than taking
                // typed text.
                AdmissionIntimation.hideKeyboard(getActivity());
                c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // The picker opens on today's date, read from a fresh Calendar on each tap.
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // set day of month , month and year value in the edit text

                                admissionYear = year;
                                // DatePicker months are 0-based, so one is added: picking the
                                // third month gives monthOfYear 2 and admissionMonth 3.
                                admissionMonth = monthOfYear + 1;
                                admissionDay = dayOfMonth;

                                // Each branch zero-pads a day or month below 10 in both strings.
                                // Example: day 7, month 3 and year Y show 07-03-Y and store
                                // Y-03-07, the form that the save request sends.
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

                                // Clears any earlier error on the field once a date is chosen.
                                etAdmissionDate.setError(null);
                                etAdmissionDate.clearFocus();

                            }
                        }, mYear, mMonth, mDay);
                // The minimum is the current moment, so only today and later days can be picked.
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

    @Override
    public void onResume() {
        super.onResume();
        // When S.isFromCommentSend is set on return, this fragment pops itself from the back
        // stack, and the flag is cleared so the pop happens once.
        if (S.isFromCommentSend) {
            getFragmentManager().popBackStack();
            S.isFromCommentSend = false;
        }
    }

    /**
     * Shown before taking an intimation that already has a doctor; Confirm calls CallAPItoAssign,
     * while Cancel, back or an outside tap closes it with no request.
     */
    public void showConfirmationDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Setting Dialog Message
        alertDialog.setMessage("This intimation is assigned to another doctor. Are you sure you want to assign it to yourself?");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CallAPItoAssign();
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Asks before sending with no CSR. Confirm repeats the blocked action by status:
     * update-and-send calls CallApiForSavingIntimation with the held model, send calls
     * CallApiForSendIntimation, and any other status does nothing. model is null for send and is
     * not read there.
     */
    public void showCSRDialog(final IntimationModel model, final int status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Setting Dialog Message
        alertDialog.setMessage("No CSR assigned. Are you sure you want to send it anyway?");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (status == S.INTIMATION_STATUS_UPDATE_AND_SEND)
                            CallApiForSavingIntimation(model, status);
                        else if (status == S.INTIMATION_STATUS_SEND)
                            CallApiForSendIntimation();
                    }
                });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Message
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Validates the model in a fixed order and stops at the first failure with a toast and focus
     * on the field; only when everything passes does it disable the save buttons, show a progress
     * dialog, build the JSON body and post it to SavePanelIntimation.
     */
    public void CallApiForSavingIntimation(final IntimationModel model, final int status) {
        // Example: an empty hospital name and an empty reason report only the hospital, since
        // checking stops at the first failure.
        if (model.getHospitalName().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter hospital name!", Toast.LENGTH_SHORT).show();
            etHospitalName.requestFocus();
        } else if (model.getProcedureAdvised().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter procedure advised!", Toast.LENGTH_SHORT).show();
            etProcedureAdvised.requestFocus();
        } else if (model.getRequiredAmount().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter required amount!", Toast.LENGTH_SHORT).show();
            etClaimedAmount.requestFocus();
        } else if (model.getAdmissionDate() != null) {
            // A null admission date skips all remaining checks and reaches the final else, which
            // reports the missing date; an empty one is reported here.
            if (model.getAdmissionDate().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter admission date!", Toast.LENGTH_SHORT).show();
                etAdmissionDate.requestFocus();
            } else if (model.getNumberOfDays().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter number of days!", Toast.LENGTH_SHORT).show();
                etNoOfDays.requestFocus();
            } else if (model.getDoctorName().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter doctor name!", Toast.LENGTH_SHORT).show();
                etDoctorName.requestFocus();
            } else if (model.getDiagnosis().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter diagnosis!", Toast.LENGTH_SHORT).show();
                etDiagnosis.requestFocus();
            } else if (model.getReason().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter reason!", Toast.LENGTH_SHORT).show();
                etReason.requestFocus();
            } else if (doctorTypeId == 0) {
                // doctorTypeId 0 means no doctor type was selected; no field is focused for it.
                Toast.makeText(getActivity(), "Please select doctor type!", Toast.LENGTH_SHORT).show();
            } else {
                // The save buttons are disabled before the request so a second tap cannot submit
                // the same form twice.
                btnSave.setClickable(false);
                btnSave.setEnabled(false);
                btnSaveSend.setClickable(false);
                btnSaveSend.setEnabled(false);
                // Indeterminate and cancelable; cancelling the dialog does not cancel the request
                // already queued.
                final ProgressDialog progressBar =
                        ProgressDialog.show(getActivity(),
                                "Please Wait....",
                                "Processing....",
                                true,
                                true);

                String url = FlavourConstant.sRequestURL +
                        "Intimation/SavePanelIntimation";
                try {
                    JSONObject objIntimation = new JSONObject();
                    JSONObject objAdmission = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    // Doctors and CSRs send the member and patient data from the intimation
                    // detail; other users send the signed-in member, active policy and the chosen
                    // dependent.
                    if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                        // policyId and clientId go out as strings here and as their stored values
                        // in the member branch.
                        objIntimation.put("policyId", Integer.toString(viewModelIntimationRequest.objIntimationDetail.getInt("policyId")));
                        objIntimation.put("policyNo", viewModelIntimationRequest.objIntimationDetail.getString("policyNo"));
                        objIntimation.put("clientId", Integer.toString(viewModelIntimationRequest.objIntimationDetail.getInt("clientId")));
                        objIntimation.put("clientName", viewModelIntimationRequest.objIntimationDetail.getString("clientName"));
                        objIntimation.put("memberCode", viewModelIntimationRequest.objIntimationDetail.getString("memberCode"));
                        objIntimation.put("wellnessCardNo", viewModelIntimationRequest.objIntimationDetail.getString("wellnessCardNo"));
                        objIntimation.put("employeeName", viewModelIntimationRequest.objIntimationDetail.getString("employeeName"));
                        objIntimation.put("cnic", viewModelIntimationRequest.objIntimationDetail.getString("cnic"));
                        objIntimation.put("itemNo", viewModelIntimationRequest.objIntimationDetail.getString("itemNo"));
                        objIntimation.put("contactnumber", viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                        objIntimation.put("email", viewModelIntimationRequest.objIntimationDetail.getString("email"));
                        objIntimation.put("patientName", viewModelIntimationRequest.objIntimationDetail.getString("patientName"));
                        objIntimation.put("relation", viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                        // Both dateOfBirth keys carry the detail's dateOfBirthString text.
                        objIntimation.put("dateOfBirth", viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirthString"));
                        objIntimation.put("dateOfBirthString", viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirthString"));

                        // A blank approved amount is sent as 0.0, otherwise it is parsed as a
                        // double. Example: 2500 is sent as 2500.0.
                        String amount = etApprovedAmount.getText().toString().trim();
                        if (amount != null && !amount.isEmpty())
                            objIntimation.put("approvedAmount", Double.parseDouble(amount));
                        else
                            objIntimation.put("approvedAmount", 0.0);

                        // statusId 0 closes the dialog and stops here, before anything is sent.
                        if (statusId == 0) {
                            progressBar.dismiss();
                            Toast.makeText(getContext(), "Please select status!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        objIntimation.put("visitStatusId", Integer.toString(visitStatusId));
                        objIntimation.put("intimationStatusId", Integer.toString(statusId));
                        objIntimation.put("csrId", CSRId);

                        // Only update actions send createdOn and intimationDate; createdOn comes
                        // from the field read in onCreateView, intimationDate from the model.
                        if (status == S.INTIMATION_STATUS_UPDATE || status == S.INTIMATION_STATUS_UPDATE_AND_SEND) {
                            objIntimation.put("createdOn", intimationDate);
                            objIntimation.put("intimationDate", model.intimationDate);
                        }

                        // A list-chosen approved procedure sends its id with an empty name;
                        // otherwise the name comes from the copied text when Same as above is
                        // ticked, or from the typed name, which must not be empty.
                        if (approvedProcedureId != 0) {
                            objIntimation.put("approvedProcedureId", Integer.toString(approvedProcedureId));
                            objIntimation.put("approvedProcedure", "");
                        } else {
                            if (checkBoxSameAsAbove.isChecked()) {
                                objIntimation.put("approvedProcedure", etDoctorProcedureAdvised.getText().toString());
                            } else {
                                if (etDoctorProcedureName.getText().toString().isEmpty()) {
                                    progressBar.dismiss();
                                    Toast.makeText(getActivity(), "Please enter procedure advised!", Toast.LENGTH_SHORT).show();
                                    etDoctorProcedureName.requestFocus();
                                    return;
                                } else {
                                    objIntimation.put("approvedProcedure", etDoctorProcedureName.getText().toString());
                                }
                            }
                        }
                        // Only doctors must enter an approved amount; CSRs may leave it blank and
                        // send 0.0.
                        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID && etApprovedAmount.getText().toString().isEmpty()) {
                            progressBar.dismiss();
                            Toast.makeText(getActivity(), "Please enter approved amount!", Toast.LENGTH_SHORT).show();
                            etApprovedAmount.requestFocus();
                            return;
                        }
                    } else {
                        // Member data comes from S.sMemberActivePolicy, S.sObjMember and the
                        // fields set by the patient spinner listener.
                        objIntimation.put("policyId", S.sMemberActivePolicy.policyId);
                        objIntimation.put("policyNo", S.sMemberActivePolicy.policyNo);
                        objIntimation.put("clientId", S.sMemberActivePolicy.clientId);
                        objIntimation.put("clientName", S.sMemberActivePolicy.clientName);
                        objIntimation.put("memberCode", S.sObjMember.memberCode);
                        objIntimation.put("wellnessCardNo", S.sObjMember.wellnessCardNo);
                        objIntimation.put("employeeName", S.sObjMember.memberName);
                        objIntimation.put("cnic", S.sObjMember.cnicNo);
                        objIntimation.put("itemNo", Long.toString(itemNo));
                        objIntimation.put("patientName", patientName);
                        objIntimation.put("relation", relation);
                        objIntimation.put("dateOfBirth", dob);
                        objIntimation.put("dateOfBirthString", dob);

                        if (status == S.INTIMATION_STATUS_UPDATE || status == S.INTIMATION_STATUS_UPDATE_AND_SEND) {
                            objIntimation.put("createdOn", intimationDate);
                            objIntimation.put("intimationDate", model.intimationDate);
                        }
                    }

                    // Fields common to every user type come from the model and from the id fields
                    // kept by the spinner listeners.
                    objIntimation.put("hospitalName", model.getHospitalName());
                    objIntimation.put("contactNumber", model.getContactNo());
                    objIntimation.put("email", "");
                    objIntimation.put("procedureAdvised", model.getProcedureAdvised());
                    objIntimation.put("procedureId", Integer.toString(procedureId));
                    objIntimation.put("claimedAmount", model.getClaimedAmount());
                    objIntimation.put("totalRequiredAmount", model.getTotalRequiredAmount());
                    objIntimation.put("admissionDate", model.getAdmissionDate());
                    objIntimation.put("admissionDateString", model.getAdmissionDate());
                    objIntimation.put("noOfDays", model.getNumberOfDays());
                    objIntimation.put("doctorTypeId", Integer.toString(doctorTypeId));
                    objIntimation.put("doctorName", model.getDoctorName());
                    objIntimation.put("panelHospitalId", Integer.toString(panelHospitalId));
                    objIntimation.put("diagnosis", model.getDiagnosis());
                    objIntimation.put("reason", model.getReason());
                    // The action constant passed in goes out as intimationStatusTypeId.
                    objIntimation.put("intimationStatusTypeId", status);
                    // A new intimation sends intimationId as the string 0, an existing one as a
                    // number.
                    if (intimationId != 0) {
                        objIntimation.put("intimationId", intimationId);
                    } else {
                        objIntimation.put("intimationId", "0");
                    }
                    objIntimation.put("intimationTypeId", S.INTIMATION_TYPE_PANEL_CLAIM + "");
                    objIntimation.put("systemOS", "android");
                    objIntimation.put("systemIP", S.sGetLocalIpAddress());
                    objIntimation.put("application", "Android");
                    objAdmission.put("objIntimation", objIntimation);


                    // Each locally added attachment becomes an intimationFileId and fileName pair
                    // taken from its imageId and fileName; with none, an empty lstFiles array is
                    // still sent.
                    if (S.jsonArrayImageId.length() != 0 && S.jsonArrayImageId != null) {
                        for (int i = 0; i < S.jsonArrayImageId.length(); i++) {
                            JSONObject fileObject = new JSONObject();
                            fileObject.put("intimationFileId", S.jsonArrayImageId.getJSONObject(i).get("imageId"));
                            fileObject.put("fileName", S.jsonArrayImageId.getJSONObject(i).get("fileName"));
                            jsonArray.put(fileObject);
                        }
                        objAdmission.put("lstFiles", jsonArray);
                    } else {
                        objAdmission.put("lstFiles", jsonArray);
                    }

                    Log.i("PanelIntimation", "params: " + objAdmission.toString());
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, objAdmission
                            , new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The dialog is closed first so every outcome below leaves it
                            // dismissed.
                            progressBar.dismiss();
                            Log.i("Save&SendResp", "" + new Gson().toJson(response));
                            try {
                                String message = response.getString("message");
                                String statusCode = response.getString("statusCode");

                                // For save and save-and-send, data.appSubmissionCount is stored in
                                // S.sAppSubmissionCount before the status code is compared, so a
                                // response without it goes to the catch.
                                if (status == S.INTIMATION_STATUS_SAVE || status == S.INTIMATION_STATUS_SAVE_AND_SEND) {
                                    JSONObject data = response.getJSONObject("data");
                                    S.sAppSubmissionCount = Integer.parseInt(data.getString("appSubmissionCount"));
                                }

                                if (statusCode.equals(S.sSuccessStatusCode)) {
                                    // On success the screen is left through onBackPressed and the
                                    // local attachment cache is reset, so the next intimation
                                    // starts with no attachments.
                                    S.isAdmissionIntimationOpen = true;
                                    getActivity().onBackPressed();

                                    S.jsonArrayImageId = new JSONArray();
                                    S.decodedByteList = new ArrayList<>();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    S.hideKeyboard(getActivity());
                                } else {
                                    // A non-success status turns the save buttons back on and
                                    // shows the server's message.
                                    btnSave.setClickable(true);
                                    btnSave.setEnabled(true);
                                    btnSaveSend.setClickable(true);
                                    btnSaveSend.setEnabled(true);
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressBar.dismiss();
                                btnSave.setClickable(true);
                                btnSave.setEnabled(true);
                                btnSaveSend.setClickable(true);
                                btnSaveSend.setEnabled(true);
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP error closes the dialog, turns the buttons back on
                            // and shows a generic toast.
                            Log.d("Error.ResponseModel", error.toString());
                            progressBar.dismiss();
                            btnSave.setClickable(true);
                            btnSave.setEnabled(true);
                            btnSaveSend.setClickable(true);
                            btnSaveSend.setEnabled(true);
                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        /**
                         * Passing some request headers
                         */
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // Every request in this class sends a JSON content type and a bearer
                            // token read from S.sToken when Volley builds the headers.
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Content-Type", "application/json; charset=utf-8");
                            headers.put("Authorization", "Bearer " + S.sToken);
                            return headers;
                        }
                    };
                    // Uses the default retry count, where the other requests in this class allow
                    // one retry.
                    request.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // The fragment's shared queue is used, and its HurlStack uses the socket
                    // factory from S.
                    RequestQueue requestQueue = sharedRequestQueue();
                    requestQueue.add(request);
                } catch (Exception ex) {
                    // A failure while building the body, such as a missing detail key, closes the
                    // dialog and shows a toast without sending anything.
                    ex.printStackTrace();
                    progressBar.dismiss();
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            Toast.makeText(getActivity(), "Please enter admission date!", Toast.LENGTH_SHORT).show();
            etAdmissionDate.requestFocus();
        }


    }

    /**
     * Loads doctor types, procedures and hospitals into S.listViewModelIntimationList and rebuilds
     * those three spinners with their prompts. init calls it only when that list is null, so later
     * screens reuse the stored list without a request.
     */
    public void CallAPItoGetMetaData() {
        final ProgressDialog progress;
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/LoadPanelIntimationScreenMetaData";

        Map<String, Integer> params = new HashMap<>();
        // An empty map becomes an empty JSON object passed as the body of the GET.
        JSONObject jsonObject = new JSONObject(params);
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.GET,
                    getData,
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progress.dismiss();
                            Gson gson = new Gson();
                            try {
                                String sMessage = response.getString("message");
                                String sStatusCode = response.getString("statusCode");

                                Log.d("HerePanelIntimationData", "" + response);

                                if (sStatusCode.equals(S.sSuccessStatusCode)) {
                                    // The parsed list is stored before the activity check, so a
                                    // response arriving after detach still fills it for the next
                                    // screen, while the adapters are then skipped.
                                    S.listViewModelIntimationList = gson.fromJson(String.valueOf(new JSONObject(response.getString("data"))), ListViewModelIntimationList.class);
                                    if (getActivity() == null) {
                                        return;
                                    }

                                    doctorTypeList = new ArrayList<>();
                                    doctorTypeList.add("Please select doctor type");
                                    for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                                        doctorTypeList.add(S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeName);
                                    }
                                    ArrayAdapter<String> spinnerAdapterDoctorType = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, doctorTypeList);
                                    spinnerAdapterDoctorType.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                    spinnerDoctorType.setAdapter(spinnerAdapterDoctorType);
                                    spinnerDoctorType.setSelection(0);


                                    procedureAdvisedList = new ArrayList<>();
                                    procedureAdvisedList.add("Please select procedure advised");
                                    for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                                        procedureAdvisedList.add(S.listViewModelIntimationList.lstProcedures.get(i).procedureName);
                                    }
                                    ArrayAdapter<String> spinnerProcedureAdvised = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, procedureAdvisedList);
                                    spinnerProcedureAdvised.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                    PanelIntimationFragment.this.spinnerProcedureAdvised.setAdapter(spinnerProcedureAdvised);
                                    PanelIntimationFragment.this.spinnerProcedureAdvised.setSelection(0);


                                    hospitalNameList = new ArrayList<>();
                                    hospitalNameList.add("Please select hospital name");

                                    for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                                        hospitalNameList.add(S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalName);
                                    }
                                    Log.i("PanelIntimation", "Hospital List Size: " + hospitalNameList.size());

                                    spinnerHospitalNameAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, hospitalNameList);
                                    spinnerHospitalNameAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                    spinnerHospitalName.setAdapter(spinnerHospitalNameAdapter);
                                    spinnerHospitalName.setSelection(0);

                                } else {

                                    Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();


                                Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progress.dismiss();

                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Authorization", String.format("Bearer %s", S.sToken));
                    return headers;
                }
            };

            // One retry after the socket timeout, with the default backoff.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            RequestQueue queue = sharedRequestQueue();
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts intimationId to AssignToUser. On success this screen is popped and a new
     * PanelIntimationFragment opens on the same request in own-part mode, which init then fills
     * for editing.
     */
    public void CallAPItoAssign() {
        final ProgressDialog progress;
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/AssignToUser";

        Map<String, Integer> params = new HashMap<>();
        params.put("intimationId", intimationId);
        JSONObject jsonObject = new JSONObject(params);
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    getData,
                    jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progress.dismiss();
                            try {
                                String sMessage = response.getString("message");
                                String sStatusCode = response.getString("statusCode");

                                if (sStatusCode.equals(S.sSuccessStatusCode)) {

                                    // popBackStack is asynchronous, so this fragment is still
                                    // usable as the reference passed to S.sFragmentToFragmentCall
                                    // right after.
                                    getFragmentManager().popBackStack();
                                    S.sFragmentToFragmentCall(new PanelIntimationFragment(viewModelIntimationRequest, S.CAN_UPDATE_OWN_PART), PanelIntimationFragment.this);


                                    Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();
                                } else {

                                    Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();


                                Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error.ResponseModel", error.toString());
                            progress.dismiss();

                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Authorization", String.format("Bearer %s", S.sToken));
                    return headers;
                }
            };

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            RequestQueue queue = sharedRequestQueue();
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches one attachment by id with no progress dialog and appends its decoded bytes to
     * S.decodedByteList. ImageDownload calls it from a background thread, and Volley delivers the
     * response on the main thread.
     */
    public void CallApiForImagePreload(int intimationFileId) {

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/DownloadIntimationFile";

        Map<String, Integer> params = new HashMap<>();
        params.put("intimationFileId", intimationFileId);
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                getData,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        try {
                            String sMessage = response.getString("message");
                            String sStatusCode = response.getString("statusCode");
                            if (sStatusCode.equals(S.sSuccessStatusCode)) {
                                JSONObject j = new JSONObject(response.getString("data"));
                                String fileString = j.getString("fileString");
                                // fileString is Base64 text; the DEFAULT flag also accepts line
                                // breaks inside it.
                                byte[] decodedString = Base64.decode(fileString, Base64.DEFAULT);
                                // BitmapFactory returns null when the bytes are not an image; the
                                // byte list keeps the bytes either way.
                                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                                // Only the raw bytes are kept, and they are appended in the order
                                // the responses arrive. Requests run in parallel, so that
                                // order need not follow lstFiles. A failed or non-success response
                                // adds nothing, which leaves the list shorter than lstFiles.
                                S.decodedByteList.add(decodedString);

                            } else {


                                // A non-success status only shows the server message and adds
                                // nothing to the list.
                                Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();


                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());

                        Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", String.format("Bearer %s", S.sToken));
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestQueue queue = sharedRequestQueue();
        queue.add(jsonObjectRequest);
    }

    /**
     * Posts intimationId to DeleteIntimation; success leaves the screen, hides the keyboard and
     * shows the server message.
     */
    public void CallApiForDiscardIntimation() {
        final ProgressDialog progress;
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/DeleteIntimation";

        Map<String, Integer> params = new HashMap<>();
        params.put("intimationId", intimationId);
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                getData,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        Gson gson = new Gson();
                        try {
                            String sMessage = response.getString("message");
                            String sStatusCode = response.getString("statusCode");
                            if (sStatusCode.equals(S.sSuccessStatusCode)) {
                                // Leaves through the activity's back handling, the same way a
                                // successful save does.
                                getActivity().onBackPressed();

                                AdmissionIntimation.hideKeyboard(getActivity());

                                Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();
                            } else {


                                Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();


                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        progress.dismiss();

                        Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", String.format("Bearer %s", S.sToken));
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestQueue queue = sharedRequestQueue();
        queue.add(jsonObjectRequest);
    }

    /**
     * Posts intimationId to SendIntimation; success leaves the screen and shows the server
     * message.
     */
    public void CallApiForSendIntimation() {
        final ProgressDialog progress;
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/SendIntimation";

        Map<String, Integer> params = new HashMap<>();
        params.put("intimationId", intimationId);
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                getData,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        Gson gson = new Gson();
                        try {
                            String sMessage = response.getString("message");
                            String sStatusCode = response.getString("statusCode");
                            // The data field is parsed before the status is compared, so a
                            // response without a data object takes the catch path and shows the
                            // generic toast.
                            JSONObject j = new JSONObject(response.getString("data"));
                            if (sStatusCode.equals(S.sSuccessStatusCode)) {
                                getActivity().onBackPressed();
                                AdmissionIntimation.hideKeyboard(getActivity());

                                Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();
                            } else {


                                Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();


                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        progress.dismiss();

                        Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", String.format("Bearer %s", S.sToken));
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestQueue queue = sharedRequestQueue();
        queue.add(jsonObjectRequest);
    }


    /**
     * Loads attachment document types into S.lstAttachmentTypeId each time init runs.
     */
    public void CallApiForAttachmentTypes() {
        final ProgressDialog progress;
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/GetAttachmentDocumentTypes";


        // A GET with a null body; only the headers carry the token.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                getData,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        Gson gson = new Gson();
                        try {
                            String sMessage = response.getString("message");
                            String sStatusCode = response.getString("statusCode");
                            // The list is replaced before the status code is checked, and a parse
                            // failure is only logged.
                            S.lstAttachmentTypeId = new JSONArray(response.getString("data"));
                            // The message toast is skipped once the fragment has no activity.
                            if (!sStatusCode.equals(S.sSuccessStatusCode) && getActivity() != null) {
                                Toast.makeText(getActivity(), sMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        // Errors only close the dialog; nothing is shown to the user.
                        progress.dismiss();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", String.format("Bearer %s", S.sToken));
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        RequestQueue queue = sharedRequestQueue();
        queue.add(jsonObjectRequest);
    }


    /**
     * Queues one preload request per attachment off the main thread; doInBackground returns once
     * the requests are queued, not when the images arrive.
     */
    private class ImageDownload extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }


        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Continue after the files already cached in S.decodedByteList
            if (S.decodedByteList.size() > 0) {
                // Example: 2 cached entries and 5 files request the files at indexes 2 to 4; the
                // cached count is taken as the number of leading files already loaded.
                for (int i = S.decodedByteList.size(); i < viewModelIntimationRequest.lstFiles.size(); i++) {
                    CallApiForImagePreload(viewModelIntimationRequest.lstFiles.get(i).intimationFileId);
                }
            } else {
                // With nothing cached, every file is requested.
                for (int i = 0; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                    CallApiForImagePreload(viewModelIntimationRequest.lstFiles.get(i).intimationFileId);
                }
            }


            return "done";
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }
}
