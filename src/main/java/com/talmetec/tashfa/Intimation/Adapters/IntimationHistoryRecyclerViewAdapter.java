/*
 * Binds a history list where each entry is shown in one of two forms, chosen by its historyType.
 * Entries of type "user" show the requested amounts, reason, diagnosis, doctor and doctor type
 * under the labels defined in the layout. Every other type hides the doctor type and reuses the
 * same views for approved amounts, intimation status, visit status and the CSR name. Procedure,
 * doctor type, status and CSR names are found by scanning lookup lists held in static fields of S,
 * so those lists must be loaded before binding.
 */
package com.talmetec.tashfa.Intimation.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Intimation.Models.IntimationHistoryModel;
import com.talmetec.tashfa.R;

import java.util.List;

public class IntimationHistoryRecyclerViewAdapter extends RecyclerView.Adapter<IntimationHistoryRecyclerViewAdapter.ViewHolder> {
    private List<IntimationHistoryModel> listItems;
    private Context context;
    public IntimationHistoryRecyclerViewAdapter(Context context, List<IntimationHistoryModel> listItems) {
        this.listItems = listItems;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_intimation_history, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final IntimationHistoryModel listItem = listItems.get(position);
        // historyType is compared ignoring case, so "User" also selects this form.
        if(listItem.historyType.equalsIgnoreCase("user")) {
            holder.labelDoctorType.setVisibility(View.VISIBLE);
            holder.doctorType.setVisibility(View.VISIBLE);
            // Labels are restored from the layout's originals because a recycled holder may have
            // been relabeled by the other branch below.
            holder.labelAmount.setText(holder.defaultLabels[0]);
            holder.labelRequiredAmount.setText(holder.defaultLabels[1]);
            holder.labelReason.setText(holder.defaultLabels[2]);
            holder.labelDiagnosis.setText(holder.defaultLabels[3]);
            holder.labelDoctorName.setText(holder.defaultLabels[4]);
            int procedureId = listItem.procedureId;
            // The procedure name is looked up by id. If there is no match, the view is left
            // empty.
            holder.procedure.setText("");
            for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                    holder.procedure.setText(S.listViewModelIntimationList.lstProcedures.get(i).procedureName);
                    break;
                }
            }
            holder.date.setText(listItem.date);
            holder.reason.setText(listItem.reason);
            holder.diagnosis.setText(listItem.diagnosis);
            // Concatenating with "" turns the number into text; passing an int to setText would be
            // read as a string resource id.
            holder.amount.setText(listItem.requiredAmount + "");
            holder.requiredAmount.setText(listItem.totalRequiredAmount + "");
            holder.doctorName.setText(listItem.doctorName);
            // Lookup errors are swallowed, leaving the doctor type blank. The return only ends the
            // method early after a match, as nothing follows this block.
            try {
                int doctorTypeId = listItem.doctorTypeId;
                holder.doctorType.setText("");
                for (int i = 0; i < S.listViewModelIntimationList.lstDoctorTypes.size(); i++) {
                    if (S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeId == doctorTypeId) {
                        holder.doctorType.setText(S.listViewModelIntimationList.lstDoctorTypes.get(i).doctorTypeName);
                        return;
                    }
                }
            }
            catch (Exception ex) {
                // Do nothing
            }
        }else{
            // Visibility is set both ways across the two branches so a recycled row shows the
            // right fields.
            holder.labelDoctorType.setVisibility(View.GONE);
            holder.doctorType.setVisibility(View.GONE);
            holder.labelAmount.setText("Approved Amount");
            holder.labelRequiredAmount.setText("Total Approved Amount");
            holder.labelReason.setText("Intimation Status");
            holder.labelDiagnosis.setText("Visit Status");
            holder.labelDoctorName.setText("CSR");
            // The name sent with the entry is shown first and is replaced below when procedureId
            // matches a lookup entry.
            holder.procedure.setText(listItem.procedure);
            holder.date.setText(listItem.date);
            holder.amount.setText(listItem.approvedAmount + "");
            holder.requiredAmount.setText(listItem.totalApprovedAmount + "");
            // Here the reason view shows the intimation status text, and it stays blank if no
            // status matches.
            holder.reason.setText("");
            int intimationStatusId = listItem.intimationStatusId;
            for (int i = 0; i < S.viewModelRequest.lstStatus.size(); i++) {
                if (S.viewModelRequest.lstStatus.get(i).intimationStatusId == intimationStatusId) {
                    holder.reason.setText(S.viewModelRequest.lstStatus.get(i).intimationStatus);
                    break;
                }
            }
            holder.diagnosis.setText("");
            int visitStatusId = listItem.visitStatusId;
            for (int i = 0; i < S.viewModelRequest.lstVisitStatus.size(); i++) {
                // The visit status list reuses the intimationStatusId and intimationStatus fields
                // for its id and name.
                if (S.viewModelRequest.lstVisitStatus.get(i).intimationStatusId == visitStatusId) {
                    holder.diagnosis.setText(S.viewModelRequest.lstVisitStatus.get(i).intimationStatus);
                    break;
                }
            }

            int procedureId = listItem.procedureId;
            for (int i = 0; i < S.listViewModelIntimationList.lstProcedures.size(); i++) {
                if (S.listViewModelIntimationList.lstProcedures.get(i).procedureId == procedureId) {
                    holder.procedure.setText(S.listViewModelIntimationList.lstProcedures.get(i).procedureName);
                    break;
                }
            }

            // Each entry checked before a match writes "No CSR assigned.", and a match overwrites
            // it and stops; with an empty list the view keeps its previous text. For example, with
            // CSR ids 3 and 7 and csrId 7, the text is the placeholder after the first entry and
            // then the name of user 7.
            int csrId = listItem.csrId;
            for (int i = 0; i < S.listViewModelIntimationList.lstCSRs.size(); i++) {
                if (S.listViewModelIntimationList.lstCSRs.get(i).userId == csrId) {
                    holder.doctorName.setText(S.listViewModelIntimationList.lstCSRs.get(i).userName);
                    break;
                }else{
                    holder.doctorName.setText("No CSR assigned.");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView procedure;
        public TextView date;
        public TextView reason;
        public TextView diagnosis;
        public TextView amount;
        public TextView requiredAmount;
        public TextView doctorName;
        public TextView doctorType;
        public TextView status;
        public TextView visitStatus;
        public TextView approvedAmount;
        public TextView totalApprovedAmount;
        public TextView csr;
        public TextView labelAmount;
        public TextView labelRequiredAmount;
        public TextView labelReason;
        public TextView labelDiagnosis;
        public TextView labelDoctorName;
        public TextView labelDoctorType;
        /**
         * Original texts of labelAmount, labelRequiredAmount, labelReason, labelDiagnosis and
         * labelDoctorName, in that order, read from the layout before any binding.
         */
        private CharSequence[] defaultLabels;


        public ViewHolder(View view) {
            super(view);
            labelAmount = (TextView) view.findViewById(R.id.labelamount);
            labelRequiredAmount = (TextView) view.findViewById(R.id.labelRequiredAmount);
            labelReason = (TextView) view.findViewById(R.id.labelReason);
            labelDiagnosis = (TextView) view.findViewById(R.id.labelDiagnosis);
            labelDoctorName = (TextView) view.findViewById(R.id.labelDoctorName );
            labelDoctorType = (TextView) view.findViewById(R.id.labelDoctorType);
            // Runs right after the label views are found, before onBindViewHolder can change their
            // text.
            defaultLabels = new CharSequence[]{labelAmount.getText(), labelRequiredAmount.getText(), labelReason.getText(), labelDiagnosis.getText(), labelDoctorName.getText()};
            procedure = (TextView) view.findViewById(R.id.procedure);
            date = (TextView) view.findViewById(R.id.date);
            reason = (TextView) view.findViewById(R.id.reason);
            diagnosis = (TextView) view.findViewById(R.id.diagnosis);
            amount = (TextView) view.findViewById(R.id.amount);
            requiredAmount = (TextView) view.findViewById(R.id.requiredAmount);
            doctorName = (TextView) view.findViewById(R.id.doctorName);
            doctorType = (TextView) view.findViewById(R.id.doctorType);
            status = (TextView) view.findViewById(R.id.status);
            visitStatus = (TextView) view.findViewById(R.id.visitStatus);
            approvedAmount = (TextView) view.findViewById(R.id.approvedAmount);
            totalApprovedAmount = (TextView) view.findViewById(R.id.totalApprovedmount);
            csr = (TextView) view.findViewById(R.id.csr);
        }
    }

}
