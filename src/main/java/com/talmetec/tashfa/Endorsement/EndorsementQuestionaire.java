/*
 * Shows yes/no questions from S.sViewModelRequestScreen.lstQuestions, lets the user answer each
 * with a radio group, and posts the answers, together with the JSON object given to the
 * constructor, to the AddNewMemberRequest endpoint. The adapter's constructor stores the question
 * list in the fragment's listItems field. The answers that onBindViewHolder's listener writes into
 * each item are therefore the same objects getJsonObject later serializes. The shared
 * S.sDialogCancelable progress dialog is shown when the view is built and on each send. It is
 * dismissed by row binding, by an empty or missing list, or by the request callbacks. A Volley
 * queue is built on the first send and stopped in onDestroy.
 */
package com.talmetec.tashfa.Endorsement;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Model.QuestionModel.ViewModelListQuestions;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EndorsementQuestionaire extends Fragment {

    private RecyclerView recyclerView;

    private RecyclerView.Adapter adapter;

    ViewModelListQuestions objViewModelListQuestions;

    /**
     * Set only by AdapterQuestion's constructor; it stays null when lstQuestions was null, and
     * getJsonObject then sends an empty lstQuestions array.
     */
    private List<ViewModelListQuestions> listItems;

    View view;

    Fragment mfragment = this;

    private String mRequestType;

    ImageButton btnSend, btnCancel;

    RadioButton radioButtonFirst;

    /**
     * Request body supplied by the caller; getJsonObject adds the answers to this same object and
     * returns it, so it has to be set through the one-argument constructor before a send.
     */
    JSONObject jsonObject;

    private RequestQueue mRequestQueue;

    /**
     * Public no-argument constructor for framework re-creation; an instance made this way has no
     * jsonObject.
     */
    public EndorsementQuestionaire() {
    }

    public EndorsementQuestionaire(JSONObject jsonObjects) {
        jsonObject = jsonObjects;
        // Keeps this instance, and with it jsonObject, across configuration changes instead of
        // having it rebuilt through the no-argument constructor.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_endorsement_questionare, container, false);
        recyclerView = view.findViewById(R.id.recyclerView_question);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        //showing a progress dialog
        S.sDialogCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, true, false, true);
        S.sDialogCancelable.show();
        // With questions present, the dialog stays up until onBindViewHolder dismisses it on the
        // first bound row. An empty list binds no rows, so it is dismissed here. A null list gets
        // no adapter at all and is handled by the else branch.
        if (S.sViewModelRequestScreen.lstQuestions != null) {

            adapter = new EndorsementQuestionaire.AdapterQuestion(getActivity(), S.sViewModelRequestScreen.lstQuestions);
            //attach adapter to recyclerView
            recyclerView.setAdapter(adapter);
            if (S.sViewModelRequestScreen.lstQuestions.isEmpty()) {
                S.sDialogCancelable.dismiss();
            }
        } else {
            S.sDialogCancelable.dismiss();
        }

        btnSend = view.findViewById(R.id.btn_done);
        btnCancel = view.findViewById(R.id.btn_cancel);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateRequest();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without sending; answers already picked stay set on the shared question
                // objects.
                mfragment.getFragmentManager().popBackStackImmediate();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers with the fragment; nulling the field lets a later send
        // build a fresh queue.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

    private JSONObject getJsonObject() throws JSONException {
        JSONArray lstQuestions = new JSONArray();
        // Each item becomes {questionaireId, memberRequestId, flagAnswer}, in list order; two
        // questions answered true and false give a two-element array with those flags.
        for (int i = 0; listItems != null && i < listItems.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("questionaireId", listItems.get(i).questionaireId);
                obj.put("memberRequestId", listItems.get(i).memberRequestId);
                obj.put("flagAnswer", listItems.get(i).flagAnswer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lstQuestions.put(obj);
        }
        try {
            // put replaces any earlier lstQuestions key, so pressing send again sends the current
            // answers rather than adding a second copy.
            jsonObject.put("lstQuestions", lstQuestions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void CreateRequest() {
        // The body is built by getJsonObject while the request is constructed, so it captures the
        // answers as they stand at the moment of the tap.
        String mUrl = FlavourConstant.sRequestURL + "MemberRequest/AddNewMemberRequest";
        JsonObjectRequest jsonObjectRequest = null;
        /*create an object which will send as a parameter to ObjectRequest constructor*/
        S.sDialogCancelable.show();
        try {
            jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mUrl, getJsonObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("RESPONSE" + response);
                    String message;
                    if (S.sDialogCancelable.isShowing()) {
                        S.sDialogCancelable.dismiss();
                    }
                    // The fragment may have left the screen while the request ran; without a view
                    // there is nothing to anchor a Snackbar to.
                    if (mfragment.getView() == null) {
                        return;
                    }
                    try {
                        // getString throws JSONException when a key is absent, so a response
                        // lacking message or statusCode goes to the catch below and shows the
                        // exception's text.
                        if (response.getString("message") != null) {
                            message = response.getString("message");
                        } else {
                            message = "Something went wrong. Try again later!";
                        }
                        // Only a statusCode equal to S.sSuccessStatusCode closes the screen; any
                        // other code shows the server's message and keeps the answers on screen
                        // for another try.
                        if (!response.getString("statusCode").equals(S.sSuccessStatusCode)) {
                            Snackbar.make(mfragment.getView(), message, S.sDurationSnackbarTimeOutInMS).show();
                        } else {
                            Snackbar.make(mfragment.getView(), message, S.sDurationSnackbarTimeOutInMS).show();
                            mfragment.getFragmentManager().popBackStackImmediate();
                        }
                    } catch (JSONException e) {
                        S.sDialogCancelable.dismiss();
                        e.printStackTrace();
                        Snackbar.make(mfragment.getView(), e.getMessage(), S.sDurationSnackbarTimeOutInMS).show();
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // hide the progress dialog
                            Log.d("Error.ResponseModel", error.toString());
                            S.sDialogCancelable.dismiss();
                            if (mfragment.getView() == null) {
                                return;
                            }
                            Snackbar.make(mfragment.getView(), error.getMessage(), S.sDurationSnackbarTimeOutInMS).show();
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
        } catch (JSONException e) {
            e.printStackTrace();

        }

        // Each attempt waits up to S.sSocketTimeOutInMS, then Volley's default retry count and
        // backoff multiplier apply.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding the request to the queue
        RequestQueue requestQueue;
        // The first send builds the queue on a HurlStack that opens its connections through
        // S.sGetSocketFactory, and later sends reuse it until the fragment is destroyed.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        requestQueue = mRequestQueue;
        requestQueue.add(jsonObjectRequest);
    }

    public class AdapterQuestion extends RecyclerView.Adapter<EndorsementQuestionaire.AdapterQuestion.ViewHolder> {

        private Context context;


        public AdapterQuestion(Context context, List<ViewModelListQuestions> listname) {
            // Keeps the caller's list reference, not a copy, so rows read from and answers write
            // into the shared S.sViewModelRequestScreen.lstQuestions items.
            listItems = listname;
            this.context = context;


        }

        @Override
        public EndorsementQuestionaire.AdapterQuestion.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_questions, parent, false);
            return new EndorsementQuestionaire.AdapterQuestion.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final EndorsementQuestionaire.AdapterQuestion.ViewHolder holder, int position) {
            objViewModelListQuestions = new ViewModelListQuestions();
            final ViewModelListQuestions listItem = listItems.get(position);

            holder.textViewQuestion.setText(listItem.question);

            // Removing the old listener first stops clearCheck and check below from firing a
            // recycled row's listener, which would otherwise write into the item that row showed
            // before.
            holder.radioGroup.setOnCheckedChangeListener(null);
            holder.radioGroup.clearCheck();
            // Checks the first RadioButton whose "is yes" test (case-insensitive) matches whether
            // flagAnswer is TRUE. With flagAnswer true the "Yes" button is checked. With false or
            // unset, the first button not labelled yes is checked, so an unanswered question shows
            // as no.
            for (int c = 0; c < holder.radioGroup.getChildCount(); c++) {
                View child = holder.radioGroup.getChildAt(c);
                if (child instanceof RadioButton && ((RadioButton) child).getText().toString().toLowerCase().equals("yes") == Boolean.TRUE.equals(listItem.flagAnswer)) {
                    holder.radioGroup.check(child.getId());
                    break;
                }
            }

            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    // A cleared group reports -1 and is ignored. A real selection stores true only
                    // for a "yes" label in any case; every other label stores false.
                    if (radioGroup.getCheckedRadioButtonId() != -1) {
                        RadioButton btn = radioGroup.findViewById(i);
                        String selection = btn.getText().toString();
                        if (selection.toLowerCase().equals("yes"))
                            listItem.flagAnswer = true;
                        else
                            listItem.flagAnswer = false;
                        System.out.println("TEST" + listItem.flagAnswer);
                    }
                }
            });
            // Dismissing here closes the dialog opened in onCreateView once the first row binds;
            // later binds dismiss the shared dialog again.
            S.sDialogCancelable.dismiss();
        }

        @Override
        public int getItemCount() {
            // This adapter is only created when lstQuestions is non-null, so listItems is set by
            // the time this is called.
            return listItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textViewQuestion;
            public RadioGroup radioGroup;

            /**
             * Looks up the question text and radio group once per inflated row so each later bind
             * reuses them.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                textViewQuestion = itemView.findViewById(R.id.textview_question);
                radioGroup = itemView.findViewById(R.id.radioGroup);
                radioButtonFirst = itemView.findViewById(R.id.radioButton);
            }
        }

    }

}
