/*
 * Shows one row per member request with name, relation, request type and status. A click on a row
 * passes that request's id to the host through ItemClickListener. Binding a row also closes the
 * shared loading dialog held in S, so this adapter depends on that dialog having been shown before
 * it was set.
 */
package com.talmetec.tashfa.Endorsement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Models.ViewModelManageRequest;
import com.talmetec.tashfa.R;

import java.util.List;

/**
 * Lists the member's requests. Tapping a row reports its memberRequestsId, not its position.
 */
public class AdapterRequest extends RecyclerView.Adapter<AdapterRequest.ViewHolder> {
    private List<ViewModelManageRequest> listItems;
    private ItemClickListener onItemClickListener;

    public AdapterRequest(Context context, List<ViewModelManageRequest> listItems, ItemClickListener listener) {
        this.listItems = listItems;
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; the RecyclerView attaches the row when it lays it out.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_request, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's item.
        final ViewModelManageRequest listItem = listItems.get(position);
        holder.tvName.setText(listItem.name);
        holder.tvRelation.setText(listItem.relation);
        holder.tvRequestType.setText(listItem.requestType);
        holder.tvStatus.setText(listItem.status);
        // The listener sits on linearLayoutRequest, not on itemView, so only taps inside that
        // layout are reported.
        holder.linearLayoutRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, listItem.memberRequestsId);
            }
        });
        // EndorsementRequest shows the loading dialog before setting this adapter, so the first
        // bound row ends the loading state.
        S.sDialogCancelable.dismiss();
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Resolves the row's layout and four text views once, so each bind only sets text and the
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayoutRequest;
        public TextView tvName, tvRelation, tvRequestType, tvStatus;

        public ViewHolder(View view) {
            super(view);
            linearLayoutRequest = view.findViewById(R.id.linearLayoutRequest);
            tvName = view.findViewById(R.id.tvName);
            tvRelation = view.findViewById(R.id.tvRelation);
            tvRequestType = view.findViewById(R.id.tvRequestType);
            tvStatus = view.findViewById(R.id.tvStatus);
        }
    }

    /**
     * The receiver gets an id taken from the data, so it does not need to index back into the
     * adapter's list.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int memberRequestsId);
    }
}
