/*
 * Shows a list of intimations from the server that can be filtered and paged, and opens the detail
 * of a tapped row. loadIntimationData runs first. It fetches the metadata with the panel
 * hospitals, procedures, statuses and the first page of intimations, stores it in S and fills the
 * spinners from it. The spinner listeners then turn chosen positions into filter ids. The date
 * picker sets a filter date. Get Data posts the filters through CallApiForIntimationFilter, and
 * scrolling to the bottom posts the next page number and appends the rows. The metadata and the
 * last filter result live in S, and the spinner labels and positions live in static fields, so a
 * new instance can rebuild the screen without a request.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Adapters.VisitHistoryRecyclerViewAdapter;
import com.talmetec.tashfa.Intimation.Models.IntimationModel;
import com.talmetec.tashfa.Intimation.Models.ListViewModelIntimationList;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is its own click listener for the filter toggle, the EditTexts in front of the
 * spinners, the date field and the Get Data button.
 */
public class VisitHistoryFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "VISIT_HISTORY";
    private RecyclerView recyclerView;
    private VisitHistoryRecyclerViewAdapter adapter;
    /**
     * Backing list given to the adapter after the metadata load or a search. Later pages are
     * appended here, so notifyDataSetChanged can show them without a new adapter.
     */
    private List<IntimationModel> lstIntimations = new ArrayList<>();
    /**
     * Filled by CallApiForDetails and passed to PanelIntimationFragment.
     */
    ViewModelIntimationRequest viewModelRequest;
    /**
     * Per-fragment Volley queue, created lazily by getRequestQueue and stopped in onDestroy;
     * loadIntimationData uses the shared queue from S instead.
     */
    private RequestQueue requestQueue;
    /**
     * Spinner positions are static so a later instance of this fragment can restore the earlier
     * choices in init without reloading metadata.
     */
    static  int   selectedProcedureListSpinner;
    static   int   selectedPanelHospitalListSpinner;
    static  int   selectedStatusListSpinner;
    static  int   selectedVisitStatusListSpinner;
    DatePickerDialog datePickerDialog;
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Gates bottom-of-list paging: turned off when the filter panel is opened and on again when
     * Get Data is pressed.
     */
    boolean scrollEnabled = true;
    Spinner spinnerProcedure;
    Spinner spinnerPanelHospital;
    Spinner spinnerVisitStatus;
    Spinner spinnerIntimation;
    Spinner spinnerIntimationType;
    /**
     * Spinner labels, also static so they can be restored. Index 0 is always a placeholder ("All"
     * or a "Please select" prompt), so spinner position p maps to metadata entry p - 1.
     */
    static ArrayList<String> procedureList = new ArrayList<>();
    static ArrayList<String> panelHospitalList = new ArrayList<>();
    static ArrayList<String> statusList = new ArrayList<>();
    static ArrayList<String> visitStatusList = new ArrayList<>();
    /**
     * Filter ids taken from the spinners; 0 means no filter and is sent as an empty string.
     * spinnerSelectedItem holds the intimation status id chosen in spinnerIntimation.
     */
    int visitStatusId, panelHospitalId, procedureId, intimationTypeId , spinnerSelectedItem;
    EditText etProcedureSpinner;
    EditText etPanelHospitalSpinner;
    EditText etVisitStatusSpinner;
    EditText etSpinnerIntimation;
    EditText etDate;
    Button btnGetData;
    TextView tvFilters;
    LinearLayout linearLayoutFilters;
    Calendar c;
    /**
     * Filter date as year-month-day; null until the picker is used, then sent as filter5.
     */
    String admissionDate;
    int admissionYear;
    int admissionDay;
    int admissionMonth;
    /**
     * Sent as the getCount request flag. It is "true" only for the first request after Get Data
     * and goes back to "false" after a successful response.
     */
    String getCount = "false";
    /**
     * paginationCount is the page number sent with each filter request. intimationCount is the
     * server total, taken from a response only while it is 0 and compared with the loaded row
     * count to decide whether another page exists.
     */
    int paginationCount = 0 , intimationCount = 0;

    public VisitHistoryFragment() {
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
        View rootView = inflater.inflate(R.layout.fragment_visit_history, container, false);

        // init must run before the listeners below, because it binds the spinner and RecyclerView
        // fields they use.
        init(rootView);

        spinnerIntimation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is "All" and maps to 0 (no filter); position 2, for example, reads
                // lstStatus.get(1).intimationStatusId. This listener and the three below index the
                // metadata lists in S, so they rely on those lists having been loaded.
                selectedStatusListSpinner = spinnerIntimation.getSelectedItemPosition();
                etSpinnerIntimation.setText(spinnerIntimation.getSelectedItem().toString());
                if (spinnerIntimation.getSelectedItemPosition() == 0) {
                    spinnerSelectedItem = 0;
                } else {
                    spinnerSelectedItem = S.viewModelRequestVisitHistory.lstStatus.get(spinnerIntimation.getSelectedItemPosition() - 1).intimationStatusId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerProcedure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedProcedureListSpinner = spinnerProcedure.getSelectedItemPosition();
                // The EditText mirrors the spinner's label; tapping it opens this spinner through
                // onClick.
                etProcedureSpinner.setText(spinnerProcedure.getSelectedItem().toString());
                if (spinnerProcedure.getSelectedItemPosition() == 0) {
                    procedureId = 0;
                } else {
                    // Example: position 3 reads lstProcedures.get(2).procedureId.
                    procedureId = S.viewModelRequestVisitHistory.lstProcedures.get(spinnerProcedure.getSelectedItemPosition() - 1).procedureId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerPanelHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPanelHospitalListSpinner = spinnerPanelHospital.getSelectedItemPosition();
                etPanelHospitalSpinner.setText(spinnerPanelHospital.getSelectedItem().toString());
                if (spinnerPanelHospital.getSelectedItemPosition() == 0) {
                    panelHospitalId = 0;
                } else {
                    panelHospitalId = S.viewModelRequestVisitHistory.lstPanelHospitals.get(spinnerPanelHospital.getSelectedItemPosition() - 1).panelHospitalId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerVisitStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedVisitStatusListSpinner = spinnerVisitStatus.getSelectedItemPosition();
                etVisitStatusSpinner.setText(spinnerVisitStatus.getSelectedItem().toString());

                if (spinnerVisitStatus.getSelectedItemPosition() == 0) {
                    visitStatusId = 0;
                } else {
                    // Visit status ids use the same intimationStatusId field as spinnerIntimation,
                    // but are read from lstVisitStatus.
                    visitStatusId = S.viewModelRequestVisitHistory.lstVisitStatus.get(spinnerVisitStatus.getSelectedItemPosition() - 1).intimationStatusId;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // set up the RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down. A next
                // page is requested only while paging is on and fewer rows are loaded than the
                // server total: with 20 rows loaded and intimationCount 45, paginationCount goes
                // up by one and the next page is appended.
                if (!recyclerView.canScrollVertically(1)) {
                    if (scrollEnabled) {
                        if (lstIntimations.size() < intimationCount) {
                            // Incremented before the call; the failure paths in
                            // CallApiForIntimationFilter decrement it again, so the same page is
                            // requested on the next scroll.
                            paginationCount ++;
                            CallApiForIntimationFilter(true);
                        }
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any change in scroll state collapses the filter panel.
                linearLayoutFilters.animate();
                linearLayoutFilters.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

    /**
     * Binds the views and wires the click handlers. It then either loads metadata from the server
     * or, when S already holds it, rebuilds the spinners and the list from the static labels and
     * positions. When rebuilt, lstIntimations stays empty and intimationCount stays 0, so paging
     * at the list bottom does not start until Get Data runs a new search.
     */
    public void init(View v) {
        tvFilters = v.findViewById(R.id.tvFilters);
        linearLayoutFilters = v.findViewById(R.id.linearLayoutFilters);
        recyclerView =  v.findViewById(R.id.recyclerViewVisitHistory);
        etSpinnerIntimation = (EditText) v.findViewById(R.id.etSpinnerIntimation);
        etProcedureSpinner = (EditText) v.findViewById(R.id.etProcedureSpinner);
        etPanelHospitalSpinner = (EditText) v.findViewById(R.id.etPanelHospitalSpinner);
        etDate = (EditText) v.findViewById(R.id.etDate);
        etVisitStatusSpinner = (EditText) v.findViewById(R.id.etVisitStatusSpinner);
        spinnerIntimation = (Spinner) v.findViewById(R.id.spinner_intimation);
        spinnerProcedure = (Spinner) v.findViewById(R.id.spinnerProcedure);
        spinnerPanelHospital = (Spinner) v.findViewById(R.id.spinnerPanelHospital);
        spinnerVisitStatus = (Spinner) v.findViewById(R.id.spinnerVisitStatus);
        spinnerIntimationType = (Spinner) v.findViewById(R.id.spinnerIntimationType);
        btnGetData = (Button) v.findViewById(R.id.btnGetData);

        tvFilters.setOnClickListener(this);
        etSpinnerIntimation.setOnClickListener(this);
        etProcedureSpinner.setOnClickListener(this);
        etPanelHospitalSpinner.setOnClickListener(this);
        etDate.setOnClickListener(this);
        etVisitStatusSpinner.setOnClickListener(this);
        btnGetData.setOnClickListener(this);

        // null means the metadata has not been loaded yet in this process.
        if (S.viewModelRequestVisitHistory == null) {
            loadIntimationData();
        } else {
            ArrayAdapter<String> panelHospitalAdapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, panelHospitalList);
            panelHospitalAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerPanelHospital.setAdapter(panelHospitalAdapter);
            spinnerPanelHospital.setSelection(selectedPanelHospitalListSpinner);

            ArrayAdapter<String> visitStatusAdapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, visitStatusList);
            visitStatusAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerVisitStatus.setAdapter(visitStatusAdapter);
            spinnerVisitStatus.setSelection(selectedVisitStatusListSpinner);

            ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, statusList);
            statusAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerIntimation.setAdapter(statusAdapter);
            spinnerIntimation.setSelection(selectedStatusListSpinner);

            ArrayAdapter<String> procedureAdapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, procedureList);
            procedureAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerProcedure.setAdapter(procedureAdapter);
            spinnerProcedure.setSelection(selectedProcedureListSpinner);

            // A previous filter result, when present, is shown in place of the list from the
            // metadata.
            if (S.viewModelRequestVisitHistoryFilters != null){
                adapter = new VisitHistoryRecyclerViewAdapter(getActivity(), S.viewModelRequestVisitHistoryFilters.lstIntimations, new VisitHistoryRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Detail state in S is reset before each detail request; the handler
                        // passes the clicked row position to CallApiForDetails.
                        S.decodedByteList = new ArrayList<>();
                        CallApiForDetails(position);
                        S.isClaimIntimationOpen = true;
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter = new VisitHistoryRecyclerViewAdapter(getActivity(), S.viewModelRequestVisitHistory.lstIntimations, new VisitHistoryRecyclerViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        S.decodedByteList = new ArrayList<>();
                        CallApiForDetails(position);
                        S.isClaimIntimationOpen = true;
                    }
                });
                recyclerView.setAdapter(adapter);
            }

            // Whether the panel is hidden depends on the metadata list size, even when the filter
            // result is the list being shown.
            if (S.viewModelRequestVisitHistory.lstIntimations.size() > 0) {
                linearLayoutFilters.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Stopping and nulling the queue lets getRequestQueue build a fresh one if it is needed
        // again. Requests placed on the S queue by loadIntimationData are not affected.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created on first use and reused by the filter and detail calls.
            requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        return requestQueue;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tvFilters:
                // Opening the panel also stops paging, so reaching the list bottom while filters
                // are being changed sends no page request.
                if (linearLayoutFilters.getVisibility() == View.VISIBLE) {
                    linearLayoutFilters.setVisibility(View.GONE);
                } else {
                    scrollEnabled = false;
                    linearLayoutFilters.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.etSpinnerIntimation:
                // The EditTexts only display the chosen label; a tap is forwarded to open the
                // spinner's own dropdown.
                spinnerIntimation.performClick();
                break;

            case R.id.etProcedureSpinner:
                spinnerProcedure.performClick();
                break;

            case R.id.etPanelHospitalSpinner:
                spinnerPanelHospital.performClick();
                break;

            case R.id.etVisitStatusSpinner:
                spinnerVisitStatus.performClick();
                break;

            case R.id.etDate:
                AdmissionIntimation.hideKeyboard(getActivity());
                // The picker opens at today's date each time, not at the last chosen date.
                c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                admissionYear = year;
                                // DatePicker months are zero-based, hence the + 1. The four
                                // branches zero-pad a day or month below 10: with dayOfMonth 5 and
                                // monthOfYear 2, etDate shows "05-03-" followed by the year, and
                                // admissionDate becomes the year followed by "-03-05".
                                admissionMonth = monthOfYear + 1;
                                admissionDay = dayOfMonth;
                                if (admissionDay < 10 && admissionMonth < 10) {
                                    etDate.setText("0" + admissionDay + "-0" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                } else if (admissionDay < 10) {
                                    etDate.setText("0" + admissionDay + "-" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-" + (monthOfYear + 1) + "-0" + dayOfMonth;
                                } else if (admissionMonth < 10) {
                                    etDate.setText(admissionDay + "-0" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                                } else {
                                    etDate.setText(admissionDay + "-" + admissionMonth + "-" + admissionYear);
                                    admissionDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                }
                                // Removes any error shown on the date field once a date is chosen.
                                etDate.setError(null);
                                etDate.clearFocus();

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;

            case R.id.btnGetData:
                // Starts a new search: paging goes back to page 1 and the total is cleared so the
                // first response sets it. The server is asked for the count, and the shown list is
                // emptied before the results arrive.
                scrollEnabled = true ;
                getCount = "true" ;
                paginationCount = 1 ;
                intimationCount = 0 ;
                lstIntimations.clear();
                // false makes the response set a new adapter instead of appending to the current
                // one.
                CallApiForIntimationFilter(false);

                S.hideKeyboard(getActivity());
                break;
        }
    }

    /**
     * Posts the current filter ids, date and page number, then adds the returned rows to
     * lstIntimations. With fromPagination false a new adapter is set; with true the existing
     * adapter is only notified, so one must already be attached.
     */
    public void CallApiForIntimationFilter(final boolean fromPagination) {
        // The dialog can be cancelled by the user, but the request still runs and its callbacks
        // still fire.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        String Url = FlavourConstant.sRequestURL +  "Intimation/GetVisitHistoryDataByFilter";
        HashMap params = new HashMap();

        // Unset filters go out as "" rather than 0. Ids are put in as boxed integers, so they
        // become JSON numbers; the date and flags go out as strings.
        if (panelHospitalId != 0){
            params.put("filter1", panelHospitalId);
        } else {
            params.put("filter1", "");
        }
        if (procedureId !=  0){
            params.put("filter2", procedureId);
        } else {
            params.put("filter2","");
        }
        if (visitStatusId !=  0){
            params.put("filter3", visitStatusId);
        } else {
            params.put("filter3","");
        }
        if (spinnerSelectedItem !=  0){
            params.put("filter4", spinnerSelectedItem);
        } else {
            params.put("filter4","");
        }
        if (admissionDate != null){
            params.put("filter5", admissionDate);
        } else {
            params.put("filter5","");
        }
        params.put("getCount", getCount);
        params.put("pageNumber", paginationCount);
        params.put("getMetaData", "true");

        Log.d(TAG, "Visit history params: " + params.toString());

        JSONObject jsonObject = new JSONObject(params);

        final Gson gson = new Gson();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressDialog.dismiss();
                // The callback can arrive after the fragment has left its activity. The dialog is
                // dismissed first, and returning here avoids touching views or showing a Toast
                // with no context.
                if (getActivity() == null) {
                    return;
                }
                String message = null;
                try {
                    message = jsonObject.getString("message");
                    String statusCode = jsonObject.getString("statusCode");
                    // The data field holds JSON as a string, so it is parsed again here. A missing
                    // data or intimationCount field throws JSONException before the status check,
                    // and the handler below shows the message.
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    // Only the first response after the total is cleared sets it; later pages keep
                    // it.
                    if (intimationCount == 0){
                        intimationCount = data.getInt("intimationCount");
                    }
                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        getCount = "false";
                        // The last filter result is kept in S so init can show it when the
                        // fragment is rebuilt.
                        S.viewModelRequestVisitHistoryFilters = gson.fromJson(String.valueOf(data), ViewModelIntimationRequest.class);
                        lstIntimations.addAll(S.viewModelRequestVisitHistoryFilters.lstIntimations);
                        if (!fromPagination){
                            adapter = new VisitHistoryRecyclerViewAdapter(getActivity(), lstIntimations, new VisitHistoryRecyclerViewAdapter.ItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    S.decodedByteList = new ArrayList<>();
                                    CallApiForDetails(position);
                                    S.isClaimIntimationOpen = true;
                                }
                            });
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        
                        // A successful response with no rows empties the shown list and tells the
                        // user nothing was found.
                        if (S.viewModelRequestVisitHistoryFilters.lstIntimations.size() > 0) {
                            linearLayoutFilters.setVisibility(View.GONE);
                        } else {
                            lstIntimations.clear();
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "No Data Found.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Undoes the page increment from the scroll listener so the same page is
                        // retried.
                        if (fromPagination) paginationCount--;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                progressDialog.dismiss();
                // Same rollback as for a non-success status code; getActivity is checked before
                // the Toast because the fragment may be detached.
                if (fromPagination) paginationCount--;
                if (getActivity() != null) Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        // Timeout comes from S.sSocketTimeOutInMS, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Calls share one queue for this fragment. HurlStack gets no URL rewriter and the socket factory
        // from S.sGetSocketFactory for its connections.
        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(jsonObjReq);

    }


    /**
     * Fetches the screen metadata with a GET request and stores it in
     * S.viewModelRequestVisitHistory. It then fills each spinner list, with a placeholder at index
     * 0, and shows the first page of intimations in a new adapter. Paging state is set so the next
     * scroll continues from this page.
     */
    public void loadIntimationData() {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        String Url = FlavourConstant.sRequestURL + "Intimation/LoadVisitHistoryScreenMetaData";
        HashMap params = new HashMap();
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                final Gson gson = new Gson();
                try {
                    String message = jsonObject.getString("message");
                    String statusCode = jsonObject.getString("statusCode");
                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        JSONObject jObj = new JSONObject(jsonObject.getString("data"));
                        Log.d("VIST_HISTORY","" + jObj.toString());
                        // The paging total is taken only if a search has not already set it.
                        if (intimationCount == 0){
                            intimationCount = jObj.getInt("intimationCount");
                        }

                        S.viewModelRequestVisitHistory = gson.fromJson(String.valueOf(jObj), ViewModelIntimationRequest.class);
                        // The metadata holds page 1, so the first scroll asks for page 2.
                        paginationCount = 1;

                        panelHospitalList.clear();
                        // The placeholder keeps each spinner position one ahead of its index in
                        // lstPanelHospitals, which the spinner listeners rely on.
                        panelHospitalList.add("Please select panel hospital");
                        for (int i = 0; i < S.viewModelRequestVisitHistory.lstPanelHospitals.size(); i++) {
                            panelHospitalList.add(S.viewModelRequestVisitHistory.lstPanelHospitals.get(i).panelHospitalName);
                        }

                        ArrayAdapter<String> panelHospitalAdapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, panelHospitalList);
                        panelHospitalAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinnerPanelHospital.setAdapter(panelHospitalAdapter);
                        // Selecting index 0 picks the placeholder, so every filter starts unset.
                        spinnerPanelHospital.setSelection(0);


                        visitStatusList.clear();
                        visitStatusList.add("All");
                        for (int i = 0; i < S.viewModelRequestVisitHistory.lstVisitStatus.size(); i++) {
                            visitStatusList.add(S.viewModelRequestVisitHistory.lstVisitStatus.get(i).intimationStatus);
                        }

                        ArrayAdapter<String> visitStatusAdapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, visitStatusList);
                        visitStatusAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinnerVisitStatus.setAdapter(visitStatusAdapter);
                        spinnerVisitStatus.setSelection(0);


                        statusList.clear();
                        statusList.add("All");
                        for (int i = 0; i < S.viewModelRequestVisitHistory.lstStatus.size(); i++) {
                            statusList.add(S.viewModelRequestVisitHistory.lstStatus.get(i).intimationStatus);
                        }

                        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, statusList);
                        statusAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinnerIntimation.setAdapter(statusAdapter);
                        spinnerIntimation.setSelection(0);


                        procedureList.clear();
                        procedureList.add("Please select procedure");
                        for (int i = 0; i < S.viewModelRequestVisitHistory.lstProcedures.size(); i++) {
                            procedureList.add(S.viewModelRequestVisitHistory.lstProcedures.get(i).procedureName);
                        }

                        ArrayAdapter<String> procedureAdapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, procedureList);
                        procedureAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                        spinnerProcedure.setAdapter(procedureAdapter);
                        spinnerProcedure.setSelection(0);

                        // Copied into lstIntimations so later pages can be appended to it.
                        lstIntimations.clear();
                        lstIntimations.addAll(S.viewModelRequestVisitHistory.lstIntimations);
                        adapter = new VisitHistoryRecyclerViewAdapter(getActivity(), lstIntimations, new VisitHistoryRecyclerViewAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                S.decodedByteList = new ArrayList<>();
                                CallApiForDetails(position);
                                S.isClaimIntimationOpen = true;
                            }
                        });
                        // An empty first list leaves the filter panel open so the user can search.
                        if (lstIntimations.size() > 0) {
                            linearLayoutFilters.setVisibility(View.GONE);
                        } else {
                            linearLayoutFilters.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                    }
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the shared queue from S rather than getRequestQueue, so onDestroy does not stop
        // this request.
        RequestQueue requestQueue = S.sGetRequestQueue(getActivity());
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Posts the given value as intimationId and parses the reply into a ViewModelIntimationRequest
     * and a ListViewModelIntimationList. On a success status it replaces this fragment with a
     * PanelIntimationFragment built from that model and S.CAN_VIEW_ONLY. The click handlers call
     * it with the clicked row position.
     */
    public void CallApiForDetails(final int intimationId) {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        String Url = FlavourConstant.sRequestURL + "Intimation/GetIntimationDetailByIntimationId";
        HashMap params = new HashMap();
        params.put("intimationId", intimationId);
        JSONObject jsonObject = new JSONObject(params);

        final Gson gson = new Gson();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }

                try {
                    String message = jsonObject.getString("message");
                    String statusCode = jsonObject.getString("statusCode");
                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                    // Gson fills the typed fields, and objIntimationDetail is then set to the raw
                    // JSONObject from data. getJSONObject throws JSONException when that key is
                    // missing.
                    viewModelRequest = gson.fromJson(String.valueOf(data), ViewModelIntimationRequest.class);
                    JSONObject obj = data.getJSONObject("objIntimationDetail");
                    viewModelRequest.objIntimationDetail = obj;
                    // The same data string is parsed once more into the list model, which is
                    // shared through S.
                    S.listViewModelIntimationList = gson.fromJson(String.valueOf(new JSONObject(jsonObject.getString("data"))), ListViewModelIntimationList.class);
                    // Parsing above runs before this check, so a failed response missing "data"
                    // ends in the JSONException handler.
                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        // S.sFragmentToFragmentCall swaps this fragment for the detail fragment.
                        S.sFragmentToFragmentCall(new PanelIntimationFragment(viewModelRequest, S.CAN_VIEW_ONLY), VisitHistoryFragment.this);
                        S.isClaimIntimationOpen = true;
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.d("Error.ResponseModel", error.toString());
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(jsonObjReq);
    }

}
