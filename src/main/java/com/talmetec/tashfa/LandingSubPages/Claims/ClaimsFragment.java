/*
 * Shows insurance claims in a RecyclerView. For the doctor user type it instead looks up one claim
 * by the number typed in etClaimNo. For other users, onCreateView shows a progress dialog and
 * either posts policyNo and memberCode to Policy/GetClaimsByMember, or, after a back press with
 * S.sLstClaimModel already filled, reuses that list. A successful load stores the full list in
 * S.sLstClaimModel and sets the filter spinner's adapter and selection. This makes Android call
 * onItemSelected, which copies the claims whose claimStatus matches the chosen text into
 * lstClaimModel, rebinds AdapterClaims and dismisses the dialog. Both requests share one lazily
 * built Volley queue and send a bearer token, and tapping a row opens ClaimsDetailFragment.
 */
package com.talmetec.tashfa.LandingSubPages.Claims;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.Models.ClaimModel;
import com.talmetec.tashfa.Models.ListClaimModel;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Must be hosted by LandingActivity, because onCreateView casts getActivity() to it. ClaimName,
 * given through the one-argument constructor, picks the spinner entry that is preselected after a
 * fresh load.
 */
public class ClaimsFragment extends Fragment {

    private RecyclerView.Adapter adapter;
    /**
     * Static, so one list is shared by every instance of this fragment. The doctor lookup replaces
     * its contents with the fetched claim, and onDetach empties it.
     */
    private static List<ClaimModel> lstItem = new ArrayList<>();

    Button btnGetClaims;
    EditText etClaimNo;
    /**
     * Passed as the source fragment when a claim row is tapped.
     */
    Fragment fragment = this;
    Spinner spinnerFilterList;
    ArrayAdapter<CharSequence> adapterSpinner;
    /**
     * Holds the subset of S.sLstClaimModel.data currently shown; its data list is replaced on
     * every spinner selection.
     */
    ListClaimModel lstClaimModel;
    /**
     * mImage and mColor are written by AdapterClaims.StatusImageColor and read straight afterwards
     * in onBindViewHolder, so they only hold the values for the row being bound.
     */
    public int mImage;
    public int mColor;
    /**
     * Status text to preselect in the spinner after loading; null selects the first entry.
     */
    public String ClaimName;

    /**
     * Resetting S.sIsBackPressed makes a newly built fragment fetch claims again instead of
     * reusing S.sLstClaimModel. setRetainInstance keeps this instance and its fields across
     * configuration changes.
     */
    public ClaimsFragment(String sClaimName) {
         this.ClaimName = sClaimName;
         S.sIsBackPressed = false;
         setRetainInstance(true);
    }

    /**
     * Used by the framework when it recreates the fragment after a process restart; ClaimName
     * stays null.
     */
    public ClaimsFragment() {
    }

    private RecyclerView recyclerView;

    /**
     * Created on first use by getRequestQueue, and stopped and dropped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    LinearLayout linearLayoutDoctorClaim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view = inflater.inflate(R.layout.fragment_claims, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewClaims);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row size does not change the RecyclerView's own size, so layout can skip re-measuring
        // when items change.
        recyclerView.setHasFixedSize(true);

        ((LandingActivity) getActivity()).setClaimsChecked();

        // Binds the current contents of lstItem before any request completes. For the doctor view
        // this is the last looked-up claim, or nothing after onDetach has cleared it.
        if (lstItem != null) {

            adapter = new AdapterClaims(getActivity(), lstItem);
            recyclerView.setAdapter(adapter);
        }


        // Doctors get a claim-number search box instead of the filtered list. No request is sent
        // until the button is tapped.
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID) {

            linearLayoutDoctorClaim = (LinearLayout) view.findViewById(R.id.linearLayoutDoctorClaim);

            etClaimNo = (EditText) view.findViewById(R.id.etClaimNo);

            btnGetClaims = (Button) view.findViewById(R.id.btnGetClaims);

            btnGetClaims.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The request reads etClaimNo synchronously, so hiding the keyboard afterwards
                    // does not affect what is sent.
                    CallAPIToGetClaimDetails();

                    hideKeyboard(getActivity());

                }
            });

            linearLayoutDoctorClaim.setVisibility(View.VISIBLE);


        } else {

            try {

                // The dialog held in S.sDialogCancelable is shared. Error paths in
                // loadRecyclerViewData dismiss it, but a successful load leaves it showing until
                // onItemSelected has finished filtering.
                S.sDialogCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, Boolean.TRUE, Boolean.FALSE, Boolean.TRUE);

                lstClaimModel = new ListClaimModel();
                spinnerFilterList =  (Spinner) view.findViewById(R.id.spinner_filterList);

                // Below Android M the spinner keeps the background given by the layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    spinnerFilterList.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_spinner, null));
                }


                spinnerFilterList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    /**
                     * <p>Callback method to be invoked when an item in this view has been
                     * selected. This callback is invoked only when the newly selected
                     * position is different from the previously selected position or if
                     * there was no selected item.</p>
                     * <p>
                     * Implementers can call getItemAtPosition(position) if they need to
                     * access the data associated with the selected item.
                     *
                     * @param parent   The AdapterView where the selection happened
                     * @param view     The view within the AdapterView that was clicked
                     * @param position The position of the view in the adapter
                     * @param id       The row id of the item that is selected
                     */
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                        // Re-shows the shared dialog, because this callback also runs when the
                        // user picks a filter after the load dialog has been dismissed.
                        if (!S.sDialogCancelable.isShowing()) {

                            S.sDialogCancelable.show();
                        }

                        // The entries come from R.array.drop_down_filter_claims_array and are cast
                        // to String. The text is compared with each claim's claimStatus.
                        String selectedItemText = (String) parent.getItemAtPosition(position);

                        System.out.println("selectedItemText" + selectedItemText);

                        // Stored so that a recreation after a back press can restore the same
                        // filter.
                        S.sFilterClaimOption = selectedItemText;

                        // A new list on every selection, so rows from the previous filter are not
                        // carried over.
                        lstClaimModel.data = null;
                        lstClaimModel.data = new ArrayList<ClaimModel>();

                        // Exact, case-sensitive equality. For example, with statuses [Paid, Open,
                        // Paid] and "Paid" selected, two claims are kept in their original order.
                        for (int iIterator = 0; iIterator < S.sLstClaimModel.data.size(); iIterator++) {

                            String sclaimStatus = S.sLstClaimModel.data.get(iIterator).claimStatus;

                            if (sclaimStatus.equals(selectedItemText)) {

                                lstClaimModel.data.add(S.sLstClaimModel.data.get(iIterator));

                                adapter = new AdapterClaims(getActivity(), lstClaimModel.data);
                                recyclerView.setAdapter(adapter);
                            }


                        }

                        // For the "All" entry, the complete S.sLstClaimModel.data is appended
                        // after the loop and bound.
                        if (S.sFilterClaimOption.equals("All")){

                            lstClaimModel.data.addAll(S.sLstClaimModel.data);

                            adapter = new AdapterClaims(getActivity(), lstClaimModel.data);
                            recyclerView.setAdapter(adapter);

                        }


                        // When nothing matched, the RecyclerView is emptied and a toast names the
                        // chosen option.
                        if (lstClaimModel.data.size() <= 0) {
                            lstClaimModel.data.clear();
                            recyclerView.setAdapter(null);
                            Toast.makeText(getContext(), "You Don't Have Any " + selectedItemText + " Claims !!" , Toast.LENGTH_SHORT).show();
                        }

                        System.out.println("CK SIze Of new " + lstClaimModel.data.size());


                        // Also ends the dialog left open by a successful loadRecyclerViewData.
                        S.sDialogCancelable.dismiss();


                    }

                    /**
                     * Callback method to be invoked when the selection disappears from this
                     * view. The selection can disappear for instance when touch is activated
                     * or when the adapter becomes empty.
                     *
                     * @param parent The AdapterView that now contains no selected item.
                     */
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                if (!S.sDialogCancelable.isShowing()) {

                    S.sDialogCancelable.show();
                }



                // Without a back press the list is always fetched again. After one, the cached
                // S.sLstClaimModel is reused when it is present.
                if (!S.sIsBackPressed) {

                    loadRecyclerViewData();

                } else {
                    if (S.sLstClaimModel == null) {
                        loadRecyclerViewData();
                    }

                    else {
                        // Cleared so that the next creation fetches fresh data, unless another
                        // back press sets the flag again.
                        S.sIsBackPressed = false;
                        // The full cached list is bound first. When S.sFilterClaimOption is set,
                        // restoring the spinner to that option makes onItemSelected filter it
                        // again.
                        adapter = new AdapterClaims(getActivity(), S.sLstClaimModel.data);
                        recyclerView.setAdapter(adapter);

                        if (S.sFilterClaimOption != null){


                            adapterSpinner = ArrayAdapter.createFromResource(getContext(), R.array.drop_down_filter_claims_array, R.layout.acitivity_spiner_item);
                            adapterSpinner.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                            spinnerFilterList.setAdapter(adapterSpinner);
                            // ArrayAdapter.getPosition returns -1 when the saved option is not in
                            // the array.
                            int spinnerPosition = adapterSpinner.getPosition(S.sFilterClaimOption);
                            spinnerFilterList.setSelection(spinnerPosition);

                        }
                    }


                }


            } catch (Exception exception) {

                // Any exception while wiring the spinner makes onCreateView return null, so the
                // fragment has no view.
                System.out.println("ERROR" + exception.getMessage());
                Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Empties the static list, so the next instance's onCreateView starts with no rows bound.
        lstItem.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers and drops the reference; getRequestQueue would build a new
        // queue if called again.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on the first request and then reused by both loadRecyclerViewData and
            // CallAPIToGetClaimDetails.
            mRequestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        return mRequestQueue;
    }

    /**
     * Posts policyNo and memberCode from S.sObjMember. When statusCode equals
     * S.sStatusCodeSuccess, it parses the whole response into S.sLstClaimModel and then sets the
     * spinner adapter and selection, leaving filtering and dialog dismissal to onItemSelected.
     * Non-success and failure paths dismiss the dialog here and toast the server message or the
     * error text.
     */
    private void loadRecyclerViewData() {

        String sURLRequest = FlavourConstant.sRequestURL + "Policy/GetClaimsByMember";

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("policyNo", S.sObjMember.policyNo);
        jsonParams.put("memberCode", S.sObjMember.memberCode);

        JSONObject paramObject = new JSONObject(jsonParams);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                sURLRequest,
                paramObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            String sStatusCode = response.getString("statusCode");

                            if (sStatusCode.equals(S.sStatusCodeSuccess)) {

                                Gson gson = new Gson();
                                S.sLstClaimModel = null;
                                // Gson parses the entire response object, not only its data
                                // member.
                                S.sLstClaimModel = gson.fromJson(String.valueOf(response), ListClaimModel.class);

                                System.out.println("SIZE 1"+ S.sLstClaimModel.data.size());


                                // Setting a new adapter resets the spinner's selection, so
                                // onItemSelected fires even when the same option is chosen again.
                                adapterSpinner = ArrayAdapter.createFromResource(getContext(), R.array.drop_down_filter_claims_array, R.layout.acitivity_spiner_item);
                                adapterSpinner.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                spinnerFilterList.setAdapter(adapterSpinner);

                                // A ClaimName passed to the constructor preselects that status.
                                // Without one, the first array entry is used.
                                if(ClaimName != null) {

                                    int spinnerPosition = adapterSpinner.getPosition(ClaimName);
                                    spinnerFilterList.setSelection(spinnerPosition);
                                }
                                else
                                {
                                    spinnerFilterList.setSelection(0);
                                }

                                System.out.println("SIZE"+ S.sLstClaimModel.data.size());
                            } else {

                                // The server answered with a non-success statusCode; its message
                                // field is shown, or an empty toast if the field is absent.
                                S.sDialogCancelable.dismiss();

                                if (getContext() != null) {
                                    Toast.makeText(getContext(), response.optString("message"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        catch (Exception exception){

                            // Reached on a missing statusCode, a parse failure, or an exception
                            // while setting up the spinner.
                            S.sDialogCancelable.dismiss();

                            exception.printStackTrace();

                            if (getContext() != null) {
                                Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                error.printStackTrace();

                // Transport or HTTP failures end the shared dialog here, since onItemSelected will
                // not run.
                S.sDialogCancelable.dismiss();

                System.out.println("ERROR" + error.getMessage());
                if (getContext() != null) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The bearer token is read from S.sToken when the headers are built.
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };

        // The initial timeout is S.sSocketTimeOutInMS, with Volley's default retry count and
        // backoff multiplier.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // adding request to queue.....
        RequestQueue requestQueue;
        // One queue is shared by this fragment's requests. The HurlStack has no URL rewriter and uses the
        // SSLSocketFactory from S.sGetSocketFactory.
        requestQueue = getRequestQueue();

        requestQueue.add(objectRequest);
    }


    /**
     * Looks up one claim by the text in etClaimNo and, on success, makes it the only entry of
     * lstItem. The progress dialog is created before the empty check, so every exit path,
     * including that check, must dismiss it.
     */
    private void CallAPIToGetClaimDetails() {

        // Indeterminate and cancelable by the user. It belongs to this call and is separate from
        // S.sDialogCancelable.
        final ProgressDialog progressDialogClaim = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        // Only an empty field is rejected; a field holding only spaces is sent as typed.
        if (etClaimNo.getText().toString().length() == 0){

            etClaimNo.requestFocus();

            Toast.makeText(getActivity(), "Please enter a valid Claim No.", Toast.LENGTH_LONG).show();

            progressDialogClaim.dismiss();

            return;
        }

        String request =  FlavourConstant.sRequestURL + "Policy/GetClaimDetailByClaimNo";

        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("claimNo", etClaimNo.getText().toString());

        JSONObject paramObject = new JSONObject(jsonParams);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST,
                request,
                paramObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String sStatusCode = "";

                        Gson gson = new Gson();

                        String sMessage = null;

                        try {

                            // message is read before data and statusCode. If data is missing, the
                            // catch still has the message ready for its toast.
                            sMessage = response.getString("message");

                            JSONObject jsonObject = response.getJSONObject("data");

                            sStatusCode = response.getString("statusCode");

                            if (sStatusCode.equals(S.sStatusCodeSuccess)) {

                                // Each field is copied by key. getString, getInt and getLong throw
                                // JSONException on a missing key, which leads to the catch and its
                                // toast.
                                ClaimModel model = new ClaimModel();

                                model.claimNo = jsonObject.getString("claimNo");
                                model.policyNo = jsonObject.getString("policyNo");
                                model.revisionDate = jsonObject.getString("revisionDate");
                                model.admissionDate = jsonObject.getString("admissionDate");
                                model.dischargeDate = jsonObject.getString("dischargeDate");
                                model.intimationDate = jsonObject.getString("intimationDate");
                                // claimAmount, settlementAmount and totalPaidAmt are read as int,
                                // so a JSON value of 1500.75 is stored as 1500. billAmount is read
                                // as a long.
                                model.claimAmount = jsonObject.getInt("claimAmount");
                                model.settlementAmount = jsonObject.getInt("settlementAmount");
                                model.settlementDate = jsonObject.getString("settlementDate");
                                model.totalPaidAmt = jsonObject.getInt("totalPaidAmt");
                                model.knockOffDate = jsonObject.getString("knockOffDate");
                                model.diagnosis = jsonObject.getString("diagnosis");
                                model.clientCode = jsonObject.getString("clientCode");
                                model.clientName = jsonObject.getString("clientName");
                                model.coverCode = jsonObject.getString("coverCode");
                                model.coverName = jsonObject.getString("coverName");
                                model.claimStatus = jsonObject.getString("claimStatus");
                                model.memberCode = jsonObject.getString("memberCode");
                                model.memberItemNo = jsonObject.getString("memberItemNo");
                                model.memberName = jsonObject.getString("memberName");
                                model.patientItemNo = jsonObject.getString("patientItemNo");
                                model.patientName = jsonObject.getString("patientName");
                                model.plan = jsonObject.getString("plan");
                                model.hospitalName = jsonObject.getString("hospitalName");
                                model.claimType = jsonObject.getString("claimType");
                                model.primaryRemarks = jsonObject.getString("primaryRemarks");
                                model.statusBar = jsonObject.getString("statusBar");
                                model.billAmount = jsonObject.getLong("billAmount");

                                // Replaces whatever lstItem held, so the list shows only the last
                                // looked-up claim.
                                lstItem.clear();
                                lstItem.add(model);

                                adapter = new ClaimsFragment.AdapterClaims(getActivity(), lstItem);
                                recyclerView.setAdapter(adapter);

                                progressDialogClaim.dismiss();
                            } else {

                                if (getActivity() != null) Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();

                                progressDialogClaim.dismiss();
                            }

                        } catch (Exception exception) {

                            exception.printStackTrace();

                            progressDialogClaim.dismiss();

                            // sMessage is still null if the failure happened before message was
                            // read.
                            if (getActivity() != null) Toast.makeText(getActivity(), sMessage, Toast.LENGTH_LONG).show();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                error.printStackTrace();

                progressDialogClaim.dismiss();

                System.out.println("ERROR" + error.getMessage());
                if (getContext() != null) Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };

        objectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // adding request to queue.....
        RequestQueue requestQueue;
        requestQueue = getRequestQueue();

        requestQueue.add(objectRequest);
    }


    /**
     * Method for Hiding Keyboard....
     *
     * @param activity
     * @return void Returns with no value.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * An inner class, so it can use getActivity(), getResources(), fragment and the fragment's
     * mColor and mImage fields. The list passed in is stored as given, so later changes to it
     * appear on the next bind.
     */
    public class AdapterClaims extends RecyclerView.Adapter<AdapterClaims.ViewHolder> {

        private List<ClaimModel> listItems;
        private Context context;
        private JSONObject jsonObject;

        public AdapterClaims(Context context, List<ClaimModel> listItems) {

            this.listItems = listItems;
            this.context = context;

        }

        @Override
        public AdapterClaims.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_claims, parent, false);

            return new AdapterClaims.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AdapterClaims.ViewHolder holder, int position) {

            final ClaimModel listItem = listItems.get(position);

            holder.diseaseName.setText(listItem.coverName);
            holder.diseaseName.setTextColor(getActivity().getResources().getColor(R.color.button_blue));

            holder.diseaseImage.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
            holder.diseaseImage.setImageResource(S.sDiseaseImage(listItem.coverName));

            // A null statusBar is passed as an empty string, so the contains checks in
            // StatusImageColor do not throw.
            String sStatusBar = (listItem.statusBar == null) ? "" : listItem.statusBar;
            StatusImageColor(sStatusBar);

            holder.statusText.setTextColor(getActivity().getResources().getColor(mColor));
            holder.statusText.setText(listItem.claimStatus);
            holder.statusImage.setImageResource(mImage);

            // Dates starting with 0001-01-01 are left blank; for example, "0001-01-01T00:00:00"
            // gives an empty date. intimationDate must have at least ten characters, or substring
            // throws.
            if (!listItem.intimationDate.substring(0, 10).equals("0001-01-01")) {

                holder.date.setText(S.sGetFormattedDate(listItem.intimationDate));
            } else {
                holder.date.setText("");
            }

            double mAmount = 0.0;

            mAmount = listItem.claimAmount;

            // US grouping: a claimAmount of 125000 becomes "PKR 125,000".
            String amountDisplay = NumberFormat.getNumberInstance(Locale.US).format(mAmount);

            holder.amount.setText("PKR " + amountDisplay);

            Log.i("ClaimAmount", "" + listItem.claimAmount);

            // Non-doctors see claimAmount again and doctors see billAmount. Math.ceil returns a
            // double, and concatenation prints it, so 125000 shows as "Claimed Amt. : 125000.0".
            if(S.sUserTypeId != S.DOCTOR_USERTYPE_ID) {
                mAmount = Math.ceil(listItem.claimAmount);
            }

            else
            {
                mAmount = Math.ceil(listItem.billAmount);
            }

            Log.i("amountToShow", "" + mAmount);

            holder.claimedAmount.setText("Claimed Amt. : " + (mAmount));

            // settlementAmount is an int and is printed without grouping or currency.
            holder.settledAmount.setText("Settled Amt. : " + listItem.settlementAmount);

            holder.imageBgLayout.setBackgroundColor(getResources().getColor(R.color.button_blue));

            holder.mMainLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.i("ClickedItem", ""+listItem.billAmount);

                    // Opens the detail screen for this row's model, with this fragment as the
                    // source.
                    S.sFragmentToFragmentCall(new ClaimsDetailFragment(listItem), fragment);
                }
            });
        }

        @Override
        public int getItemCount() {

            if (listItems != null) {

                return listItems.size();
            }

            return 0;
        }


        /**
         * The statusBar text is checked with contains in a fixed order: open, in process,
         * approved, rejected, paid. The first constant it contains wins. Text containing none of
         * them gets the in-process colour and image.
         */
        public void StatusImageColor(String sStatusCode) {

            // color for yellow
            if (sStatusCode.contains(S.sStatusBarOpen)) {

                mColor = R.color.color_yellow;
                mImage = R.drawable.status_open;

            }

            // color for blue
            else if (sStatusCode.contains(S.sStatusBarInProcess)) {

                mColor = R.color.color_blue;
                mImage = R.drawable.status_inprocess;

            }

            // color for green
            else if (sStatusCode.contains(S.sStatusBarApproved)) {
                mColor = R.color.color_green;
                mImage = R.drawable.status_approved;
            }

            // color for red
            else if (sStatusCode.contains(S.sStatusBarRejected)) {

                mColor = R.color.color_red;
                mImage = R.drawable.status_rejected;

            }
            else if (sStatusCode.contains(S.sStatusBarPaid)) {

                mColor = R.color.color_green;
                mImage = R.drawable.status_paid;

            } else {

                mColor = R.color.color_blue;
                mImage = R.drawable.status_inprocess;
            }
        }

        /**
         * Looks up the row views once for each inflated item_list_claims layout; onBindViewHolder
         * only sets their content.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView diseaseName;
            public TextView statusText;
            public ImageView diseaseImage;
            public ImageView statusImage;
            public TextView date;
            public TextView amount;
            public TextView claimedAmount;
            public TextView settledAmount;
            public LinearLayout imageBgLayout;
            public ConstraintLayout mMainLayout;

            public ViewHolder(View itemView) {
                super(itemView);

                diseaseName = (TextView) itemView.findViewById(R.id.diseaseName);
                statusText = (TextView) itemView.findViewById(R.id.diseaseStatus);
                diseaseImage = (ImageView) itemView.findViewById(R.id.diseaseImage);
                statusImage = (ImageView) itemView.findViewById(R.id.statusImage);
                date = (TextView) itemView.findViewById(R.id.dateTextView);
                amount = (TextView) itemView.findViewById(R.id.amountTextView);
                claimedAmount = (TextView) itemView.findViewById(R.id.claimedAmount);
                settledAmount = (TextView) itemView.findViewById(R.id.settledAmount);
                imageBgLayout = (LinearLayout) itemView.findViewById(R.id.imageBGClaim);
                mMainLayout = (ConstraintLayout) itemView.findViewById(R.id.main_background_claims);

            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
