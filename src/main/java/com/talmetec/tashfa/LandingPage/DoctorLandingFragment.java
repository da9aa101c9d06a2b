/*
 * Shows the doctor landing screen with a welcome line built from the doctor's first and last
 * names. Before that, if S.notificationId equals S.PANEL_NOTIFICATION, it reports the "claim"
 * quick link to the hosting activity and hands a new NonPanelIntimationFragment to
 * S.sFragmentToFragmentCall.
 */
package com.talmetec.tashfa.LandingPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Intimation.Fragments.NonPanelIntimationFragment;
import com.talmetec.tashfa.R;

public class DoctorLandingFragment extends Fragment {
    TextView tvWelcome;

    OnFragmentCallBack fragmentCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_doctor_landing, container, false);
        // The hosting activity must implement OnFragmentCallBack, or this cast throws
        // ClassCastException.
        fragmentCallBack = (OnFragmentCallBack) getActivity();
        if (S.notificationId != 0) {
            if (S.notificationId == S.PANEL_NOTIFICATION) {
                fragmentCallBack.OnQuickLinkListener("claim");
                S.sFragmentToFragmentCall(new NonPanelIntimationFragment(), this);
            }
        }
        tvWelcome = view.findViewById(R.id.tvWelcome);
        tvWelcome.setText("Welcome " + S.sDoctorFirstName + " " + S.sDoctorLastName);
        return view;

    }

    public interface OnFragmentCallBack {
        void OnQuickLinkListener(String quickLinkData);
    }
}
