/*
 * Binds a list of ActivityModel entries into rows of item_list_client_activity, one row per entry,
 * and picks what to show by the entry's typeId. Upload and delete entries show the action, user,
 * file name and a reformatted date, with the nested list hidden. A non-panel-claim update instead
 * reads its oldData and newData JSON objects key by key and builds one ActivityModel per field
 * pair. That list goes to a new ActivityRecyclerViewDetailsAdapter on the row's nested
 * RecyclerView. Each holder installs its nested layout manager once, so a bind only swaps the
 * adapter.
 */
package com.talmetec.tashfa.Comments.Adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.tashfa.Comments.Model.ActivityModel;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityRecyclerViewAdapter extends RecyclerView.Adapter<ActivityRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list, read by position on each bind and sized by getItemCount. It is the caller's
     * own list, not a copy, so the caller's edits show after the usual notify calls.
     */
    private List<ActivityModel> listItems;
    private Context context;
    /**
     * Replaced on every bind of an update entry, so it refers only to the adapter of the row bound
     * last, not to those of all visible rows.
     */
    private ActivityRecyclerViewDetailsAdapter adapter;
    /**
     * Rebuilt for each update entry. Each element carries just one old/new field pair, and the
     * details adapter uses that pair to pick the row label.
     */
    List<ActivityModel> tempList;

    /**
     * Keeps the caller's list itself, plus the context that ViewHolder needs to build its nested
     * layout manager.
     */
    public ActivityRecyclerViewAdapter(Context context, List<ActivityModel> listItems) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the item view to the parent
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_client_activity, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ActivityModel listItem = listItems.get(position);

        // Upload and delete entries are bound alike; only an update of a non-panel claim fills the
        // nested details list.
        if (listItem.typeId == S.UPLOAD_INTIMATION_FILE)
        {
            // Hidden because a recycled holder may still show the details list of an update entry
            // it was bound to before.
            holder.recyclerViewDetails.setVisibility(View.GONE);
            holder.tvActivityAction.setText(listItem.activityAction);
            holder.tvUserName.setText(listItem.userName);
            holder.tvFileName.setText(listItem.fileName);

            // activityDate needs at least 10 characters, or substring throws
            // StringIndexOutOfBoundsException. Characters 0-3 are taken as the year, 5-6 as the
            // month and 8-9 as the day, so a yyyy-MM-dd prefix becomes dd-MM-yyyy and anything
            // after it is dropped.
            String date = listItem.activityDate;
            String y = date.substring(0, 4);
            String m = date.substring(5, 7);
            String d = date.substring(8, 10);

            holder.tvDate.setText(d+"-"+m+"-"+y);


        }
        else if(listItem.typeId == S.DELETE_INTIMATION_FILE)
        {
            // Same binding as the upload branch, so a change to one must be copied to the other to
            // keep both kinds of row alike.
            holder.recyclerViewDetails.setVisibility(View.GONE);
            holder.tvActivityAction.setText(listItem.activityAction);
            holder.tvUserName.setText(listItem.userName);
            holder.tvFileName.setText(listItem.fileName);

            String date = listItem.activityDate;
            String y = date.substring(0, 4);
            String m = date.substring(5, 7);
            String d = date.substring(8, 10);

            holder.tvDate.setText(d+"-"+m+"-"+y);

        }
        else if(listItem.typeId == S.UPDATE_NON_PANEL_CLAIM)
        {
            // Shown for update entries. The file name is blanked because a recycled holder may
            // still hold one from an upload or delete row.
            holder.recyclerViewDetails.setVisibility(View.VISIBLE);
            holder.tvActivityAction.setText(listItem.activityAction);
            holder.tvFileName.setText("");
            holder.tvUserName.setText(listItem.userName);

            String date = listItem.activityDate;

            String y = date.substring(0, 4);
            String m = date.substring(5, 7);
            String d = date.substring(8, 10);

            holder.tvDate.setText(d+"-"+m+"-"+y);

            // These empty objects are replaced at once by the entry's own objects, so a null
            // oldData or newData surfaces as a NullPointerException inside each field's try block,
            // and that field is skipped.
            JSONObject oldData = new JSONObject();
            JSONObject newData = new JSONObject();
            // A new list per bind, so pairs from a row bound earlier never carry over into this
            // one.
            tempList = new ArrayList<>();

            try
            {
                oldData = listItem.oldData;
                newData = listItem.newData;

                // Claim Type
                try
                {
                    // Each field has its own try, so a missing key skips only that field; org.json
                    // getString throws JSONException when a key is absent. If oldData has the key
                    // but newData lacks it, the throw comes after the model is built but before
                    // add, so that pair is dropped too.
                    String claimTypeOld = oldData.getString("claimTypeId");
                    if (claimTypeOld != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldClaimTypeId = oldData.getString("claimTypeId");
                        model.newClaimTypeId = newData.getString("claimTypeId");

                        // The order of these blocks sets the order of the detail rows: claim type
                        // first, procedure advised last.
                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                try
                {
                    // Assignee Field : insurer / Employee
                    String assigneeIdOld = oldData.getString("assigneeUserTypeId");
                    // Assignee ids are stored as raw strings; the details adapter turns the old
                    // one into a label.
                    if (assigneeIdOld != null) {

                        ActivityModel model = new ActivityModel();
                        model.oldAssigneeId = oldData.getString("assigneeUserTypeId");
                        model.newAssigneeId = newData.getString("assigneeUserTypeId");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // Patient Name
                    String patientNameOld = oldData.getString("patientName");
                    if (patientNameOld != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldPatientName = oldData.getString("patientName");
                        model.newPatientName = newData.getString("patientName");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // claimed Amount
                    String claimedAmountOld = oldData.getString("claimedAmount");
                    if (claimedAmountOld != null) {

                        ActivityModel model = new ActivityModel();
                        model.oldClaimedAmount = oldData.getString("claimedAmount");
                        model.newClaimedAmount = newData.getString("claimedAmount");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // contact Number
                    String contactNoOld = oldData.getString("contactNumber");
                    if (contactNoOld != null) {

                        ActivityModel model = new ActivityModel();
                        model.oldContactNo = oldData.getString("contactNumber");
                        model.newContactNo = newData.getString("contactNumber");

                        tempList.add(model);
                    }


                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                try
                {
                    // Illness Date
                    String illnessDateOld = oldData.getString("illnessDate");
                    if (illnessDateOld != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldIllnessDate = oldData.getString("illnessDate");
                        model.newIllnessDate = newData.getString("illnessDate");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                try
                {
                    // Nature Of Illness
                    String natureOfIllness = oldData.getString("illnessNature");
                    if (natureOfIllness != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldNatureIllness = oldData.getString("illnessNature");
                        model.newNatureIllness = newData.getString("illnessNature");

                        tempList.add(model);
                    }
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // Patient Has Illness History
                    String patientHasIllnessHistory = oldData.getString("hasIllnessHistory");
                    // Kept as the raw string; the details adapter only compares the old value with
                    // "false".
                    if (patientHasIllnessHistory != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldIllnessHistory = oldData.getString("hasIllnessHistory");
                        model.newIllnessHistory = newData.getString("hasIllnessHistory");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // illness history details
                    String illnessHistoryDetails = oldData.getString("illnessHistoryDetail");
                    if (illnessHistoryDetails != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldDetails = oldData.getString("illnessHistoryDetail");
                        model.newDetails = newData.getString("illnessHistoryDetail");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // Hospital Name
                    String hospitalName = oldData.getString("hospitalName");
                    if (hospitalName != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldHospitalName = oldData.getString("hospitalName");
                        model.newHospitalName = newData.getString("hospitalName");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                try
                {
                    //Doctor Name
                    String doctorName = oldData.getString("doctorName");
                    if (doctorName != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldDoctorName = oldData.getString("doctorName");
                        model.newDoctorName = newData.getString("doctorName");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                try
                {
                    // Admission Date
                    String admissionDate = oldData.getString("admissionDate");
                    if (admissionDate != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldAdmissionDate = oldData.getString("admissionDate");
                        model.newAdmissionDate = newData.getString("admissionDate");

                        tempList.add(model);

                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // Discharge Date
                    String dischargeDate = oldData.getString("dischargeDate");
                    if (dischargeDate != null) {

                        ActivityModel model = new ActivityModel();
                        model.oldDischargeDate = oldData.getString("dischargeDate");
                        model.newDischargeDate = newData.getString("dischargeDate");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }


                try
                {
                    // email
                    String email = oldData.getString("email");
                    if (email != null) {
                        ActivityModel model = new ActivityModel();
                        model.oldEmail = oldData.getString("email");
                        model.newEmail = newData.getString("email");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    //treatment Type
                    String treatmentType = oldData.getString("treatmentTypeId");
                    // Stored as the raw id string; the details adapter parses it with
                    // Integer.parseInt, so it must be numeric there.
                    if (treatmentType != null) {

                        ActivityModel model = new ActivityModel();
                        model.oldtreatmentTypeId = oldData.getString("treatmentTypeId");
                        model.newtreatmentTypeId = newData.getString("treatmentTypeId");

                        tempList.add(model);

                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // hospital Address
                    String hospitalAddress = oldData.getString("hospitalAddress");
                    if (hospitalAddress != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldHospitalAddress = oldData.getString("hospitalAddress");
                        model.newHospitalAddress = newData.getString("hospitalAddress");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // procedure
                    String procedureAdvised = oldData.getString("procedureAdvised");
                    if (procedureAdvised != null)
                    {
                        ActivityModel model = new ActivityModel();
                        model.oldProcedureAdvised = oldData.getString("procedureAdvised");
                        model.newProcedureAdvised = newData.getString("procedureAdvised");

                        tempList.add(model);
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }



            }catch (Exception ex)
            {
                // Whatever escapes the per-field blocks lands here, and the details adapter below
                // is still attached with the pairs collected so far, possibly none.
                ex.printStackTrace();
            }

            // A new adapter on each bind rebuilds the nested list whenever the row is bound again.
            // An empty tempList gives an empty nested list, because getItemCount returns 0.
            adapter = new ActivityRecyclerViewDetailsAdapter(context, tempList);
            holder.recyclerViewDetails.setAdapter(adapter);

        }

    }

    @Override
    public int getItemCount() {
        // One row per entry in the caller's list.
        return listItems.size();
    }

    /**
     * Non-static inner class, so it can read the outer adapter's context for its layout manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate,tvActivityAction,tvFileName,tvUserName;
        public LinearLayout clientCommentLayout;
        public RecyclerView recyclerViewDetails;

        public ViewHolder(View itemView) {
            super(itemView);

            clientCommentLayout = (LinearLayout) itemView.findViewById(R.id.clientCommentLayout);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvActivityAction = (TextView) itemView.findViewById(R.id.tvActivityAction);
            tvFileName = (TextView) itemView.findViewById(R.id.tvFileName);
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);

            recyclerViewDetails = (RecyclerView)itemView.findViewById(R.id.recyclerViewDetails);
            // Set up once per holder; holders are reused across binds, and only the nested adapter
            // changes.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerViewDetails.setLayoutManager(linearLayoutManager);
            // Tells RecyclerView that changes to the adapter's contents do not change its own
            // size, which lets it skip relayout of its parent.
            recyclerViewDetails.setHasFixedSize(true);

        }
    }
}
