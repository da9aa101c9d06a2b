package com.talmetec.tashfa.Chat.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

/**
 * Support chat screen. While it is shown it listens for the "chat" broadcasts that
 * MyFirebaseMessagingService sends and shows whether the chat has started or ended.
 */
public class ChatFragment extends Fragment {
    private TextView textViewChatStatus;

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", 0);
            if (status == S.CHAT_STARTED) {
                textViewChatStatus.setText("Chat started");
            } else if (status == S.CHAT_ENDED) {
                textViewChatStatus.setText("Chat ended");
            }
        }
    };

    public ChatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        textViewChatStatus = view.findViewById(R.id.textViewChatStatus);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatReceiver, new IntentFilter("chat"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatReceiver);
        super.onPause();
    }
}
