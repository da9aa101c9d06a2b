/*
 * Fills a vertical list with one row per sub cover of a cover. Each row shows the sub cover name
 * on a colorBG background, its total, available and utilized limits with US digit grouping, and
 * its available percentage. SubCoverFragment builds this adapter only for a non-empty list, after
 * it has worked out availablePanelLimit and availablePanelPercentage for each item. The adapter
 * just reads those values.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage2.CoverDetail;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.tashfa.Models.SubCoverModel;
import com.talmetec.tashfa.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView reuses ViewHolders as rows scroll and calls onBindViewHolder to refill them, so
 * every shown field is set on each bind.
 */
public class AdapterLandingSubPage2SubCover extends RecyclerView.Adapter<AdapterLandingSubPage2SubCover.ViewHolder> {

    private List<SubCoverModel> mListSubCovers;
    private Activity act;

    int count = 0;
    boolean flag = true;
    int colorBG;
    int backGround;

    private Fragment mfragment;


    public AdapterLandingSubPage2SubCover(List<SubCoverModel> lstCovers, Activity act,int colorBG,int backGround,Fragment fragment){
        this.mListSubCovers = lstCovers;
        this.act = act;
        this.colorBG = colorBG;
        this.backGround = backGround;
        this.mfragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still applies the row's layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_sub_page2_sub_cover,viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SubCoverModel model = mListSubCovers.get(position);
        holder.mTextViewDesc.setText(model.subCoverName);
        holder.mTextViewDesc.setBackgroundColor(colorBG);

        // Casting to int drops any fractional part, and the Locale.US NumberFormat adds comma
        // grouping, e.g. 150000 becomes "Total: 150,000".
        holder.mTotalAmount.setText("Total: "+ (NumberFormat.getNumberInstance(Locale.US).format((int)model.panelLimit)));
        // availablePanelLimit was already stored as a whole number by the fragment's loop, so it
        // is formatted without a cast.
        holder.mAvailableAmount.setText("Available: "+ (NumberFormat.getNumberInstance(Locale.US).format(model.availablePanelLimit)));
        holder.mUtilize.setText("Utilized: "+ (NumberFormat.getNumberInstance(Locale.US).format((int)model.utilizedPanelLimit)));
        // Shows availablePanelPercentage as text, e.g. 75 becomes "75%".
        holder.mUtilizeP.setText(""+model.availablePanelPercentage+"%");

    }


    @Override
    public int getItemCount() {
        // The fragment creates this adapter only for a non-null, non-empty list, so size() is read
        // without a null check.
        return mListSubCovers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView mTextViewDesc;
        public TextView mTotalAmount;
        public TextView mAvailableAmount;
        public TextView mUtilize;
        public TextView mUtilizeP;
        public ConstraintLayout mBackGround;

        public LinearLayout linearLayout;



        public ViewHolder(View itemView) {
            super(itemView);

            mTextViewDesc = itemView.findViewById(R.id.HeadingSubCover);
            mTotalAmount = itemView.findViewById(R.id.totalAmountSubCover);
            mAvailableAmount = itemView.findViewById(R.id.availableAmountSubCover);
            mUtilize = itemView.findViewById(R.id.utilizedSubCover);
            mUtilizeP = itemView.findViewById(R.id.utilizedPSubCover);
            mBackGround = itemView.findViewById(R.id.bgSubCover);
        }
    }
}
