/*
 * Shows the dependents in S.sObjMember.lstDependents as a two-column grid, one card per dependent,
 * and opens a FamilyCardFragment for the card that is tapped. onCreateView sets up the
 * RecyclerView and attaches the inner adapter. The adapter sorts the list by item number once,
 * when it is built, using CustomComparator. It then binds each card's name, relation and an icon
 * picked by S.sGenderImage from gender and age.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage3;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.LandingSubPages.Family.FamilyCardFragment;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LandingSubPage3 extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    public LandingSubPage3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing_sub_page3, container, false);
        // Any exception while wiring the grid is shown as a short toast with its message, and the
        // method returns null, so the fragment has no view. This includes an exception thrown by
        // the adapter's constructor during the sort.
        try{
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSubPage3);
            recyclerView.setHasFixedSize(true);

            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

            loadRecyclerViewData();

            return view;
        }catch (Exception ex){
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    private void loadRecyclerViewData() {
        adapter = new AdapterLandingSubPage3(getActivity(), LandingSubPage3.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the hosting fragment so a row click can start the next fragment from it.
     */
    public class AdapterLandingSubPage3 extends RecyclerView.Adapter<AdapterLandingSubPage3.ViewHolder> {
        private Context context;
        private Fragment mFragment;
        private List<DependentModel> listItems;

        public AdapterLandingSubPage3(Context context, Fragment fragment) {
            // No copy is made: listItems is the same list object as S.sObjMember.lstDependents.
            // The sort below reorders that list in place, so AdapterLandingSubPage4, which reads
            // the same field, also sees the new order.
            listItems = S.sObjMember.lstDependents;

            // Sorts ascending by itemNo; a null itemNo on any element throws here, and that
            // surfaces as the toast in onCreateView.
            Collections.sort(listItems , new CustomComparator());
            for ( DependentModel obj : listItems){
                System.out.println("aAAa"+obj.itemNo);
            }
            this.context = context;
            mFragment = fragment;
        }

        @Override
        public AdapterLandingSubPage3.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_list_sub_page3, viewGroup, false);

            AdapterLandingSubPage3.ViewHolder genrelistViewHolder = new AdapterLandingSubPage3.ViewHolder(view);
            return genrelistViewHolder;
        }

        @Override
        public void onBindViewHolder(AdapterLandingSubPage3.ViewHolder viewHolder, final int i) {
            final DependentModel listItem = listItems.get(i);

            // Forces the info icon to 50 by 50 pixels on every bind, whatever size the row layout
            // gives it.
            LinearLayout.LayoutParams fparams = new LinearLayout.LayoutParams(50, 50);
            viewHolder.imageViewInfo.setLayoutParams(fparams);

            viewHolder.textViewName.setText(listItem.dependentName);
            viewHolder.textViewRelation.setText(listItem.relation);
            viewHolder.imageViewInfo.setImageResource(S.sGenderImage(listItem.gender, (int)listItem.age));

            // Giving the icon its own click listener makes it take the tap, so tapping the icon
            // does not open the family card as a tap elsewhere on the row does.
            viewHolder.imageViewInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            viewHolder.mMainLayout.setBackgroundResource(R.drawable.sub_page2_row2);
            viewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the model and the position captured at bind time; the position
                    // follows the sorted order, not the list's order before the constructor ran.
                    S.sFragmentToFragmentCall(new FamilyCardFragment(listItem, i), mFragment);
                }
            });
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textViewName, textViewRelation;
            public ImageView imageViewInfo;
            public LinearLayout linearLayout;
            public ConstraintLayout mMainLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                textViewName = (TextView) itemView.findViewById(R.id.nameTextView);
                textViewRelation = (TextView) itemView.findViewById(R.id.relationTextView);
                imageViewInfo = (ImageView) itemView.findViewById(R.id.infoImageView);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
                mMainLayout = (ConstraintLayout) itemView.findViewById(R.id.main_layoutSubPage3);
            }
        }
    }

    /**
     * Orders dependents by itemNo, ascending, using that field's own compareTo; being static, it
     * needs no fragment instance.
     */
    public static class CustomComparator implements Comparator<DependentModel> {
        @Override
        public int compare(DependentModel o1, DependentModel o2) {
            return (o1.itemNo.compareTo(o2.itemNo));
        }
    }
}
