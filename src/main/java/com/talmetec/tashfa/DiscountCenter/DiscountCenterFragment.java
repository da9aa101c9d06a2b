package com.talmetec.tashfa.DiscountCenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.R;

/**
 * Discount centre screen. isVisitor is true when opened from the visitor home (MainActivity) and
 * false from the signed-in side (LandingActivity), where the drawer item is checked.
 */
@SuppressLint("ValidFragment")
public class DiscountCenterFragment extends Fragment {
    private boolean isVisitor;

    public DiscountCenterFragment() {
    }

    public DiscountCenterFragment(boolean isVisitor) {
        this.isVisitor = isVisitor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discount_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isVisitor) {
            ((LandingActivity) getActivity()).setDiscountChecked();
        }
    }
}
