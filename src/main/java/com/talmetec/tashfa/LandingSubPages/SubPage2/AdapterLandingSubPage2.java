/*
 * Binds each cover in S.sObjMember.lstCovers to a card in a grid, showing an icon, the name, the
 * remaining percentage and amounts, and a progress bar. The title colour and the card background
 * are chosen by position. The bar and remaining-text colour comes from S.sProgressBarColor for the
 * cover's percentage. Tapping a card shows a please-wait dialog and passes a SubCoverFragment,
 * built with the cover, its position and the row's colour and background, to
 * S.sFragmentToFragmentCall with the host fragment.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage2;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingSubPages.SubPage2.CoverDetail.SubCoverFragment;
import com.talmetec.tashfa.Models.CoverModel;
import com.talmetec.tashfa.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class AdapterLandingSubPage2 extends RecyclerView.Adapter<AdapterLandingSubPage2.ViewHolder> {

    private Fragment fragment;
    private Activity act;

    public AdapterLandingSubPage2(Activity act, Fragment fragment) {
        this.fragment =  fragment;
        this.act =  act;
    }

    @Override
    public AdapterLandingSubPage2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new AdapterLandingSubPage2.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sub_page2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // mLstCovers is already set here, because field initializers run before the constructor
        // body wherever they appear in the class.
        final CoverModel listItem = mLstCovers.get(position);

        // Color and background alternate every two items by position:
        // first pair uses progressBarColor with R.drawable.sub_page2_row1,
        // next pair uses colorPrimary with R.drawable.sub_page2_row2,
        // then the cycle repeats.

        final int finalColorBG;
        // Both values are final and assigned exactly once in each branch so the anonymous click
        // listener below can capture them.
        final int finalBackGround;
        // Items 0 and 1 get row1, 2 and 3 get row2, 4 and 5 get row1. In the
        // two-column grid each pair is one row.
        if((position / 2) % 2 == 0){
            int colorBG =  act.getResources().getColor(R.color.progressBarColor);
            int backGround = R.drawable.sub_page2_row1;
            finalColorBG = colorBG;
            finalBackGround = backGround;
        }else {
            int colorBG =  act.getResources().getColor(R.color.colorPrimary);
            int backGround = R.drawable.sub_page2_row2;
            finalColorBG = colorBG;
            finalBackGround = backGround;
        }

        // LayoutParams sizes are in pixels, so the 50 by 50 icon looks smaller on denser screens.
        holder.mImageViewInfo.setLayoutParams(new LinearLayout.LayoutParams(50,50));
        holder.mImageViewInfo.setImageResource(S.sDiseaseImage(listItem.coverName));

        holder.mTextViewDesc.setText(listItem.coverName);
        // Locale.US gives comma grouping, so 8000 shows as 8,000 (Rem); panelLimit is cast to int
        // first, dropping any fraction.
        holder.DesTextViewRemPercent.setText(listItem.availablePanelPercentage + "% (Rem)");
        holder.DesTextViewRemAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(listItem.availablePanelLimit) + " (Rem)");
        holder.DesTextViewTotalAmount.setText(NumberFormat.getNumberInstance(Locale.US).format((int) listItem.panelLimit) + " (Total)");

        // set the colors
        holder.mTextViewDesc.setTextColor(finalColorBG);
        // The title takes the row colour, while the bar and remaining texts take the colour for
        // the cover's percentage.
        holder.mProgressBar.setProgress(listItem.availablePanelPercentage);
        holder.DesTextViewRemPercent.setTextColor(S.sProgressBarColor(listItem.availablePanelPercentage,act));
        holder.DesTextViewRemAmount.setTextColor(S.sProgressBarColor(listItem.availablePanelPercentage,act));

        // set background
        holder.linearLayout.setBackgroundColor(finalColorBG);
        holder.mProgressBar.getProgressDrawable().setColorFilter(S.sProgressBarColor(listItem.availablePanelPercentage,act), PorterDuff.Mode.SRC_IN);
        // The card background drawable follows the same pair rule as the row colour.
        holder.mBackGround.setBackgroundResource(finalBackGround);

        holder.mBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                S.sDialogCancelable = S.sShowDialog(act, S.sPleaseWait, S.sProcessing,true,false,true);
                S.sDialogCancelable.show();

                // The detail fragment receives the tapped row's colour and background drawable,
                // unlike the family adapter, which passes colorPrimary for both.
                S.sFragmentToFragmentCall(new SubCoverFragment(listItem,position,finalColorBG,finalBackGround), fragment);

            }
        });

        // The test depends only on the device, so every row takes the same branch and recycled
        // holders never need the 6sp size undone.
        if(S.screen_size(act) <= 4.4){
            holder.DesTextViewRemPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP ,6);
            holder.DesTextViewRemAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
            holder.DesTextViewTotalAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP,6);
        }
    }

    /**
     * Reads the shared list once, when the adapter is created. Items added to or removed from that
     * same list object appear on the next refresh, but assigning a new list to lstCovers does not.
     * The field must be non-null for getItemCount.
     */
    private List<CoverModel> mLstCovers = S.sObjMember.lstCovers;

    @Override
    public int getItemCount() {
        return mLstCovers.size();
    }

    /**
     * Holds the views of one item_list_sub_page2 card, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewDesc , DesTextViewRemAmount , DesTextViewRemPercent, DesTextViewTotalAmount;
        public ImageView mImageViewInfo;
        public ProgressBar mProgressBar;
        public ConstraintLayout mBackGround;
        public LinearLayout linearLayout;

        public ViewHolder(View itemView) {

            super(itemView);
            mTextViewDesc = itemView.findViewById(R.id.desTextView);
            DesTextViewRemAmount = itemView.findViewById(R.id.desTextViewRemAmount);
            DesTextViewRemPercent = itemView.findViewById(R.id.desTextViewRemPercent);
            DesTextViewTotalAmount = itemView.findViewById(R.id.desTextViewTotalAmount);

            mTextViewDesc = itemView.findViewById(R.id.desTextView);
            mProgressBar = itemView.findViewById(R.id.progressBar2);
            mImageViewInfo = itemView.findViewById(R.id.imageView2);
            linearLayout = itemView.findViewById(R.id.linearImageBg);
            mBackGround  = itemView.findViewById(R.id.main_background);
        }

    }
}
