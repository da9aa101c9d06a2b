/*
 * Shows a form where the member adds a new dependent to the active policy or, when built with a
 * DependentModel, edits an existing one, and posts the result to the server. onCreateView binds
 * the views, creates the shared progress dialog in S.sDialogCancelable and calls
 * LoadScreenMetaData. That request fills the relation and gender spinners, stores the screen
 * metadata in S.sViewModelRequestScreen and, in edit mode, works out the old lookup ids and
 * preselects rows. The send button validates the form, copies the field values, then calls
 * CreateRequest in add mode or UpdateRequest in edit mode; each posts JSON built by getJsonObject
 * or getUpdateJsonObject. An optional image picked through performFileSearch comes back in
 * onActivityResult and is kept as _Attachment until the request is built. Policy, member and token
 * data are read from static fields on S throughout.
 */
package com.talmetec.tashfa.Endorsement;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.talmetec.tashfa.Adapter.SpinnerAdapter;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Model.QuestionModel.ViewModelQuestions;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.Models.ViewModelLookup;
import com.talmetec.tashfa.Models.ViewModelRequestScreen;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.Utils.ImageUtil;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class EndorsementFragment extends Fragment {
    /**
     * Both spinners get an adapter whose row 0 is a placeholder with lookup id 0; the real server
     * rows start at position 1.
     */
    Spinner spinner_Relation, spinner_Gender;
    /**
     * edittxt_Emp_no is set to GONE in onCreateView in every case, so its text is only filled in
     * code and never typed by the user.
     */
    EditText edittxt_marriage_date, edittxt_Emp_no, edittxt_Name, edittxt_Cnic_no, edittxt_Designation, edittxt_Location, edittxt_Region, edittxt_Remarks;
    Button btn_send, btn_cancel, btn_attachment, btn_remove;
    EditText effective_date, etDOB;
    SpinnerAdapter adapter_spinner, adapter_spinner_gender;
    /**
     * Trimmed copies of the form fields, taken in the send handler just before a request is built;
     * both JSON builders read them.
     */
    String _DOB, _Emp_no, _Name, _Cnic_no, _Designation, _Location, _Region, _Remarks, _MarraigeDate;
    /**
     * Values of the dependent as it was before editing, taken from dependentModel and the active
     * policy; getUpdateJsonObject sends them as objOldRequest.
     */
    String _NameOld, _Emp_noOld, _CnicOld, _MemberCode, _MemberCodeOld;
    /**
     * Current and old lookup ids; 0 means the placeholder row or no match, and CreateRequest and
     * UpdateRequest reject a 0 relation or gender.
     */
    int _RelationId, _RelationIdOld, _GenderId, _GenderIdOld;
    /**
     * Lets the anonymous listeners and Volley callbacks reach the fragment, because inside them
     * `this` is the callback object.
     */
    Fragment mfragment = this;
    TextInputLayout textInputLayoutMarriage;
    /**
     * Null in add mode; non-null switches the screen to edit mode, prefilling fields and routing
     * send to UpdateRequest.
     */
    DependentModel dependentModel;
    /**
     * One field shared by all three date pickers; it holds whichever dialog was opened last.
     */
    DatePickerDialog datePickerDialog;
    String _EffectiveDate;
    /**
     * Image data from ImageUtil.convert, or null when nothing is attached or the remove button was
     * used; sent as "attachment".
     */
    String _Attachment;
    /**
     * MIME type of the last picked file as reported by the content resolver; may be null.
     */
    String type;
    /**
     * Passed to startActivityForResult in performFileSearch and matched again in onActivityResult.
     */
    private static final int READ_REQUEST_CODE = 42;

    /**
     * Creates the screen in add mode, since dependentModel stays null.
     */
    public EndorsementFragment() {
        // Required empty public constructor
    }

    /**
     * This constructor puts the screen in edit mode, and the instance is kept across a
     * configuration change so that it stays in edit mode.
     */
    public EndorsementFragment(DependentModel dependentModel) {
        this.dependentModel = dependentModel;
        setRetainInstance(true);
    }

    /**
     * Builds the view, wires every listener and starts the metadata load; the order matters
     * because the listeners and the prefill use fields that init and the lines below assign.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_endorsement, container, false);
        // Must run first: the listeners below dereference the spinners, edit texts and
        // btn_attachment that init looks up.
        init(view);
        // Resets the shared questionnaire result; CreateRequest and UpdateRequest set it again
        // only on success.
        S.sViewModelQuestions = null;
        btn_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performFileSearch();
            }
        });
        // The dialog has to exist before LoadScreenMetaData calls show() on it, and every later
        // callback shows or dismisses this same object.
        S.sDialogCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, true, false, true);
        // These three buttons are looked up here rather than in init, so they are not usable
        // before this point.
        btn_send = view.findViewById(R.id.btn_send);
        btn_cancel = view.findViewById(R.id.btn_Cancel);
        btn_remove = view.findViewById(R.id.button_remove);
        // Hidden until onActivityResult accepts a picked image.
        btn_remove.setVisibility(View.GONE);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the form without sending; whatever was typed is discarded with the view.
                getFragmentManager().popBackStackImmediate();
            }
        });
        btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the attachment null, org.json's put drops the "attachment" key, so the next
                // request goes out without one.
                _Attachment = null;
                btn_remove.setVisibility(View.GONE);
                btn_attachment.setText(getResources().getString(R.string.label_attachment));
            }
        });
        textInputLayoutMarriage = view.findViewById(R.id.employee_maariage_layout);
        // Shown by default; the edit-mode prefill below hides it again for a "self" dependent.
        spinner_Relation.setVisibility(View.VISIBLE);
        // Runs asynchronously; the spinners stay empty until the response arrives and sets their
        // adapters.
        LoadScreenMetaData();
        // The two-argument getDrawable with a theme needs API 23, so older devices keep the
        // default spinner background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spinner_Relation.setBackground(
                    getActivity().getResources().getDrawable(R.drawable.bg_spinner, null));
            spinner_Gender.setBackground(
                    getActivity().getResources().getDrawable(R.drawable.bg_spinner, null));
        }
        // Records the chosen relation id and shows the marriage-date field only for a spouse;
        // picking row 0 sets _RelationId back to 0.
        spinner_Relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Get selected row data to show on screen
                ViewModelLookup itemAtPosition = adapter_spinner.getItem(arg2);
                String attribValue = itemAtPosition.getAttribValue();

                System.out.println("selectedItemText Relation" + attribValue + itemAtPosition.getLookUpId());
                _RelationId = itemAtPosition.getLookUpId();

                // Lower-casing makes "Spouse" or "SPOUSE" match as well; the send handler then
                // requires a marriage date while the field is visible.
                if (attribValue.toLowerCase().equals("spouse")) {
                    textInputLayoutMarriage.setVisibility(View.VISIBLE);
                } else {
                    textInputLayoutMarriage.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Records the chosen gender id; row 0 gives 0, which the request methods reject.
        spinner_Gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Get selected row data to show on screen
                ViewModelLookup itemAtPosition = adapter_spinner_gender.getItem(arg2);
                String attribValue = itemAtPosition.getAttribValue();

                System.out.println("selectedItemText spinner_Gender" + attribValue + itemAtPosition.getLookUpId());
                _GenderId = itemAtPosition.getLookUpId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Inserts the two dashes of the CNIC format while the user types forward, using the length
        // before the edit to tell typing from deleting.
        edittxt_Cnic_no.addTextChangedListener(new TextWatcher() {
            int len;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured before each change so onTextChanged can compare it with the new length.
                len = edittxt_Cnic_no.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Insert the dashes of the CNIC format while typing forward
                String values = edittxt_Cnic_no.getText().toString();
                // Typing the fifth digit turns "1234" (len 4) into "12345", length 5 and longer
                // than before, so a dash is appended; seven more digits bring it to length 13 and
                // a second dash follows. The append fires the watcher again at length 6 or 14,
                // which matches neither length, and deleting back to 5 or 13 adds nothing because
                // len is larger.
                if ((s.length() == 5 && len < values.length()) || (s.length() == 13 && len < values.length())) {
                    edittxt_Cnic_no.append("-");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // Default state; the marriage layout reappears through the relation listener or the spouse
        // check in the edit-mode prefill.
        textInputLayoutMarriage.setVisibility(View.GONE);
        edittxt_Emp_no.setVisibility(View.GONE);
        // Edit mode: prefill the form and remember the old values for objOldRequest. Relation must
        // be non-null here, since it is lower-cased without a check.
        if (dependentModel != null) {
            // A "self" entry is the member, so the relation spinner is hidden (the relation list
            // built in LoadScreenMetaData leaves out the self id) and the member's own CNIC is
            // shown.
            if (dependentModel.relation.toLowerCase().equals("self")) {
                spinner_Relation.setVisibility(View.GONE);
                edittxt_Emp_no.setVisibility(View.GONE);
                edittxt_Cnic_no.setText(S.sObjMember.cnicNo);
                // Read from the hidden field; it is overwritten just below whenever the active
                // policy has an employee id.
                _Emp_no = edittxt_Emp_no.getText().toString().trim();
            }
            // When the dependent has its own CNIC it replaces the member CNIC set above and also
            // becomes the old CNIC.
            if (dependentModel.cnicNo != null) {
                _CnicOld = dependentModel.cnicNo;
                edittxt_Cnic_no.setText(dependentModel.cnicNo);
            }
            if (dependentModel.dependentName != null) {
                _NameOld = dependentModel.dependentName;
                edittxt_Name.setText(dependentModel.dependentName);
            }
            // The employee id for both old and new requests comes from the active policy, not from
            // the dependent.
            if (S.sMemberActivePolicy.employeeId != null) {
                _Emp_noOld = S.sMemberActivePolicy.employeeId;
                _Emp_no = S.sMemberActivePolicy.employeeId;
                edittxt_Emp_no.setText(S.sMemberActivePolicy.employeeId);
            }
            if (dependentModel.memberCode != null) {
                _MemberCodeOld = dependentModel.memberCode;
                _MemberCode = dependentModel.memberCode;
            }
            // Needed because the relation spinner is not preselected until the metadata response
            // arrives, so its listener has not yet shown the field.
            if (dependentModel.relation.toLowerCase().equals("spouse")) {
                textInputLayoutMarriage.setVisibility(View.VISIBLE);
            }
        }
        // Opens a picker at today's date for the effective date; future days cannot be chosen.
        effective_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                effective_date.setText((monthOfYear + 1)
                                        + "-" + dayOfMonth + "-" + year);
                                // Clears any error the send validation left on the field.
                                effective_date.setError(null);
                                effective_date.clearFocus();
                            }
                        }, mYear, mMonth, mDay);
                // Caps the picker at the current moment so only today or earlier can be chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });
        // Same picker for the date of birth, which the send handler requires.
        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                etDOB.setText((monthOfYear + 1)
                                        + "-" + dayOfMonth + "-" + year);
                                etDOB.setError(null);
                                etDOB.clearFocus();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });

        // Same picker for the marriage date, required only while the marriage layout is visible.
        edittxt_marriage_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                edittxt_marriage_date.setText((monthOfYear + 1)
                                        + "-" + dayOfMonth + "-" + year);
                                edittxt_marriage_date.setError(null);
                                edittxt_marriage_date.clearFocus();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });
        // Validates in a fixed order (name, CNIC format, date of birth, marriage date when shown),
        // stops at the first failure with an error on that field, then copies the fields and
        // sends.
        btn_send.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only emptiness is checked here; the copied value is
                                            // trimmed later, so a name of only spaces passes this
                                            // check.
                                            if (edittxt_Name.getText().toString().isEmpty()) {
                                                edittxt_Name.setError(getResources().getString(R.string.name_empty_error));
                                                return;
                                            } else if (edittxt_Cnic_no.getText().toString().equals("") || edittxt_Cnic_no.getText().toString().matches("^[0-9+]{5}-[0-9+]{7}-[0-9]{1}$")
                                                    ) {
                                            } else {
                                                edittxt_Cnic_no.setError(getResources().getString(R.string.cnic_format_error));
                                                return;
                                            }
                                            if (etDOB.getText().toString().isEmpty()) {
                                                etDOB.setError("Please select date of birth!");
                                                return;
                                            }
                                            // The marriage date is required only when the relation
                                            // shown is a spouse, which is what makes the layout
                                            // visible.
                                            if (textInputLayoutMarriage.getVisibility() == View.VISIBLE) {
                                                if (edittxt_marriage_date.getText().toString().isEmpty()) {
                                                    edittxt_marriage_date.setError(getResources().getString(R.string.date_empty_error));
                                                    System.out.println("MARRIAGE date error");
                                                    return;
                                                }
                                            }
                                            // These copies must be taken before UpdateRequest or
                                            // CreateRequest, because the JSON builders read the
                                            // fields, not the views.
                                            _Name = edittxt_Name.getText().toString().trim();
                                            _Cnic_no = edittxt_Cnic_no.getText().toString().trim();
                                            _Designation = edittxt_Designation.getText().toString().trim();
                                            _Location = edittxt_Location.getText().toString().trim();
                                            _Region = edittxt_Region.getText().toString().trim();
                                            _Remarks = edittxt_Remarks.getText().toString().trim();
                                            _EffectiveDate = effective_date.getText().toString().trim();
                                            _DOB = etDOB.getText().toString().trim();
                                            _MarraigeDate = edittxt_marriage_date.getText().toString().trim();

                                            // Edit mode when a dependent with a relation was
                                            // passed in; otherwise, including an empty relation,
                                            // the form is sent as a new request.
                                            if (dependentModel != null && !dependentModel.relation.isEmpty()) {
                                                if (dependentModel.relation.toLowerCase().equals("self")) {
                                                    // The hidden spinner has no preselection for "self"
                                                    // and stays on its placeholder, so the old relation
                                                    // id is reused to get past the 0 check in
                                                    // UpdateRequest.
                                                    _RelationId = _RelationIdOld;
                                                    // The member's own record must carry a CNIC, even
                                                    // though the general check above allows it empty.
                                                    if (edittxt_Cnic_no.getText().toString().isEmpty()) {

                                                        edittxt_Cnic_no.setError(getResources().getString(R.string.cnic_empty_error));
                                                        return;

                                                    }
                                                }
                                                UpdateRequest();
                                            } else {
                                                // In add mode a self relation also needs a CNIC.
                                                if (_RelationId == S.sRelationSelfLookUpId) {
                                                    if (edittxt_Cnic_no.getText().toString().isEmpty()) {
                                                        edittxt_Cnic_no.setError(getResources().getString(R.string.cnic_empty_error));
                                                        return;
                                                    }
                                                }
                                                // The root view is passed so the success callback
                                                // has a context for its toast.
                                                CreateRequest(view);

                                            }
                                        }
                                    }
        );
        return view;
    }

    /**
     * Handles the picked image: shows the dialog, rejects files over 500 KB or of non-image type,
     * then stores the converted image and marks the button. The final check dismisses the dialog
     * on every path, including a cancelled pick where resultData is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        S.sDialogCancelable.show();

        if (resultData != null) {
            if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                Uri selectedImage = null;
                try {
                    selectedImage = resultData.getData();
                    // Content providers may not report a type, so type can be null here.
                    type = getContext().getContentResolver().getType(selectedImage);
                    Cursor returnCursor = getContext().getContentResolver().query(selectedImage, null, null, null, null);
                    // Display name and size come from the standard OpenableColumns of the
                    // provider's cursor.
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();
                    String filename = returnCursor.getString(nameIndex);
                    // Bytes are divided by 1024 with integer division: 512,000 bytes gives exactly
                    // 500 and passes, while 513,024 bytes gives 501 and is rejected.
                    long sizeLong = returnCursor.getLong(sizeIndex) / 1024;
                    returnCursor.close();
                    System.out.println("fileName" + filename + "sizeIndex" + sizeLong);
                    if (sizeLong > 500) {
                        if (S.sDialogCancelable.isShowing()) {
                            S.sDialogCancelable.dismiss();
                        }
                        Snackbar.make(getView(), "Please select a file less than 512kb!", S.sDurationSnackbarTimeOutInMS).show();
                        return;
                    }
                    System.out.println("TYPe" + type);
                    // A null type skips the image check, and the file goes on to decoding.
                    if(type!=null) {
                        // A non-image file is dropped without a message; the dialog is closed and
                        // any earlier attachment stays as it was.
                        if (!type.startsWith("image/")) {
                            if (S.sDialogCancelable.isShowing()) {
                                S.sDialogCancelable.dismiss();
                            }
                            return;

                        }
                    }
                    // A second stream is opened because the cursor above gave only metadata; it is
                    // closed right after decoding.
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(selectedImage);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // The type is passed along so the conversion can depend on the file format.
                    _Attachment = ImageUtil.convert(bitmap, type);
                    Drawable DoneTikDrawable = getContext().getResources().getDrawable(R.drawable.ic_done_all_black_24dp);
                    // The button text turns into the file name, and remove becomes available to
                    // undo the pick.
                    btn_attachment.setText(filename);
                    btn_remove.setVisibility(View.VISIBLE);
                    S.sDialogCancelable.dismiss();
                } catch (IOException e) {
                    S.sDialogCancelable.dismiss();
                    e.printStackTrace();
                    Snackbar.make(getView(), "Something went wrong. Try again later!", S.sDurationSnackbarTimeOutInMS).show();

                }
            }
        }
        // Safety net for paths that return nothing above, such as a cancelled pick or another
        // request code.
        if (S.sDialogCancelable.isShowing()) {
            S.sDialogCancelable.dismiss();
        }

    }

    /**
     * Compresses the bitmap as PNG or JPEG chosen from type, Base64-encodes the bytes and
     * URL-encodes the result. It returns null for any other type and "" if the encoding throws;
     * type must be non-null, since equals is called on it.
     */
    public String ConvertBitmapToString(Bitmap bitmap) {

        String encodedImage = "";
        String data = null;
        String type_file = "";
        Bitmap.CompressFormat format;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (type.equals("image/png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (type.equals("image/jpeg") || type.equals("image/jpg")) {
            format = Bitmap.CompressFormat.JPEG;
        } else {
            return null;
        }

        // Quality 100 is the highest JPEG setting; for PNG the value is ignored because the format
        // is lossless.
        bitmap.compress(format, 100, baos);

        byte[] b = baos.toByteArray();
        try {
            // Base64.DEFAULT wraps lines, and URL encoding then escapes newlines, '+', '/' and '='
            // as percent codes, so "a+b=" becomes "a%2Bb%3D".
            encodedImage = URLEncoder.encode(Base64.encodeToString(b, Base64.DEFAULT), "UTF-8");
            data += URLEncoder.encode("image", "UTF-8") + "=" + type_file + "data:" + type + ";base64," + encodedImage;
            System.out.println("IMAge" + data);
            Drawable DoneTikDrawable = getContext().getResources().getDrawable(R.drawable.ic_done_all_black_24dp);
            S.sDialogCancelable.dismiss();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns the URL-encoded Base64 text, not the data-URI string built above.
        return encodedImage;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Created lazily and owned by this fragment; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The HurlStack is built with no URL rewriter and with the socket factory
            // S.sGetSocketFactory returns, so HTTPS connections from this queue use that factory.
            requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        // For a retained instance (edit mode) onDestroy does not run on a configuration change, so
        // the queue and any pending request survive a rotation.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            // Nulling it makes getRequestQueue build a fresh queue if the fragment is used again.
            requestQueue = null;
        }
    }

    /**
     * Posts the active policy id and, on success, stores the screen metadata, builds both spinner
     * adapters with a placeholder row and, in edit mode, resolves the old gender and relation ids
     * and preselects matching rows. The progress dialog is dismissed on every outcome.
     */
    private void LoadScreenMetaData() {

        String url = FlavourConstant.sRequestURL + "MemberRequest/LoadRequestScreenMetaData";
        S.sDialogCancelable.show();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("policyId", S.sMemberActivePolicy.policyId);
        JSONObject jsonObject = new JSONObject(postParam);
        Log.i("Params", jsonObject.toString());
        JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                try {
                    String errorMessage = response.getString("message");
                    // Success is decided by the statusCode string equal to S.sSuccessStatusCode;
                    // any other code shows the server's message instead.
                    if (response.getString("statusCode").equals(S.sSuccessStatusCode)) {
                        // getString returns the data member as text, which is parsed again and
                        // mapped by Gson; the result is shared through S and read later by
                        // CreateRequest.
                        S.sViewModelRequestScreen = gson.fromJson(String.valueOf(new JSONObject(response.getString("data"))), ViewModelRequestScreen.class);
                        List<ViewModelLookup> list = new ArrayList<>();
                        ViewModelLookup viewModelLookup = new ViewModelLookup();

                        // Placeholder row with id 0 at position 0, so a new form starts with "no
                        // relation" and fails the 0 check until the user chooses one.
                        viewModelLookup.setAttribValue("Relation");
                        viewModelLookup.setLookUpId(0);
                        list.add(viewModelLookup);
                        for (ViewModelLookup lookup :
                                S.sViewModelRequestScreen.getLstRelations()) {

                            // The self relation is not offered; a self entry is only edited, with
                            // the spinner hidden.
                            if (lookup.getLookUpId() != S.sRelationSelfLookUpId) {
                                list.add(lookup);
                            }

                        }
                        adapter_spinner = new SpinnerAdapter(
                                getActivity(),
                                R.layout.acitivity_spiner_item,
                                list);

                        adapter_spinner.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinner_Relation.setAdapter(adapter_spinner);
                        ViewModelLookup secondViewModelLookup = new ViewModelLookup();
                        list = new ArrayList<>();

                        secondViewModelLookup.setAttribValue("Gender");
                        secondViewModelLookup.setLookUpId(0);
                        list.add(secondViewModelLookup);
                        for (ViewModelLookup lookup :
                                S.sViewModelRequestScreen.getLstGenders()) {
                            list.add(lookup);

                        }
                        adapter_spinner_gender = new SpinnerAdapter(
                                getActivity(),
                                R.layout.acitivity_spiner_item,
                                list);

                        adapter_spinner_gender.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinner_Gender.setAdapter(adapter_spinner_gender);
                        // In edit mode the dependent's text values are mapped back to lookup ids
                        // for objOldRequest.
                        if (dependentModel != null) {
                            if (dependentModel.gender != null) {
                                for (int i = 0; i < S.sViewModelRequestScreen.getLstGenders().size(); i++) {

                                    // A lower-cased substring test, so the first gender entry in
                                    // list order whose name contains the dependent's text wins;
                                    // the loop ends at the first match.
                                    if (S.sViewModelRequestScreen.getLstGenders().get(i).getAttribValue().toLowerCase()
                                            .contains(dependentModel.gender.toLowerCase())) {
                                        _GenderIdOld = S.sViewModelRequestScreen.getLstGenders().get(i).getLookUpId();
                                        break;
                                    } else if (S.sViewModelRequestScreen.getLstGenders().get(i).getAttribValue().toLowerCase()
                                            .contains(dependentModel.gender.toLowerCase())) {
                                        _GenderIdOld = S.sViewModelRequestScreen.getLstGenders().get(i).getLookUpId();
                                        break;

                                    }
                                }
                                // Fixed positions that assume the server's gender order after the
                                // placeholder. Testing "F" first matters because a value such as
                                // "FEMALE" also contains "M"; the test is case-sensitive.
                                // Selecting a row makes the spinner listener set _GenderId.
                                if (dependentModel.gender.contains("F")) {
                                    spinner_Gender.setSelection(2);
                                } else if (dependentModel.gender.contains("M")) {
                                    spinner_Gender.setSelection(1);
                                }
                                // Same substring matching over the full relation list, which still
                                // includes self, so a self dependent gets an old relation id too.
                                for (int i = 0; i < S.sViewModelRequestScreen.getLstRelations().size(); i++) {
                                    if (S.sViewModelRequestScreen.getLstRelations().get(i).getAttribValue().toLowerCase()
                                            .contains(dependentModel.relation.toLowerCase())) {
                                        _RelationIdOld = S.sViewModelRequestScreen.getLstRelations().get(i).getLookUpId();
                                        System.out.println("RELATIO" + _RelationIdOld);

                                        break;
                                    }
                                }

                                // Fixed positions 1 to 5 assume the server's relation order after
                                // the placeholder with self removed; a relation with no branch,
                                // such as "self", leaves the spinner on row 0.
                                if (dependentModel.relation.equalsIgnoreCase("mother")) {
                                    spinner_Relation.setSelection(1);

                                } else if (dependentModel.relation.equalsIgnoreCase("father")) {
                                    spinner_Relation.setSelection(2);

                                } else if (dependentModel.relation.equalsIgnoreCase("spouse")) {
                                    spinner_Relation.setSelection(3);

                                } else if (dependentModel.relation.equalsIgnoreCase("son")) {
                                    spinner_Relation.setSelection(4);

                                } else if (dependentModel.relation.equalsIgnoreCase("daughter")) {
                                    spinner_Relation.setSelection(5);

                                }

                            }
                        }

                        // Dismissed only after both adapters are set, so the user cannot interact
                        // with empty spinners while the dialog is up.
                        S.sDialogCancelable.dismiss();

                    } else {
                        S.sDialogCancelable.dismiss();
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    S.sDialogCancelable.dismiss();
                    e.printStackTrace();
                    // A missing "message", "statusCode" or "data" member lands here and shows the
                    // parser's message.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();


                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the spinners stay empty, so relation and gender stay 0
                // and any send is refused.
                Log.i("ResponseError ", error.toString());
                S.sDialogCancelable.dismiss();
                Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Every request from this screen sends the bearer token held in S.sToken.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
//code to increase timeout period
        myReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ////fire request
        getRequestQueue().add(myReq);

    }

    /**
     * Checks relation and gender, then either opens the questionnaire screen with the request JSON
     * or posts it to AddNewMemberRequest, depending on the metadata flag.
     */
    private void CreateRequest(final View v) {
        if (getActivity() != null) {
            // Guarded because the activity can be gone if the fragment is detached.
            S.hideKeyboard(getActivity());
        }
        // 0 is the id of the placeholder row, so this means no real relation was chosen.
        if (_RelationId == 0) {
            Toast.makeText(getActivity(), "Please select relation", Toast.LENGTH_LONG).show();
            return;
        }
        if (_GenderId == 0) {
            Toast.makeText(getActivity(), "Please select gender", Toast.LENGTH_LONG).show();
            return;

        }
        // The flag comes from the metadata that LoadScreenMetaData stored; when set, nothing is
        // posted here.
        if (S.sViewModelRequestScreen.showQuestionnaire) {
            try {
                // This form is popped off the back stack before S.sFragmentToFragmentCall receives
                // the questionnaire built from the same JSON that would otherwise be posted.
                mfragment.getFragmentManager().popBackStackImmediate();
                S.sFragmentToFragmentCall(new EndorsementQuestionaire(getJsonObject()), mfragment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            String url = FlavourConstant.sRequestURL + "MemberRequest/AddNewMemberRequest";
            // Shown before sending; every callback path below dismisses it.
            S.sDialogCancelable.show();
            JsonObjectRequest myReq = null;
            try {
                myReq = new JsonObjectRequest(Request.Method.POST, url, getJsonObject(), new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("RESPONSE" + response);

                        Gson gson = new Gson();
                        try {
                            // Fallback text, replaced by the server's message when one is present.
                            String errorMessage = "Something went wrong. Try again later!";
                            if (response.getString("message") != null) {
                                errorMessage = response.getString("message");
                            }
                            if (response.getString("statusCode").equals(S.sSuccessStatusCode)) {
                                S.sViewModelQuestions = null;
                                // The questions returned by the server are kept in shared state,
                                // replacing the value cleared in onCreateView.
                                S.sViewModelQuestions = gson.fromJson(String.valueOf(new JSONObject(response.getString("data"))), ViewModelQuestions.class);
                                S.sDialogCancelable.dismiss();
                                Toast.makeText(v.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                                // Popping only while attached avoids touching a fragment manager
                                // the fragment no longer has.
                                if (isAdded()) {
                                    mfragment.getFragmentManager().popBackStackImmediate();
                                }
                            } else {
                                S.sDialogCancelable.dismiss();
                                // The response can arrive after the view is destroyed, and
                                // Snackbar needs a live view.
                                if (mfragment.getView() == null) {
                                    return;
                                }
                                Snackbar.make(mfragment.getView(), errorMessage, S.sDurationSnackbarTimeOutInMS).show();
                            }
                        } catch (JSONException e) {
                            S.sDialogCancelable.dismiss();
                            e.printStackTrace();
                            if (mfragment.getView() == null) {
                                return;
                            }
                            Snackbar.make(mfragment.getView(), e.getMessage(), S.sDurationSnackbarTimeOutInMS).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        S.sDialogCancelable.dismiss();
                        if (mfragment.getView() == null) {
                            return;
                        }
                        Snackbar.make(mfragment.getView(), error.getMessage(), S.sDurationSnackbarTimeOutInMS).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json; charset=utf-8");
                        headers.put("Authorization", "Bearer " + S.sToken);
                        return headers;
                    }

                };
            } catch (JSONException e) {
                e.printStackTrace();
            }
//code to increase timeout period
            myReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            ////fire request
            getRequestQueue().add(myReq);
        }
    }

    /**
     * Edit-mode counterpart of CreateRequest: same relation and gender checks, but it always posts
     * the old and new records together and has no questionnaire branch.
     */
    private void UpdateRequest() {
        if (_RelationId == 0) {
            Toast.makeText(getActivity(), "Please select relation", Toast.LENGTH_LONG).show();
            return;
        }
        if (_GenderId == 0) {
            Toast.makeText(getActivity(), "Please select gender", Toast.LENGTH_LONG).show();
            return;

        }
        // The same endpoint as for a new dependent; the request type inside objNewRequest tells
        // the two apart.
        String url = FlavourConstant.sRequestURL + "MemberRequest/AddNewMemberRequest";
        S.sDialogCancelable.show();
        JsonObjectRequest myReq = null;
        try {
            myReq = new JsonObjectRequest(Request.Method.POST, url, getUpdateJsonObject(), new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("RESPONSE" + response);

                    Gson gson = new Gson();
                    try {
                        String errorMessage = response.getString("message");
                        if (response.getString("statusCode").equals(S.sSuccessStatusCode)) {
                            S.sDialogCancelable.dismiss();
                            S.sViewModelQuestions = null;
                            S.sViewModelQuestions = gson.fromJson(String.valueOf(new JSONObject(response.getString("data"))), ViewModelQuestions.class);

                            // The screen is left before the toast, and the toast uses
                            // getActivity(), so the fragment is still expected to be attached.
                            if (isAdded()) {
                                mfragment.getFragmentManager().popBackStackImmediate();
                            }
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        } else {
                            S.sDialogCancelable.dismiss();
                            // Same guard as in CreateRequest: no Snackbar once the view is gone.
                            if (mfragment.getView() == null) {
                                return;
                            }
                            Snackbar.make(mfragment.getView(), errorMessage, S.sDurationSnackbarTimeOutInMS).show();
                        }
                    } catch (JSONException e) {
                        S.sDialogCancelable.dismiss();
                        e.printStackTrace();
                        if (mfragment.getView() == null) {
                            return;
                        }
                        Snackbar.make(mfragment.getView(), e.getMessage(), S.sDurationSnackbarTimeOutInMS).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error.ResponseModel", error.toString());
                    S.sDialogCancelable.dismiss();
                    if (mfragment.getView() == null) {
                        return;
                    }
                    Snackbar.make(mfragment.getView(), error.getMessage(), S.sDurationSnackbarTimeOutInMS).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Authorization", "Bearer " + S.sToken);
                    return headers;
                }

            };
        } catch (JSONException e) {
            e.printStackTrace();
        }
//code to increase timeout period
        myReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ////fire request
        getRequestQueue().add(myReq);
    }


    /**
     * Looks up the form views; the send, cancel and remove buttons are bound separately in
     * onCreateView.
     */
    public void init(View endorsementView) {
        spinner_Relation = endorsementView.findViewById(R.id.spinner_endorsement);
        spinner_Gender = endorsementView.findViewById(R.id.spinner_gender);
        effective_date = endorsementView.findViewById(R.id.edittxt_effective_date);
        edittxt_marriage_date = endorsementView.findViewById(R.id.edittxt_marriage);
        edittxt_Emp_no = endorsementView.findViewById(R.id.edittxt_emp_no);
        edittxt_Name = endorsementView.findViewById(R.id.edittxt_name);
        edittxt_Cnic_no = endorsementView.findViewById(R.id.edittxt_cnic_no);
        edittxt_Designation = endorsementView.findViewById(R.id.edittxt_designation);
        edittxt_Location = endorsementView.findViewById(R.id.edittxt_location);
        edittxt_Region = endorsementView.findViewById(R.id.edittxt_region);
        edittxt_Remarks = endorsementView.findViewById(R.id.edittxt_remarks);
        etDOB = endorsementView.findViewById(R.id.etDOB);
        btn_attachment = endorsementView.findViewById(R.id.btn_attachment);
        // Starts the attachment button on its default label; onActivityResult swaps in the file
        // name.
        btn_attachment.setText(getResources().getString(R.string.label_attachment));

    }

    /**
     * Builds {"objNewRequest": {...}} for a new dependent from the values the send handler copied.
     * Request type is add and status new; blank path, file name and HR/admin remarks are sent as
     * empty strings, and a null attachment leaves its key out.
     */
    private JSONObject getJsonObject() throws JSONException {
        JSONObject mainObject = new JSONObject();
        JSONObject objCompany = new JSONObject();
        objCompany.put("name", _Name);
        objCompany.put("cnic", _Cnic_no);
        objCompany.put("designation", _Designation);
        objCompany.put("location", _Location);
        objCompany.put("region", _Region);
        objCompany.put("effectiveDateString", _EffectiveDate);
        objCompany.put("marriageDateString", _MarraigeDate);
        objCompany.put("genderId", _GenderId);
        objCompany.put("relationId", _RelationId);
        objCompany.put("plan", S.sObjMember.plan);
        // Plan, employee id and item number come from the logged-in member, and member code and
        // client id from the active policy, not from the form.
        objCompany.put("employeeId", S.sObjMember.employeeId);
        objCompany.put("requestTypeId", S.sREQUEST_TYPE_ADD);
        objCompany.put("policyId", S.sMemberActivePolicy.policyId);
        // Sent as the string "false", not a JSON boolean.
        objCompany.put("isEmployee", "false");
        objCompany.put("filePath", "");
        objCompany.put("fileName", "");
        objCompany.put("empRemarks", _Remarks);
        objCompany.put("hrRemarks", "");
        objCompany.put("adminRemarks", "");
        objCompany.put("memberCode", S.sMemberActivePolicy.memberCode);
        objCompany.put("requestStatusId", S.sREQUEST_STATUS_NEW);
        objCompany.put("clientId", S.sMemberActivePolicy.clientId);
        objCompany.put("attachment", _Attachment);
        objCompany.put("itemNo", S.sObjMember.itemNo);
        // Both date-of-birth keys carry the same picker text, e.g. "3-5-" followed by the year,
        // with no zero padding.
        objCompany.put("dateOfBirth", _DOB);
        objCompany.put("dateOfBirthString", _DOB);

        mainObject.put("objNewRequest", objCompany);
        return mainObject;
    }

    /**
     * Builds {"objNewRequest": ..., "objOldRequest": ...} for an edit. The old object carries only
     * the remembered name, CNIC, ids, employee id and member code, with other fields blank; the
     * new object is built from the form like getJsonObject. dependentModel must be non-null, since
     * its relation is read here.
     */
    private JSONObject getUpdateJsonObject() throws JSONException {
        JSONObject mainObject = new JSONObject();
        JSONObject objCompany = new JSONObject();
        objCompany.put("name", _NameOld);
        // A dependent without a CNIC is sent as an empty string rather than leaving the key out.
        if (_CnicOld != null) {
            objCompany.put("cnic", _CnicOld);
        } else {
            objCompany.put("cnic", "");
        }
        objCompany.put("designation", "");
        objCompany.put("location", "");
        objCompany.put("region", "");
        objCompany.put("effectiveDateString", "");
        objCompany.put("marriageDateString", "");
        // Resolved in LoadScreenMetaData; both stay 0 if the metadata did not load or nothing
        // matched.
        objCompany.put("genderId", _GenderIdOld);
        objCompany.put("relationId", _RelationIdOld);
        objCompany.put("plan", "");
        objCompany.put("employeeId", _Emp_noOld);
        objCompany.put("policyId", S.sMemberActivePolicy.policyId);
        // isEmployee is "true" only for a self entry, in both the old and the new object.
        if (dependentModel.relation.toLowerCase().equals("self")) {
            objCompany.put("isEmployee", "true");
        } else {
            objCompany.put("isEmployee", "false");
        }
        objCompany.put("filePath", "");
        objCompany.put("fileName", "");
        objCompany.put("empRemarks", "");
        objCompany.put("hrRemarks", "");
        objCompany.put("adminRemarks", "");
        objCompany.put("memberCode", _MemberCodeOld);
        objCompany.put("adminRemarks", "");
        objCompany.put("clientId", S.sMemberActivePolicy.clientId);
        objCompany.put("itemNo", S.sObjMember.itemNo);

        //new Request

        JSONObject objCompanyNew = new JSONObject();
        objCompanyNew.put("name", _Name);
        objCompanyNew.put("cnic", _Cnic_no);
        objCompanyNew.put("designation", _Designation);
        objCompanyNew.put("location", _Location);
        objCompanyNew.put("region", _Region);
        objCompanyNew.put("effectiveDateString", _EffectiveDate);
        objCompanyNew.put("marriageDateString", _MarraigeDate);
        objCompanyNew.put("genderId", _GenderId);
        objCompanyNew.put("relationId", _RelationId);
        objCompanyNew.put("plan", S.sObjMember.plan);
        // Comes from the active policy's employee id when present, otherwise from the hidden
        // employee-number field.
        objCompanyNew.put("employeeId", _Emp_no);
        // Marks the new object as an update, unlike the add type used by getJsonObject.
        objCompanyNew.put("requestTypeId", S.sREQUEST_TYPE_UPDATE);
        objCompanyNew.put("policyId", S.sMemberActivePolicy.policyId);
        if (dependentModel.relation.toLowerCase().equals("self")) {
            objCompanyNew.put("isEmployee", "true");
        } else {
            objCompanyNew.put("isEmployee", "false");
        }
        objCompanyNew.put("filePath", "");
        objCompanyNew.put("fileName", "");
        objCompanyNew.put("empRemarks", _Remarks);
        objCompanyNew.put("hrRemarks", "");
        objCompanyNew.put("adminRemarks", "");
        objCompanyNew.put("memberCode", _MemberCode);
        objCompanyNew.put("requestStatusId", S.sREQUEST_STATUS_NEW);
        objCompanyNew.put("clientId", S.sMemberActivePolicy.clientId);
        objCompanyNew.put("itemNo", S.sObjMember.itemNo);
        objCompanyNew.put("attachment", _Attachment);
        objCompanyNew.put("dateOfBirth", _DOB);
        objCompanyNew.put("dateOfBirthString", _DOB);

        // Both halves go in one body, so the server receives the record before and after the edit
        // together.
        mainObject.put("objNewRequest", objCompanyNew);
        mainObject.put("objOldRequest", objCompany);
        return mainObject;
    }
    /**
     * Starts the system picker for openable image content; the result comes back to
     * onActivityResult under READ_REQUEST_CODE, and CATEGORY_OPENABLE ensures the returned Uri can
     * be read with openInputStream.
     */
    public void performFileSearch() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, READ_REQUEST_CODE);


    }

}
