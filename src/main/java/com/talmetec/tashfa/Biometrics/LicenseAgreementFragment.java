/*
 * Shows a license screen whose Accept and Decline buttons branch on whether it was opened from
 * signup. From signup, Accept sets S.signupBiometricCheck after a zero return from
 * S.initBiometrics, and Decline clears it; both pop this screen and call onResume on the fragment
 * passed in. Otherwise, Accept starts a fingerprint scan and pushes a FingerprintFragment, or
 * offers system settings when initBiometrics returns 10, 11 or 12, and Decline presses Back.
 */
package com.talmetec.tashfa.Biometrics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class LicenseAgreementFragment extends Fragment implements View.OnClickListener {
    /**
     * A null value, as after the no-argument constructor, is treated like false.
     */
    Boolean fromSignup;
    /**
     * Must be non-null whenever fromSignup is true, because both signup paths call onResume on it.
     */
    Fragment fragment;
    public LicenseAgreementFragment() {

    }

    public LicenseAgreementFragment(Boolean fromSignup,Fragment fragment) {

        this.fromSignup=fromSignup;
        this.fragment=fragment;
    }
    Button btnAccept,btnDecline;
    /**
     * Request code for the settings screen; onActivityResult only passes the result to super.
     */
    private static final int READ_REQUEST_CODE = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View licenseAgreementFragmentView=inflater.inflate(R.layout.fragment_license_agreement, container, false);
        init(licenseAgreementFragmentView);
        return licenseAgreementFragmentView;
    }

    public void init(View licenseAgreementFragmentView) {
        btnAccept = (Button) licenseAgreementFragmentView.findViewById(R.id.btnAccept);
        btnDecline = (Button) licenseAgreementFragmentView.findViewById(R.id.btnDecline);
        btnAccept.setOnClickListener(this);
        btnDecline.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAccept:
                if(fromSignup!=null&&fromSignup)
                {
                    // Any nonzero return leaves this screen open with no feedback.
                    if(S.initBiometrics(getActivity(),"signupflow")==0)
                    {
                        S.signupBiometricCheck=true;
                        getFragmentManager().popBackStack();
                        fragment.onResume();
                    }
                }
                else
                {
                    int initBiometric=S.initBiometrics(getActivity(),"licenseAgreement");
                    if(initBiometric==0)
                    {
                        /**After this step movement to authentication */
                        FingerprintHandler fingerprintHandler = new FingerprintHandler(S.biometricActivity);

                        // This scan starts before the prompt exists, and a match is ignored until
                        // the FingerprintFragment added next sets S.isFingerprintFragmentOpen. The
                        // name "license" is not "login", so that fragment hides its credentials
                        // button, and its onCreateView calls S.initBiometrics again and may start
                        // a second scan.
                        fingerprintHandler.startAuth(S.fingerprintManager, S.cryptoObject, S.biometricActivity, S.biometricActivityName);

                        /*To Show fingerprint fragment */
                        fragmentToFragmentCall(new FingerprintFragment("license"));
                    }
                    else if(initBiometric==10||initBiometric==11||initBiometric==12)
                    {
                        // Only returns 10, 11 and 12 reach this dialog; any other nonzero return
                        // gives no feedback.
                        showFingerprintAlertDialog();
                    }
                }
                break;
            case R.id.btnDecline:
                if (fromSignup != null && fromSignup) {
                    S.signupBiometricCheck=false;
                    // Here onResume runs before the pop, the reverse of the Accept path.
                    fragment.onResume();
                    getFragmentManager().popBackStack();
                }
                else
                    getActivity().onBackPressed();
                break;

        }

    }
    public void showFingerprintAlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("You do not have any fingerprints enrolled. Please enroll fingerprint from settings!");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Go to Settings",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the general Settings screen, so enrollment must be found from
                        // there.
                        Intent enrollFingerPrintIntent = new Intent (Settings.ACTION_SETTINGS);
                        startActivityForResult(enrollFingerPrintIntent, READ_REQUEST_CODE);
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void fragmentToFragmentCall(Fragment fragment)
    {

        FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
        // Uses fragment_hook, a different container from the fragment_activity_hook used by
        // FingerprintFragment.
        fragmentTransaction.add(R.id.fragment_hook,fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
