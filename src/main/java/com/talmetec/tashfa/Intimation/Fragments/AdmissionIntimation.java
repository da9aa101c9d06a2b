/*
 * Presents a hospital admission intimation form for the member or one of their dependents. The
 * form is either empty for a new entry (viewModeFlag -1) or filled from viewModelIntimationRequest
 * for viewing, updating or sending. onCreateView copies member details from S.sObjMember and calls
 * init, which binds views, routes clicks to onClick and applies the mode. onClick turns field text
 * into an IntimationModel for CallApiForSavingIntimation, or posts only intimationId to send or
 * delete. Attachments move through static state: S.jsonArrayImageId holds entries added elsewhere,
 * and S.decodedByteList gathers downloaded file bytes for ImageViewFragment.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Models.IntimationModel;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.R;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener, onClick, serves every clickable view registered in init and picks its action from
 * the clicked view's id.
 */
public class AdmissionIntimation extends Fragment implements View.OnClickListener{
    private static final String TAG = "AdmissionIntimation";
    TextView tvAdmissionIntimation, tvHospitalDetails,tvClientName,tvEmpNo, tvEmpName, tvCNIC, tvPolicyNo, tvHCNo;
    EditText etHospitalName, etHospitalAddress, etProcedureAdvised, etContactNo, etEmail;
    EditText etAdmissionDate, etAdmissionTime, etRelation, etDOB;
    /**
     * Some actions are real Buttons and others are LinearLayouts used as buttons; init casts each
     * findViewById result, so these types must match the layout.
     */
    Button btnView, txtClaimIntimate, btnSave, btnSaveSend, btnSendOnly;
    LinearLayout linearLayoutHospitalizationBox, btnSend, linearLayoutClaimBox;
    LinearLayout btnClaimIntimate, linearLayoutSaveButtons, linearLayoutUpdateButtons;
    LinearLayout btnUpdate, btnUpdateSend, btnDiscard;

    /**
     * Creation date of an opened intimation, read in onCreateView. Save and update copy it into
     * the model, and the update statuses send it as createdOn and intimationDate.
     */
    String intimationDate;
    /**
     * Server id of the opened intimation, read in init for the three existing-record modes. It
     * stays 0 for a new one, which the save body then sends as the string "0". Send, discard and
     * the claim navigation all use this value.
     */
    int intimationId;
    /**
     * imageCount is the total shown on the attachment button: the number of server files, plus
     * S.jsonArrayImageId entries in the update and send-only modes. imageIndex only drives the
     * counting loop.
     */
    int imageCount = 0;
    int imageIndex = 0;
    /**
     * -1 marks a new intimation. init and onClick compare this value with S.CAN_VIEW_ONLY,
     * S.CAN_UPDATE, S.CAN_UPDATE_OWN_PART and 0 to decide which fields, pickers and buttons
     * respond.
     */
    int viewModeFlag = -1;
    Fragment fragment;

    /**
     * Today's date, read again each time the date picker opens and used as the dialog's starting
     * selection.
     */
    int mYear, mMonth, mDay; //for date
    Calendar calendar;
    DatePickerDialog datePickerDialog;

    /**
     * These fields are written by the spinner listener in init, and dob is also set from the first
     * dependent. The save body sends them as the patient fields, so it carries whatever the last
     * selection set.
     */
    String patientName, relation;
    Long itemNo;
    String dob;

    Spinner spinnerPatient;
    /**
     * Dependents of S.sObjMember. The spinner lists them in this order, so a spinner position is
     * also an index into this list.
     */
    private List<DependentModel> listItems;

    ViewModelIntimationRequest viewModelIntimationRequest;
    /**
     * Admission date chosen in the date dialog, in yyyy-MM-dd form. It stays null until a date is
     * picked, because opening a record fills only the text field.
     */
    String admissionDate;
    /**
     * Bitmap decoded from the most recent preload response; each response overwrites it.
     */
    Bitmap decodedByte;

    /**
     * Used for a new intimation. It swaps S.jsonArrayImageId for an empty array so attachments
     * from an earlier form are not carried into this one, and leaves viewModeFlag at -1.
     */
    public AdmissionIntimation(){
        S.jsonArrayImageId = new JSONArray();
    }

    /**
     * Opens an existing intimation. viewModeFlag selects the mode handled in init:
     * S.CAN_VIEW_ONLY, S.CAN_UPDATE, or S.CAN_UPDATE_OWN_PART for send-only.
     */
    public AdmissionIntimation(ViewModelIntimationRequest viewModelIntimationRequest, int viewModeFlag) {

        this.viewModelIntimationRequest = viewModelIntimationRequest;
        fragment = this;
        this.viewModeFlag = viewModeFlag;
        // setRetainInstance keeps this same instance, and so these constructor-set fields, when
        // the host activity is recreated. This constructor does not reset S.jsonArrayImageId, so
        // attachments already collected are still counted and sent.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater Inflatee, ViewGroup container, Bundle savedInstanceState) {
        View v = Inflatee.inflate(R.layout.fragment_admission_intimation, container, false);

        try {
            // Only an opened record supplies an intimation date. The no-argument constructor
            // leaves viewModelIntimationRequest null, so a new form keeps intimationDate null.
            if (viewModelIntimationRequest != null) {
                if (viewModelIntimationRequest.objIntimationDetail != null)
                    intimationDate = viewModelIntimationRequest.objIntimationDetail.getString("intimationDate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without S.sObjMember the layout is returned without init, so no views are bound and no
        // listener is set. Every later step depends on the member being loaded.
        if (S.sObjMember != null) {
            listItems = S.sObjMember.lstDependents;
            // init must run before the setText calls below, because it is what binds tvEmpName and
            // the other member views.
            init(v);
            ((LandingActivity) getActivity()).setIntimationChecked();
            S.isAdmissionIntimationOpen = true;
            fragment = this;

            // Resources.getDrawable with a theme argument does not exist on older platform levels.
            // Below 23 the spinner keeps the background from the layout.
            if (Build.VERSION.SDK_INT >= 23) {
                spinnerPatient.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_spinner, null));
            }

            // Each member detail is shown only when non-null; otherwise the layout's own text
            // stays in place.
            if (S.sObjMember.memberName != null)
                tvEmpName.setText(S.sObjMember.memberName);

            if (S.sObjMember.cnicNo != null)
                tvCNIC.setText(S.sObjMember.cnicNo);

            // S.sMemberActivePolicy is dereferenced without a check, so it must be set whenever
            // S.sObjMember is.
            if (S.sMemberActivePolicy.clientName != null)
                tvClientName.setText(S.sMemberActivePolicy.clientName);

            // A missing employee id shows as "--" on screen, while the save body sends an empty
            // string instead.
            if (S.sObjMember.employeeId != null)
                tvEmpNo.setText(S.sObjMember.employeeId);
            else
                tvEmpNo.setText("--");

            if (S.sObjMember.policyNo != null)
                tvPolicyNo.setText(S.sObjMember.policyNo);

            if (S.sObjMember.wellnessCardNo != null)
                tvHCNo.setText(S.sObjMember.wellnessCardNo);

        }

        return v;
    }

    /**
     * Binds every view and fills the patient spinner from listItems, then applies viewModeFlag.
     * The three existing-record modes load fields from objIntimationDetail and start file
     * preloading; view-only and send-only also lock the fields. The new mode enables the spinner
     * and fetches attachment types. listItems must hold at least one dependent, because the first
     * one seeds the date of birth.
     */
    public void init(View v) {

        List<String> list = new ArrayList<String>();
        // The spinner, relation and date-of-birth views are bound first because the list setup
        // right below writes to them.
        spinnerPatient = (Spinner) v.findViewById(R.id.spinnerPatient);
        etRelation = (EditText) v.findViewById(R.id.etRelation);
        etDOB = (EditText) v.findViewById(R.id.etDOB);

        for (int i = 0; i < listItems.size(); i++) {
            list.add(listItems.get(i).dependentName);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.acitivity_spiner_item, list);
        adapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);

        spinnerPatient.setAdapter(adapter);
        spinnerPatient.setSelection(0);

        // relation is still null at this point unless an earlier selection set it. The spinner
        // listener fills this field once an item is selected.
        etRelation.setText(relation);
        // The first ten characters of dateOfBirth must have the layout yyyy-MM-dd. They are shown
        // reordered as dd-MM-yyyy. A string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        dob = listItems.get(0).dateOfBirth.substring(0, 10);
        String yearOfBirth = dob.substring(0,4);
        String monthOfBirth = dob.substring(5,7);
        String dayOfBirth = dob.substring(8,10);
        etDOB.setText(dayOfBirth + "-" + monthOfBirth + "-" + yearOfBirth);

        // Each selection copies the chosen dependent into the fields the save body sends, and into
        // S.sPatientName. The displayed date of birth is reordered as above, while dob itself
        // keeps the yyyy-MM-dd form that is sent.
        spinnerPatient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                etRelation.setText(listItems.get(position).relation);
                patientName = listItems.get(position).dependentName;
                S.sPatientName = listItems.get(position).dependentName;
                relation = listItems.get(position).relation;
                itemNo = listItems.get(position).itemNo;
                dob = listItems.get(position).dateOfBirth.substring(0, 10);
                String yearOfBirth = dob.substring(0,4);
                String monthOfBirth = dob.substring(5,7);
                String dayOfBirth = dob.substring(8,10);
                etDOB.setText(dayOfBirth + "-" + monthOfBirth + "-" + yearOfBirth);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tvAdmissionIntimation = (TextView) v.findViewById(R.id.tvAdmissionIntimation);
        linearLayoutClaimBox = (LinearLayout) v.findViewById(R.id.linearLayoutClaimBox);
        tvClientName = (TextView) v.findViewById(R.id.tvClientName);
        tvEmpNo = (TextView) v.findViewById(R.id.tvEmpNo);
        tvEmpName = (TextView) v.findViewById(R.id.tvEmpName);
        tvCNIC = (TextView) v.findViewById(R.id.tvCNIC);
        tvPolicyNo = (TextView) v.findViewById(R.id.tvPolicyNo);
        tvHCNo = (TextView) v.findViewById(R.id.tvHCNo);
        etContactNo = (EditText) v.findViewById(R.id.etContactNo);
        etEmail = (EditText) v.findViewById(R.id.etEmail);

        tvHospitalDetails = (TextView) v.findViewById(R.id.tvHospitalDetails);
        linearLayoutHospitalizationBox = (LinearLayout) v.findViewById(R.id.linearLayoutHospitalizationBox);

        etHospitalName = (EditText) v.findViewById(R.id.etHospitalName);
        btnView = (Button) v.findViewById(R.id.btnView);

        // The label counts attachments already in S.jsonArrayImageId, which the second constructor
        // leaves in place. The mode branches below may overwrite this label.
        if (S.jsonArrayImageId.length() != 0){
            btnView.setText("Attachments ("+ S.jsonArrayImageId.length() + ")");
        }

        etHospitalAddress = (EditText) v.findViewById(R.id.etHospitalAddress);

        etProcedureAdvised = (EditText) v.findViewById(R.id.etProcedureAdvised);
        etAdmissionDate = (EditText) v.findViewById(R.id.etAdmissionDate);
        etAdmissionTime = (EditText) v.findViewById(R.id.etAdmissionTime);

        linearLayoutSaveButtons = (LinearLayout) v.findViewById(R.id.linearLayoutSaveButtons);
        linearLayoutUpdateButtons = (LinearLayout) v.findViewById(R.id.linearLayoutUpdateButtons);
        btnSave = (Button) v.findViewById(R.id.btnSave);
        btnUpdate = (LinearLayout) v.findViewById(R.id.btnUpdate);
        btnUpdateSend = (LinearLayout) v.findViewById(R.id.btnUpdateSend);
        btnDiscard = (LinearLayout) v.findViewById(R.id.btnDiscard);
        btnSaveSend = (Button) v.findViewById(R.id.btnSaveSend);
        btnSendOnly = (Button) v.findViewById(R.id.btnSendOnly);
        btnSend = (LinearLayout) v.findViewById(R.id.btnSend);
        btnClaimIntimate = (LinearLayout)v.findViewById(R.id.btnClaimIntimate);
        txtClaimIntimate = (Button) v.findViewById(R.id.txtClaimIntimate);

        tvAdmissionIntimation.setOnClickListener(this);
        tvHospitalDetails.setOnClickListener(this);
        etAdmissionDate.setOnClickListener(this);
        etAdmissionTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSaveSend.setOnClickListener(this);
        btnSendOnly.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnUpdateSend.setOnClickListener(this);
        btnDiscard.setOnClickListener(this);
        btnView.setOnClickListener(this);
        btnClaimIntimate.setOnClickListener(this);
        txtClaimIntimate.setOnClickListener(this);

        // The spinner starts locked. Only the new-intimation branch re-enables it, so an opened
        // record keeps its patient.
        spinnerPatient.setEnabled(false);

        // View-only mode fills the fields, then removes focus, clicks and long clicks from them.
        // It hides both the save row and the update row, leaving the claim and attachment buttons.
        if (viewModeFlag == S.CAN_VIEW_ONLY) {
            btnClaimIntimate.setVisibility(View.VISIBLE);
            try {
                etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                // getInt throws JSONException when intimationId is missing. The shared catch then
                // skips every later step of this block, so the remaining fields stay empty.
                intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");

                ////////////// PRELOADING IMAGES START ///////////////////
                if (viewModelIntimationRequest.lstFiles.size() != 0) {
                    // Downloads are queued before the count is taken, and the count does not wait
                    // for them. It always equals lstFiles.size(); for example, three server files
                    // give "Attachments (3)".
                    new LongOperation().execute("");
                    imageCount = 0;
                    imageIndex = 0;
                    while (imageIndex < viewModelIntimationRequest.lstFiles.size()) {
                        imageCount = imageCount + 1;
                        imageIndex = imageIndex + 1;
                    }
                    btnView.setText("Attachments (" + imageCount + ")");
                } else {
                    // imageCount is still at its initial 0 on this path, so the label reads
                    // "Attachments (0)".
                    btnView.setText("Attachments (" + imageCount + ")");
                }
                ////////////// PRELOADING IMAGES END ///////////////////

                etHospitalAddress.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalAddress"));
                etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));

                // admissionDate is read as yyyy-MM-dd, one separator character, then the time.
                // Characters 0 to 9 are shown as dd-MM-yyyy, and everything from index 11 is shown
                // unchanged as the time text.
                String date = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(0,10);
                String year = date.substring(0,4);
                String month = date.substring(5,7);
                String day = date.substring(8,10);
                etAdmissionDate.setText(day + "-" + month + "-" + year);

                String admissionTime = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(11);
                etAdmissionTime.setText(admissionTime);
                etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                etEmail.setText(viewModelIntimationRequest.objIntimationDetail.getString("email"));

                // Matching ignores case and does not stop at the first hit, so with duplicate
                // names the last match is selected. With no match the spinner stays on the first
                // dependent.
                String patientName = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                for (int i = 0; i < listItems.size(); i++) {
                    if (listItems.get(i).dependentName.equalsIgnoreCase(patientName)) {
                        spinnerPatient.setSelection(i);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The date and time fields also ignore clicks here through the mode checks in onClick,
            // so no picker opens in this mode.
            etHospitalName.setFocusable(false);
            etHospitalAddress.setFocusable(false);
            etProcedureAdvised.setFocusable(false);
            etAdmissionDate.setFocusable(false);
            etAdmissionTime.setFocusable(false);
            etRelation.setFocusable(false);
            etDOB.setFocusable(false);
            etContactNo.setFocusable(false);
            etEmail.setFocusable(false);

            etHospitalName.setClickable(false);
            etHospitalName.setLongClickable(false);
            etHospitalAddress.setClickable(false);
            etProcedureAdvised.setClickable(false);
            etAdmissionDate.setClickable(false);
            etAdmissionTime.setClickable(false);
            etRelation.setClickable(false);
            etDOB.setClickable(false);
            etContactNo.setClickable(false);
            etEmail.setClickable(false);
            spinnerPatient.setClickable(false);

            etHospitalAddress.setLongClickable(false);
            etProcedureAdvised.setLongClickable(false);
            etAdmissionDate.setLongClickable(false);
            etAdmissionTime.setLongClickable(false);
            etRelation.setLongClickable(false);
            etDOB.setLongClickable(false);
            etContactNo.setLongClickable(false);
            etEmail.setLongClickable(false);
            spinnerPatient.setLongClickable(false);

           linearLayoutUpdateButtons.setVisibility(View.GONE);
           linearLayoutSaveButtons.setVisibility(View.GONE);

            ////////////// CAN UPDATE FLAG //////////////////////////
        } else if (viewModeFlag == S.CAN_UPDATE) {
            btnClaimIntimate.setVisibility(View.VISIBLE);
            linearLayoutSaveButtons.setVisibility(View.GONE);
            linearLayoutUpdateButtons.setVisibility(View.VISIBLE);

            try {
                etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");

                ////////////// PRELOADING IMAGES START ///////////////////
                if (viewModelIntimationRequest.lstFiles.size() != 0) {
                    new LongOperation().execute("");
                    imageCount = 0;
                    imageIndex = 0;
                    while (imageIndex < viewModelIntimationRequest.lstFiles.size()) {
                        imageCount = imageCount + 1;
                        imageIndex = imageIndex + 1;
                    }
                    imageCount = imageCount + S.jsonArrayImageId.length();
                    btnView.setText("Attachments (" + imageCount + ")");

                } else if (S.jsonArrayImageId.length() != 0){
                    btnView.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                } else {
                    btnView.setText("Attachments (" + 0 + ")");
                }
                ////////////// PRELOADING IMAGES END ///////////////////

                etHospitalAddress.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalAddress"));
                etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));

                String date = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(0,10);
                String year = date.substring(0,4);
                String month = date.substring(5,7);
                String day = date.substring(8,10);
                etAdmissionDate.setText(day + "-" + month + "-" + year);

                String admissionTime = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(11);
                etAdmissionTime.setText(admissionTime);
                etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                etEmail.setText(viewModelIntimationRequest.objIntimationDetail.getString("email"));

                String patientName = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                for (int i = 0; i < listItems.size(); i++) {
                    if (listItems.get(i).dependentName.equalsIgnoreCase(patientName)) {
                        spinnerPatient.setSelection(i);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            ////////////// CAN SEND IMMEDIATELY //////////////////////////
        } else if (viewModeFlag == S.CAN_UPDATE_OWN_PART) {
            btnClaimIntimate.setVisibility(View.VISIBLE);
            linearLayoutSaveButtons.setVisibility(View.GONE);
            linearLayoutUpdateButtons.setVisibility(View.GONE);
            btnSendOnly.setVisibility(View.VISIBLE);

            try {
                etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");

                ////////////// PRELOADING IMAGES START ///////////////////
                if (viewModelIntimationRequest.lstFiles.size() != 0) {
                    new LongOperation().execute("");
                    imageCount = 0;
                    imageIndex = 0;
                    while (imageIndex < viewModelIntimationRequest.lstFiles.size()) {
                        imageCount = imageCount + 1;
                        imageIndex = imageIndex + 1;
                    }
                    imageCount = imageCount + S.jsonArrayImageId.length();
                    btnView.setText("Attachments (" + imageCount + ")");
                } else if (S.jsonArrayImageId.length() != 0){
                    btnView.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                }  else {
                    btnView.setText("Attachments (" + 0 + ")");
                }
                ////////////// PRELOADING IMAGES END ///////////////////

                etHospitalAddress.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalAddress"));
                etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));

                String date = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(0,10);
                String year = date.substring(0,4);
                String month = date.substring(5,7);
                String day = date.substring(8,10);
                etAdmissionDate.setText(day + "-" + month + "-" + year);

                String admissionTime = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(11);
                etAdmissionTime.setText(admissionTime);
                etRelation.setText(viewModelIntimationRequest.objIntimationDetail.getString("relation"));
                etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                etEmail.setText(viewModelIntimationRequest.objIntimationDetail.getString("email"));

                String patientName = viewModelIntimationRequest.objIntimationDetail.getString("patientName");
                for (int i = 0; i < listItems.size(); i++) {
                    if (listItems.get(i).dependentName.equalsIgnoreCase(patientName)) {
                        spinnerPatient.setSelection(i);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            etHospitalName.setFocusable(false);
            etHospitalAddress.setFocusable(false);
            etProcedureAdvised.setFocusable(false);
            etAdmissionDate.setFocusable(false);
            etAdmissionTime.setFocusable(false);
            etRelation.setFocusable(false);
            etDOB.setFocusable(false);
            etContactNo.setFocusable(false);
            etEmail.setFocusable(false);

            etHospitalName.setClickable(false);
            etHospitalName.setLongClickable(false);
            etHospitalAddress.setClickable(false);
            etProcedureAdvised.setClickable(false);
            etAdmissionDate.setClickable(false);
            etAdmissionTime.setClickable(false);
            etRelation.setClickable(false);
            etDOB.setClickable(false);
            etContactNo.setClickable(false);
            etEmail.setClickable(false);
            spinnerPatient.setClickable(false);

            etHospitalAddress.setLongClickable(false);
            etProcedureAdvised.setLongClickable(false);
            etAdmissionDate.setLongClickable(false);
            etAdmissionTime.setLongClickable(false);
            etRelation.setLongClickable(false);
            etDOB.setLongClickable(false);
            etContactNo.setLongClickable(false);
            etEmail.setLongClickable(false);
            spinnerPatient.setLongClickable(false);

        } else if (viewModeFlag == -1) {
            spinnerPatient.setEnabled(true);
            CallApiForAttachmentTypes();
        }
    }

    /**
     * GETs the attachment document types. On the success status code, the "data" field, which
     * arrives as a JSON string, is parsed into S.lstAttachmentTypeId. A failed status shows the
     * server message only while the fragment is attached, and a network error is only logged. The
     * progress dialog is cancelable, so the user can dismiss it before the reply.
     */
    public void CallApiForAttachmentTypes(){
        ////////////   STARTS EXTERNAL API CALLING   ////////////////////////////////////
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Please Wait....", "Processing....", true, true);

        String REQUEST_URL = FlavourConstant.sRequestURL + "Intimation/GetAttachmentDocumentTypes";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, REQUEST_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                Gson gson = new Gson();
                try {
                    String message = response.getString("message");
                    String statusCode = response.getString("statusCode");
                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        S.lstAttachmentTypeId = new JSONArray(response.getString("data"));
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                progressDialog.dismiss();
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Every request in this class sends the same two headers: a JSON content type and
                // S.sToken as a bearer token.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        // set volley params
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        // All calls share one RequestQueue backed by HurlStack with no URL rewriter and the
        // socket factory returned by S.sGetSocketFactory.
        RequestQueue requestQueue = getRequestQueue(getActivity());
        requestQueue.add(jsonObjReq);
        ////////////   EXTERNAL API CALLING ENDS HERE   ////////////////////////////////////
    }

    /**
     * Dispatches on the clicked view's id. The date and time pickers open only in the editable
     * modes. The save, update and send cases differ in the status id they pass and in where the
     * admission date comes from.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnView:

                try {
                    // For a new form viewModelIntimationRequest is null. The resulting exception
                    // is caught and logged, and S.sCreatedOn keeps its previous value.
                    S.sCreatedOn = viewModelIntimationRequest.objIntimationDetail.getString("intimationDate");
                } catch (Exception e) {
                    Log.e(TAG, "onClick: ", e);
                }

                // The mode selects how the attachment screen opens. New forms open it for adding,
                // while flag 0 and the update modes pass the request and the downloaded bytes in
                // S.decodedByteList. View-only opens it only when a local or server attachment
                // exists.
                if (viewModeFlag == -1) {
                    S.sFragmentToFragmentCall(new ImageViewFragment(true, S.INTIMATION_TYPE_NON_PANEL_ADMISSION), AdmissionIntimation.this);
                } else if (viewModeFlag == 0) {
                    S.isClaimIntimationOpen = true;
                    S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_NON_PANEL_ADMISSION), AdmissionIntimation.this);
                } else if (viewModeFlag == S.CAN_UPDATE || viewModeFlag == S.CAN_VIEW_ONLY || viewModeFlag == S.CAN_UPDATE_OWN_PART) {

                    if (viewModeFlag == S.CAN_VIEW_ONLY) {
                        if (S.jsonArrayImageId.length() != 0 || viewModelIntimationRequest.lstFiles.size() != 0) {
                            S.isClaimIntimationOpen = true;
                            S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_NON_PANEL_ADMISSION), AdmissionIntimation.this);
                        } else {
                            Toast.makeText(getActivity(), "No attachment(s) found!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        S.isClaimIntimationOpen = true;
                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_NON_PANEL_ADMISSION), AdmissionIntimation.this);
                    }
                } else {
                    // Reached only for a flag outside the handled values. It never navigates; it
                    // only warns when the count is zero.
                    if (imageCount == 0)
                        Toast.makeText(getActivity(), "No attachments found!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.etAdmissionDate:

                // Pickers respond only in new mode, update mode and flag 0; in the locked modes a
                // click does nothing.
                if (viewModeFlag == -1 || viewModeFlag == S.CAN_UPDATE || viewModeFlag == 0) {

                    hideKeyboard(getActivity());
                    calendar = Calendar.getInstance();
                    mYear = calendar.get(Calendar.YEAR);
                    mMonth = calendar.get(Calendar.MONTH);
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                    // DatePicker months are zero-based, hence the +1. Single
                                    // digits are zero-padded; the field shows dd-MM-yyyy while
                                    // admissionDate gets yyyy-MM-dd. For example, day 7 with
                                    // monthOfYear 2 takes the first branch: the field shows
                                    // "07-03-" plus the year, and admissionDate becomes the year
                                    // plus "-03-07".
                                    int month = (monthOfYear + 1);
                                    if (dayOfMonth < 10 && month < 10) {
                                        etAdmissionDate.setText("0" + dayOfMonth + "-" + "0" + month + "-" + year);
                                        admissionDate = year + "-0" + month + "-0" + dayOfMonth;
                                    } else if (dayOfMonth < 10) {
                                        etAdmissionDate.setText("0" + dayOfMonth + "-" + month + "-" + year);
                                        admissionDate = year + "-" + month + "-0" + dayOfMonth;
                                    } else if (month < 10) {
                                        etAdmissionDate.setText(dayOfMonth + "-" + "0" + month + "-" + year);
                                        admissionDate = year + "-0" + month + "-" + dayOfMonth;
                                    } else {
                                        etAdmissionDate.setText(dayOfMonth + "-" + month + "-" + year);
                                        admissionDate = year + "-" + month + "-" + dayOfMonth;
                                    }

                                    etAdmissionDate.setError(null);
                                    etAdmissionDate.clearFocus();
                                }
                            }, mYear, mMonth, mDay);

                    // Both limits come from the same calendar. Moving back 30 days sets the
                    // minimum; adding 60 to that moved value lands 30 days after now for the
                    // maximum. The picker therefore allows about thirty days on either side of
                    // today.
                    calendar.add(Calendar.DATE, -30);
                    datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    calendar.add(Calendar.DATE, 60);
                    datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

                    datePickerDialog.show();
                }

                break;

            case R.id.etAdmissionTime:
                if (viewModeFlag == 0 || viewModeFlag == S.CAN_UPDATE || viewModeFlag == -1) {
                    hideKeyboard(getActivity());
                    final Calendar c = Calendar.getInstance();
                    // The current time seeds the dialog, and the final true argument selects
                    // 24-hour mode.
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c.get(Calendar.MINUTE);
                    // Launch Time Picker Dialog
                    TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // Only the minute is padded: 9:05 shows as "9:05" and 14:30 as
                                    // "14:30". This text later goes into the save body unchanged,
                                    // after the date and a space.
                                    if (minute < 10){
                                        etAdmissionTime.setText(hourOfDay + ":" + "0" + minute);
                                    } else {
                                        etAdmissionTime.setText(hourOfDay + ":" + minute);
                                    }
                                }
                            }, mHour, mMinute, true);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                }
                break;

            case R.id.tvAdmissionIntimation:

                // Header taps toggle the section below them between shown and gone.
                if (linearLayoutClaimBox.getVisibility() == View.VISIBLE) {
                    linearLayoutClaimBox.setVisibility(View.GONE);
                } else {
                    linearLayoutClaimBox.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btnClaimIntimate:
                // Pops the top back-stack entry, then opens ClaimIntimation with the same request,
                // flag 0 and this intimationId.
                getFragmentManager().popBackStack();
                S.sFragmentToFragmentCall(new ClaimIntimation(viewModelIntimationRequest,0,intimationId), AdmissionIntimation.this);
                break;

            case R.id.txtClaimIntimate:
                // Same action as btnClaimIntimate, for the inner button.
                getFragmentManager().popBackStack();
                S.sFragmentToFragmentCall(new ClaimIntimation(viewModelIntimationRequest,0,intimationId), AdmissionIntimation.this);
                break;

            case R.id.tvHospitalDetails:

                if (linearLayoutHospitalizationBox.getVisibility() == View.VISIBLE) {
                    linearLayoutHospitalizationBox.setVisibility(View.GONE);
                } else {
                    linearLayoutHospitalizationBox.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btnSave:
                ///////////////////       GET DATA FROM FIELDS START    //////////////////////////////////
                IntimationModel model1 = new IntimationModel();
                // admissionDate comes only from the date picker here. Unlike the update cases,
                // nothing falls back to the field text, so saving without picking a date stops at
                // the admission date check.
                model1.setContactNo(etContactNo.getText().toString());
                model1.setEmail(etEmail.getText().toString());
                model1.setHospitalName(etHospitalName.getText().toString());
                model1.setHospitalAddress(etHospitalAddress.getText().toString());
                model1.setAdmissionDate(admissionDate); // yyyy-MM-dd
                model1.setAdmissionTime(etAdmissionTime.getText().toString());
                model1.setProcedureAdvised(etProcedureAdvised.getText().toString());
                ///////////////////       GET DATA FROM FIELDS END      //////////////////////////////////

                if (intimationDate != null) {
                    // A new form has no intimationDate, and the save body uses this value only for
                    // the update statuses.
                    model1.intimationDate = intimationDate;
                }
                CallApiForSavingIntimation(model1, S.INTIMATION_STATUS_SAVE);
                break;

            case R.id.btnSaveSend:

                ///////////////////       GET DATA FROM FIELDS START    //////////////////////////////////
                IntimationModel model2 = new IntimationModel();
                // Same fields as Save; only the status id differs, and the server receives it as
                // intimationStatusTypeId.
                model2.setContactNo(etContactNo.getText().toString());
                model2.setEmail(etEmail.getText().toString());
                model2.setHospitalName(etHospitalName.getText().toString());
                model2.setHospitalAddress(etHospitalAddress.getText().toString());
                model2.setAdmissionDate(admissionDate); // yyyy-MM-dd
                model2.setAdmissionTime(etAdmissionTime.getText().toString());
                model2.setProcedureAdvised(etProcedureAdvised.getText().toString());
                ///////////////////       GET DATA FROM FIELDS END      //////////////////////////////////

                if (intimationDate != null) {
                    model2.intimationDate = intimationDate;
                }
                CallApiForSavingIntimation(model2, S.INTIMATION_STATUS_SAVE_AND_SEND);
                break;

            case R.id.btnSend:
                // Send and send-only post only intimationId. Field contents on screen are not sent
                // with it.
                CallApiForSendIntimation();
                break;

            case R.id.btnSendOnly:
                CallApiForSendIntimation();
                break;

            case R.id.btnUpdate:
                /////////// FOR UPDATE SELECTED DATE ///////////////
                ///////////////////       GET DATA FROM FIELDS START    //////////////////////////////////
                IntimationModel model6 = new IntimationModel();
                model6.setContactNo(etContactNo.getText().toString());
                model6.setEmail(etEmail.getText().toString());
                model6.setHospitalName(etHospitalName.getText().toString());
                model6.setHospitalAddress(etHospitalAddress.getText().toString());
                // With no newly picked date, a non-empty field's dd-MM-yyyy text is reordered
                // to yyyy-MM-dd, for example "07-03-yyyy" becomes "yyyy-03-07". The text must have
                // exactly that layout; non-empty text shorter than ten characters throws
                // StringIndexOutOfBoundsException.
                if (admissionDate != null) {
                    model6.setAdmissionDate(admissionDate); // yyyy-MM-dd
                } else if (etAdmissionDate.getText().length() != 0) {
                    // Admission date
                    String str = etAdmissionDate.getText().toString();
                    String d = str.substring(0, 2);
                    String m = str.substring(3, 5);
                    String y = str.substring(6, 10);
                    model6.setAdmissionDate(y + "-" + m + "-" + d); // yyyy-MM-dd
                }
                model6.setAdmissionTime(etAdmissionTime.getText().toString());
                model6.setProcedureAdvised(etProcedureAdvised.getText().toString());

                ///////////////////       GET DATA FROM FIELDS END      //////////////////////////////////

                if (intimationDate != null) {
                    model6.intimationDate = intimationDate;
                }
                CallApiForSavingIntimation(model6, S.INTIMATION_STATUS_UPDATE);
                break;

            // Mirrors the update case: a picked date wins, otherwise the field's dd-MM-yyyy text
            // is reordered. With neither, the model has no date and validation stops the request.
            case R.id.btnUpdateSend:

                /////////// FOR UPDATE SELECTED DATE ///////////////
                ///////////////////       GET DATA FROM FIELDS START    //////////////////////////////////
                IntimationModel model7 = new IntimationModel();
                model7.setContactNo(etContactNo.getText().toString());
                model7.setEmail(etEmail.getText().toString());
                model7.setHospitalName(etHospitalName.getText().toString());
                model7.setHospitalAddress(etHospitalAddress.getText().toString());
                if (admissionDate != null) {
                    model7.setAdmissionDate(admissionDate); // yyyy-MM-dd
                } else if (etAdmissionDate.getText().length() != 0) {
                    // Admission date
                    String str = etAdmissionDate.getText().toString();
                    String d = str.substring(0, 2);
                    String m = str.substring(3, 5);
                    String y = str.substring(6, 10);
                    model7.setAdmissionDate(y + "-" + m + "-" + d); // yyyy-MM-dd
                }
                model7.setAdmissionTime(etAdmissionTime.getText().toString());
                model7.setProcedureAdvised(etProcedureAdvised.getText().toString());
                ///////////////////       GET DATA FROM FIELDS END      //////////////////////////////////

                if (intimationDate != null) {
                    model7.intimationDate = intimationDate;
                }
                CallApiForSavingIntimation(model7, S.INTIMATION_STATUS_UPDATE_AND_SEND);
                break;

            case R.id.btnDiscard:
                // Discard calls the delete endpoint directly with intimationId.
                CallApiForDiscardIntimation();
                break;

            default:
                break;
        }

    }

    /**
     * Validates the model in a fixed order, then builds and POSTs the save request. The first
     * failing check shows a toast, focuses that field and returns before any dialog or network
     * call. After validation, the failure status, a parse error and a network error each re-enable
     * the save buttons through enableSaveButtons.
     */
    public void CallApiForSavingIntimation(IntimationModel model, int intimationStatusTypeId) {

        if (model.getContactNo().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter contact number!", Toast.LENGTH_SHORT).show();
            etContactNo.requestFocus();
            return;
        } else if (!model.getEmail().isEmpty() && !emailValidator(model.getEmail())) {
            Toast.makeText(getActivity(), "Please enter valid Email ID!", Toast.LENGTH_SHORT).show();
            etEmail.requestFocus();
            return;
        } else if (model.getHospitalName().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter hospital name!", Toast.LENGTH_SHORT).show();
            etHospitalName.requestFocus();
            return;
        } else if (regexForSpecialCharacters(model.getHospitalName())) {
            Toast.makeText(getActivity(), "Please enter valid hospital name!", Toast.LENGTH_SHORT).show();
            etHospitalName.requestFocus();
            return;
        } else if (model.getAdmissionDate() == null || model.getAdmissionDate().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter admission date!", Toast.LENGTH_SHORT).show();
            etAdmissionDate.requestFocus();
            return;
        } else if (model.getAdmissionTime().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter admission time!", Toast.LENGTH_SHORT).show();
            etAdmissionTime.requestFocus();
            return;
        } else if (model.getHospitalAddress().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter hospital address!", Toast.LENGTH_SHORT).show();
            etHospitalAddress.requestFocus();
            return;
        } else if (regexForSpecialCharacters(model.getHospitalAddress())) {
            Toast.makeText(getActivity(), "Please enter valid hospital address!", Toast.LENGTH_SHORT).show();
            etHospitalAddress.requestFocus();
            return;
        } else if (model.getProcedureAdvised().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter procedure advised!", Toast.LENGTH_SHORT).show();
            etProcedureAdvised.requestFocus();
            return;
        } else {

        }

        ///////////////////  CALLING SAVE API ///////////////////////

        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Please Wait....", "Processing....", true, false);
        String REQUEST_URL = FlavourConstant.sRequestURL + "Intimation/SaveAdmissionIntimation";
        // Disabling the save buttons and showing a non-cancelable dialog keep the user from
        // submitting again while this request is pending.
        btnSave.setEnabled(false);
        btnSave.setClickable(false);
        btnSaveSend.setClickable(false);
        btnSaveSend.setEnabled(false);

        try {

            JSONObject objIntimation = new JSONObject();
            JSONObject mainBody = new JSONObject();
            JSONArray lstFiles = new JSONArray();

            // The policy and member identity come from S.sMemberActivePolicy and S.sObjMember; the
            // form fields supply the rest of the body.
            objIntimation.put("policyId", S.sMemberActivePolicy.policyId);
            objIntimation.put("policyNo", S.sMemberActivePolicy.policyNo);
            objIntimation.put("clientId", S.sMemberActivePolicy.clientId);
            objIntimation.put("clientName", S.sMemberActivePolicy.clientName);
            objIntimation.put("memberCode", S.sObjMember.memberCode);
            objIntimation.put("wellnessCardNo", S.sObjMember.wellnessCardNo);

            // Only the update statuses carry the original dates. JSONObject.put with a null value
            // drops the key, so a missing date sends neither createdOn nor intimationDate.
            if (intimationStatusTypeId == S.INTIMATION_STATUS_UPDATE
                    || intimationStatusTypeId == S.INTIMATION_STATUS_UPDATE_AND_SEND) {

                if (model.intimationDate != null) {
                    objIntimation.put("createdOn", model.intimationDate);
                }
                objIntimation.put("intimationDate", model.intimationDate);
            }

            if (S.sObjMember.employeeId != null)
                objIntimation.put("employeeId", S.sObjMember.employeeId);
            else
                objIntimation.put("employeeId", "");

            objIntimation.put("employeeName", S.sObjMember.memberName);
            objIntimation.put("cnic", S.sObjMember.cnicNo);
            objIntimation.put("contactNumber", model.getContactNo());
            objIntimation.put("email", model.getEmail());
            objIntimation.put("hospitalName", model.getHospitalName());
            // Date and time are joined with one space, giving yyyy-MM-dd, a space, then text such
            // as "14:30". The same text goes into both admissionDate and admissionDateString.
            objIntimation.put("admissionDate", model.getAdmissionDate() + " " + model.getAdmissionTime());
            objIntimation.put("admissionDateString", model.getAdmissionDate() + " " + model.getAdmissionTime());
            objIntimation.put("hospitalAddress", model.getHospitalAddress());
            objIntimation.put("procedureAdvised", model.getProcedureAdvised());
            // A new intimation sends the string "0" in place of an id, while an existing one sends
            // its numeric id. The JSON type of this field therefore differs between the two cases.
            if (intimationId != 0) {
                objIntimation.put("intimationId", intimationId);
            } else {
                objIntimation.put("intimationId", "0");
            }
            objIntimation.put("intimationStatusTypeId", intimationStatusTypeId);
            // The type id and itemNo are sent as strings by concatenating them with an empty
            // string.
            objIntimation.put("intimationTypeId", S.INTIMATION_TYPE_NON_PANEL_ADMISSION + "");
            // Patient fields come from the last spinner selection, not from objIntimationDetail.
            objIntimation.put("patientName", patientName);
            objIntimation.put("itemNo", itemNo + "");
            objIntimation.put("relation", relation);
            objIntimation.put("dateOfBirth", dob);
            objIntimation.put("dateOfBirthString", dob);
            objIntimation.put("systemOS", "android");
            objIntimation.put("systemIP", S.sGetLocalIpAddress());
            objIntimation.put("application", "Tashfa_Android");

            mainBody.put("objIntimation", objIntimation);
            // Each local attachment's imageId and fileName become intimationFileId and fileName.
            // lstFiles is present in every body, as an empty array when there are no attachments.
            if (S.jsonArrayImageId.length() != 0 && S.jsonArrayImageId != null) {

                for (int i = 0; i < S.jsonArrayImageId.length(); i++) {

                    JSONObject object = new JSONObject();
                    object.put("intimationFileId", S.jsonArrayImageId.getJSONObject(i).get("imageId"));
                    object.put("fileName", S.jsonArrayImageId.getJSONObject(i).get("fileName"));
                    lstFiles.put(object);
                }
                mainBody.put("lstFiles", lstFiles);
            } else {
                mainBody.put("lstFiles", lstFiles);
            }
            Log.i("AdmissionIntimation", "PARAMS: " + mainBody.toString());

            final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, REQUEST_URL, mainBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    String message = null;
                    try {
                        message = response.getString("message");
                        String statusCode = response.getString("statusCode");
                        JSONObject data = response.getJSONObject("data");
                        // appSubmissionCount is read before the status check. A reply without a
                        // data object therefore goes to the catch, which re-enables the buttons.
                        S.sAppSubmissionCount = Integer.parseInt(data.getString("appSubmissionCount"));

                        // On success the form closes through onBackPressed and the shared
                        // attachment state is reset. S.jsonArrayImageId and S.decodedByteList
                        // start empty and S.imageCount goes back to 1, so the next form begins
                        // with no attachments.
                        if (statusCode.equals(S.sSuccessStatusCode)) {
                            getActivity().onBackPressed();
                            S.jsonArrayImageId = new JSONArray();
                            S.decodedByteList = new ArrayList<>();
                            hideKeyboard(getActivity());
                            S.imageCount = 1;
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        } else {
                            enableSaveButtons();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        enableSaveButtons();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures show a generic message, and the save buttons become usable
                    // again so the user can retry.
                    Log.d("Error.ResponseModel", error.toString());
                    progressDialog.dismiss();
                    enableSaveButtons();
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                }
            })

            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Authorization", "Bearer " + S.sToken);
                    return headers;
                }
            };
            // set volley params
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
            // The retry policy set just before allows one retry with timeout S.sSocketTimeOutInMS
            // and backoff multiplier 1. A POST can therefore reach the server twice if the first
            // attempt times out.
            RequestQueue requestQueue = getRequestQueue(getActivity());
            requestQueue.add(jsonObjReq);
            ////////////   EXTERNAL API CALLING ENDS HERE   ////////////////////////////////////

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * POSTs the one-key body with intimationId to the delete endpoint. On success the fragment
     * closes and shows the server message; otherwise only the message is shown. Once the fragment
     * has detached, the reply is ignored after the dialog is dismissed.
     */
    public void CallApiForDiscardIntimation() {
        ////////////   STARTS EXTERNAL API CALLING   ////////////////////////////////////
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Please Wait....", "Processing....", true, true);

        String REQUEST_URL = FlavourConstant.sRequestURL + "Intimation/DeleteIntimation";

        // Post params to be sent to the server
        Map<String, Integer> params1 = new HashMap<String, Integer>();
        // A JSONObject built from this map gives a one-key body such as {"intimationId":42}.
        params1.put("intimationId", intimationId);

        JSONObject obj1 = new JSONObject(params1);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, REQUEST_URL, obj1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                try {

                    String message = response.getString("message");
                    String statusCode = response.getString("statusCode");
                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        getActivity().onBackPressed();
                        hideKeyboard(getActivity());
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        // set volley params
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        RequestQueue requestQueue = getRequestQueue(getActivity());
        requestQueue.add(jsonObjReq);
        ////////////   EXTERNAL API CALLING ENDS HERE   ////////////////////////////////////
    }

    /**
     * Sends an already stored intimation by id, using the same body shape as the delete call. The
     * reply's data field must be a JSON string holding an object. If it is not, parsing throws
     * before the status check, and the exception text is shown instead of the server message.
     */
    public void CallApiForSendIntimation() {

        ////////////   STARTS EXTERNAL API CALLING   ////////////////////////////////////
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Please Wait....", "Processing....", true, true);

        String REQUEST_URL = FlavourConstant.sRequestURL + "Intimation/SendIntimation";

        // Post params to be sent to the server
        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put("intimationId", intimationId);

        JSONObject obj = new JSONObject(params);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, REQUEST_URL, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                try {

                    String message = response.getString("message");
                    String statusCode = response.getString("statusCode");

                    JSONObject data = new JSONObject(response.getString("data"));

                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        getActivity().onBackPressed();
                        hideKeyboard(getActivity());
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        // set volley params
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        RequestQueue requestQueue = getRequestQueue(getActivity());
        requestQueue.add(jsonObjReq);
        ////////////   EXTERNAL API CALLING ENDS HERE   ////////////////////////////////////
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean regexForSpecialCharacters(String str) {
        // find looks for any one of these characters anywhere in the text, so a single occurrence
        // makes it invalid. "Ward 5/B" returns true because of the slash, while commas, dots,
        // hyphens and parentheses pass.
        Pattern special = Pattern.compile("[$&+:;=\\\\?@#|/'<>^*%!]");
        Matcher hasSpecial = special.matcher(str);
        if (hasSpecial.find())
            return true;
        else
            return false;
    }

    /**
     * Downloads one attachment by intimationFileId and appends its decoded bytes to
     * S.decodedByteList. No progress dialog is shown; a failed status or a network error only
     * shows a toast.
     */
    public void CallApiForImagePreload(int id) {
        ////////////   STARTS EXTERNAL API CALLING   ////////////////////////////////////

        String REQUEST_URL = FlavourConstant.sRequestURL + "Intimation/DownloadIntimationFile";

        // Post params to be sent to the server
        Map<String, Integer> params1 = new HashMap<String, Integer>();
        params1.put("intimationFileId", id);

        JSONObject obj1 = new JSONObject(params1);

        // Requests run in parallel on the shared RequestQueue, so bytes are appended to
        // S.decodedByteList in whatever order the responses come back, not in lstFiles order.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, REQUEST_URL, obj1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                try {
                    String message = response.getString("message");
                    String statusCode = response.getString("statusCode");
                    JSONObject data = new JSONObject(response.getString("data"));
                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        // fileString holds Base64 text. The raw bytes, not the bitmap, are what
                        // ImageViewFragment later receives through S.decodedByteList.
                        // BitmapFactory returns null rather than failing on undecodable data, so
                        // such a file still adds its bytes.
                        byte[] decodedString = Base64.decode(data.getString("fileString"), Base64.DEFAULT);
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        S.decodedByteList.add(decodedString);
                    } else {
                        // A failed status adds nothing, so the stored list can end up shorter than
                        // lstFiles.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        // set volley params
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        RequestQueue requestQueue = getRequestQueue(getActivity());
        requestQueue.add(jsonObjReq);
        ////////////   EXTERNAL API CALLING ENDS HERE   ////////////////////////////////////
    }

    /**
     * One queue per process: it is built on first use and reused by every instance of this
     * fragment.
     */
    private static RequestQueue sRequestQueue;

    /**
     * synchronized guards the lazy creation, because LongOperation can call this from a worker
     * thread while the main thread may call it too. The application context keeps the queue from
     * holding an activity. The socket factory comes from the first caller's activity and is kept
     * for all later requests.
     */
    private static synchronized RequestQueue getRequestQueue(Activity activity) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(activity.getApplicationContext(), new HurlStack(null, S.sGetSocketFactory(activity)));
        }
        return sRequestQueue;
    }

    /**
     * Restores the two buttons disabled at the start of a save; update and send buttons are not
     * touched.
     */
    private void enableSaveButtons() {
        btnSave.setEnabled(true);
        btnSave.setClickable(true);
        btnSaveSend.setClickable(true);
        btnSaveSend.setEnabled(true);
    }

    //------------Long Operation------------------
    private class LongOperation extends AsyncTask<String, Void, String> {

        /**
         * The background step only queues one download per server file, and the downloads run on
         * the Volley queue, so returning "done" does not mean they finished. Bytes already in
         * S.decodedByteList are taken to be the first files. For example, with three files and one
         * stored byte array, only indices 1 and 2 are requested.
         */
        @Override
        protected String doInBackground(String... params) {
            if (S.decodedByteList.size() > 0) {
                int j = S.decodedByteList.size();
                for (int i = j; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                    CallApiForImagePreload(viewModelIntimationRequest.lstFiles.get(i).intimationFileId);
                }
            } else {
                for (int i = 0; i < viewModelIntimationRequest.lstFiles.size(); i++) {
                    CallApiForImagePreload(viewModelIntimationRequest.lstFiles.get(i).intimationFileId);
                }
            }
            return "done";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus, falling back to a newly created View
     * when nothing is focused. It is static so callbacks can use it with any activity. It
     * dereferences activity, so callers must pass a non-null getActivity().
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
