/*
 * Receives fingerprint scan results and acts on a match according to the name given to startAuth.
 * "licenseAgreement" copies the saved login credentials into the biometric slots,
 * "disableBiometrics" clears them, and "login" decrypts the biometric credentials and signs in. A
 * match does nothing unless S.isFingerprintFragmentOpen is true. Errors other than cancellation
 * and help hints go to a Snackbar on the activity's root view, and failed matches to a Toast.
 * startAuth must run first, since it sets the activity and name that the success, error and help
 * callbacks read.
 */
package com.talmetec.tashfa.Biometrics;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.talmetec.tashfa.Constraints.S;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private CancellationSignal cancellationSignal;
    private Context context;
    private Activity activity;
    private String activityName;

    /**
     * This context is used for the permission check and the Toasts, and may be a different object
     * from the activity given to startAuth.
     */
    public FingerprintHandler(Context context)
    {
        this.context=context;
    }

    public void startAuth(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject, Activity activity, String activityName)
    {
        cancellationSignal=new CancellationSignal();
        this.activity=activity;
        this.activityName=activityName;
        // Without the USE_FINGERPRINT permission this returns quietly: no scan starts and no
        // callback fires, though activity and activityName are already set.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        // A null Handler makes FingerprintManager deliver these callbacks on the main looper.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this,null);
    }
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // A cancelled scan shows nothing; every other error code shows its system text.
        if(errMsgId!=FingerprintManager.FINGERPRINT_ERROR_CANCELED)
        {
           Snackbar.make(activity.getWindow().getDecorView().getRootView(),errString,S.sDurationSnackbarTimeOutInMS).show();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        Toast.makeText(context, "Authentication Failed!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Snackbar.make(activity.getWindow().getDecorView().getRootView(),helpString,S.sDurationSnackbarTimeOutInMS).show();
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        String licenseActivity="licenseAgreement";
        String loginActivity="login";
        String disableBiometrics="disableBiometrics";
        // The flag is set by FingerprintFragment while it shows, and cleared by both of its
        // buttons.
        if(S.isFingerprintFragmentOpen)
        {
            // The first two branches dismiss this dialog inside their delayed runnables, and login
            // dismisses it only when no username is found; a successful login shows it again and
            // does not dismiss it here.
            S.sDialogCancelable = S.sShowDialog(activity, S.sPleaseWait, S.sProcessing, true, false, true);
            S.sDialogCancelable.show();
            SharedPreferences sharedPref = S.sGetSharePreference(activity);
            SharedPreferences.Editor editor = sharedPref.edit();
                     /*After successful authentication*/
            if(activityName.equalsIgnoreCase(licenseActivity))
            {
                // Memory gets the decrypted values, while the preferences get the raw stored
                // strings copied under the biometric keys, which the login branch later decrypts.
                S.biometricUsername = S.decrypt(sharedPref.getString(S.USERNAME, ""));
                S.biometricPassword = S.decrypt(sharedPref.getString(S.PASSWORD, ""));
                S.isBiometricEnabled = true;
                editor.putBoolean(S.IS_BIOMETRIC_ENABLED, true);
                editor.putString(S.BIOMETRIC_USERNAME, sharedPref.getString(S.USERNAME, ""));
                editor.putString(S.BIOMETRIC_PASSWORD, sharedPref.getString(S.PASSWORD, ""));
                editor.commit();
                // After 2000 ms it presses Back once when the signup check is set, clearing that
                // flag, and twice otherwise.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (S.signupBiometricCheck) {
                            activity.onBackPressed();
                            S.signupBiometricCheck = false;
                        } else {
                            activity.onBackPressed();
                            activity.onBackPressed();
                        }
                        Toast.makeText(context, "Biometrics enabled successfully!", Toast.LENGTH_LONG).show();
                        S.sDialogCancelable.dismiss();
                    }
                }, 2000);
            }
            else if(activityName.equalsIgnoreCase(disableBiometrics))
            {
                S.biometricUsername=null;
                S.biometricPassword=null;
                S.isBiometricEnabled=false;
                // Per SharedPreferences.Editor, putString with null removes the key, so later
                // reads return the "" default.
                editor.putString(S.BIOMETRIC_USERNAME,null);
                editor.putString(S.BIOMETRIC_PASSWORD,null);
                editor.putBoolean(S.IS_BIOMETRIC_ENABLED,false);
                editor.commit();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.onBackPressed();
                        Toast.makeText(context,"Biometrics disabled successfully!",Toast.LENGTH_LONG).show();
                        S.sDialogCancelable.dismiss();
                    }
                },1200);
            }
            else if(activityName.equalsIgnoreCase(loginActivity))
            {
                S.biometricUsername= S.decrypt(sharedPref.getString(S.BIOMETRIC_USERNAME,""));
                S.biometricPassword= S.decrypt(sharedPref.getString(S.BIOMETRIC_PASSWORD,""));
                // A null or empty decrypted username ends here with a Toast instead of a sign-in.
                if(S.biometricUsername==null||S.biometricUsername.equalsIgnoreCase(""))
                {
                    Toast.makeText(context, "No biometrics registered for login. Please sign-in using credentials!", Toast.LENGTH_LONG).show();
                    S.sDialogCancelable.dismiss();
                }
                else
                {
                    S.sDialogCancelable.show();
                    S.sSignInAndGetToken(S.biometricUsername, S.biometricPassword, activity);
                    // Marked enabled as soon as the sign-in call is made, without waiting for its
                    // result.
                    S.isBiometricEnabled=true;
                }

            }
        }
    }
}
