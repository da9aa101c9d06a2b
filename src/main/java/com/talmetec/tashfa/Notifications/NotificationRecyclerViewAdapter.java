/*
 * Binds a list of NotificationsModel items into rows inflated from item_list_notifications,
 * writing each item's title and description into two TextViews. The RecyclerView reads the size
 * from getItemCount, creates holders through onCreateViewHolder and calls onBindViewHolder for
 * each visible position, reusing holders as rows scroll out of view.
 */
package com.talmetec.tashfa.Notifications;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.tashfa.Models.NotificationsModel;
import com.talmetec.tashfa.R;

import java.util.List;

public class NotificationRecyclerViewAdapter extends RecyclerView.Adapter<NotificationRecyclerViewAdapter.ViewHolder> {


    /**
     * Holds the caller's list by reference and must be non-null, because getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<NotificationsModel> listItems;
    private Context context;
    private ItemClickListener onItemClickListener;

    public NotificationRecyclerViewAdapter(Context context, List<NotificationsModel> listItems) {

        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // setting layout of inflate for our view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notifications, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // position runs from 0 to getItemCount() - 1, so with three items the rows bind indices 0,
        // 1 and 2.
        final NotificationsModel listItem = listItems.get(position);
        holder.title.setText(listItem.title);
        holder.description.setText(listItem.description);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView title;
        public TextView description;
        public LinearLayout linearLayoutNotification;


        /**
         * The findViewById lookups run only when a row is created, not on each bind, so rebinding
         * a recycled row just sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Reference to UI of item_list_notifications
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            linearLayoutNotification = (LinearLayout) itemView.findViewById(R.id.linearLayoutNotification);

        }

    }


    /**
     * Callback shape taking the tapped view and its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View v , int position);
    }


}
