/*
 * Binds a list of IntimationModel records into visit-history rows, each showing the patient name,
 * the amount prefixed with "Rs ", the status text, the claim type and a status icon. A tap on a
 * row goes to the ItemClickListener with that record's intimationId. The adapter holds the
 * caller's list by reference, so that list sets both the rows and the count.
 */
package com.talmetec.tashfa.Intimation.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.tashfa.Intimation.Models.IntimationModel;
import com.talmetec.tashfa.R;

import java.util.List;

public class VisitHistoryRecyclerViewAdapter extends RecyclerView.Adapter<VisitHistoryRecyclerViewAdapter.ViewHolder> {

    private List<IntimationModel> listItems;
    private ItemClickListener onItemClickListener;
    private Context context;

    public VisitHistoryRecyclerViewAdapter(Context context, List<IntimationModel> listItems, ItemClickListener listener) {
        this.listItems = listItems;
        this.context = context;
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_visit_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final IntimationModel listItem = listItems.get(position);
        // The patient name goes into the field named hospitalName, and claimType goes into
        // intimationType, which the ViewHolder looks up as R.id.intimationAmount.
        viewHolder.hospitalName.setText(listItem.patientName);
        viewHolder.intimationDescription.setText("Rs "+listItem.amount);
        viewHolder.intimationStatus.setText(listItem.getIntimationStatus());
        viewHolder.intimationType.setText(listItem.claimType);

        // Status ids 50, 47, 48 and 49 select the new, accepted, rejected and in-progress icons;
        // any other id sets no icon in this method.
        if (listItem.getIntimationStatusId() == 50)
        {
            viewHolder.intimationStatusImage.setImageResource(R.drawable.intimation_new);

        }
        else  if (listItem.getIntimationStatusId() == 47)
        {
            viewHolder.intimationStatusImage.setImageResource(R.drawable.intimation_accepted);

        }
        else  if (listItem.getIntimationStatusId() == 48)
        {
            viewHolder.intimationStatusImage.setImageResource(R.drawable.intimation_rejected);

        }
        else  if (listItem.getIntimationStatusId() == 49)
        {
            viewHolder.intimationStatusImage.setImageResource(R.drawable.intimation_in_progress);

        }



        viewHolder.linearLayoutIntimationList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the record's intimationId rather than the adapter position, so the
                // listener does not have to look the record up in the list.
                onItemClickListener.onItemClick(view,listItem.intimationId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView hospitalName,intimationType,intimationDescription,intimationStatus;
        public ImageView intimationStatusImage;
        public LinearLayout linearLayoutIntimationList;

        public ViewHolder(View itemView) {
            super(itemView);
            hospitalName = itemView.findViewById(R.id.hospitalName);
            // intimationType is bound to the view whose id is intimationAmount, and
            // onBindViewHolder writes claimType into it.
            intimationType = itemView.findViewById(R.id.intimationAmount);
            intimationDescription = itemView.findViewById(R.id.intimationDescription);
            intimationStatus = itemView.findViewById(R.id.intimationStatus);
            intimationStatusImage = itemView.findViewById(R.id.intimationStatusImage);
            linearLayoutIntimationList = itemView.findViewById(R.id.linearLayoutIntimationList);

        }
    }

    /**
     * Host callback; it receives the view and the intimationId of the tapped record only.
     */
    public interface ItemClickListener {
        void onItemClick(View v,int intimationId);
    }
}
