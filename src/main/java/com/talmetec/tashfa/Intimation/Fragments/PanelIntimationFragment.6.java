package com.talmetec.tashfa.Intimation.Fragments;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Models.ListViewModelIntimationList;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.Utils.CustomSpinner;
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

/**
 * Screen for a panel intimation. It loads spinner metadata, and it assigns, sends, or discards the
 * intimation identified by intimationId. Every call goes through a new Volley queue built on
 * HurlStack with the factory returned by S.sGetSocketFactory.
 */
public class PanelIntimationFragment extends Fragment implements View.OnClickListener {
    ViewModelIntimationRequest viewModelIntimationRequest;
    int intimationId;

    Spinner spinnerDoctorType, spinnerProcedureAdvised;
    CustomSpinner spinnerHospitalName;
    int i = 0;
    Fragment fragment;
    ArrayList<String> doctorTypeList = new ArrayList<>(), procedureAdvisedList = new ArrayList<>();
    ArrayList<String> hospitalNameList = new ArrayList<>();
    ArrayAdapter<String> spinnerHospitalNameAdapter;
    Bitmap decodedByte;

    /**
     * Fills the doctor type, procedure and hospital spinners, each headed by a placeholder entry.
     * A success rebuilds all three lists from scratch, so repeated calls do not accumulate
     * entries.
     */
    public void CallAPItoGetMetaData() {
        final ProgressDialog progress;
        // The dialog is cancelable. Dismissing it by hand does not cancel the request, and the
        // listeners below still run and call dismiss.
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/LoadPanelIntimationScreenMetaData";

        Map<String, Integer> parms = new HashMap<>();
        JSONObject jsonObject = new JSONObject(parms);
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
                                    // org.json's getString returns the text of "data" whether it
                                    // arrives as a JSON string or as a nested object. Re-parsing
                                    // it then handles both forms before Gson maps it.
                                    S.listViewModelIntimationList = gson.fromJson(String.valueOf(new JSONObject(response.getString("data"))), ListViewModelIntimationList.class);

                                    doctorTypeList = new ArrayList<>();
                                    // The placeholder sits at position 0, so spinner position p
                                    // maps to list index p - 1. For example, position 3 is
                                    // lstDoctorTypes.get(2). The same offset applies to the
                                    // procedure and hospital spinners.
                                    doctorTypeList.add("Please select doctor type");
                                    // Only JSONException is caught. If Gson leaves lstDoctorTypes,
                                    // lstProcedures or lstHospitals null, the exception leaves the
                                    // listener and the spinners stay unpopulated.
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
                                    // The local adapter has the same name as the spinner field, so
                                    // the field must be reached through
                                    // PanelIntimationFragment.this. Without the qualifier,
                                    // setAdapter would be called on the adapter itself.
                                    PanelIntimationFragment.this.spinnerProcedureAdvised.setAdapter(spinnerProcedureAdvised);
                                    PanelIntimationFragment.this.spinnerProcedureAdvised.setSelection(0);


                                    hospitalNameList = new ArrayList<>();
                                    hospitalNameList.add("Please select hospital name");

                                    for (int i = 0; i < S.listViewModelIntimationList.lstHospitals.size(); i++) {
                                        hospitalNameList.add(S.listViewModelIntimationList.lstHospitals.get(i).panelHospitalName);
                                    }
                                    Log.i("PanelIntimation", "Hospital List Size: " + hospitalNameList.size());

                                    // This adapter is kept in a field, while the doctor type and
                                    // procedure adapters are local to this callback.
                                    spinnerHospitalNameAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, hospitalNameList);
                                    spinnerHospitalNameAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                    spinnerHospitalName.setAdapter(spinnerHospitalNameAdapter);
                                    spinnerHospitalName.setSelection(0);

                                } else {

                                    // On a non-success status the spinners keep whatever adapters
                                    // they had before, and only the server message is shown.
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
                    // Headers are built when each attempt is sent, so a retry picks up the value
                    // of S.sToken at that moment.
                    headers.put("Authorization", String.format("Bearer %s", S.sToken));
                    return headers;
                }
            };

            // One retry after the first attempt, so there are at most two sends. With the default
            // backoff multiplier of 1, the retry waits twice as long: a 10000 ms timeout becomes
            // 20000 ms. A retried POST is sent again with the same body.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            RequestQueue queue = (Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity()))));
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Assigns intimationId through a POST. On success it reopens this screen with a new fragment
     * instance for the same request.
     */
    public void CallAPItoAssign() {
        final ProgressDialog progress;
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/AssignToUser";

        Map<String, Integer> parms = new HashMap<>();
        parms.put("intimationId", intimationId);
        JSONObject jsonObject = new JSONObject(parms);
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

                                    // popBackStack is asynchronous, so the activity is still
                                    // attached for the toast below. The current entry is popped
                                    // before the new PanelIntimationFragment is passed to
                                    // S.sFragmentToFragmentCall.
                                    getFragmentManager().popBackStack();
                                    S.sFragmentToFragmentCall(new PanelIntimationFragment(viewModelIntimationRequest, 2), PanelIntimationFragment.this);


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
            RequestQueue queue = (Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity()))));
            queue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Downloads one file with no progress dialog. Each failure shows its own toast, so a batch of
     * failures shows one toast per file.
     */
    public void CallApiForImagePreload(int intimationFileId) {

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/DownloadIntimationFile";

        Map<String, Integer> parms = new HashMap<>();
        parms.put("intimationFileId", intimationFileId);
        JSONObject jsonObject = new JSONObject(parms);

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
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input. Only JSONException is caught here, so that case escapes
                                // the listener.
                                byte[] decodedString = Base64.decode(fileString, Base64.DEFAULT);
                                // decodeByteArray returns null when the bytes are not an image.
                                // The bytes are still appended below. This field is overwritten by
                                // every response, so it only ever holds the latest file.
                                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                                // Only the raw bytes are kept, and they are appended in the order
                                // the responses arrive. Each call builds its own queue, so that
                                // order need not follow lstFiles. A failed or non-success response
                                // adds nothing, which leaves the list shorter than lstFiles.
                                S.decodedByteList.add(decodedString);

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
        RequestQueue queue = (Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity()))));
        queue.add(jsonObjectRequest);
    }

    /**
     * Deletes intimationId. On success it leaves the screen before hiding the keyboard.
     */
    public void CallApiForDiscardIntimation() {
        final ProgressDialog progress;
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/DeleteIntimation";

        Map<String, Integer> parms = new HashMap<>();
        parms.put("intimationId", intimationId);
        JSONObject jsonObject = new JSONObject(parms);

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
                                // getActivity() still returns the same activity after
                                // onBackPressed, so hideKeyboard and the toast can use it.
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
        RequestQueue queue = (Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity()))));
        queue.add(jsonObjectRequest);
    }

    /**
     * Sends intimationId. On success it leaves the screen the same way a discard does.
     */
    public void CallApiForSendIntimation() {
        final ProgressDialog progress;
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/SendIntimation";

        Map<String, Integer> parms = new HashMap<>();
        parms.put("intimationId", intimationId);
        JSONObject jsonObject = new JSONObject(parms);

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
                            // "data" is parsed before the status is checked. If it is missing or
                            // not an object, even a success response falls into the catch and
                            // shows the generic message.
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
        RequestQueue queue = (Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity()))));
        queue.add(jsonObjectRequest);
    }


    /**
     * Loads the attachment document types into S.lstAttachmentTypeId. Network errors only dismiss
     * the dialog and show nothing to the user.
     */
    public void CallApiForAttachmentTypes() {
        final ProgressDialog progress;
        progress = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String requestURL = FlavourConstant.sRequestURL;

        String getData =
                requestURL + "Intimation/GetAttachmentDocumentTypes";


        // A GET with a null body, unlike the other calls, which build a parameter object.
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
                            // The attachment types are replaced before the status is checked. A
                            // "data" value that is not an array is only printed, and no toast is
                            // shown.
                            S.lstAttachmentTypeId = new JSONArray(response.getString("data"));
                            if (!sStatusCode.equals(S.sSuccessStatusCode)) {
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
        RequestQueue queue = (Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity()))));
        queue.add(jsonObjectRequest);
    }


    /**
     * Queues the downloads for every file in viewModelIntimationRequest that is not yet cached.
     * The other callbacks are empty.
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
                // Resumes after the files already held in S.decodedByteList: with 2 cached and 5
                // entries in lstFiles, this requests indices 2, 3 and 4. It relies on the cached
                // entries lining up with the start of lstFiles, and only successful downloads are
                // ever added.
                for (int i = S.decodedByteList.size(); i < viewModelIntimationRequest.lstFiles.size(); i++) {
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
        protected void onProgressUpdate(Void... values) {

        }
    }
}
