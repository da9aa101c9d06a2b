/*
 * Shows the fingerprint prompt. Creating its view sets S.isFingerprintFragmentOpen, calls
 * S.initBiometrics and, on a zero return, starts a FingerprintHandler scan whose success path
 * checks that same flag. The close icon and the credentials button both pop this fragment and
 * clear the flag; the credentials button also pushes a SignInFragment. The credentials button
 * stays visible only when the fragment was built with a caller name equal to "login", ignoring
 * case.
 */
package com.talmetec.tashfa.Biometrics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.signIn.SignInFragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FingerprintFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FingerprintFragment extends Fragment {
    String callingActivity;
    public FingerprintFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the caller name for the visibility check in onCreateView. setRetainInstance keeps this
     * instance, and so the field, across configuration changes, since the name is not stored in
     * arguments.
     */
    public FingerprintFragment(String callingActivity) {
        this.callingActivity=callingActivity;
        setRetainInstance(true);
    }

    Button btnSignInCredentials;
    ImageView imageviewClose;

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FingerprintFragment.
     */
    public static FingerprintFragment newInstance(String param1, String param2) {
        FingerprintFragment fragment = new FingerprintFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fingerprintFragment=inflater.inflate(R.layout.fragment_fingerprint, container, false);
        // Set before any scan starts, because FingerprintHandler.onAuthenticationSucceeded ignores
        // matches while it is false.
        S.isFingerprintFragmentOpen=true;
        int initReturn=S.initBiometrics(getActivity(), S.biometricActivityName);
        if(initReturn==0)
        {
            /*After this step movement to authentication */
            FingerprintHandler fingerprintHandler = new FingerprintHandler(S.biometricActivity);
            // With no stored activity name, the scan starts as "login", which sends a match to the
            // handler's credential sign-in branch.
            if(S.biometricActivityName != null)
               fingerprintHandler.startAuth(S.fingerprintManager, S.cryptoObject, S.biometricActivity, S.biometricActivityName);
            else
                fingerprintHandler.startAuth(S.fingerprintManager, S.cryptoObject, S.biometricActivity,"login");

        }

        btnSignInCredentials=(Button)fingerprintFragment.findViewById(R.id.btnSignInCredentials);
        imageviewClose=(ImageView)fingerprintFragment.findViewById(R.id.imageviewClose);
        btnSignInCredentials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
                S.isFingerprintFragmentOpen=false;
                fragmentToFragmentCall(new SignInFragment());
            }
        });
        imageviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
                // Closing also resets S.signupBiometricCheck, so a later license-branch success
                // takes the two-back-press path.
                S.signupBiometricCheck=false;
                S.isFingerprintFragmentOpen=false;
            }
        });
        // A null name, as after the no-argument constructor or newInstance, hides the button.
        if(callingActivity == null || !callingActivity.equalsIgnoreCase("login"))
            btnSignInCredentials.setVisibility(View.GONE);
        return fingerprintFragment;
    }
    public void fragmentToFragmentCall(Fragment fragment)
    {
        // Adds rather than replaces, so the new fragment stacks over whatever
        // fragment_activity_hook holds, and the back-stack entry lets Back remove it.
        FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_activity_hook,fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
