/*
 * Shows, fills, checks and submits a non-panel claim intimation form, and uploads and downloads
 * the images attached to it. The constructor used and its mode flag decide, inside init, which
 * fields are prefilled from the request detail JSON, which inputs are locked and which button row
 * appears; onClick then routes every tap by view id. Save, update and send taps pack the form into
 * an IntimationModel and hand it to CallApiForClaimIntimation, which validates field by field
 * before posting. Every network call shares one lazily built Volley queue, the same bearer header
 * and the same retry policy. Uploaded file ids collect in S.jsonArrayImageId and downloaded bytes
 * in S.decodedByteList, which live in S fields rather than in this instance; a successful save
 * resets both.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Comments.CommentsActivity;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick method serves every button, radio button, date field and section header registered
 * in init, switching on the view id, so a new clickable view needs both a setOnClickListener call
 * in init and a case in onClick.
 */
public class ClaimIntimation extends Fragment implements View.OnClickListener {

    Spinner spinnerPatient;
    TextView tvClaimIntimation,
            tvClientName,
            tvEmpNo,
            tvEmpName,
            tvCNIC,
            tvPolicyNo,
            tvHCNo,
            tvDetailsOfIllness,
            tvDetailsOfHospitalization;
    RadioGroup radioGroupClaimType,
            radioGroupClaimant;
    RadioButton radioButtonPanelHospital,
            radioButtonOPD,
            radioButtonPrePostHospitalization,
            radioButtonHospitalization,
            radioButtonIllnessYes,
            radioButtonIllnessNo,
            radioButtonElective,
            radioButtonEmergency;
    /**
     * Several of these LinearLayouts act as buttons: btnDiscard, btnSend, btnUpdate and
     * btnUpdateSend get click listeners in init, and linearLayoutSaveButtons and
     * linearLayoutUpdateButtons are the two rows whose visibility each mode sets.
     */
    LinearLayout
            linearLayoutClaimBox,
            linearLayoutDetailsBox,
            linearLayoutHospitalizationBox,
            btnDiscard,
            btnSend,
            linearLayoutSaveButtons,
            linearLayoutUpdateButtons,
            btnUpdate,
            btnUpdateSend;
    /**
     * Each of these icons sits inside one of the layout buttons and has its own listener; onClick
     * forwards the three update and send icons through performClick on the parent layout, so the
     * icon and its layout always run the same code.
     */
    ImageView btnDiscardImage,
            btnUpdateImage,
            btnUpdateSendImage,
            btnSendImage;

    /**
     * The wrappers whose hints switch between hospital wording and OPD wording (clinic, first
     * visit, last visit) whenever the OPD claim type is chosen or loaded.
     */
    TextInputLayout txtEtHospitalName,
            txtEtAdmissionDate,
            txtEtDischargeDate;

    /**
     * Filled only by the spinner's selection listener and sent as patientName in the save payload.
     */
    String patientName;
    String relation;
    /**
     * Item number of the selected dependent, set by the spinner listener and sent as text through
     * string concatenation, so a value never set is sent as the four letters of the word null.
     */
    Long itemNo;
    /**
     * First ten characters of the dependent's dateOfBirth in yyyy-MM-dd order; init sets it for
     * the first dependent, the spinner listener overwrites it on each selection, and the payload
     * sends it as both dateOfBirth and dateOfBirthString.
     */
    String dob;

    /**
     * Visible only in the S.CAN_UPDATE_OWN_PART mode, where it sends the existing intimation
     * without saving any field.
     */
    Button btnSendOnly;

    EditText etRelation,
            etDOB,
            etClaimedAmount,
            etContactNo,
            etEmail,
            etDateOfIllness,
            etNatureOfIllness,
            etDetails,
            etHospitalName,
            etDoctorName,
            etHospitalAddress,
            etAdmissionDate,
            etDischargeDate,
            etProcedureAdvised;

    Button btnComments,
            btnSave,
            btnSaveSend,
            btnAttachment;

    /**
     * Each date field builds a fresh dialog into this field, so it only ever refers to the most
     * recently opened picker.
     */
    DatePickerDialog datePickerDialog;

    /**
     * Today's year, month and day, refreshed before each picker opens and used as the picker's
     * starting date; the month is zero-based here, as Calendar returns it.
     */
    int mYear, mMonth, mDay;
    /**
     * Admission and discharge parts as last picked, with 1-based months; all stay 0 until their
     * picker reports a date, and the admission picker reads dischargeMonth being 0 as meaning no
     * discharge date has been picked yet.
     */
    int admissionYear, admissionMonth, admissionDay;
    int dischargeYear, dischargeMonth, dischargeDay;

    /**
     * Picked dates in year-month-day order with two-digit month and day, ready for the payload;
     * each stays null until its picker reports a date, and dischargeDate returns to null when a
     * later admission date passes it.
     */
    String admissionDate, dischargeDate, illnessDate;
    /**
     * Calendar shared by the pickers; the admission and discharge cases shift or reset it after
     * reading today's values to compute the picker bounds.
     */
    Calendar c;

    /**
     * Computed inside CallApiForClaimIntimation from the checked radio buttons just before the
     * payload is built, so their values only reflect the last submit attempt.
     */
    int claimType;
    boolean illnessHistory;
    int treatmentType;

    /**
     * Request codes that let onActivityResult and onRequestPermissionsResult tell a gallery pick,
     * a camera capture and the storage permission reply apart.
     */
    private static final int READ_REQUEST_CODE_GALLERY = 111;
    private static final int READ_REQUEST_CODE_CAMERA = 222;
    private static final int REQUEST_WRITE_PERMISSION = 786;

    /**
     * Gallery/camera chooser built by ShowAlertDialogImage; onActivityResult dismisses it, so that
     * method relies on the chooser having been shown first.
     */
    AlertDialog alertDialogImageSelector;

    /**
     * Dependents of the current member in spinner order; position i in the spinner is index i
     * here, because init builds the adapter's names from this list in the same order.
     */
    private List<DependentModel> listItems;

    JSONObject jsonObjectApiUpload;

    /**
     * Compared in init and in the attachments case of onClick against S.CAN_VIEW_ONLY,
     * S.CAN_UPDATE, S.CAN_UPDATE_OWN_PART, 0 and -1; the two constructors that take a flag set it,
     * the no-argument one leaves -1.
     */
    int viewModeFlag = -1; // -1 opens a blank new request
    /**
     * Counter shared by the attachment counting loops in init; each loop resets it to 0 first.
     */
    int i = 0;

    /**
     * Extension sent as fileExt for the next upload: the MIME type with its image/ prefix removed
     * for gallery picks, or the text after the last dot of the file path for camera captures.
     */
    String fileType;
    /**
     * Suffix for upload names, starting at 1 and growing by one for each image handed to
     * CallApiForImageUpload in this instance, so three picks are named Image1, Image2 and Image3.
     */
    int count = 1;

    /**
     * Reference to this fragment for anonymous listeners, where this would mean the listener; the
     * bottom sheet's View Attachments item passes it as the fragment to navigate from.
     */
    Fragment fragment;

    /**
     * Used for a blank new request: viewModeFlag keeps its -1 default, the shared upload list
     * S.jsonArrayImageId is replaced by an empty array so earlier uploads are not counted, and
     * S.isClaimIntimationOpen is raised.
     */
    public ClaimIntimation() {
        S.jsonArrayImageId = new JSONArray();
        S.isClaimIntimationOpen = true;

    }

    /**
     * Detail JSON and file list of an existing intimation; null for a blank request, where init
     * reads none of it.
     */
    ViewModelIntimationRequest viewModelIntimationRequest;
    /**
     * MediaStore row the camera writes into, created just before the capture intent starts and
     * read back in the camera branch of onActivityResult.
     */
    Uri mCapturedImageURI;
    /**
     * Bitmap of the most recently downloaded attachment, overwritten by each download response.
     */
    Bitmap decodedByte;
    /**
     * Id of the intimation being shown; 0 for a new request, which the payload sends as the text
     * 0, and set from the detail JSON in the three detail modes.
     */
    int intimationId;

    /**
     * Attachment total shown on the button in the detail modes, and the value the last branch of
     * the attachments click checks for zero.
     */
    int imageCount = 0;

    /**
     * Opens an existing intimation in the given mode; setRetainInstance keeps this instance, and
     * so the request and flag held only in fields, across a configuration change.
     */
    public ClaimIntimation(ViewModelIntimationRequest viewModelIntimationRequest, int viewModeFlag) {
        this.viewModelIntimationRequest = viewModelIntimationRequest;
        this.viewModeFlag = viewModeFlag;
        setRetainInstance(true);
    }

    /**
     * Same as the two-argument constructor, but also stores the intimation id, which the detail
     * modes overwrite from the JSON in init.
     */
    public ClaimIntimation(ViewModelIntimationRequest viewModelIntimationRequest, int viewModeFlag, int intimationId) {
        this.viewModelIntimationRequest = viewModelIntimationRequest;
        this.viewModeFlag = viewModeFlag;
        this.intimationId = intimationId;
        setRetainInstance(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept here rather than in the constructors so the reference exists once the fragment is
        // attached.
        fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_claim_intimation, container, false);
        // init binds the header TextViews as well as the form, so it must run before the member
        // and policy fields below are written into them.
        init(view);
        ((LandingActivity) getActivity()).setIntimationChecked();
        // Spinner element
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            spinnerPatient.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_spinner, null));

        // The stored intimation date is read here and later copied into the model by the Save tap,
        // which sends it for update statuses; a missing key only logs the JSONException and leaves
        // the field null.
        try {
            if (viewModelIntimationRequest != null) {
                if (viewModelIntimationRequest.objIntimationDetail != null) {
                    intimationDate = viewModelIntimationRequest.objIntimationDetail.getString("intimationDate");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Header values come from the logged-in member and active policy; any null value leaves
        // the layout's own text in place.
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

        return view;

    }

    /**
     * Binds every view, fills the patient spinner from the member's dependents, then applies one
     * of five mode branches chosen by viewModeFlag. Every branch that reads the detail JSON wraps
     * it in a try, so a missing key stops filling at that point and leaves later fields blank. All
     * binding beyond the spinner, relation and date of birth happens only inside the S.sObjMember
     * check.
     */
    public void init(View view) {

        spinnerPatient = (Spinner) view.findViewById(R.id.spinnerPatient);
        etRelation = (EditText) view.findViewById(R.id.etRelation);
        etDOB = (EditText) view.findViewById(R.id.etDOB);

        // Names in the same order as listItems, so adapter position and list index match.
        List<String> stringList = new ArrayList<String>();


        if (S.sObjMember != null) {
            listItems = S.sObjMember.lstDependents;


            for (int i = 0; i < listItems.size(); i++) {
                stringList.add(listItems.get(i).dependentName);
            }

            // Spinner adapter
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.acitivity_spiner_item, stringList);
            adapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            // attaching data adapter to spinner
            spinnerPatient.setAdapter(adapter);
            // Before any selection event, relation and date of birth are shown for the first
            // dependent, which requires at least one dependent and a dateOfBirth of at least ten
            // characters in yyyy-MM-dd order.
            spinnerPatient.setSelection(0);
            etRelation.setText(listItems.get(0).relation);
            // The date is cut to ten characters and reordered for display: a stored value
            // beginning 1990-04-09 appears as 09-04-1990.
            dob = listItems.get(0).dateOfBirth.substring(0, 10);
            String yearDOB = dob.substring(0, 4);
            String monthDOB = dob.substring(5, 7);
            String dayDOB = dob.substring(8, 10);
            etDOB.setText(dayDOB + "-" + monthDOB + "-" + yearDOB);

            spinnerPatient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Selection is the only place patientName, relation and itemNo are set, so the
                    // payload carries whichever dependent the spinner last reported.
                    etRelation.setText(listItems.get(i).relation);
                    patientName = listItems.get(i).dependentName;
                    S.sPatientName = listItems.get(i).dependentName;
                    relation = listItems.get(i).relation;
                    itemNo = listItems.get(i).itemNo;
                    dob = listItems.get(i).dateOfBirth.substring(0, 10);
                    String yearDOB = dob.substring(0, 4);
                    String monthDOB = dob.substring(5, 7);
                    String dayDOB = dob.substring(8, 10);
                    etDOB.setText(dayDOB + "-" + monthDOB + "-" + yearDOB);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            tvClaimIntimation = (TextView) view.findViewById(R.id.tvClaimIntimation);
            tvClientName = (TextView) view.findViewById(R.id.tvClientName);
            tvEmpNo = (TextView) view.findViewById(R.id.tvEmpNo);
            tvEmpName = (TextView) view.findViewById(R.id.tvEmpName);
            tvCNIC = (TextView) view.findViewById(R.id.tvCNIC);
            tvPolicyNo = (TextView) view.findViewById(R.id.tvPolicyNo);
            tvHCNo = (TextView) view.findViewById(R.id.tvHCNo);

            radioGroupClaimType = (RadioGroup) view.findViewById(R.id.radioGroupClaimType);
            radioButtonHospitalization = (RadioButton) view.findViewById(R.id.radioButtonHospitalization);
            radioButtonPrePostHospitalization = (RadioButton) view.findViewById(R.id.radioButtonPrePostHospitalization);
            radioButtonOPD = (RadioButton) view.findViewById(R.id.radioButtonOPD);
            radioButtonPanelHospital = (RadioButton) view.findViewById(R.id.radioButtonPanelHospital);
            etClaimedAmount = (EditText) view.findViewById(R.id.etClaimedAmount);

            // Caps the claimed amount at six typed characters, so the largest whole amount that
            // fits is 999999.
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(6);
            etClaimedAmount.setFilters(fArray);

            etContactNo = (EditText) view.findViewById(R.id.etContactNo);
            etEmail = (EditText) view.findViewById(R.id.etEmail);

            linearLayoutClaimBox = (LinearLayout) view.findViewById(R.id.linearLayoutClaimBox);

            tvDetailsOfIllness = (TextView) view.findViewById(R.id.tvDetailsOfIllness);
            linearLayoutDetailsBox = (LinearLayout) view.findViewById(R.id.linearLayoutDetailsBox);

            etDateOfIllness = (EditText) view.findViewById(R.id.etDateOfIllness);
            etNatureOfIllness = (EditText) view.findViewById(R.id.etNatureOfIllness);
            etDetails = (EditText) view.findViewById(R.id.etDetails);

            radioGroupClaimant = (RadioGroup) view.findViewById(R.id.radioGroupClaimant);
            radioButtonIllnessYes = (RadioButton) view.findViewById(R.id.radioButtonIllnessYes);
            radioButtonIllnessNo = (RadioButton) view.findViewById(R.id.radioButtonIllnessNo);

            // Date fields take clicks so a picker opens; onClick fills them with dd-MM-yyyy text
            // and stores the payload form separately.
            etDateOfIllness.setOnClickListener(this);

            radioButtonIllnessYes.setOnClickListener(this);
            radioButtonIllnessNo.setOnClickListener(this);

            radioButtonHospitalization.setOnClickListener(this);
            radioButtonPrePostHospitalization.setOnClickListener(this);
            radioButtonPanelHospital.setOnClickListener(this);
            radioButtonOPD.setOnClickListener(this);

            etHospitalName = (EditText) view.findViewById(R.id.etHospitalName);
            etDoctorName = (EditText) view.findViewById(R.id.etDoctorName);
            etHospitalAddress = (EditText) view.findViewById(R.id.etHospitalAddress);
            etAdmissionDate = (EditText) view.findViewById(R.id.etAdmissionDate);
            etDischargeDate = (EditText) view.findViewById(R.id.etDischargeDate);
            etProcedureAdvised = (EditText) view.findViewById(R.id.etProcedureAdvised);

            linearLayoutHospitalizationBox = (LinearLayout) view.findViewById(R.id.linearLayoutHospitalizationBox);
            tvDetailsOfHospitalization = (TextView) view.findViewById(R.id.tvDetailsOfHospitalization);

            radioButtonElective = (RadioButton) view.findViewById(R.id.radioButtonElective);
            radioButtonEmergency = (RadioButton) view.findViewById(R.id.radioButtonEmergency);

            linearLayoutSaveButtons = (LinearLayout) view.findViewById(R.id.linearLayoutSaveButtons);
            linearLayoutUpdateButtons = (LinearLayout) view.findViewById(R.id.linearLayoutUpdateButtons);

            btnComments = (Button) view.findViewById(R.id.btnComments);
            btnSave = (Button) view.findViewById(R.id.btnSave);
            btnSaveSend = (Button) view.findViewById(R.id.btnSaveSend);

            btnSendOnly = (Button) view.findViewById(R.id.btnSendOnly);

            btnUpdate = (LinearLayout) view.findViewById(R.id.btnUpdate);
            btnUpdateSend = (LinearLayout) view.findViewById(R.id.btnUpdateSend);

            btnDiscard = (LinearLayout) view.findViewById(R.id.btnDiscard);
            btnSend = (LinearLayout) view.findViewById(R.id.btnSend);

            btnDiscardImage = (ImageView) view.findViewById(R.id.btnDiscardImage);
            btnUpdateImage = (ImageView) view.findViewById(R.id.btnUpdateImage);
            btnUpdateSendImage = (ImageView) view.findViewById(R.id.btnUpdateSendImage);
            btnSendImage = (ImageView) view.findViewById(R.id.btnSendImage);


            txtEtHospitalName = (TextInputLayout) view.findViewById(R.id.txtEtHospitalName);
            txtEtAdmissionDate = (TextInputLayout) view.findViewById(R.id.txtEtAdmissionDate);
            txtEtDischargeDate = (TextInputLayout) view.findViewById(R.id.txtEtDischargeDate);


            btnAttachment = (Button) view.findViewById(R.id.btnView);

            // A carried-over upload list, kept when one of the flag constructors was used, shows
            // its count on the button before any mode branch overwrites the label.
            if (S.jsonArrayImageId.length() != 0)
                btnAttachment.setText("Attachments (" + S.jsonArrayImageId.length() + ")");

            // set initial Visibilities here

            btnComments.setVisibility(View.GONE);

            etDOB.setOnClickListener(this);
            etAdmissionDate.setOnClickListener(this);
            etDischargeDate.setOnClickListener(this);
            tvClaimIntimation.setOnClickListener(this);
            tvDetailsOfIllness.setOnClickListener(this);
            tvDetailsOfHospitalization.setOnClickListener(this);

            btnComments.setOnClickListener(this);
            btnSave.setOnClickListener(this);
            btnSaveSend.setOnClickListener(this);
            btnSendOnly.setOnClickListener(this);
            btnSend.setOnClickListener(this);
            btnUpdate.setOnClickListener(this);
            btnUpdateSend.setOnClickListener(this);
            btnDiscard.setOnClickListener(this);
            btnDiscardImage.setOnClickListener(this);
            btnUpdateImage.setOnClickListener(this);
            btnUpdateSendImage.setOnClickListener(this);
            btnSendImage.setOnClickListener(this);
            btnAttachment.setOnClickListener(this);


            // The patient can only be changed on a blank request; the -1 branch turns the spinner
            // back on.
            spinnerPatient.setEnabled(false);

            // Read-only mode: fill every field from the detail JSON, then lock all inputs, show
            // Comments and hide both button rows.
            if (viewModeFlag == S.CAN_VIEW_ONLY) {

                try {
                    // The claim type id picks one of the four radio buttons; an id matching none
                    // leaves all four unchecked.
                    int claimTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("claimTypeId");
                    intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");

                    if (claimTypeId == S.CLAIM_INTIMATION_HOSPITALIZATION) {
                        radioButtonHospitalization.setChecked(true);
                    } else if (claimTypeId == S.CLAIM_INTIMATION_PRE_POST_HOSPITALIZATION) {
                        radioButtonPrePostHospitalization.setChecked(true);
                    } else if (claimTypeId == S.CLAIM_INTIMATION_OPD) {
                        radioButtonOPD.setChecked(true);
                        // An OPD claim relabels the hospital and date fields to clinic and visit
                        // wording.
                        txtEtHospitalName.setHint("Hospital/Clinic Name *");
                        txtEtAdmissionDate.setHint("First Visit Date *");
                        txtEtDischargeDate.setHint("Last Visit Date *");

                    } else if (claimTypeId == S.CLAIM_INTIMATION_PANEL_HOSPITAL) {
                        radioButtonPanelHospital.setChecked(true);
                    }

                    // Downloads of the server-side files start in the background while the label
                    // counts them; the loop leaves imageCount equal to lstFiles.size(), so two
                    // stored files show Attachments (2).
                    if (viewModelIntimationRequest.lstFiles.size() != 0) {
                        new LongOperation().execute("");

                        imageCount = 0;
                        i = 0;
                        while (i < viewModelIntimationRequest.lstFiles.size()) {
                            imageCount++;
                            i++;
                        }

                        btnAttachment.setText("Attachments (" + imageCount + ")");

                    } else {
                        btnAttachment.setText("Attachments (" + imageCount + ")");
                    }

                    etClaimedAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                    etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                    String email = viewModelIntimationRequest.objIntimationDetail.getString("email");
                    // The server's literal text null, or an empty string, leaves the email field
                    // blank.
                    if (!email.equalsIgnoreCase("null") && email != null && !email.equalsIgnoreCase("")) {
                        etEmail.setText(viewModelIntimationRequest.objIntimationDetail.getString("email"));
                    }

                    // Failures in the illness date are swallowed on their own so the rest of the
                    // form still fills; a save without a picked illness date sends a single space
                    // as illnessDateString, which is too short for these substrings and lands in
                    // this catch.
                    try {
                        String date = viewModelIntimationRequest.objIntimationDetail.getString("illnessDateString");
                        String dayDOI = date.substring(8, 10);
                        String monthDOI = date.substring(5, 7);
                        String yearDOI = date.substring(0, 4);
                        etDateOfIllness.setText(dayDOI + "-" + monthDOI + "-" + yearDOI);
                    } catch (Exception e) {

                    }


                    etNatureOfIllness.setText(viewModelIntimationRequest.objIntimationDetail.getString("illnessNature"));

                    // Exactly one of the two history radio buttons is checked to mirror the stored
                    // flag.
                    if (Boolean.valueOf(viewModelIntimationRequest.objIntimationDetail.getBoolean("hasIllnessHistory"))) {
                        radioButtonIllnessYes.setChecked(true);
                        radioButtonIllnessNo.setChecked(false);
                    } else {
                        radioButtonIllnessYes.setChecked(false);
                        radioButtonIllnessNo.setChecked(true);
                    }

                    // Stored history details that are the text null leave the details field empty.
                    String illnessHistoryDetail = viewModelIntimationRequest.objIntimationDetail.getString("illnessHistoryDetail");
                    if (!illnessHistoryDetail.equalsIgnoreCase("null") && illnessHistoryDetail != null) {
                        etDetails.setText(viewModelIntimationRequest.objIntimationDetail.getString("illnessHistoryDetail"));
                    }
                    etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                    etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                    etHospitalAddress.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalAddress"));

                    // Only the elective id checks Elective; any other treatment type id checks
                    // Emergency.
                    int status = viewModelIntimationRequest.objIntimationDetail.getInt("treatmentTypeId");

                    if (status == S.INTIMATION_TREATMENT_TYPE_ELECTIVE)
                        radioButtonElective.setChecked(true);
                    else
                        radioButtonEmergency.setChecked(true);

                    // Admission and discharge values are cut to their first ten characters and
                    // shown day first, so a stored value beginning 2020-11-03 displays as
                    // 03-11-2020.
                    String admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(0, 10);
                    String yearAdmission = admissionDate.substring(0, 4);
                    String monthAdmission = admissionDate.substring(5, 7);
                    String dayAdmission = admissionDate.substring(8, 10);
                    etAdmissionDate.setText(dayAdmission + "-" + monthAdmission + "-" + yearAdmission);

                    String dischargeDate = viewModelIntimationRequest.objIntimationDetail.getString("dischargeDate").substring(0, 10);
                    String yearDischarge = dischargeDate.substring(0, 4);
                    String monthDischarge = dischargeDate.substring(5, 7);
                    String dayDischarge = dischargeDate.substring(8, 10);
                    etDischargeDate.setText(dayDischarge + "-" + monthDischarge + "-" + yearDischarge);

                    etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));

                    // Selects the dependent whose name matches the stored patient name, ignoring
                    // case; with duplicate names the last match wins, and with no match the
                    // spinner stays on the first dependent.
                    String newName = viewModelIntimationRequest.objIntimationDetail.getString("patientName");

                    for (int i = 0; i < listItems.size(); i++) {

                        if (listItems.get(i).dependentName.equalsIgnoreCase(newName)) {
                            spinnerPatient.setSelection(i);

                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Locking runs after the try, so fields stay locked even when filling stopped
                // early; unclickable radio buttons keep their state, and unfocusable, unclickable
                // date fields never open a picker or a copy and paste menu.
                radioButtonHospitalization.setClickable(false);
                radioButtonPrePostHospitalization.setClickable(false);
                radioButtonOPD.setClickable(false);
                radioButtonPanelHospital.setClickable(false);
                radioButtonIllnessNo.setClickable(false);
                radioButtonIllnessYes.setClickable(false);
                radioButtonElective.setClickable(false);
                radioButtonEmergency.setClickable(false);
                etClaimedAmount.setFocusable(false);
                etHospitalName.setFocusable(false);
                etDoctorName.setFocusable(false);
                etHospitalAddress.setFocusable(false);
                etAdmissionDate.setFocusable(false);
                etRelation.setFocusable(false);
                etDOB.setFocusable(false);
                etContactNo.setFocusable(false);
                etEmail.setFocusable(false);
                etDateOfIllness.setFocusable(false);
                etNatureOfIllness.setFocusable(false);
                etDetails.setFocusable(false);
                etAdmissionDate.setFocusable(false);
                etDischargeDate.setFocusable(false);
                etProcedureAdvised.setFocusable(false);


                etHospitalName.setClickable(false);
                etDoctorName.setClickable(false);
                etHospitalAddress.setClickable(false);
                etAdmissionDate.setClickable(false);
                etDischargeDate.setClickable(false);
                etRelation.setClickable(false);
                etDOB.setClickable(false);
                etDateOfIllness.setClickable(false);
                etContactNo.setClickable(false);
                etEmail.setClickable(false);
                spinnerPatient.setClickable(false);
                etClaimedAmount.setClickable(false);
                etProcedureAdvised.setClickable(false);


                etHospitalName.setLongClickable(false);
                etDoctorName.setLongClickable(false);
                etHospitalAddress.setLongClickable(false);
                etAdmissionDate.setLongClickable(false);
                etDischargeDate.setLongClickable(false);
                etRelation.setLongClickable(false);
                etDOB.setLongClickable(false);
                etContactNo.setLongClickable(false);
                etEmail.setLongClickable(false);
                spinnerPatient.setLongClickable(false);
                etClaimedAmount.setLongClickable(false);
                etDateOfIllness.setLongClickable(false);
                etProcedureAdvised.setLongClickable(false);

                // Comments are the only action left in read-only mode, since both button rows are
                // hidden.
                btnComments.setVisibility(View.VISIBLE);
                linearLayoutUpdateButtons.setVisibility(View.GONE);
                linearLayoutSaveButtons.setVisibility(View.GONE);
            } else if (viewModeFlag == S.CAN_UPDATE) {
                // Editable mode: every field is filled the same way as read-only mode but nothing
                // is locked, and the update row replaces the save row.
                linearLayoutSaveButtons.setVisibility(View.GONE);
                linearLayoutUpdateButtons.setVisibility(View.VISIBLE);
                try {

                    int claimTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("claimTypeId");
                    intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");
                    if (claimTypeId == S.CLAIM_INTIMATION_HOSPITALIZATION) {
                        radioButtonHospitalization.setChecked(true);
                    } else if (claimTypeId == S.CLAIM_INTIMATION_PRE_POST_HOSPITALIZATION) {
                        radioButtonPrePostHospitalization.setChecked(true);
                    } else if (claimTypeId == S.CLAIM_INTIMATION_OPD) {
                        radioButtonOPD.setChecked(true);
                        txtEtHospitalName.setHint("Hospital/Clinic Name *");
                        txtEtAdmissionDate.setHint("First Visit Date *");
                        txtEtDischargeDate.setHint("Last Visit Date *");

                    } else if (claimTypeId == S.CLAIM_INTIMATION_PANEL_HOSPITAL) {
                        radioButtonPanelHospital.setChecked(true);
                    }

                    if (viewModelIntimationRequest.lstFiles.size() != 0) {
                        new LongOperation().execute("");
                        imageCount = 0;
                        i = 0;
                        while (i < viewModelIntimationRequest.lstFiles.size()) {
                            imageCount++;
                            i++;
                        }
                        // The label adds files uploaded in this session to the stored ones, so two
                        // stored files and one new upload show Attachments (3).
                        imageCount = imageCount + S.jsonArrayImageId.length();
                        btnAttachment.setText("Attachments (" + imageCount + ")");

                    } else if (S.jsonArrayImageId.length() != 0) {
                        btnAttachment.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                    } else {

                        btnAttachment.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                    }


                    etClaimedAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                    etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                    String email = viewModelIntimationRequest.objIntimationDetail.getString("email");
                    if (!email.equalsIgnoreCase("null") && email != null && !email.equalsIgnoreCase("")) {
                        etEmail.setText(viewModelIntimationRequest.objIntimationDetail.getString("email"));
                    }
                    try {
                        String date = viewModelIntimationRequest.objIntimationDetail.getString("illnessDateString");
                        // Cutting to ten characters first drops any time part before the day,
                        // month and year are picked out.
                        date = date.substring(0, 10);
                        String dayDOI = date.substring(8, 10);
                        String monthDOI = date.substring(5, 7);
                        String yearDOI = date.substring(0, 4);
                        etDateOfIllness.setText(dayDOI + "-" + monthDOI + "-" + yearDOI);
                    } catch (Exception e) {

                    }


                    etNatureOfIllness.setText(viewModelIntimationRequest.objIntimationDetail.getString("illnessNature"));
                    if (Boolean.valueOf(viewModelIntimationRequest.objIntimationDetail.getBoolean("hasIllnessHistory"))) {
                        radioButtonIllnessYes.setChecked(true);
                        radioButtonIllnessNo.setChecked(false);
                    } else {
                        radioButtonIllnessYes.setChecked(false);
                        radioButtonIllnessNo.setChecked(true);
                    }
                    String illnessHistoryDetail = viewModelIntimationRequest.objIntimationDetail.getString("illnessHistoryDetail");
                    if (!illnessHistoryDetail.equalsIgnoreCase("null") && illnessHistoryDetail != null) {
                        etDetails.setText(viewModelIntimationRequest.objIntimationDetail.getString("illnessHistoryDetail"));
                    }
                    etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                    etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                    etHospitalAddress.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalAddress"));

                    int status = viewModelIntimationRequest.objIntimationDetail.getInt("treatmentTypeId");

                    if (status == S.INTIMATION_TREATMENT_TYPE_ELECTIVE)
                        radioButtonElective.setChecked(true);
                    else
                        radioButtonEmergency.setChecked(true);

                    String admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(0, 10);
                    String yearAdmission = admissionDate.substring(0, 4);
                    String monthAdmission = admissionDate.substring(5, 7);
                    String dayAdmission = admissionDate.substring(8, 10);
                    etAdmissionDate.setText(dayAdmission + "-" + monthAdmission + "-" + yearAdmission);

                    String dischargeDate = viewModelIntimationRequest.objIntimationDetail.getString("dischargeDate").substring(0, 10);
                    String yearDischarge = dischargeDate.substring(0, 4);
                    String monthDischarge = dischargeDate.substring(5, 7);
                    String dayDischarge = dischargeDate.substring(8, 10);
                    etDischargeDate.setText(dayDischarge + "-" + monthDischarge + "-" + yearDischarge);

                    etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));

                    String newName = viewModelIntimationRequest.objIntimationDetail.getString("patientName");

                    for (int i = 0; i < listItems.size(); i++) {

                        if (listItems.get(i).dependentName.equalsIgnoreCase(newName)) {
                            spinnerPatient.setSelection(i);

                        }

                    }


                } catch (Exception e) {
                }

            } else if (viewModeFlag == S.CAN_UPDATE_OWN_PART) {

                // Own-part mode: filled like the other detail modes, shows Comments and the
                // send-only button, hides both rows and then locks every field the same way as
                // read-only mode.
                try {
                    btnComments.setVisibility(View.VISIBLE);
                    linearLayoutUpdateButtons.setVisibility(View.GONE);
                    linearLayoutSaveButtons.setVisibility(View.GONE);
                    btnSendOnly.setVisibility(View.VISIBLE);

                    int claimTypeId = viewModelIntimationRequest.objIntimationDetail.getInt("claimTypeId");
                    intimationId = viewModelIntimationRequest.objIntimationDetail.getInt("intimationId");

                    if (claimTypeId == S.CLAIM_INTIMATION_HOSPITALIZATION) {
                        radioButtonHospitalization.setChecked(true);
                    } else if (claimTypeId == S.CLAIM_INTIMATION_PRE_POST_HOSPITALIZATION) {
                        radioButtonPrePostHospitalization.setChecked(true);
                    } else if (claimTypeId == S.CLAIM_INTIMATION_OPD) {
                        radioButtonOPD.setChecked(true);
                        txtEtHospitalName.setHint("Hospital/Clinic Name *");
                        txtEtAdmissionDate.setHint("First Visit Date *");
                        txtEtDischargeDate.setHint("Last Visit Date *");

                    } else if (claimTypeId == S.CLAIM_INTIMATION_PANEL_HOSPITAL) {
                        radioButtonPanelHospital.setChecked(true);
                    }

                    if (viewModelIntimationRequest.lstFiles.size() != 0) {
                        new LongOperation().execute("");


                        imageCount = 0;
                        i = 0;
                        while (i < viewModelIntimationRequest.lstFiles.size()) {
                            imageCount++;
                            i++;
                        }
                        // As in the editable mode, session uploads are added to the stored file
                        // count on the label.
                        imageCount = imageCount + S.jsonArrayImageId.length();
                        btnAttachment.setText("Attachments (" + imageCount + ")");
                    } else {
                        // imageCount still holds its initial 0 here unless an earlier pass changed
                        // it.
                        btnAttachment.setText("Attachments (" + imageCount + ")");
                    }

                    etClaimedAmount.setText(viewModelIntimationRequest.objIntimationDetail.getString("claimedAmount"));
                    etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                    String email = viewModelIntimationRequest.objIntimationDetail.getString("email");
                    if (!email.equalsIgnoreCase("null") && email != null && !email.equalsIgnoreCase("")) {
                        etEmail.setText(viewModelIntimationRequest.objIntimationDetail.getString("email"));
                    }

                    try {
                        String date = viewModelIntimationRequest.objIntimationDetail.getString("illnessDateString");
                        date = date.substring(0, 10);

                        String dayDOI = date.substring(8, 10);
                        String monthDOI = date.substring(5, 7);
                        String yearDOI = date.substring(0, 4);
                        etDateOfIllness.setText(dayDOI + "-" + monthDOI + "-" + yearDOI);
                    } catch (Exception e) {

                    }


                    etNatureOfIllness.setText(viewModelIntimationRequest.objIntimationDetail.getString("illnessNature"));
                    if (Boolean.valueOf(viewModelIntimationRequest.objIntimationDetail.getBoolean("hasIllnessHistory"))) {
                        radioButtonIllnessYes.setChecked(true);
                        radioButtonIllnessNo.setChecked(false);
                    } else {
                        radioButtonIllnessYes.setChecked(false);
                        radioButtonIllnessNo.setChecked(true);
                    }
                    String illnessHistoryDetail = viewModelIntimationRequest.objIntimationDetail.getString("illnessHistoryDetail");
                    if (!illnessHistoryDetail.equalsIgnoreCase("null") && illnessHistoryDetail != null) {
                        etDetails.setText(viewModelIntimationRequest.objIntimationDetail.getString("illnessHistoryDetail"));
                    }
                    etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                    etDoctorName.setText(viewModelIntimationRequest.objIntimationDetail.getString("doctorName"));
                    etHospitalAddress.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalAddress"));

                    int status = viewModelIntimationRequest.objIntimationDetail.getInt("treatmentTypeId");

                    if (status == S.INTIMATION_TREATMENT_TYPE_ELECTIVE)
                        radioButtonElective.setChecked(true);
                    else
                        radioButtonEmergency.setChecked(true);

                    String admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(0, 10);
                    String yearAdmission = admissionDate.substring(0, 4);
                    String monthAdmission = admissionDate.substring(5, 7);
                    String dayAdmission = admissionDate.substring(8, 10);
                    etAdmissionDate.setText(dayAdmission + "-" + monthAdmission + "-" + yearAdmission);

                    String dischargeDate = viewModelIntimationRequest.objIntimationDetail.getString("dischargeDate").substring(0, 10);
                    String yearDischarge = dischargeDate.substring(0, 4);
                    String monthDischarge = dischargeDate.substring(5, 7);
                    String dayDischarge = dischargeDate.substring(8, 10);
                    etDischargeDate.setText(dayDischarge + "-" + monthDischarge + "-" + yearDischarge);

                    etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));

                    String newName = viewModelIntimationRequest.objIntimationDetail.getString("patientName");

                    for (int i = 0; i < listItems.size(); i++) {

                        if (listItems.get(i).dependentName.equalsIgnoreCase(newName)) {
                            spinnerPatient.setSelection(i);

                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Locking follows the try block, so it applies even when some value failed to
                // load.
                radioButtonHospitalization.setClickable(false);
                radioButtonPrePostHospitalization.setClickable(false);
                radioButtonOPD.setClickable(false);
                radioButtonPanelHospital.setClickable(false);
                radioButtonIllnessNo.setClickable(false);
                radioButtonIllnessYes.setClickable(false);
                radioButtonElective.setClickable(false);
                radioButtonEmergency.setClickable(false);
                etClaimedAmount.setFocusable(false);
                etHospitalName.setFocusable(false);
                etDoctorName.setFocusable(false);
                etHospitalAddress.setFocusable(false);
                etAdmissionDate.setFocusable(false);
                etRelation.setFocusable(false);
                etDOB.setFocusable(false);
                etContactNo.setFocusable(false);
                etEmail.setFocusable(false);
                etDateOfIllness.setFocusable(false);
                etNatureOfIllness.setFocusable(false);
                etDetails.setFocusable(false);
                etAdmissionDate.setFocusable(false);
                etDischargeDate.setFocusable(false);
                etProcedureAdvised.setFocusable(false);


                etHospitalName.setClickable(false);
                etDateOfIllness.setClickable(false);
                etDoctorName.setClickable(false);
                etHospitalAddress.setClickable(false);
                etAdmissionDate.setClickable(false);
                etDischargeDate.setClickable(false);
                etRelation.setClickable(false);
                etDOB.setClickable(false);
                etContactNo.setClickable(false);
                etEmail.setClickable(false);
                spinnerPatient.setClickable(false);
                etClaimedAmount.setClickable(false);
                etProcedureAdvised.setClickable(false);


                etHospitalName.setLongClickable(false);
                etDoctorName.setLongClickable(false);
                etHospitalAddress.setLongClickable(false);
                etAdmissionDate.setLongClickable(false);
                etDischargeDate.setLongClickable(false);
                etRelation.setLongClickable(false);
                etDOB.setLongClickable(false);
                etContactNo.setLongClickable(false);
                etEmail.setLongClickable(false);
                spinnerPatient.setLongClickable(false);
                etClaimedAmount.setLongClickable(false);
                etDateOfIllness.setLongClickable(false);
                etProcedureAdvised.setLongClickable(false);
            } else if (viewModeFlag == 0) {
                // Mode 0: the save row is shown and only contact, email, hospital name and
                // address, admission date, procedure and patient are prefilled, leaving the rest
                // for the user to enter.
                linearLayoutSaveButtons.setVisibility(View.VISIBLE);
                linearLayoutUpdateButtons.setVisibility(View.GONE);
                try {

                    if (viewModelIntimationRequest.lstFiles.size() != 0) {
                        new LongOperation().execute("");

                        imageCount = 0;
                        i = 0;
                        while (i < viewModelIntimationRequest.lstFiles.size()) {
                            imageCount++;
                            i++;
                        }
                        // Stored and session files are summed on the label the same way as in the
                        // editable mode.
                        imageCount = imageCount + S.jsonArrayImageId.length();
                        btnAttachment.setText("Attachments (" + imageCount + ")");
                    } else if (S.jsonArrayImageId.length() != 0)
                        btnAttachment.setText("Attachments (" + S.jsonArrayImageId.length() + ")");
                    else
                        btnAttachment.setText("Attachments (" + S.jsonArrayImageId.length() + ")");


                    etContactNo.setText(viewModelIntimationRequest.objIntimationDetail.getString("contactNumber"));
                    String email = viewModelIntimationRequest.objIntimationDetail.getString("email");
                    if (!email.equalsIgnoreCase("null") && email != null && !email.equalsIgnoreCase("")) {
                        etEmail.setText(email);
                    }
                    etHospitalName.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalName"));
                    etHospitalAddress.setText(viewModelIntimationRequest.objIntimationDetail.getString("hospitalAddress"));

                    // Only the admission date is prefilled in this mode; the discharge date is
                    // left for the picker.
                    String admissionDate = viewModelIntimationRequest.objIntimationDetail.getString("admissionDate").substring(0, 10);
                    String yearAdmission = admissionDate.substring(0, 4);
                    String monthAdmission = admissionDate.substring(5, 7);
                    String dayAdmission = admissionDate.substring(8, 10);
                    etAdmissionDate.setText(dayAdmission + "-" + monthAdmission + "-" + yearAdmission);

                    etProcedureAdvised.setText(viewModelIntimationRequest.objIntimationDetail.getString("procedureAdvised"));


                    String newName = viewModelIntimationRequest.objIntimationDetail.getString("patientName");

                    for (int i = 0; i < listItems.size(); i++) {

                        if (listItems.get(i).dependentName.equalsIgnoreCase(newName)) {
                            spinnerPatient.setSelection(i);

                        }

                    }

                } catch (Exception e) {

                    // Any failure while prefilling, including a null request or a missing key,
                    // ends in this toast and leaves the remaining fields blank.
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
                }

            } else if (viewModeFlag == -1) {
                // blank page for new request
                spinnerPatient.setEnabled(true);

                // S.isOPDChecked outlives this view, so when the form is rebuilt after returning
                // from another screen the OPD labels come back to match the last chosen claim
                // type.
                if (S.isOPDChecked) {
                    txtEtHospitalName.setHint("Hospital/Clinic Name *");
                    txtEtAdmissionDate.setHint("First Visit Date *");
                    txtEtDischargeDate.setHint("Last Visit Date *");

                }

                // Loads the attachment document types for a new request; the response is kept in
                // S.lstAttachmentTypeId.
                CallApiForAttachmentTypes();

            }
        }

    }

    /**
     * Dispatches every registered click by view id. Date cases open pickers that write display
     * text and payload text separately; save, update and send cases collect the form into an
     * IntimationModel and choose a status for CallApiForClaimIntimation; the claim type radios
     * switch hints; the attachments button opens the image screen for the current mode.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The three section headers each fold or unfold their own box, so a tap on a visible
            // box hides it and the next tap shows it again.
            case R.id.tvClaimIntimation:
                if (linearLayoutClaimBox.getVisibility() == View.VISIBLE)
                    linearLayoutClaimBox.setVisibility(View.GONE);
                else
                    linearLayoutClaimBox.setVisibility(View.VISIBLE);

                break;
            case R.id.tvDetailsOfHospitalization:
                if (linearLayoutHospitalizationBox.getVisibility() == View.VISIBLE)
                    linearLayoutHospitalizationBox.setVisibility(View.GONE);
                else
                    linearLayoutHospitalizationBox.setVisibility(View.VISIBLE);

                break;
            case R.id.tvDetailsOfIllness:
                if (linearLayoutDetailsBox.getVisibility() == View.VISIBLE)
                    linearLayoutDetailsBox.setVisibility(View.GONE);
                else
                    linearLayoutDetailsBox.setVisibility(View.VISIBLE);
                break;

            case R.id.etDateOfIllness:
                // The keyboard is hidden first so it does not cover the picker.
                AdmissionIntimation.hideKeyboard(getActivity());

                // Get Current Date
                c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker gives a zero-based month, so one is added, and each
                                // of the four cases pads day and month below 10 with a zero: day 5
                                // and picker month 2 give 05-03 on screen and -03-05 in the stored
                                // value, year first.
                                monthOfYear += 1;
                                if (dayOfMonth < 10 && monthOfYear < 10) {
                                    etDateOfIllness.setText("0" + dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                    illnessDate = year + "-" + "0" + monthOfYear + "-" + "0" + dayOfMonth;
                                } else if (dayOfMonth < 10) {
                                    etDateOfIllness.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
                                    illnessDate = year + "-" + monthOfYear + "-" + "0" + dayOfMonth;
                                } else if (monthOfYear < 10) {
                                    etDateOfIllness.setText(dayOfMonth + "-" + "0" + monthOfYear + "-" + year);
                                    illnessDate = year + "-" + "0" + monthOfYear + "-" + dayOfMonth;
                                } else {
                                    etDateOfIllness.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
                                    illnessDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                                }

                                // Clearing the error removes any earlier validation mark, and
                                // clearing focus stops the field from keeping the cursor after the
                                // picker closes.
                                etDateOfIllness.setError(null);
                                etDateOfIllness.clearFocus();

                            }
                        }, mYear, mMonth, mDay);

                // An illness date cannot be in the future.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;

            case R.id.etAdmissionDate:
                AdmissionIntimation.hideKeyboard(getActivity());
                // Get Current Date
                c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The parts are kept with a 1-based month so the discharge checks
                                // below and the discharge picker's lower bound can compare and
                                // reuse them.
                                admissionYear = year;
                                admissionMonth = monthOfYear + 1;
                                admissionDay = dayOfMonth;

                                // Same padding rule as the illness date: day 7 in month 12 shows
                                // 07-12 and is stored as 12-07 after the year.
                                if (admissionDay < 10 && admissionMonth < 10) {
                                    etAdmissionDate.setText("0" + admissionDay + "-" + "0" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-" + "0" + admissionMonth + "-" + "0" + dayOfMonth;
                                } else if (admissionDay < 10) {
                                    etAdmissionDate.setText("0" + admissionDay + "-" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-" + admissionMonth + "-" + "0" + dayOfMonth;
                                } else if (admissionMonth < 10) {
                                    etAdmissionDate.setText(admissionDay + "-" + "0" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-" + "0" + admissionMonth + "-" + dayOfMonth;
                                } else {
                                    etAdmissionDate.setText(admissionDay + "-" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-" + admissionMonth + "-" + dayOfMonth;
                                }


                                etAdmissionDate.setError(null);
                                etAdmissionDate.clearFocus();

                                // dischargeMonth stays 0 until a discharge date is picked, so
                                // nothing is cleared before that. After that, the discharge text
                                // and the stored discharge date are cleared when the discharge
                                // falls before the new admission date, comparing year, then
                                // month, then day.
                                if (dischargeMonth != 0) {
                                    if (dischargeYear < admissionYear || (dischargeYear == admissionYear && dischargeMonth < admissionMonth)) {
                                        etDischargeDate.setText("");
                                        dischargeDate = null;
                                    } else if (dischargeYear == admissionYear && dischargeMonth == admissionMonth && dischargeDay < admissionDay) {
                                        etDischargeDate.setText("");
                                        dischargeDate = null;
                                    }

                                }
                            }


                        }, mYear, mMonth, mDay);

                // The admission date is limited to thirty days either side of today: the calendar
                // moves back 30 days for the minimum, then forward 60 from there, ending 30 days
                // ahead, for the maximum.
                c.add(Calendar.DAY_OF_MONTH, -30);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                c.add(Calendar.DAY_OF_MONTH, 60);
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
                break;

            case R.id.etDischargeDate:
                AdmissionIntimation.hideKeyboard(getActivity());
                // Get Current Date
                c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Discharge parts are stored so the admission picker can later
                                // tell whether a new admission date falls after this discharge.
                                dischargeYear = year;
                                dischargeMonth = monthOfYear + 1;
                                dischargeDay = dayOfMonth;


                                // Padding matches the other pickers, so display text is always
                                // dd-MM-yyyy and the stored value always puts the year first.
                                if (dischargeDay < 10 && dischargeMonth < 10) {
                                    etDischargeDate.setText("0" + dischargeDay + "-" + "0" + dischargeMonth + "-" + dischargeYear);
                                    dischargeDate = year + "-" + "0" + dischargeMonth + "-" + "0" + dayOfMonth;
                                } else if (dischargeDay < 10) {
                                    etDischargeDate.setText("0" + dischargeDay + "-" + dischargeMonth + "-" + dischargeYear);
                                    dischargeDate = year + "-" + dischargeMonth + "-" + "0" + dayOfMonth;
                                } else if (dischargeMonth < 10) {
                                    etDischargeDate.setText(dischargeDay + "-" + "0" + dischargeMonth + "-" + dischargeYear);
                                    dischargeDate = year + "-" + "0" + dischargeMonth + "-" + dayOfMonth;

                                } else {
                                    etDischargeDate.setText(dischargeDay + "-" + dischargeMonth + "-" + dischargeYear);
                                    dischargeDate = year + "-" + dischargeMonth + "-" + dayOfMonth;
                                }

                                etDischargeDate.setError(null);
                                etDischargeDate.clearFocus();

                            }
                        }, mYear, mMonth, mDay);

                // The earliest selectable discharge day is the admission date last picked in this
                // session; the month is turned back to zero-based for Calendar.
                c.set(admissionYear, admissionMonth - 1, admissionDay);
                datePickerDialog.getDatePicker().setMinDate(c.getTime().getTime());

                datePickerDialog.show();

                break;

            case R.id.radioButtonIllnessYes:

                // Details can only be typed when a history is declared.
                etDetails.setEnabled(true);
                break;

            case R.id.radioButtonIllnessNo:
                // Choosing No also empties the details, so earlier text is not sent after the
                // answer changes.
                etDetails.setEnabled(false);
                etDetails.setText("");
                etDetails.clearFocus();
                break;

            case R.id.btnComments:
                // The comments screen gets the intimation id and the mode, so it can load the
                // right thread and know what the user may do.
                Intent intent = new Intent(getContext(), CommentsActivity.class);
                intent.putExtra("intimationId", intimationId);
                intent.putExtra("viewmodeFlag", viewModeFlag);
                startActivity(intent);
                break;

            case R.id.btnSave:
                // Builds the model from the form; the claim type, history flag and treatment type
                // are not stored here but read from the radio buttons inside
                // CallApiForClaimIntimation.
                IntimationModel intimationModeSave = new IntimationModel();
                intimationModeSave.setRelation(etRelation.getText().toString());
                intimationModeSave.setDob(etDOB.getText().toString());
                intimationModeSave.setClaimedAmount(etClaimedAmount.getText().toString());
                intimationModeSave.setContactNo(etContactNo.getText().toString());
                intimationModeSave.setEmail(etEmail.getText().toString());
                // The intimation date read in onCreateView is carried over so an update keeps the
                // original date.
                if (intimationDate != null) {
                    intimationModeSave.intimationDate = intimationDate;
                }
                // Only a date picked in this session is sent as the illness date; with none,
                // CallApiForClaimIntimation puts today's date in illnessDate.
                intimationModeSave.setDateOfIllness(illnessDate);
                intimationModeSave.setNatureOfIllness(etNatureOfIllness.getText().toString());
                intimationModeSave.setDetails(etDetails.getText().toString());
                intimationModeSave.setHospitalName(etHospitalName.getText().toString());
                intimationModeSave.setDoctorName(etDoctorName.getText().toString());
                // A picked admission date wins; otherwise prefilled display text is turned back
                // into year-first order, so 03-11-2020 becomes 2020-11-03, which requires the text
                // to be exactly dd-MM-yyyy.
                if (admissionDate != null)
                    intimationModeSave.setAdmissionDate(admissionDate);
                else if (etAdmissionDate.getText().length() != 0) {
                    String admitDate = etAdmissionDate.getText().toString();
                    String day = admitDate.substring(0, 2);

                    String month = admitDate.substring(3, 5);
                    intimationModeSave.setAdmissionDate(admitDate.substring(6, 10) + "-" + month + "-" + day);
                }
                // Discharge follows the same rule as admission: picked value first, then
                // conversion of the shown text.
                if (dischargeDate != null) {
                    intimationModeSave.setDischargeDate(dischargeDate);
                } else if (etDischargeDate.getText().length() != 0) {
                    String disDate = etDischargeDate.getText().toString();
                    String day = disDate.substring(0, 2);
                    String month = disDate.substring(3, 5);
                    intimationModeSave.setDischargeDate(disDate.substring(6, 10) + "-" + month + "-" + day);
                }

                intimationModeSave.setHospitalAddress(etHospitalAddress.getText().toString());
                intimationModeSave.setProcedureAdvised(etProcedureAdvised.getText().toString());
                // In mode 0 the save tap is sent with the update status, because that form belongs
                // to an intimation that already exists; otherwise it is a new save.
                if (viewModeFlag == 0) {

                    CallApiForClaimIntimation(intimationModeSave, S.INTIMATION_STATUS_UPDATE);
                } else {
                    CallApiForClaimIntimation(intimationModeSave, S.INTIMATION_STATUS_SAVE);
                }


                break;

            case R.id.btnSaveSend:
                // Same collection as Save, but the request also sends the intimation, so the
                // status chosen below requires attachments.
                IntimationModel intimationModelSaveSend = new IntimationModel();
                intimationModelSaveSend.setRelation(etRelation.getText().toString());
                intimationModelSaveSend.setDob(etDOB.getText().toString());
                intimationModelSaveSend.setClaimedAmount(etClaimedAmount.getText().toString());
                intimationModelSaveSend.setContactNo(etContactNo.getText().toString());
                intimationModelSaveSend.setEmail(etEmail.getText().toString());
                intimationModelSaveSend.setDateOfIllness(illnessDate);
                intimationModelSaveSend.setNatureOfIllness(etNatureOfIllness.getText().toString());
                intimationModelSaveSend.setDetails(etDetails.getText().toString());
                intimationModelSaveSend.setHospitalName(etHospitalName.getText().toString());
                intimationModelSaveSend.setDoctorName(etDoctorName.getText().toString());

                if (admissionDate != null)
                    intimationModelSaveSend.setAdmissionDate(admissionDate);
                else if (etAdmissionDate.getText().length() != 0) {
                    String admitDate = etAdmissionDate.getText().toString();
                    String day = admitDate.substring(0, 2);

                    String month = admitDate.substring(3, 5);
                    intimationModelSaveSend.setAdmissionDate(admitDate.substring(6, 10) + "-" + month + "-" + day);
                }
                // Only a picked discharge date is passed here, so an unpicked one is stopped by
                // the discharge date check in CallApiForClaimIntimation.
                intimationModelSaveSend.setDischargeDate(dischargeDate);
                intimationModelSaveSend.setHospitalAddress(etHospitalAddress.getText().toString());
                intimationModelSaveSend.setProcedureAdvised(etProcedureAdvised.getText().toString());

                // As with Save, mode 0 turns the request into an update and send instead of a new
                // save and send.
                if (viewModeFlag == 0) {
                    CallApiForClaimIntimation(intimationModelSaveSend, S.INTIMATION_STATUS_UPDATE_AND_SEND);
                } else {
                    CallApiForClaimIntimation(intimationModelSaveSend, S.INTIMATION_STATUS_SAVE_AND_SEND);
                }


                break;

            case R.id.btnSendOnly:
                // Sends the existing intimation as it stands; no form values are collected.
                CallApiForSendIntimation();
                break;
            case R.id.btnUpdate:

                // Update collects the whole form like Save, but every date also falls back to
                // converting the prefilled text, since in this mode the fields start filled from
                // the server.
                IntimationModel intimationModelUpdate = new IntimationModel();
                intimationModelUpdate.setRelation(etRelation.getText().toString());
                intimationModelUpdate.setDob(etDOB.getText().toString());
                intimationModelUpdate.setClaimedAmount(etClaimedAmount.getText().toString());
                intimationModelUpdate.setContactNo(etContactNo.getText().toString());
                intimationModelUpdate.setEmail(etEmail.getText().toString());
                // An illness date shown as 14-06-2019 and never re-picked is sent as 2019-06-14.
                if (illnessDate != null)
                    intimationModelUpdate.setDateOfIllness(illnessDate);
                else if (etDateOfIllness.getText().length() != 0) {
                    String illnessDate = etDateOfIllness.getText().toString();
                    String day = illnessDate.substring(0, 2);

                    String month = illnessDate.substring(3, 5);
                    intimationModelUpdate.setDateOfIllness(illnessDate.substring(6, 10) + "-" + month + "-" + day);
                }
                intimationModelUpdate.setNatureOfIllness(etNatureOfIllness.getText().toString());
                intimationModelUpdate.setDetails(etDetails.getText().toString());
                intimationModelUpdate.setHospitalName(etHospitalName.getText().toString());
                intimationModelUpdate.setDoctorName(etDoctorName.getText().toString());

                if (admissionDate != null)
                    intimationModelUpdate.setAdmissionDate(admissionDate);
                else if (etAdmissionDate.getText().length() != 0) {
                    // A non-empty etAdmissionDate must hold a dd-MM-yyyy value. The update
                    // buttons appear only in mode 1, where init has filled this field from the
                    // server.
                    String admitDate = etAdmissionDate.getText().toString();
                    String day = admitDate.substring(0, 2);

                    String month = admitDate.substring(3, 5);
                    intimationModelUpdate.setAdmissionDate(admitDate.substring(6, 10) + "-" + month + "-" + day);
                }


                // Discharge text is converted the same way when no new discharge date was picked.
                if (dischargeDate != null)
                    intimationModelUpdate.setDischargeDate(dischargeDate);
                else if (etDischargeDate.getText().length() != 0) {
                    String disDate = etDischargeDate.getText().toString();
                    String day = disDate.substring(0, 2);

                    String month = disDate.substring(3, 5);
                    intimationModelUpdate.setDischargeDate(disDate.substring(6, 10) + "-" + month + "-" + day);
                }


                intimationModelUpdate.setHospitalAddress(etHospitalAddress.getText().toString());

                intimationModelUpdate.setProcedureAdvised(etProcedureAdvised.getText().toString());

                // Always the plain update status, whichever mode showed the button.
                CallApiForClaimIntimation(intimationModelUpdate, S.INTIMATION_STATUS_UPDATE);

                break;
            case R.id.btnUpdateSend:
                // Identical to the update tap except for the status, which makes
                // CallApiForClaimIntimation also demand at least one stored or uploaded file.
                IntimationModel intimationModelUpdateSend = new IntimationModel();
                intimationModelUpdateSend.setRelation(etRelation.getText().toString());
                intimationModelUpdateSend.setDob(etDOB.getText().toString());
                intimationModelUpdateSend.setClaimedAmount(etClaimedAmount.getText().toString());
                intimationModelUpdateSend.setContactNo(etContactNo.getText().toString());
                intimationModelUpdateSend.setEmail(etEmail.getText().toString());

                if (illnessDate != null)
                    intimationModelUpdateSend.setDateOfIllness(illnessDate);
                else if (etDateOfIllness.getText().length() != 0) {
                    String illnessDate = etDateOfIllness.getText().toString();
                    String day = illnessDate.substring(0, 2);

                    String month = illnessDate.substring(3, 5);
                    intimationModelUpdateSend.setDateOfIllness(illnessDate.substring(6, 10) + "-" + month + "-" + day);
                }
                intimationModelUpdateSend.setNatureOfIllness(etNatureOfIllness.getText().toString());
                intimationModelUpdateSend.setDetails(etDetails.getText().toString());
                intimationModelUpdateSend.setHospitalName(etHospitalName.getText().toString());
                intimationModelUpdateSend.setDoctorName(etDoctorName.getText().toString());
                if (admissionDate != null)
                    intimationModelUpdateSend.setAdmissionDate(admissionDate);
                else if (etAdmissionDate.getText().length() != 0) {
                    String admitDate = etAdmissionDate.getText().toString();
                    String day = admitDate.substring(0, 2);

                    String month = admitDate.substring(3, 5);
                    intimationModelUpdateSend.setAdmissionDate(admitDate.substring(6, 10) + "-" + month + "-" + day);
                }
                if (dischargeDate != null)
                    intimationModelUpdateSend.setDischargeDate(dischargeDate);
                else if (etDischargeDate.getText().length() != 0) {
                    String disDate = etDischargeDate.getText().toString();
                    String day = disDate.substring(0, 2);

                    String month = disDate.substring(3, 5);
                    intimationModelUpdateSend.setDischargeDate(disDate.substring(6, 10) + "-" + month + "-" + day);
                }
                intimationModelUpdateSend.setHospitalAddress(etHospitalAddress.getText().toString());

                intimationModelUpdateSend.setProcedureAdvised(etProcedureAdvised.getText().toString());


                // Sends the form with the update and send status.
                CallApiForClaimIntimation(intimationModelUpdateSend, S.INTIMATION_STATUS_UPDATE_AND_SEND);

                break;
            case R.id.btnSend:
                // Sends the existing intimation by id, like the send-only button.
                CallApiForSendIntimation();
                break;

            case R.id.btnDiscard:
                // Deletes the intimation by its id; the discard icon below does the same.
                CallApiForDiscardIntimation();

                break;

            case R.id.btnDiscardImage:
                CallApiForDiscardIntimation();
                break;
            case R.id.btnUpdateImage:
                // Icon taps are forwarded to the surrounding layout so both share one handler.
                btnUpdate.performClick();
                break;
            case R.id.btnUpdateSendImage:
                btnUpdateSend.performClick();
                break;
            case R.id.btnSendImage:
                btnSend.performClick();
                break;

            case R.id.radioButtonHospitalization:
                // Each claim type radio records whether OPD is chosen in S.isOPDChecked, which the
                // -1 branch of init reads, and sets the three hints: hospital wording for the
                // three hospital types, clinic and visit wording for OPD.
                S.isOPDChecked = false;
                txtEtHospitalName.setHint("Hospital Name *");
                txtEtAdmissionDate.setHint("Admission Date *");
                txtEtDischargeDate.setHint("Discharge Date *");
                break;

            case R.id.radioButtonPrePostHospitalization:
                S.isOPDChecked = false;
                txtEtHospitalName.setHint("Hospital Name *");
                txtEtAdmissionDate.setHint("Admission Date *");
                txtEtDischargeDate.setHint("Discharge Date *");
                break;
            case R.id.radioButtonPanelHospital:
                S.isOPDChecked = false;
                txtEtHospitalName.setHint("Hospital Name *");
                txtEtAdmissionDate.setHint("Admission Date *");
                txtEtDischargeDate.setHint("Discharge Date *");
                break;
            case R.id.radioButtonOPD:
                S.isOPDChecked = true;
                txtEtHospitalName.setHint("Hospital/Clinic Name *");
                txtEtAdmissionDate.setHint("First Visit Date *");
                txtEtDischargeDate.setHint("Last Visit Date *");
                break;


            case R.id.btnView:
                try {
                    // The claimed amount and creation date are stored for the attachment screen
                    // before navigating; for a new request there is no detail object, so reading
                    // the date fails and is only logged.
                    S.sClaimAmount = etClaimedAmount.getText().toString();
                    S.sCreatedOn = viewModelIntimationRequest.objIntimationDetail.getString("intimationDate");

                } catch (Exception e) {
                    Log.e(VolleyLog.TAG, "onClick: ", e);
                }
                // A new request opens the attachment screen in its new-upload form, with no stored
                // files to show.
                if (viewModeFlag == -1) {
                    S.sFragmentToFragmentCall(new ImageViewFragment(true, S.INTIMATION_TYPE_NON_PANEL_CLAIM), ClaimIntimation.this);
                } else if (viewModeFlag == 0) {

                    // Modes 0, S.CAN_UPDATE and S.CAN_UPDATE_OWN_PART pass the request, the mode
                    // and the downloaded bytes in S.decodedByteList so the attachment screen can
                    // show stored files next to new uploads.
                    S.isClaimIntimationOpen = true;

                    S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_NON_PANEL_CLAIM), ClaimIntimation.this);

                } else if (viewModeFlag == S.CAN_UPDATE || viewModeFlag == S.CAN_UPDATE_OWN_PART) {
                    S.isClaimIntimationOpen = true;

                    S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_NON_PANEL_CLAIM), ClaimIntimation.this);

                }
                else if (viewModeFlag == S.CAN_VIEW_ONLY) {
                    // Read-only mode opens the attachment screen only when there is something to
                    // show, either session uploads or stored files; otherwise it shows a toast.
                    if (S.jsonArrayImageId.length() != 0 || viewModelIntimationRequest.lstFiles.size() != 0) {
                        S.isClaimIntimationOpen = true;
                        S.sFragmentToFragmentCall(new ImageViewFragment(viewModelIntimationRequest, viewModeFlag, S.decodedByteList, S.INTIMATION_TYPE_NON_PANEL_CLAIM), ClaimIntimation.this);
                    } else {
                        Toast.makeText(getActivity(), "No attachment(s) found!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Any other mode value never navigates and only reports an empty attachment
                    // count.
                    if (imageCount == 0) {
                        Toast.makeText(getActivity(), "No attachment(s) found!", Toast.LENGTH_SHORT).show();

                    }
                }

                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the intimation list in S.listViewModelIntimationList when this fragment leaves
        // its activity.
        S.listViewModelIntimationList = null;
    }

    /**
     * Built on first use by getRequestQueue and stopped and dropped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Creates the queue once, over an HTTP stack that uses the socket factory from
     * S.sGetSocketFactory; it is synchronized on this fragment, like the teardown in onDestroy, so
     * building and stopping the queue never overlap, and a call after teardown simply builds a new
     * queue.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            HurlStack stack = new HurlStack(null, S.sGetSocketFactory(getActivity()));
            requestQueue = Volley.newRequestQueue(getActivity(), stack);
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatch threads, and clearing the field lets a later
        // request rebuild it.
        synchronized (this) {
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
        }
    }

    /**
     * Undoes the disabling done just before a claim request is queued; called on every failure
     * path of that request so the user can retry.
     */
    private void enableSaveButtons() {
        btnSave.setEnabled(true);
        btnSave.setClickable(true);
        btnSaveSend.setClickable(true);
        btnSaveSend.setEnabled(true);
    }

    /**
     * Fetches the attachment document types with a GET request and stores the returned data array
     * in S.lstAttachmentTypeId. The progress dialog can be cancelled, and failures are only
     * logged.
     */
    public void CallApiForAttachmentTypes() {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Please Wait....",
                "Processing....", true, true);
        String url = FlavourConstant.sRequestURL + "Intimation/GetAttachmentDocumentTypes";

        JsonObjectRequest jsonObjectRequest;
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        try {

                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            // The data field arrives as JSON text and is parsed into an array and
                            // stored before the status code is checked, so the stored list follows
                            // whatever the response carried.
                            JSONArray data = new JSONArray(response.getString("data"));
                            S.lstAttachmentTypeId = data;

                            if (statusCode.equals(S.sSuccessStatusCode)) {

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
        }
        ) {

            // Every request in this fragment sends JSON with the session token as a bearer
            // Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);

                return headers;

            }

        };
        // Each request waits S.sSocketTimeOutInMS per attempt and uses Volley's default retry
        // count and backoff multiplier.
        int socketTimeout = S.sSocketTimeOutInMS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Checks the form in a fixed order, stopping at the first failure with a toast and focus on
     * that field, then disables the save buttons, builds the intimation JSON with its file list
     * and posts it. Nothing is sent and no button changes state until every check passes. Success
     * closes the screen and resets the shared upload state; every failure path re-enables the save
     * buttons.
     */
    private void CallApiForClaimIntimation(final IntimationModel intimationModel, final int intimationStatus) {


        // A claim type must be chosen before any other field is checked.
        if (radioGroupClaimType.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select valid claim type!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (intimationModel.getClaimedAmount().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter valid claimed amount!", Toast.LENGTH_SHORT).show();
            etClaimedAmount.requestFocus();
            return;
        }
        if (intimationModel.getContactNo().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter valid contact number!", Toast.LENGTH_SHORT).show();
            etContactNo.requestFocus();
            return;
        }
        // Email is optional, but when present it must pass emailValidator.
        if (!intimationModel.getEmail().isEmpty() && !emailValidator(intimationModel.getEmail())) {
            Toast.makeText(getActivity(), "Please enter valid Email ID!", Toast.LENGTH_SHORT).show();
            etEmail.requestFocus();
            return;
        }

        if (intimationModel.getNatureOfIllness().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter nature of illness!", Toast.LENGTH_SHORT).show();
            etNatureOfIllness.requestFocus();
            return;
        }
        // History details are required only when Yes is checked.
        if (radioButtonIllnessYes.isChecked()) {
            if (intimationModel.getDetails().isEmpty()) {
                Toast.makeText(getActivity(), "Please enter details!", Toast.LENGTH_SHORT).show();
                etDetails.requestFocus();
                return;
            }
        }


        // The messages say hospital or clinic to match the OPD wording of the field.
        if (intimationModel.getHospitalName().isEmpty()) {
            if (radioButtonOPD.isChecked()) {
                Toast.makeText(getActivity(), "Please enter hospital/clinic name!", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getActivity(), "Please enter hospital name!", Toast.LENGTH_SHORT).show();

            }

            etHospitalName.requestFocus();
            return;
        }
        // A name containing any character from regexForSpecialCharacters, such as Ward 4/B with
        // its slash, is refused with the same message as an empty name.
        if (regexForSpecialCharacters(intimationModel.getHospitalName())) {
            if (radioButtonOPD.isChecked()) {
                Toast.makeText(getActivity(), "Please enter hospital/clinic name!", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getActivity(), "Please enter hospital name!", Toast.LENGTH_SHORT).show();

            }
            etHospitalName.requestFocus();
            return;
        }

        // Dates may be null as well as empty, because the model only receives a date when one was
        // picked or converted from the shown text.
        if (intimationModel.getAdmissionDate() == null || intimationModel.getAdmissionDate().isEmpty()) {
            if (radioButtonOPD.isChecked()) {
                Toast.makeText(getActivity(), "Please enter first visit date!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Please enter admission date!", Toast.LENGTH_SHORT).show();
            }

            etAdmissionDate.requestFocus();
            return;
        }

        if (intimationModel.getDischargeDate() == null || intimationModel.getDischargeDate().isEmpty()) {
            if (radioButtonOPD.isChecked()) {
                Toast.makeText(getActivity(), "Please enter last visit date!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Please enter discharge date!", Toast.LENGTH_SHORT).show();
            }

            etDischargeDate.requestFocus();
            return;
        }
        if (intimationModel.getHospitalAddress().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter hospital address!", Toast.LENGTH_SHORT).show();
            etHospitalAddress.requestFocus();
            return;
        }

        if (regexForSpecialCharacters(intimationModel.getHospitalAddress())) {
            Toast.makeText(getActivity(), "Please enter valid hospital address!", Toast.LENGTH_SHORT).show();
            etHospitalAddress.requestFocus();
            return;
        }

        if (intimationModel.getProcedureAdvised().isEmpty()) {
            Toast.makeText(getActivity(), "Please enter procedure advised!", Toast.LENGTH_SHORT).show();
            etProcedureAdvised.requestFocus();
            return;
        }


        // An update and send accepts either stored files or new uploads; a new save and send below
        // accepts only uploads from this session.
        if (intimationStatus == S.INTIMATION_STATUS_UPDATE_AND_SEND && S.jsonArrayImageId.length() == 0 && viewModelIntimationRequest.lstFiles.size() == 0) {

            Toast.makeText(getActivity(), "Please select attachment(s)!", Toast.LENGTH_SHORT).show();
            return;

        }

        if (intimationStatus == S.INTIMATION_STATUS_SAVE_AND_SEND && S.jsonArrayImageId.length() == 0) {
            Toast.makeText(getActivity(), "Please select attachment(s)!", Toast.LENGTH_SHORT).show();
            return;
        }



        // Unlike the other requests this dialog cannot be cancelled, so the user waits for the
        // reply.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Please Wait....",
                "Processing....", true, false);
        String url = FlavourConstant.sRequestURL + "Intimation/SaveClaimIntimation";

        JsonObjectRequest jsonObjectRequest;


        // Both save buttons are disabled while the request runs so a second tap cannot submit the
        // form twice.
        btnSave.setEnabled(false);
        btnSave.setClickable(false);
        btnSaveSend.setClickable(false);
        btnSaveSend.setEnabled(false);

        JSONObject params;

        try {
            params = new JSONObject();
            JSONObject objIntimation = new JSONObject();
            JSONArray lstFiles = new JSONArray();

            // Validation made sure one claim type is checked, so one of these branches always sets
            // claimType.
            if (radioButtonHospitalization.isChecked()) {
                claimType = S.CLAIM_INTIMATION_HOSPITALIZATION;
            } else if (radioButtonPrePostHospitalization.isChecked()) {
                claimType = S.CLAIM_INTIMATION_PRE_POST_HOSPITALIZATION;
            } else if (radioButtonOPD.isChecked()) {
                claimType = S.CLAIM_INTIMATION_OPD;
            } else if (radioButtonPanelHospital.isChecked()) {
                claimType = S.CLAIM_INTIMATION_PANEL_HOSPITAL;
            }

            objIntimation.put("policyId", S.sMemberActivePolicy.policyId);
            objIntimation.put("policyNo", S.sMemberActivePolicy.policyNo);
            objIntimation.put("clientId", S.sMemberActivePolicy.clientId);
            objIntimation.put("clientName", S.sMemberActivePolicy.clientName);
            objIntimation.put("memberCode", S.sObjMember.memberCode);
            objIntimation.put("wellnessCardNo", S.sObjMember.wellnessCardNo);
            // Only update statuses send the original intimation date, as both createdOn and
            // intimationDate.
            if (intimationStatus == S.INTIMATION_STATUS_UPDATE || intimationStatus == S.INTIMATION_STATUS_UPDATE_AND_SEND) {
                if (intimationModel.intimationDate != null) {
                    objIntimation.put("createdOn", intimationModel.intimationDate);
                }
                objIntimation.put("intimationDate", intimationModel.intimationDate);
            }
            // A missing employee id is sent as an empty string.
            if (S.sObjMember.employeeId != null)
                objIntimation.put("employeeId", S.sObjMember.employeeId);
            else
                objIntimation.put("employeeId", "");

            objIntimation.put("employeeName", S.sObjMember.memberName);
            objIntimation.put("cnic", S.sObjMember.cnicNo);
            // Several ids and flags are concatenated with an empty string, so they are sent as
            // JSON strings rather than numbers or booleans.
            objIntimation.put("claimTypeId", "" + claimType);
            objIntimation.put("claimedAmount", intimationModel.getClaimedAmount());
            objIntimation.put("contactNumber", intimationModel.getContactNo());
            objIntimation.put("email", intimationModel.getEmail());
            // Without a picked illness date, today's date in yyyy-MM-dd form goes into illnessDate
            // and a single space into illnessDateString.
            if (intimationModel.getDateOfIllness() != null) {
                objIntimation.put("illnessDate", intimationModel.getDateOfIllness());
                objIntimation.put("illnessDateString", intimationModel.getDateOfIllness());
            } else {
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                objIntimation.put("illnessDate", formattedDate);
                objIntimation.put("illnessDateString", " ");
            }
            objIntimation.put("illnessNature", intimationModel.getNatureOfIllness());
            // History is true unless No is checked, so a form with neither radio checked counts as
            // having a history.
            illnessHistory = !radioButtonIllnessNo.isChecked();
            objIntimation.put("hasIllnessHistory", "" + illnessHistory);
            if (intimationModel.getDetails().isEmpty()) {
                objIntimation.put("illnessHistoryDetail", "");
            } else {
                objIntimation.put("illnessHistoryDetail", intimationModel.getDetails());
            }
            objIntimation.put("hospitalName", intimationModel.getHospitalName());
            objIntimation.put("doctorName", intimationModel.getDoctorName());
            objIntimation.put("admissionDate", intimationModel.getAdmissionDate());
            objIntimation.put("dischargeDate", intimationModel.getDischargeDate());
            objIntimation.put("admissionDateString", intimationModel.getAdmissionDate());
            objIntimation.put("dischargeDateString", intimationModel.getDischargeDate());
            if (radioButtonElective.isChecked()) {
                treatmentType = S.INTIMATION_TREATMENT_TYPE_ELECTIVE;
            } else {
                treatmentType = S.INTIMATION_TREATMENT_TYPE_EMERGENCY;
            }
            objIntimation.put("treatmentTypeId", "" + treatmentType);
            objIntimation.put("hospitalAddress", intimationModel.getHospitalAddress());
            objIntimation.put("procedureAdvised", intimationModel.getProcedureAdvised());
            // A new intimation sends the string 0 as its id; an existing one sends its number.
            if (intimationId != 0)
                objIntimation.put("intimationId", intimationId);
            else
                objIntimation.put("intimationId", "0");


            objIntimation.put("intimationStatusTypeId", intimationStatus);
            objIntimation.put("intimationTypeId", "" + S.INTIMATION_TYPE_NON_PANEL_CLAIM);
            objIntimation.put("patientName", patientName);
            objIntimation.put("itemNo", "" + itemNo);
            objIntimation.put("relation", relation);
            objIntimation.put("dateOfBirth", dob);
            objIntimation.put("dateOfBirthString", dob);
            objIntimation.put("systemOS", "android");
            objIntimation.put("systemIP", S.sGetLocalIpAddress());
            objIntimation.put("application", "Tashfa_Android");

            // Each session upload becomes one lstFiles entry holding the server's file id and the
            // upload name.
            int index = 0;
            while (index < S.jsonArrayImageId.length()) {
                JSONObject loopObject = new JSONObject();
                loopObject.put("intimationFileId", S.jsonArrayImageId.getJSONObject(index).get("imageId"));
                loopObject.put("fileName", S.jsonArrayImageId.getJSONObject(index).get("fileRealName"));
                lstFiles.put(loopObject);
                index++;
            }
            params.put("objIntimation", objIntimation);
            params.put("lstFiles", lstFiles);
            Log.d("INTIMATION_PAYLOAD", "" + params.toString());


            jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            Log.d("INTIMATION_RESPONSE", "" + response);

                            try {

                                String message = response.getString("message");
                                String statusCode = response.getString("statusCode");


                                // Success also requires a data object, whose appSubmissionCount,
                                // when present, updates S.sAppSubmissionCount.
                                if (response.has("data") && !response.isNull("data")) {
                                    JSONObject data = response.getJSONObject("data");
                                    Log.d("intimationResponse", data.toString());

                                    if (data.has("appSubmissionCount")) {
                                        S.sAppSubmissionCount = Integer.parseInt(data.getString("appSubmissionCount"));
                                    }

                                    if (statusCode.equals(S.sSuccessStatusCode)) {
                                        // On success the screen is closed first, then the uploaded
                                        // ids, downloaded bytes and image counter are reset so the
                                        // next form starts with no attachments.
                                        getActivity().onBackPressed();
                                        progressDialog.dismiss();
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                        S.jsonArrayImageId = new JSONArray();
                                        S.decodedByteList = new ArrayList<>();
                                        AdmissionIntimation.hideKeyboard(getActivity());
                                        S.imageCount = 1;
                                    } else {
                                        enableSaveButtons();
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A reply without data is treated as a failure and shows the
                                    // server's message for longer.
                                    enableSaveButtons();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                // A reply with a missing message or statusCode, or malformed data,
                                // ends here and re-enables the save buttons.
                                e.printStackTrace();
                                progressDialog.dismiss();
                                enableSaveButtons();
                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP errors dismiss the dialog, re-enable the save buttons and
                    // show the error text.
                    Log.d("Error.ResponseModel", error.toString());
                    progressDialog.dismiss();
                    enableSaveButtons();
                    Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_SHORT).show();
                }
            }
            ) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Authorization", "Bearer " + S.sToken);

                    return headers;

                }

            };

            int socketTimeout = S.sSocketTimeOutInMS;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            // if you like to use SSL CERT
            getRequestQueue().add(jsonObjectRequest);

        } catch (Exception e) {
            // Failures while building the payload end here before anything is queued, restoring
            // the buttons.
            e.printStackTrace();
            progressDialog.dismiss();
            enableSaveButtons();
            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // When S.isFromCommentSend is set on return to this fragment, it pops itself off the back
        // stack and clears the flag so this happens only once.
        if (S.isFromCommentSend) {
            getFragmentManager().popBackStack();
            S.isFromCommentSend = false;
        }
    }


    /**
     * Sends an existing intimation by posting only its id. It refuses to run when there are
     * neither session uploads nor stored files, and the request detail must exist because its file
     * list is read.
     */
    public void CallApiForSendIntimation() {
        if (S.jsonArrayImageId.length() == 0 && viewModelIntimationRequest.lstFiles.size() == 0) {
            Toast.makeText(getActivity(), "Please select attachment(s)!", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Please Wait....",
                "Processing....", true, true);
        String url = FlavourConstant.sRequestURL + "Intimation/SendIntimation";

        JsonObjectRequest jsonObjectRequest;


        // The body is a single-field JSON object holding intimationId.
        Map<String, Integer> params = new HashMap<String, Integer>();

        params.put("intimationId", intimationId);

        JSONObject jsonObject;

        jsonObject = new JSONObject(params);

        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // The dialog is dismissed first, then a detached fragment ignores the
                        // reply, since navigating and toasting need an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        try {

                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            // The data field must be JSON object text; anything else ends in the
                            // catch, which shows the parser's message.
                            JSONObject data = new JSONObject(response.getString("data"));
                            // Success closes this screen and shows the server's message.
                            if (statusCode.equals(S.sSuccessStatusCode)) {
                                getActivity().onBackPressed();
                                AdmissionIntimation.hideKeyboard(getActivity());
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
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);

                return headers;

            }

        };
        int socketTimeout = S.sSocketTimeOutInMS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        getRequestQueue().add(jsonObjectRequest);

    }

    /**
     * Deletes the intimation by posting its id, updating the submission count from the reply and
     * closing the screen on success. The dialog can be cancelled.
     */
    public void CallApiForDiscardIntimation() {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Please Wait....",
                "Processing....", true, true);
        String url = FlavourConstant.sRequestURL + "Intimation/DeleteIntimation";

        JsonObjectRequest jsonObjectRequest;


        Map<String, Integer> params = new HashMap<String, Integer>();

        params.put("intimationId", intimationId);

        JSONObject jsonObject;

        jsonObject = new JSONObject(params);

        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        try {

                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            JSONObject data = response.getJSONObject("data");
                            // The submission count is updated before the activity check, so it
                            // changes even when the fragment has already been detached.
                            S.sAppSubmissionCount = Integer.parseInt(data.getString("appSubmissionCount"));
                            if (getActivity() == null) {
                                return;
                            }
                            if (statusCode.equals(S.sSuccessStatusCode)) {
                                getActivity().onBackPressed();
                                AdmissionIntimation.hideKeyboard(getActivity());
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
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);

                return headers;

            }

        };
        int socketTimeout = S.sSocketTimeOutInMS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        getRequestQueue().add(jsonObjectRequest);

    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Returns true when the text contains any one of these characters: dollar, ampersand, plus,
     * colon, semicolon, equals, backslash, question mark, at sign, hash, bar, slash, apostrophe,
     * angle brackets, caret, asterisk, percent or exclamation mark; an empty string returns false.
     */
    private boolean regexForSpecialCharacters(String target) {
        Pattern regex = Pattern.compile("[$&+:;=\\\\?@#|/'<>^*%!]");
        Matcher matcher = regex.matcher(target);
        if (matcher.find()) {
            return true;
        }
        return false;
    }


    /**
     * Opens a bottom sheet of file types; only Image acts, opening the gallery/camera chooser,
     * while PDF and Doc show a not-available toast. A View Attachments item is added only when
     * uploads from this session exist.
     */
    public void performFileSearch() {
        BottomSheetMenuDialog dialog;
        if (S.jsonArrayImageId != null && S.jsonArrayImageId.length() > 0) {
            dialog = new BottomSheetBuilder(getActivity())
                    .setMode(BottomSheetBuilder.MODE_LIST)
                    .addTitleItem("Select File Type")
                    .addItem(0, "Image", R.drawable.ic_gallery)
                    .addItem(1, "PDF", R.drawable.ic_pdf_file)
                    .addItem(2, "Doc", R.drawable.ic_word_file)
                    .addItem(3, "View Attachments", R.drawable.ic_menu_camera)
                    .expandOnStart(true)
                    .setItemClickListener(new BottomSheetItemClickListener() {
                        @Override
                        public void onBottomSheetItemClick(MenuItem item) {
                            if (item.getItemId() == 0) {
                                ShowAlertDialogImage();
                            } else if (item.getItemId() == 1) {
                                Toast.makeText(getActivity(), "Feature not available currently!", Toast.LENGTH_SHORT).show();

                            } else if (item.getItemId() == 2) {
                                Toast.makeText(getActivity(), "Feature not available currently!", Toast.LENGTH_SHORT).show();

                            } else if (item.getItemId() == 3) {


                                // Opens the attachment screen with the session uploads, navigating
                                // from this fragment through the stored reference.
                                S.sFragmentToFragmentCall(new ImageViewFragment(S.jsonArrayImageId, S.INTIMATION_TYPE_NON_PANEL_CLAIM), fragment);
                            }
                        }
                    }).createDialog();
        } else {

            dialog = new BottomSheetBuilder(getActivity())
                    .setMode(BottomSheetBuilder.MODE_LIST)
                    .addTitleItem("Select File Type")
                    .addItem(0, "Image", R.drawable.ic_gallery)
                    .addItem(1, "PDF", R.drawable.ic_pdf_file)
                    .addItem(2, "Doc", R.drawable.ic_word_file)
                    .expandOnStart(true)
                    .setItemClickListener(new BottomSheetItemClickListener() {
                        @Override
                        public void onBottomSheetItemClick(MenuItem item) {
                            if (item.getItemId() == 0) {
                                ShowAlertDialogImage();
                            } else if (item.getItemId() == 1) {
                                Toast.makeText(getActivity(), "Feature not available currently!", Toast.LENGTH_SHORT).show();

                            } else if (item.getItemId() == 2) {
                                Toast.makeText(getActivity(), "Feature not available currently!", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }).createDialog();
        }
        // Cancelling the sheet does nothing extra.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Handles gallery and camera results behind a blocking dialog: each image is decoded,
     * compressed to JPEG and passed to CallApiForImageUpload under the next ImageN name. A single
     * gallery pick arrives as getData, a multiple pick as ClipData; any other request code only
     * dismisses the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        S.sDialogCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, true, false, true);

        // The chooser is closed whatever the result; this needs ShowAlertDialogImage to have run
        // first.
        if (alertDialogImageSelector.isShowing()) {
            alertDialogImageSelector.dismiss();
        }

        List<Uri> listUris = new ArrayList<Uri>();

        S.sDialogCancelable.show();


        if (resultData != null && (requestCode == READ_REQUEST_CODE_GALLERY)) {

            if (resultCode == Activity.RESULT_OK) {

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                List<String> imagesEncodedList = new ArrayList<String>();
                Uri uri = null;
                if (resultData.getData() != null) {

                    uri = resultData.getData();
                    fileType = getContext().getContentResolver().getType(uri);
                    // Removing the first six characters strips the image/ prefix from the MIME
                    // type, so image/png becomes png.
                    fileType = fileType.substring(6);
                    Cursor cursor = getContext().getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    cursor.close();
                    try {
                        InputStream imageStream = getActivity().getContentResolver().openInputStream(uri);
                        final Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        final Uri finalUri = uri;
                        // Compression and the upload call are posted to the main thread's queue,
                        // so they run after this method returns and the dialog below has already
                        // been dismissed.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                                // JPEG quality 75 for gallery images, against 50 for camera
                                // captures.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, blob);
                                byte[] imageByte = blob.toByteArray();
                                CallApiForImageUpload("Image" + (count++), fileType, imageByte, finalUri);
                            }
                        });


                    } catch (Exception e) {
                        Log.d(VolleyLog.TAG, "onActivityResult: " + e.toString());

                    }


                } else if (resultData.getClipData() != null) {
                    // For a multiple pick, every item's URI is collected first; the upload loop
                    // below then handles them one by one.
                    ClipData mClipData = resultData.getClipData();

                    for (int i = 0; i < mClipData.getItemCount(); i++) {

                        ClipData.Item item = mClipData.getItemAt(i);
                        Uri mediaUri = item.getUri();
                        listUris.add(mediaUri);
                        // Get the cursor
                        Cursor cursor = getContext().getContentResolver().query(mediaUri, filePathColumn, null, null, null);
                        // Move to first row
                        cursor.moveToFirst();


                        int indexImage = cursor.getColumnIndex(filePathColumn[0]);
                        imagesEncodedList.add(cursor.getString(indexImage));
                        cursor.close();

                    }
                    Log.v("LOG_TAG", "Selected Images" + listUris.size());
                }


                // A single pick leaves listUris empty, so this loop only handles multiple picks,
                // and for a single pick it just reaches the dismiss below.
                try {
                    for (int i = 0; i < listUris.size(); i++) {
                        InputStream imageStream = getActivity().getContentResolver().openInputStream(listUris.get(i));
                        final Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        fileType = getContext().getContentResolver().getType(listUris.get(i));
                        // The extension is read per item, so a mixed selection of PNG and JPEG
                        // files sends each one's own type.
                        fileType = fileType.substring(6);

                        ByteArrayOutputStream blob = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, blob);
                        byte[] imageByte = blob.toByteArray();
                        CallApiForImageUpload("Image" + (count++), fileType, imageByte, listUris.get(i));

                    }
                    // The dialog closes after every multiple-pick upload has been queued, not when
                    // they finish.
                    S.sDialogCancelable.dismiss();

                } catch (Exception e) {
                    S.sDialogCancelable.dismiss();
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();

                }


            }

        } else if (requestCode == READ_REQUEST_CODE_CAMERA) {

            // The file path comes from the MediaStore row created before capture, or from the URI
            // itself when the lookup fails.
            String realPath = getRealPathFromURI(mCapturedImageURI);

            try {
                Uri url = Uri.fromFile(new File(realPath));
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), url);

                // The extension is whatever follows the last dot of the path, so a path ending in
                // .jpg sends jpg.
                fileType = realPath.substring(realPath.lastIndexOf(".") + 1);
                if (S.jsonArrayImageId == null)
                    S.jsonArrayImageId = new JSONArray();


                final String finalRealPath = realPath;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ByteArrayOutputStream blob = new ByteArrayOutputStream();
                        // Camera captures are compressed harder, at quality 50, before upload.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, blob);
                        final byte[] imageByte = blob.toByteArray();
                        CallApiForImageUpload("Image" + (count++), fileType, imageByte, Uri.fromFile(new File(finalRealPath)));
                    }
                });
                S.sDialogCancelable.dismiss();

            } catch (Exception e) {
                S.sDialogCancelable.dismiss();
            }

        } else {
            // Results with other request codes, or gallery results with no data, only close the
            // dialog.
            if (S.sDialogCancelable.isShowing()) {
                S.sDialogCancelable.dismiss();
            }
        }
    }

    /**
     * Shows a two-choice dialog: gallery opens the system content picker for images with multiple
     * selection allowed, and camera goes through requestPermission. The dialog is kept in
     * alertDialogImageSelector so onActivityResult can close it.
     */
    public void ShowAlertDialogImage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v2 = getLayoutInflater().inflate(R.layout.alert_dialog_image_selector, null);
        builder.setView(v2);

        LinearLayout layoutGallery = (LinearLayout) v2.findViewById(R.id.layoutGallery);
        LinearLayout layoutCamera = (LinearLayout) v2.findViewById(R.id.layoutCamera);


        layoutGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Filter to show only images, using the image MIME data type.
                intent.setType("image/*");
                // Allowing several images means the result can come back as ClipData rather than a
                // single URI, which onActivityResult handles separately.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                startActivityForResult(intent, READ_REQUEST_CODE_GALLERY);


            }
        });

        layoutCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera path needs storage permission first on newer platforms;
                // requestPermission either asks for it or starts the camera directly.
                requestPermission();

            }
        });

        alertDialogImageSelector = builder.create();
        alertDialogImageSelector.show();
    }

    /**
     * Uploads one image as JSON with its name, extension and raw bytes, and on success adds an
     * entry with the returned file id, the name and the URI to S.jsonArrayImageId and refreshes
     * the count on the attachments button. Each call shows its own cancellable progress dialog.
     */
    public void CallApiForImageUpload(String fileName, String fileExt, byte[] imageByte, final Uri uri) {


        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
                "Please Wait....",
                "Processing....", true, true);
        String url = FlavourConstant.sRequestURL + "Intimation/UploadIntimationFile";

        JsonObjectRequest jsonObjectRequest;

        // The body marks the file as a byte array and leaves the string form empty; the bytes go
        // in through JSONObject's map constructor.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fileExt", fileExt);
        params.put("fileName", fileName);
        params.put("fileBytes", imageByte);
        params.put("fileString", "");
        params.put("isByteArray", true);

        jsonObjectApiUpload = new JSONObject();

        JSONObject jsonObjectParams = new JSONObject(params);

        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObjectParams,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        try {

                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            // The reply's data field is the new file id as an integer; a reply
                            // without one ends in the catch and its message is toasted.
                            int data = response.getInt("data");


                            if (S.jsonArrayImageId == null)
                                S.jsonArrayImageId = new JSONArray();

                            if (statusCode.equals(S.sSuccessStatusCode)) {

                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("imageId", data);
                                jsonObject.put("fileName", fileName);
                                // fileName and fileRealName hold the same upload name; the save
                                // payload reads fileRealName for each file entry.
                                jsonObject.put("fileRealName", fileName);

                                jsonObject.put("Uri", uri);

                                S.jsonArrayImageId.put(jsonObject);
                                // The label counts only session uploads, so after a third
                                // successful upload it reads Attachments (3).
                                btnAttachment.setText("Attachments (" + S.jsonArrayImageId.length() + ")");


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
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);

                return headers;

            }
        };
        int socketTimeout = S.sSocketTimeOutInMS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        getRequestQueue().add(jsonObjectRequest);


    }

    /**
     * Downloads one stored attachment by its file id and appends its decoded bytes to
     * S.decodedByteList, with no dialog, so several downloads can run at once.
     */
    public void CallApiForImagePreload(int intimationFileId) {


        String url = FlavourConstant.sRequestURL + "Intimation/DownloadIntimationFile";

        JsonObjectRequest jsonObjectRequest;

        Map<String, Integer> params = new HashMap<String, Integer>();
        params.put("intimationFileId", intimationFileId);


        JSONObject jsonObject = new JSONObject(params);

        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        try {

                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            // The file content arrives as Base64 text inside a data object given
                            // as JSON text.
                            JSONObject data = new JSONObject(response.getString("data"));
                            String fileString = data.getString("fileString");

                            byte[] imageByte = Base64.decode(fileString, Base64.DEFAULT);
                            decodedByte = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                            // Bytes are appended before the status code is checked, and each
                            // response appends as it arrives, so the list grows in response order.
                            S.decodedByteList.add(imageByte);
                            if (statusCode.equals(S.sSuccessStatusCode)) {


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
                Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_SHORT).show();
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);

                return headers;

            }

        };


        int socketTimeout = S.sSocketTimeOutInMS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);

        getRequestQueue().add(jsonObjectRequest);


    }

    /**
     * Returns the DATA column of the first row for the URI; any failure, including a missing row
     * or column, falls back to the URI's own path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }


    /**
     * On newer platforms this only asks for storage permission and the capture starts from
     * onRequestPermissionsResult; on older ones it creates the MediaStore row and starts the
     * camera at once, writing the photo into that row.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        else {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Image File name");
            mCapturedImageURI = getContext().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            startActivityForResult(intent, READ_REQUEST_CODE_CAMERA);


            return;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After a grant, a new MediaStore row is created and passed as the output target, so the
        // camera branch of onActivityResult can find the photo through mCapturedImageURI.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Image File name");
            mCapturedImageURI = getContext().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            startActivityForResult(intent, READ_REQUEST_CODE_CAMERA);
        } else {
            Toast.makeText(getActivity(), "Please allow storage permissions to continue!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Intimation date read from the detail JSON in onCreateView; null for a new request.
     */
    String intimationDate;

    /**
     * Queues a download for each stored file of the current request from a background thread,
     * skipping files whose bytes are already present.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {


            if (S.decodedByteList.size() > 0) {
                // When S.decodedByteList already holds n entries, only files from index n onward
                // are requested, taking the first n entries to be the first n files: with three
                // stored files and one entry, files 1 and 2 are fetched.
                for (int i = S.decodedByteList.size(); i < viewModelIntimationRequest.lstFiles.size(); i++) {
                    CallApiForImagePreload(viewModelIntimationRequest.lstFiles.get(i).intimationFileId);
                }
            } else {
                // With nothing downloaded yet, every stored file is requested.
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
}
