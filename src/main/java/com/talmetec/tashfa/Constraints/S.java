/*
 * Holds the app's session as public static fields that screens read and write directly, and runs
 * sign in and sign out. A sign in posts the credentials through sPost and copies the user, token
 * and policies from the answer into these fields. It then stores the credentials encrypted in
 * shared preferences and loads the active policy's member detail before opening LandingActivity;
 * any failure on that path ends in sFailed. Every request shares one Volley queue whose TLS
 * sockets trust only a certificate bundled in res/raw. sSignOut resets the session fields, wipes
 * stored credentials and restarts on MainActivity, and initBiometrics separately prepares a
 * keystore-backed cipher for fingerprint scans.
 */
package com.talmetec.tashfa.Constraints;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Models.ListViewModelIntimationList;
import com.talmetec.tashfa.LandingPage.LandingActivity;
import com.talmetec.tashfa.Model.QuestionModel.ViewModelQuestions;
import com.talmetec.tashfa.Model.ResponseModel.ViewModelResponse;
import com.talmetec.tashfa.Models.CoverModel;
import com.talmetec.tashfa.Models.ListClaimModel;
import com.talmetec.tashfa.Models.ListDependentCoverModel;
import com.talmetec.tashfa.Models.ListViewModelMember;
import com.talmetec.tashfa.Models.ListViewModelMemberSignIn;
import com.talmetec.tashfa.Models.MemberModel;
import com.talmetec.tashfa.Models.ViewModelIntimationRequest;
import com.talmetec.tashfa.Models.ViewModelManageRequest;
import com.talmetec.tashfa.Models.ViewModelMember;
import com.talmetec.tashfa.Models.ViewModelRequestScreen;
import com.talmetec.tashfa.Policy.Model.ListViewModelPolicyList;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.visitor.MainActivity;
import com.talmetec.tashfa.visitor.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Shared state, constants and helpers of the app.
 */
public class S {

    //-------- Server ------------------------------------------------------------------------------
    public enum SSL_CERTIFICATE {
        /**
         * Each constant carries the raw resource id of the certificate that sGetSocketFactory
         * loads through FlavourConstant.ssl_certificate.
         */
        PROD(R.raw.ssl_prod);

        final int rawId;

        SSL_CERTIFICATE(int rawId) {
            this.rawId = rawId;
        }
    }

    /**
     * Compared as text with the statusCode string of each answer in sPost and ChatFragment;
     * sStatusCodeSuccess holds the same value.
     */
    public static String sSuccessStatusCode = "200";
    public static String sStatusCodeSuccess = "200";
    /**
     * Initial timeout of every retry policy here and in ChatFragment; with one retry and
     * multiplier 1.0, the second attempt waits 60000 ms.
     */
    public static int sSocketTimeOutInMS = 30000;
    public static int sDurationSnackbarTimeOutInMS = 3000;
    public static String sPleaseWait = "Please Wait....";
    public static String sProcessing = "Processing....";

    //-------- Preference keys ---------------------------------------------------------------------
    public static final String SHARE_PREF_KEY = "TashfaPreferences";
    /**
     * Both keys hold Base64 text produced by encrypt, not the plain credentials.
     */
    public static final String USERNAME = "USERNAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String BIOMETRIC_USERNAME = "BIOMETRIC_USERNAME";
    public static final String BIOMETRIC_PASSWORD = "BIOMETRIC_PASSWORD";
    public static final String IS_AUTO_SIGN_IN = "IS_AUTO_SIGN_IN";
    public static final String IS_BIOMETRIC_ENABLED = "IS_BIOMETRIC_ENABLED";
    /**
     * Read at sign in and sent as fcmToken only when present.
     */
    public static final String FCM_TOKEN = "FCM_TOKEN";
    public static String keyPrivacyPolicy = "PRIVACY_POLICY_ACCEPTED";

    //-------- Lookup values shared with the server -------------------------------------------------
    public static final int DOCTOR_USERTYPE_ID = 2;
    public static final int CSR_USERTYPE_ID = 3;

    /**
     * Values of the status extra in the chat broadcast that ChatFragment handles.
     */
    public static final int CHAT_STARTED = 1;
    public static final int CHAT_ENDED = 2;
    public static final int PANEL_NOTIFICATION = 3;
    public static final int REQUEST_NOTIFICATION = 4;

    public static final int CAN_UPDATE = 1;
    public static final int CAN_UPDATE_OWN_PART = 2;
    public static final int CAN_VIEW_ONLY = 3;
    public static final int DOCTOR_ASSIGN_TO_ME = 4;

    public static final int INTIMATION_STATUS_SAVE = 1;
    public static final int INTIMATION_STATUS_SAVE_AND_SEND = 2;
    public static final int INTIMATION_STATUS_SEND = 3;
    public static final int INTIMATION_STATUS_UPDATE = 4;
    public static final int INTIMATION_STATUS_UPDATE_AND_SEND = 5;

    public static final int INTIMATION_TYPE_NON_PANEL_ADMISSION = 1;
    public static final int INTIMATION_TYPE_NON_PANEL_CLAIM = 2;
    public static final int INTIMATION_TYPE_PANEL_CLAIM = 3;

    public static final int CLAIM_INTIMATION_HOSPITALIZATION = 1;
    public static final int CLAIM_INTIMATION_PRE_POST_HOSPITALIZATION = 2;
    public static final int CLAIM_INTIMATION_OPD = 3;
    public static final int CLAIM_INTIMATION_PANEL_HOSPITAL = 4;

    public static final int INTIMATION_TREATMENT_TYPE_ELECTIVE = 1;
    public static final int INTIMATION_TREATMENT_TYPE_EMERGENCY = 2;

    public static final int UPLOAD_INTIMATION_FILE = 1;
    public static final int DELETE_INTIMATION_FILE = 2;
    public static final int UPDATE_NON_PANEL_CLAIM = 3;

    public static final int sREQUEST_TYPE_ADD = 1;
    public static final int sREQUEST_TYPE_UPDATE = 2;
    public static final int sREQUEST_TYPE_DELETE = 3;
    public static final int sREQUEST_STATUS_NEW = 1;
    public static final int sRelationSelfLookUpId = 37;

    public static final int sWellness = 1;
    public static final int sCnic = 2;
    public static final int sEmployeeCode = 3;
    public static final int sMaxWellnessLength = 19;
    public static final int sMaxCnicLength = 15;

    public static String sStatusBarOpen = "Open";
    public static String sStatusBarInProcess = "In Process";
    public static String sStatusBarApproved = "Approved";
    public static String sStatusBarRejected = "Rejected";
    public static String sStatusBarPaid = "Paid";

    /**
     * Contains HTML tags such as b and br, so it has to be rendered as HTML to display correctly.
     */
    public static String privacyPolicyContent = "<b>Privacy Policy</b><br/><br/>"
            + "This app collects your name, policy, CNIC, contact details, claims, intimations and the "
            + "documents you attach, only to serve your health cover. Your IP address and device token "
            + "are sent at sign in to secure your account and deliver notifications.<br/><br/>"
            + "Your data is sent over an encrypted connection and is shared only with your insurer and "
            + "its panel hospitals for processing your claims. Your password is stored on this device in "
            + "encrypted form while automatic sign in is on.<br/><br/>"
            + "Accept to continue, or deny to sign out.";

    //-------- Session -----------------------------------------------------------------------------
    public static String sToken;
    public static String sUserName;
    public static String sPassword;
    public static String sUserId;
    /**
     * -1 means no signed-in user and matches neither user type constant; sSignOut restores it.
     */
    public static int sUserTypeId = -1;
    public static String sDoctorFirstName;
    public static String sDoctorLastName;
    public static boolean sIsLoggedIn;
    public static boolean sIsAutoSignInEnable;
    /**
     * When true, the next saveDataToLocalStorage clears it and reloads home data for the newly
     * active policy.
     */
    public static boolean sIsPolicyChange;

    /**
     * Set in sSignInAndGetToken; the three SignIn fields below all refer to the same parsed
     * object.
     */
    public static ListViewModelMember listPolicies;
    public static ListViewModelMemberSignIn lstUserPoliciesSignIn;
    public static ListViewModelMemberSignIn lstUserScreensSignIn;
    public static ListViewModelMemberSignIn lstUserNotificationsSignIn;
    public static ViewModelMember sMemberActivePolicy;
    public static MemberModel sObjMember;
    public static int sAppSubmissionCount;
    public static int normalDelivery;
    public static int complicatedDelivery;

    /**
     * sFailed dismisses this dialog if it is showing, so callers can leave it open while a request
     * runs.
     */
    public static ProgressDialog sDialogCancelable;
    public static ProgressDialog sDialogNonCancelable;
    public static ViewModelResponse sViewModelResponse;

    //-------- Biometrics --------------------------------------------------------------------------
    public static boolean isBiometricEnabled;
    public static boolean isFingerprintFragmentOpen;
    public static boolean signupBiometricCheck;
    public static Activity biometricActivity;
    public static String biometricActivityName;
    public static String biometricUsername;
    public static String biometricPassword;
    public static FingerprintManager fingerprintManager;
    public static FingerprintManager.CryptoObject cryptoObject;

    //-------- Navigation and push -----------------------------------------------------------------
    public static boolean isListClick;
    public static String sFragmentToCall;
    public static int notificationId;
    public static int notificationIntimationId;
    public static boolean isFromSupportChat;
    /**
     * Set from the StartChat answer and read by every chat poll and send; ChatFragment resets it
     * to 0 when the chat ends.
     */
    public static int CHAT_ID;
    /**
     * Set together with the runnable by ChatFragment once a chat starts; removing the runnable
     * from this handler is what stops polling.
     */
    public static Handler chatThreadHandler;
    public static Runnable chatThreadRunnable;

    //-------- Screen caches -----------------------------------------------------------------------
    public static ListViewModelPolicyList listViewModelPolicyList;
    public static CoverModel sObjCoverModel;
    public static boolean sIsBackPressed;
    public static boolean sIsBackPressedSubCover;
    public static ListClaimModel sLstClaimModel;
    public static String sFilterClaimOption;
    public static ListDependentCoverModel sLstDependentCover;
    public static int sPosition = -1;
    public static int smClickedPosition;
    public static ViewModelRequestScreen sViewModelRequestScreen;
    public static ViewModelQuestions sViewModelQuestions;
    public static List<ViewModelManageRequest> sViewModelManageRequestList;
    public static String sFilterRequestOption;

    //-------- Intimations and attachments ---------------------------------------------------------
    public static ViewModelIntimationRequest viewModelRequest;
    public static ViewModelIntimationRequest viewModelRequestFilters;
    public static ViewModelIntimationRequest viewModelRequestVisitHistory;
    public static ViewModelIntimationRequest viewModelRequestVisitHistoryFilters;
    public static ListViewModelIntimationList listViewModelIntimationList;
    public static JSONArray jsonArrayImageId = new JSONArray();
    public static List<byte[]> decodedByteList = new ArrayList<>();
    public static JSONArray lstAttachmentTypeId = new JSONArray();
    public static int imageCount = 1;
    public static boolean isClaimIntimationOpen;
    public static boolean isAdmissionIntimationOpen;
    public static boolean isFromCommentSend;
    public static boolean isOPDChecked;
    public static int sAssigneeTypeId;
    public static String sCreatedOn;
    public static String sIntimationDate;
    public static String sClaimAmount = "0";
    public static String sIntimationId = "0";
    public static String sPatientName;
    public static String sMemberName;
    public static String sClientName;
    public static String sPolicyNo;

    /**
     * Alias of the AES key that initBiometrics creates once in AndroidKeyStore and recreates after
     * it is invalidated.
     */
    private static final String KEY_ALIAS = "TashfaFingerprintKey";
    /**
     * Held weakly so this static field does not keep a finished activity in memory.
     */
    private static WeakReference<FragmentActivity> sHostActivity;
    /**
     * Built on first use by sGetRequestQueue and kept for the life of the process.
     */
    private static RequestQueue sRequestQueue;

    //-------- Sign in -----------------------------------------------------------------------------
    public static void sSignInAndGetToken(final String userName, final String password, final Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("systemOS", "android");
        // Sends an empty string when the device has no non-loopback IPv4 address.
        params.put("systemIP", sGetLocalIpAddress());
        params.put("application", "Android");
        String fcmToken = sGetSharePreference(activity).getString(FCM_TOKEN, null);
        if (fcmToken != null) {
            params.put("fcmToken", fcmToken);
        }
        params.put("lineOfBusinessId", FlavourConstant.lineOfBusiness);
        params.put("companyId", FlavourConstant.companyId);

        sPost(activity, "admin/login", params, false, data -> {
            JSONObject user = data.getJSONObject("objUser");
            sToken = data.getString("token");
            sUserName = user.getString("userName");
            // Kept as typed rather than taken from the answer, so saveDataToLocalStorage can store
            // it encrypted.
            sPassword = password;
            sUserId = user.getString("userId");
            sUserTypeId = user.getInt("userTypeId");
            // optString yields an empty string when a name is missing, whereas a missing key read
            // with getString throws and ends the sign in in sFailed.
            sDoctorFirstName = user.optString("firstName");
            sDoctorLastName = user.optString("lastName");

            // Parsed once from the whole data object; because the three fields share this
            // instance, a change made through one shows through the others.
            ListViewModelMemberSignIn signIn = new Gson().fromJson(data.toString(), ListViewModelMemberSignIn.class);
            lstUserPoliciesSignIn = signIn;
            lstUserScreensSignIn = signIn;
            lstUserNotificationsSignIn = signIn;
            listPolicies = new ListViewModelMember();
            listPolicies.lstUserPolicies = signIn.lstUserPolicies;
            listPolicies.lstUserScreen = signIn.userScreens;
            sMemberActivePolicy = null;
            // The first policy becomes the active one. A null or empty list leaves
            // sMemberActivePolicy null, which sLoadHomeData reports as an error for member users.
            if (signIn.lstUserPolicies != null && !signIn.lstUserPolicies.isEmpty()) {
                signIn.lstUserPolicies.get(0).isActive = true;
                sMemberActivePolicy = signIn.lstUserPolicies.get(0);
            }
            sIsLoggedIn = true;
            // Every successful sign in turns automatic sign in on before the save below writes it.
            sIsAutoSignInEnable = true;
            sIsPolicyChange = false;

            // sIsPolicyChange was just set false, so the save does not load home data itself and
            // the call below loads it once.
            saveDataToLocalStorage(activity);
            sLoadHomeData(activity);
        });
    }

    /**
     * Loads the member's home data for the active policy, then opens LandingActivity as the root of
     * a new task. Doctors and CSR users have no member data.
     */
    public static void sLoadHomeData(final Activity activity) {
        // Doctor and CSR users go straight to LandingActivity without a request, even when they
        // have no active policy.
        if (sUserTypeId == DOCTOR_USERTYPE_ID || sUserTypeId == CSR_USERTYPE_ID) {
            sOpen(activity, LandingActivity.class);
            return;
        }
        if (sMemberActivePolicy == null) {
            sFailed(activity, "Error Occured Please Login Again Or Contact Administrator !");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("policyId", sMemberActivePolicy.policyId);
        params.put("policyNo", sMemberActivePolicy.policyNo);
        params.put("memberCode", sMemberActivePolicy.memberCode);
        params.put("clientId", sMemberActivePolicy.clientId);

        // This call needs the session token, so bearer is true.
        sPost(activity, "Policy/GetMemberDetail", params, true, data -> {
            sObjMember = new Gson().fromJson(data.toString(), MemberModel.class);
            // optInt leaves these counts at 0 when the answer omits them.
            sAppSubmissionCount = data.optInt("appSubmissionCount");
            normalDelivery = data.optInt("normalDelivery");
            complicatedDelivery = data.optInt("complicatedDelivery");
            sOpen(activity, LandingActivity.class);
        });
    }

    /**
     * Lets callbacks throw JSONException, which sPost catches and shows through sFailed.
     */
    private interface OnData {
        void run(JSONObject data) throws JSONException;
    }

    /**
     * POSTs params to path; a success hands the response's data to onData, anything else is shown by
     * sFailed. With bearer the session token goes along.
     */
    private static void sPost(final Activity activity, String path, Map<String, Object> params, final boolean bearer, final OnData onData) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, FlavourConstant.sRequestURL + path,
                new JSONObject(params), response -> {
            try {
                if (response.getString("statusCode").equals(sSuccessStatusCode)) {
                    // A missing or non-object data field throws here and is shown through the
                    // catch below, as is any JSONException thrown by onData.
                    onData.run(response.getJSONObject("data"));
                } else {
                    sFailed(activity, response.getString("message"));
                }
            } catch (JSONException e) {
                sFailed(activity, e.getMessage());
            }
        }, error -> sFailed(activity, "Volley Error :" + error)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                if (bearer) {
                    headers.put("Authorization", "Bearer " + sToken);
                }
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(sSocketTimeOutInMS, 1, 1.0f));
        sGetRequestQueue(activity).add(request);
    }

    /** The app's one request queue, made on first use on the application context. */
    public static RequestQueue sGetRequestQueue(Context context) {
        if (sRequestQueue == null) {
            // The application context is used so the shared queue does not hold on to the first
            // activity that asked for it.
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null, sGetSocketFactory(context)));
        }
        return sRequestQueue;
    }

    /**
     * Stores the credentials for automatic sign in. After a policy change (SingleChoiceDialog) the
     * home data of the newly active policy is loaded.
     */
    public static void saveDataToLocalStorage(Activity activity) {
        // apply writes asynchronously. If encrypt fails it returns null, and putString with null
        // removes that key instead of storing a value.
        sGetSharePreference(activity).edit()
                .putString(USERNAME, encrypt(sUserName))
                .putString(PASSWORD, encrypt(sPassword))
                .putBoolean(IS_AUTO_SIGN_IN, sIsAutoSignInEnable)
                .apply();
        // Cleared first so a later save does not reload again.
        if (sIsPolicyChange) {
            sIsPolicyChange = false;
            sLoadHomeData(activity);
        }
    }

    /**
     * Clears the session fields, turns off automatic sign in, removes the stored credentials and
     * restarts on MainActivity.
     */
    public static void sSignOut(Activity activity) {
        sToken = null;
        sUserName = null;
        sPassword = null;
        sUserId = null;
        sUserTypeId = -1;
        sIsLoggedIn = false;
        sIsAutoSignInEnable = false;
        sIsPolicyChange = false;
        sObjMember = null;
        sMemberActivePolicy = null;
        listPolicies = null;
        lstUserPoliciesSignIn = null;
        lstUserScreensSignIn = null;
        lstUserNotificationsSignIn = null;
        sViewModelManageRequestList = null;
        sLstClaimModel = null;
        listViewModelPolicyList = null;
        listViewModelIntimationList = null;
        viewModelRequest = null;
        viewModelRequestFilters = null;
        viewModelRequestVisitHistory = null;
        viewModelRequestVisitHistoryFilters = null;
        sGetSharePreference(activity).edit().putBoolean(IS_AUTO_SIGN_IN, false)
                .remove(USERNAME).remove(PASSWORD).apply();
        sOpen(activity, MainActivity.class);
    }

    private static void sOpen(Activity activity, Class<?> target) {
        Intent intent = new Intent(activity, target);
        // NEW_TASK with CLEAR_TASK makes target the root of a fresh task and removes every
        // activity in the old one; finish also ends the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void sFailed(Activity activity, String message) {
        if (sDialogCancelable != null && sDialogCancelable.isShowing()) {
            sDialogCancelable.dismiss();
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // A failure while SplashActivity is the caller moves on to MainActivity, so the splash
        // screen does not stay up after a failed sign in.
        if (activity instanceof SplashActivity) {
            sOpen(activity, MainActivity.class);
        }
    }

    //-------- Helpers -----------------------------------------------------------------------------
    public static ProgressDialog sShowDialog(Context context, String title, String message, boolean indeterminate,
                                             boolean showNow, boolean cancelable) {
        // Returns the dialog even when showNow is false, so the caller can show it later.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        if (showNow) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Replaces the host activity's fragment_hook with target and adds it to the back stack. The host
     * is remembered, since from may already have been popped.
     */
    public static void sFragmentToFragmentCall(Fragment target, Fragment from) {
        // from has no activity once it is detached, and then the host remembered by an earlier
        // call is used. At least one earlier call must therefore have had an attached from whose
        // activity is still alive.
        if (from.getActivity() != null) {
            sHostActivity = new WeakReference<>(from.getActivity());
        }
        FragmentTransaction transaction = sHostActivity.get().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_hook, target);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static SharedPreferences sGetSharePreference(Context context) {
        return context.getSharedPreferences(SHARE_PREF_KEY, Context.MODE_PRIVATE);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The IPv4 address of this device, or "" when it has none.
     */
    public static String sGetLocalIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface order, skipping IPv6
            // addresses; any exception falls through to the empty string.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A server date such as 2024-03-05T10:20:00 as 05-Mar-2024.
     */
    public static String sGetFormattedDate(String serverDate) {
        try {
            // Only the first ten characters are parsed. A shorter or unparsable value such as n/a
            // is returned unchanged by the catch, and null comes back as null.
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(serverDate.substring(0, 10)));
        } catch (Exception e) {
            return serverDate;
        }
    }

    public static double screen_size(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Diagonal in inches from pixels over dpi. For example, 1080 by 1920 pixels at 400 dpi
        // gives 2.7 and 4.8 inches, a diagonal of about 5.507, rounded below to 5.5.
        double screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        return ((double) Math.round(screenInches * 10) / 10);
    }

    /**
     * The colour for the share of a limit that is still available.
     */
    public static int sProgressBarColor(int availablePercentage, Context context) {
        // More than 50 is green, 26 to 50 yellow and 25 or below red; for example, 50 gives
        // yellow.
        if (availablePercentage > 50) {
            return ContextCompat.getColor(context, R.color.color_green);
        } else if (availablePercentage > 25) {
            return ContextCompat.getColor(context, R.color.color_yellow);
        }
        return ContextCompat.getColor(context, R.color.color_red);
    }

    public static int sDiseaseImage(String coverName) {
        // Matching is case-insensitive by substring, and maternity is checked first. opd or out
        // anywhere in the name selects the OPD image; null or anything else gets the
        // hospitalization image.
        String name = coverName == null ? "" : coverName.toLowerCase(Locale.ENGLISH);
        if (name.contains("maternity")) {
            return R.drawable.ic_cover_maternity;
        } else if (name.contains("opd") || name.contains("out")) {
            return R.drawable.ic_cover_opd;
        }
        return R.drawable.ic_cover_hospitalization;
    }

    public static int sGenderImage(String gender, int age) {
        // Any gender starting with f in any case counts as female, and null as male. Under 18
        // picks the child images, so Female at 17 gives ic_girl.
        boolean female = gender != null && gender.toLowerCase(Locale.ENGLISH).startsWith("f");
        if (age < 18) {
            return female ? R.drawable.ic_girl : R.drawable.ic_boy;
        }
        return female ? R.drawable.ic_female : R.drawable.ic_male;
    }

    //-------- Stored credentials ------------------------------------------------------------------
    public static String encrypt(String value) {
        // Null stays null, and any cipher failure also returns null; the result is Base64 without
        // line breaks.
        if (value == null) {
            return null;
        }
        try {
            return Base64.encodeToString(sCipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String value) {
        // Null and empty input are returned as they are; input that does not decode or decrypt
        // gives null.
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            return new String(sCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher sCipher(int mode) throws Exception {
        // The 32-byte SHA-256 digest is split in two: bytes 0 to 15 form the AES-128 key and bytes
        // 16 to 31 the IV. This way encrypt and decrypt derive the same pair without storing
        // anything.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(SHARE_PREF_KEY.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(key, 16, 16));
        return cipher;
    }

    //-------- Certificates ------------------------------------------------------------------------
    /**
     * A socket factory that trusts the certificate in res/raw chosen by FlavourConstant.ssl_certificate.
     */
    public static SSLSocketFactory sGetSocketFactory(Context context) {
        try {
            // The key store holds only this one certificate, so TLS sessions accept only server
            // chains that validate against it; any failure returns null.
            InputStream in = context.getResources().openRawResource(FlavourConstant.ssl_certificate.rawId);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(in));
            in.close();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //-------- Biometrics --------------------------------------------------------------------------
    /**
     * Prepares a fingerprint scan for activityName. Returns 0 when ready, 10 without fingerprint
     * hardware, 11 without the permission or a secure lock screen, 12 with no fingerprint enrolled.
     */
    public static int initBiometrics(Activity activity, String activityName) {
        // Stored before any check, so the activity is recorded even when a non-zero code is
        // returned.
        biometricActivity = activity;
        biometricActivityName = activityName;
        // FingerprintManager exists only from API 23, so older devices report no hardware.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 10;
        }
        fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            return 10;
        }
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED
                || keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            return 11;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            return 12;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias(KEY_ALIAS)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // setUserAuthenticationRequired means the key can be used only after the user
                // authenticates, which is why the cipher is wrapped in a CryptoObject for the
                // scan.
                keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            }
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            try {
                cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey(KEY_ALIAS, null));
            } catch (KeyPermanentlyInvalidatedException e) {
                keyStore.deleteEntry(KEY_ALIAS);
                return initBiometrics(activity, activityName);
            }
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
            // Any keystore or cipher failure is reported as 11, the same code as a missing
            // permission or insecure lock screen.
            return 11;
        }
        return 0;
    }
}
