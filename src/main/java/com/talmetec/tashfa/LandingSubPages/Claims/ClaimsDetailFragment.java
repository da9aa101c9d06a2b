/*
 * Shows one claim by first filling its views from the ClaimModel given to the constructor, then
 * posting the claim number to the server and, on a success status, rebuilding the model from the
 * reply and filling the views again. onViewCreated fixes the order: initUI finds the views, loads
 * three animations and picks the status colour and image, then setupUI copies model fields into
 * the views, then the listeners for the contact button and the collapsible detail section are
 * wired. mImage and mColor carry the status look from StatusImageColor to setupUI. Shared state in
 * S supplies the token, the request queue, status constants and a dialog that setupUI closes.
 */
package com.talmetec.tashfa.LandingSubPages.Claims;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Adapter.ClaimDetailRequirementAdapter;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Contact.ContactFragment;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Models.ClaimModel;
import com.talmetec.tashfa.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ClaimsDetailFragment extends Fragment {

    ClaimDetailRequirementAdapter claimDetailRequirementAdapter;
    Fragment fragment;
    /**
     * The model currently shown; every setupUI call reads it, and a fully parsed server reply
     * replaces it wholesale.
     */
    private ClaimModel data;
    private ImageButton btnCall, btnMessage;
    private Button btnContactUs;
    private ImageView mStatusImage;
    /**
     * Resource ids for the status drawable and the status text colour, written by StatusImageColor
     * and applied in setupUI.
     */
    public int mImage, mColor;
    boolean expandClaimDetail = false;
    /**
     * Loaded in initUI; setAnimationListeners attaches listeners to these same instances, so it
     * has to run after initUI.
     */
    Animation slideDownDetail, slideUpDetail, rotateAnimation;

    private LinearLayout mImageBG, claimDetailContainer, buttonExpandClaim;
    private TextView mDiseaseName, mDiseaseStatus, tvPolicyId,
            tvClaimNo, tvAdmissionDate, tvDischargeDate, tvClaimAmt,
            tvClaimDate, tvPaidAmt, tvPaidDate, tvHospName,
            tvPatientName, tvDiagnosis, tvPrimaryRemarks;
    private ImageView detailStatusImage, imageViewDropDown;

    private static final String TAG = "ClaimsDetail";

    private TextView textViewRequirementValue;

    public ClaimsDetailFragment() {
    }

    public ClaimsDetailFragment(ClaimModel data) {
        this.data = data;
        // Its fields come only from this constructor, so the same instance is kept across a
        // configuration change such as a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_claim_details, container, false);

        // Dismisses any soft keyboard left open by the previous screen as soon as this view is
        // built.
        hideKeyboard(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: setupUI, setListeners and setAnimationListeners all use views and
        // animations that initUI assigns.
        initUI(view);
        setupUI();
        setListeners();
        setAnimationListeners(view);

        // The views already show the passed model; this request refreshes them from the server by
        // claim number.
        if (this.data != null)
            CallAPIToGetClaimDetails(this.data.claimNo);
    }

    private void initUI(View view) {

        ClaimPagerAdapter claimPagerAdapter = new ClaimPagerAdapter(getActivity());

        // A null statusBar is passed as an empty string so contains() in StatusImageColor cannot
        // throw. The status look comes from the model given at construction; the response handler
        // does not call this again, so mImage and mColor keep these first values.
        StatusImageColor(data.statusBar == null ? "" : data.statusBar);

        slideDownDetail = AnimationUtils.loadAnimation(view.getContext(), R.anim.drop_down_slide_down);
        slideUpDetail = AnimationUtils.loadAnimation(view.getContext(), R.anim.drop_down_slide_up);
        rotateAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_animation);

        detailStatusImage = view.findViewById(R.id.diseaseImage);
        mStatusImage = view.findViewById(R.id.detailstatusImage);
        mDiseaseName = view.findViewById(R.id.diseaseName);
        mDiseaseStatus = view.findViewById(R.id.diseaseStatus);
        mDiseaseName.setTextColor(getActivity().getResources().getColor(R.color.button_blue));

        tvPolicyId = view.findViewById(R.id.textView_policy_id);
        tvClaimNo = view.findViewById(R.id.textView_claim_no);
        tvAdmissionDate = view.findViewById(R.id.textView_admission_date);
        tvDischargeDate = view.findViewById(R.id.textView_dischare_date);
        tvClaimAmt = view.findViewById(R.id.textView_claim_amt);
        tvClaimDate = view.findViewById(R.id.textView_claim_date);
        tvPaidAmt = view.findViewById(R.id.textView_paid_amt);
        tvPaidDate = view.findViewById(R.id.textView_paid_date);
        tvHospName = view.findViewById(R.id.textView_hosp_name);
        tvPatientName = view.findViewById(R.id.textView_patient_name);
        tvDiagnosis = view.findViewById(R.id.textView_diagnosis);
        tvPrimaryRemarks = view.findViewById(R.id.textView_primary_remarks);
        btnContactUs = view.findViewById(R.id.btnContactUs);
        buttonExpandClaim = view.findViewById(R.id.buttonExpandClaim);
        imageViewDropDown = view.findViewById(R.id.imageViewDropDown);
        claimDetailContainer = view.findViewById(R.id.claimDetailContainer);

        textViewRequirementValue = view.findViewById(R.id.textViewRequirementValue);

        mImageBG = view.findViewById(R.id.imageBGClaim);

        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view) {
    }

    /**
     * Called once from onViewCreated and again after each successful response, so a field whose
     * guard fails keeps whatever text it already had, while remarks and required documents always
     * get text.
     */
    private void setupUI() {

        if (data.policyNo != null && !data.policyNo.trim().isEmpty())
            tvPolicyId.setText(data.policyNo);

        if (data.claimNo != null && !data.claimNo.trim().isEmpty())
            tvClaimNo.setText(data.claimNo);

        // Amounts are cast to int and grouped with US separators, e.g. 250000 becomes "250,000".
        if (data.claimAmount + "" != null)
            tvClaimAmt.setText(NumberFormat.getNumberInstance(Locale.US).format((int) data.billAmount) + "");

        if (data.totalPaidAmt + "" != null)
            tvPaidAmt.setText(NumberFormat.getNumberInstance(Locale.US).format((int) data.totalPaidAmt) + "");

        // Null, blank, and the literal text "null" (what org.json's getString returns for a JSON
        // null) all count as missing.
        if (data.hospitalName != null && !data.hospitalName.trim().isEmpty() && !data.hospitalName.equals("null"))
            tvHospName.setText(data.hospitalName);

        if (data.patientName != null && !data.patientName.trim().isEmpty())
            tvPatientName.setText(data.patientName);

        if (data.diagnosis != null && !data.diagnosis.trim().isEmpty())
            tvDiagnosis.setText(data.diagnosis);

        // Unlike the fields above, remarks and required documents fall back to " -- ", so a
        // refresh overwrites any earlier value.
        if (data.primaryRemarks != null && !data.primaryRemarks.trim().isEmpty() && !data.primaryRemarks.equals("null"))
            tvPrimaryRemarks.setText(data.primaryRemarks);
        else
            tvPrimaryRemarks.setText(" -- ");

        if (data.reqDocDesc != null && !data.reqDocDesc.trim().isEmpty() && !data.reqDocDesc.equals("null"))
            textViewRequirementValue.setText(data.reqDocDesc);
        else
            textViewRequirementValue.setText(" -- ");

        // substring(0, 10) needs at least ten characters. A date whose first ten are 0001-01-01 is
        // left unset; any other date goes through S.sGetFormattedDate.
        if (data.admissionDate != null && !data.admissionDate.trim().isEmpty() && !(data.admissionDate.substring(0, 10).equals("0001-01-01")))
            tvAdmissionDate.setText(S.sGetFormattedDate(data.admissionDate));

        if (data.dischargeDate != null && !data.dischargeDate.trim().isEmpty() && !(data.dischargeDate.substring(0, 10).equals("0001-01-01")))
            tvDischargeDate.setText(S.sGetFormattedDate(data.dischargeDate));

        if (data.intimationDate != null && !data.intimationDate.trim().isEmpty() && !(data.intimationDate.substring(0, 10).equals("0001-01-01")))
            tvClaimDate.setText(S.sGetFormattedDate(data.intimationDate));

        if (data.knockOffDate != null && !data.knockOffDate.trim().isEmpty() && !(data.knockOffDate.substring(0, 10).equals("0001-01-01")))
            tvPaidDate.setText(S.sGetFormattedDate(data.knockOffDate));

        // The banner stays button_blue for every status; only the status image and the status text
        // colour vary.
        mImageBG.setBackgroundColor(getResources().getColor(R.color.button_blue));
        mStatusImage.setImageResource(mImage);
        mDiseaseName.setText(data.coverName);

        mDiseaseStatus.setText(data.claimStatus);
        mDiseaseStatus.setTextColor(getActivity().getResources().getColor(mColor));

        // Once the fields are filled, any shared cancelable dialog held in S is closed.
        if (S.sDialogCancelable != null)
            S.sDialogCancelable.dismiss();
    }

    private void setListeners() {

        btnContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switches to a ContactFragment through the helper in S, passing this fragment as
                // the one being left.
                S.sFragmentToFragmentCall(new ContactFragment(true), ClaimsDetailFragment.this);

            }
        });

        // Each tap toggles the detail section open or closed.
        buttonExpandClaim.setOnClickListener(view -> {

            expandDetailView(view);
        });


    }

    /**
     * Ties the container's visibility to the two slide animations and the arrow icon to the
     * rotation; both icons are loaded once and captured by the listeners.
     */
    private void setAnimationListeners(View view) {

        Drawable dropDownIcon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_drop_down);
        Drawable dragUpIcon = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_drag_up);

        slideUpDetail.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Collapsing hides the container only after the slide-up ends, so the container
                // stays on screen while it animates.
                claimDetailContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideDownDetail.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Expanding makes the container visible at the start, so the slide-down can be
                // seen at all.
                claimDetailContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The icon follows the container's visibility when the rotation ends. After an
                // expand the container is already VISIBLE (set at slide-down start), so the
                // drop-down icon shows. After a collapse the drag-up icon shows only if slide-up
                // has already ended and hidden the container.
                if (claimDetailContainer.getVisibility() == View.VISIBLE)
                    imageViewDropDown.setImageDrawable(dropDownIcon);
                else
                    imageViewDropDown.setImageDrawable(dragUpIcon);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void expandDetailView(View view) {

        // The current visibility picks the direction. Both branches rotate the arrow, and the
        // listeners settle the final visibility and icon.
        if (claimDetailContainer.getVisibility() == View.VISIBLE) {
            imageViewDropDown.startAnimation(rotateAnimation);
            claimDetailContainer.startAnimation(slideUpDetail);
        } else {
            imageViewDropDown.startAnimation(rotateAnimation);
            claimDetailContainer.startAnimation(slideDownDetail);
        }
    }

    /**
     * Hides the soft keyboard for the activity's window. It is static so other screens can call
     * it, but it needs a non-null activity.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flags 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posts {"claimNo": pClaimNo} to Policy/GetClaimDetailByClaimNo with a bearer token and, on
     * success, replaces data and refreshes the views. A null claim number is sent as the text
     * "null" because of the string concatenation.
     */
    private void CallAPIToGetClaimDetails(String pClaimNo) {

        // The dialog is indeterminate and cancelable; each response path below dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        final String finalURL = FlavourConstant.sRequestURL + "Policy/GetClaimDetailByClaimNo";

        Map<String, String> params = new HashMap<String, String>();
        params.put("claimNo", "" + pClaimNo);

        JSONObject parameters = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, finalURL, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Gson gson = new Gson();
                        String message = null;

                        try {
                            // data and message are read before the status check, so a reply
                            // missing either key goes straight to the catch block, where message
                            // may still be null.
                            Log.i("ClaimData", "" + response.getJSONObject("data"));
                            message = response.getString("message");
                            JSONObject jsonObject = response.getJSONObject("data");

                            if (response.getString("statusCode").equals(S.sStatusCodeSuccess)) {

                                // Each field uses a strict getter, so a single missing or mistyped
                                // key throws into the catch and data keeps its old value.
                                ClaimModel model = new ClaimModel();

                                model.claimNo = jsonObject.getString("claimNo");
                                model.policyNo = jsonObject.getString("policyNo");
                                model.revisionDate = jsonObject.getString("revisionDate");
                                model.admissionDate = jsonObject.getString("admissionDate");
                                model.dischargeDate = jsonObject.getString("dischargeDate");
                                model.intimationDate = jsonObject.getString("intimationDate");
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
                                model.reqDocDesc = jsonObject.getString("reqDocDesc");

                                // Only a fully parsed model replaces data, and setupUI then
                                // redraws with it.
                                data = model;

                                setupUI();

                                progressDialog.dismiss();

                            } else {

                                // The toast is guarded by getActivity() because the reply can
                                // arrive after the fragment has been detached.
                                if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            progressDialog.dismiss();
                            if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.dismiss();
                        // A failure also closes the shared cancelable dialog, because setupUI,
                        // which normally does that, will not run for this request.
                        if (S.sDialogCancelable != null) S.sDialogCancelable.dismiss();
                        System.out.println("ERROR" + error.getMessage());
                        if (getContext() != null) Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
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
        // Add the request to the RequestQueue.

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's one request queue, from S, carries the request.
        RequestQueue requestQueue = S.sGetRequestQueue(getActivity());

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Maps a status text to a colour and a drawable by the first S constant it contains, checked
     * in the order open, in process, approved, rejected, paid. For example, text containing both
     * the open and the paid constants gets yellow and status_open. Text matching none falls back
     * to the in-process look.
     */
    public void StatusImageColor(String Status) {

        int image;
        int color;
        if (Status.contains(S.sStatusBarOpen)) {
            color = R.color.color_yellow;
            image = R.drawable.status_open;
        } else if (Status.contains(S.sStatusBarInProcess)) {
            color = R.color.color_blue;
            image = R.drawable.status_inprocess;
        } else if (Status.contains(S.sStatusBarApproved)) {
            color = R.color.color_green;
            image = R.drawable.status_approved;
        } else if (Status.contains(S.sStatusBarRejected)) {
            color = R.color.color_red;
            image = R.drawable.status_rejected;
        } else if (Status.contains(S.sStatusBarPaid)) {
            color = R.color.color_green;
            image = R.drawable.status_paid;
        } else {
            color = R.color.color_blue;
            image = R.drawable.status_inprocess;
        }

        mColor = color;
        mImage = image;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Every pause sets both shared back-press flags in S to true; nothing in this fragment
        // resets them.
        S.sIsBackPressed = true;
        S.sIsBackPressedSubCover = true;
    }
}
