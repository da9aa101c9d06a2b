/*
 * Renders the field pairs built by ActivityRecyclerViewAdapter, one row per pair, as a label with
 * the old and new values side by side. On each bind it checks which old field of the ActivityModel
 * is non-null, and that choice sets the label and how the values are written. Plain text fields
 * are copied as they are. Assignee, claim type, treatment type and illness history ids or flags
 * become words. For assignee, history and treatment, only the old value is read, and the new one
 * is shown as the other of two choices.
 */
package com.talmetec.tashfa.Comments.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.tashfa.Comments.Model.ActivityModel;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

import java.util.List;

public class ActivityRecyclerViewDetailsAdapter extends RecyclerView.Adapter<ActivityRecyclerViewDetailsAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference; each element is expected to have exactly one old field
     * set.
     */
    private List<ActivityModel> listItems;
    private Context context;

    public ActivityRecyclerViewDetailsAdapter(Context context, List<ActivityModel> listItems) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_client_activity_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ActivityModel listItem = listItems.get(position);

        // Assignee / insurer
        if (listItem.oldAssigneeId != null)
        {
            // A standalone if, not part of the chain below. For an assignee pair, every field the
            // chain tests is null, so nothing more is changed.
            holder.tvActivityName.setText("Assigned to");
            // Only the old id is parsed, and it must be numeric or Integer.parseInt throws
            // NumberFormatException. An old id of 2 shows Employee as the old value and the other
            // label as the new one; any other id swaps them. newAssigneeId is never read.
            if (Integer.parseInt(listItem.oldAssigneeId) == 2)
            {
                // employee old value & insurer new value
                holder.tvOldValue.setText("Employee");
                holder.tvNewValue.setText("Contoso");

            }
            else
            {
                holder.tvOldValue.setText("Contoso");
                holder.tvNewValue.setText("Employee");
            }

        }

        // Claim Type
        if (listItem.oldClaimTypeId !=null)
        {
            // The old and new ids are each parsed (non-numeric throws) and mapped separately
            // against the four claim-type constants in S. An id that matches none of them sets no
            // text for that value.
            holder.tvActivityName.setText("Claim Type");
            if (Integer.parseInt(listItem.oldClaimTypeId) == S.CLAIM_INTIMATION_HOSPITALIZATION)
            {
                holder.tvOldValue.setText("Hospitalization");

            }
            else if (Integer.parseInt(listItem.oldClaimTypeId) == S.CLAIM_INTIMATION_PRE_POST_HOSPITALIZATION)
            {
                holder.tvOldValue.setText("Pre/Post Hospitalization");

            }
            else if (Integer.parseInt(listItem.oldClaimTypeId) == S.CLAIM_INTIMATION_OPD)
            {
                holder.tvOldValue.setText("OPD");

            }
            else if (Integer.parseInt(listItem.oldClaimTypeId) == S.CLAIM_INTIMATION_PANEL_HOSPITAL)
            {
                holder.tvOldValue.setText("Panel Hospital");

            }
            if (Integer.parseInt(listItem.newClaimTypeId) == S.CLAIM_INTIMATION_HOSPITALIZATION)
            {
                holder.tvNewValue.setText("Hospitalization");

            }
            else if (Integer.parseInt(listItem.newClaimTypeId) == S.CLAIM_INTIMATION_PRE_POST_HOSPITALIZATION)
            {
                holder.tvNewValue.setText("Pre/Post Hospitalization");

            }
            else if (Integer.parseInt(listItem.newClaimTypeId) == S.CLAIM_INTIMATION_OPD)
            {
                holder.tvNewValue.setText("OPD");

            }
            else if (Integer.parseInt(listItem.newClaimTypeId) == S.CLAIM_INTIMATION_PANEL_HOSPITAL)
            {
                holder.tvNewValue.setText("Panel Hospital");

            }
        }
        // Patient Name
        else if (listItem.oldPatientName != null)
        {
            // From here the branches form one else-if chain, tested in this order. Since each pair
            // has one old field set, the order matters only if a model carries more than one.
            holder.tvActivityName.setText("Patient Name");
            holder.tvOldValue.setText(listItem.oldPatientName);
            holder.tvNewValue.setText(listItem.newPatientName);
        }
        // contact No.
        else if (listItem.oldContactNo != null)
        {
            holder.tvActivityName.setText("Contact No.");
            holder.tvOldValue.setText(listItem.oldContactNo);
            holder.tvNewValue.setText(listItem.newContactNo);
        }

        // email
        else if (listItem.oldEmail != null)
        {
            holder.tvActivityName.setText("E-mail");
            holder.tvOldValue.setText(listItem.oldEmail);
            holder.tvNewValue.setText(listItem.newEmail);
        }

        // Illness Date
        else if (listItem.oldIllnessDate != null)
        {
            holder.tvActivityName.setText("Illness Date");
            holder.tvOldValue.setText(listItem.oldIllnessDate);
            holder.tvNewValue.setText(listItem.newIllnessDate);
        }
        // Patient Illness History
        else if (listItem.oldIllnessHistory != null)
        {
            holder.tvActivityName.setText("Illness History");

            // Only the old value is checked: "false" in any letter case shows No then Yes, and any
            // other string shows Yes then No.
            if (listItem.oldIllnessHistory.equalsIgnoreCase("false")){
                holder.tvOldValue.setText("No");
                holder.tvNewValue.setText("Yes");
            }
            else
            {
                holder.tvOldValue.setText("Yes");
                holder.tvNewValue.setText("No");
            }

        }
        // Nature Of Illness
        else if (listItem.oldNatureIllness != null)
        {
            holder.tvActivityName.setText("Nature Of Illness");
            holder.tvOldValue.setText(listItem.oldNatureIllness);
            holder.tvNewValue.setText(listItem.newNatureIllness);
        }
        // Illness History Details
        else if (listItem.oldDetails != null)
        {
            holder.tvActivityName.setText("Illness Details");
            holder.tvOldValue.setText(listItem.oldDetails);
            holder.tvNewValue.setText(listItem.newDetails);
        }
        // Hospital Name
        else if (listItem.oldHospitalName != null)
        {
            holder.tvActivityName.setText("Hospital Name");
            holder.tvOldValue.setText(listItem.oldHospitalName);
            holder.tvNewValue.setText(listItem.newHospitalName);
        }
        // Doctor Name
        else if (listItem.oldDoctorName != null)
        {
            holder.tvActivityName.setText("Doctor Name");
            holder.tvOldValue.setText(listItem.oldDoctorName);
            holder.tvNewValue.setText(listItem.newDoctorName);
        }

        // Claimed Amount
        else if (listItem.oldClaimedAmount != null)
        {
            holder.tvActivityName.setText("Claimed Amount");
            holder.tvOldValue.setText(listItem.oldClaimedAmount);
            holder.tvNewValue.setText(listItem.newClaimedAmount);
        }

        // Admission Date
        else if (listItem.oldAdmissionDate != null)
        {
            holder.tvActivityName.setText("Admission Date");
            holder.tvOldValue.setText(listItem.oldAdmissionDate);
            holder.tvNewValue.setText(listItem.newAdmissionDate);
        }

        // Discharge Date
        else if (listItem.oldDischargeDate != null)
        {
            holder.tvActivityName.setText("Discharge Date");
            holder.tvOldValue.setText(listItem.oldDischargeDate);
            holder.tvNewValue.setText(listItem.newDischargeDate);
        }

        // Treatment Type
        else if (listItem.oldtreatmentTypeId != null)
        {
            holder.tvActivityName.setText("Treatment Type");
            // Only the old id is compared with the elective constant; the new value is shown as
            // the other of the two treatment types.
            if (Integer.parseInt(listItem.oldtreatmentTypeId) == S.INTIMATION_TREATMENT_TYPE_ELECTIVE) {
                holder.tvOldValue.setText("Elective");
                holder.tvNewValue.setText("Emergency");
            } else {
                holder.tvOldValue.setText("Emergency");
                holder.tvNewValue.setText("Elective");
            }
        }

        // Hospital Address
        else if (listItem.oldHospitalAddress != null)
        {
            holder.tvActivityName.setText("Hospital Address");
            holder.tvOldValue.setText(listItem.oldHospitalAddress);
            holder.tvNewValue.setText(listItem.newHospitalAddress);
        }

        // Procedure Advised
        else if (listItem.oldProcedureAdvised != null)
        {
            holder.tvActivityName.setText("Procedure Advised");
            holder.tvOldValue.setText(listItem.oldProcedureAdvised);
            holder.tvNewValue.setText(listItem.newProcedureAdvised);
        }


    }

    @Override
    public int getItemCount() {
        // One row per field pair; an empty list shows no rows.
        return listItems.size();
    }

    /**
     * Non-static inner class that holds the three TextViews, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvActivityName, tvOldValue, tvNewValue;


        public ViewHolder(View itemView) {
            super(itemView);
            tvActivityName = (TextView) itemView.findViewById(R.id.tvActivityName);
            tvOldValue = (TextView) itemView.findViewById(R.id.tvOldValue);
            tvNewValue = (TextView) itemView.findViewById(R.id.tvNewValue);

        }
    }
}
