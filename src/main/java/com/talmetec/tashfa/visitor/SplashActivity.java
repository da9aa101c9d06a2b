/*
 * Splash screen that clears the session fields in S and then, after a fixed delay, decides where
 * the app goes. Without auto sign-in, or with biometrics enabled and a biometric result other than
 * 12, it opens MainActivity. Otherwise it decrypts the stored credentials and starts sign-in
 * through S, opening MainActivity when no user name is stored. A repeating countdown draws
 * progress dots while a saved user name exists or sign-in runs.
 */
package com.talmetec.tashfa.visitor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.R;

public class SplashActivity extends AppCompatActivity {

    CountDownTimer cTimer = null;
    SharedPreferences prefs;
    /**
     * Delay in milliseconds before the decision runs, 4 seconds.
     */
    private static int SPLASH_TIME_OUT = 4000;
    /**
     * Static, so each created splash overwrites them with its own views.
     */
    public static TextView textView_Dots, textview_Status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        textview_Status = findViewById(R.id.textView_status);
        textView_Dots = findViewById(R.id.textView_dots);

        try {
            prefs = S.sGetSharePreference(this);

            // The dots and status text appear only when a user name was saved before.
            if (prefs.getString(S.USERNAME, null) != null) {
                startTimer();
                System.out.println("PREFS" + prefs.getString(S.USERNAME, null));
                textview_Status.setText("Initializing");
            } else {
                textview_Status.setText(("") + "");
            }

            // Cleared before the delayed check, so no login state from an earlier run survives
            // into this start.
            S.sObjMember = null;
            S.sIsLoggedIn = false;
            S.sIsAutoSignInEnable = false;
            S.sUserName = null;
            S.sPassword = null;
            S.sToken = null;
            S.sViewModelManageRequestList = null;

            // Read once before the delay and captured by the runnable, whereas the preference
            // flags below are read only when it runs.
            int resultCode = S.initBiometrics(this, "login");

            // The handler is made on the main thread, so the decision runs there after
            // SPLASH_TIME_OUT.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    S.sIsAutoSignInEnable = prefs.getBoolean(S.IS_AUTO_SIGN_IN, false);
                    S.isBiometricEnabled = prefs.getBoolean(S.IS_BIOMETRIC_ENABLED, false);

                    if (S.sIsAutoSignInEnable) {

                        if (S.isBiometricEnabled && resultCode != 12) {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            // Restarting drops the dots already drawn and begins a new cycle.
                            cancelTimer();
                            startTimer();
                            textview_Status.setText("Authorizing");
                            S.sUserName = S.decrypt(prefs.getString(S.USERNAME, null));
                            S.sPassword = S.decrypt(prefs.getString(S.PASSWORD, null));

                            // If both are empty, or the user name is missing, the main screen
                            // opens; if only the password is empty, sign-in is still attempted.
                            if (S.sUserName == null || (TextUtils.isEmpty(S.sUserName) && TextUtils.isEmpty(S.sPassword))) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(i);
                                finish();
                            } else {
                                // The user name is trimmed; the password is passed exactly as
                                // decrypted.
                                S.sSignInAndGetToken(S.sUserName.trim(), S.sPassword, SplashActivity.this);
                            }
                        }
                    } else {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }, SPLASH_TIME_OUT);

        } catch (Exception ex) {
            ex.printStackTrace();

            // On any setup exception, the main screen is opened directly.
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void onDestroy() {
        // The dots timer restarts itself, so it is stopped with the screen.
        cancelTimer();
        super.onDestroy();
    }

    public void startTimer() {
        // 20000 ms in ticks of 1000 ms append about 20 ". " pairs; onFinish then clears them and
        // starts a new timer, so the cycle repeats until cancelTimer.
        cTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
                textView_Dots.append(". ");
            }
            public void onFinish() {
                textView_Dots.setText("");
                startTimer();
            }
        };
        cTimer.start();
    }

    /**
     * Also clears the dots, even when no timer is running.
     */
    void cancelTimer() {
        if (cTimer != null) {
            cTimer.cancel();
        }
        textView_Dots.setText("");
        cTimer = null;
    }

    /**
     * Replaces the container's content and records the change on the back stack.
     */
    public void fragmentToFragmentCall(Fragment fragmentToCall) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_activity_hook, fragmentToCall);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }
}
