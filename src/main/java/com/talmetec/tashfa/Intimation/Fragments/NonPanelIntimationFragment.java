/*
 * Shows a paged, filterable list of intimations and opens their detail screens. The first view
 * fetches metadata to fill five spinners, each opened by tapping an EditText. Later views rebuild
 * the spinners from static lists and positions until onDetach clears the cached metadata. Spinner
 * choices become ids that CallApiForIntimationFilter posts with a page number, refilling or
 * extending one shared list behind the adapter. Reaching the bottom asks for the next page while
 * fewer rows than the server's count are loaded. Tapping a row calls CallApiForDetails, which
 * picks an admission, claim or panel screen by intimation type; the floating menu opens those
 * screens empty.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Adapters.IntimationRecyclerViewAdapter;
import com.talmetec.tashfa.Intimation.Models.IntimationModel;
import com.talmetec.tashfa.Intimation.Models.ListViewModelIntimationList;
import com.talmetec.tashfa.LandingPage.LandingActivity;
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
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the filter label, the five EditTexts, the button and
 * the floating menu. The adapters built below get anonymous row listeners, not this class's
 * onItemClick.
 */
public class NonPanelIntimationFragment extends Fragment implements View.OnClickListener, RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener, IntimationRecyclerViewAdapter.ItemClickListener {
    LinearLayout linearLayoutFilters;
    RelativeLayout relativeLayoutTop;
    private RapidFloatingActionButton floatingActionButton;
    private RapidFloatingActionLayout floatingButtonLayout;
    private RapidFloatingActionHelper floatingActionButtonHelper;
    RapidFloatingActionContentLabelList rfaContent;
    /**
     * Receives the parsed detail reply in CallApiForDetails and is handed to the next screen's
     * constructor; init gives it an empty list first.
     */
    ViewModelIntimationRequest viewModelRequest;
    ViewModelIntimationRequest viewModelRequestFilters;
    private RecyclerView recyclerView;
    TextView tvFilters;
    private IntimationRecyclerViewAdapter adapter;
    private Paint p = new Paint();
    /**
     * Backs every adapter built here. Page one replaces its contents, later pages append, and
     * btnGetData clears it, so the adapter must be notified after each change.
     */
    private List<IntimationModel> lstIntimations;
    /**
     * Volley queue used only by the filter request. It is created on first use and stopped in
     * onDestroy; metadata and detail calls use S.sGetRequestQueue instead.
     */
    private RequestQueue filterRequestQueue;
    android.support.design.widget.NavigationView navigationView;
    /**
     * Holds this fragment so the anonymous Volley listeners in CallApiForDetails can pass it to
     * S.sFragmentToFragmentCall, since this inside them is the listener.
     */
    Fragment fragment;
    /**
     * Gates scroll paging. Opening the filter panel turns it off and only btnGetData turns it back
     * on, so no pages load while the panel was opened from the label.
     */
    boolean scrollEnabled = true;
    String intimationDate;
    /**
     * Sent as the string getCount in the filter body. It is "true" before a fresh search and goes
     * back to "false" after any successful reply, so later pages don't ask for the count again.
     */
    String getCount = "false";
    /**
     * Static, so the labels outlive the fragment instance and onCreateView can rebuild the client
     * spinner without refetching while S.viewModelRequest is still set.
     */
    static ArrayList<String> clientList;
    /**
     * Status id for filter2, taken from the status spinner; 0 means All and is sent as an empty
     * string.
     */
    static int spinnerSelectedItem;
    /**
     * Spinner positions, static so a recreated view can restore each selection; loadIntimationData
     * zeroes them because it rebuilds the spinners from scratch.
     */
    static int selectedStatusListSpinner;
    static int selectedClientListSpinner;
    static int selectedPanelHospitalListSpinner;
    static int selectedVisitStatusListSpinner;
    static int selectedIntimationTypeListSpinner;
    /**
     * Ids sent as filter13, filter1, filter12 and filter11. Each is 0 when its spinner sits on the
     * leading placeholder; a 0 filter goes out as an empty string, except clientId, which decides
     * whether doctors and CSRs may search at all.
     */
    static int intimationTypeId;
    static int clientId;
    static int visitStatusId;
    static int panelHospitalId;
    /**
     * Page number sent as pageNumber. A value of 1 means the first page, which replaces the list;
     * the scroll listener raises it before a paging call and a failed paging call lowers it again.
     */
    int paginationCount = 0;
    /**
     * Total rows reported by the server; scroll paging stops once lstIntimations holds this many.
     * The filter reply sets it only when it is 0, so btnGetData zeroes it to pick up a new total.
     */
    int intimationCount = 0;
    /**
     * Each EditText shows its spinner's chosen label and, through onClick, opens that spinner with
     * performClick.
     */
    EditText etSpinnerIntimation;

    EditText etClientSpinner;
    EditText etPanelHospitalSpinner;
    EditText etVisitStatusSpinner;
    EditText etIntimationTypeSpinner;
    Spinner spinnerIntimation;
    Spinner spinnerClient;
    Spinner spinnerPanelHospital;
    Spinner spinnerVisitStatus;
    Spinner spinnerIntimationType;

    Button btnGetData;
    /**
     * Static label lists, one per spinner, each with a placeholder at index 0, so spinner position
     * p maps to server list index p - 1.
     */
    static ArrayList<String> statusList;
    static ArrayList<String> panelHospitalList;
    static ArrayList<String> intimationTypeList;
    static ArrayList<String> visitStatusList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and wires the views in init. It then either loads the metadata or, when
     * S.viewModelRequest survives from an earlier visit, reruns the first-page filter and restores
     * spinners from the static lists and positions. Paging and panel-hiding scroll listeners
     * follow, and a pending notification opens its intimation directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((LandingActivity) getActivity()).setIntimationChecked();
        View view = inflater.inflate(R.layout.fragment_non_panel_intimation_fragement, container, false);
        init(view);
        S.isOPDChecked = false;
        // A fresh empty image id array replaces any left by a previous screen each time this view
        // is created.
        S.jsonArrayImageId = new JSONArray();
        // The two-argument getDrawable with a null theme is used only from API 23 up; below that
        // the spinner keeps the background from its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spinnerIntimation.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_spinner, null));
        }
        fragment = this;
        // Doctor and CSR users can't reopen the intimation type spinner, so it stays on the entry
        // loadIntimationData picks for them.
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            etIntimationTypeSpinner.setEnabled(false);
        }

        if (S.viewModelRequest == null) {
            loadIntimationData();
        } else {
            // Restore path: getCount "true" and page 1 make the filter call fetch a fresh total
            // and replace the list, using the static ids still set from the earlier visit.
            getCount = "true";
            paginationCount = 1;
            CallApiForIntimationFilter(false);
            // Each spinner gets a new adapter over its static list, and setSelection puts back the
            // stored position.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, clientList);
            adapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerClient.setAdapter(adapter);
            spinnerClient.setSelection(selectedClientListSpinner);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, panelHospitalList);
            adapter1.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerPanelHospital.setAdapter(adapter1);
            spinnerPanelHospital.setSelection(selectedPanelHospitalListSpinner);

            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, visitStatusList);
            adapter2.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerVisitStatus.setAdapter(adapter2);
            spinnerVisitStatus.setSelection(selectedVisitStatusListSpinner);

            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, statusList);
            adapter3.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerIntimation.setAdapter(adapter3);
            spinnerIntimation.setSelection(selectedStatusListSpinner);

            ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, intimationTypeList);
            adapter4.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
            spinnerIntimationType.setAdapter(adapter4);
            spinnerIntimationType.setSelection(selectedIntimationTypeListSpinner);

        }
        // Rows stack vertically; setHasFixedSize tells RecyclerView that item changes don't resize
        // the RecyclerView itself.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list can't move further down. With 45
                // total and 20 rows from page 1, this raises paginationCount to 2 and appends the
                // next rows; at 45 loaded it stops.
                if (!recyclerView.canScrollVertically(1)) {
                    if (scrollEnabled) {
                        if (lstIntimations.size() < intimationCount) {
                            paginationCount = paginationCount + 1;
                            CallApiForIntimationFilter(true);
                        }
                    }
                }
            }
        });
        // Any change of scroll state hides the filter panel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                linearLayoutFilters.animate();
                linearLayoutFilters.setVisibility(View.GONE);
            }
        });

        // When S.notificationId is non-zero, the intimation in S.notificationIntimationId is
        // opened at once, while the list requests above may still be in flight.
        if (S.notificationId != 0) {
            CallApiForDetails(S.notificationIntimationId);
        }
        return view;
    }

    /**
     * Finds every view, gives the request models and lstIntimations empty lists, sets the
     * user-type visibility and builds the three-item floating menu. It also attaches a selection
     * listener to each spinner. It must run before any network call, since the response handlers
     * use these views and lstIntimations.
     */
    public void init(View view) {
        viewModelRequest = new ViewModelIntimationRequest();
        viewModelRequestFilters = new ViewModelIntimationRequest();
        viewModelRequest.lstIntimations = new ArrayList<>();
        viewModelRequestFilters.lstIntimations = new ArrayList<>();
        lstIntimations = new ArrayList<>();
        navigationView = view.findViewById(R.id.nav_view);
        tvFilters = view.findViewById(R.id.tvFilters);
        linearLayoutFilters = view.findViewById(R.id.linearLayoutFilters);
        // Doctor and CSR users start with the filters showing because nothing loads until they
        // pick a client; other users start with them hidden.
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            linearLayoutFilters.setVisibility(View.VISIBLE);
        } else {
            linearLayoutFilters.setVisibility(View.GONE);
        }
        etSpinnerIntimation = view.findViewById(R.id.etSpinnerIntimation);

        etClientSpinner = view.findViewById(R.id.etClientSpinner);
        etPanelHospitalSpinner = view.findViewById(R.id.etPanelHospitalSpinner);
        etIntimationTypeSpinner = view.findViewById(R.id.etIntimationTypeSpinner);
        etVisitStatusSpinner = view.findViewById(R.id.etVisitStatusSpinner);

        spinnerIntimation = view.findViewById(R.id.spinner_intimation);
        spinnerClient = view.findViewById(R.id.spinnerClient);
        spinnerPanelHospital = view.findViewById(R.id.spinnerPanelHospital);
        spinnerVisitStatus = view.findViewById(R.id.spinnerVisitStatus);
        spinnerIntimationType = view.findViewById(R.id.spinnerIntimationType);

        btnGetData = view.findViewById(R.id.btnGetData);

        tvFilters.setOnClickListener(this);
        etSpinnerIntimation.setOnClickListener(this);
        etClientSpinner.setOnClickListener(this);
        etPanelHospitalSpinner.setOnClickListener(this);
        etIntimationTypeSpinner.setOnClickListener(this);
        etVisitStatusSpinner.setOnClickListener(this);
        btnGetData.setOnClickListener(this);
        relativeLayoutTop = view.findViewById(R.id.relativeLayoutTop);
        relativeLayoutTop.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerViewIntimations);
        floatingButtonLayout = (RapidFloatingActionLayout) view.findViewById(R.id.activity_main_rfal);
        floatingActionButton = (RapidFloatingActionButton) view.findViewById(R.id.activity_main_rfab);
        // Hiding the floating menu keeps doctor and CSR users from opening the create screens
        // here.
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            floatingButtonLayout.setVisibility(View.GONE);
            floatingActionButton.setVisibility(View.GONE);
        }
        rfaContent = new RapidFloatingActionContentLabelList(getActivity());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        // The order of adds fixes the positions the RFAC click handlers switch on: 0 claim, 1
        // admission, 2 panel.
        List<RFACLabelItem> items = new ArrayList<>();
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Claim Intimation")
                .setResId(R.drawable.ic_claims_drawer_white)
                .setIconNormalColor(0xFF283593)
                .setIconPressedColor(0xFF1A237E)
                .setLabelColor(0xFF283593)
                .setWrapper(3)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Admission Intimation")
                .setResId(R.drawable.ic_claims_drawer_white)
                .setIconNormalColor(0xFF283593)
                .setIconPressedColor(0xFF1A237E)
                .setLabelColor(0xFF283593)
                .setWrapper(3)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Panel Intimation")
                .setResId(R.drawable.ic_claims_drawer_white)
                .setIconNormalColor(0xFF283593)
                .setIconPressedColor(0xFF1A237E)
                .setLabelColor(0xFF283593)
                .setWrapper(3)
        );
        rfaContent
                .setItems(items);
        // build() ties layout, button and content together; the helper is kept so the click
        // handlers can close the menu with toggleContent.
        floatingActionButtonHelper = new RapidFloatingActionHelper(
                getActivity(),
                floatingButtonLayout,
                floatingActionButton,
                rfaContent
        ).build();
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.indexOfChild(v);
            }
        });
        spinnerIntimation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                etSpinnerIntimation.setText(spinnerIntimation.getSelectedItem().toString());
                selectedStatusListSpinner = spinnerIntimation.getSelectedItemPosition();
                // Position 0 is the "All" entry and gives 0. Any other position p reads lstStatus
                // at p - 1, so position 2 sets spinnerSelectedItem to
                // lstStatus.get(1).intimationStatusId. These lookups read S.viewModelRequest, so
                // the metadata must be loaded first.
                if (spinnerIntimation.getSelectedItemPosition() == 0) {
                    spinnerSelectedItem = 0;
                } else {
                    spinnerSelectedItem = S.viewModelRequest.lstStatus.get(spinnerIntimation.getSelectedItemPosition() - 1).intimationStatusId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                etClientSpinner.setText(spinnerClient.getSelectedItem().toString());
                selectedClientListSpinner = spinnerClient.getSelectedItemPosition();
                // Position 0 is the "Please select client" prompt and gives clientId 0, which
                // doctors and CSRs can't search with; position p maps to lstClients at p - 1.
                if (spinnerClient.getSelectedItemPosition() == 0) {
                    clientId = 0;
                } else {
                    clientId = S.viewModelRequest.lstClients.get(spinnerClient.getSelectedItemPosition() - 1).clientId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerPanelHospital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedPanelHospitalListSpinner = spinnerPanelHospital.getSelectedItemPosition();
                etPanelHospitalSpinner.setText(spinnerPanelHospital.getSelectedItem().toString());
                // Same position-to-id mapping against lstPanelHospitals, with "All" at position 0
                // giving 0.
                if (spinnerPanelHospital.getSelectedItemPosition() == 0) {
                    panelHospitalId = 0;
                } else {
                    panelHospitalId = S.viewModelRequest.lstPanelHospitals.get(spinnerPanelHospital.getSelectedItemPosition() - 1).panelHospitalId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerVisitStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                etVisitStatusSpinner.setText(spinnerVisitStatus.getSelectedItem().toString());
                selectedVisitStatusListSpinner = spinnerVisitStatus.getSelectedItemPosition();
                if (spinnerVisitStatus.getSelectedItemPosition() == 0) {
                    visitStatusId = 0;
                } else {
                    // Visit status ids come from lstVisitStatus but use the same
                    // intimationStatusId field as the status spinner.
                    visitStatusId = S.viewModelRequest.lstVisitStatus.get(spinnerVisitStatus.getSelectedItemPosition() - 1).intimationStatusId;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerIntimationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                etIntimationTypeSpinner.setText(spinnerIntimationType.getSelectedItem().toString());
                selectedIntimationTypeListSpinner = spinnerIntimationType.getSelectedItemPosition();
                // Unlike the other spinners, "All" is detected by label text rather than by
                // position 0, so any type whose label contains "All" also maps to 0.
                if (etIntimationTypeSpinner.getText().toString().contains("All")) {
                    intimationTypeId = 0;
                } else {
                    intimationTypeId = S.viewModelRequest.lstIntimationTypes.get(spinnerIntimationType.getSelectedItemPosition() - 1).intimationTypeId;
                    // Panel hospital only applies to panel claims. For any other type the hospital
                    // picker is disabled and its id cleared, so filter11 goes out empty; picking a
                    // panel claim enables it again. Choosing "All" leaves the picker as the last
                    // type left it.
                    if (intimationTypeId != S.INTIMATION_TYPE_PANEL_CLAIM) {
                        spinnerPanelHospital.setEnabled(false);
                        etPanelHospitalSpinner.setEnabled(false);
                        etPanelHospitalSpinner.setText("");
                        panelHospitalId = 0;
                    } else {
                        spinnerPanelHospital.setEnabled(true);
                        etPanelHospitalSpinner.setEnabled(true);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * GETs the screen metadata, stores it in S.viewModelRequest and the static label lists, fills
     * all five spinners and picks defaults by user type. For users other than doctor or CSR it
     * then starts the first filter call for non-panel claims. Doctors and CSRs get an empty list
     * until they pick a client and press btnGetData.
     */
    public void loadIntimationData() {
        // The rebuilt spinners start at their first entry, so the filters kept from an earlier visit go too.
        spinnerSelectedItem = panelHospitalId = visitStatusId = 0;
        selectedClientListSpinner = selectedStatusListSpinner = selectedPanelHospitalListSpinner = selectedVisitStatusListSpinner = selectedIntimationTypeListSpinner = 0;
        // The dialog is cancelable, and both the response and the error listener dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        String url = FlavourConstant.sRequestURL + "Intimation/LoadManageIntimationScreenMetaData";
        Map<String, String> params = new HashMap<>();
        // The empty map gives an empty JSON body for this GET.
        JSONObject jsonPostData = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, jsonPostData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        // If the fragment was detached while waiting, the reply is dropped after
                        // the dialog closes, since the adapters need an Activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        try {
                            response.getString("message");
                            String statusCode = response.getString("statusCode");
                            if (statusCode.equals(S.sSuccessStatusCode)) {
                                JSONObject data = new JSONObject(response.getString("data"));
                                // The metadata total becomes the paging limit for the first list,
                                // and the filter reply keeps it because it only sets
                                // intimationCount while it is 0.
                                intimationCount = data.getInt("intimationCount");
                                // On a first visit paginationCount goes from 0 to 1 here, so the
                                // filter call below requests page 1.
                                paginationCount++;
                                S.viewModelRequest = gson.fromJson(String.valueOf(data), ViewModelIntimationRequest.class);
                                clientList = new ArrayList<>();
                                clientList.add("Please select client");
                                for (int i = 0; i < S.viewModelRequest.lstClients.size(); i++) {
                                    clientList.add(S.viewModelRequest.lstClients.get(i).clientName);
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, clientList);
                                adapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                spinnerClient.setAdapter(adapter);
                                // Doctors and CSRs land on the prompt so clientId stays 0; other
                                // users get position 1, the first real client.
                                if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                                    spinnerClient.setSelection(0);
                                } else {
                                    spinnerClient.setSelection(1);
                                }

                                panelHospitalList = new ArrayList<>();
                                panelHospitalList.add("All");
                                for (int i = 0; i < S.viewModelRequest.lstPanelHospitals.size(); i++) {
                                    panelHospitalList.add(S.viewModelRequest.lstPanelHospitals.get(i).panelHospitalName);
                                }
                                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, panelHospitalList);
                                adapter1.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                spinnerPanelHospital.setAdapter(adapter1);

                                visitStatusList = new ArrayList<>();
                                visitStatusList.add("All");
                                for (int i = 0; i < S.viewModelRequest.lstVisitStatus.size(); i++) {
                                    visitStatusList.add(S.viewModelRequest.lstVisitStatus.get(i).intimationStatus);
                                }
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, visitStatusList);
                                adapter2.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                spinnerVisitStatus.setAdapter(adapter2);
                                etVisitStatusSpinner.setText(spinnerVisitStatus.getSelectedItem().toString());
                                statusList = new ArrayList<>();
                                statusList.add("All");
                                for (int i = 0; i < S.viewModelRequest.lstStatus.size(); i++) {
                                    statusList.add(S.viewModelRequest.lstStatus.get(i).intimationStatus);
                                }
                                ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, statusList);
                                adapter3.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                spinnerIntimation.setAdapter(adapter3);
                                etSpinnerIntimation.setText(spinnerIntimation.getSelectedItem().toString());

                                //For Intimation Type Spinner
                                intimationTypeList = new ArrayList<>();
                                intimationTypeList.add("All");
                                // The default is the last type whose label contains the search
                                // text, plus one for the leading "All". If only the second type's
                                // label contains "Non-Panel Claim", a regular user gets selection
                                // 2.
                                int selection = 0;
                                Log.i(getTag(), S.viewModelRequest.lstIntimationTypes.toString());
                                for (int i = 0; i < S.viewModelRequest.lstIntimationTypes.size(); i++) {
                                    if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                                        if (S.viewModelRequest.lstIntimationTypes.get(i).intimationType.contains("Panel Intimation")) {
                                            selection = i + 1;
                                        }
                                    } else {
                                        if (S.viewModelRequest.lstIntimationTypes.get(i).intimationType.contains("Non-Panel Claim")) {
                                            selection = i + 1;
                                        }
                                    }
                                    intimationTypeList.add(S.viewModelRequest.lstIntimationTypes.get(i).intimationType);
                                }
                                ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getActivity(), R.layout.acitivity_spiner_item, intimationTypeList);
                                adapter4.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
                                spinnerIntimationType.setAdapter(adapter4);
                                spinnerIntimationType.setSelection(selection);


                                // Regular users fetch their non-panel claims at once, with
                                // intimationTypeId set directly. The request reads paginationCount
                                // and the ids when it is built, before the lines below run.
                                if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                                    lstIntimations.clear();
                                } else {
                                    intimationTypeId = S.INTIMATION_TYPE_NON_PANEL_CLAIM;
                                    CallApiForIntimationFilter(false);
                                }
                                // The page counter ends at 1 whatever it held, so the first filter
                                // reply, which arrives after this handler returns, replaces the
                                // list rather than appending.
                                paginationCount = 0;
                                paginationCount++;
                                // This adapter shows lstIntimations straight away, empty for
                                // doctors and CSRs. The first non-paging filter reply builds its
                                // own adapter over the same list and replaces this one.
                                NonPanelIntimationFragment.this.adapter = new IntimationRecyclerViewAdapter(getActivity(), lstIntimations, new IntimationRecyclerViewAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // The decoded byte list is emptied before the detail call,
                                        // so the next screen starts with none.
                                        S.decodedByteList = new ArrayList<>();
                                        CallApiForDetails(position);
                                        S.isClaimIntimationOpen = true;
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                            }
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("Error.ResponseModel", volleyError.toString());
                        progressDialog.dismiss();
                    }
                }
        ) {
            // Each request here sends a JSON content type and a bearer token from S.sToken.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        // The timeout comes from S.sSocketTimeOutInMS, with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's one request queue, from S, carries the request.
        RequestQueue requestQueue = S.sGetRequestQueue(getActivity());
        requestQueue.add(request);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Handles taps. The filter label toggles the panel, each EditText opens its spinner, and
     * btnGetData starts a fresh first-page search.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFilters:
                if (linearLayoutFilters.getVisibility() == View.VISIBLE) {
                    linearLayoutFilters.setVisibility(View.GONE);
                } else {
                    // Opening the panel stops scroll paging so no page loads fire while filters
                    // change.
                    scrollEnabled = false;
                    linearLayoutFilters.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.etVisitStatusSpinner:
                spinnerVisitStatus.performClick();
                break;
            case R.id.etClientSpinner:
                spinnerClient.performClick();
                break;
            case R.id.etIntimationTypeSpinner:
                spinnerIntimationType.performClick();
                break;
            case R.id.etPanelHospitalSpinner:
                spinnerPanelHospital.performClick();
                break;
            case R.id.btnGetData:
                // A new search resets paging. Count 0 and getCount "true" make the reply supply a
                // new total, and page 1 makes it replace the list. The adapter is told now so old
                // rows vanish before the reply; with no client chosen only a toast follows, the
                // list already cleared.
                scrollEnabled = true;
                intimationCount = 0;
                getCount = "true";
                paginationCount = 1;
                lstIntimations.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (clientId > 0) {
                    CallApiForIntimationFilter(false);
                } else {
                    Toast.makeText(getActivity(), "Please select client!", Toast.LENGTH_SHORT).show();
                }
                // The soft keyboard is closed whether or not a search was sent.
                S.hideKeyboard(getActivity());
                break;
            case R.id.etSpinnerIntimation:
                spinnerIntimation.performClick();
                break;
        }
    }

    /**
     * Opens an empty creation screen chosen by menu position and sets the matching open flag for
     * claim and admission. It then closes the menu.
     */
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        if (position == 0) {
            S.sFragmentToFragmentCall(new ClaimIntimation(), this);
            S.isClaimIntimationOpen = true;
        } else if (position == 1) {
            S.sFragmentToFragmentCall(new AdmissionIntimation(), this);
            S.isAdmissionIntimationOpen = true;
        } else {
            S.sFragmentToFragmentCall(new PanelIntimationFragment(), this);
        }
        floatingActionButtonHelper.toggleContent();
    }

    /**
     * Icon taps behave exactly like label taps.
     */
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        if (position == 0) {
            S.sFragmentToFragmentCall(new ClaimIntimation(), this);
            S.isClaimIntimationOpen = true;
        } else if (position == 1) {
            S.sFragmentToFragmentCall(new AdmissionIntimation(), this);
            S.isAdmissionIntimationOpen = true;
        } else {
            S.sFragmentToFragmentCall(new PanelIntimationFragment(), this);
        }
        floatingActionButtonHelper.toggleContent();
    }

    /**
     * Toasts the tapped position as text.
     */
    @Override
    public void onItemClick(View view, int position) {
        Toast.makeText(getActivity(), String.valueOf(position), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops the filter queue's dispatchers and nulls it, so a later CallApiForIntimationFilter
     * would build a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterRequestQueue != null) {
            filterRequestQueue.stop();
            filterRequestQueue = null;
        }
    }

    /**
     * Clearing the cached metadata makes the next onCreateView run loadIntimationData instead of
     * restoring spinners from static state.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        S.viewModelRequest = null;
    }

    /**
     * POSTs one intimation id and parses the reply twice: into viewModelRequest and into
     * S.listViewModelIntimationList. It stores the date, attachment types and id in S, then
     * replaces this fragment with the screen for that intimation's type. Keys missing from data
     * throw JSONException before the status check, so the generic toast shows instead of the
     * server message.
     */
    public void CallApiForDetails(final int intimationId) {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        String url = FlavourConstant.sRequestURL + "Intimation/GetIntimationDetailByIntimationId";
        Map<String, Integer> param = new HashMap<>();
        // The id is also kept as text in S.sIntimationId for the screen opened next.
        S.sIntimationId = "" + intimationId;
        param.put("intimationId", intimationId);
        JSONObject jsonObject = new JSONObject(param);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                Gson gson = new Gson();
                String message = null;
                try {
                    message = response.getString("message");
                    String statusCode = response.getString("statusCode");
                    Log.d("NonPanelIntimationData", "" + response.getString("data"));
                    JSONObject data = new JSONObject(response.getString("data"));
                    // Gson fills the typed fields, and the raw objIntimationDetail JSONObject is
                    // then set on the model by hand.
                    viewModelRequest = gson.fromJson(String.valueOf(data), ViewModelIntimationRequest.class);

                    JSONObject objIntimationDetail = data.getJSONObject("objIntimationDetail");
                    S.sIntimationDate = objIntimationDetail.getString("intimationDate");
                    viewModelRequest.objIntimationDetail = objIntimationDetail;

                    JSONObject jsonObject = new JSONObject(response.getString("data"));
                    String json = String.valueOf(jsonObject);
                    S.listViewModelIntimationList = gson.fromJson(json, ListViewModelIntimationList.class);
                    S.lstAttachmentTypeId = new JSONArray();
                    S.lstAttachmentTypeId = data.getJSONArray("lstAttachmentTypes");
                    int updateTypeId = data.getInt("updateTypeId");
                    if (statusCode.equals(S.sSuccessStatusCode)) {
                        // The type id is compared as text with the constants. Non-panel admission
                        // goes to AdmissionIntimation, non-panel claim to ClaimIntimation and any
                        // other type to PanelIntimationFragment, each given the model and
                        // updateTypeId.
                        if (objIntimationDetail.getString("intimationTypeId").equalsIgnoreCase("" + S.INTIMATION_TYPE_NON_PANEL_ADMISSION)) {
                            S.sFragmentToFragmentCall(new AdmissionIntimation(viewModelRequest, updateTypeId), fragment);
                            S.isAdmissionIntimationOpen = true;
                        } else if (objIntimationDetail.getString("intimationTypeId").equalsIgnoreCase("" + S.INTIMATION_TYPE_NON_PANEL_CLAIM)) {
                            S.sFragmentToFragmentCall(new ClaimIntimation(viewModelRequest, updateTypeId), fragment);
                            S.isClaimIntimationOpen = true;
                        } else {
                            S.sFragmentToFragmentCall(new PanelIntimationFragment(viewModelRequest, updateTypeId), fragment);
                            S.isClaimIntimationOpen = true;
                        }
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    if (getActivity() != null) Toast.makeText(getActivity(), "Something went wrong. Try again later!", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("Error.ResponseModel", volleyError.toString());
                progressDialog.dismiss();
            }
        }) {
            /** Passing some request headers * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = S.sGetRequestQueue(getActivity());
        requestQueue.add(request);
    }

    /**
     * POSTs the current filter ids and page, then replaces or extends lstIntimations. With
     * isPaginationCall false it builds and sets a new adapter; with true it only notifies the
     * existing one, so a paging call relies on an adapter set earlier. A failed paging call steps
     * the page back so the next bottom scroll asks for it again.
     */
    public void CallApiForIntimationFilter(final boolean isPaginationCall) {
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        String url = FlavourConstant.sRequestURL + "Intimation/GetIntimaitonsByFilter";
        Map<String, Object> params = new HashMap<>();
        // Doctors and CSRs need a chosen client; without one the dialog closes and nothing is
        // sent. Other users always search with the client id parsed from S.sMemberActivePolicy,
        // which overwrites clientId; a non-numeric value throws NumberFormatException.
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            if (clientId > 0) {
                params.put("filter1", clientId);
            } else {
                progressDialog.dismiss();
                return;
            }
        } else {
            clientId = Integer.parseInt(S.sMemberActivePolicy.clientId);
            params.put("filter1", clientId);
        }
        // Each optional filter goes out as its id or, when 0, as an empty string: visitStatusId 4
        // sends filter12 4, while visitStatusId 0 sends filter12 "".
        if (spinnerSelectedItem != 0) {
            params.put("filter2", spinnerSelectedItem);
        } else {
            params.put("filter2", "");
        }
        if (panelHospitalId != 0) {
            params.put("filter11", panelHospitalId);
        } else {
            params.put("filter11", "");
        }
        if (visitStatusId != 0) {
            params.put("filter12", visitStatusId);
        } else {
            params.put("filter12", "");
        }
        if (intimationTypeId != 0) {
            params.put("filter13", intimationTypeId);
        } else {
            params.put("filter13", "");
        }

        // getCount and getMetaData go as strings, pageNumber as a number.
        params.put("getCount", getCount);
        params.put("pageNumber", paginationCount);
        params.put("getMetaData", "true");
        JSONObject jsonPostData = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonPostData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        String message = null;
                        try {
                            message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            JSONObject data = new JSONObject(response.getString("data"));
                            // Only a zeroed count is replaced, so paging replies don't move the
                            // limit; btnGetData and a new instance start from 0.
                            if (intimationCount == 0) {
                                intimationCount = data.getInt("intimationCount");
                            }
                            if (statusCode.equals(S.sSuccessStatusCode)) {
                                getCount = "false";
                                S.viewModelRequestFilters = gson.fromJson(String.valueOf(data), ViewModelIntimationRequest.class);
                                // Page 1 replaces the rows and any other page appends them: page 1
                                // brings 20 rows, then scrolling sends page 2 and its 20 rows make
                                // 40.
                                if (paginationCount == 1) {
                                    lstIntimations.clear();
                                    lstIntimations.addAll(S.viewModelRequestFilters.lstIntimations);
                                } else {
                                    lstIntimations.addAll(S.viewModelRequestFilters.lstIntimations);
                                }
                                if (isPaginationCall == false) {
                                    adapter = new IntimationRecyclerViewAdapter(getActivity(), lstIntimations, new IntimationRecyclerViewAdapter.ItemClickListener() {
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
                                // A non-empty page hides the filter panel; an empty one, including
                                // an empty later page, shows "No Data Found."
                                if (S.viewModelRequestFilters.lstIntimations.size() > 0) {
                                    linearLayoutFilters.setVisibility(View.GONE);
                                } else {
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(getActivity(), "No Data Found.", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                if (isPaginationCall) paginationCount--;
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed paging call steps the page back, and the error text is shown
                        // only while attached.
                        Log.d("Error.ResponseModel", volleyError.toString());
                        progressDialog.dismiss();
                        if (isPaginationCall) paginationCount--;
                        if (getActivity() != null) Toast.makeText(getActivity(), "Volley Error :" + volleyError, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is built once per instance with a HurlStack over the socket factory from
        // S.sGetSocketFactory, so filter calls use that factory rather than the shared queue.
        if (filterRequestQueue == null) {
            filterRequestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        filterRequestQueue.add(request);
    }
}
