/*
 * Shows a family member's covers as a list of cards. Each row's cover is read by position from the
 * static list S.sLstDependentCover.data. Each card gets the cover's name, its remaining percentage
 * and amounts, and a progress bar tinted by S.sProgressBarColor. Tapping a card shows a
 * please-wait dialog and passes a new SubCoverFragment, with the host fragment, to
 * S.sFragmentToFragmentCall.
 */
package com.talmetec.tashfa.LandingSubPages.Family.FamilyCardSubDetail;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingSubPages.SubPage2.CoverDetail.SubCoverFragment;
import com.talmetec.tashfa.Models.CoverModel;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.R;

import java.text.NumberFormat;
import java.util.Locale;

public class AdapterFamilySubDetail extends RecyclerView.Adapter<AdapterFamilySubDetail.ViewHolder>  {

    private Fragment mFragment;
    private Activity act;
    private int colorBG = 0;
    private DependentModel mSelectedDependent;
    private int positionForSize;
    /**
     * Stays null, and fromDoctorFlow stays false, when the four-argument constructor is used, so
     * only the six-argument constructor can reach the doctor branch of the click handler.
     */
    private String policyNo;
    private boolean fromDoctorFlow = false;

    public AdapterFamilySubDetail(DependentModel mSelectedDependent, int pos, Activity act, Fragment fragment)
    {
        this.mSelectedDependent = mSelectedDependent;
        this.act = act;
        this.mFragment = fragment;
        this.positionForSize = pos;
        // Both constructors resolve colorPrimary once, and the click handler passes this one value
        // as both colour arguments of SubCoverFragment.
        colorBG = act.getResources().getColor(R.color.colorPrimary);
    }


    public AdapterFamilySubDetail(DependentModel mSelectedDependent, int pos, Activity act, Fragment fragment, String policyNo , boolean flag)
    {
        this.mSelectedDependent = mSelectedDependent;
        this.act = act;
        this.mFragment = fragment;
        this.positionForSize = pos;
        colorBG = act.getResources().getColor(R.color.colorPrimary);
        this.policyNo =  policyNo;
        this.fromDoctorFlow = flag;
    }

    @Override
    public AdapterFamilySubDetail.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_card_sub_detail, parent, false);
        return new AdapterFamilySubDetail.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The row's data comes from the static list, not from mSelectedDependent. Position runs
        // from 0 to positionForSize - 1, so that count must not exceed the number of entries in
        // the list.
        final CoverModel listItem = S.sLstDependentCover.data.get(position);

        holder.desTextView.setText(listItem.coverName);
        holder.remPercTextView.setText(listItem.availablePanelPercentage + "%(Rem)");
        holder.remTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(listItem.availablePanelLimit) + "(Rem)");
        // Locale.US gives comma grouping, and panelLimit is cast to int first, dropping any
        // fraction, so 25000 shows as 25,000(Total).
        holder.totalTextView.setText(NumberFormat.getNumberInstance(Locale.US).format((int)listItem.panelLimit) + "(Total)");

        holder.progressBar.setProgress(listItem.availablePanelPercentage);
        // SRC_IN paints the drawable's shape in the given colour, so the bar and the two remaining
        // texts share one colour for a given percentage.
        holder.progressBar.getProgressDrawable().setColorFilter(S.sProgressBarColor(listItem.availablePanelPercentage,act), PorterDuff.Mode.SRC_IN);
        holder.remPercTextView.setTextColor(S.sProgressBarColor(listItem.availablePanelPercentage,act));
        holder.remTextView.setTextColor(S.sProgressBarColor(listItem.availablePanelPercentage,act));
        holder.mLinearLayout.setFocusable(true);

        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is stored in the static S.sDialogCancelable field before the detail
                // fragment is created.
                S.sDialogCancelable =  S.sShowDialog(act, S.sPleaseWait, S.sProcessing,true,false,true);
                S.sDialogCancelable.show();

                if(!fromDoctorFlow){
                    // by default....
                    S.sFragmentToFragmentCall(new SubCoverFragment(listItem, position,colorBG,colorBG),mFragment);
                } else {
                    S.sFragmentToFragmentCall(new SubCoverFragment(listItem, position,colorBG,colorBG, policyNo , true),mFragment);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it; otherwise the count is
        // the pos given to the constructor, not the list size.
        if(S.sLstDependentCover==null){
            return 0;
        } else {
            return  positionForSize;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position and creates a new one for every other position.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView desTextView;
        public  TextView remPercTextView;
        public  TextView remTextView;
        public  TextView totalTextView;

        public LinearLayout mLinearLayout;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {

            super(itemView);
            desTextView = itemView.findViewById(R.id.desTextView);
            progressBar  = itemView.findViewById(R.id.progressBar);
            remTextView = itemView.findViewById(R.id.remaningTextView);
            remPercTextView = itemView.findViewById(R.id.remPercTextView);
            totalTextView = itemView.findViewById(R.id.totalTextView);

            mLinearLayout = itemView.findViewById(R.id.LinearLayoutFamilyDetail);
        }
    }
}
