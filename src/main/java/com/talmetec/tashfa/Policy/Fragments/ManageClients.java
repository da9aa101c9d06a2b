/*
 * Lists the members of one policy, fetched page by page from GetAllMembersByFilter using the
 * policy number in jsonObjectFilters plus the text boxes. onCreateView prefills some boxes from
 * the filters, fires the first request and wires a ClientListAdapter over lstClients. Reaching the
 * bottom of the scroll view requests further pages while fewer than membersCount members are
 * loaded. Tapping a member calls GetAllItemsByFilter and, when data comes back, opens
 * FamilyCardFragment. paginationCount, membersCount and scrollEnabled are shared between the
 * responses, the scroll listener and the buttons, and both requests use one lazily built Volley
 * queue that onDestroy stops.
 */
package com.talmetec.tashfa.Policy.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.LandingSubPages.Family.FamilyCardFragment;
import com.talmetec.tashfa.Models.ViewModelMember;
import com.talmetec.tashfa.Policy.Adapter.ClientListAdapter;
import com.talmetec.tashfa.Policy.Model.ListViewModelPolicyList;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.Utils.EndDetectingScrollView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ManageClients extends Fragment implements View.OnClickListener {

    EndDetectingScrollView scrollView;

    TextView tvFilters;
    TextView tvPolicyNo;

    EditText etMemberCode;
    EditText etName;
    EditText etHCNo;
    EditText etPlan;
    EditText etEmpId;
    EditText etCNIC;

    Button btnGetMembers;

    LinearLayout linearLayoutFilters;

    RecyclerView recyclerViewClientList;

    /**
     * Set only by the one-argument constructor. "policyNo" is read for the header and for every
     * request; "filter3", "filter4" and "filter5" only prefill text boxes. The empty constructor
     * leaves it null, in which case each getString call throws and is caught.
     */
    JSONObject jsonObjectFilters;
    /**
     * Page counter for scroll loading. It starts at 0, rises on a successful first load, is
     * incremented before each scroll request and decremented when that request fails. Example: at
     * 1, scrolling to the end gives 2 and pageNumber 2 is sent; on an error it returns to 1, and
     * the next end-of-scroll sends 2 again.
     */
    int paginationCount = 0;
    /**
     * Total reported by the server in the latest response carrying data; scroll loading stops once
     * lstClients.size() reaches it.
     */
    int membersCount = 0;

    /**
     * The same list object the adapter reads. It is only cleared and refilled in place, never
     * reassigned, so the adapter never needs replacing.
     */
    private ArrayList<ViewModelMember> lstClients = new ArrayList<>();

    private ClientListAdapter adapter;

    private RequestQueue requestQueue;

    /**
     * Gates scroll-triggered loading: opening the filter panel turns it off, and pressing Get
     * Members turns it back on.
     */
    boolean scrollEnabled = true;

    private static final String TAG = "ManageClients";

    /**
     * Holds the last parsed response from either request; the member load reads lstMembers from
     * it, the dependant load reads data.
     */
    public ListViewModelPolicyList listViewModelPolicyList;


    public ManageClients() {
        // Required empty public constructor
    }

    /**
     * setRetainInstance(true) keeps this object, with its filters, list and counters, when the
     * activity is recreated on a configuration change; only the view is rebuilt.
     */
    public ManageClients(JSONObject jsonInstance) {
        jsonObjectFilters = jsonInstance;
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manage_clients, container, false);

        // A retained instance keeps its old counter while its view is rebuilt, so it restarts
        // here; the first load's success then moves it from 0 to 1.
        paginationCount = 0;

        init(view);

        setListeners(view);

        S.hideKeyboard(getActivity());

        // getString throws when a key is absent, so one missing key skips the prefills after it.
        // The incoming keys are numbered differently from the request: incoming filter3 fills
        // etCNIC, which is sent as filter6.
        try {
            if (!jsonObjectFilters.getString("filter3").isEmpty()) {
                etCNIC.setText(jsonObjectFilters.getString("filter3"));
            }
            if (!jsonObjectFilters.getString("filter4").isEmpty()) {
                etHCNo.setText(jsonObjectFilters.getString("filter4"));
            }
            if (!jsonObjectFilters.getString("filter5").isEmpty()) {
                etEmpId.setText(jsonObjectFilters.getString("filter5"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Volley delivers the response on the main thread after onCreateView returns, so the
        // adapter assigned below exists before the handler calls notifyDataSetChanged.
        CallApiForMemberList(false);

        // The request above has not answered yet, so this check only sees members kept from an
        // earlier view of this retained instance.
        if (lstClients.size()>0){
            linearLayoutFilters.setVisibility(View.GONE);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewClientList.setLayoutManager(layoutManager);
        recyclerViewClientList.setHasFixedSize(true);

        adapter = new ClientListAdapter(getActivity(), lstClients, new ClientListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, String memberCode) {

                CallApiForDependantList(memberCode);
            }
        });

        recyclerViewClientList.setAdapter(adapter);

        // Hands scrolling to the enclosing EndDetectingScrollView, whose end detection drives
        // pagination.
        recyclerViewClientList.setNestedScrollingEnabled(false);

        return view;

    }

    /**
     * Looks up the views, routes both clickable controls to onClick and shows the policy number
     * from the filters.
     */
    public void init(View view) {

        linearLayoutFilters = (LinearLayout) view.findViewById(R.id.linearLayoutFilters);
        tvFilters = (TextView) view.findViewById(R.id.tvFilters);
        tvPolicyNo = (TextView) view.findViewById(R.id.tvPolicyNo);


        etMemberCode = (EditText) view.findViewById(R.id.etMemberCode);
        etName = (EditText) view.findViewById(R.id.etName);
        etHCNo = (EditText) view.findViewById(R.id.etHCNo);
        etPlan = (EditText) view.findViewById(R.id.etPlan);
        etEmpId = (EditText) view.findViewById(R.id.etEmpId);
        etCNIC = (EditText) view.findViewById(R.id.etCNIC);

        recyclerViewClientList = (RecyclerView) view.findViewById(R.id.recyclerViewClientList);

        scrollView = (EndDetectingScrollView) view.findViewById(R.id.scrollView);

        btnGetMembers = (Button) view.findViewById(R.id.btnGetMembers);

        btnGetMembers.setOnClickListener(this);

        tvFilters.setOnClickListener(this);

        try {
            tvPolicyNo.setText(jsonObjectFilters.getString("policyNo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners(View view) {

        // Any scroll hides the filter panel. Reaching the bottom requests the next page only while
        // scrollEnabled is true and fewer members are loaded than the server total. With
        // membersCount 25 and 10 loaded, the counter goes up and a page is requested; with 25
        // loaded, nothing happens.
        scrollView.setScrollEndingListener(new EndDetectingScrollView.ScrollEndingListener() {
            @Override
            public void onScrollChange(int l, int t, int oldl, int oldt) {

                linearLayoutFilters.animate();
                linearLayoutFilters.setVisibility(View.GONE);
            }

            @Override
            public void onScrolledToEnd() {
                Log.i("ScrollView", "is on bottom");
                if (scrollEnabled) {
                    Log.i("ScrollView", "is scroll enabled");

                    if (lstClients.size() < membersCount) {
                        Log.i("ScrollView", "lstClient is: " + lstClients.size() + " memberCount is: " + membersCount);

                        Log.i("ScrollView", "lstClient size is less than membersCount");

                        paginationCount++;

                        Log.i("ScrollView", "going to send api call for filter");

                        CallApiForMemberList(true);
                    }
                }
            }
        });

    }

    /**
     * Posts the current filters to GetAllMembersByFilter. With isFromPagination false it asks for
     * page 1 plus the total count and replaces the list. With true it asks for page
     * paginationCount with a limit of 10 and appends. The progress dialog is cancelable, and every
     * callback branch dismisses it.
     */
    public void CallApiForMemberList(final boolean isFromPagination) {
        final ProgressDialog pd = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String url = FlavourConstant.sRequestURL + "policy/GetAllMembersByFilter";

        Map<String, Object> jsonParams = new HashMap<>();

        try {
            // Keys are positional: filter1 policy number, filter2 member code, filter3 name,
            // filter4 HC number, filter5 plan, filter6 CNIC, filter7 employee id. An empty box
            // sends an empty string, so each key is present whenever the policy number was read.
            jsonParams.put("filter1", jsonObjectFilters.getString("policyNo"));

            if (etMemberCode.getText().toString().length() > 0) {
                jsonParams.put("filter2", etMemberCode.getText().toString());
            } else {
                jsonParams.put("filter2", "");
            }

            if (etName.getText().toString().length() > 0) {
                jsonParams.put("filter3", etName.getText().toString());
            } else {
                jsonParams.put("filter3", "");
            }

            if (etHCNo.getText().toString().length() > 0) {
                jsonParams.put("filter4", etHCNo.getText().toString());
            } else {
                jsonParams.put("filter4", "");
            }

            if (etPlan.getText().toString().length() > 0) {
                jsonParams.put("filter5", etPlan.getText().toString());
            } else {
                jsonParams.put("filter5", "");
            }

            if (etCNIC.getText().toString().length() > 0) {
                jsonParams.put("filter6", etCNIC.getText().toString());
            } else {
                jsonParams.put("filter6", "");
            }

            if (etEmpId.getText().toString().length() > 0) {
                jsonParams.put("filter7", etEmpId.getText().toString());
            } else {
                jsonParams.put("filter7", "");
            }

            // pageNumber goes out as a number here but as the string "1" on the first load, which
            // also omits pageLimit.
            if (isFromPagination) {
                jsonParams.put("getCount", "false");

                jsonParams.put("pageNumber", paginationCount);

                jsonParams.put("pageLimit", "10");

                jsonParams.put("getMetaData", "true");
            } else {
                jsonParams.put("getMetaData", "true");
                jsonParams.put("pageNumber", "1");
                jsonParams.put("getCount", "true");
            }

        } catch (Exception e) {
            // If building the parameters throws, a toast is shown and the request below still goes
            // out with whatever keys were added before the failure.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
        }
        JSONObject object = new JSONObject(jsonParams);

        Log.i(TAG, "pagination params: " + object.toString());

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();

                Gson gson = new Gson();

                Log.i(TAG, "response is: " + response.toString());

                String message = null;
                try {
                    message = response.getString("message");
                    String statusCode = response.getString("statusCode");
                    // A paginated reply with a non-success status rolls the counter back, so the
                    // same page is requested on the next scroll to the end.
                    if (isFromPagination && !statusCode.equals(S.sSuccessStatusCode)) paginationCount--;
                    // A response without "data" changes no list and shows no message.
                    if (response.has("data")) {
                        Log.i(TAG, "data is: " + response.getJSONObject("data"));
                        JSONObject data = response.getJSONObject("data");

                        // Read before the status check, so a non-success reply that carries data
                        // still updates the total. getInt throws when the field is missing, which
                        // lands in the catch below.
                        membersCount = data.getInt("membersCount");

                        if (statusCode.equals(S.sSuccessStatusCode)) {
                            linearLayoutFilters.setVisibility(View.GONE);
                            listViewModelPolicyList = gson.fromJson(String.valueOf(data), ListViewModelPolicyList.class);

                            // A first load clears and refills the list and advances the counter,
                            // e.g. from 0 to 1; a paginated load appends to what is already shown.
                            if (!isFromPagination) {
                                paginationCount++;
                                lstClients.clear();
                                lstClients.addAll(listViewModelPolicyList.lstMembers);
                                pd.dismiss();
                            } else {
                                lstClients.addAll(listViewModelPolicyList.lstMembers);
                            }

                            // The adapter holds lstClients itself, so one full refresh shows
                            // either the replaced list or the extended one.
                            adapter.notifyDataSetChanged();
                        } else {
                            if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                pd.dismiss();
                if (getActivity() != null) Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                pd.dismiss();
                // Undoes the increment made before this paginated request so that page is asked
                // for again.
                if (isFromPagination) paginationCount--;
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Built when Volley sends the request, so the token in S.sToken at that moment is
                // used.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;

            }
        };
        // Uses the shared socket timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Reuse one RequestQueue for the SSL connection
        RequestQueue requestQueue = getRequestQueue();

        // Add the request
        requestQueue.add(request);

    }

    /**
     * Fetches the items for one member code under this policy. The whole response is parsed into
     * listViewModelPolicyList. On success with non-null data it opens FamilyCardFragment with that
     * data, true and the policy number; on success without data it shows a notice; otherwise it
     * shows the server message.
     */
    public void CallApiForDependantList(String memberCode) {
        final ProgressDialog pd = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String url = FlavourConstant.sRequestURL + "Policy/GetAllItemsByFilter";

        Map<String, Object> jsonParams = new HashMap<>();

        try {
            jsonParams.put("policyNo", jsonObjectFilters.getString("policyNo"));
            jsonParams.put("memberCode", memberCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject object = new JSONObject(jsonParams);

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();

                Gson gson = new Gson();

                String message = null;
                try {
                    message = response.getString("message");
                    String statusCode = response.getString("statusCode");
                    // Parsed before the status check, so listViewModelPolicyList is replaced even
                    // by a non-success reply.
                    listViewModelPolicyList = gson.fromJson(String.valueOf(response), ListViewModelPolicyList.class);
                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        if (listViewModelPolicyList.data != null) {
                            S.sFragmentToFragmentCall(new FamilyCardFragment(listViewModelPolicyList.data,true,jsonObjectFilters.getString("policyNo")), ManageClients.this);
                        } else {
                            if (getActivity() != null) Toast.makeText(getActivity(), "This cover doesn't have any sub cover!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                pd.dismiss();
                if (getActivity() != null) Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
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
        request.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Reuse one RequestQueue for the SSL connection
        RequestQueue requestQueue = getRequestQueue();

        // Add the request
        requestQueue.add(request);
    }

    /**
     * Built once on first use, with an HurlStack using S.sGetSocketFactory, and shared by both
     * requests. onDestroy clears it, so a later call builds a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue and drops the reference, so getRequestQueue never hands out a stopped
        // queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Get Members re-enables scroll loading and reloads page 1 with the current box contents. The
     * filter toggle hides an open panel, or opens it and pauses scroll loading.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnGetMembers:
                scrollEnabled = true;
                CallApiForMemberList(false);
                S.hideKeyboard(getActivity());

                break;
            case R.id.tvFilters:
                S.hideKeyboard(getActivity());
                if (linearLayoutFilters.getVisibility() == View.VISIBLE) {
                    linearLayoutFilters.setVisibility(View.GONE);
                } else {
                    scrollEnabled = false;
                    linearLayoutFilters.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
