/*
 * Shows policy members as rows inflated from item_list_client_list, binding each ViewModelMember's
 * name, plan, wellness card number, employee id, CNIC number and member code into TextViews.
 * Tapping a row's linearLayoutClientList passes that row's member code to the ItemClickListener
 * given to the constructor. The click handler is attached once per holder and reads the code from
 * tvMemberCode's current text. After a holder is recycled and rebound, it therefore reports the
 * member it now shows.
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

import com.talmetec.tashfa.Models.ViewModelMember;
import com.talmetec.tashfa.R;

import java.util.List;

public class ClientListAdapter extends RecyclerView.Adapter<ClientListAdapter.ViewHolder> {


    private List<ViewModelMember> listItems;
    private Context context;
    private Fragment fragment;
    private ItemClickListener onItemClickListener;

    public ClientListAdapter(Context context,List<ViewModelMember> listItems,ItemClickListener onItemClickListener) {

        this.listItems = listItems;
        this.context = context;
        // Must be non-null, because every row tap calls it without a check.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // setting layout of inflate for our view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_client_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The owner mutates this list in place and then calls notifyDataSetChanged, so the
        // positions bound here follow its current contents.
        final ViewModelMember lstItem = listItems.get(position);

        holder.tvName.setText(lstItem.memberName);
        holder.tvPlan.setText(lstItem.plan);
        holder.tvHCNo.setText(lstItem.wellnessCardNo);
        holder.tvEmpId.setText(lstItem.employeeId);
        holder.tvCNIC.setText(lstItem.cnicNo);
        holder.tvMemberCode.setText(lstItem.memberCode);

    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }


    /**
     * Declared as an inner, non-static class so its click handler can reach the adapter's
     * onItemClickListener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{


        public TextView tvName;
        public TextView tvPlan;
        public TextView tvHCNo;
        public TextView tvEmpId;
        public TextView tvCNIC;
        public TextView tvMemberCode;
        public LinearLayout linearLayoutClientList;



        public ViewHolder(View itemView) {
            super(itemView);
            // Reference to UI of item_list_client_list

            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPlan = (TextView) itemView.findViewById(R.id.tvPlan);
            tvHCNo = (TextView) itemView.findViewById(R.id.tvHCNo);
            tvEmpId = (TextView) itemView.findViewById(R.id.tvEmpId);
            tvCNIC = (TextView) itemView.findViewById(R.id.tvCNIC);
            tvMemberCode = (TextView) itemView.findViewById(R.id.tvMemberCode);
            linearLayoutClientList = (LinearLayout) itemView.findViewById(R.id.linearLayoutClientList);


            // Attached once in the constructor rather than on every bind. Because the handler
            // reads tvMemberCode at click time, a holder that first showed code A and is later
            // rebound to code B reports B.
            linearLayoutClientList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, tvMemberCode.getText().toString());
                }
            });

        }

    }


    /**
     * Receives the tapped row view and the member code text shown in that row.
     */
    public interface ItemClickListener {
        void onItemClick(View v, String memberCode);
    }


}
