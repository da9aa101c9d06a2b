package com.talmetec.tashfa.DiscountCenter;

import android.annotation.SuppressLint;

import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.PanelHospital.PanelHospitalFragment;

/**
 * Discount centre screen: the panel hospital screen for the discount-centre party type. Any
 * S.sFragmentToCall other than "PanelHospital" makes back reopen this list.
 */
@SuppressLint("ValidFragment")
public class DiscountCenterFragment extends PanelHospitalFragment {

    {
        partyTypeId = 2;
        fragmentName = "DiscountCenter";
        title = "Discount Centers";
    }

    public DiscountCenterFragment() {
    }

    public DiscountCenterFragment(boolean isVisitor) {
        super(isVisitor);
    }

    @Override
    protected void setDrawerItemChecked(LandingActivity activity) {
        activity.setDiscountChecked();
    }
}
