/*
 * Shows the intimation history held by a ViewModelIntimationRequest as a vertical list, built by
 * init from onCreateView. The request comes in through the constructor, and that constructor
 * retains the fragment across configuration changes, so the same instance and its request are
 * reused when the view is rebuilt.
 */
package com.talmetec.tashfa.Intimation.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.tashfa.Intimation.Adapters.IntimationHistoryRecyclerViewAdapter;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.R;

public class IntimationHistoryFragment extends Fragment {

    RecyclerView recyclerViewIntimationHistory;
    IntimationHistoryRecyclerViewAdapter adapter;
    ViewModelIntimationRequest viewModelIntimationRequest;

    /**
     * Used when the framework re-creates the fragment; an instance made this way has no request,
     * so init attaches no adapter.
     */
    public IntimationHistoryFragment() {
    }

    public IntimationHistoryFragment(ViewModelIntimationRequest mViewModelIntimationRequest) {
        this.viewModelIntimationRequest = mViewModelIntimationRequest;
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_intimation_history, container, false);

        init(view);

        return view;
    }

    public void init(View view){

        recyclerViewIntimationHistory = view.findViewById(R.id.recyclerViewIntimationHistory);

        RecyclerView.LayoutManager RecyclerViewLayoutManager =
                new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) RecyclerViewLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewIntimationHistory.setLayoutManager(RecyclerViewLayoutManager);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes do not force a full re-measure.
        recyclerViewIntimationHistory.setHasFixedSize(true);
        // Without a request the list keeps its layout manager but stays empty, because no adapter
        // is set.
        if (viewModelIntimationRequest == null) {
            return;
        }
        adapter = new IntimationHistoryRecyclerViewAdapter(getActivity(),viewModelIntimationRequest.lstIntimationHistory);
        recyclerViewIntimationHistory.setAdapter(adapter);




    }


}
