/*
 * Shows policies as rows inflated from item_list_policy_list. Each row binds a PolicyListModel's
 * policy number and client name, and passes issueDate and endDate through S.sGetFormattedDate
 * before display. Every bind attaches a fresh click listener to the row that captures that item,
 * so a tap sends the bound policy number to the ItemClickListener given at construction. Holders
 * only cache view references; the per-item state lives in the listener set during binding.
 */
package com.talmetec.tashfa.Policy.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Policy.Model.PolicyListModel;
import com.talmetec.tashfa.R;

import java.util.List;

public class PolicyListAdapter extends RecyclerView.Adapter<PolicyListAdapter.ViewHolder> {

    private List<PolicyListModel> listItems;
    private Context context;
    private Fragment fragment;
    private ItemClickListener onItemClickListener;

    public PolicyListAdapter(Context context,List<PolicyListModel> listItems, ItemClickListener onItemClickListener) {

        this.listItems = listItems;
        this.context = context;
        // Called on every row tap without a null check, so callers must supply a listener.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // setting layout of inflate for our view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_policy_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Declared final so the anonymous click listener below can capture it.
        final PolicyListModel listItem = listItems.get(position);
        holder.tvPolicyNo.setText(listItem.policyNo);
        holder.tvClientName.setText(listItem.clientName);
        // The raw date values are formatted before display; the exact output format comes from
        // S.sGetFormattedDate.
        holder.tvIssueDate.setText(S.sGetFormattedDate(listItem.issueDate));
        holder.tvExpiryDate.setText(S.sGetFormattedDate(listItem.endDate));

        // Replaced on every bind. A recycled holder that first showed policy P1 and is rebound to
        // P2 drops the P1 listener, so a tap reports P2.
        holder.linearLayoutPolicyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, listItem.policyNo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView tvPolicyNo;
        public TextView tvClientName;
        public TextView tvIssueDate;
        public TextView tvExpiryDate;
        public LinearLayout linearLayoutPolicyList;

        public ViewHolder(View itemView) {
            super(itemView);
            // Reference to UI of item_list_policy_list

            tvPolicyNo = (TextView) itemView.findViewById(R.id.tvPolicyNo);
            tvClientName = (TextView) itemView.findViewById(R.id.tvClientName);
            tvIssueDate = (TextView) itemView.findViewById(R.id.tvIssueDate);
            tvExpiryDate = (TextView) itemView.findViewById(R.id.tvExpiryDate);
            linearLayoutPolicyList = (LinearLayout) itemView.findViewById(R.id.linearLayoutPolicyList);


        }

    }

    /**
     * Receives the tapped row view and the policy number captured at bind time.
     */
    public interface ItemClickListener {
        void onItemClick(View v, String policyNo);
    }


}
