/*
 * Start screen for visitors: it offers sign-in and, when online, the panel hospital and discount
 * centre lists, and on first creation may put the fingerprint screen on top. Sign-in and
 * fingerprint screens are added over it, while the list screens replace it; both kinds go on the
 * back stack of the fragment manager it belongs to.
 */
package com.talmetec.tashfa.visitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talmetec.tashfa.Biometrics.FingerprintFragment;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.InternetCheckDialog;
import com.talmetec.tashfa.DiscountCenter.DiscountCenterFragment;
import com.talmetec.tashfa.PanelHospital.PanelHospitalFragment;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.signIn.SignInFragment;

public class MainFragment extends Fragment {
    Button btnSignIn;
    ImageView imgPanelHospital;
    ImageView imgDiscountCentre;
    ImageView imgCalculator;
    ImageView imgMyHealth;
    /**
     * Kept per instance, so the fingerprint screen is requested at most once while this fragment
     * lives, even if its view is built again.
     */
    private boolean fingerprintRequested;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Panning moves the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        View view = inflater.inflate(R.layout.activity_main, container, false);
        btnSignIn = view.findViewById(R.id.button_SigninId);
        imgPanelHospital = view.findViewById(R.id.image_hosp);
        imgDiscountCentre = view.findViewById(R.id.image_discount);
        imgMyHealth = view.findViewById(R.id.image_my_health);
        imgCalculator = view.findViewById(R.id.image_calculator);

        //===========Check Biometrics===================
        int biometricResult = S.initBiometrics(getActivity(), "login");

        // Requires initBiometrics to return 0 and biometrics to be enabled, and is done only on first
        // creation. The fingerprint screen is then added over this one, which stays beneath it.
        if (biometricResult == 0 && S.isBiometricEnabled && savedInstanceState == null && !fingerprintRequested) {
            fingerprintRequested = true;
            fragmentToFragmentCall(new FingerprintFragment("login"));
            // Read by MainActivity, which clears it on back.
            S.isFingerprintFragmentOpen = true;
        }

        imgCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "Page under development!", Toast.LENGTH_SHORT).show();
            }
        });

        // This tile and the sign-in button lead to the same sign-in screen.
        imgMyHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentToFragmentCall(new SignInFragment());
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentToFragmentCall(new SignInFragment());
            }
        });

        imgPanelHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an active connection opens the list; otherwise the no-internet dialog is
                // shown.
                if (IsInternetConnect()) {
                    fragmentToFragmentCallReplace(new PanelHospitalFragment(true));
                } else {
                    DialogInternet();
                }
            }
        });

        imgDiscountCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IsInternetConnect()) {
                    fragmentToFragmentCallReplace(new DiscountCenterFragment(true));
                } else {
                    DialogInternet();
                }
            }
        });

        imgCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), "Page under development!", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    /**
     * add keeps this fragment and its view under the new one, so back reveals it unchanged.
     */
    public void fragmentToFragmentCall(Fragment fragmentToCall) {

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.fragment_activity_hook, fragmentToCall);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    /**
     * replace removes this fragment's view; on back the same instance builds its view again, and
     * fingerprintRequested keeps the fingerprint screen from opening a second time.
     */
    public void fragmentToFragmentCallReplace(Fragment fragmentToCall) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_activity_hook, fragmentToCall);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    public void DialogInternet() {
        InternetCheckDialog cdd = new InternetCheckDialog();
        // Shown through the activity's fragment manager rather than this fragment's own.
        cdd.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * True only when a default network exists and is connected or still connecting; with no
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean IsInternetConnect() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
