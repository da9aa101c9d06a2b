/*
 * Shows the comments on one intimation and lets the user add one. Comments are fetched in pages.
 * The first load asks for offset 1, and each pull-to-refresh asks for the next page while fewer
 * comments are held than the server's reported count. Pages build up in commentsList, and a
 * reversed copy in tempList is what the adapter displays. Saving posts the comment with a status.
 * A plain save clears the box and reloads from page 1, while save-and-send sets
 * S.isFromCommentSend and backs out of the screen. Both buttons stay disabled while a save is in
 * flight, and the view mode and user type can hide the input controls.
 */
package com.talmetec.tashfa.Comments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talmetec.tashfa.Comments.Adapters.CommentsRecyclerViewAdapter;
import com.talmetec.tashfa.Comments.Model.ViewModelIntimationComments;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Models.CommentsModel;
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
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsIntimationFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private CommentsRecyclerViewAdapter adapter;
    private EditText etComment;
    Button btnComment, btnCommentSend;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    ViewModelIntimationComments viewModelIntimationComments;
    int intimationId;
    int viewmodeFlag;
    /**
     * This is the total count the server reported on the last successful parse; onRefresh compares
     * the loaded size against it to decide whether another page exists.
     */
    int commentCount;
    /**
     * This is the page number sent to the server. It starts at 1, goes up by one on each refresh
     * that loads more, and is reset to 1 after a plain save.
     */
    int offset=1;
    /**
     * commentsList keeps the loaded pages in server order, and tempList holds the reversed copy
     * that is given to the adapter. Both are replaced with new lists rather than cleared.
     */
    List<CommentsModel> commentsList = new ArrayList<>();
    List<CommentsModel> tempList = new ArrayList<>();

    public CommentsIntimationFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommentsIntimationFragment(int intimationId, int viewmodeFlag) {
        this.intimationId = intimationId;
        this.viewmodeFlag = viewmodeFlag;
        // Its fields come only from this constructor, so the same instance is kept across a
        // configuration change such as a rotation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments_intimation, container, false);

        init(view);

        // This fetches the first page. Since the response arrives later, the layout manager below
        // is set before any adapter is attached.
        CallApiForComments(intimationId, offset);

        //comments list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setHasFixedSize(true);

        return view;
    }

    public void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewComments);
        etComment = (EditText) view.findViewById(R.id.etComment);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        btnComment = (Button) view.findViewById(R.id.btnComment);
        btnCommentSend = (Button) view.findViewById(R.id.btnCommentSend);

        // CSR users lose only the send button. The view-only check runs independently afterwards,
        // so view-only mode hides the box and both buttons whatever the user type.
        if (S.sUserTypeId == S.CSR_USERTYPE_ID) {
            btnCommentSend.setVisibility(View.GONE);
        }
        if (viewmodeFlag == S.CAN_VIEW_ONLY) {
            btnComment.setVisibility(View.GONE);
            btnCommentSend.setVisibility(View.GONE);
            etComment.setVisibility(View.GONE);
        }

        btnComment.setOnClickListener(this);
        btnCommentSend.setOnClickListener(this);
    }

    public void CallApiForSavingComment(final int intimationId, String comment, final int statusId) {


        // Validation reads etComment directly. onClick passes that same text as comment, so the
        // checked text and the sent text agree.
        if (etComment.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Enter comment first!", Toast.LENGTH_SHORT).show();
            etComment.requestFocus();
            return;
        }

        // method to check "$ + : ; = \ @ # | / < > ^ * " characters
        boolean b = regexForSpecialCharacters(etComment.getText().toString());
        // For example, "see you @ 5" is rejected, while "see you - 5" passes, since '-' is not in
        // the checked set.
        if (b) {
            Toast.makeText(getActivity(), "Please avoid special characters!", Toast.LENGTH_SHORT).show();
            etComment.requestFocus();
            return;
        }

        // Both buttons are disabled before the request so a second tap cannot post a duplicate.
        // Every outcome turns them back on, except a successful save-and-send, which leaves the
        // screen.
        btnComment.setEnabled(false);
        btnComment.setClickable(false);
        btnCommentSend.setEnabled(false);
        btnCommentSend.setClickable(false);

        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String request_url = FlavourConstant.sRequestURL + "Intimation/SaveIntimationComment";

        Map<String, Object> postParam = new HashMap<>();
        postParam.put("intimationId", intimationId);
        postParam.put("comment", comment);
        postParam.put("commentStatusTypeId", statusId);
        final JSONObject obj = new JSONObject(postParam);

        final JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.POST, request_url, obj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {

                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }

                        Gson gson = new Gson();

                        try {
                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");

                            if (statusCode.equals(S.sSuccessStatusCode))
                            {
                                if (statusId == S.INTIMATION_STATUS_SAVE)
                                {
                                    hideKeyboard(getActivity());
                                    etComment.setText("");
                                    // Resetting offset to 1 makes the reload start a fresh
                                    // commentsList and drop any older pages fetched by refresh.
                                    offset = 1;
                                    CallApiForComments(intimationId, offset);
                                    btnComment.setEnabled(true);
                                    btnComment.setClickable(true);
                                    btnCommentSend.setEnabled(true);
                                    btnCommentSend.setClickable(true);

                                    // tempList still holds the previous load's list here, because
                                    // the reload above is asynchronous. Its response installs
                                    // another adapter with the new list.
                                    adapter = new CommentsRecyclerViewAdapter(getActivity(), tempList);
                                    recyclerView.setAdapter(adapter);
                                }
                                else
                                {
                                    hideKeyboard(getActivity());
                                    // The flag is set before going back, so
                                    // CommentsActivity.onBackPressed, which checks it, also calls
                                    // finish.
                                    S.isFromCommentSend = true;
                                    getActivity().onBackPressed();
                                    getActivity().onBackPressed();
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                btnComment.setEnabled(true);
                                btnComment.setClickable(true);
                                btnCommentSend.setEnabled(true);
                                btnCommentSend.setClickable(true);
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // If the response cannot be parsed, the buttons come back but the user
                            // sees no message, and the typed comment is kept.
                            e.printStackTrace();
                            btnComment.setEnabled(true);
                            btnComment.setClickable(true);
                            btnCommentSend.setEnabled(true);
                            btnCommentSend.setClickable(true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the buttons are re-enabled and the text stays in
                        // the box, so the user can tap again to retry.
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                        btnComment.setEnabled(true);
                        btnComment.setClickable(true);
                        btnCommentSend.setEnabled(true);
                        btnCommentSend.setClickable(true);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = S.sGetRequestQueue(getActivity());
        requestQueue.add(jsonRequest);
    }

    /**
     * This is static and needs only an Activity. It hides the keyboard using the window token of
     * the focused view, or of a newly created view when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The offset parameter shadows the field. The listener below reads this parameter, so each
     * response is judged by the page it asked for, even if onRefresh has since moved the field on.
     */
    public void CallApiForComments(int intimationId, int offset) {


        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String request_url = FlavourConstant.sRequestURL + "Intimation/GetIntimaitonComments";

        Map<String, Object> postParam = new HashMap<>();
        postParam.put("intimationId", intimationId);
        postParam.put("offset", offset);

        final JSONObject obj = new JSONObject(postParam);

        final JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.POST, request_url, obj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {

                        progressDialog.dismiss();
                        if (getActivity() == null) {
                            return;
                        }

                        Gson gson = new Gson();

                        try {
                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            // commentsCount is read before the status check. A response lacking
                            // data or that key therefore goes to the catch, shows no toast, and
                            // leaves commentCount unchanged.
                            JSONObject data = new JSONObject(response.getString("data"));
                            commentCount = data.getInt("commentsCount");

                            viewModelIntimationComments = gson.fromJson(String.valueOf(data), ViewModelIntimationComments.class);
                            if (statusCode.equals(S.sSuccessStatusCode)) {

                                // Page 1 starts a new list, and later pages are appended. After
                                // pages 1 and 2, for instance, commentsList holds page 1's items
                                // followed by page 2's.
                                if (offset == 1)
                                {
                                    commentsList = new ArrayList<>();
                                }

                                for (int i = 0; i < viewModelIntimationComments.lstComments.size(); i++) {
                                    CommentsModel commentsModel = new CommentsModel();
                                    // Only the first ten characters of createdOn are kept. A
                                    // shorter value throws StringIndexOutOfBoundsException, which
                                    // is not a JSONException, so the catch below does not handle
                                    // it.
                                    commentsModel.setCreatedOn(viewModelIntimationComments.lstComments.get(i).createdOn.substring(0, 10));
                                    commentsModel.setComment(viewModelIntimationComments.lstComments.get(i).comment);
                                    commentsModel.setUserName(viewModelIntimationComments.lstComments.get(i).userName);
                                    commentsList.add(commentsModel);
                                }

                                // A new list is made each time, so the previous adapter keeps its
                                // own list. If commentsList is A, B, C, the loop below fills
                                // tempList with C, B, A.
                                tempList = new ArrayList<CommentsModel>();

                                // copy the loaded comments in reverse order for display
                                for (int i = commentsList.size()-1; i >= 0; i--) {

                                    CommentsModel commentsModel = new CommentsModel();
                                    commentsModel.setUserName(commentsList.get(i).userName);
                                    commentsModel.setCreatedOn(commentsList.get(i).createdOn);
                                    commentsModel.setComment(commentsList.get(i).comment);
                                    tempList.add(commentsModel);
                                }

                                // The whole list is replaced on each load, with no partial insert.
                                adapter = new CommentsRecyclerViewAdapter(getActivity(), tempList);
                                recyclerView.setAdapter(adapter);
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = S.sGetRequestQueue(getActivity());
        requestQueue.add(jsonRequest);
    }

    @Override
    public void onClick(View v) {
        // Both buttons run the same save routine and differ only in the status id they pass.
        switch (v.getId()) {
            case R.id.btnComment:

                CallApiForSavingComment(intimationId, etComment.getText().toString(), S.INTIMATION_STATUS_SAVE);

                break;
            case R.id.btnCommentSend:

                CallApiForSavingComment(intimationId, etComment.getText().toString(), S.INTIMATION_STATUS_SAVE_AND_SEND);

                break;
        }
    }

    @Override
    public void onRefresh() {

        // With a count of 25, for example, and 20 comments held, offset goes from 1 to 2 and page
        // 2 is requested. Once 25 or more are held, the user gets the "No more comments found!"
        // toast instead.
        if (commentsList.size() < commentCount)
        {
            offset = offset + 1;
            CallApiForComments(intimationId, offset);

            // The spinner is stopped after a fixed 1000 ms, whether or not the page has arrived by
            // then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Refresh complete
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
        else
        {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "No more comments found!", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean regexForSpecialCharacters(String incomingStr) {
        boolean result = false;

        // regex to find "$ + : ; = \ @ # | / < > ^ * " characters
        Pattern pattern = Pattern.compile("[$+:;=\\\\@#|/<>^*]");

        // find() matches anywhere in the text, so a single listed character in any position
        // rejects the whole comment.
        if (pattern.matcher(incomingStr).find())
            result = true;
        else
            result = false;

        return result;

    }
}
