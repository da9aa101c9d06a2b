/*
 * Shows the signed-in user's notifications as a vertical list. onCreateView inflates the layout
 * and sets up the RecyclerView. Only when the shared S.lstUserNotificationsSignIn is non-null does
 * it hide relativeLayoutTop and attach a NotificationRecyclerViewAdapter over its
 * lstNotifications; otherwise no adapter is set and the list shows nothing.
 */
package com.talmetec.tashfa.Notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

public class NotificationFragment extends Fragment {

    RecyclerView recyclerViewNotifications;
    RelativeLayout relativeLayoutTop;
    /**
     * Created anew on every onCreateView call, so a rebuilt view reads whatever
     * S.lstUserNotificationsSignIn holds at that moment.
     */
    private NotificationRecyclerViewAdapter adapter;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        recyclerViewNotifications = (RecyclerView) view.findViewById(R.id.recyclerViewNotifications);
        relativeLayoutTop = (RelativeLayout) view.findViewById(R.id.relativeLayoutTop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewNotifications.setLayoutManager(layoutManager);
        // The RecyclerView's own size is treated as independent of its content, so item changes
        // don't force the view itself to be measured again.
        recyclerViewNotifications.setHasFixedSize(true);
        // Guards the read of lstNotifications; with no signed-in notification data the top layout
        // keeps the visibility the layout file gives it.
        if (S.lstUserNotificationsSignIn!=null){
            relativeLayoutTop.setVisibility(View.GONE);
            adapter = new
                    NotificationRecyclerViewAdapter(getActivity(), S.lstUserNotificationsSignIn.lstNotifications);
            recyclerViewNotifications.setAdapter(adapter);
        }

        return view;
    }
    

}
