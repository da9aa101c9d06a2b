/*
 * Fragment that inflates a RecyclerView, lays it out as a two-column grid and attaches an
 * AdapterLandingSubPage2 to fill it.
 */
package com.talmetec.tashfa.LandingSubPages.SubPage2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talmetec.tashfa.R;

public class LandingSubPage2 extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    public LandingSubPage2() {
        //Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try
        {
            View view = inflater.inflate(R.layout.fragment_landing_sub_page2, container, false);
            recyclerView = view.findViewById(R.id.recyclerViewSubPage2);
            // Tells RecyclerView that adapter content changes will not change its own size, so it
            // can skip a full relayout.
            recyclerView.setHasFixedSize(true);
            // Two columns make each pair of positions one grid row, which matches the adapter's
            // pair-based colouring.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

            loadRecyclerViewData();
            return view;

        }catch(Exception ex)
        {
            // Any exception while building the view shows its message in a short toast, and the
            // method then returns null, leaving the fragment without a view.
            Toast.makeText(getActivity(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    private void loadRecyclerViewData() {
        // The adapter gets this fragment so that card taps can pass it to
        // S.sFragmentToFragmentCall with the detail fragment.
        adapter = new AdapterLandingSubPage2(getActivity(), this);
        recyclerView.setAdapter(adapter);
    }
}
