/*
 * Shows one cover in detail: a header filled from the CoverModel given to the constructor, then a
 * list of its sub covers and a list of its claims. On a fresh open, onCreateView calls
 * loadRecyclerViewData, which POSTs the policy, member, cover and item codes with a bearer token.
 * It then stores the parsed data object in S.sObjCoverModel, works out each sub cover's available
 * limit and percentage, and fills both lists. When returning, it refills the lists from that
 * stored model instead. The request queue is built on first use and stopped in onDestroy.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage2.CoverDetail;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Models.ClaimModel;
import com.talmetec.tashfa.Models.CoverModel;
import com.talmetec.tashfa.Models.SubCoverModel;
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SubCoverFragment extends Fragment {

    /**
     * subCoverAdapter and claimAdapter are replaced by a new adapter each time their list is
     * loaded.
     */
    private RecyclerView subCoverRecyclerView;
    private RecyclerView.Adapter subCoverAdapter;

    private RecyclerView claimRecyclerView;
    private RecyclerView.Adapter claimAdapter;


    private TextView mTextViewCoverDetail;
    private TextView mTextViewDesc;
    private TextView mTextViewProgress;
    private TextView mTextViewTotalAmount;
    private TextView mTextViewAvailable;
    private TextView mTextViewUtilize;
    private ProgressBar mProgressBar;
    private ImageView mImageViewInfo;
    private ConstraintLayout mBackGround;
    private LinearLayout linearLayout;

    private LinearLayout claimSplitter;

    /**
     * Null until the first call to loadRecyclerViewData creates it, and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;


    /**
     * Leaves mSelectedCover null, yet onCreateView reads its fields, so the view can only be built
     * after one of the constructors below has set it.
     */
    public SubCoverFragment() {
        // Required empty public constructor
    }


    /**
     * Supplies the header values and the coverCode and itemNo sent with the request, and in the
     * doctor flow also the memberCode.
     */
    private CoverModel mSelectedCover;
    private int mSelectedCoverPosition;

    /**
     * Chooses where the request's policy number and member code come from. It is false unless the
     * six-argument constructor sets it.
     */
    private boolean fromDoctorFlow = false;
    /**
     * Set only by the six-argument constructor and sent only when fromDoctorFlow is true.
     */
    private String policyNo;

    /**
     * Color value used for header text and backgrounds, and passed with backGround to both
     * adapters.
     */
    private int colorBG;
    private int backGround;


    /**
     * Clearing S.sIsBackPressedSubCover here means each new instance fetches from the server on
     * its first onCreateView.
     */
    public SubCoverFragment(CoverModel selectedCover, int selectedCoverPosition,int colorBG,int backGround) {
        this.colorBG = colorBG;
        this.backGround = backGround;
        this.mSelectedCoverPosition = selectedCoverPosition;
        this.mSelectedCover = selectedCover;
        S.sIsBackPressedSubCover = false;
        // Its fields come only from this constructor, so the same instance is kept across a
        // configuration change such as a rotation.
        setRetainInstance(true);
    }

    /**
     * Doctor-flow variant: the caller supplies the policy number, and the request sends the
     * cover's own memberCode instead of S.sObjMember's.
     */
    public SubCoverFragment(CoverModel selectedCover, int selectedCoverPosition,int colorBG,int backGround,String policyNo, boolean isFromDoctor) {
        this.colorBG = colorBG;
        this.backGround = backGround;
        this.mSelectedCoverPosition = selectedCoverPosition;
        this.mSelectedCover = selectedCover;
        this.fromDoctorFlow = isFromDoctor;
        this.policyNo = policyNo;
        S.sIsBackPressedSubCover = false;
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_sub_cover, container, false);

        subCoverRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewSubPage2_sub_cover_item);
        //improve performance in recycler view
        subCoverRecyclerView.setHasFixedSize(true);
        // use linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        subCoverRecyclerView.setLayoutManager(linearLayoutManager);



        // Claims get their own LinearLayoutManager because a LayoutManager can be attached to only
        // one RecyclerView.
        claimRecyclerView = rootView.findViewById(R.id.RecyclerViewSubCoverSubClaims);
        claimRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManagerClaims = new LinearLayoutManager(getActivity());
        claimRecyclerView.setLayoutManager(linearLayoutManagerClaims);



        mTextViewDesc = (TextView) rootView.findViewById(R.id.titleTextViewSubCover);
        mTextViewCoverDetail = (TextView) rootView.findViewById(R.id.textViewCoverDetail);
        mTextViewProgress = (TextView) rootView.findViewById(R.id.tv_progress_horizontal);
        mTextViewTotalAmount = (TextView) rootView.findViewById(R.id.tv_total_amount);
        mTextViewAvailable = (TextView) rootView.findViewById(R.id.TVAvailable);
        mTextViewUtilize = (TextView) rootView.findViewById(R.id.TVUtilize);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBarTotalAmmountSubCover);
        mImageViewInfo = (ImageView) rootView.findViewById(R.id.imageViewSubCover);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearImageBgSubCover);
        mBackGround = (ConstraintLayout) rootView.findViewById(R.id.main_background_subCover);
        claimSplitter = (LinearLayout) rootView.findViewById(R.id.claimSplitterLayout);



        // The header comes from mSelectedCover as passed in, not from the server reply, so it is
        // the same on both the fresh and the restore path.
        mTextViewCoverDetail.setTextColor(colorBG);
        mTextViewDesc.setText(mSelectedCover.coverName);
        mTextViewDesc.setTextColor(colorBG);
        // The bar's progress is the available percentage, not the utilized one.
        mProgressBar.setProgress(mSelectedCover.availablePanelPercentage);
        // Limits are cast to int before US grouping, e.g. 250000 shows as "Total:250,000".
        mTextViewTotalAmount.setText("Total:" + (NumberFormat.getNumberInstance(Locale.US).format((int)mSelectedCover.panelLimit)));
        mTextViewTotalAmount.setTextColor(colorBG);
        mTextViewUtilize.setText("Utilized: " + (NumberFormat.getNumberInstance(Locale.US).format((int)mSelectedCover.utilizedPanelLimit)));
        mTextViewUtilize.setTextColor(colorBG);
        mTextViewAvailable.setText("Available: " + (NumberFormat.getNumberInstance(Locale.US).format(mSelectedCover.availablePanelLimit)));
        mTextViewAvailable.setTextColor(colorBG);
        mTextViewProgress.setText(""+mSelectedCover.availablePanelPercentage+"%");
        mTextViewProgress.setTextColor(colorBG);

        linearLayout.setBackgroundColor(colorBG);

        // SRC_IN keeps the drawable's shape but paints it in the colour S.sProgressBarColor
        // returns for this percentage.
        mProgressBar.getProgressDrawable().setColorFilter(S.sProgressBarColor(mSelectedCover.availablePanelPercentage, getActivity()) , PorterDuff.Mode.SRC_IN);
        mImageViewInfo.setImageResource(S.sDiseaseImage(mSelectedCover.coverName));



        // On a return, both lists are rebuilt from S.sObjCoverModel, which the last load stored,
        // and no request is sent. The flag is cleared here so the next fresh open fetches again.
        if (!S.sIsBackPressedSubCover){

            loadRecyclerViewData();
        }else{

            S.sIsBackPressedSubCover = false;

            try
            {
                //restore data here
                loadSubCoverRecyclerViewData(S.sObjCoverModel.lstSubCovers);
                loadClaimRecyclerViewData(S.sObjCoverModel.lstClaims);

            }catch (Exception er){
                // If S.sObjCoverModel is null, reading its lists throws and lands here. The lists
                // then stay empty and any open dialog is dismissed.
                er.printStackTrace();
                if (S.sDialogCancelable != null) S.sDialogCancelable.dismiss();
            }

        }



        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatch threads, so requests still queued are not sent
        // after the fragment is destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }


    private void loadRecyclerViewData()
    {

        String URL = FlavourConstant.sRequestURL + "Policy/GetCoverDetailByMembercodeAndItemno";

        Map<String, Object> params = new HashMap<>();

        // The normal flow sends S.sObjMember's policy number and member code, and the doctor flow
        // sends the policyNo field and the cover's memberCode. coverCode and itemNo come from
        // mSelectedCover in both cases.
        if (!fromDoctorFlow){
            params.put("policyNo",S.sObjMember.policyNo);
            params.put("memberCode",S.sObjMember.memberCode);
            params.put("coverCode",mSelectedCover.coverCode);
            params.put("itemNo",mSelectedCover.itemNo);
        }else{
            params.put("policyNo",policyNo);
            params.put("memberCode",mSelectedCover.memberCode);
            params.put("coverCode",mSelectedCover.coverCode);
            params.put("itemNo",mSelectedCover.itemNo);
        }


        // The map becomes the POST body as a JSON object.
        JSONObject parameters = new JSONObject(params);


        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, URL, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // getString and getJSONObject throw if statusCode or data is missing. That
                        // lands in the catch below, which dismisses the dialog and loads neither
                        // list.
                        try{

                            //Check the status code of the response
                            if (response.getString("statusCode").equals(S.sStatusCodeSuccess)){

                                // The shared model is replaced only on success. For any other
                                // status an error is shown and the lists are not loaded.
                                S.sObjCoverModel = new Gson().fromJson(String.valueOf(response.getJSONObject("data")), CoverModel.class);

                                //Work out available panel limit and %
                                if (S.sObjCoverModel.lstSubCovers != null){
                                    // Whatever the server sent for these two fields is overwritten
                                    // here using panelLimit and utilizedPanelLimit.
                                    for (int i = 0 ; i <S.sObjCoverModel.lstSubCovers.size();i++){

                                        // Available is the limit minus the utilized amount, cut to
                                        // an int, so 50,000 and 12,500 give 37,500. The percentage
                                        // is 100 minus utilized over limit times 100, also
                                        // truncated by the cast.
                                        S.sObjCoverModel.lstSubCovers.get(i).availablePanelLimit = (int) (S.sObjCoverModel.lstSubCovers.get(i).panelLimit - S.sObjCoverModel.lstSubCovers.get(i).utilizedPanelLimit);
                                        S.sObjCoverModel.lstSubCovers.get(i).availablePanelPercentage = (int) (100.0 - (S.sObjCoverModel.lstSubCovers.get(i).utilizedPanelLimit / S.sObjCoverModel.lstSubCovers.get(i).panelLimit) * 100.0);

                                    }
                                }

                            } else {
                                // The return below skips both list loads, so the recyclers keep
                                // whatever they showed before.
                                Toast.makeText(getActivity(), "Error Try Again Later", Toast.LENGTH_LONG).show();
                                if (S.sDialogCancelable != null){
                                    S.sDialogCancelable.dismiss();
                                }
                                return;
                            }

                            // The lists are filled only after the loop, so the sub cover rows show
                            // the worked-out values.
                            loadSubCoverRecyclerViewData(S.sObjCoverModel.lstSubCovers);
                            loadClaimRecyclerViewData(S.sObjCoverModel.lstClaims);


                            // Dismissed only after both adapters are set, so the dialog stays up
                            // while the lists are built.
                            if (S.sDialogCancelable!=null){
                                S.sDialogCancelable.dismiss();
                            }

                        }catch(Exception er){
                            er.printStackTrace();
                            if (S.sDialogCancelable != null){
                                S.sDialogCancelable.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try
                {
                    // networkResponse is null when no HTTP reply arrived, e.g. on a timeout or
                    // lost connection. Such cases, and every status other than 404 and 401, get
                    // the generic toast.
                    if (error.networkResponse!=null&&error.networkResponse.statusCode == 404)
                    {
                        Toast.makeText(getActivity(), "Error 404", Toast.LENGTH_LONG).show();
                        if (S.sDialogCancelable != null) S.sDialogCancelable.dismiss();
                    }
                    else if(error.networkResponse!=null&&error.networkResponse.statusCode == 401){
                        Toast.makeText(getActivity(), "Error 401", Toast.LENGTH_LONG).show();
                        if (S.sDialogCancelable != null) S.sDialogCancelable.dismiss();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Error Try Again Later", Toast.LENGTH_LONG).show();
                        if (S.sDialogCancelable != null) S.sDialogCancelable.dismiss();
                    }

                }
                catch (Exception er)
                {
                    // If showing a toast itself throws, the dialog is still dismissed and a
                    // Snackbar on the fragment's view is used instead.
                    er.printStackTrace();
                    if (S.sDialogCancelable != null) S.sDialogCancelable.dismiss();
                    Snackbar.make(getView(), "Server Down", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        })
        {
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                // Built each time the request is sent, so the current S.sToken is read when the
                // request goes out.
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer "+ S.sToken);
                return headers;
            }
        };

        // Each attempt times out after S.sSocketTimeOutInMS, and the retry count and backoff
        // multiplier are Volley's defaults.
        request_json.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The first load builds the queue, and later loads reuse it. Its HurlStack uses the socket
        // factory from S.sGetSocketFactory, so this request's connections go through that factory.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        mRequestQueue.add(request_json);
    }

    //shows the sub covers returned by the server
    private void loadSubCoverRecyclerViewData(List<SubCoverModel> lstSubCovers){


        // Null and empty lists are handled alike: a toast, the sub cover heading hidden and no
        // adapter set, so the list stays empty.
        if (lstSubCovers == null){
            Toast.makeText(getActivity(), "This cover doesn't have any sub cover!", Toast.LENGTH_LONG).show();
            mTextViewCoverDetail.setVisibility(View.GONE);
        }else if (lstSubCovers.size() == 0){
            Toast.makeText(getActivity(), "This cover doesn't have any sub cover!", Toast.LENGTH_LONG).show();
            mTextViewCoverDetail.setVisibility(View.GONE);
        }else {
            //Pass obj to Adapter
            subCoverAdapter = new AdapterLandingSubPage2SubCover(lstSubCovers, getActivity(),colorBG,backGround,this);
            //SetAdapter
            subCoverRecyclerView.setAdapter(subCoverAdapter);

        }

    }

    /**
     * Same rule for claims, but with a short toast and the claimSplitter layout hidden.
     */
    private void loadClaimRecyclerViewData(List<ClaimModel> lstClaims){


        if (lstClaims == null){
            Toast.makeText(getActivity(), "This cover doesn't have any claims!", Toast.LENGTH_SHORT).show();
            claimSplitter.setVisibility(View.GONE);
        }else if (lstClaims.size() == 0) {
            Toast.makeText(getActivity(), "This cover doesn't have any claims!", Toast.LENGTH_SHORT).show();
            claimSplitter.setVisibility(View.GONE);
        }else {
            //Pass obj to Adapter
            claimAdapter = new AdapterLandingSubPage2SubCoverSubClaims(lstClaims, getActivity(), colorBG, backGround, this);
            //SetAdapter
            claimRecyclerView.setAdapter(claimAdapter);
        }

    }

}
