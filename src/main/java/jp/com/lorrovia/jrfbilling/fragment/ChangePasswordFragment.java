/*
 * Screen that lets a signed-in user change their password. Both the confirm button and the editor
 * action on the last field run changePassword. It validates all three fields and marks each one
 * that fails; if all pass, it sends a ResetPassword request through APIManager with this fragment
 * as the callback. The reply arrives in onResponse or onErrorResponse. On success the new token is
 * stored, the biometric key is updated if biometrics belong to this user, and the user returns to
 * settings.
 */
package jp.com.lorrovia.jrfbilling.fragment;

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

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.SharedPrefSingleton;
import jp.com.lorrovia.jrfbilling.common.ToastUtil;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.ResetPassword;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment implements IResponseCallback {

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    private EditText etOldPassword, etNewPassword, etConfirmNewPassword;
    private Button btnConfirm;
    /**
     * Holds the submitted new password until onResponse, which may store it as the biometric user
     * key; set each time a request is sent.
     */
    private String userNewPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        initializeView(view);

        setOnClickedListener();

        return view;
    }

    private void initializeView(View view) {
        setTitleText(getString(R.string.text_change_password));
        hideSoftKeyboardByTouchingOutSideEditField(view.findViewById(R.id.parent), getActivity());

        etOldPassword = (EditText) view.findViewById(R.id.et_old_password);
        etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
        etConfirmNewPassword = (EditText) view.findViewById(R.id.et_confirm_new_password);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm_password);
        UtilityFunctions.setInputTypePassword(etOldPassword);
        UtilityFunctions.setInputTypePassword(etNewPassword);
        UtilityFunctions.setInputTypePassword(etConfirmNewPassword);
    }

    private void setOnClickedListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        etConfirmNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the layout's custom action id and IME_NULL submit. Returning true consumes
                // the event; any other action falls through to the default handling.
                if (actionId == R.id.changed || actionId == EditorInfo.IME_NULL) {
                    changePassword();
                    return true;
                }
                return false;
            }

        });
        // Each field's hint is the same text as its empty-field error.
        UtilityFunctions.setPlaceHolder(etOldPassword, getString(R.string.error_old_password_empty_1001));
        UtilityFunctions.setPlaceHolder(etNewPassword, getString(R.string.error_new_password_empty_1001));
        UtilityFunctions.setPlaceHolder(etConfirmNewPassword, getString(R.string.error_con_new_password_empty_1001));
    }

    private void changePassword() {
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        String confirmNewPassword = etConfirmNewPassword.getText().toString();

        // Every failing check sets cancel and overwrites focusView, so focus lands on the last
        // failure checked. Example: empty old password plus a mismatched confirm field focuses the
        // confirm field.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid old password.
        if (TextUtils.isEmpty(oldPassword)) {
            Log.e("OldPasswordView", "" + getString(R.string.error_old_password_empty_1001));
            etOldPassword.setError(getString(R.string.error_old_password_empty_1001));
            focusView = etOldPassword;
            cancel = true;
        }

        // This check runs even after the empty check has failed. A second setError on the same
        // field replaces the first message.
        if (!UtilityFunctions.isPasswordValid(oldPassword)) {
            Log.e("OldPasswordView", "" + getString(R.string.error_message_error_code_30002));
            etOldPassword.setError(getString(R.string.error_message_error_code_30002));
            focusView = etOldPassword;
            cancel = true;

        }
        // Check for a valid new password.
        if (TextUtils.isEmpty(newPassword)) {
            Log.e("NewPasswordView", "" + getString(R.string.error_new_password_empty_1001));
            etNewPassword.setError(getString(R.string.error_new_password_empty_1001));
            focusView = etNewPassword;
            cancel = true;
        }

        if (!UtilityFunctions.isPasswordValid(newPassword)) {
            Log.e("NewPasswordView", "" + getString(R.string.error_message_error_code_30002));
            etNewPassword.setError(getString(R.string.error_message_error_code_30002));
            focusView = etNewPassword;
            cancel = true;
        }


        // Check for a valid confirm new password.
        if (!newPassword.equals(confirmNewPassword)) {
            Log.e("NewPasswordView", "" + getString(R.string.error_con_new_password_empty_1001));
            etConfirmNewPassword.setError(getString(R.string.error_con_new_password_empty_1001));
            focusView = etConfirmNewPassword;
            cancel = true;
        }

        if (cancel) {
            // Never null here, because every branch that sets cancel also sets focusView.
            focusView.requestFocus();
        } else {
            // The progress bar shown next is stopped in onResponse or onErrorResponse.
            ResetPassword resetPassword = new ResetPassword(oldPassword, newPassword, confirmNewPassword);
            APIManager.getInstance().invokeChangePasswordAPI(this, resetPassword);
            UtilityFunctions.showProgressBar(getActivity());
            userNewPassword = newPassword;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            return;
        }
        try {
            // getString throws JSONException when "status" is missing; that is caught below. Any
            // status other than "ok", compared ignoring case, shows the server message, or the
            // unknown-error text if the reply has none.
            if (response.getString("status").equalsIgnoreCase("ok")) {
                String bearerToken = response.getString("token");
                // The reply carries a new bearer token, which replaces the one held by
                // AuthenticationManager.
                AuthenticationManager.getInstance().setAuthToken(bearerToken);
                // The stored user key is replaced with the new password only when biometrics are
                // on and belong to this same user; another user's key is left untouched.
                if (SharedPrefSingleton.getInstance().isBioMatrixEnable() && SharedPrefSingleton.getInstance().isSameUser()) {
                    SharedPrefSingleton.getInstance().setUserKey(userNewPassword);
                }
                resetTextField();
                ToastUtil.showToast(getContext(), getString(R.string.error_message_error_code_30050));
                returnToMainMenu(new SettingsFragment());
            } else if (getActivity() != null) {
                ErrorHandler.showDialog(getActivity(), response.optString("message", getString(R.string.error_message_unknown_error)));
            }
        } catch (JSONException e) {
            Log.e("CPJSONExceptionError", "" + e.getMessage());
            e.printStackTrace();
        }
        // Reached after success, after a server-reported failure and after a JSON error alike.
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }

    //Reset text field
    private void resetTextField() {
        etOldPassword.setText("");
        etNewPassword.setText("");
        etConfirmNewPassword.setText("");
    }

    @Override
    public void onBottomItemClicked(int tabPosition) {
        // Bottom navigation is told that the settings tab is the current one.
        onBottomClicked(Constants.POSITION_SETTINGS, tabPosition);
    }
}
