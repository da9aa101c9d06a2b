/*
 * Hosts the list of family cards and chooses the AdapterFamily mode from how the fragment was
 * built. The two-argument constructor gives the member's own dependents with a chosen row; the
 * three-argument one gives a caller's list in the doctor flow. The create and add buttons both
 * open a blank EndorsementFragment. Detaching resets the static S.sPosition to -1, so the next
 * member-flow list opens the row it is given rather than the one last opened.
 */
package com.talmetec.tashfa.LandingSubPages.Family;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Endorsement.EndorsementFragment;
import com.talmetec.tashfa.Models.DependentModel;
import com.talmetec.tashfa.R;

import java.util.List;

public class FamilyCardFragment extends Fragment {

    private RecyclerView recyclerView;

    private RecyclerView.Adapter adapter;

    private Button btnCreateCard;

    private ImageButton btnAddCard;
    private LinearLayout linearLayoutRecyclerView;
    private ConstraintLayout topLayout;

    /**
     * Kept so that the click listeners, where this is the listener, can pass the fragment to
     * S.sFragmentToFragmentCall.
     */
    Fragment fragment=this;

    public List<DependentModel> dependentList;
    public String policyNo;

    public boolean fromDoctorFlow=false;

    public int mSelectedDependentPosition;
    public DependentModel mSelectedDependent;

    /**
     * Needed when the system re-creates the fragment after a process restart. The fields then
     * keep their defaults: fromDoctorFlow false, and no selected dependent or list.
     */
    public FamilyCardFragment() {
    }

    /**
     * Arguments passed through these constructors are kept across a configuration change, because
     * the instance is retained.
     */
    @SuppressLint("ValidFragment")
    public FamilyCardFragment(DependentModel clickedDependent, int posClickedDependent) {

        this.mSelectedDependentPosition = posClickedDependent;
        this.mSelectedDependent = clickedDependent;
        setRetainInstance(true);
    }

    @SuppressLint("ValidFragment")
    public FamilyCardFragment(List<DependentModel> dependentList,
                              boolean fromDoctorFlow,
                              String policyNo) {

        this.dependentList = dependentList;
        this.fromDoctorFlow = fromDoctorFlow;
        this.policyNo = policyNo;
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_family_card, container, false);

        try {
            btnAddCard = (ImageButton) v.findViewById(R.id.btn_add_card);

            btnCreateCard = (Button) v.findViewById(R.id.btn_create_card);

            topLayout = (ConstraintLayout) v.findViewById(R.id.topLayout);
            linearLayoutRecyclerView = (LinearLayout) v.findViewById(R.id.linearLayoutRecyclerView);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewCard1);
            // The doctor flow hides the top section and gives the list a 10 dp top margin
            // converted to pixels, for example 20 px at a density of 2.0.
            if(fromDoctorFlow) {
                topLayout.setVisibility(View.GONE);


                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)linearLayoutRecyclerView.getLayoutParams();
                params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0, 0);
                linearLayoutRecyclerView.setLayoutParams(params);

            }
            // Both buttons open the same empty endorsement screen.
            btnCreateCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment frag1 = new EndorsementFragment();
                    S.sFragmentToFragmentCall(frag1, fragment);
                }
            });

            btnAddCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment frag1 = new EndorsementFragment();
                    S.sFragmentToFragmentCall(frag1, fragment);
                }
            });


            recyclerView.setHasFixedSize(true);

            // use a linear layout manager
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


            if (!fromDoctorFlow) {
                // Scrolls to the chosen row and records it in S.smClickedPosition. Which card
                // opens is decided by AdapterFamily through S.sPosition.
                recyclerView.scrollToPosition(mSelectedDependentPosition);
                S.smClickedPosition = mSelectedDependentPosition;

                adapter = new AdapterFamily(mSelectedDependent, mSelectedDependentPosition, getActivity(), fragment);
            }
            else {
                // This constructor sets S.sPosition to 0, so the doctor-flow list opens its first
                // row.
                adapter = new AdapterFamily(dependentList,  getActivity(), fragment, true, policyNo);
            }

            recyclerView.setAdapter(adapter);
        }catch (Exception ex){
            Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_LONG).show();
        }
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // -1 matches no row, so no card is remembered as open once this fragment leaves.
        S.sPosition = -1;

    }
}
