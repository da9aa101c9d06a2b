/*
 * Shows a searchable list of policies loaded from the server's
 * policy/LoadManagePolicyScreenMetaData endpoint, with a client spinner and four text filters. On
 * the first display it sends getMetaData "true" to fill the spinner from lstClients. The Get Data
 * button resolves the chosen client to an id and sends getMetaData "false" with the filters, then
 * lists lstPolicy in the RecyclerView. Each successful response replaces the static cache
 * S.listViewModelPolicyList, which lets a recreated view rebuild its spinner and list without a
 * network call, and onDetach clears it. Tapping a row adds its policyNo to the last request body
 * and opens ManageClients with it.
 */
package com.talmetec.tashfa.Policy.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Policy.Adapter.PolicyListAdapter;
import com.talmetec.tashfa.Policy.Model.ListViewModelPolicyList;
import com.talmetec.tashfa.Policy.Model.PolicyListModel;
import com.talmetec.tashfa.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagePolicy extends Fragment implements View.OnClickListener, PolicyListAdapter.ItemClickListener {
    private PolicyListAdapter adapter;
    RecyclerView recyclerViewPolicyList;
    Button btnGetData;
    EditText etPolicyNo, etCNIC, etHCNo, etEmpId, etClientSpinner;
    TextView tvFilters;
    LinearLayout linearLayoutFilters;
    Spinner spinnerClient;
    /**
     * Static, so the spinner labels outlive the view and can be reused when the view is rebuilt
     * from the cache.
     */
    static ArrayList<String> spinnerData;
    /**
     * Set only in onClick just before a search; 0 means no client filter is sent.
     */
    int clientId;
    /**
     * Body of the last request from this fragment, kept so a row tap can add policyNo to it and
     * pass it on to ManageClients.
     */
    JSONObject parameters;
    public ManagePolicy() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manage_policy, container, false);
        init(view);
        S.hideKeyboard(getActivity());

        // Caps typed input at the lengths set in FlavourConstant and S, so longer values never
        // reach the filter fields.
        etPolicyNo.setFilters(new InputFilter[] {new InputFilter.LengthFilter(FlavourConstant.sMaxPolicyLength)});
        etCNIC.setFilters(new InputFilter[] {new InputFilter.LengthFilter(S.sMaxCnicLength)});

        // A null cache means nothing has loaded since the last onDetach, so only the client
        // metadata is fetched. Otherwise the spinner and the last policy list are rebuilt from the
        // cache without a request, for example when the view is recreated while the fragment stays
        // attached.
        if(S.listViewModelPolicyList == null)
        {
            CallApiForPolicyList("true");
        }
        else
        {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.spinner_item, spinnerData);
            dataAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerClient.setAdapter(dataAdapter);
            spinnerClient.setSelection(0);

            // The filter panel is hidden whenever a list is shown, and tvFilters toggles it back.
            linearLayoutFilters.setVisibility(View.GONE);
            // Same row handler as the one in the search response, so a rebuilt list opens
            // ManageClients the same way.
            adapter = new PolicyListAdapter(getActivity(), S.listViewModelPolicyList.lstPolicy,new PolicyListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, String policyNo) {
                    try {
                        parameters.put("policyNo", policyNo);
                        S.sFragmentToFragmentCall(new ManageClients(parameters), ManagePolicy.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            recyclerViewPolicyList.setAdapter(adapter);
        }

        // Both branches reach this point, so the layout manager is set whether or not the adapter
        // exists yet.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPolicyList.setLayoutManager(layoutManager);
        recyclerViewPolicyList.setHasFixedSize(true);

        return view;
    }

    public void init(View view)
    {
        linearLayoutFilters = (LinearLayout) view.findViewById(R.id.linearLayoutFilters);

        spinnerClient = (Spinner) view.findViewById(R.id.spinnerClient);
        etClientSpinner = (EditText) view.findViewById(R.id.etClientSpinner);

        // Copies each selection into etClientSpinner, including the placeholder at position 0, so
        // the EditText always shows the spinner's current text.
        spinnerClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                etClientSpinner.setText(spinnerClient.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        tvFilters = (TextView) view.findViewById(R.id.tvFilters);

        etPolicyNo = (EditText) view.findViewById(R.id.etPolicyNo);
        etCNIC = (EditText) view.findViewById(R.id.etCNIC);
        etHCNo = (EditText) view.findViewById(R.id.etHCNo);
        etEmpId = (EditText) view.findViewById(R.id.etEmpId);

        recyclerViewPolicyList = (RecyclerView) view.findViewById(R.id.recyclerViewPolicyList);

        btnGetData = (Button) view.findViewById(R.id.btnGetData);
        // This fragment handles all three clicks in onClick, keyed on view id.
        btnGetData.setOnClickListener(this);

        etClientSpinner.setOnClickListener(this);
        tvFilters.setOnClickListener(this);
    }

    /**
     * Only the exact string "true" asks for metadata alone. Any other value sends all five
     * filters, and each key is present even when blank. Example: clientId 12, policy number "P-1"
     * and the rest empty gives
     * {"getMetaData":"false","filter1":12,"filter2":"P-1","filter3":"","filter4":"","filter5":""};
     * filter1 is a number when a client is set and "" otherwise.
     */
    public void CallApiForPolicyList(final String getMetaData)
    {
        // The final true makes the dialog cancelable; both callbacks dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String url = FlavourConstant.sRequestURL + "policy/LoadManagePolicyScreenMetaData";

        //Set Parameters
        Map<String, Object> jsonParams = new HashMap<>();

        if(getMetaData.equals("true"))
        {
            jsonParams.put("getMetaData", getMetaData);
        }
        else
        {
            jsonParams.put("getMetaData", getMetaData);

            if(clientId != 0)
            {
                jsonParams.put("filter1", clientId);
            }
            else
            {
                jsonParams.put("filter1", "");
            }

            if(etPolicyNo.getText().toString().length() > 0)
            {
                jsonParams.put("filter2", etPolicyNo.getText().toString());
            }
            else
            {
                jsonParams.put("filter2", "");
            }

            if(etCNIC.getText().toString().length() > 0)
            {
                jsonParams.put("filter3", etCNIC.getText().toString());
            }
            else
            {
                jsonParams.put("filter3", "");
            }

            if(etHCNo.getText().toString().length() > 0)
            {
                jsonParams.put("filter4", etHCNo.getText().toString());
            }
            else
            {
                jsonParams.put("filter4", "");
            }

            if(etEmpId.getText().toString().length() > 0)
            {
                jsonParams.put("filter5", etEmpId.getText().toString());
            }
            else
            {
                jsonParams.put("filter5", "");
            }
        }

        // Stored in the field instead of a local, so a later row tap can reuse these filters.
        parameters = new JSONObject(jsonParams);

        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // The dialog is dismissed first. If the fragment is no longer attached,
                        // the views and context are left alone.
                        if (getActivity() == null) {
                            return;
                        }

                        Gson gson = new Gson();
                        String message = null;

                        try {
                            message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            if (statusCode.equals(S.sSuccessStatusCode)) {
                                JSONObject data = response.getJSONObject("data");

                                // The whole cache is replaced on every success, so lstClients and
                                // lstPolicy always come from the latest response.
                                S.listViewModelPolicyList = gson.fromJson(String.valueOf(data), ListViewModelPolicyList.class);

                                if(getMetaData.equals("true"))
                                {
                                    // Position 0 is a placeholder, so client i from lstClients
                                    // sits at spinner position i+1.
                                    spinnerData = new ArrayList<String>();
                                    spinnerData.add("Please select a client");
                                    for (int i = 0; i < S.listViewModelPolicyList.lstClients.size(); i++) {
                                        spinnerData.add(S.listViewModelPolicyList.lstClients.get(i).clientName);
                                    }

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                                            R.layout.spinner_item, spinnerData);
                                    dataAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                    spinnerClient.setAdapter(dataAdapter);
                                    spinnerClient.setSelection(0);
                                }
                                else
                                {
                                    // Only a search response, not the metadata load, replaces the
                                    // list adapter.
                                    linearLayoutFilters.setVisibility(View.GONE);
                                    adapter = new PolicyListAdapter(getActivity(), S.listViewModelPolicyList.lstPolicy, new PolicyListAdapter.ItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, String policyNo) {
                                            try {
                                                parameters.put("policyNo", policyNo);
                                                S.sFragmentToFragmentCall(new ManageClients(parameters), ManagePolicy.this);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    recyclerViewPolicyList.setAdapter(adapter);
                                }
                            }
                            else
                            {
                                // On a non-success status the server's message is shown, and the
                                // adapter and cache keep what the last success left.
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                                recyclerViewPolicyList.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            // If "message" or "statusCode" is missing, or a success has no "data",
                            // the list is shown as empty and taps on its rows do nothing. message
                            // stays null when "message" itself was absent. Before the first load
                            // there is no cache, and it stays unset.
                            if (S.listViewModelPolicyList != null) {
                                S.listViewModelPolicyList.lstPolicy = new ArrayList<>();
                            }
                            adapter = new PolicyListAdapter(getActivity(), new ArrayList<PolicyListModel>(), new PolicyListAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, String policyNo) {
                                }
                            });

                            recyclerViewPolicyList.setAdapter(adapter);
                            recyclerViewPolicyList.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures are only logged and shown as a toast. The
                        // cache and list are not changed.
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }

                        Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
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

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnGetData:
                S.hideKeyboard(getActivity());

                // This matches the selected spinner text against client names, and the last match
                // wins. The placeholder matches none, so clientId stays 0 and no client filter is
                // sent. Before the client list has loaded, no client is matched either.
                clientId = 0;
                for (int i = 0; S.listViewModelPolicyList != null && i < S.listViewModelPolicyList.lstClients.size(); i++) {
                    if(spinnerClient.getSelectedItem().equals(S.listViewModelPolicyList.lstClients.get(i).clientName))
                    {
                        clientId = S.listViewModelPolicyList.lstClients.get(i).clientId;
                    }
                }

                CallApiForPolicyList("false");
                break;

            case R.id.etClientSpinner:
                // The EditText is a tap target for the spinner. Tapping it opens the dropdown, and
                // the selection listener writes the choice back.
                spinnerClient.performClick();
                break;

            case R.id.tvFilters:
                // Toggles the filter panel, which a loaded list hides.
                if (linearLayoutFilters.getVisibility() == View.VISIBLE)
                    linearLayoutFilters.setVisibility(View.GONE);
                else
                    linearLayoutFilters.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Rows get their own anonymous listeners, so this interface method is never relied on for
     * navigation.
     */
    @Override
    public void onItemClick(View view, String position) {

    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the cache makes the next onCreateView fetch the metadata again. The static
        // spinnerData is not cleared.
        S.listViewModelPolicyList = null;
    }
}
