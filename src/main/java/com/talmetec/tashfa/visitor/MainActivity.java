/*
 * Hosts the visitor screens in one fragment container. On creation it shows MainFragment unless a
 * fragment is already there, and the call button swaps the top screen for the contact screen. Back
 * handling reads flags in S to either leave normally or reopen the hospital or discount list.
 */
package com.talmetec.tashfa.visitor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Contact.ContactFragment;
import com.talmetec.tashfa.DiscountCenter.DiscountCenterFragment;
import com.talmetec.tashfa.PanelHospital.PanelHospitalFragment;
import com.talmetec.tashfa.R;

/*
    This activity (fragment_activity_hook.xml) is used as fragment hook and
    provides option for fragment-to-fragment transition.
    MainFragment is set here on creation and
    Contact us (ContactFragment) is triggered from it
*/
public class MainActivity extends AppCompatActivity {
    private ImageView imageBtnCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_activity_hook);

        imageBtnCall = findViewById(R.id.image_btn_Call);
        imageBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Popping first makes the contact screen take the place of the current top entry
                // instead of stacking on it, so back from contact returns to the screen beneath.
                getSupportFragmentManager().popBackStack();
                fragmentToFragmentCall(new ContactFragment(false));
            }
        });

        activityToFragmentCall(new MainFragment());
    }

    public void activityToFragmentCall(Fragment fragmentToCall) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // When the container already holds a fragment, such as one restored after recreation,
        // nothing is done; this first screen is not put on the back stack.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_activity_hook);
        if (currentFragment == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_activity_hook, fragmentToCall)
                    .commit();
        }
    }

    /**
     * Each call pushes a back-stack entry, so back undoes the replace.
     */
    public void fragmentToFragmentCall(Fragment fragmentToCall) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_activity_hook, fragmentToCall);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back always clears the fingerprint flag set by MainFragment.
        S.isFingerprintFragmentOpen = false;
        if (!S.isListClick) {
            try {
                // A failing dismiss is only logged, so the back step still runs.
                if (S.sDialogCancelable != null) {
                    S.sDialogCancelable.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        } else {
            // A list-click back returns to a fresh list screen: "PanelHospital" in
            // S.sFragmentToCall selects the hospital list, and any other value the discount centre
            // list.
            S.isListClick = false;
            getSupportFragmentManager().popBackStack();
            if (S.sFragmentToCall.equals("PanelHospital")) {
                fragmentToFragmentCall(new PanelHospitalFragment(true));
            } else {
                fragmentToFragmentCall(new DiscountCenterFragment(true));
            }
        }
    }
}
