/*
 * Loads and lists the activity history of one intimation. onCreateView inflates the layout, finds
 * the RecyclerView and starts a single POST request with the id. It then sets the layout manager
 * before any response can arrive. The Volley response builds ActivityModel rows and installs a
 * fresh adapter. Only three activity types become rows, and entries of any other type are skipped.
 * A progress dialog is shown from the moment the request starts until one of the two listeners
 * dismisses it.
 */
package com.talmetec.tashfa.Comments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talmetec.tashfa.Comments.Adapters.ActivityRecyclerViewAdapter;
import com.talmetec.tashfa.Comments.Model.ActivityModel;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivityFragment extends Fragment {


    private RecyclerView recyclerView;
    private ActivityRecyclerViewAdapter adapter;
    /**
     * This is set only by the one-argument constructor; the no-argument constructor leaves it 0,
     * and that 0 is then sent to the server.
     */
    int intimationId;

    public CommentsActivityFragment() {
    }

    /**
     * intimationId is held only in a field, so the instance is retained across a configuration
     * change.
     */
    @SuppressLint("ValidFragment")
    public CommentsActivityFragment(int intimationId) {
        this.intimationId = intimationId;
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments_activity, container, false);

        init(view);

        // The request is asynchronous and its response is delivered later on the main thread. So
        // the layout manager set below is always in place before the response installs an adapter.
        CallApiForActivity(intimationId);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setHasFixedSize(true);

        return view;
    }

    public void init(View view)
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewActivity);
    }

    public void CallApiForActivity(int intimationId) {


        // The dialog is indeterminate and cancelable (the last argument is true), so the user can
        // close it while the request still runs. Each listener still calls dismiss when the
        // request ends.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);

        String request_url = FlavourConstant.sRequestURL + "Intimation/GetIntimationActivities";

        // This yields a body such as {"intimationId": 42}.
        Map<String, Object> postParam = new HashMap<>();
        postParam.put("intimationId", intimationId);

        final JSONObject obj = new JSONObject(postParam);

        final JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.POST, request_url, obj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {

                        progressDialog.dismiss();
                        // The dialog is dismissed first. The method then returns if the fragment
                        // has been detached, because the adapter and the toast both need the
                        // Activity.
                        if (getActivity() == null) {
                            return;
                        }

                        Gson gson = new Gson();

                        try {
                            String message = response.getString("message");
                            String statusCode = response.getString("statusCode");
                            // data is read as a string and parsed again as an array. If it is
                            // missing or not an array, a JSONException goes to the catch below.
                            // Because this happens before the status check, even a failure
                            // response without data shows no toast and no list.
                            JSONArray jsonArray = new JSONArray(response.getString("data"));

                            // Any status other than the success code shows the server's message as
                            // a toast and leaves the list as it was.
                            if (statusCode.equals(S.sSuccessStatusCode)) {

                                List<ActivityModel> tempList = new ArrayList<>();

                                for (int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject data = new JSONObject();
                                    data = jsonArray.getJSONObject(i);

                                    int activityTypeId = data.getInt("activityTypeId");

                                    // Upload and delete rows carry a file name. Update rows carry
                                    // the oldData and newData objects instead. A missing key in a
                                    // matched entry throws and abandons the whole list.
                                    if (activityTypeId == S.UPLOAD_INTIMATION_FILE) {

                                        ActivityModel activityModel = new ActivityModel();
                                        activityModel.userName = data.getString("activityUserName");
                                        activityModel.activityAction = data.getString("activityType");
                                        activityModel.fileName = data.getString("fileRealName");
                                        activityModel.typeId = data.getInt("activityTypeId");
                                        activityModel.activityDate = data.getString("createdOn");
                                        tempList.add(activityModel);
                                    }
                                    else if (activityTypeId == S.UPDATE_NON_PANEL_CLAIM)
                                    {
                                        ActivityModel activityModel = new ActivityModel();
                                        activityModel.userName = data.getString("activityUserName");
                                        activityModel.activityAction = data.getString("activityType");
                                        activityModel.oldData = data.getJSONObject("oldData");
                                        activityModel.newData = data.getJSONObject("newData");
                                        activityModel.typeId = data.getInt("activityTypeId");
                                        activityModel.activityDate = data.getString("createdOn");
                                        tempList.add(activityModel);
                                    }
                                    else if (activityTypeId == S.DELETE_INTIMATION_FILE)
                                    {
                                        ActivityModel activityModel = new ActivityModel();
                                        activityModel.userName = data.getString("activityUserName");
                                        activityModel.activityAction = data.getString("activityType");
                                        activityModel.typeId = data.getInt("activityTypeId");
                                        activityModel.fileName = data.getString("fileRealName");
                                        activityModel.activityDate = data.getString("createdOn");
                                        tempList.add(activityModel);
                                    }
                                }

                                // A new adapter is made for each response, replacing whatever list
                                // was shown before.
                                adapter = new ActivityRecyclerViewAdapter(getActivity(), tempList);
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
                        // On a network or server error, the request is only logged and the dialog
                        // closed. The user gets no message, and the list stays as it was.
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                // The token is read when Volley asks for the headers, not when the request object
                // is created.
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };

        // The shared socket timeout is combined with Volley's default retry count and backoff
        // multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The app's one request queue, from S, carries the request.
        RequestQueue requestQueue = S.sGetRequestQueue(getActivity());
        requestQueue.add(jsonRequest);
    }
}
