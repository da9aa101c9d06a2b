/*
 * Feeds a list of parties into a RecyclerView. Rows are inflated once per holder and then rebound
 * with each item's name, address and phone as they scroll into view. Clicks go back to the owner
 * through ItemClickListener. The owner must index into the same list it passed in.
 */
package com.talmetec.tashfa.Dialogs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.tashfa.Models.ViewModelParty;
import com.talmetec.tashfa.R;

import java.util.List;

/**
 * Binds each partner's name, address and phone to one row of item_list_party; a tap on a row is
 * handed to the ItemClickListener with its position.
 */
public class PanelHospitalAdapter extends RecyclerView.Adapter<PanelHospitalAdapter.ViewHolder> {

    /**
     * Only the reference is stored. Changes to the caller's list show only once the adapter is
     * told of them.
     */
    private List<ViewModelParty> listItems;
    private ItemClickListener onItemClickListener;

    public PanelHospitalAdapter(List<ViewModelParty> listItems, ItemClickListener onItemClickListener) {
        this.listItems = listItems;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent only
        // resolves the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_party, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ViewModelParty listItem = listItems.get(position);
        holder.name.setText(listItem.partyName);
        holder.address.setText(listItem.address);
        holder.phone.setText(listItem.phoneNo);
        // A new listener is set on each bind, so a recycled row never keeps the previous item's
        // click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position reported is the one this row was bound with, captured as a final
                // value when the bind ran.
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView address;
        public TextView phone;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.textViewName);
            address = itemView.findViewById(R.id.textViewAddress);
            phone = itemView.findViewById(R.id.textViewPhone);
        }
    }

    /**
     * PanelHospitalFragment implements this and maps the position back to its own copy of the
     * list.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
