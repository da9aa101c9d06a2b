/*
 * Sets up a ViewPager of intimation pages with a TabLayout bound to it, and picks the page count
 * from the user type in S.sUserTypeId. Doctor and CSR users get 2 as the pager adapter's count
 * argument and a visible app bar. Every other user type gets 1, and the app bar is hidden.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Intimation.Adapters.IntimationPagerAdapter;
import com.talmetec.tashfa.R;

public class IntimationTabsFragment extends Fragment {

    private IntimationPagerAdapter mAdapterViewPager;
    TabLayout tabLayout;
    AppBarLayout appBarLayout;
    ViewPager viewPager;
    LinearLayout linearLayoutTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_intimation_tabs, container, false);
        viewPager = (ViewPager)view. findViewById(R.id.viewpager);
        appBarLayout = (AppBarLayout)view. findViewById(R.id.appBarLayout);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);



        if(S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            // The pager adapter is built on the activity's support fragment manager and is passed
            // 2 as its second argument.
            mAdapterViewPager = new IntimationPagerAdapter(getActivity().getSupportFragmentManager(),2);
            viewPager.setAdapter(mAdapterViewPager);
            // setupWithViewPager builds the tabs from the pager adapter's pages and keeps tab
            // selection and swiping in step.
            tabLayout.setupWithViewPager(viewPager);
            appBarLayout.setVisibility(View.VISIBLE);
        }else{
            mAdapterViewPager = new IntimationPagerAdapter(getActivity().getSupportFragmentManager(),1);
            viewPager.setAdapter(mAdapterViewPager);
            tabLayout.setupWithViewPager(viewPager);
            // For the single-page case the app bar is set to GONE, so it takes no space in the
            // layout.
            appBarLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
