/*
 * A form that changes the signed-in user's password. The username field is prefilled from
 * S.sUserName, and the button runs local checks on the three password fields in a fixed order.
 * Only after all checks pass does it POST to admin/ChangePassword with S.sUserId, the old and new
 * passwords and client details. On a success status it updates S.sPassword and both stored
 * password entries, then opens LandingActivity and finishes the current activity. The confirm
 * field is only checked locally and is never sent.
 */
package com.talmetec.tashfa.ResetPassword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordFragment extends Fragment{

    EditText etUsername, etOldPassword, etNewPassword, etConfirmPassword;
    Button btnResetPassword;

    public ResetPasswordFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mainView = inflater.inflate(R.layout.fragment_reset_password, container, false);
        init(mainView);
        return mainView;
    }

    public void init(View mainView)
    {
        etUsername = (EditText) mainView.findViewById(R.id.etUserName);
        etOldPassword = (EditText) mainView.findViewById(R.id.etOldPassword);
        etNewPassword = (EditText) mainView.findViewById(R.id.etNewPassword);
        etConfirmPassword = (EditText) mainView.findViewById(R.id.etConfirmPassword);
        btnResetPassword = (Button) mainView.findViewById(R.id.btnResetPassword);

        // Display only. The request identifies the user by S.sUserId, and this field is never
        // read.
        etUsername.setText(S.sUserName);

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current text of each field is read at click time and passed to the checks.
                CallApiForResetPassword(etOldPassword.getText().toString(), etNewPassword.getText().toString(), etConfirmPassword.getText().toString());

            }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and returns without a request. Focus
     * moves to the empty or short field, but not on a mismatch. Example: new password "abc12" has
     * length 5, so it stops at the six-character check before the confirm field is looked at.
     */
    private void CallApiForResetPassword(String oldPassword, final String newPassword, final String confirmPassword){
        //Validations
        if (oldPassword.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter old password!", Toast.LENGTH_SHORT).show();
            etOldPassword.requestFocus();
            return;
        } else if (newPassword.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter new password!", Toast.LENGTH_SHORT).show();
            etNewPassword.requestFocus();
            return;
        } else if (newPassword.length()  < 6) {
            // Length counts characters, so exactly 6 passes.
            Toast.makeText(getActivity(), "Password should contain atleast 6 characters!", Toast.LENGTH_SHORT).show();
            etNewPassword.requestFocus();
            return;
        } else if (confirmPassword.isEmpty()) {
            Toast.makeText(getActivity(), "Please enter confirm password!", Toast.LENGTH_SHORT).show();
            etConfirmPassword.requestFocus();
            return;
        } else if (!newPassword.isEmpty() && !confirmPassword.isEmpty() && !newPassword.equals(confirmPassword)) {
            Toast.makeText(getActivity(), "Passwords do not match!", Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        // The answer may come after this screen was left, so the callbacks store and show through
        // the application, and leave the screen only while it is still shown.
        final Context context = getActivity().getApplicationContext();

        String url = FlavourConstant.sRequestURL + "admin/ChangePassword";

        //Set Parameters
        Map<String, Object> jsonParams = new HashMap<>();
        // The user is identified by S.sUserId, not by the username shown on screen.
        jsonParams.put("userId", S.sUserId);
        jsonParams.put("oldPassword", oldPassword);
        jsonParams.put("newPassword", newPassword);
        jsonParams.put("systemOS", "android");
        // Alongside the fixed OS and application labels, the request carries the value of
        // S.sGetLocalIpAddress() taken when the button is pressed.
        jsonParams.put("systemIP", S.sGetLocalIpAddress());
        jsonParams.put("application", "Tashfa_Android");

        JSONObject parameters = new JSONObject(jsonParams);

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before parsing, so it closes even when the JSON
                        // is malformed.
                        progressDialog.dismiss();

                        Gson gson = new Gson();
                        String message = null;

                        try {
                            message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            // Success is judged by comparing statusCode with S.sSuccessStatusCode
                            // as a string, not by the HTTP status.
                            if (statusCode.equals(S.sSuccessStatusCode)) {

                                // Uses the application context captured before sending, so it
                                // works even if the fragment has been detached.
                                SharedPreferences _Prefrences = S.sGetSharePreference(context);
                                SharedPreferences.Editor edtPrefs = _Prefrences.edit();
                                // In-memory password first, then both keys are removed and
                                // rewritten with S.encrypt(newPassword), so the login and
                                // biometric entries hold the same value.
                                S.sPassword = newPassword;
                                _Prefrences.edit().remove(S.PASSWORD).commit();
                                _Prefrences.edit().remove(S.BIOMETRIC_PASSWORD).commit();
                                edtPrefs.putString(S.PASSWORD, S.encrypt(newPassword)).commit();
                                edtPrefs.putString(S.BIOMETRIC_PASSWORD, S.encrypt(newPassword)).commit();

                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                // Navigation needs a live activity. If the screen was left, only
                                // the stored values and toast take effect.
                                if (getActivity() != null) {
                                    startActivity(new Intent(getActivity(), LandingActivity.class));
                                    getActivity().finish();
                                }
                            }
                            else
                            {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            // A missing "message" or "statusCode" shows the exception's own text,
                            // and nothing is stored.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();

                        // Failures change no stored values, so the old password stays in S and
                        // preferences.
                        Toast.makeText(context, "Volley Error :" + error, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read from S.sToken when Volley asks for the headers.
                HashMap<String, String> headerParams = new HashMap<>();
                headerParams.put("Content-Type", "application/json; charset=utf-8");
                headerParams.put("Authorization", "Bearer " + S.sToken);
                return headerParams;
            }
        };
        // Timeout is S.sSocketTimeOutInMS per attempt, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The app's one request queue, from S, carries the request.
        RequestQueue mRequestQueue = S.sGetRequestQueue(getActivity());
        mRequestQueue.add(jsonObjectRequest);
    }

}
