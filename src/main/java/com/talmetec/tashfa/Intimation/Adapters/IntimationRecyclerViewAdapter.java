/*
 * Binds a list of intimations, showing for each the patient name, claim type, formatted date,
 * advised procedure, status text and a status icon. A tap anywhere on a row's layout reports that
 * item's intimationId to the ItemClickListener. removeItem deletes an entry from the list and
 * tells the RecyclerView which rows moved.
 */
package com.talmetec.tashfa.Intimation.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Intimation.Models.IntimationModel;
import com.talmetec.tashfa.R;

import java.util.List;

public class IntimationRecyclerViewAdapter extends RecyclerView.Adapter<IntimationRecyclerViewAdapter.ViewHolder> {
    /**
     * Held by reference, so removeItem also removes the entry from the list the caller passed in.
     */
    private List<IntimationModel> listItems;
    private Context context;
    private ItemClickListener onItemClickListener;
    private Fragment fragment;

    public IntimationRecyclerViewAdapter(Context context, List<IntimationModel> listItems, ItemClickListener listener) {
        this.listItems = listItems;
        this.context = context;
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_nonpanel_intimation, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final IntimationModel listItem = listItems.get(position);
        holder.hospitalName.setText(listItem.patientName);
        holder.intimationType.setText(listItem.claimType);
        holder.intimationDate.setText(S.sGetFormattedDate(listItem.intimationDate));
        holder.intimationDescription.setText(listItem.procedureAdvised);
        // Status text and icon both come from the model's getters; the icon depends only on the
        // status id.
        holder.intimationStatus.setText(listItem.getIntimationStatus());
        // The status id picks the icon: 50 new, 47 accepted, 48 rejected, 49 in progress. Any
        // other id clears the image.
        if(listItem.getIntimationStatusId() == 50){
            holder.intimationStatusImage.setImageResource(R.drawable.intimation_new);
        }else if(listItem.getIntimationStatusId() == 47) {
            holder.intimationStatusImage.setImageResource(R.drawable.intimation_accepted);
        }else if(listItem.getIntimationStatusId() == 48) {
            holder.intimationStatusImage.setImageResource(R.drawable.intimation_rejected);
        }else if(listItem.getIntimationStatusId() == 49) {
            holder.intimationStatusImage.setImageResource(R.drawable.intimation_in_progress);
        }else {
            // Clearing matters for recycled rows, which would otherwise keep an earlier row's
            // icon.
            holder.intimationStatusImage.setImageDrawable(null);
        }
        holder.linearLayoutIntimationList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the bound item's intimation id, not its position, so the
                // id stays correct after rows are removed.
                onItemClickListener.onItemClick(v, listItem.intimationId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayoutIntimationList;
        public TextView intimationType;
        public TextView hospitalName, intimationDate;
        public TextView intimationDescription, intimationStatus;
        public ImageView intimationStatusImage;

        public ViewHolder(View view) {
            super(view);
            hospitalName = view.findViewById(R.id.hospitalName);
            intimationDate = view.findViewById(R.id.intimationDate);
            intimationDescription = view.findViewById(R.id.intimationDescription);
            intimationStatus = view.findViewById(R.id.intimationStatus);
            intimationStatusImage = view.findViewById(R.id.intimationStatusImage);
            linearLayoutIntimationList = view.findViewById(R.id.linearLayoutIntimationList);
            intimationType = view.findViewById(R.id.intimationType);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int intimationId);
    }

    /**
     * Position has to be within 0 to size minus 1, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        listItems.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shifted down by one, so they are marked changed to rebind.
        // For example, with five items, removing position 2 leaves four and marks positions 2
        // onward for rebinding.
        notifyItemRangeChanged(position, listItems.size());
    }
}
