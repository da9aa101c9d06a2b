package com.talmetec.tashfa.Intimation.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Models.IntimationModel;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanelIntimationFragment extends Fragment implements View.OnClickListener {

    EditText etHospitalName, etDoctorProcedureAdvised, etProcedureAdvised,
            etClaimedAmount, etAdmissionDate, etNoOfDays,
            etDoctorName, etDiagnosis, etReason, etDoctorProcedureName, etApprovedAmount;
    Button btnSave, btnSaveSend;
    Long itemNo;
    String memberCode, patientName, relation, dob;

    int CSRId, visitStatusId, procedureId, approvedProcedureId, doctorTypeId, intimationId, statusId, panelHospitalId;
    String intimationDate;
    CheckBox checkBoxSameAsAbove;
    int i = 0;
    ViewModelIntimationRequest viewModelIntimationRequest;

    @Override
    public void onResume() {
        super.onResume();
        // After a comment send, returning here pops this fragment as well. The flag is cleared so
        // this happens only once.
        if (S.isFromCommentSend) {
            getFragmentManager().popBackStack();
            S.isFromCommentSend = false;
        }
    }

    /**
     * Asks before taking over an intimation that is assigned to another doctor. Only Confirm calls
     * the assign API, and Cancel closes the dialog.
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
     * Shown when no CSR is assigned. Confirm routes by status: update-and-send saves first, and
     * send only sends. Any other status does nothing.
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
     * Validates the model field by field in a fixed order. The first missing field shows a toast,
     * takes focus where there is a field for it, and stops the method with no request sent. A
     * request is built and posted only when every check passes.
     */
    public void CallApiForSavingIntimation(final IntimationModel model, final int status) {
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
                Toast.makeText(getActivity(), "Please select doctor type!", Toast.LENGTH_SHORT).show();
            } else {
                // Both buttons are disabled before the request so a second tap cannot post the
                // same intimation twice. The response listener turns them back on when the status
                // code is not success or the response cannot be parsed.
                btnSave.setClickable(false);
                btnSave.setEnabled(false);
                btnSaveSend.setClickable(false);
                btnSaveSend.setEnabled(false);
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
                    // Doctors and CSRs edit an intimation that was already loaded, so member and
                    // policy data come from its detail object. Other users fill these in from the
                    // session's active policy and member.
                    if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                        // Ids are sent as strings here, while the member branch below puts the raw
                        // policy and client values.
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
                        // Both date-of-birth keys take the same dateOfBirthString value.
                        objIntimation.put("dateOfBirth", viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirthString"));
                        objIntimation.put("dateOfBirthString", viewModelIntimationRequest.objIntimationDetail.getString("dateOfBirthString"));

                        // A blank approved amount is sent as 0.0. For example, "1500" becomes
                        // 1500.0. Text that is not a number makes parseDouble throw, which the
                        // outer catch turns into the generic error toast.
                        String amount = etApprovedAmount.getText().toString().trim();
                        if (amount != null && !amount.isEmpty())
                            objIntimation.put("approvedAmount", Double.parseDouble(amount));
                        else
                            objIntimation.put("approvedAmount", 0.0);

                        // The progress dialog is already showing at this point, so it must be
                        // dismissed before returning here.
                        if (statusId == 0) {
                            progressBar.dismiss();
                            Toast.makeText(getContext(), "Please select status!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        objIntimation.put("visitStatusId", Integer.toString(visitStatusId));
                        objIntimation.put("intimationStatusId", Integer.toString(statusId));
                        objIntimation.put("csrId", CSRId);

                        // createdOn and intimationDate are sent only for update statuses. Fresh
                        // saves leave them out.
                        if (status == S.INTIMATION_STATUS_UPDATE || status == S.INTIMATION_STATUS_UPDATE_AND_SEND) {
                            objIntimation.put("createdOn", intimationDate);
                            objIntimation.put("intimationDate", model.intimationDate);
                        }

                        // A selected approved procedure id wins, and the free-text name is then
                        // sent empty. With no id, the checkbox copies the doctor's advised
                        // procedure. Otherwise a typed name is required.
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
                        // Only a doctor must give an approved amount. A CSR may leave it blank,
                        // and it is then sent as the 0.0 set above.
                        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID && etApprovedAmount.getText().toString().isEmpty()) {
                            progressBar.dismiss();
                            Toast.makeText(getActivity(), "Please enter approved amount!", Toast.LENGTH_SHORT).show();
                            etApprovedAmount.requestFocus();
                            return;
                        }
                    } else {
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

                    objIntimation.put("hospitalName", model.getHospitalName());
                    objIntimation.put("contactNumber", model.getContactNo());
                    // JSONObject.put replaces a key that is already set, so this overwrites any
                    // email put above. Keys are case-sensitive, so "contactnumber" from above is
                    // still sent alongside "contactNumber".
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
                    objIntimation.put("intimationStatusTypeId", status);
                    // An id of 0 means a new intimation, and it is then sent as the string "0". An
                    // existing id is sent as a number.
                    if (intimationId != 0) {
                        objIntimation.put("intimationId", intimationId);
                    } else {
                        objIntimation.put("intimationId", "0");
                    }
                    // Appending "" sends the type id as a string, like the other ids.
                    objIntimation.put("intimationTypeId", S.INTIMATION_TYPE_PANEL_CLAIM + "");
                    objIntimation.put("systemOS", "android");
                    objIntimation.put("systemIP", S.sGetLocalIpAddress());
                    objIntimation.put("application", "Android");
                    objAdmission.put("objIntimation", objIntimation);


                    // Attached files come from the shared S.jsonArrayImageId buffer. lstFiles is
                    // always present and is an empty array when nothing is attached.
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
                            // The progress dialog closes on any response, before the body is
                            // parsed.
                            progressBar.dismiss();
                            Log.i("Save&SendResp", "" + new Gson().toJson(response));
                            try {
                                String message = response.getString("message");
                                String statusCode = response.getString("statusCode");

                                // Only save statuses read appSubmissionCount from "data". The
                                // server returns it as a string. A missing "data" throws a
                                // JSONException, which is handled below.
                                if (status == S.INTIMATION_STATUS_SAVE || status == S.INTIMATION_STATUS_SAVE_AND_SEND) {
                                    JSONObject data = response.getJSONObject("data");
                                    S.sAppSubmissionCount = Integer.parseInt(data.getString("appSubmissionCount"));
                                }

                                // On success the screen is left first, and the shared image
                                // buffers are then reset so the next intimation starts with no
                                // attachments.
                                if (statusCode.equals(S.sSuccessStatusCode)) {
                                    S.isAdmissionIntimationOpen = true;
                                    getActivity().onBackPressed();

                                    S.jsonArrayImageId = new JSONArray();
                                    S.decodedByteList = new ArrayList<>();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                    S.hideKeyboard(getActivity());
                                } else {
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
                            // A network or HTTP error only closes the dialog and shows a generic
                            // toast.
                            Log.d("Error.ResponseModel", error.toString());
                            progressBar.dismiss();
                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        /**
                         * Passing some request headers
                         */
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put("Content-Type", "application/json; charset=utf-8");
                            // Every call carries the session token as a bearer credential.
                            headers.put("Authorization", "Bearer " + S.sToken);
                            return headers;
                        }
                    };
                    // The timeout comes from S.sSocketTimeOutInMS, while the retry count and
                    // backoff keep Volley's defaults.
                    request.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // A new queue is made for each request, and its HurlStack uses the socket
                    // factory from S.
                    RequestQueue requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
                    requestQueue.add(request);
                } catch (Exception ex) {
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
}
