/*
 * Runs a screen with a sign-in form and a multi-step flow that verifies a member and then posts a
 * new password to admin/ResetPassword, which serves both registration and, when
 * forgotPasswordCheck is set, a reset. The member is verified in one of two ways: by email or
 * phone plus a one-time code (GenerateOTPByEmailPhone, then VerifyOTPByEmailPhone), or by policy
 * number plus whatever identification fields the server asks for (GetMemberByPolicyNo, then
 * VerifyMemberByPolicyNo). The static positionOfLayout, set by the spinner, decides which route
 * the Next and final buttons take. Each successful verification stores a token in S.sToken, and
 * the password request sends it as a bearer header, so verification must succeed before that call.
 * All requests are Volley JSON POSTs through one lazily created queue, and function() switches the
 * visible panels between steps.
 */
package com.talmetec.tashfa.signIn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.talmetec.tashfa.Biometrics.FingerprintFragment;
import com.talmetec.tashfa.Biometrics.LicenseAgreementFragment;
import com.talmetec.tashfa.Constraints.S;
import com.talmetec.tashfa.Dialogs.InternetCheckDialog;
import com.talmetec.tashfa.FlavourConstant;
import com.talmetec.tashfa.Model.ResponseModel.ViewModelResponse;
import com.talmetec.tashfa.Models.ListViewModelMember;
import com.talmetec.tashfa.Models.ListViewModelMemberSignIn;
import com.talmetec.tashfa.Models.ViewModelMember;
import com.talmetec.tashfa.Models.ViewModelPolicyLogin;
import com.talmetec.tashfa.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the shared click listener for the create, forgot-password, biometric sign-in and
 * step-navigation views wired in onCreateView. The close, Get OTP and sign buttons use their own
 * anonymous listeners instead.
 */
public class SignInFragment extends Fragment implements View.OnClickListener {
    private EditText mUserName, mPassword, mConfirmPassword;
    private TextView mOTP;
    private EditText mEmailOrPhone;
    private EditText mPolicyNumber, mWellnessCard, mCNICNumber, mEmployee;
    TextView tvCreate, tvSpinnerHeading, tvForgotPassword, tvSignInBiometrics;
    Button btnRegisterLayout, btnSignInLayout, btnNextSecond, btnPrevSecond, btnGetOTP, btnSignIn, btnSigninNext;

    LinearLayout linearLayout_Top, linearLayout_SignIn, linearLayout_Register, linearLayout_Register_Second, linearLayout_bottom;
    LinearLayout linearLayoutBiometricSignin, biometricSwitchLayout;
    Animation animationSlideToRight;
    TextInputLayout textInputLayoutPhone, textInputLayoutOtp, textInputLayoutPolicy, textInputLayoutConfirmPassword;
    ImageView btnClose;
    Spinner spinner;
    private TextView tvOtpWait;
    /**
     * Holds 0 for the email-or-phone route and 1 for the policy route, as set by the spinner
     * listener. Because it is static, every instance shares it and it keeps its value when the
     * view is rebuilt.
     */
    static int positionOfLayout = 0;

    /**
     * mEmailOrPhoneString keeps the last validated email or phone from the OTP request or the OTP
     * check, and the final email/phone step reads it back. The other three are filled from the
     * policy lookup and forwarded to VerifyMemberByPolicyNo.
     */
    private String mEmailOrPhoneString, policyId, policyNo, clientId;
    /**
     * Set by the policy lookup from the server's identification list.
     * CallApiForRegisterPolicyStep2 demands a value only for the fields whose flag is true.
     */
    boolean isSignUsingWellness=false,isSignUpUsingCNIC=false,isSignUpUsingEmployee=false;
    private TextInputLayout mWellnessCardInputLayout,mCNICNumberInputLayout,mEmployeeInputLayout;
    /**
     * Chooses the final button label in function(0): "Reset" when true, the sign-up label
     * otherwise. It is static and public, so code outside this class sees the same value.
     */
    public static Boolean forgotPasswordCheck=false;
    /**
     * Keeps a reference to this fragment for use inside anonymous listeners, where this would mean
     * the listener object.
     */
    Fragment fragment;
    Switch biometricSwitch;
    /**
     * Created on first use by getRequestQueue and stopped and cleared in onDestroy. A later
     * request after that builds a new queue.
     */
    private RequestQueue mRequestQueue;

    public SignInFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both dialogs are stored in static fields of S. The two calls differ only in their last
        // argument, and the first one is what the sign-in and email/phone password calls show and
        // dismiss.
        S.sDialogCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, true, false,
                true);

        S.sDialogNonCancelable = S.sShowDialog(getActivity(), S.sPleaseWait, S.sProcessing, true, false,
                false);

        fragment = this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatchers. Nulling the field makes getRequestQueue build
        // a fresh queue if another request is made.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the queue on first call with a HurlStack that takes its socket factory from
     * S.sGetSocketFactory, so every request made here goes through that factory.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity(), new HurlStack(null, S.sGetSocketFactory(getActivity())));
        }
        return mRequestQueue;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies S.signupBiometricCheck into the switch each time the fragment resumes. This
        // depends on onCreateView having already assigned biometricSwitch.
        if (S.signupBiometricCheck) {
            biometricSwitch.setChecked(true);
        } else {
            biometricSwitch.setChecked(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_signin, container, false);
        mUserName = (EditText) view.findViewById(R.id.textView_username);
        mPassword = (EditText) view.findViewById(R.id.textview_password);
        mConfirmPassword = (EditText) view.findViewById(R.id.textview_confirm_password);
        mPolicyNumber = (EditText) view.findViewById(R.id.policy_textView);
        mEmailOrPhone = (EditText) view.findViewById(R.id.phone_or_email_textview);
        mOTP = (TextView) view.findViewById(R.id.textview_OTP);
        mWellnessCard = (EditText) view.findViewById(R.id.textview_wellness_second);
        mCNICNumber = (EditText) view.findViewById(R.id.textview_cnic);
        mEmployee = (EditText) view.findViewById(R.id.textview_emp);
        spinner = (Spinner) view.findViewById(R.id._spinner);

        // The entries come from R.array.drop_down_array. The spinner listener treats position 1 as
        // the policy route and any other position as the email/phone route.
        ArrayAdapter<CharSequence> ADAdapter = ArrayAdapter.createFromResource(view.getContext(),
                R.array.drop_down_array, R.layout.acitivity_spiner_item);


        ADAdapter.setDropDownViewResource(R.layout.acitivity_spiner_item_row);
        spinner.setAdapter(ADAdapter);
        // Sets the custom spinner background only on API 23 and above; older devices keep the
        // default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spinner.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_spinner, null));
        }

        // Returning true consumes touches that reach the root view, so they do not fall through to
        // views beneath this fragment, which fragmentToFragmentCall-style adds stack on top of one
        // another.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        // Length filters cap each field before the watchers run, so the automatic hyphen insertion
        // cannot push text past the configured maximum.
        mPolicyNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(FlavourConstant.sMaxPolicyLength)});
        mWellnessCard.setFilters(new InputFilter[]{new InputFilter.LengthFilter(S.sMaxWellnessLength)});
        mCNICNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(S.sMaxCnicLength)});

        // Inserts hyphens as the user types a policy number. For TASHFA the hyphen is appended
        // when the text grows to length 2, 7, 16, 20 or 22. For example, typing the second
        // character turns "AB" into "AB-". The re-triggered callback then sees length 3, which is
        // not a listed length, so nothing more happens.
        mPolicyNumber.addTextChangedListener(new TextWatcher() {
            int len = 0;
            // Records the length before the edit so onTextChanged can tell growth from deletion.
            // When characters are deleted, len is not smaller than the new length, so no hyphen is
            // added.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                len = mPolicyNumber.getText().toString().length();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = mPolicyNumber.getText().toString();

                // Only the two flavours shown get hyphen positions; any other FlavourConstant type
                // leaves the text untouched. Length 24 in the TAKAFUL branch also fires when the
                // length is unchanged, because it uses <=.
                if (FlavourConstant.type == FlavourConstant.flavorType.TAKAFUL) {

                    if ((s.length() == 2 && len < inputText.length()) || (s.length() == 7 && len < inputText.length())
                            || (s.length() == 18 && len < inputText.length()) || (s.length() == 22 && len < inputText.length())
                            || (s.length() == 23 && len < inputText.length()) || (s.length() == 24 && len <= inputText.length())) {

                        // Appending re-enters this watcher on the same text. The last-character
                        // check stops a second hyphen when the inserted hyphen itself lands on a
                        // listed length, for example TAKAFUL growing to 22, becoming 23 with "-",
                        // and the nested call at 23 seeing the "-".
                        char[] charArray = inputText.toCharArray();
                        String lastStringChar = String.valueOf(charArray[charArray.length - 1]);
                        if (!lastStringChar.equals("-")) {
                            mPolicyNumber.append("-");
                        }
                    }
                } else if (FlavourConstant.type == FlavourConstant.flavorType.TASHFA) {

                    if ((s.length() == 2 && len < inputText.length()) || (s.length() == 7 && len < inputText.length()) ||
                            (s.length() == 16 && len < inputText.length()) || (s.length() == 20 && len < inputText.length())
                            || (s.length() == 22 && len < inputText.length())) {

                        char[] charArray = inputText.toCharArray();
                        String lastStringChar = String.valueOf(charArray[charArray.length - 1]);
                        if (!lastStringChar.equals("-")) {
                            mPolicyNumber.append("-");
                        }
                    }
                }

            }

            public void afterTextChanged(Editable s) {
                Log.i("POLICY_NUMBER", "length is: " + s.length());
            }
        });

        // Groups the wellness card number by appending a hyphen when the length grows to 4, 9 or
        // 14. For example, "1234" becomes "1234-", and after four more digits "1234-5678" becomes
        // "1234-5678-".
        mWellnessCard.addTextChangedListener(new TextWatcher() {
            int len = 0;
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                len = mWellnessCard.getText().toString().length();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = mWellnessCard.getText().toString();

                if ((s.length() == 4 && len < inputText.length())
                        || (s.length() == 9 && len < inputText.length()) || (s.length() == 14 && len < inputText.length())) {

                    mWellnessCard.append("-");

                }
            }
            public void afterTextChanged(Editable s) {

            }
        });

        // Formats the CNIC as 5-7-1 digits: a hyphen is added at length 5 and at length 13.
        // "12345" becomes "12345-", then "12345-1234567" becomes "12345-1234567-", and the last
        // digit gives 15 characters. Step 2 of the policy route rejects anything under 14
        // characters.
        mCNICNumber.addTextChangedListener(new TextWatcher() {
            int len = 0;
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                len = mCNICNumber.getText().toString().length();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = mCNICNumber.getText().toString();

                if ((s.length() == 5 && len < inputText.length())
                        || (s.length() == 13 && len < inputText.length())) {

                    mCNICNumber.append("-");

                }
            }
            public void afterTextChanged(Editable s) {

            }
        });

        textInputLayoutPhone = (TextInputLayout) view.findViewById(R.id.Phone);
        textInputLayoutOtp = (TextInputLayout) view.findViewById(R.id.otp);
        textInputLayoutPolicy = (TextInputLayout) view.findViewById(R.id.policy);
        textInputLayoutConfirmPassword = (TextInputLayout) view.findViewById(R.id.confirm_password_layout);
        btnSignIn = (Button) view.findViewById(R.id.button_signin);
        btnSignIn.setText(getResources().getString(R.string.label_SignIn));
        linearLayout_Top = (LinearLayout) view.findViewById(R.id.top_button);
        linearLayout_SignIn = (LinearLayout) view.findViewById(R.id.layout_signin);
        linearLayout_Register = (LinearLayout) view.findViewById(R.id.register_layout);
        linearLayout_Register_Second = (LinearLayout) view.findViewById(R.id.register_layout_second);
        linearLayout_bottom = (LinearLayout) view.findViewById(R.id.linearLayout_bottom);
        btnPrevSecond = (Button) view.findViewById(R.id.button_prev_second);
        btnNextSecond = (Button) view.findViewById(R.id.button_next_second);
        btnClose = (ImageView) view.findViewById(R.id.imageview_close);
        tvCreate = (TextView) view.findViewById(R.id.textview_create);
        tvSignInBiometrics = (TextView) view.findViewById(R.id.tvSignInBiometrics);
        tvForgotPassword = (TextView) view.findViewById(R.id.tvForgotPassword);
        tvSpinnerHeading = (TextView) view.findViewById(R.id.tvSpinnerHeading);
        linearLayoutBiometricSignin = (LinearLayout) view.findViewById(R.id.linearLayoutBiometricSignin);
        btnSignInLayout = (Button) view.findViewById(R.id.button_signin2);
        btnRegisterLayout = (Button) view.findViewById(R.id.button_register);
        btnGetOTP = (Button) view.findViewById(R.id.buttonGetOTP);
        btnSigninNext = (Button) view.findViewById(R.id.button_signin_next);
        mWellnessCardInputLayout = (TextInputLayout) view.findViewById(R.id.wellness_layout);
        mCNICNumberInputLayout = (TextInputLayout) view.findViewById(R.id.cnic_layout);
        mEmployeeInputLayout = (TextInputLayout) view.findViewById(R.id.emp);
        tvOtpWait = (TextView) view.findViewById(R.id.textView_Otp_wait);
        btnSignInLayout.setBackgroundResource(R.drawable.button_with_line);
        // The register tab starts hidden. The create and forgot-password handlers show it and mark
        // it as the selected tab.
        btnRegisterLayout.setVisibility(View.GONE);

        biometricSwitchLayout = (LinearLayout) view.findViewById(R.id.biometricSwitchLayout);
        biometricSwitch = (Switch) view.findViewById(R.id.biometricSwitch);
        tvCreate.setOnClickListener(this);
        linearLayoutBiometricSignin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
        btnSigninNext.setOnClickListener(this);
        btnPrevSecond.setOnClickListener(this);
        btnNextSecond.setOnClickListener(this);

        // Clears S.isListClick before delegating to the activity's back handling.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                S.isListClick = false;
                getActivity().onBackPressed();
            }
        });

        // Only the email or phone value takes part in the OTP request. CallApiForGetOTP validates
        // it and starts the 30-second resend lock on success.
        btnGetOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredPhoneEmail = mEmailOrPhone.getText().toString().trim();
                String enteredOtp = mOTP.getText().toString().trim();
                CallApiForGetOTP(enteredPhoneEmail, enteredOtp);

            }
        });
        // Position 1 shows only the policy field. Any other position shows the email/phone field,
        // the OTP field and the Get OTP button. Recording positionOfLayout here is what routes the
        // Next and final sign buttons.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == 1) {
                    textInputLayoutPhone.setVisibility(View.GONE);
                    textInputLayoutOtp.setVisibility(View.GONE);
                    btnGetOTP.setVisibility(View.GONE);
                    textInputLayoutPolicy.setVisibility(View.VISIBLE);

                    positionOfLayout = 1;

                } else {
                    textInputLayoutPhone.setVisibility(View.VISIBLE);
                    textInputLayoutOtp.setVisibility(View.VISIBLE);
                    btnGetOTP.setVisibility(View.VISIBLE);
                    textInputLayoutPolicy.setVisibility(View.GONE);
                    positionOfLayout = 0;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode is recognised from the button's text. function(0) later relabels it to
                // the sign-up label or "Reset", which sends later clicks to the registration
                // branch below.
                if (btnSignIn.getText().toString().equals("Sign In")) {
                    if (!IsInternetConnect()) {
                        DialogInternet();
                    } else if (mUserName.getText().length() == 0) {
                        mUserName.setError("Please Enter Valid UserName");
                        mUserName.requestFocus();
                    } else if (mPassword.getText().length() == 0) {
                        {
                            mPassword.setError("Password Cannot be Empty");
                            mPassword.requestFocus();
                        }
                    } else {
                        S.sDialogCancelable.show();
                        // The username is trimmed but the password is sent as typed, unlike the
                        // registration paths, which trim both.
                        S.sSignInAndGetToken(mUserName.getText().toString().trim(), mPassword.getText().toString(), getActivity());
                    }
                } else {
                    // Both branches post to admin/ResetPassword with the token saved by the
                    // matching verification step. Route 0 also needs the email or phone stored
                    // earlier, and route 1 needs the token from VerifyMemberByPolicyNo.
                    if(positionOfLayout == 0) {
                        forgotPasswordCheck=false;
                        // The password and the confirmation are both trimmed before the match
                        // check.
                        CallApiForRegisterWithEmailOrPhoneStep2(mUserName.getText().toString().trim(), mEmailOrPhoneString, mPassword.getText().toString().trim(), mConfirmPassword.getText().toString().trim());
                    }else {
                        forgotPasswordCheck=false;
                        CallApiForRegisterPolicyStep3 (mUserName.getText().toString().trim() , mPassword.getText().toString().trim() , mConfirmPassword.getText().toString().trim());
                    }

                }



            }
        });

        return view;

    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id for the six views registered with this listener in onCreateView.
        // Any other id falls through the switch unhandled.
        switch (view.getId()) {
            // Goes back from the policy identification panel to the first registration panel,
            // leaving the entered identification values in their fields.
            case R.id.button_prev_second:
                btnSignInLayout.setVisibility(View.VISIBLE);
                linearLayout_SignIn.setVisibility(View.GONE);
                linearLayout_Register.setVisibility(View.VISIBLE);
                btnSignInLayout.setBackgroundResource(R.drawable.trans_button);
                btnSignInLayout.setVisibility(View.GONE);
                btnRegisterLayout.setBackgroundResource(R.drawable.button_with_line);
                btnRegisterLayout.setClickable(false);
                linearLayout_Register_Second.setVisibility(View.GONE);
                break;

            // Sends the policyId, policyNo and clientId saved by the policy lookup. If no lookup
            // has succeeded yet, these are still null.
            case R.id.button_next_second:
                String wellnessCardNo=mWellnessCard.getText().toString().trim();
                String cnicNo=mCNICNumber.getText().toString().trim();
                String emp=mEmployee.getText().toString().trim();
                CallApiForRegisterPolicyStep2(wellnessCardNo,cnicNo,emp,policyId,policyNo,clientId);
                break;

            // The spinner's last choice decides which first step runs: the policy lookup for
            // position 1, otherwise OTP verification with the typed code.
            case R.id.button_signin_next:

                if (positionOfLayout == 1) {
                    String enteredPolicyNumber = mPolicyNumber.getText().toString().trim();
                    CallApiForRegisterWithPolicyStep1 (enteredPolicyNumber);
                } else {
                    String emailOrPhone = mEmailOrPhone.getText().toString().trim();
                    String otp = mOTP.getText().toString().trim();
                    CallApiForRegisterWithEmailOrPhoneStep1(emailOrPhone, otp);
                }

                break;

            // Clears the sign-in fields and switches to the registration panel. Clearing
            // forgotPasswordCheck makes the final button read as sign-up once verification
            // succeeds.
            case R.id.textview_create:
                forgotPasswordCheck=false;
                mUserName.setText("");
                mPassword.setText("");
                linearLayout_SignIn.setVisibility(View.GONE);
                linearLayout_Register.setVisibility(View.VISIBLE);
                btnSignInLayout.setBackgroundResource(R.drawable.trans_button);
                btnRegisterLayout.setBackgroundResource(R.drawable.button_with_line);
                btnRegisterLayout.setVisibility(View.VISIBLE);
                btnSignInLayout.setVisibility(View.GONE);
                btnRegisterLayout.setClickable(true);
                break;

            // Uses the same panel switch as create, but sets forgotPasswordCheck and relabels the
            // tab and the spinner heading. The later steps are the same and differ only in the
            // final button label.
            case R.id.tvForgotPassword:
                forgotPasswordCheck=true;
                mUserName.setText("");
                mPassword.setText("");
                linearLayout_SignIn.setVisibility(View.GONE);
                linearLayout_Register.setVisibility(View.VISIBLE);
                btnSignInLayout.setBackgroundResource(R.drawable.trans_button);
                btnRegisterLayout.setBackgroundResource(R.drawable.button_with_line);
                btnRegisterLayout.setText("Verification");
                tvSpinnerHeading.setText("Verify Using");
                btnRegisterLayout.setVisibility(View.VISIBLE);
                btnSignInLayout.setVisibility(View.GONE);
                btnRegisterLayout.setClickable(true);

                break;

            // S.initBiometrics returns a status code. The code below treats 10 as an unsupported
            // device and 12 as missing enrolment, and opens the fingerprint screen in every other
            // case.
            case R.id.linearLayoutBiometricSignin:
                int conditonBiomatric = S.initBiometrics(getActivity(), "login");

                // Each rejected case only shows a toast; the current screen stays as it is.
                if (conditonBiomatric == 10) {
                    Toast.makeText(getActivity(), "Your device does not support Biometrics!", Toast.LENGTH_LONG).show();
                } else if (conditonBiomatric == 12) {
                    Toast.makeText(getActivity(), "Please enroll your biometric credentials!", Toast.LENGTH_LONG).show();
                } else {
                    // Pops the top back-stack entry before adding FingerprintFragment in "login"
                    // mode on top through fragmentToFragmentCall.
                    getFragmentManager().popBackStack();
                    Fragment fingerprintFragment = new FingerprintFragment("login");
                    fragmentToFragmentCall(fingerprintFragment);
                    S.isFingerprintFragmentOpen = true;
                }
                break;
        }

    }
    /**
     * Moves the flow to its next panel. Passing 1 shows the policy identification panel with a
     * slide-in animation, and any other value shows the username and password panel with the
     * confirm field for the final step. The argument is read independently of the static field
     * with the same name.
     */
    public void function(int positionOfLayout) {
        if (positionOfLayout == 1) {
            // The animation is attached to the panel with setAnimation, so it plays when the panel
            // is next drawn.
            animationSlideToRight = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.fr);
            btnSignInLayout.setVisibility(View.GONE);
            linearLayout_SignIn.setVisibility(View.GONE);
            linearLayout_Register.setVisibility(View.GONE);
            btnSignInLayout.setBackgroundResource(R.drawable.trans_button);
            btnRegisterLayout.setBackgroundResource(R.drawable.button_with_line);
            linearLayout_Register_Second.setVisibility(View.VISIBLE);
            btnRegisterLayout.setClickable(false);
            linearLayout_Register_Second.setAnimation(animationSlideToRight);

        } else {
            btnSignInLayout.setVisibility(View.GONE);
            linearLayout_SignIn.setVisibility(View.VISIBLE);
            linearLayout_bottom.setVisibility(View.GONE);
            linearLayout_Register.setVisibility(View.GONE);
            btnSignInLayout.setBackgroundResource(R.drawable.trans_button);
            btnRegisterLayout.setBackgroundResource(R.drawable.button_with_line);
            btnRegisterLayout.setClickable(false);
            // The confirm-password field appears only in this final step. The sign-in-only path
            // never reads it.
            textInputLayoutConfirmPassword.setVisibility(View.VISIBLE);
            // Both branches show the biometric switch and hide the biometric sign-in row; only the
            // sign button's text differs.
            if(!forgotPasswordCheck) {
                biometricSwitchLayout.setVisibility(View.VISIBLE);
                btnSignIn.setText(getResources().getString(R.string.label_SignUp));
                linearLayoutBiometricSignin.setVisibility(View.GONE);
            }else{
                biometricSwitchLayout.setVisibility(View.VISIBLE);
                btnSignIn.setText("Reset");
                linearLayoutBiometricSignin.setVisibility(View.GONE);
            }

            // Replaces any listener from an earlier call, so repeated calls to function(0) leave a
            // single handler on the switch.
            biometricSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The status is requested on every change, including unchecking, but only a
                    // change to checked acts on it.
                    int condition = S.initBiometrics(getActivity(), "licenseAgreement");

                    if (isChecked) {
                        if (condition == 10) {
                            Toast.makeText(getActivity(), "Your device does not support Biometrics!", Toast.LENGTH_LONG).show();
                            // Unchecking from inside the listener re-enters it with isChecked
                            // false, which does nothing, so the switch simply returns to off.
                            biometricSwitch.setChecked(false);
                        } else if (condition == 12) {
                            Toast.makeText(getActivity(), "Please enroll your biometric credentials!", Toast.LENGTH_LONG).show();
                            biometricSwitch.setChecked(false);
                        } else {
                            // Adds the license agreement screen on top of this fragment, passing
                            // true and this fragment's reference.
                            fragmentToFragmentCall(new LicenseAgreementFragment(true,fragment));
                            fragment.onPause();
                        }
                    }
                }
            });
        }
    }

    /**
     * Step one of the email/phone route. It validates the email or phone and the code, saves the
     * email or phone for the final step, and posts both to VerifyOTPByEmailPhone. Success stores
     * the returned token and user and opens the password panel.
     */
    private void CallApiForRegisterWithEmailOrPhoneStep1(final String mEmailOrPhoneString, String otp2) {

        if (mEmailOrPhoneString.isEmpty()) {
            mEmailOrPhone.setError("Please enter valid Email or Phone");
            mEmailOrPhone.requestFocus();
            return;
        }
        String mOTPString = otp2;

        if (mOTPString.isEmpty()) {
            mOTP.setError("Please enter valid OTP..!");
            mOTP.requestFocus();
            return;
        }
        final String otp=mOTPString;
        this.mEmailOrPhoneString=mEmailOrPhoneString;
        // The last argument makes the progress dialog cancelable, so the user can dismiss it with
        // Back while the request is still running.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);


        String url = FlavourConstant.sRequestURL+"admin/VerifyOTPByEmailPhone";

        Map<String, Object> params = new HashMap<>();
        params.put("OTP", otp);
        // Patterns.EMAIL_ADDRESS decides the key here, while the OTP request decides with a plain
        // "@" check. The key that is not used is sent as an empty string.
        if (isValidEmail(mEmailOrPhoneString)) {
            params.put("email", mEmailOrPhoneString);
            params.put("cellNo", "");
        } else {
            params.put("cellNo", mEmailOrPhoneString);
            params.put("email", "");
        }
        // The code goes out twice, under "OTP" and under "otp", with the same value.
        params.put("otp", otp);
        params.put("cellNoWithCountyCode", "");
        params.put("lineOfBusinessId", FlavourConstant.lineOfBusiness);
        params.put("companyId", FlavourConstant.companyId);
        JSONObject jsObjRequestDeliver = new JSONObject(params);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsObjRequestDeliver, new Response.Listener<JSONObject>() {
                    String message = null;
                    @Override
                    public void onResponse(JSONObject response) {

                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        String status = null, message = null;
                        try {
                            message = response.getString("message");
                            status = response.getString("statusCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only a status equal to S.sSuccessStatusCode advances. Any other status
                        // shows the server's message and leaves the panel unchanged.
                        if (status.equals(S.sSuccessStatusCode)) {
                            try {
                                JSONObject jsonObject = response.getJSONObject("data");
                                S.sToken = jsonObject.getString("token");
                                JSONObject jsUser = jsonObject.getJSONObject("objUser");
                                S.sUserName = jsUser.getString("userName");
                                S.sUserId = jsUser.getString("userId");
                                // The verified username is filled in and locked, so the final step
                                // sends the name the server returned rather than typed text.
                                mUserName.setText(S.sUserName);
                                mUserName.setFocusableInTouchMode(false);
                                mUserName.setFocusable(false);
                                // positionOfLayout is 0 on this route, because the Next handler
                                // calls this method only in that case, so this shows the password
                                // panel.
                                function(positionOfLayout);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
                    }

                }) {
        };
        RequestQueue queue = getRequestQueue();
        // Volley's DefaultRetryPolicy with one retry and multiplier 1.0 adds the current timeout
        // to itself before retrying, so the single retry waits twice S.sSocketTimeOutInMS.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));

        queue.add(jsObjRequest);

    }

    /**
     * Final step of the email/phone route. It validates the inputs, posts the username and new
     * password with a bearer token to admin/ResetPassword, and on success loads the returned
     * policies into static fields of S and continues to the home data load.
     */
    private void CallApiForRegisterWithEmailOrPhoneStep2(final String mUserNameSt,
                                                               final String emailOrPhone2,
                                                                final String mPasswordSt,
                                                                final String mConfirmPasswordSt) {

        String mUserNameString = mUserNameSt;

        if (mUserNameString.isEmpty()) {
            mUserName.setError("Please enter valid username..!");
            mUserName.requestFocus();
            return;
        }


        String mPasswordString = mPasswordSt;

        if (mPasswordString.isEmpty()) {
            mPassword.setError("Please enter valid password..!");
            mPassword.requestFocus();
            return;
        }

        final String Password = mPasswordString;

        // The check runs on trimmed text, so "  abc12 " becomes "abc12", and at 5 characters it is
        // rejected with a toast.
        if (Password.length() < 6 ){
            Toast.makeText(getActivity(), "Password should contain atleast 6 characters!", Toast.LENGTH_SHORT).show();
            mPassword.requestFocus();

            return;
        }

        String mConfirmPasswordString = mConfirmPasswordSt;

        // The check is case-sensitive and exact. A mismatch shows a toast only; neither field gets
        // an error marker.
        if (!Password.equals(mConfirmPasswordString)) {
            Toast.makeText(getActivity(), "Passwords do not match", Toast.LENGTH_SHORT).show();
            return;
        }
        // This value comes from the field saved by the OTP request or the OTP check, not from the
        // visible input, so the email or phone verified earlier is the one used.
        String emailOrPhone = emailOrPhone2;

        if (emailOrPhone.isEmpty()) {
            Toast.makeText(getActivity(), "Email not found ", Toast.LENGTH_SHORT).show();
            return;
        }

        String url = FlavourConstant.sRequestURL+"admin/ResetPassword";
        S.sDialogCancelable.show();
        Map<String, Object> params = new HashMap<>();
        params.put("userName", mUserNameString);
        params.put("password", Password);
        params.put("systemOS", "android");
        params.put("systemIP", S.sGetLocalIpAddress());
        params.put("application", "Android");
        // The FCM token is read from the app's private preferences and added only when stored.
        // Otherwise the fcmToken key is left out of the body entirely.
        String fcmToken = getActivity().getSharedPreferences(S.SHARE_PREF_KEY, Context.MODE_PRIVATE).getString(S.FCM_TOKEN, null);
        if (fcmToken != null){
            params.put("fcmToken", fcmToken);
        }
        params.put("lineOfBusinessId", FlavourConstant.lineOfBusiness);
        params.put("companyId", FlavourConstant.companyId);
        JSONObject jsObjRequestDeliver = new JSONObject(params);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsObjRequestDeliver, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("RESPONSE" + response);
                        Gson gson = new Gson();
                        try {
                            String message = response.getString("message");
                            String status = response.getString("statusCode");

                            // Saves the password into S.sPassword only on success, before the
                            // session data is parsed.
                            if (status.equals(S.sSuccessStatusCode)) {
                                S.sPassword = Password;
                                try {
                                    // Rebuilds the response from its string form and maps "data"
                                    // through Gson into ListViewModelMember. Policies and screens
                                    // are then wrapped in two separate ListViewModelMemberSignIn
                                    // objects.
                                    JSONObject jsDataMain = new JSONObject(String.valueOf(response));
                                    JSONObject jsData = jsDataMain.getJSONObject("data");
                                    S.listPolicies = gson.fromJson(String.valueOf(jsData), ListViewModelMember.class);
                                    S.lstUserPoliciesSignIn = new ListViewModelMemberSignIn();
                                    S.lstUserPoliciesSignIn.lstUserPolicies = S.listPolicies.getLstUserPolicies();

                                    S.lstUserScreensSignIn = new ListViewModelMemberSignIn();
                                    S.lstUserScreensSignIn.userScreens = S.listPolicies.getUserScreens();

                                    // The first policy in the list, if any, becomes the active one.
                                    if (!S.lstUserPoliciesSignIn.lstUserPolicies.isEmpty()) {
                                        S.lstUserPoliciesSignIn.lstUserPolicies.get(0).isActive = true;
                                        S.sMemberActivePolicy = S.lstUserPoliciesSignIn.lstUserPolicies.get(0);
                                    }

                                    S.sIsLoggedIn = true;
                                    S.sIsAutoSignInEnable = true;

                                    // The switch can only turn S.signupBiometricCheck on. An
                                    // unchecked switch leaves any earlier true value in place.
                                    if (biometricSwitch.isChecked()) {
                                        S.signupBiometricCheck = true;
                                    }

                                    // Local storage is written before the home data load starts,
                                    // so the session fields set above are saved first.
                                    S.saveDataToLocalStorage(getActivity());
                                    S.sLoadHomeData(getActivity());

                                } catch (JSONException e) {
                                    S.sDialogCancelable.dismiss();
                                    e.printStackTrace();
                                }

                            } else {
                                S.sDialogCancelable.dismiss();
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            S.sDialogCancelable.dismiss();
                            e.printStackTrace();
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        S.sDialogCancelable.dismiss();
                        Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
                    }

                }) {
            // Volley asks for headers when it sends the request, so the bearer value is whatever
            // S.sToken holds at that moment, normally the token from VerifyOTPByEmailPhone.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        RequestQueue queue = getRequestQueue();
        queue.add(jsObjRequest);

    }


    /**
     * Reads a stored list of ViewModelMember from default SharedPreferences, passing the stored
     * string through S.decrypt before parsing. It returns null when the key is absent, and a null
     * activity falls back to the host activity.
     */
    public List<ViewModelMember> getArrayList(String key, Activity activity) {

        if (activity == null)
            activity = getActivity();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = sharedPrefs.getString(key, null);

        // The anonymous TypeToken subclass keeps the generic List<ViewModelMember> type at
        // runtime, which Gson needs to build list elements of the right class.
        Type type = new TypeToken<List<ViewModelMember>>() {
        }.getType();
        if (json != null) {

            json = S.decrypt(json);

            List<ViewModelMember> arrayItems = gson.fromJson(json, type);

            return arrayItems;
        } else {
            return null;
        }
    }

    /**
     * Step one of the policy route. It posts the policy number to GetMemberByPolicyNo, saves the
     * returned policy ids, and shows only the identification fields the server lists before
     * opening the second panel.
     */
    private void CallApiForRegisterWithPolicyStep1(String policy){
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String mPolicyNumberString = policy;

        if (mPolicyNumberString.isEmpty()) {
            mPolicyNumber.setError("Please enter valid policy number");
            mPolicyNumber.requestFocus();
            return;
        }

        // Shown only after the empty check passes, so a blank policy number never opens the
        // dialog.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        String url = FlavourConstant.sRequestURL+"admin/GetMemberByPolicyNo";

        Map<String, Object> params = new HashMap<>();
        params.put("policyNo", mPolicyNumberString);
        params.put("lineOfBusinessId", FlavourConstant.lineOfBusiness);
        params.put("companyId", FlavourConstant.companyId);
        JSONObject jsObjRequestDeliver = new JSONObject(params);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsObjRequestDeliver, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            progressDialog.dismiss();

                            if (response != null) {
                                String message = response.getString("message");
                                String status = response.getString("statusCode");

                                // All three identification inputs are hidden before the status is
                                // checked. A repeated lookup therefore starts from nothing
                                // visible, and a failed lookup leaves them all hidden.
                                mWellnessCardInputLayout.setVisibility(View.GONE);

                                mCNICNumberInputLayout.setVisibility(View.GONE);

                                mEmployeeInputLayout.setVisibility(View.GONE);

                                if (status.equals(S.sSuccessStatusCode)) {
                                    Gson gson = new Gson();

                                    ViewModelPolicyLogin objectPolicy = gson.fromJson(response.getString("data"), ViewModelPolicyLogin.class);
                                    // Each id is copied only when non-null, so a missing value
                                    // keeps whatever an earlier lookup stored.
                                    if (objectPolicy.policyMember.policyId != null)
                                        policyId = objectPolicy.policyMember.policyId;
                                    if (objectPolicy.policyMember.policyNo != null)
                                        policyNo = objectPolicy.policyMember.policyNo;
                                    if (objectPolicy.policyMember.clientId != null)
                                        clientId = objectPolicy.policyMember.clientId;
                                    if (objectPolicy.policyMember.clientCode != null)
                                        Log.d("CLIENT_CODE", "Client Code is: " +objectPolicy.policyMember.clientCode);

                                    isSignUpUsingCNIC = false;
                                    isSignUsingWellness = false;
                                    isSignUpUsingEmployee = false;
                                    // Each entry is compared with the three S codes, and a match
                                    // shows its input and sets its flag. Duplicate entries just
                                    // repeat the same settings. An empty list leaves every field
                                    // hidden and optional, so step two sends three empty strings.
                                    // For example, a list holding only the S.sCnic id makes CNIC
                                    // the single required field.
                                    for (int i = 0; i < objectPolicy.lstCMIdentification.size();i++){
                                        if (objectPolicy.lstCMIdentification.get(i).hPMIdentificationId == S.sCnic){
                                            isSignUpUsingCNIC = true;
                                            mCNICNumberInputLayout.setVisibility(View.VISIBLE);
                                        }

                                        if (objectPolicy.lstCMIdentification.get(i).hPMIdentificationId == S.sWellness){
                                            isSignUsingWellness = true;
                                            mWellnessCardInputLayout.setVisibility(View.VISIBLE);
                                        }

                                        if (objectPolicy.lstCMIdentification.get(i).hPMIdentificationId == S.sEmployeeCode){
                                            isSignUpUsingEmployee = true;
                                            mEmployeeInputLayout.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    // Passing 1 opens the identification panel no matter what the
                                    // spinner field holds.
                                    function(1);
                                    System.out.println("SIZE MEMBER" + objectPolicy.lstCMIdentification.size());
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Error :" + e, Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
                    }

                }) {


        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        RequestQueue queue = getRequestQueue();
        queue.add(jsObjRequest);

    }

    /**
     * Step two of the policy route. It checks each identification field the lookup marked as
     * required, then posts all three values with the saved policy ids to VerifyMemberByPolicyNo,
     * which returns the token for the final password call.
     */
    private void CallApiForRegisterPolicyStep2(String wellness, String cnic, String emp, String policyId, String policyNo, String clientId){
        String mWellnessCardString = wellness;
        String mCnicString = cnic;
        String mEmployeeString = emp;

        if (isSignUsingWellness ){
            if (mWellnessCardString.isEmpty()){
                mWellnessCard.setError("Please Enter Valid WellnessCard..!");
                mWellnessCard.requestFocus();
                return;
            }
        }

        if (isSignUpUsingCNIC ){
            // The 14-character minimum counts hyphens, so with the 5-7-1 formatting it requires at
            // least "12345-1234567-".
            if (mCnicString.isEmpty() || mCnicString.length() < 14){
                mCNICNumber.setError("Please Enter Valid CNIC..!");
                mCNICNumber.requestFocus();
                return;
            }
        }

        if (isSignUpUsingEmployee){
            if (mEmployeeString.isEmpty()){
                mEmployee.setError("Please Enter Valid Employee..!");
                mEmployee.requestFocus();
                return;
            }
        }

        // The dialog stays cancelable with Back, but the next line stops touches outside it from
        // dismissing it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        progressDialog.setCanceledOnTouchOutside(false);
        String url = FlavourConstant.sRequestURL+"admin/VerifyMemberByPolicyNo";

        Map<String, Object> params = new HashMap<>();
        // All three keys are always sent, including fields the lookup did not ask for, which then
        // carry whatever the hidden inputs contain, usually an empty string.
        params.put("wellnessCardNo", mWellnessCardString);
        params.put("employeeId", mEmployeeString);
        params.put("cnicNo", mCnicString);
        params.put("policyId", policyId);
        params.put("policyNo", policyNo);
        params.put("clientId", clientId);
        params.put("lineOfBusinessId", FlavourConstant.lineOfBusiness);
        params.put("companyId", FlavourConstant.companyId);
        JSONObject jsObjRequestDeliver = new JSONObject(params);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsObjRequestDeliver, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The body carries the session token, so it is not printed
                        System.out.println("RESPONSE VerifyMemberByPolicyNo");
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        try {
                            String status = response.getString("statusCode");
                            String message = response.getString("message");

                            // On success the token and user are stored exactly as on the OTP
                            // route.
                            if (status.equals(S.sSuccessStatusCode)) {

                                JSONObject jsonObject = response.getJSONObject("data");
                                S.sToken = jsonObject.getString("token");
                                JSONObject jsUser = jsonObject.getJSONObject("objUser");
                                S.sUserName = jsUser.getString("userName");
                                S.sUserId = jsUser.getString("userId");
                                mUserName.setText(S.sUserName);
                                mUserName.setFocusableInTouchMode(false);
                                mUserName.setFocusable(false);
                                // An explicit 0 is needed because positionOfLayout is still 1 on
                                // this route, and function(1) would show the identification panel
                                // again.
                                function(0);
                            } else {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "Error :" + e, Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Error :" + error, Toast.LENGTH_LONG).show();
                    }


                }) {

        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        RequestQueue queue = getRequestQueue();
        queue.add(jsObjRequest);
    }

    /**
     * Final step of the policy route. It validates like the email/phone final step but has no
     * saved email or phone to check and sends no FCM token.
     */
    private void CallApiForRegisterPolicyStep3(final String mUserNameSt,
                                                               final String mPasswordSt,
                                                               final String mConfirmPasswordSt){

        String mUserNameString = mUserNameSt;

        if (mUserNameString.isEmpty()) {
            mUserName.setError("Please enter valid username..!");
            mUserName.requestFocus();
            return;
        }


        String mPasswordString = mPasswordSt;

        if (mPasswordString.isEmpty()) {
            mPassword.setError("Please enter valid password..!");
            mPassword.requestFocus();
            return;
        }

        final String Password = mPasswordString;

        // The same 6-character minimum as the email/phone route applies to the trimmed password.
        if (Password.length() < 6 ){
            Toast.makeText(getActivity(), "Password should contain atleast 6 characters!", Toast.LENGTH_SHORT).show();
            mPassword.requestFocus();

            return;
        }

        String mConfirmPasswordString = mConfirmPasswordSt;

        if (!Password.equals(mConfirmPasswordString)) {
            Toast.makeText(getActivity(), "Password not match", Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        // Posts to the same endpoint as the email/phone final step, authorised by the token from
        // VerifyMemberByPolicyNo.
        String url = FlavourConstant.sRequestURL+"admin/ResetPassword";

        Map<String, Object> params = new HashMap<>();
        params.put("userName", mUserNameString);
        params.put("password", Password);
        params.put("systemOS", "android");
        params.put("systemIP", S.sGetLocalIpAddress());
        // The application value here differs from the "Android" sent by the email/phone route.
        params.put("application", "Tashfa_Android");
        params.put("lineOfBusinessId", FlavourConstant.lineOfBusiness);
        params.put("companyId", FlavourConstant.companyId);

        JSONObject jsObjRequestDeliver = new JSONObject(params);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsObjRequestDeliver, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        System.out.println("RESPONSE" + response);
                        Gson gson = new Gson();
                        try {
                            String message = response.getString("message");
                            String status = response.getString("statusCode");

                            if (status.equals(S.sSuccessStatusCode)) {
                                S.sPassword = Password.trim();
                                JSONObject jsDataMain = new JSONObject(String.valueOf(response));
                                JSONObject jsData = jsDataMain.getJSONObject("data");
                                // These two arrays are not used afterwards. getJSONArray still
                                // throws when either key is missing, which sends control to the
                                // catch, so nothing is saved and the exception message is shown.
                                JSONArray jsArrCovers = jsData.getJSONArray("lstUserPolicies");
                                JSONArray jsArrScreens = jsData.getJSONArray("lstUserScreen");

                                S.listPolicies = gson.fromJson(String.valueOf(jsData), ListViewModelMember.class);
                                S.lstUserPoliciesSignIn = new ListViewModelMemberSignIn();
                                S.lstUserPoliciesSignIn.lstUserPolicies = S.listPolicies.getLstUserPolicies();

                                S.lstUserScreensSignIn = new ListViewModelMemberSignIn();
                                S.lstUserScreensSignIn.userScreens = S.listPolicies.getUserScreens();

                                if (!S.lstUserPoliciesSignIn.lstUserPolicies.isEmpty()) {
                                    S.lstUserPoliciesSignIn.lstUserPolicies.get(0).isActive = true;
                                    S.sMemberActivePolicy = S.lstUserPoliciesSignIn.lstUserPolicies.get(0);
                                }

                                S.sIsLoggedIn = true;
                                S.sIsAutoSignInEnable = true;

                                // As on the other route, the switch can only set the biometric
                                // flag to true.
                                if(biometricSwitch.isChecked()){
                                    S.signupBiometricCheck = true;
                                }
                                S.saveDataToLocalStorage(getActivity());
                                S.sLoadHomeData(getActivity());

                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
                    }

                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + S.sToken);
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        RequestQueue queue = getRequestQueue();
        queue.add(jsObjRequest);

    }

    /**
     * Requests a one-time code for the typed email or phone. On success it locks the Get OTP
     * button for 30 seconds and shows a countdown.
     */
    private void CallApiForGetOTP(String emailOrPhone2, String otppp) {
        String mEmailOrPhoneString = emailOrPhone2;

        if (mEmailOrPhoneString.isEmpty()) {
            mEmailOrPhone.setError("Please enter valid Email or Phone");
            mEmailOrPhone.requestFocus();
            return;
        }

        this.mEmailOrPhoneString = mEmailOrPhoneString;
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Please Wait....", "Processing....", true, true);
        String url = FlavourConstant.sRequestURL+"admin/GenerateOTPByEmailPhone";

        Map<String, Object> params = new HashMap<>();
        // Any input containing "@" is sent as an email, and everything else goes as a cell number.
        if (mEmailOrPhoneString.contains("@")) {
            params.put("email", mEmailOrPhoneString);
            params.put("cellNo", "");
        } else {
            params.put("cellNo", mEmailOrPhoneString);
            params.put("email", "");
        }
        params.put("cellNoWithCountyCode", "");
        params.put("lineOfBusinessId", FlavourConstant.lineOfBusiness);
        params.put("companyId", FlavourConstant.companyId);
        JSONObject jsObjRequestDeliver = new JSONObject(params);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsObjRequestDeliver, new Response.Listener<JSONObject>() {
                    String message = null;

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Gson gson = new Gson();
                            // The whole response is mapped into ViewModelResponse and kept in
                            // S.sViewModelResponse. Its message feeds the failure toast.
                            S.sViewModelResponse = gson.fromJson(String.valueOf(response), ViewModelResponse.class);

                            message = S.sViewModelResponse.message;
                            if (S.sViewModelResponse.statusCode.equals(S.sSuccessStatusCode)) {
                                Toast.makeText(getActivity(), "OTP has been sent to your Email/Cell Number.", Toast.LENGTH_SHORT).show();

                                // Disabling the button stops a second OTP request until the timer
                                // finishes.
                                btnGetOTP.setClickable(false);
                                btnGetOTP.setEnabled(false);
                                // The original background is kept so onFinish can restore it after
                                // the grey lock colour.
                                final Drawable otpBackground = btnGetOTP.getBackground();
                                btnGetOTP.setBackgroundColor(getResources().getColor(R.color.background_grey));
                                // Runs 30 000 ms, ticking every 1 000 ms, on the thread that
                                // created it.
                                CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        tvOtpWait.setVisibility(View.VISIBLE);
                                        // Integer division drops the fraction, so 29 400 ms
                                        // remaining shows as "29 s".
                                        tvOtpWait.setText("Didn't receive OTP? Try after " + millisUntilFinished / 1000 + " s");
                                    }

                                    @Override
                                    public void onFinish() {
                                        tvOtpWait.setVisibility(View.GONE);
                                        btnGetOTP.setClickable(true);
                                        btnGetOTP.setEnabled(true);
                                        btnGetOTP.setBackgroundDrawable(otpBackground);
                                    }
                                }.start();
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed on both branches. The catch also dismisses
                            // it, because an exception skips this line.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.ResponseModel", error.toString());
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Volley Error :" + error, Toast.LENGTH_LONG).show();
                    }

                }) {

        };
        RequestQueue queue = getRequestQueue();
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(S.sSocketTimeOutInMS, 1, 1.0f));
        queue.add(jsObjRequest);

    }

    /**
     * Empty or null input returns false before the pattern is tried. Otherwise the whole string
     * must match Patterns.EMAIL_ADDRESS.
     */
    public static final boolean isValidEmail(CharSequence emailStr) {
        if (TextUtils.isEmpty(emailStr))
            return false;
        return Patterns.EMAIL_ADDRESS.matcher(emailStr).matches();
    }

    /**
     * requireNonNull throws when the fragment has no activity instead of showing the dialog. The
     * dialog is shown without a tag.
     */
    public void DialogInternet() {
        DialogFragment dialog = new InternetCheckDialog();
        dialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), null);
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline.
     * A network that is still connecting already counts as connected.
     */
    public boolean IsInternetConnect() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Uses add rather than replace, so the new fragment sits over the current one in
     * R.id.fragment_activity_hook. Adding to the back stack lets Back remove it and return to what
     * was underneath.
     */
    public void fragmentToFragmentCall(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_activity_hook, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
