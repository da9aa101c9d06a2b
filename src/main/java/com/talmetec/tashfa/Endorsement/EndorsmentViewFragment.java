/*
 * Shows one endorsement request read-only. When its view is created it fills the employee number
 * from the member held in S, then POSTs the request id to the GetRequestDetailByRequestId endpoint
 * and copies the reply's objMemberRequest fields into text views. The whole data object is also
 * parsed into S.sViewModelRequestScreen, which is shared static state. The attachment arrives as a
 * base64 image string and is decoded into the bitmap field, which the attachment button hands to
 * ImagePopUpFragment. Dates equal to the default formatted value are shown blank, and numeric
 * gender and relation ids are turned into labels.
 */
package com.talmetec.tashfa.Endorsement;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Fragments.ImagePopUpFragment;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.Models.ViewModelRequestScreen;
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

public class EndorsmentViewFragment extends Fragment {

    /**
     * Read-only fields filled by init and the response handler; despite the edittxt prefix, every
     * one is declared as a TextView.
     */
    TextView effective_date,edittxt_marriage_date, edittxt_Emp_no, edittxt_Name, edittxt_Cnic_no, edittxt_Designation, edittxt_Location,edittxt_Region,edittxt_Remarks,etDOB, etRelation, etGender;

    Button btn_attachment ;
    /**
     * Id of the member request to load, sent as memberRequestId; stays 0 when the no-argument
     * constructor is used.
     */
    int requestId;
    /**
     * Decoded attachment; null until a successful response has been parsed, so a tap before then
     * passes null to the popup.
     */
    Bitmap bitmap;

    /**
     * Leaves requestId at its default of 0 and does not call setRetainInstance.
     */
    public EndorsmentViewFragment(){

    }
    /**
     * requestId is set only through this constructor, so the instance is retained across a
     * configuration change.
     */
    public EndorsmentViewFragment(int requestId) {
        this.requestId = requestId;
        setRetainInstance(true);
    }
    DependentModel dependentModel;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_endorsment_view, container, false);
        // The response handler writes into the views that init looks up, so they must be bound
        // before the request is queued; each new view, including one rebuilt for a retained
        // instance, fetches the details again.
        init(view);
        CallAPIToGetRequestDetails(requestId);
        
        return view;
    }

    public void init(View view) {
        
        effective_date = view.findViewById(R.id.edittxt_effective_date);
        edittxt_marriage_date = view.findViewById(R.id.edittxt_marriage);
        edittxt_Emp_no = view.findViewById(R.id.edittxt_emp_no);
        edittxt_Name = view.findViewById(R.id.edittxt_name);
        edittxt_Cnic_no = view.findViewById(R.id.edittxt_cnic_no);
        edittxt_Designation = view.findViewById(R.id.edittxt_designation);
        edittxt_Location = view.findViewById(R.id.edittxt_location);
        edittxt_Region = view.findViewById(R.id.edittxt_region);
        edittxt_Remarks = view.findViewById(R.id.edittxt_remarks);
        etGender = view.findViewById(R.id.etGender);
        etRelation = view.findViewById(R.id.etRelation);
        etDOB = view.findViewById(R.id.etDOB);

        btn_attachment = view.findViewById(R.id.btn_attachment);
        btn_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bitmap field is read at tap time, not when the listener is set, so the popup
                // gets whatever the latest response decoded.
                Fragment fragment = new ImagePopUpFragment(bitmap);
                S.sFragmentToFragmentCall(fragment,EndorsmentViewFragment.this);
            }
        });

        // The employee number comes from the member held in S, not from the request details; a
        // null id shows an empty field.
        if (S.sObjMember.employeeId != null) {
            edittxt_Emp_no.setText(S.sObjMember.employeeId);
        }
        else{
            edittxt_Emp_no.setText("");
        }
    }

    public void CallAPIToGetRequestDetails (int requestId){
        // Indeterminate and cancelable; the user can dismiss the dialog with back, but the request
        // keeps running and its listener still fills the views.
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(),"Please Wait....", "Processing....",true,true);
        String url = FlavourConstant.sRequestURL+"MemberRequest/GetRequestDetailByRequestId";
        Map<String, Integer> params = new HashMap();
        params.put("memberRequestId",requestId);
        // The body is a one-key object, e.g. requestId 57 becomes {"memberRequestId":57}, sent as
        // a number because the map holds Integers.
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is closed before parsing, so it disappears even when a
                        // JSONException ends the handler early.
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        try
                        {
                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");

                            // data is read as text and reparsed; it is stored in
                            // S.sViewModelRequestScreen before the status check, so that shared
                            // value is replaced even when the status is not success.
                            JSONObject jsonData = new JSONObject(response.getString("data"));
                            S.sViewModelRequestScreen = gson.fromJson(String.valueOf(jsonData),ViewModelRequestScreen.class);

                            // Only the success status code fills the views; any other code shows
                            // the server's message in a toast.
                            if (statusCode.equals(S.sSuccessStatusCode)){
                                JSONObject jsonDetail = jsonData.getJSONObject("objMemberRequest");
                                // Each getString throws JSONException for a missing key, which
                                // ends the handler; views set before that point keep their new
                                // text and the rest keep their old text.
                                edittxt_Name.setText(jsonDetail.getString("name"));

                                String marriageDate = S.sGetFormattedDate(jsonDetail.getString("marriageDate"));
                                String deafultDate="01-Jan-0001";
                                // A formatted date equal to 01-Jan-0001, compared ignoring case,
                                // is shown blank; any other value is shown as S.sGetFormattedDate
                                // returned it.
                                if (marriageDate.equalsIgnoreCase(deafultDate)){
                                    edittxt_marriage_date.setText("");
                                }
                                else {
                                    edittxt_marriage_date.setText(marriageDate);
                                }

                                edittxt_Cnic_no.setText(jsonDetail.getString("cnic"));
                                edittxt_Designation.setText(jsonDetail.getString("designation"));
                                edittxt_Location.setText(jsonDetail.getString("location"));
                                edittxt_Remarks.setText(jsonDetail.getString("empRemarks"));
                                edittxt_Region.setText(jsonDetail.getString("region"));

                                String effectiveDate = S.sGetFormattedDate(jsonDetail.getString("effectiveDate"));
                                String deafultDate2="01-Jan-0001";
                                // Same rule as the marriage date: the default formatted value
                                // becomes an empty field.
                                if (effectiveDate.equalsIgnoreCase(deafultDate2)){
                                    effective_date.setText("");
                                }
                                else {
                                    effective_date.setText(effectiveDate);
                                }

                                String dob = S.sGetFormattedDate(jsonDetail.getString("dateOfBirth"));
                                String deafultDate3="01-Jan-0001";
                                if (dob.equalsIgnoreCase(deafultDate3)){
                                    etDOB.setText("");
                                }
                                else {
                                    etDOB.setText(dob);
                                }

                                // attachment image
                                String imageAtt = jsonDetail.getString("attachment").replace("data:image;base64,", "");
                                // Flag 0 is Base64.DEFAULT; decodeByteArray returns null if the
                                // bytes are not a decodable image, and that null becomes the
                                // bitmap the popup receives.
                                byte[] imageBytes = Base64.decode(imageAtt, 0);
                                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                // Id 9 shows Male and every other id shows Female.
                                if (jsonDetail.getInt("genderId") == 9){
                                    etGender.setText("Male");
                                }else{
                                    etGender.setText("Female");
                                }
                                // Ids are tested in order 25, 26, 27, S.sRelationSelfLookUpId, 38,
                                // 39, and the first match wins; an id matching none leaves
                                // etRelation's text unchanged.
                                if (jsonDetail.getInt("relationId") == 25){
                                    etRelation.setText("Mother");
                                }else if (jsonDetail.getInt("relationId") == 26){
                                    etRelation.setText("Father");
                                }else if (jsonDetail.getInt("relationId") == 27){
                                    etRelation.setText("Spouse");
                                }else if (jsonDetail.getInt("relationId") == S.sRelationSelfLookUpId){
                                    etRelation.setText("Self");
                                }else if (jsonDetail.getInt("relationId") == 38){
                                    etRelation.setText("Son");
                                }else if (jsonDetail.getInt("relationId") == 39){
                                    etRelation.setText("Daughter");
                                }
                            }
                            else {
                                Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();

                            }
                        }
                        catch (JSONException e) {
                            // Parse failures are only printed; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) { // Volley Error
                        // Network and HTTP errors are logged and the dialog closed; the views keep
                        // whatever init set.
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError { // request headers
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type","application/json; charset=utf-8");
                params.put("Authorization","Bearer "+S.sToken);
                return params;
            }
        };
        // Each attempt times out after S.sSocketTimeOutInMS, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's one request queue, from S, carries the request.
        RequestQueue requestQueue = S.sGetRequestQueue(getActivity());
        requestQueue.add(jsonObjectRequest);
    }

}
