/*
 * Collects an email address and an account PIN, validates them on screen, and sends a
 * password-reset request through APIManager with this device's id as the terminal id. Validation
 * errors are shown on the fields and nothing is sent. Otherwise the request goes out only when
 * MainActivity reports that the phone-state permission is available, and a progress bar runs until
 * onResponse or onErrorResponse stops it. An "ok" status shows a confirmation dialog and clears
 * both fields. Toolbar state and title are set in onCreate, and the views must be looked up in
 * onCreateView before the listeners are attached.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.model.ResetPassword;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link ForgetPasswordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ForgetPasswordFragment extends BaseFragment implements IResponseCallback {
    /**
     * Request code matched in onRequestPermissionsResult; it has to equal the code used when the
     * permission is requested.
     */
    private static final int REQUEST_READ_PHONE_STATE = 2;
    private EditText etEmail;
    private EditText etAccountPin;
    private TextView tvMsg;
    private Button btnConfirm;
    /**
     * Refreshed from UtilityFunctions.getDeviceId just before each request and again when the
     * permission is granted.
     */
    private String deviceId;

    public ForgetPasswordFragment() {
        // Required empty public constructor
    }

    public static ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the toolbar with a back arrow and hides the bottom bar and notification icon on
        // this screen.
        controlledToolbar(true);
        controlledBottomBar(false);
        controlledBackArrow(true);
        controlledNotificationIcon(false);
        setTitleText(getString(R.string.text_label_forgotten_password));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for forgotten password
        final View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        // Views are looked up first because setOnClickedListener dereferences btnConfirm and
        // etAccountPin.
        intializeView(view);
        setOnClickedListener();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // Only a single, granted result stores the device id. No request is sent from here, so
            // the user still has to confirm again to submit.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                deviceId = UtilityFunctions.getDeviceId(getActivity());
            }
        }
    }

    private void intializeView(final View view) {
        // Touching the parent layout outside an edit field hides the soft keyboard.
        hideSoftKeyboardByTouchingOutSideEditField(view.findViewById(R.id.parent), getActivity());
        etEmail = (EditText) view.findViewById(R.id.et_email_id);
        etAccountPin = (EditText) view.findViewById(R.id.et_account_pin);
        tvMsg = (TextView) view.findViewById(R.id.tv_requst_submit);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        // Masks the PIN as it is typed.
        UtilityFunctions.setInputTypePassword(etAccountPin);
    }

    private void setOnClickedListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrievePassword();
            }
        });

        etAccountPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the editor action matched by R.id.reset and IME_NULL, which a hardware
                // Enter key reports, submit the form just as the confirm button does. Any other
                // action returns false and gets the default handling.
                if (actionId == R.id.reset || actionId == EditorInfo.IME_NULL) {
                    retrievePassword();
                    return true;
                }
                return false;
            }
        });
        // The hint texts come from string resources.
        UtilityFunctions.setPlaceHolder(etEmail, getString(R.string.error_message_error_code_30024));
        UtilityFunctions.setPlaceHolder(etAccountPin, getString(R.string.error_message_enter_pin));
    }

    /**
     * Retrieve password if user enters valid email-id and pinCode
     */
    private void retrievePassword() {

        final String email = etEmail.getText().toString();
        final String pinCode = etAccountPin.getText().toString();
        View focusView = null;
        boolean cancel = false;
        // Clears errors left from an earlier attempt, so only current problems are shown.
        etEmail.setError(null);
        etAccountPin.setError(null);

        // The PIN is checked before the email, and each failing check overwrites focusView. So
        // when both fields are bad, both still show their errors, but the email field ends up
        // focused.
        if (TextUtils.isEmpty(pinCode)) {
            Log.e("PinView", "" + getContext().getString(R.string.error_message_error_code_10029));
            etAccountPin.setError("" + getContext().getString(R.string.error_message_error_code_10029));
            focusView = etAccountPin;
            cancel = true;
        }else if (UtilityFunctions.isContainDoubleByteCharacter(pinCode)) {

            // Rejects PINs that UtilityFunctions judges to contain double-byte characters.
            Log.e("PinView", "" + getContext().getString(R.string.error_message_error_code_10023));
            etAccountPin.setError("" + getContext().getString(R.string.error_message_error_code_10023));
            focusView = etAccountPin;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            Log.e("EmailView", "" + getContext().getString(R.string.error_message_error_code_30024));
            etEmail.setError("" + getContext().getString(R.string.error_message_error_code_30024));
            focusView = etEmail;
            cancel = true;
        } else if (!UtilityFunctions.isUserIdValid(email)) {
            // An email that is non-empty but fails isUserIdValid gets its own message, separate
            // from the empty case.
            Log.e("EmailView", "" + getContext().getString(R.string.error_message_error_code_30025));
            etEmail.setError("" + getContext().getString(R.string.error_message_error_code_30025));
            focusView = etEmail;
            cancel = true;
        }

        if (cancel) {
            // focusView is non-null here, because every branch that sets cancel also sets
            // focusView.
            focusView.requestFocus();
        } else if (((MainActivity) getActivity()).mayRequestReadPhoneState()) {
            // Reached only when every field check passed and mayRequestReadPhoneState returned
            // true. When it returns false, nothing is sent and no progress bar is shown.
            deviceId = UtilityFunctions.getDeviceId(getActivity());
            Log.i("DeviceId: ", "" + deviceId);
            // The email is sent as the customer id, together with the PIN and the terminal id.
            final ResetPassword forgetPasswordUser = new ResetPassword();
            forgetPasswordUser.setCustomerId(email);
            forgetPasswordUser.setPinCode(pinCode);
            forgetPasswordUser.setTerminalId(deviceId);
            APIManager.getInstance().invokeForgetPasswordAPI(this, forgetPasswordUser);
            // The progress bar starts after the call is issued and is stopped in onResponse or
            // onErrorResponse.
            UtilityFunctions.showProgressBar(getActivity());
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            return;
        }
        Log.i("ForgetPassword", "" + response.toString());
        try {
            // getString throws JSONException when "status" is absent; that is logged. Any status
            // other than "ok" (case ignored) shows nothing and leaves the fields as entered.
            if (response.getString("status").equalsIgnoreCase("ok")) {
                UtilityFunctions.showDialog(getActivity(), getString(R.string.text_request_title),
                        getString(R.string.text_label_request_submitted));
                resetInputField();
            }
        } catch (JSONException e) {
            Log.e("FJSONExceptionError", "" + e.getMessage());
            e.printStackTrace();
        }
        // Reached for every non-null response, including ones whose status could not be read.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley failures stop the progress bar first and then show ErrorHandler's dialog.
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }

    /**
     * Resetting input field data if request is submitted
     */
    private void resetInputField() {
        // Only called after an "ok" status; failed requests keep the values the user entered.
        etEmail.setText("");
        etAccountPin.setText("");
    }
}
