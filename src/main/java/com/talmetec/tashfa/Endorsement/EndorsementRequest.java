/*
 * Lists the member requests returned by the GetAllRequests endpoint, with a status spinner that
 * filters the list and a tap that opens EndorsmentViewFragment. onViewCreated builds the spinner
 * and RecyclerView. It then either reuses viewModelManageRequestList kept from an earlier view of
 * this fragment or calls loadRecyclerViewData. That load fills the spinner with the server's
 * statuses plus a leading "All" entry, stores the requests in the field and in
 * S.sViewModelManageRequestList, and shows them unfiltered. Filtering always starts from the
 * field's full list and compares each request's status string with the chosen entry's attribValue.
 * The shared S.sDialogCancelable progress dialog covers the load and each filter pass.
 */
package com.talmetec.tashfa.Endorsement;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.talmetec.tashfa.Adapter.SpinnerAdapter;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Models.ViewModelLookup;
import com.talmetec.tashfa.Models.ViewModelManageRequest;
import com.talmetec.tashfa.Models.ViewModelManageRequestList;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EndorsementRequest extends Fragment implements AdapterRequest.ItemClickListener {

    private RecyclerView recyclerView;
    private AdapterRequest adapter;
    /**
     * Replaced once statuses arrive; the selection listener reads this field when it fires, so it
     * picks from whichever adapter is current.
     */
    SpinnerAdapter adapterSpinner;
    public int mColor, mImage;
    ViewModelManageRequestList lstViewModelManageRequest;
    /**
     * Lookup id of the last chosen status, -100 when "All" is chosen.
     */
    int statusId;
    List<ViewModelLookup> spinnerList = new ArrayList<>();
    Spinner spinner;
    private AdapterRequest.ItemClickListener onItemClickListener;
    /**
     * Full unfiltered list. It lives as long as the fragment instance, not the view, which lets
     * onViewCreated skip the network when the view is rebuilt, e.g. on return from the back stack.
     */
    List<ViewModelManageRequest> viewModelManageRequestList = new ArrayList<>();
    ViewModelLookup viewModelLookupObjAll;
    private static final String TAG = "EndorsementRequest";
    private RequestQueue mRequestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "OnCreateView called");
        return inflater.inflate(R.layout.fragment_endorsement_request, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "On View Created called");
        // The fragment handles clicks on the unfiltered list. AdapterRequest hands on the tapped
        // request's memberRequestsId, which EndorsmentViewFragment asks the server for.
        onItemClickListener = this;
        spinner = view.findViewById(R.id.spinner_filterList);
        recyclerView = view.findViewById(R.id.recyclerView_request);
        // The spinner starts over the empty spinnerList; loadRecyclerViewData swaps in a new
        // adapter once the statuses arrive.
        adapterSpinner = new SpinnerAdapter(getActivity(), R.layout.acitivity_spiner_item, spinnerList);
        adapterSpinner.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
        spinner.setAdapter(adapterSpinner);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Listeners are attached before any data exists; the filter inside is guarded by a
        // non-empty list check, so an early selection does nothing beyond recording statusId.
        setListeners();

        try {
            //showing a progress dialog
            S.sDialogCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, true, false, true);
            S.sDialogCancelable.show();

            // Below API 23 (M) the spinner keeps the background from its layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Do something for marshmallow and above versions
                spinner.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_spinner, null));
            }

            // Each view brings a new RecyclerView, so both branches rebuild the adapter over the
            // kept list; only an empty or null list triggers a fresh load.
            if (viewModelManageRequestList != null && !viewModelManageRequestList.isEmpty()) {
                if (adapter == null) {
                    adapter = new AdapterRequest(getActivity(), viewModelManageRequestList, onItemClickListener);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter = new AdapterRequest(getActivity(), viewModelManageRequestList, onItemClickListener);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                loadRecyclerViewData();
            }

        } catch (Exception e) {
            System.out.println("ERROR" + e.getMessage());
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setListeners() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "All" entry that loadRecyclerViewData inserts, with lookup id
                // -100.
                ViewModelLookup selectedItem = adapterSpinner.getItem(i);
                String selectedItemText = selectedItem.getAttribValue();
                System.out.println("selectedItemText spinnerFilterList" + selectedItemText + selectedItem.getLookUpId());
                statusId = selectedItem.getLookUpId();

                if (viewModelManageRequestList != null && !viewModelManageRequestList.isEmpty()) {

                    if (!S.sDialogCancelable.isShowing())
                        S.sDialogCancelable.show();

                    String status = selectedItem.getAttribValue();
                    // Also written to the shared S.sFilterRequestOption, which the "All" check
                    // below reads back.
                    S.sFilterRequestOption = selectedItem.getAttribValue();
                    lstViewModelManageRequest = null;
                    lstViewModelManageRequest = new ViewModelManageRequestList();
                    lstViewModelManageRequest.lstMemberRequests = new ArrayList<>();
                    // Each match is added to one list, and a new adapter over that same list is
                    // set each time, so the last adapter shows every match. For statuses Pending,
                    // Approved, Pending and choice Pending, two adapters are set and the second
                    // shows both Pending rows.
                    for (int i1 = 0; i1 < viewModelManageRequestList.size(); i1++) {
                        if (viewModelManageRequestList.get(i1).status.equals(status)) {
                            lstViewModelManageRequest.lstMemberRequests.add(viewModelManageRequestList.get(i1));
                            adapter = new AdapterRequest(getActivity(), lstViewModelManageRequest.lstMemberRequests, new AdapterRequest.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // position is the tapped request's memberRequestsId, so it
                                    // names the same request in the filtered list.
                                    S.sFragmentToFragmentCall(new EndorsmentViewFragment(position), EndorsementRequest.this);
                                }
                            });

                            recyclerView.setAdapter(adapter);
                        }
                    }
                    // For "All", whatever the loop collected is replaced with the full list, so
                    // every request shows regardless of status.
                    if (S.sFilterRequestOption.equals("All")) {
                        lstViewModelManageRequest.lstMemberRequests.clear();
                        lstViewModelManageRequest.lstMemberRequests.addAll(viewModelManageRequestList);
                        adapter = new AdapterRequest(getActivity(), lstViewModelManageRequest.lstMemberRequests, new AdapterRequest.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                S.sFragmentToFragmentCall(new EndorsmentViewFragment(position), EndorsementRequest.this);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                    // No match: the dialog is dismissed, the adapter removed and a toast uses the
                    // lowercased status, giving "You don't have any pending requests !!" for
                    // Pending.
                    if (lstViewModelManageRequest.lstMemberRequests.size() <= 0) {
                        if (S.sDialogCancelable.isShowing())
                            S.sDialogCancelable.dismiss();
                        lstViewModelManageRequest.lstMemberRequests.clear();
                        recyclerView.setAdapter(null);
                        Toast.makeText(getContext(), "You don't have any " + status.toLowerCase() + " requests !!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void loadRecyclerViewData() {
        // Runs only when no requests are kept from an earlier view; the GET sends no body.
        String mUrl = FlavourConstant.sRequestURL + "MemberRequest/GetAllRequests";
        /*create an object which will send as a parameter to ObjectRequest constructor*/
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any statusCode other than S.sStatusCodeSuccess takes the else branch, which
                    // leaves the spinner and list untouched.
                    if (response.getString("statusCode").equals(S.sStatusCodeSuccess)) {
                        System.out.println("response" + response);
                        //dismissing the progress dialog
                        if (S.sDialogCancelable.isShowing()) {
                            S.sDialogCancelable.dismiss();
                        }
                        JSONObject jsonObject = response;
                        // getString returns the data member as text, which is parsed here and
                        // turned back into a string for Gson to map onto
                        // ViewModelManageRequestList.
                        JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                        ViewModelManageRequestList objLoginScreenListViewModel = new Gson().fromJson(String.valueOf(dataObj), ViewModelManageRequestList.class);
                        viewModelLookupObjAll = new ViewModelLookup();
                        viewModelLookupObjAll.setAttribValue("All");
                        viewModelLookupObjAll.setLookUpId(-100);
                        // The synthetic "All" lookup goes to the front, so it becomes the
                        // spinner's first entry. A null lstRequestStatus makes add throw, which
                        // the catch below reports as "Unable to load requests".
                        objLoginScreenListViewModel.lstRequestStatus.add(0,viewModelLookupObjAll);
                        spinnerList = objLoginScreenListViewModel.getLstRequestStatus();
                        adapterSpinner = new SpinnerAdapter(getActivity(), R.layout.acitivity_spiner_item, spinnerList);
                        adapterSpinner.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinner.setAdapter(adapterSpinner);
                        // The same list is published to S.sViewModelManageRequestList and kept in
                        // the field that the spinner filter and later onViewCreated calls read.
                        S.sViewModelManageRequestList = objLoginScreenListViewModel.getLstMemberRequests();
                        viewModelManageRequestList = S.sViewModelManageRequestList;
                        // An empty result leaves the RecyclerView without an adapter and only
                        // shows a toast.
                        if (!viewModelManageRequestList.isEmpty()) {
                            adapter = new AdapterRequest(getActivity(), viewModelManageRequestList, onItemClickListener);
                            recyclerView.setAdapter(adapter);
                        } else
                            Toast.makeText(getActivity(), "This user have not any requests", Toast.LENGTH_LONG).show();
                    } else {
                        if (S.sDialogCancelable.isShowing())
                            S.sDialogCancelable.dismiss();
                        // The callback can arrive after the fragment has detached, when
                        // getActivity returns null.
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Unable to load requests", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any failure while parsing, including a missing statusCode or data key,
                    // dismisses the dialog and shows the same message as a non-success status.
                    S.sDialogCancelable.dismiss();
                    e.printStackTrace();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Unable to load requests", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network and HTTP failures close the dialog and toast Volley's message; the list
                // stays as it was.
                S.sDialogCancelable.dismiss();
                System.out.println("ERROR" + error.getMessage());
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        // Each attempt waits up to S.sSocketTimeOutInMS before Volley's default retries and
        // backoff apply.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding the request to the queue
        RequestQueue requestQueue;
        // Each load builds a new queue over a HurlStack that uses S.sGetSocketFactory's sockets;
        // it is kept in mRequestQueue so onDestroyView can stop it.
        requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        requestQueue.add(jsonObjectRequest);
        mRequestQueue = requestQueue;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The response callbacks update the spinner and recyclerView, which belong to this view,
        // so the queue is stopped with it; the request list field survives for the next
        // onViewCreated.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(final View view, final int position) {
        S.sFragmentToFragmentCall(new EndorsmentViewFragment(position), EndorsementRequest.this);
    }
}
