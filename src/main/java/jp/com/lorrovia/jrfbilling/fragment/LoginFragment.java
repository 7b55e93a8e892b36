/*
 * Runs the sign-in screen: it validates a typed ID and password, or a fingerprint match, and sends
 * the credentials to the authentication API with the device terminal id and FCM token. A progress
 * bar stays up until onResponse or onErrorResponse. Both login paths need the read-phone-state
 * permission. When it is not yet granted, isLoginWaitingForPermission and isBioMetricLogin record
 * the pending attempt, and onRequestPermissionsResult resumes it with the right credentials. A
 * successful response stores the customer and opens the screen chosen by the notificationType
 * argument. A contacts-profile loader fills the email field's autocomplete.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.SharedPrefSingleton;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.common.biometricUtils.BiometricCallback;
import jp.com.lorrovia.jrfbilling.common.biometricUtils.BiometricManager;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that offers login via email/password.
 */
public class LoginFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, IResponseCallback, BiometricCallback {


    /**
     * Argument keys written by newInstance and read back in onCreate; the image URL uses the
     * literal key "image_url" in both places, so the two must be changed together.
     */
    private static final String BUNDLE_KEY_NOTIFICATION_TITLE = "bundle_key_notification_title";
    private static final String BUNDLE_KEY_NOTIFICATION_BODY = "bundle_key_notification_body";
    private static final String BUNDLE_KEY_NOTIFICATION = "bundle_key_notification";

    // Data members
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    private TextView tvForgetPassword;
    private TextView tvFCustomerRegister;
    private TextView tvShowError;
    private Button mEmailSignInButton;
    /**
     * Filled from the device id right before each invokeAPI call, then attached to the parsed
     * customer in onResponse, so it always matches the attempt that produced the response.
     */
    private String terminalId;
    private Button loginWithFingerIDBtn;

    // Fingerprint authentication data members
    private BiometricManager mBiometricManager;

    private TextInputLayout textInputLayoutPassword;

    private TextInputLayout textInputLayoutLogin;

    // For Immediate navigation to the notification's screen after login
    private int notificationType;

    /**
     * Forwarded to TransactionHistoryFragment only when the notification type is the transaction
     * one; they stay null when the one-argument newInstance was used.
     */
    private String messageTitle;
    private String messageBody;
    private String messageImageURL;

    /**
     * Set only by a form login; onResponse compares it with the stored email to decide the user
     * identity flag, and it stays null if no form login passed validation in this fragment.
     */
    private String userEmail;

    /**
     * True from a fingerprint-button tap until a form attempt or a cancelled prompt resets it; it
     * decides which credentials a resumed login uses and forces the identity flag to true on
     * success.
     */
    private boolean isBioMetricLogin;

    // A Sign-in tap or fingerprint match that waits for the phone state permission
    private boolean isLoginWaitingForPermission;

    /**
     * Creates the fragment with only a notification type, leaving title, body and image URL null
     * in onCreate.
     */
    public static LoginFragment newInstance(int notificationType) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_NOTIFICATION, notificationType);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    /**
     * Creates the fragment with the full notification payload, used when the transaction screen
     * must show the message after login.
     */
    public static LoginFragment newInstance(int notificationType, String messageTitle, String body, String messageImageURL) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_NOTIFICATION, notificationType);
        bundle.putString(BUNDLE_KEY_NOTIFICATION_TITLE, messageTitle);
        bundle.putString(BUNDLE_KEY_NOTIFICATION_BODY, body);
        bundle.putString("image_url", messageImageURL);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    /**
     * Asks for the phone-state permission as soon as the fragment is created, so the prompt can
     * appear before the first login attempt; then copies the arguments into fields, which keep 0
     * and null when no arguments were set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).mayRequestReadPhoneState();

        if (getArguments() != null) {
            notificationType = getArguments().getInt(BUNDLE_KEY_NOTIFICATION);
            messageTitle = getArguments().getString(BUNDLE_KEY_NOTIFICATION_TITLE);
            messageBody = getArguments().getString(BUNDLE_KEY_NOTIFICATION_BODY);
            messageImageURL = getArguments().getString("image_url");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides both bars while the login form is visible; the completion screen turns them back
        // on in its own onStart.
        controlledBottomBar(false);
        controlledToolbar(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: initializeView must find the views before populateAutoComplete and
        // setListeners use mEmailView and the buttons.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        initializeView(view);
        populateAutoComplete();
        setListeners();
        return view;
    }


    /*===================================================================================================
                    Initialization
    ===================================================================================================*/
    private void initializeView(View rootView) {

        // Any exception during the lookups is swallowed, so views after the failing lookup stay
        // null for the rest of the fragment.
        try {
            /*Hiding the keyboard by touching outside the edit fields*/
            hideSoftKeyboardByTouchingOutSideEditField(rootView.findViewById(R.id.parent), getActivity());

            mEmailView = (AutoCompleteTextView) rootView.findViewById(R.id.email);
            loginWithFingerIDBtn = (Button) rootView.findViewById(R.id.bio_matrix_auth_button);

            mPasswordView = (EditText) rootView.findViewById(R.id.et_password);
            tvForgetPassword = (TextView) rootView.findViewById(R.id.tv_forget_password);
            tvFCustomerRegister = (TextView) rootView.findViewById(R.id.tv_customer_reg);
            tvShowError = (TextView) rootView.findViewById(R.id.tv_error_message);
            mEmailSignInButton = (Button) rootView.findViewById(R.id.email_sign_in_button);

            textInputLayoutPassword = (TextInputLayout) rootView.findViewById(R.id.input_layout_password);
            textInputLayoutLogin = (TextInputLayout) rootView.findViewById(R.id.input_layout_login);
            UtilityFunctions.setInputTypePassword(mPasswordView);
        } catch (Exception exception) {
        }

        // The fingerprint button is only ever made visible here, and only when biometrics were
        // enabled in shared preferences; otherwise it keeps the layout's visibility.
        if (SharedPrefSingleton.getInstance().isBioMatrixEnable()) {
            loginWithFingerIDBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setDumyCredentials() {
        mEmailView.setText("test.user@mail.example");
        mPasswordView.setText("PASSWORD_PLACEHOLDER");
    }

    /*===================================================================================================
                    Listener Setup
    ===================================================================================================*/
    private void setListeners() {

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // R.id.login is the custom IME action of the password field, and IME_NULL covers
                // the Enter key, so both submit the form; other actions return false and keep
                // default handling.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();

                    // Hiding the keyboard on button click
                    UtilityFunctions.hideVirtualKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        mEmailView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false afterwards lets the normal touch handling, such as cursor
                // placement, still run.
                UtilityFunctions.showSoftKeyboard(getActivity(), mEmailView);
                return false;
            }
        });

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgetPasswordFragment forgetPasswordFragment = ForgetPasswordFragment.newInstance();
                UtilityFunctions.changeFragment(getActivity(), forgetPasswordFragment, true, false);
            }
        });

        tvFCustomerRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerRegistrationFragment customerRegistrationFragment = new CustomerRegistrationFragment();
                UtilityFunctions.changeFragment(getActivity(), customerRegistrationFragment, true, false);
            }
        });

        // The empty-field error texts double as the hint text of the two fields.
        UtilityFunctions.setPlaceHolder(mEmailView, getString(R.string.error_message_error_code_30022));
        UtilityFunctions.setPlaceHolder(mPasswordView, getString(R.string.error_message_error_code_30001));


        loginWithFingerIDBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the prompt starts so onAuthenticationSuccessful and a
                // later permission grant know to use the stored credentials; a new manager is
                // built on every tap.
                isBioMetricLogin = true;

                mBiometricManager = new BiometricManager.BiometricBuilder(getActivity())
                        .setTitle(getString(R.string.biometric_title))
                        .setSubtitle(getString(R.string.biometric_subtitle))
                        .setDescription(getString(R.string.biometric_description))
                        .setNegativeButtonText(getString(R.string.biometric_negative_button_text))
                        .build();

                //start authentication
                mBiometricManager.authenticate(LoginFragment.this);
            }
        });

    }

    /**
     * Returns without loading when there is no activity or contacts access is not yet granted;
     * after the user grants it, onRequestPermissionsResult calls this method again.
     */
    private void populateAutoComplete() {
        if (getActivity() == null) {
            return;
        }

        if (!((MainActivity) getActivity()).mayRequestContacts()) {
            return;
        }

        // Loader id 0 with this fragment as callbacks, so onCreateLoader and onLoadFinished below
        // receive the profile query.
        getActivity().getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A contacts grant retries the autocomplete; any other result, or a missing grant, leaves
        // the email field without suggestions.
        if (requestCode == Constants.REQUEST_READ_CONTACTS) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                populateAutoComplete();
            }
        } else if (requestCode == Constants.REQUEST_READ_PHONE_STATE && isLoginWaitingForPermission) {
            // Cleared before the grant is checked, so a denied request drops the pending login
            // instead of retrying it. A phone-state result with no login waiting, such as the one
            // from onCreate, is ignored here.
            isLoginWaitingForPermission = false;
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                terminalId = UtilityFunctions.getDeviceId(getActivity());
                // A fingerprint login resumes with the stored email and key; a form login reads
                // the fields at grant time, so edits made while the dialog was open are the ones
                // sent.
                if (isBioMetricLogin) {
                    invokeAPI(SharedPrefSingleton.getInstance().getUserEmail(),
                            SharedPrefSingleton.getInstance().getUserKey(), terminalId);
                } else {
                    invokeAPI(mEmailView.getText().toString(), mPasswordView.getText().toString(),
                            terminalId);
                }
            }
        }
    }


    /**
     * Column list for the profile query; ADDRESS and IS_PRIMARY are positions in PROJECTION and
     * must follow its order.
     */
    private interface ProfileQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
        };

        int ADDRESS = 0;
        int IS_PRIMARY = 1;
    }



    /*===================================================================================================
                    UI Process
    ===================================================================================================*/
    /**
     * Attempts to sign in or register the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);
        // A typed login clears any earlier fingerprint attempt so onResponse and the permission
        // callback treat this one as a form login.
        isBioMetricLogin = false;

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        // The password is checked before the email and both assign focusView, so when both fail
        // the focus lands on the email field; for example, with both fields empty, both errors are
        // shown and the cursor moves to the email.
        boolean cancel = false;
        View focusView = null;

        // Checking the validity of the entered Password
        if (TextUtils.isEmpty(password)) {
            Log.e("PasswordView", "" + getString(R.string.error_message_error_code_30001));
            mPasswordView.setError(getString(R.string.error_message_error_code_30001));
            focusView = mPasswordView;
            cancel = true;
        } else if (!UtilityFunctions.isPasswordValid(password)) {
            Log.e("PasswordView", "" + getString(R.string.error_message_error_code_30002));
            mPasswordView.setError(getString(R.string.error_message_error_code_30002));
            focusView = mPasswordView;
            cancel = true;
        }

        // Checking the validity of customer email or phone number
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_message_error_code_30022));
            Log.e("EmailView", "" + getString(R.string.error_message_error_code_30022));
            focusView = mEmailView;
            cancel = true;
        } else if (!UtilityFunctions.isUserIdValid(email)) {
            mEmailView.setError(getString(R.string.error_message_error_code_30023));
            Log.e("EmailView", "" + getString(R.string.error_message_error_code_30023));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            Log.i("CustomerId", "" + email);

            // Kept for onResponse, which compares it with the stored email after success.
            userEmail = email;

            if (getActivity() != null) {
                // With the permission already granted the request goes out at once; otherwise the
                // flag marks the attempt and onRequestPermissionsResult resumes it once the user
                // answers.
                if (((MainActivity) getActivity()).mayRequestReadPhoneState()) {
                    terminalId = UtilityFunctions.getDeviceId(getActivity());
                    invokeAPI(email, password, terminalId);
                } else {
                    isLoginWaitingForPermission = true;
                }
            }

        }
    }


    /*===================================================================================================
                    API Calling
    ===================================================================================================*/
    /*
     * Sends the login request to the server with the given credentials
     * and terminal id.
     */
    private void invokeAPI(String customerId, String customerPassword, String terminalId) {

        // The terminal id is saved to preferences before the request is built.
        SharedPrefSingleton.getInstance().saveTerminalId(terminalId);
        Log.i("FCM_Token", SharedPrefSingleton.getInstance().getFcmToken());

        // The customer is handed to AuthenticationManager before the API call so the request code
        // can read it; the result comes back to onResponse or onErrorResponse on this fragment,
        // which stop the progress bar on the failure paths.
        Customer customer = new Customer();
        customer.setCustomerId(customerId);
        customer.setCustomerPassword(customerPassword);
        customer.setTerminalId(terminalId);
        customer.setFCMToken(SharedPrefSingleton.getInstance().getFcmToken());
        // Setting auth customer object in authentication manager
        // So it will be accessible during api request
        AuthenticationManager.getInstance().setAuthCustomer(customer);
        // Invoking authentication info api
        APIManager.getInstance().invokeAuthenticationInfoAPI(this, customer);
        // Waiting until the backend process getting finished
        UtilityFunctions.showProgressBar(getActivity());
    }


    /*===================================================================================================
                    Contacts Loader
    ===================================================================================================*/
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Reads the device owner's profile data rows, kept to the email MIME type and ordered with
        // the primary address first, so the first suggestion is the primary email.
        return new CursorLoader(getContext(),
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                ProfileQuery.PROJECTION,

                ContactsContract.Contacts.Data.MIMETYPE + " = ?",
                new String[]{ContactsContract.CommonDataKinds.Email
                        .CONTENT_ITEM_TYPE},

                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // A null cursor or one with no rows yields an empty list, because isAfterLast is true on
        // an empty cursor, so the adapter is set with no suggestions.
        List<String> emails = new ArrayList<>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                emails.add(cursor.getString(ProfileQuery.ADDRESS));
                cursor.moveToNext();
            }
        }
        addEmailsToAutoComplete(emails);
    }

    /**
     * Nothing to release, since onLoadFinished copies each address out as a String and keeps no
     * cursor reference.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }


    private void addEmailsToAutoComplete(List<String> emailAddressCollection) {
        //Create adapter to tell the AutoCompleteTextView what to show in its dropdown list.
        if (emailAddressCollection == null || getActivity() == null) {
            return;
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item, emailAddressCollection);

        mEmailView.setAdapter(adapter);
        // A threshold of 1 opens the suggestion list after the first typed character.
        mEmailView.setThreshold(1);
    }

    /*===================================================================================================
                    API Response Process
    ===================================================================================================*/
    @Override
    public void onResponse(JSONObject customer) {
        // A missing "status" or "customer" field throws JSONException and ends in the catch below;
        // the status text is compared case-insensitively, so "OK" and "ok" both mean success.
        try {
            // Comparing the response status
            String customerStatus = customer.getString("status");
            Log.i("onResponseCallback", "Satus: " + customerStatus);
            // If login status was successful then we are redirecting the
            // customer to application dashboard
            if (customerStatus.equalsIgnoreCase("ok")) {
                // Fetching Customer Info from server response.
                Customer customerInfo = JsonUtil.parseCustomerInfo(customer.getJSONObject("customer"));
                // The terminal id of this attempt is stored on the parsed customer before it is
                // published to AuthenticationManager.
                customerInfo.setTerminalId(terminalId);

                // Setting Customer information object in authentication manager
                AuthenticationManager.getInstance().setCustomerInfo(customerInfo);
                if (getActivity() != null) {
                    // The notification type chosen at creation picks the first screen and its
                    // bottom-bar item; announcement and promotions both select the settings item,
                    // and any other value, including the default 0 when it matches none of these,
                    // opens send remittance.
                    if (notificationType == Constants.NOTIFICATION_FOR_TRANSACTION) {
                        changedItemByPosition(Constants.POSITION_TRANSACTION_HISTORY);
                        UtilityFunctions.changeFragment(getActivity(), TransactionHistoryFragment.newInstance(messageTitle, messageBody, messageImageURL), true, false);
                    } else if (notificationType == Constants.NOTIFICATION_FOR_EXCHANGE_RATES) {
                        changedItemByPosition(Constants.POSITION_EXCHANGE_RATE);
                        UtilityFunctions.changeFragment(getActivity(), new ExchangeRatesFragment(), true, false);
                    } else if (notificationType == Constants.NOTIFICATION_FOR_ANNOUNCEMENT) {
                        changedItemByPosition(Constants.POSITION_SETTINGS);
                        UtilityFunctions.changeFragment(getActivity(), new AnnouncementFragment(), true, false);
                    } else if (notificationType == Constants.NOTIFICATION_FOR_PROMOTIONS) {
                        changedItemByPosition(Constants.POSITION_SETTINGS);
                        UtilityFunctions.changeFragment(getActivity(), new PromotionsFragment(), true, false);
                    } else {
                        changedItemByPosition(Constants.POSITION_SEND_REMITTANCE);
                        UtilityFunctions.changeFragment(getActivity(), new SendRemittanceFragment(), true, false);
                    }
                }

                if (userEmail != null) {
                    String logUserId = SharedPrefSingleton.getInstance().getUserEmail();
                    if (userEmail.equalsIgnoreCase(logUserId)) {
                        SharedPrefSingleton.getInstance().setUserIdentity(true);
                    } else {
                        SharedPrefSingleton.getInstance().setUserIdentity(false);
                    }
                }

                // A fingerprint login always sets the identity flag, overriding the comparison
                // above.
                if (isBioMetricLogin) {
                    SharedPrefSingleton.getInstance().setUserIdentity(true);
                }

            } else {
                // A refused sign-in stops the spinner and shows the server's message.
                UtilityFunctions.stopProgressBar(getActivity());
                // Shows the server's "message" field, or the generic unknown-error text when the
                // response has none.
                if (getActivity() != null) {
                    tvShowError.setText(customer.optString("message", getString(R.string.error_message_unknown_error)));
                }
            }
        } catch (JSONException exception) {
            // A malformed response only stops the spinner and logs; no message is shown to the
            // user.
            Log.e("onResponseCallback", "ERROR: " + exception.getMessage());
            UtilityFunctions.stopProgressBar(getActivity());
            exception.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The spinner is stopped even when the fragment is detached; the message is mapped by
        // ErrorHandler and shown only while an activity is present.
        UtilityFunctions.stopProgressBar(getActivity());
        String errorStatus;
        if (getActivity() != null) {
            errorStatus = ErrorHandler.getErrorMessgae(getActivity(), error);
            tvShowError.setText("" + errorStatus);
        }
    }



    /*===================================================================================================
                    Fingerprint Startup
    ===================================================================================================*/
    @Override
    public void onSdkVersionNotSupported() {}

    /**
     * These biometric callbacks leave the screen unchanged, so the user can still sign in with the
     * password form.
     */
    @Override
    public void onBiometricAuthenticationNotSupported() {}

    @Override
    public void onBiometricAuthenticationNotAvailable() {}

    @Override
    public void onBiometricAuthenticationPermissionNotGranted() {}

    @Override
    public void onBiometricAuthenticationInternalError(String error) {
        // Only internal biometric errors are surfaced, in a warning dialog with the error text.
        UtilityFunctions.wainingDialog(getActivity(), error);
    }

    @Override
    public void onAuthenticationFailed() {}

    @Override
    public void onAuthenticationCancelled() {
        // Clearing the flag makes a later permission grant or response treat the next attempt as a
        // form login.
        mBiometricManager.cancelAuthentication();
        isBioMetricLogin = false;
    }

    @Override
    public void onAuthenticationSuccessful() {
        // The stored email and key are sent instead of the form fields; this local userEmail
        // shadows the field, so the field is not updated and the identity flag is set only through
        // isBioMetricLogin in onResponse.
        String userEmail = SharedPrefSingleton.getInstance().getUserEmail();
        String userKey = SharedPrefSingleton.getInstance().getUserKey();

        if (getActivity() != null) {
            // Same permission gating as attemptLogin: send now when granted, otherwise mark the
            // attempt for onRequestPermissionsResult.
            if (((MainActivity) getActivity()).mayRequestReadPhoneState()) {
                terminalId = UtilityFunctions.getDeviceId(getActivity());
                invokeAPI(userEmail, userKey, terminalId);
            } else {
                isLoginWaitingForPermission = true;
            }
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {}

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {}

}
