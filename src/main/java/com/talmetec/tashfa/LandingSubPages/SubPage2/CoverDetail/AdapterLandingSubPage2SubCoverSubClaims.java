/*
 * Shows one row per claim of a cover: the cover name and image, a status label and icon picked
 * from the claim's statusBar text, the intimation date and the amount in PKR. StatusImageColor
 * runs at the start of each bind and leaves its choice in mColor and mImage, which that same bind
 * then reads. Tapping a row shows a dialog kept in S.sDialogCancelable and moves from the hosting
 * fragment to a ClaimsDetailFragment for that claim.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage2.CoverDetail;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingSubPages.Claims.ClaimsDetailFragment;
import com.talmetec.tashfa.Models.ClaimModel;
import com.talmetec.tashfa.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class AdapterLandingSubPage2SubCoverSubClaims extends RecyclerView.Adapter<AdapterLandingSubPage2SubCoverSubClaims.ViewHolder> {

    private List<ClaimModel> mLstClaims;
    private Activity act;
    private Fragment mFragment;

    /**
     * Written by StatusImageColor and read straight after it in onBindViewHolder. They hold only
     * the latest row's choice, so the call must come before these fields are used.
     */
    public int mColor;
    public int mImage;

    int colorBG;
    int backGround;

    public AdapterLandingSubPage2SubCoverSubClaims(List<ClaimModel> lstClaims, Activity act,int colorBG,int backGround,Fragment fragment){
        this.mLstClaims = lstClaims;
        this.act = act;
        this.colorBG = colorBG;
        this.backGround = backGround;
        this.mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_sub_cover_sub_claims,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {

            try {
                final ClaimModel listItem = mLstClaims.get(i);

                // A null statusBar is passed as an empty string. It matches no marker and so gets
                // the blue in-process default.
                StatusImageColor(listItem.statusBar == null? "": listItem.statusBar);

                holder.diseaseName.setText(listItem.coverName);
                holder.diseaseName.setTextColor(colorBG);

                holder.diseaseImage.setImageResource(S.sDiseaseImage(listItem.coverName));

                // mColor holds a color resource id, so it is resolved through the activity's
                // resources into an actual color value.
                holder.statusText.setTextColor(act.getResources().getColor(mColor));
                holder.statusText.setText(listItem.claimStatus);
                holder.statusImage.setImageResource(mImage);
                // Only the first ten characters, the date part, are compared, and a date of
                // 0001-01-01 leaves the field blank instead of being formatted. A string shorter
                // than ten characters makes substring throw, which is handled by the catch below.
                if (!listItem.intimationDate.substring(0, 10).equals("0001-01-01")){
                    holder.date.setText(S.sGetFormattedDate(listItem.intimationDate));
                }else {
                    holder.date.setText("");
                }
                // The cast drops any fraction before US grouping, e.g. 12500 shows as "PKR
                // 12,500".
                int amountVal = (int)listItem.claimAmount;
                holder.amount.setText("PKR "+ (NumberFormat.getNumberInstance(Locale.US).format(amountVal)));

                holder.imageBgLayout.setBackgroundColor(colorBG);

                //open the claim detail when the item is clicked
                holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog is stored in S.sDialogCancelable, the same slot that the
                        // catch below and SubCoverFragment's load callbacks dismiss.
                        S.sDialogCancelable = S.sShowDialog(act, S.sPleaseWait, S.sProcessing, true, false, true);
                        S.sDialogCancelable.show();

                        // listItem is final and captured on each bind. A reused holder gets a new
                        // listener on its next bind, so a tap opens the claim the row currently
                        // shows.
                        S.sFragmentToFragmentCall(new ClaimsDetailFragment(listItem), mFragment);

                    }
                });
            }catch (Exception er){
                // Any exception while binding or wiring the row shows its message as a toast and
                // dismisses the shared dialog. The row keeps whatever values were set before the
                // throw.
                Toast.makeText(act, er.getMessage(), Toast.LENGTH_SHORT).show();
                S.sDialogCancelable.dismiss();
            }
    }


    /**
     * Picks the colour and icon from the first marker that text contains, checked in the order
     * open, in process, approved, rejected, paid. Since matching uses contains, a longer status
     * string that includes a marker still matches. Text containing none of them gets blue and the
     * in-process icon.
     */
    public void StatusImageColor(String text){

        if (text.contains(S.sStatusBarOpen)){
            mColor = R.color.color_yellow;
            mImage = R.drawable.status_open;
        }
        else if (text.contains(S.sStatusBarInProcess)){
            mColor = R.color.color_blue;
            mImage = R.drawable.status_inprocess;
        }
        else if (text.contains(S.sStatusBarApproved)){
            mColor = R.color.color_green;
            mImage = R.drawable.status_approved;
        }
        else if (text.contains(S.sStatusBarRejected)){
            mColor = R.color.color_red;
            mImage = R.drawable.status_rejected;
        }
        else if (text.contains(S.sStatusBarPaid)){
            mColor = R.color.color_green;
            mImage = R.drawable.status_paid;
        }
        else{
            mColor = R.color.color_blue;
            mImage = R.drawable.status_inprocess;

        }
    }




    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (mLstClaims == null){
            return 0;
        }else {
            return mLstClaims.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView diseaseName;
        public TextView statusText;
        public ImageView diseaseImage;
        public ImageView statusImage;
        public TextView date;
        public TextView amount;
        public LinearLayout imageBgLayout;
        public ConstraintLayout mMainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            diseaseName = itemView.findViewById(R.id.diseaseSubName);
            statusText = itemView.findViewById(R.id.diseaseSubStatus);
            diseaseImage = itemView.findViewById(R.id.diseaseSubImage);
            statusImage = itemView.findViewById(R.id.statusSubImage);
            date = itemView.findViewById(R.id.dateSubTextView);
            amount = itemView.findViewById(R.id.amountSubTextView);

            imageBgLayout = itemView.findViewById(R.id.imageBGSubClaim);

            mMainLayout = itemView.findViewById(R.id.main_background_sub_claims);
        }
    }

}
