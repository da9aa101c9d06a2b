/*
 * Drives one support chat session through a fixed sequence. onCreateView wires the send button and
 * asks the server to start the chat. Only a successful start stores the chat id in S and schedules
 * a self-repeating poll on S.chatThreadHandler. Each poll and each send reads S.CHAT_ID at the
 * moment it runs, and every request passes through CallApi, which attaches the session token and
 * drops answers once the fragment is detached. The chat broadcast receiver is live only between
 * onResume and onPause, and onDestroyView cancels the pending poll and stops this fragment's own
 * request queue.
 */
package com.talmetec.tashfa.Chat.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support chat screen. It starts (or resumes) the user's chat, keeps its id in S.CHAT_ID, refreshes
 * the messages on S.chatThreadHandler and sends the user's messages. While it is shown it listens
 * for the "chat" broadcasts that MyFirebaseMessagingService sends. Back and End Chat are handled by
 * LandingActivity while S.isFromSupportChat is set.
 */
public class ChatFragment extends Fragment {
    /**
     * Delay between polls. The runnable reschedules itself right after queuing a request, so polls
     * go out about every 3000 ms whether or not the previous answer has arrived.
     */
    private static final int REFRESH_INTERVAL_IN_MS = 3000;

    private TextView textViewChatStatus;
    private ListView listViewChat;
    private EditText etChatMessage;
    private Button btnChatSend;
    /**
     * One row per message, formatted as sentBy, a colon and the text; the whole list is rebuilt on
     * every successful poll.
     */
    private ArrayAdapter<String> adapterMessages;
    /**
     * Built lazily by CallApi and stopped and cleared in onDestroyView, so a recreated view gets a
     * fresh queue; it is separate from the shared queue in S.
     */
    private RequestQueue requestQueue;

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra reads as 0, which matches neither constant, so such a
            // broadcast changes nothing.
            int status = intent.getIntExtra("status", 0);
            if (status == S.CHAT_STARTED) {
                textViewChatStatus.setText("Chat started");
            } else if (status == S.CHAT_ENDED) {
                // Support ended the chat: stop refreshing and sending, and let back leave normally.
                textViewChatStatus.setText("Chat ended");
                S.isFromSupportChat = false;
                S.CHAT_ID = 0;
                stopRefresh();
                btnChatSend.setEnabled(false);
                etChatMessage.setEnabled(false);
            }
        }
    };

    public ChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        textViewChatStatus = view.findViewById(R.id.textViewChatStatus);
        listViewChat = view.findViewById(R.id.listViewChat);
        etChatMessage = view.findViewById(R.id.etChatMessage);
        btnChatSend = view.findViewById(R.id.btnChatSend);

        // Created with no backing list, so the chat shows empty until the first poll answers.
        adapterMessages = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listViewChat.setAdapter(adapterMessages);
        btnChatSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a message of only spaces is rejected with the field error instead
                // of being sent.
                String message = etChatMessage.getText().toString().trim();
                if (message.isEmpty()) {
                    etChatMessage.setError("Please enter a message!");
                } else {
                    CallApiToSendMessage(message);
                }
            }
        });
        // Runs on every view creation, including a return from the back stack, and each successful
        // start replaces the handler and runnable stored in S.
        CallApiToStartChat();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatReceiver, new IntentFilter("chat"));
    }

    @Override
    public void onPause() {
        // Unregistered before pausing, so chat status broadcasts that arrive while the screen is
        // paused are not seen here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The poll must be cancelled here because the runnable keeps reposting itself and would
        // otherwise keep polling after the view is gone.
        stopRefresh();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroyView();
    }

    /**
     * Removes only the pending run of S.chatThreadRunnable; the null check covers a view destroyed
     * before any chat start succeeded.
     */
    private void stopRefresh() {
        if (S.chatThreadHandler != null) {
            S.chatThreadHandler.removeCallbacks(S.chatThreadRunnable);
        }
    }

    //-------- Call Api To Start Chat --------------------------------------------------------------
    private void CallApiToStartChat() {
        CallApi("Chat/StartChat", new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Read before the status check so the server's message can be shown in either
                    // branch; a missing key throws, and only the stack trace is printed.
                    String message = response.getString("message");
                    if (response.getString("statusCode").equals(S.sSuccessStatusCode)) {
                        S.CHAT_ID = response.getJSONObject("data").getInt("chatId");
                        S.isFromSupportChat = true;
                        textViewChatStatus.setText(message);
                        // Volley delivers responses on the main thread, so this handler and every
                        // poll it posts run on the main looper.
                        S.chatThreadHandler = new Handler();
                        S.chatThreadRunnable = new Runnable() {
                            @Override
                            public void run() {
                                CallApiForChatMessages();
                                // Rescheduled after the request is queued, not after its answer,
                                // so slow answers can overlap later polls.
                                S.chatThreadHandler.postDelayed(this, REFRESH_INTERVAL_IN_MS);
                            }
                        };
                        // post rather than postDelayed, so the first poll runs at once instead of
                        // after 3000 ms.
                        S.chatThreadHandler.post(S.chatThreadRunnable);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //-------- Call Api For Chat Messages ----------------------------------------------------------
    private void CallApiForChatMessages() {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("chatId", S.CHAT_ID);
        CallApi("Chat/GetChatMessages", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("statusCode").equals(S.sSuccessStatusCode)) {
                        JSONArray lstMessages = response.getJSONArray("data");
                        // Cleared and refilled in one pass, so three messages returned give
                        // exactly three rows. A non-success status leaves the previous list, and a
                        // malformed entry stops the refill partway.
                        adapterMessages.clear();
                        for (int i = 0; i < lstMessages.length(); i++) {
                            JSONObject message = lstMessages.getJSONObject(i);
                            adapterMessages.add(message.getString("sentBy") + ": " + message.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //-------- Call Api To Send Message ------------------------------------------------------------
    private void CallApiToSendMessage(String text) {
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("chatId", S.CHAT_ID);
        params.put("message", text);
        // Disabled until this request finishes, so repeated taps cannot send the same text twice;
        // the success listener below and CallApi's error listener both re-enable it.
        btnChatSend.setEnabled(false);
        CallApi("Chat/SendMessage", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                btnChatSend.setEnabled(true);
                try {
                    if (response.getString("statusCode").equals(S.sSuccessStatusCode)) {
                        // The text is cleared only on success so a failed message can be retried,
                        // and the immediate poll shows it without waiting for the next tick.
                        etChatMessage.setText("");
                        CallApiForChatMessages();
                    } else {
                        Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts body to path; the answer goes to listener while the screen is still shown.
     */
    private void CallApi(String path, JSONObject body, final Response.Listener<JSONObject> listener) {
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, FlavourConstant.sRequestURL + path, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Answers arriving after the fragment is detached are dropped, because the
                        // listeners use getActivity, which would then be null.
                        if (isAdded()) {
                            listener.onResponse(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        if (isAdded()) {
                            btnChatSend.setEnabled(true);
                            Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                // The token is read when Volley builds the headers, not when the request object is
                // created.
                params.put("Authorization", "Bearer " + S.sToken);
                return params;
            }
        };
        // Allows one retry. With a backoff multiplier of 1.0, the 30000 ms set in S grows to 60000
        // ms for that retry.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        if (requestQueue == null) {
            // Uses S.sGetSocketFactory, so this queue, like the shared one in S, accepts only
            // servers matching the bundled certificate.
            requestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        requestQueue.add(jsonObjectReq);
    }
}
