/*
 * Lets a member send either feedback with a star rating or a hospital complaint; two radio buttons
 * swap which form layout is visible and set the header text. Both submit buttons check
 * connectivity first, then disable themselves and POST to the same SaveFeedback endpoint, the
 * feedback path sending categoryId 40 and the complaint path 41. Once a button is disabled, each
 * failure (validation, non-success status, parse error or network error) re-enables it. Success
 * shows the server message, starts LandingActivity and finishes the host activity. One Volley
 * queue, created on first use and stopped in onDestroy, serves both submissions.
 */
package com.talmetec.tashfa.Feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.InternetCheckDialog;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.LandingPage.LandingActivity;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    RadioGroup radioGroupCategory, radioGroupFacilityAvailed, radioGroupHospitalCategory;
    RadioButton radioButtonFeedback, radioButtonComplaint, radioButtonFacilityYes, radioButtonFacilityNo, radioButtonHospitalPanel, radioButtonHospitalNonPanel;
    TextView tvHeader;
    LinearLayout layoutFeedback, layoutComplaint;
    EditText etFeedback, etHospitalName, etPatientName, etContactNo, etEmail, etComplaint;
    RatingBar ratingBarFeedback;
    Button btnFeedbackSubmit, btnComplaintSubmit;

    /**
     * Complaint values read from the radio buttons at submit time and passed into
     * CallApiForComplaint.
     */
    boolean facilityAvailed;
    int hospitalCategory;
    /**
     * Null until the first submission creates it, and reused by every later one, which is why
     * onDestroy checks it.
     */
    RequestQueue requestQueue;

    public FeedbackFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so queued requests are not sent after the
            // fragment is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        init(view);
        return view;
    }

    public void init(View view) {
        radioGroupCategory = view.findViewById(R.id.radioGroupCategory);
        radioButtonFeedback = view.findViewById(R.id.radioButtonFeedback);
        radioButtonComplaint = view.findViewById(R.id.radioButtonComplaint);
        tvHeader = view.findViewById(R.id.tvHeader);

        layoutFeedback = view.findViewById(R.id.layoutFeedback);
        etFeedback = view.findViewById(R.id.etFeedback);
        ratingBarFeedback = view.findViewById(R.id.ratingBarFeedback);
        btnFeedbackSubmit = view.findViewById(R.id.btnFeedbackSubmit);

        layoutComplaint = view.findViewById(R.id.layoutComplaint);
        radioGroupFacilityAvailed = view.findViewById(R.id.radioGroupFacilityAvailed);
        radioGroupHospitalCategory = view.findViewById(R.id.radioGroupHospitalCategory);
        radioButtonFacilityYes = view.findViewById(R.id.radioButtonFacilityYes);
        radioButtonFacilityNo = view.findViewById(R.id.radioButtonFacilityNo);
        radioButtonHospitalPanel = view.findViewById(R.id.radioButtonHospitalPanel);
        radioButtonHospitalNonPanel = view.findViewById(R.id.radioButtonHospitalNonPanel);
        etHospitalName = view.findViewById(R.id.etHospitalName);
        etPatientName = view.findViewById(R.id.etPatientName);
        etContactNo = view.findViewById(R.id.etContactNo);
        etEmail = view.findViewById(R.id.etEmail);
        etComplaint = view.findViewById(R.id.etComplaint);
        btnComplaintSubmit = view.findViewById(R.id.btnComplaintSubmit);


        // The listener only reads the rating; the value sent is read again from the bar at submit
        // time.
        ratingBarFeedback.setOnRatingBarChangeListener(this);

        radioButtonFeedback.setOnClickListener(this);
        radioButtonComplaint.setOnClickListener(this);
        btnFeedbackSubmit.setOnClickListener(this);
        btnComplaintSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One handler serves the two category radio buttons and both submit buttons, told apart by
        // view id.
        switch (view.getId()) {
            case R.id.radioButtonComplaint:
                // Switching only changes visibility, so text typed in the hidden form is kept and
                // can still be sent after switching back.
                layoutFeedback.setVisibility(View.GONE);
                layoutComplaint.setVisibility(View.VISIBLE);
                tvHeader.setText("Complaint");
                break;
            case R.id.radioButtonFeedback:
                layoutFeedback.setVisibility(View.VISIBLE);
                layoutComplaint.setVisibility(View.GONE);
                tvHeader.setText("Feedback");
                break;
            case R.id.btnFeedbackSubmit:

                // Connectivity is checked only at tap time; with no active network the dialog is
                // shown and nothing is sent.
                if (IsInternetConnected()) {
                    // Empty feedback marks the field with an error and moves focus to it; the
                    // button stays enabled.
                    if (etFeedback.getText().length() == 0) {
                        etFeedback.setError("Please enter feedback details!");
                        etFeedback.requestFocus();
                    } else {
                        if (etFeedback.getText().length() != 0) {
                            // Disabling the button stops a second tap while the request is
                            // pending. The rating is rounded to an int, e.g. 3.5 stars becomes 4
                            // and 2.4 becomes 2.
                            btnFeedbackSubmit.setEnabled(false);
                            CallApiForFeedback(Math.round(ratingBarFeedback.getRating()), etFeedback.getText().toString());
                        }
                    }
                }else{
                    DialogInternet();
                }
                break;
            case R.id.btnComplaintSubmit:

                if (IsInternetConnected()) {
                    // Yes checked gives true; No, or nothing checked, gives false, though
                    // CallApiForComplaint rejects the nothing-checked case before sending.
                    if (radioButtonFacilityYes.isChecked()) {
                        facilityAvailed = true;
                    } else {
                        facilityAvailed = false;
                    }
                    // Panel checked gives 21; non-panel, or neither, gives 22, and the neither
                    // case is again rejected before sending.
                    if (radioButtonHospitalPanel.isChecked()) {
                        hospitalCategory = 21;
                    } else {
                        hospitalCategory = 22;
                    }


                    // Disabled before validation, so each early return in CallApiForComplaint has
                    // to re-enable it.
                    btnComplaintSubmit.setEnabled(false);
                    CallApiForComplaint(facilityAvailed, hospitalCategory, etHospitalName.getText().toString(), etPatientName.getText().toString(), etContactNo.getText().toString(), etEmail.getText().toString(), etComplaint.getText().toString());
                }else{
                    DialogInternet();
                }
                break;
        }
    }

    private void CallApiForFeedback(int Rating, String strFeedback) {
        // Cancelling only hides the dialog; the request still completes and its listener still
        // runs.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true,
                true);
        String url = FlavourConstant.sRequestURL + "Feedback/SaveFeedback";
        Map<String, String> params = new HashMap();
        // Every value, the rating included, is put as a string, e.g. a rating of 4 is sent as "4".
        params.put("ratingId", "" + Rating);
        params.put("description", strFeedback);
        // This path sends 40; the complaint path sends 41 to the same URL.
        params.put("categoryId", "40");
        params.put("systemOS", "android");
        params.put("systemIP", S.sGetLocalIpAddress());
        params.put("application", "Tashfa_Android");
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        try {
                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");

                            if (statusCode.equals(S.sSuccessStatusCode)) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                                // LandingActivity starts and then the host activity finishes, so
                                // back does not return to this form.
                                startActivity(new Intent(getActivity(), LandingActivity.class));
                                getActivity().finish();

                            } else {
                                // This branch and the JSONException branch also re-enable
                                // btnFeedbackSubmit.
                                btnFeedbackSubmit.setEnabled(true);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            btnFeedbackSubmit.setEnabled(true);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) { // Volley Error
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                        btnFeedbackSubmit.setEnabled(true);

                        // The toast shows the raw VolleyError text.
                        Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError { // request headers
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Authorization", "Bearer " + S.sToken);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One queue is created on the first submit and reused, over an HTTP stack using the socket
        // factory from S.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        requestQueue.add(jsonObjectRequest);
    }

    private void CallApiForComplaint(boolean facilityAvailed, int hospitalCategory, String hospitalName, String patientName, String contactNo, String email, String complaint) {

        // Checks run in this order and stop at the first failure: facility group, hospital group,
        // contact number, email when not empty, complaint text. Hospital and patient names are not
        // checked and may be sent empty.
        if (radioGroupFacilityAvailed.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select Facility Availed", Toast.LENGTH_SHORT).show();
            btnComplaintSubmit.setEnabled(true);
            return;
        }
        if (radioGroupHospitalCategory.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Please select Hospital Category", Toast.LENGTH_SHORT).show();
            btnComplaintSubmit.setEnabled(true);
            return;
        }

        // The contact number only has to be non-empty; its format is not checked.
        if (contactNo.isEmpty()) {
            etContactNo.setError("Please enter Contact Number!");
            etContactNo.requestFocus();
            btnComplaintSubmit.setEnabled(true);
            return;
        }
        // An empty email passes and is sent as an empty string; a non-empty one must match
        // emailValidator.
        if (!email.isEmpty()) {
            if (!emailValidator(etEmail.getText().toString())) {
                etEmail.setError("Please enter valid Email ID!");
                etEmail.requestFocus();
                btnComplaintSubmit.setEnabled(true);
                return;
            }
        }
        if (complaint.isEmpty()) {
            etComplaint.setError("Please enter Complaint details!");
            etComplaint.requestFocus();
            btnComplaintSubmit.setEnabled(true);
            return;
        }


        // Reached only after every check has passed, so the dialog never shows for rejected input.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true,
                true);
        String url = FlavourConstant.sRequestURL + "Feedback/SaveFeedback";
        Map<String, String> params = new HashMap();
        // Booleans and ints are sent as strings, e.g. isFacilityAvailed "true" and
        // hospitalCategoryId "21".
        params.put("isFacilityAvailed", "" + facilityAvailed);
        params.put("hospitalCategoryId", "" + hospitalCategory);
        params.put("hospitalName", hospitalName);
        params.put("patientName", patientName);
        params.put("contactNumber", contactNo);
        params.put("email", email);
        params.put("description", complaint);
        params.put("categoryId", "41");
        params.put("systemOS", "android");
        params.put("systemIP", S.sGetLocalIpAddress());
        params.put("application", "Tashfa_Android");
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        try {
                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");

                            // Same outcome handling as the feedback path, but it re-enables
                            // btnComplaintSubmit instead.
                            if (statusCode.equals(S.sSuccessStatusCode)) {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                                startActivity(new Intent(getActivity(), LandingActivity.class));
                                getActivity().finish();

                            } else {
                                btnComplaintSubmit.setEnabled(true);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            btnComplaintSubmit.setEnabled(true);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) { // Volley Error
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                        btnComplaintSubmit.setEnabled(true);

                        Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError { // request headers
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Authorization", "Bearer " + S.sToken);
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The same field as the feedback path, so whichever form is submitted first creates the
        // queue both then share.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        requestQueue.add(jsonObjectRequest);
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        // The local part allows letters, digits, underscore and hyphen in dot-separated runs.
        // Domain labels allow letters, digits and hyphen. The last label must be at
        // least two letters. The pattern is compiled on every call.
        pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        float rating = ratingBar.getRating();

    }
    public boolean IsInternetConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so a request can still end in a
        // Volley error.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }
    public void DialogInternet(){
        InternetCheckDialog internetCheckDialog=new InternetCheckDialog();
        // Shown through the activity's support fragment manager with no tag.
        internetCheckDialog.show(getActivity().getSupportFragmentManager(),null);
    }
}
