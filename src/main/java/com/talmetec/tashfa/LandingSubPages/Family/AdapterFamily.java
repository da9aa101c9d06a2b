/*
 * Shows each dependent as an expandable card in a RecyclerView and lets the user open an edit
 * screen for it or send a delete request. Tapping a card's header toggles its nested list. Opening
 * a card records the row in the static S.sPosition and calls loadRecyclerViewData, which either
 * reuses the member's own covers or posts to the dependent-covers endpoint. It then fills in the
 * available limit and percentage on each cover before attaching an AdapterFamilySubDetail. Binding
 * closes each card and re-opens only the row matching S.sPosition. A delete tap stores the
 * dependent in the static listItemForDeleteRequest, which the static DeleteRequest later reads
 * through getJsonObject.
 */
package com.talmetec.tashfa.LandingSubPages.Family;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.RequestCheckDialog;
import com.talmetec.tashfa.Endorsement.EndorsementFragment;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.LandingSubPages.Family.FamilyCardSubDetail.AdapterFamilySubDetail;
import com.talmetec.tashfa.LandingSubPages.SubPage3.LandingSubPage3;
import com.talmetec.tashfa.Model.QuestionModel.ViewModelQuestions;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.Models.ListDependentCoverModel;
import com.talmetec.tashfa.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterFamily extends RecyclerView.Adapter<AdapterFamily.ViewHolder> {
    /**
     * Rows to show. In the first constructor this is the same list object as
     * S.sObjMember.lstDependents, sorted in place. In the second it is the list the caller passed.
     */
    private List<DependentModel> listItems;
    /**
     * Static, so every AdapterFamily instance shares it and the static getJsonObject can read it
     * without an adapter instance.
     */
    static DependentModel listItemForDeleteRequest;
    /**
     * Replaced by a new sub-detail adapter each time a card's covers load, so it refers only to
     * the most recently loaded card.
     */
    public RecyclerView.Adapter adapter;
    private int colorBG;
    private Activity act;
    private Fragment fragment;
    int posNewTest;
    private DependentModel mClickedDependent;
    /**
     * Set only by the doctor-flow constructor and sent only in that flow's cover request and sub
     * adapter.
     */
    private String policyNo;
    /**
     * Created by getRequestQueue on first need and then reused by both network calls for the life
     * of the process.
     */
    private static RequestQueue sRequestQueue;

    private boolean fromDoctorFlow = false;

    /**
     * Ignores the passed dependent and takes its rows from S.sObjMember.lstDependents. It sorts
     * that list in place with LandingSubPage3.CustomComparator, so the order also changes for
     * every other code that holds the same list.
     */
    public AdapterFamily(DependentModel mClickedDependet, int clickedPosition, Activity act, Fragment fragment) {
        this.listItems = S.sObjMember.lstDependents;
        Collections.sort(listItems, new LandingSubPage3.CustomComparator());
        this.act = act;
        this.fragment = fragment;
        // A stored position above zero wins over the caller's. Zero or -1 (the value onDetach
        // leaves) is replaced by clickedPosition. For example, a stored -1 with clickedPosition 3
        // makes row 3 open when it is bound.
        if (S.sPosition > 0) clickedPosition = S.sPosition;
        else S.sPosition = clickedPosition;

        colorBG = act.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Doctor-flow constructor: rows come from the caller unsorted, and policyNo replaces the
     * logged-in member's policy in later cover requests.
     */
    public AdapterFamily(List<DependentModel> lst, Activity act, Fragment fragment, boolean fromDoctorFlow, String policyNo) {
        this.listItems = lst;
        this.policyNo = policyNo;
        this.act = act;
        this.fragment = fragment;
        this.fromDoctorFlow = fromDoctorFlow;
        // Zero makes the first row open itself when bound, because onBindViewHolder clicks the row
        // whose position equals S.sPosition.
        S.sPosition = 0;
        colorBG = act.getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View family_list_item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_card, parent, false);

        // Each new holder puts a new dialog into S.sDialogCancelable. DeleteRequest shows and
        // dismisses whichever one was assigned last.
        S.sDialogCancelable = S.sShowDialog(act, S.sPleaseWait, S.sProcessing, true, false, true);


        final ViewHolder holder = new ViewHolder(family_list_item);
        // The nested list's visibility is the open/closed state. Each opening loads or rebuilds
        // the cover data again rather than reusing an earlier load.
        holder.mCardOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.recyclerView.getVisibility() == View.GONE) {
                    // Recorded before loading so that a later rebind of this position re-opens the
                    // card.
                    S.sPosition = holder.getAdapterPosition();

                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.mCardOpenLayout.setFocusable(true);
                    DependentModel clickedDependent = listItems.get(holder.getAdapterPosition());
                    loadRecyclerViewData(holder, clickedDependent, S.sPosition);
                } else {
                    holder.recyclerView.setVisibility(View.GONE);
                    // Clears the shared index only when this card was the remembered one, so
                    // closing another card keeps the remembered row. -1 matches no position.
                    if (S.sPosition == holder.getAdapterPosition()) S.sPosition = -1;
                    // Edit and delete hide with the list and come back only after covers load.
                    holder.familyCardButton_layout.setVisibility(View.GONE);

                }

            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final AdapterFamily.ViewHolder holder, int position) {


        final DependentModel listItem = listItems.get(position);
        // Every bind overwrites this, so after scrolling it names whichever row was bound last.
        // The delete handler below sets it to the tapped row.
        listItemForDeleteRequest = listItems.get(position);
        posNewTest = position;
        // Every bind starts the card closed. The check below re-opens only the remembered row.
        holder.recyclerView.setVisibility(View.GONE);


        // Doctor-flow rows carry the name in memberName; other rows carry it in dependentName.
        if (!fromDoctorFlow)
            holder.nameTextViewCard.setText(listItem.dependentName);
        else
            holder.nameTextViewCard.setText(listItem.memberName);
        holder.relationTextViewCard.setText(listItem.relation);

        // If age holds a fraction, the cast truncates it, so 34.9 shows as "34 years".
        int Age = (int) (listItem.age);
        holder.ageTextViewCard.setText(Age + " years");

        // Any value other than exactly "M", including "m", shows Female. A null gender throws
        // NullPointerException here.
        String temp = listItem.gender.equals("M") ? "Male" : "Female";
        holder.genderTextViewCard.setText(temp);

        // The picture depends on both the gender and the truncated age.
        int res = S.sGenderImage(listItem.gender, Age);
        holder.imageView_Person.setImageResource(res);


        // Goes through the header listener rather than opening the card directly, so the
        // remembered row gets the same visibility change and cover load as a tap. The list was
        // just hidden, so this click always opens it.
        if (S.sPosition == position)
            holder.mCardOpenLayout.performClick();

        holder.btn_Edit_family.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the endorsement screen filled in with this row's dependent.
                Fragment frag_manual_acc = new EndorsementFragment(listItem);
                S.sFragmentToFragmentCall(frag_manual_acc, fragment);
            }
        });

        holder.btn_Delete_family.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // the delete request is built from the card that was tapped
                listItemForDeleteRequest = listItem;
                // Nothing is sent on the tap itself. The request is built later by DeleteRequest
                // from listItemForDeleteRequest.
                RequestCheckDialog dialog = new RequestCheckDialog(act, fragment);
                dialog.show(fragment.getFragmentManager(), null);
            }
        });

    }

    /**
     * Posts a delete-type member request for listItemForDeleteRequest. On a success status it
     * replaces S.sViewModelQuestions with the parsed "data" object and shows the server message on
     * the fragment's view. A failure status, a JSON error or a network error shows a message on
     * the activity's root view instead. The wait dialog is dismissed in each of these branches.
     */
    public static void DeleteRequest(final Activity act, final Fragment fragment) {
        String url = FlavourConstant.sRequestURL + "MemberRequest/AddNewMemberRequest";
        S.sDialogCancelable.show();
        JsonObjectRequest req = null;

        try {
            // getJsonObject runs here, at construction time, so the body reflects
            // listItemForDeleteRequest at the moment of this call, not when the response arrives.
            req = new JsonObjectRequest(Request.Method.POST, url, getJsonObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            System.out.println("RESPONSE" + response);
                            Gson gson = new Gson();
                            try {
                                // Read before the status check so both branches can show it. A
                                // missing "message" key jumps straight to the JSONException
                                // handler.
                                String message = response.getString("message");

                                if (response.getString("statusCode").equals(S.sSuccessStatusCode)) {
                                    S.sDialogCancelable.dismiss();

                                    // Cleared first, so if reading "data" throws a JSONException
                                    // the field is left null rather than holding the old value.
                                    S.sViewModelQuestions = null;

                                    // "data" is read as a string and parsed again, so it must be a
                                    // JSON object or a string that holds one.
                                    JSONObject jData = new JSONObject(response.getString("data"));
                                    ViewModelQuestions data = gson.fromJson(String.valueOf(jData), ViewModelQuestions.class);
                                    S.sViewModelQuestions = data;

                                    S.sDialogCancelable.dismiss();

                                    // A success message goes on the fragment's view, while every
                                    // failure message uses the activity's root view.
                                    Snackbar.make(fragment.getView(), message, S.sDurationSnackbarTimeOutInMS).show();
                                } else {

                                    S.sDialogCancelable.dismiss();
                                    Snackbar.make(act.getWindow().getDecorView().getRootView(),
                                            message, S.sDurationSnackbarTimeOutInMS).show();

                                }

                            } catch (JSONException e) {
                                S.sDialogCancelable.dismiss();
                                e.printStackTrace();


                                Snackbar.make(act.getWindow().getDecorView().getRootView(),
                                        e.getMessage(), S.sDurationSnackbarTimeOutInMS).show();


                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error.ResponseModel", error.toString());
                    S.sDialogCancelable.dismiss();

                    Snackbar.make(act.getWindow().getDecorView().getRootView(),
                            error.getMessage(), S.sDurationSnackbarTimeOutInMS).show();

                }


            }) {
                // Volley asks for these when it performs the request, so S.sToken is read then,
                // and the retry sends the same headers.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Authorization", "Bearer " + S.sToken);
                    return headers;

                }
            };

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One retry. With a backoff multiplier of 1, Volley doubles the timeout for it, so a 30000
        // ms timeout becomes 60000 ms on the second attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                1,
                1));

        // All calls share one queue, built on first use. HurlStack gets no URL rewriter (null)
        // and the socket factory given here.
        RequestQueue rQueue = getRequestQueue(act);
        rQueue.add(req);

    }

    /**
     * Built from the application context, so the static queue does not hold on to the activity
     * passed in.
     */
    private static RequestQueue getRequestQueue(Activity act) {
        if (sRequestQueue == null)
            sRequestQueue = Volley.newRequestQueue(act.getApplicationContext(), new HurlStack(null, S.sGetSocketFactory(act)));
        return sRequestQueue;
    }


    @Override
    public int getItemCount() {


        // A null list counts as empty instead of throwing.
        if (listItems != null) {
            return listItems.size();
        } else {
            return 0;
        }
    }


    /**
     * Returning the position gives every row its own view type. RecyclerView then recycles a
     * holder only into the same position, and onCreateViewHolder runs for each distinct row
     * instead of reusing holders across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Non-static so it can read act and fromDoctorFlow from the enclosing adapter while setting up
     * views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextViewCard,
                relationTextViewCard,
                ageTextViewCard, genderTextViewCard;

        public ImageView imageView_Person;

        public ConstraintLayout mSuperLayout = null,
                mCardOpenLayout = null;


        public RecyclerView recyclerView;

        public LinearLayout familyCardButton_layout;
        public ImageButton btn_Edit_family;
        public ImageButton btn_Delete_family;

        public ViewHolder(View itemView) {
            super(itemView);


            familyCardButton_layout = (LinearLayout) itemView.findViewById(R.id.familyCard_button_layout);
            // Starts hidden. loadRecyclerViewData shows it once cover data is in place.
            familyCardButton_layout.setVisibility(View.GONE);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.familyCardSubRecyclerView);
            recyclerView.setHasFixedSize(true);
            // Keeps up to 50 off-screen sub rows bound instead of rebinding them on scroll.
            recyclerView.setItemViewCacheSize(50);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setLayoutManager(new LinearLayoutManager(act));

            nameTextViewCard = (TextView) itemView.findViewById(R.id.nameTextViewCard);
            relationTextViewCard = (TextView) itemView.findViewById(R.id.relationTextViewCard);

            ageTextViewCard = (TextView) itemView.findViewById(R.id.AgetextViewCard);
            genderTextViewCard = (TextView) itemView.findViewById(R.id.genderTextViewCard);
            imageView_Person = (ImageView) itemView.findViewById(R.id.image_man);

            mSuperLayout = (ConstraintLayout) itemView.findViewById(R.id.superMain);
            mCardOpenLayout = (ConstraintLayout) itemView.findViewById(R.id.card_open_layout);

            btn_Edit_family = (ImageButton) itemView.findViewById(R.id.btn_edit_family);
            btn_Delete_family = (ImageButton) itemView.findViewById(R.id.btn_delete_family);

            // In the doctor flow, edit and delete are hidden here and nothing in this adapter
            // shows them again.
            if (fromDoctorFlow) {
                btn_Edit_family.setVisibility(View.GONE);

                btn_Delete_family.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills a card's nested list with the dependent's covers. The logged-in member's own row,
     * outside the doctor flow, is served from covers already held in S.sObjMember. Every other row
     * is fetched from the server, and the sub adapter is attached only when its reply succeeds.
     */
    private void loadRecyclerViewData(ViewHolder holder, DependentModel clickedDependent, int position) {


        // Relation must equal "Self" exactly here (case-sensitive), while getJsonObject compares
        // case-insensitively. A null relation throws before the try is reached.
        if (!fromDoctorFlow && clickedDependent.relation.equals("Self")) {

            S.sLstDependentCover = new ListDependentCoverModel();
            // This is the same list object, so the availability fields computed below are written
            // into the member's own cover objects.
            S.sLstDependentCover.data = S.sObjMember.lstCovers;

            try {
                if (S.sLstDependentCover.data != null) {
                    for (int i = 0; i < S.sLstDependentCover.data.size(); i++) {

                        // Negative headroom is clamped to zero. A panelLimit of 40000 with 45000
                        // used gives 0, while 50000 with 12500 used gives 37500.
                        if ((S.sLstDependentCover.data.get(i).panelLimit -
                                S.sLstDependentCover.data.get(i).utilizedPanelLimit) < 0) {
                            S.sLstDependentCover.data.get(i).availablePanelLimit = 0;
                        } else {
                            S.sLstDependentCover.data.get(i).availablePanelLimit = (int) (S.sLstDependentCover.data.get(i).panelLimit -
                                    S.sLstDependentCover.data.get(i).utilizedPanelLimit);
                        }
                        // The >= test also sends a zero panelLimit with zero or more used to 0.
                        // The division below therefore runs only when utilizedPanelLimit is below
                        // panelLimit.
                        if (S.sLstDependentCover.data.get(i).utilizedPanelLimit >= S.sLstDependentCover.data.get(i).panelLimit) {
                            S.sLstDependentCover.data.get(i).availablePanelPercentage = 0;
                        } else {
                            S.sLstDependentCover.data.get(i).availablePanelPercentage =
                                    (int) (100 - (S.sLstDependentCover.data.get(i).utilizedPanelLimit /
                                            S.sLstDependentCover.data.get(i).panelLimit) * 100);
                        }

                    }

                    holder.familyCardButton_layout.setVisibility(View.VISIBLE);
                    // The member's own card keeps edit but never shows delete.
                    holder.btn_Delete_family.setVisibility(View.GONE);

                    // The sub adapter receives only the dependent and the number of covers, not
                    // the list itself.
                    adapter = new AdapterFamilySubDetail(clickedDependent, S.sLstDependentCover.data.size(),
                            act, fragment);
                    holder.recyclerView.setAdapter(adapter);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            final ProgressDialog progressDialog;

            // A separate dialog for each load, dismissed in the success, failure and exception
            // paths below.
            progressDialog = ProgressDialog.show(act, "Please Wait....", "Processing....", true, true);
            String url = FlavourConstant.sRequestURL + "Policy/GetDependentCoversByItemNo";

            Map<String, String> params = new HashMap<String, String>();
            // The normal flow sends the logged-in member's policy and member code. The doctor flow
            // sends this adapter's policyNo and the row's own memberCode. itemNo picks the
            // dependent either way.
            if (!fromDoctorFlow) {
                params.put("policyNo", S.sObjMember.policyNo);
                params.put("memberCode", S.sObjMember.memberCode);
                params.put("itemNo", clickedDependent.itemNo + "");
            } else {
                params.put("policyNo", policyNo);
                params.put("memberCode", clickedDependent.memberCode);
                params.put("itemNo", clickedDependent.itemNo + "");
            }
            // Every value goes out as a JSON string, itemNo included, because it is concatenated
            // with a string.
            JSONObject jPassingParams = new JSONObject(params);


            JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, url, jPassingParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    try {

                        // Success here is judged against S.sStatusCodeSuccess, not the
                        // S.sSuccessStatusCode that DeleteRequest compares with.
                        if (response.getString("statusCode").equals(S.sStatusCodeSuccess)) {

                            Gson gson = new Gson();

                            // The whole response is mapped, so the covers come from its top-level
                            // "data" field. This replaces any list that a previous card loaded.
                            S.sLstDependentCover = gson.fromJson(String.valueOf(response), ListDependentCoverModel.class);

                            // Without "data", the nested list gets no adapter and the edit and
                            // delete buttons stay hidden.
                            if (S.sLstDependentCover.data != null) {
                                for (int i = 0; i < S.sLstDependentCover.data.size(); i++) {

                                    // Same clamping and percentage rules as in the Self branch
                                    // above.
                                    if ((S.sLstDependentCover.data.get(i).panelLimit -
                                            S.sLstDependentCover.data.get(i).utilizedPanelLimit) < 0) {
                                        S.sLstDependentCover.data.get(i).availablePanelLimit = 0;
                                    } else {
                                        S.sLstDependentCover.data.get(i).availablePanelLimit = (int) (S.sLstDependentCover.data.get(i).panelLimit -
                                                S.sLstDependentCover.data.get(i).utilizedPanelLimit);
                                    }
                                    if (S.sLstDependentCover.data.get(i).utilizedPanelLimit >= S.sLstDependentCover.data.get(i).panelLimit) {
                                        S.sLstDependentCover.data.get(i).availablePanelPercentage = 0;
                                    } else {
                                        S.sLstDependentCover.data.get(i).availablePanelPercentage =
                                                (int) (100 - (S.sLstDependentCover.data.get(i).utilizedPanelLimit /
                                                        S.sLstDependentCover.data.get(i).panelLimit) * 100);
                                    }

                                }
                                // The doctor-flow sub adapter also gets policyNo and a true flag.
                                if (!fromDoctorFlow)
                                    adapter = new AdapterFamilySubDetail(clickedDependent, S.sLstDependentCover.data.size(),
                                            act, fragment);
                                else
                                    adapter = new AdapterFamilySubDetail(clickedDependent, S.sLstDependentCover.data.size(),
                                            act, fragment, policyNo, true);
                                holder.recyclerView.setAdapter(adapter);
                                // In this branch delete stays visible unless the doctor flow hid
                                // it in the holder.
                                holder.familyCardButton_layout.setVisibility(View.VISIBLE);
                            }

                        }
                        progressDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }


                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {

                        NetworkResponse networkResponse = error.networkResponse;

                        // Only a 404 produces a visible message. Other failures and timeouts just
                        // close the dialog.
                        if (networkResponse != null
                                && networkResponse.statusCode == 404) {
                            Toast.makeText(act, "Error 404", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        progressDialog.dismiss();

                    }
                }
            }) {

                /*Passing some request headers*/
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Authorization", "Bearer " + S.sToken);
                    return headers;
                }
            };

            strReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                    1,
                    1));

            // Adding request to request queue
            RequestQueue rQueue = getRequestQueue(act);
            rQueue.add(strReq);
        }
    }

    /**
     * Builds {"objNewRequest": {...}} from whichever row listItemForDeleteRequest names at the
     * time of the call.
     */
    private static JSONObject getJsonObject() throws JSONException {
        JSONObject root = new JSONObject();

        JSONObject selfObject = new JSONObject();

        selfObject.put("name", listItemForDeleteRequest.dependentName);
        selfObject.put("cnic", listItemForDeleteRequest.cnicNo);
        // Fields with no value for a delete go as empty strings, and the gender and relation ids
        // go as "0".
        selfObject.put("designation", "");
        selfObject.put("location", "");
        selfObject.put("region", "");
        selfObject.put("effectiveDateString", "");
        selfObject.put("marriageDateString", "");
        selfObject.put("genderId", "0");
        selfObject.put("relationId", "0");
        selfObject.put("plan", S.sObjMember.plan);
        selfObject.put("employeeId", S.sObjMember.employeeId);


        // Type is delete and status is new. plan and employeeId come from the logged-in member;
        // policyId, memberCode and clientId come from the active policy. Only name, cnic, itemNo
        // and the self flag come from the dependent.
        selfObject.put("requestTypeId", S.sREQUEST_TYPE_DELETE);
        selfObject.put("policyId", S.sMemberActivePolicy.policyId);
        // Case-insensitive, so "Self" or "SELF" sends "true". The flag is a string, not a JSON
        // boolean.
        if (listItemForDeleteRequest.relation.toLowerCase().equals("self"))
            selfObject.put("isEmployee", "true");
        else
            selfObject.put("isEmployee", "false");

        selfObject.put("filePath", "");
        selfObject.put("fileName", "");
        selfObject.put("empRemarks", "");
        selfObject.put("hrRemarks", "");
        selfObject.put("adminRemarks", "");
        selfObject.put("memberCode", S.sMemberActivePolicy.memberCode);
        selfObject.put("requestStatusId", S.sREQUEST_STATUS_NEW);
        selfObject.put("clientId", S.sMemberActivePolicy.clientId);
        selfObject.put("itemNo", listItemForDeleteRequest.itemNo);

        root.put("objNewRequest", selfObject);
        return root;
    }

}
