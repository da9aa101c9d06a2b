/*
 * Lists each dependent from S.sObjMember.lstDependents as a row of name, age and relation, and
 * hides those labels for the row whose relation is self.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage4;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.R;

import java.util.List;

public class AdapterLandingSubPage4 extends RecyclerView.Adapter<AdapterLandingSubPage4.ViewHolder> {
    private List<DependentModel> mLastMember;
    private Activity act;

    public AdapterLandingSubPage4(Activity mActivity) {
        act=mActivity;
        // Keeps a reference to the list, not a copy, so rows follow whatever order that list has
        // when they are bound, including the in-place sort done by the sub page 3 adapter.
        mLastMember = S.sObjMember.lstDependents;
    }

    @Override
    public AdapterLandingSubPage4.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.activity_card_item, viewGroup, false);

        return new AdapterLandingSubPage4.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterLandingSubPage4.ViewHolder viewHolder, final int i) {

        viewHolder.tvName.setText(mLastMember.get(i).dependentName);
        // The int cast drops any fraction, so an age of 34.9 would show as 34.
        int age = (int)mLastMember.get(i).age;
        viewHolder.tvAge.setText(""+age);
        viewHolder.tvRelation.setText(mLastMember.get(i).relation);
        // The comparison ignores case, so Self and SELF also hide the labels; a null relation
        // throws here.
        if (mLastMember.get(i).relation.toLowerCase().equals("self")) {
            viewHolder.tvName.setVisibility(View.GONE);
            viewHolder.tvAge.setVisibility(View.GONE);
            viewHolder.tvRelation.setVisibility(View.GONE);
        } else {
            viewHolder.tvName.setVisibility(View.VISIBLE);
            viewHolder.tvAge.setVisibility(View.VISIBLE);
            viewHolder.tvRelation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mLastMember.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvAge, tvRelation;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.textView_name);
            tvAge = (TextView) itemView.findViewById(R.id.textView_age);
            tvRelation = (TextView) itemView.findViewById(R.id.textView_relation);
        }
    }
}
