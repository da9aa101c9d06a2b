/*
 * Loads a list of parties for one party type and shows it; a click swaps the list for that party's
 * details. onCreateView inflates the layout and starts a Volley POST. A successful response is
 * parsed with Gson into listViewModelParty, which backs a PanelHospitalAdapter with this fragment
 * as listener. onItemClick reads the tapped party from that same list. The loading dialog and the
 * back-navigation flags live in static fields of S, shared with other screens. Subclasses change
 * the party type, name and title, and which drawer item is checked.
 */
package com.talmetec.tashfa.PanelHospital;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.adapter.PanelHospitalAdapter;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.Models.ListViewModelParty;
import com.talmetec.tashfa.Models.ViewModelParty;
import com.talmetec.tashfa.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Panel hospital screen: the insurer's partners of one party type, and a tapped one's details in
 * place of the list. isVisitor is true when opened from the visitor home (MainActivity) and false
 * from the signed-in side (LandingActivity), where the drawer item is checked. The details set
 * S.isListClick and S.sFragmentToCall, so the activity's back reopens the list.
 */
@SuppressLint("ValidFragment")
public class PanelHospitalFragment extends Fragment implements PanelHospitalAdapter.ItemClickListener {
    /**
     * False by default, both with the no-arg constructor and when the arguments lack the key.
     */
    private boolean isVisitor;
    /**
     * Subclasses reassign these three in an instance initializer, which runs after these field
     * initializers, so a subclass's values are in place before any lifecycle method;
     * DiscountCenterFragment sets 2, "DiscountCenter" and "Discount Centers".
     */
    protected int partyTypeId = 1;
    protected String fragmentName = "PanelHospital";
    protected String title = "Panel Hospitals";

    /**
     * Set only by a successful response; the adapter, and so any click, exists only after that.
     */
    private ListViewModelParty listViewModelParty;
    private RecyclerView recyclerViewParties;
    private LinearLayout linearLayoutDetail;

    public PanelHospitalFragment() {
    }

    public PanelHospitalFragment(boolean isVisitor) {
        this.isVisitor = isVisitor;
        // Kept in the arguments too, so a fragment that the system re-creates knows its host.
        Bundle args = new Bundle();
        args.putBoolean("isVisitor", isVisitor);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-reads the flag from the arguments, which survive re-creation through the no-arg
        // constructor.
        if (getArguments() != null) {
            isVisitor = getArguments().getBoolean("isVisitor");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panel_hospital, container, false);
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(title);
        recyclerViewParties = view.findViewById(R.id.recyclerViewParties);
        recyclerViewParties.setLayoutManager(new LinearLayoutManager(getActivity()));
        linearLayoutDetail = view.findViewById(R.id.linearLayoutDetail);
        // Runs on every view creation, so coming back to this fragment with a new view fetches the
        // list again.
        CallApiForParties();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the signed-in host is a LandingActivity; on the visitor host this cast would fail.
        if (!isVisitor) {
            setDrawerItemChecked((LandingActivity) getActivity());
        }
    }

    /**
     * Subclasses override this to check their own drawer item instead.
     */
    protected void setDrawerItemChecked(LandingActivity activity) {
        activity.setHospitalChecked();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the same list the adapter was built from, so it maps straight to
        // the tapped party.
        ViewModelParty party = listViewModelParty.data.get(position);
        View view = getView();
        ((TextView) view.findViewById(R.id.textViewDetailName)).setText(party.partyName);
        ((TextView) view.findViewById(R.id.textViewDetailAddress)).setText(party.address);
        ((TextView) view.findViewById(R.id.textViewDetailPhone)).setText(party.phoneNo);
        ((TextView) view.findViewById(R.id.textViewDetailFax)).setText(party.faxNo);
        ((TextView) view.findViewById(R.id.textViewDetailDescription)).setText(party.description);
        // The list is only hidden; its adapter and data stay in place.
        recyclerViewParties.setVisibility(View.GONE);
        linearLayoutDetail.setVisibility(View.VISIBLE);
        S.isListClick = true;
        S.sFragmentToCall = fragmentName;
    }

    //-------- Call Api For Parties ---------------------------------------------------------------
    public void CallApiForParties() {
        // Kept in the static S.sDialogCancelable, the one reference both callbacks dismiss.
        S.sDialogCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, true, false, true);
        S.sDialogCancelable.show();

        // The body is {"partyTypeId": 1} here, or {"partyTypeId": 2} from DiscountCenterFragment.
        Map<String, Object> params = new HashMap<>();
        params.put("partyTypeId", partyTypeId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                FlavourConstant.sRequestURL + "Party/GetPartiesByType", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before the isAdded check, so the dialog closes even if the
                        // user has already left this screen.
                        S.sDialogCancelable.dismiss();
                        // Once the fragment is detached, getActivity() is null and the views are
                        // stale, so the response is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            // A missing statusCode or message key throws JSONException, which is
                            // only printed, and the screen stays empty.
                            if (response.getString("statusCode").equals(S.sSuccessStatusCode)) {
                                // The whole response is parsed a second time with Gson; its data
                                // list feeds the adapter.
                                listViewModelParty = new Gson().fromJson(response.toString(), ListViewModelParty.class);
                                recyclerViewParties.setAdapter(new PanelHospitalAdapter(listViewModelParty.data, PanelHospitalFragment.this));
                            } else {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        S.sDialogCancelable.dismiss();
                        // As in the success path, the toast needs an attached activity.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "Error Try Again Later", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        // Uses the app's socket timeout with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Takes a shared queue from S instead of creating one per request.
        RequestQueue requestQueue = S.sGetRequestQueue(getActivity());
        requestQueue.add(jsonObjectRequest);
    }
}
