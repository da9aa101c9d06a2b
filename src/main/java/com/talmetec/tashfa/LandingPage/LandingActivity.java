/*
 * Runs the signed-in home screen: a navigation drawer, a toolbar and one fragment container
 * (fragment_hook) that each screen is swapped into. onCreate caches the drawer menu items, sets
 * which ones are visible from the user type, screen permissions and biometric status held in the
 * static fields of S, fills the header, and adds the base landing fragment. Drawer and toolbar
 * choices then pop the top back-stack entry and push a new fragment, while onBackPressed walks
 * back through the stack or asks before ending a chat or exiting. Three JSON POST calls (end chat,
 * logout, sync policies) send the bearer token from S and share one static Volley queue.
 */
package com.talmetec.tashfa.LandingPage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Biometrics.FingerprintFragment;
import com.talmetec.tashfa.Biometrics.LicenseAgreementFragment;
import com.talmetec.tashfa.Chat.Fragments.ChatFragment;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Contact.ContactFragment;
import com.talmetec.tashfa.Dialogs.AppExitCheckDialog;
import com.talmetec.tashfa.Dialogs.CustomDialogClickListener;
import com.talmetec.tashfa.Dialogs.PrivacyPolicyDiscloseDialog;
import com.talmetec.tashfa.Dialogs.SingleChoiceDialog;
import com.talmetec.tashfa.DiscountCenter.DiscountCenterFragment;
import com.talmetec.tashfa.Endorsement.EndorsementRequest;
import com.talmetec.tashfa.Feedback.FeedbackFragment;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Intimation.Fragments.IntimationTabsFragment;
import com.talmetec.tashfa.LandingSubPages.Claims.ClaimsFragment;
import com.talmetec.tashfa.LandingSubPages.Family.FamilyCardFragment;
import com.talmetec.tashfa.Models.ListViewModelMemberSignIn;
import com.talmetec.tashfa.Notifications.NotificationFragment;
import com.talmetec.tashfa.PanelHospital.PanelHospitalFragment;
import com.talmetec.tashfa.Policy.Fragments.ManagePolicy;
import com.talmetec.tashfa.R;
import com.talmetec.tashfa.ResetPassword.ResetPasswordFragment;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the drawer listener and as the callback target of both landing fragments;
 * OnQuickLinkListener is the callback they share.
 */
public class LandingActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        LandingFragment.OnFragmentCallBack, DoctorLandingFragment.OnFragmentCallBack {
    /**
     * Log tag, used only by the endorsement branch of the drawer handler.
     */
    private static final String TAG = "Landing_Activity";
    /**
     * Held so visibility can be changed after creation. The item fields are null until onCreate
     * looks them up, so any method that touches them must run after that.
     */
    Menu menuNav;
    MenuItem menuFeedback, menuNotification, menuIntimation, menuManagePolicy,
            menuChats, menuRequests, menuClaims, menuFamily, menuFingerprintEnable,
            menuFingerprintDisable;
    DrawerLayout drawer;
    /**
     * Set from S.initBiometrics only on API 23 and above, so it stays 0 on older devices. onCreate
     * and onBackPressed hide both fingerprint items when it equals 10.
     */
    int resultCodeBiometric;
    NavigationView navigationView;
    /**
     * Static, so one queue outlives each LandingActivity instance, including the new instance
     * started when the dashboard item or end chat restarts the activity.
     */
    private static RequestQueue sRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        // The toolbar must be the support action bar before getSupportActionBar is read further
        // down, or that call would return null.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        // Dashboard starts checked. Most drawer branches act only when their item is not checked,
        // so this highlight decides which entries respond to a tap.
        navigationView.setCheckedItem(R.id.nav_dashboard);

        menuNav = navigationView.getMenu();
        menuFeedback = menuNav.findItem(R.id.nav_feedback);
        menuNotification = menuNav.findItem(R.id.nav_notification);
        menuIntimation = menuNav.findItem(R.id.nav_intimation);
        menuManagePolicy = menuNav.findItem(R.id.nav_manage_policy);
        menuChats = menuNav.findItem(R.id.nav_chats);
        menuClaims = menuNav.findItem(R.id.nav_claim);
        menuRequests = menuNav.findItem(R.id.nav_endorsement);
        menuFamily = menuNav.findItem(R.id.nav_family);
        menuFingerprintEnable = menuNav.findItem(R.id.nav_fingerprint_enable);
        menuFingerprintDisable = menuNav.findItem(R.id.nav_fingerprint_disable);

        // Has to follow the findItem calls above, because checkUserScreens reads the cached menu
        // item fields.
        checkUserScreens();

        // First biometric pass: on API 23 and above, result 10 hides both fingerprint items,
        // result 12 shows the enable item, and any other code keeps the menu's default visibility.
        // Older devices hide both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resultCodeBiometric = S.initBiometrics(LandingActivity.this, "licenseAgreement");
            if (resultCodeBiometric == 10) {
                menuFingerprintEnable.setVisible(false);
                menuFingerprintDisable.setVisible(false);
            } else if (resultCodeBiometric == 12) {
                menuFingerprintEnable.setVisible(true);
            }
        } else {
            menuFingerprintEnable.setVisible(false);
            menuFingerprintDisable.setVisible(false);
        }
        // Second pass, which can override the first. If the decrypted biometric username matches
        // the signed-in username (case ignored) and S.isBiometricEnabled is true, only the disable
        // item shows. On a mismatch with API 23 or above, the enable item shows unless the first
        // pass returned 10.
        SharedPreferences sharedPreferences = S.sGetSharePreference(LandingActivity.this);
        String username = S.decrypt(sharedPreferences.getString(S.USERNAME, ""));
        String Bio_username = S.decrypt(sharedPreferences.getString(S.BIOMETRIC_USERNAME, ""));
        if (Bio_username.equalsIgnoreCase(username)) {
            if (S.isBiometricEnabled) {
                menuFingerprintEnable.setVisible(false);
                menuFingerprintDisable.setVisible(true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (resultCodeBiometric != 10) {
                    menuFingerprintEnable.setVisible(true);
                    menuFingerprintDisable.setVisible(false);
                }
            } else {
                menuFingerprintEnable.setVisible(false);
                menuFingerprintDisable.setVisible(false);
            }
        }

        TextView tvPolicyNo = header.findViewById(R.id.textView_policy_no);
        TextView tvEmail = header.findViewById(R.id.textView_email);

        // Doctors, CSR users and user type -1 show the doctor's first and last name in the email
        // slot and a blank policy number. Members show S.sObjMember's policy number and name, with
        // null replaced by "".
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID
                || S.sUserTypeId == S.CSR_USERTYPE_ID || S.sUserTypeId == -1) {
            tvEmail.setText(S.sDoctorFirstName + " " + S.sDoctorLastName);
            tvPolicyNo.setText("");
        } else {
            if (S.sObjMember.policyNo != null) {
                tvPolicyNo.setText(S.sObjMember.policyNo);
            } else {
                tvPolicyNo.setText("");
            }
            if (S.sObjMember.memberName != null) {
                tvEmail.setText(S.sObjMember.memberName);
            } else {
                tvEmail.setText("");
            }
        }
        navigationView.setNavigationItemSelectedListener(this);


        // Puts the inflated action_bar_image layout in the action bar's custom view slot. It is
        // inflated with no parent, so no parent layout params are applied.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View imageView = layoutInflater.inflate(R.layout.action_bar_image, null);

        // A panel notification opens with intimation highlighted. onCreate runs before onResume,
        // so S.notificationId is still set here; onResume then resets it to 0.
        if (S.notificationId == S.PANEL_NOTIFICATION) {
            navigationView.setCheckedItem(R.id.nav_intimation);
        }
        actionBar.setCustomView(imageView);
        // Doctors and CSR users get DoctorLandingFragment and lose the notification item. Everyone
        // else gets LandingFragment. Either one is added only if the container is empty, so a
        // fragment restored after recreation is kept.
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            menuNotification.setVisible(false);
            activityToFragmentCall(new DoctorLandingFragment());


        } else {
            activityToFragmentCall(new LandingFragment());
        }
        // Checks the privacy flag last, so the dialog opens over the landing screen that was just
        // added.
        checkAndShowPrivacyPolicyDiscloseDialog(LandingActivity.this);
    }

    /**
     * Uses up the notification id on each resume. A panel notification resets it to 0 and
     * highlights intimation. A request notification only resets it. Other values are left alone.
     */
    @Override
    public void onResume() {
        if (S.notificationId == S.PANEL_NOTIFICATION) {
            S.notificationId = 0;
            navigationView.setCheckedItem(R.id.nav_intimation);
        } else if (S.notificationId == S.REQUEST_NOTIFICATION) {
            S.notificationId = 0;
        }
        // While S.signupBiometricCheck stays true, every resume adds another FingerprintFragment
        // on top of the current screen. This method does not clear the flag.
        if (S.signupBiometricCheck) {
            fragmentToFragmentCall(new FingerprintFragment("signupflow"));
        }

        super.onResume();
    }

    /**
     * Sets drawer visibility in two steps. First the user type: doctors see claims and CSR users
     * do not, and both lose family, requests and chats but see intimation and manage policy.
     * Members only lose manage policy. Then the server's screen list can turn on feedback,
     * intimation or chats.
     */
    public void checkUserScreens() {
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
            if (S.sUserTypeId == S.CSR_USERTYPE_ID) {
                menuClaims.setVisible(false);
            } else {
                menuClaims.setVisible(true);
            }
            menuFamily.setVisible(false);
            menuRequests.setVisible(false);
            menuIntimation.setVisible(true);
            menuChats.setVisible(false);
            menuManagePolicy.setVisible(true);
        } else {
            menuManagePolicy.setVisible(false);
        }
        // The screen list only ever sets items visible and never hides them, so screen 28 with
        // canView can bring chats back for a doctor or CSR user.
        try {
            if (S.lstUserScreensSignIn.userScreens != null) {
                for (int i = 0; i < S.lstUserScreensSignIn.userScreens.size(); i++) {
                    if (S.lstUserScreensSignIn.userScreens.get(i).screenId == 24) {
                        if (S.lstUserScreensSignIn.userScreens.get(i).canView) {
                            menuFeedback.setVisible(true);
                        }
                    }
                    if (S.lstUserScreensSignIn.userScreens.get(i).screenId == 26) {
                        if (S.lstUserScreensSignIn.userScreens.get(i).canView) {
                            menuIntimation.setVisible(true);
                        }
                    }
                    if (S.lstUserScreensSignIn.userScreens.get(i).screenId == 28) {
                        if (S.lstUserScreensSignIn.userScreens.get(i).canView) {
                            menuChats.setVisible(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            S.sSignOut(LandingActivity.this);
        }
    }

    /**
     * On system back press button
     */
    @Override
    public void onBackPressed() {

        // With more than one back-stack entry, back only pops. Every later branch therefore sees a
        // count of 0 or 1.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else if (S.isFromSupportChat) {
            showChatAlertDialog();
        } else {
            // Rebuilds the fingerprint items from S.isBiometricEnabled alone, with no username
            // check, so a fingerprint screen that was just closed is reflected in the menu.
            S.isFingerprintFragmentOpen = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (resultCodeBiometric == 10) {
                    menuFingerprintEnable.setVisible(false);
                    menuFingerprintDisable.setVisible(false);
                } else {
                    if (S.isBiometricEnabled) {
                        menuFingerprintEnable.setVisible(false);
                        menuFingerprintDisable.setVisible(true);
                    } else {
                        menuFingerprintEnable.setVisible(true);
                        menuFingerprintDisable.setVisible(false);
                    }
                }
            } else {
                menuFingerprintEnable.setVisible(false);
                menuFingerprintDisable.setVisible(false);
            }
            // An open drawer is closed first. With the drawer closed and nothing on the back
            // stack, only the base landing fragment is showing, so the exit confirmation opens.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                DialogExitConfirm();
            } else if (S.isListClick) {
                S.isListClick = false;
                getSupportFragmentManager().popBackStack();
                if (S.sFragmentToCall.equals("PanelHospital")) {
                    fragmentToFragmenCall(new PanelHospitalFragment(false), "");
                } else {
                    fragmentToFragmenCall(new DiscountCenterFragment(false), "");
                }
            } else {
                // Dismisses the shared non-cancelable dialog before leaving, so it does not stay
                // on screen over the previous fragment. A failed dismiss is only logged.
                try {
                    if (S.sDialogNonCancelable != null) {
                        S.sDialogNonCancelable.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onBackPressed();
                // Each of the two intimation flags is cleared when set. Dashboard is
                // re-highlighted unless both flags were set at the same time.
                if (S.isAdmissionIntimationOpen) {
                    S.isAdmissionIntimationOpen = false;
                } else {
                    navigationView.setCheckedItem(R.id.nav_dashboard);
                }
                if (S.isClaimIntimationOpen) {
                    S.isClaimIntimationOpen = false;
                } else {
                    navigationView.setCheckedItem(R.id.nav_dashboard);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.landing_activity, menu);
        // Only for the doctor user type, this hides the notifications action and the sync and
        // select policy entries in the settings submenu.
        if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID && S.sUserTypeId != S.CSR_USERTYPE_ID) {
            menu.findItem(R.id.action_notifications).setVisible(false);
            Menu subMenu = menu.findItem(R.id.action_settings).getSubMenu();
            subMenu.findItem(R.id.syncPolicy).setVisible(false);
            subMenu.findItem(R.id.selectPolicy).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notifications:
                // Notifications pops the top entry before pushing, but change password pushes
                // without popping, so it stacks on top of the current screen.
                getSupportFragmentManager().popBackStack();
                fragmentToFragmenCall(new NotificationFragment(), "");
                return true;
            case R.id.changePassword:
                fragmentToFragmenCall(new ResetPasswordFragment(), "");
                return true;
            case R.id.selectPolicy:
                DialogSelectPolicy();
                return true;
            case R.id.syncPolicy:
                CallApiForSyncPolicies();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the flag from the default shared preferences, not from S.sGetSharePreference. The
     * dialog shows on every creation until the user accepts.
     */
    private void checkAndShowPrivacyPolicyDiscloseDialog(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean accepted = prefs.getBoolean(S.keyPrivacyPolicy, false);
        if (!accepted) {
            PrivacyPolicyDiscloseDialog dialog = new PrivacyPolicyDiscloseDialog(context, new CustomDialogClickListener() {
                @Override
                public void onPositiveButtonClicked() {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(S.keyPrivacyPolicy, true);
                    editor.apply();
                }

                @Override
                public void onNegativeButtonClicked() {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(S.keyPrivacyPolicy, false);
                    editor.apply();
                    CallApiToLogout();
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Clears the support chat flag first, so back no longer asks to end a chat after leaving
     * through the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        S.isFromSupportChat = false;
        int id = item.getItemId();

        // Dashboard restarts the activity instead of popping fragments, which runs all of the
        // onCreate visibility and header logic again.
        if (id == R.id.nav_dashboard) {
            if (!item.isChecked()) {
                startActivity(new Intent(LandingActivity.this, LandingActivity.class));
                finish();
            }
        } else if (id == R.id.nav_family) {
            // Family and claims also respond when already checked if the back stack is empty, so a
            // highlighted item with nothing on the stack can still open its screen.
            if (!item.isChecked() || getSupportFragmentManager().getBackStackEntryCount() == 0) {
                getSupportFragmentManager().popBackStack();

                fragmentToFragmenCall(new FamilyCardFragment(), "");
            }
        } else if (id == R.id.nav_claim) {
            if (!item.isChecked() || getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (S.sUserTypeId == S.DOCTOR_USERTYPE_ID || S.sUserTypeId == S.CSR_USERTYPE_ID) {
                    getSupportFragmentManager().popBackStack();
                    fragmentToFragmenCall(new ClaimsFragment(null), "");
                    menuClaims.setCheckable(true);
                } else {
                    // For members, this reads the first three claim overview entries and expects
                    // at least three. If all three counts are 0, it shows a toast and makes the
                    // item non-checkable, so the highlight does not move to a screen that never
                    // opened.
                    if (S.sObjMember.lstClaimOverview.get(0).claimCount == 0
                            && S.sObjMember.lstClaimOverview.get(1).claimCount == 0
                            && S.sObjMember.lstClaimOverview.get(2).claimCount == 0) {
                        Toast.makeText(LandingActivity.this, "You don't have any claims!", Toast.LENGTH_LONG).show();
                        menuClaims.setCheckable(false);
                    } else {
                        getSupportFragmentManager().popBackStack();
                        fragmentToFragmenCall(new ClaimsFragment(null), "");
                        menuClaims.setCheckable(true);
                    }
                }
            }
        } else if (id == R.id.nav_panel_hospital) {
            // Pops then pushes, so drawer screens replace each other instead of piling up on the
            // back stack. The item is highlighted explicitly as well.
            if (!item.isChecked()) {
                getSupportFragmentManager().popBackStack();

                fragmentToFragmenCall(new PanelHospitalFragment(false), "");
                navigationView.setCheckedItem(R.id.nav_panel_hospital);
            }
        } else if (id == R.id.nav_discount_center) {
            if (!item.isChecked()) {
                getSupportFragmentManager().popBackStack();

                navigationView.setCheckedItem(R.id.nav_discount_center);
                fragmentToFragmenCall(new DiscountCenterFragment(false), "");
            }
        } else if (id == R.id.nav_feedback) {
            if (!item.isChecked()) {
                getSupportFragmentManager().popBackStack();
                fragmentToFragmenCall(new FeedbackFragment(), "");
            }
        } else if (id == R.id.nav_manage_policy) {
            if (!item.isChecked()) {
                getSupportFragmentManager().popBackStack();

                fragmentToFragmenCall(new ManagePolicy(), "");
            }
        } else if (id == R.id.nav_endorsement) {
            Log.i(TAG, "nav_endorsement");
            if (!item.isChecked()) {
                Log.i(TAG, "nav_endorsement item is not checked");
                getSupportFragmentManager().popBackStack();

                fragmentToFragmenCall(new EndorsementRequest(), "");
            }
        } else if (id == R.id.nav_log_out) {
            if (!item.isChecked()) {
                showLogoutAlertDialog();
            }
        } else if (id == R.id.nav_intimation) {
            // Clears the cached request and visit-history view models and their filters in S
            // before opening the intimation tabs.
            if (!item.isChecked()) {
                S.viewModelRequest = null;
                S.viewModelRequestFilters = null;
                S.viewModelRequestVisitHistory = null;
                S.viewModelRequestVisitHistoryFilters = null;
                getSupportFragmentManager().popBackStack();

                fragmentToFragmenCall(new IntimationTabsFragment(), "");
            }
        } else if (id == R.id.nav_fingerprint_enable) {
            if (!item.isChecked()) {
                getSupportFragmentManager().popBackStack();
                fragmentToFragmenCall(new LicenseAgreementFragment(), "");
            }
        } else if (id == R.id.nav_fingerprint_disable) {
            // Makes the item non-checkable and asks S.initBiometrics about disabling. Code 0 adds
            // a FingerprintFragment over the current screen, code 12 asks the user to enroll, and
            // any other code does nothing more.
            if (!item.isChecked()) {
                getSupportFragmentManager().popBackStack();
                menuFingerprintDisable.setCheckable(false);
                int resultCode = S.initBiometrics(this, "disableBiometrics");
                if (resultCode == 0) {
                    fragmentToFragmentCall(new FingerprintFragment("disableBiometrics"));
                } else if (resultCode == 12) {
                    Toast.makeText(LandingActivity.this, "Please enroll your biometric credentials!", Toast.LENGTH_LONG).show();
                }
            }
        } else if (id == R.id.nav_survey) {
            // Opens the survey in an external app through ACTION_VIEW. There is no checked-item
            // guard, so every tap opens it.
            String url = "http://www.smartsurvey.co.uk/s/samplecompany/";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.nav_notification) {
            if (!item.isChecked()) {
                getSupportFragmentManager().popBackStack();
                fragmentToFragmenCall(new NotificationFragment(), "");
            }
        } else if (id == R.id.nav_contact_us) {
            if (!item.isChecked()) {
                getSupportFragmentManager().popBackStack();
                fragmentToFragmenCall(new ContactFragment(true), "");
            }
        } else if (id == R.id.nav_chats) {
            if (!item.isChecked()) {
                getSupportFragmentManager().popBackStack();
                fragmentToFragmenCall(new ChatFragment(), "");
            }
        }
        // The drawer closes after every choice, including the ones ignored because the item was
        // already checked. Returning true lets NavigationView show the tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The dialog is cancelable, so back or an outside tap dismisses it without logging out. Only
     * the positive button starts the logout call.
     */
    public void showLogoutAlertDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage("Are you sure you want to logout?");

        alertDialog.setCancelable(true);

        alertDialog.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CallApiToLogout();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();

        alert.show();
    }

    /**
     * Same layout as the logout dialog. The positive button starts the end-chat call, and cancel
     * leaves the chat running.
     */
    public void showChatAlertDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setMessage("Are you sure you want to end chat?");

        alertDialog.setCancelable(true);

        alertDialog.setPositiveButton("End Chat", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CallApiToEndChat();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = alertDialog.create();

        alert.show();
    }

    //-------- Call Api To End Chat ---------------------------------------------------------------
    public void CallApiToEndChat() {
        // Sends S.CHAT_ID as chatId. A success status clears the chat flag and id, stops the chat
        // runnable on S.chatThreadHandler, and restarts this activity with its current intent.
        String URL = FlavourConstant.sRequestURL + "Chat/EndChat";

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("chatId", S.CHAT_ID);

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                Request.Method.POST,
                URL,
                jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        try {
                            String message = response.getString("message");

                            String strStatusCode = response.getString("statusCode");

                            if (strStatusCode.equals(S.sSuccessStatusCode)) {
                                S.isFromSupportChat = false;
                                S.CHAT_ID = 0;
                                S.chatThreadHandler.removeCallbacks(S.chatThreadRunnable);
                                navigationView.setCheckedItem(R.id.nav_dashboard);
                                LandingActivity.this.finish();
                                startActivity(LandingActivity.this.getIntent());

                            } else {
                                // A non-success status only shows the server's message, so the
                                // chat stays open and back keeps asking. Network errors and
                                // missing JSON keys are only logged.
                                Toast.makeText(LandingActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Authorization", "Bearer " + S.sToken);

                return params;
            }
        };
        // Timeout of S.sSocketTimeOutInMS with one retry and a backoff multiplier of 1.0, so the
        // retry waits the same timeout again.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        // A single shared request queue is built on first use, using a HurlStack with the socket
        // factory from sGetSocketFactory.
        RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.add(jsonObjectReq);
    }

    //-------- Call Api To Logout -----------------------------------------------------------------
    public void CallApiToLogout() {
        // The fifth argument makes the progress dialog cancelable, and cancelling it does not stop
        // the request.
        final ProgressDialog progress = ProgressDialog.show(LandingActivity.this, "Please Wait....", "Processing....", true, true);
        String URL = FlavourConstant.sRequestURL + "admin/logout";

        final Map<String, String> params = new HashMap<String, String>();
        params.put("application", "ANDROID");

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                Request.Method.POST,
                URL,
                jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        Gson gson = new Gson();
                        try {

                            String message = response.getString("message");

                            String strStatusCode = response.getString("statusCode");

                            // Every outcome signs out locally: a success status, any other status,
                            // missing JSON keys, or a network error. The server reply never blocks
                            // logout.
                            if (strStatusCode.equals(S.sSuccessStatusCode)) {

                                S.sSignOut(LandingActivity.this);
                            } else {
                                S.sSignOut(LandingActivity.this);
                            }
                        } catch (JSONException e) {
                            S.sSignOut(LandingActivity.this);
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        progress.dismiss();
                        S.sSignOut(LandingActivity.this);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Authorization", "Bearer " + S.sToken);

                return params;
            }
        };
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.add(jsonObjectReq);
    }

    /**
     * Built lazily on first use with the application context. Because the queue is static, the
     * socket factory from the first activity instance that builds it is kept for all later calls.
     */
    private RequestQueue getSharedRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(null, S.sGetSocketFactory(LandingActivity.this)));
        }
        return sRequestQueue;
    }

    //-------- Fragment Call From ACTIVITY --------------------------------------------------------
    public void activityToFragmentCall(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment_hook = fragmentManager.findFragmentById(R.id.fragment_hook);

        if (fragment_hook == null) {
            fragment_hook = fragment;
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_hook, fragment_hook).commit();
        }
    }

    //-------- Fragment Call From FRAGMENT --------------------------------------------------------
    public void fragmentToFragmenCall(Fragment fragment, String flag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_hook, fragment, flag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Adds the fragment on top without removing the current one, which stays underneath. Back
     * removes only the added layer.
     */
    public void fragmentToFragmentCall(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_hook, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    //-------- Dialogs ----------------------------------------------------------------------------

    public void DialogExitConfirm() {
        DialogFragment newFragment = new AppExitCheckDialog();
        newFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Opens the single-choice policy picker as a dialog fragment.
     */
    public void DialogSelectPolicy() {
        SingleChoiceDialog mSelectPolicy = new SingleChoiceDialog(LandingActivity.this);
        mSelectPolicy.show(getSupportFragmentManager(), null);

    }

    //-------- Interface Callbacks From Landing Fragments -----------------------------------------
    @Override
    public void OnQuickLinkListener(String flag) {

        if (flag.equalsIgnoreCase("feedback")) {
            navigationView.setCheckedItem(R.id.nav_feedback);
        } else if (flag.equalsIgnoreCase("claim")) {
            navigationView.setCheckedItem(R.id.nav_intimation);
        } else if (flag.equalsIgnoreCase("requests")) {
            navigationView.setCheckedItem(R.id.nav_endorsement);
        }
    }

    //-------- Call Api For Sync Policies ---------------------------------------------------------
    public void CallApiForSyncPolicies() {

        // Sends the user name, line of business, company id and application name. Success is
        // checked against S.sStatusCodeSuccess.
        final ProgressDialog progress = ProgressDialog.show(LandingActivity.this, "Please Wait....", "Processing....", true, true);
        String URL = FlavourConstant.sRequestURL + "admin/SyncPolicies";

        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("userName", S.sUserName);
        params.put("lineOfBusinessId", FlavourConstant.lineOfBusiness);
        params.put("companyId", FlavourConstant.companyId);
        params.put("application", "Android");

        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(
                Request.Method.POST,
                URL,
                jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.dismiss();
                        Gson gson = new Gson();
                        try {

                            String message = response.getString("message");

                            String strStatusCode = response.getString("statusCode");

                            if (strStatusCode.equals(S.sStatusCodeSuccess)) {
                                try {
                                    // Replaces S.lstUserPoliciesSignIn with the parsed data. A
                                    // non-empty policy list shows the message and swaps in a fresh
                                    // LandingFragment. An empty list signs the user out.
                                    JSONObject jData = new JSONObject(response.getString("data"));
                                    S.lstUserPoliciesSignIn = gson.fromJson(String.valueOf(jData), ListViewModelMemberSignIn.class);
                                    if (S.lstUserPoliciesSignIn.lstUserPolicies.size() > 0) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        getSupportFragmentManager().popBackStack();
                                        fragmentToFragmenCall(new LandingFragment(), "");
                                    } else {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        S.sSignOut(LandingActivity.this);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(LandingActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        progress.dismiss();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("Authorization", "Bearer " + S.sToken);

                return params;
            }
        };
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        RequestQueue requestQueue = getSharedRequestQueue();
        requestQueue.add(jsonObjectReq);
    }

    /**
     * Only moves the drawer highlight to intimation and opens no fragment, so the caller must do
     * the navigation itself.
     */
    public void setIntimationChecked() {
        navigationView.setCheckedItem(R.id.nav_intimation);
    }

    /**
     * Highlight only, for the claims item. No fragment change.
     */
    public void setClaimsChecked() {
        navigationView.setCheckedItem(R.id.nav_claim);
    }

    /**
     * Highlight only, for the panel hospital item. No fragment change.
     */
    public void setHospitalChecked() {
        navigationView.setCheckedItem(R.id.nav_panel_hospital);
    }

    /**
     * Highlight only, for the discount center item. No fragment change.
     */
    public void setDiscountChecked() {
        navigationView.setCheckedItem(R.id.nav_discount_center);
    }
}
