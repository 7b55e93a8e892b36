/*
 * Settings screen with a switch that turns biometric sign-in on or off. Turning the switch on asks
 * for confirmation through DialogUtil, and the confirmed path reaches onEnableBioMatrix, which
 * starts a biometric prompt whose outcome arrives through the BiometricCallback methods. A matched
 * scan opens a verification dialog that hands a Customer to onGetUserCredential, which passes it
 * to BioMatrixPresenter; the presenter reports back through the progress and verification view
 * methods. SharedPrefSingleton's enabled and same-user flags decide the switch state; success sets
 * the user identity flag, and disabling removes the stored user key.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.DialogUtil;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.SharedPrefSingleton;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.common.biometricUtils.BiometricCallback;
import jp.com.lorrovia.jrfbilling.common.biometricUtils.BiometricManager;
import jp.com.lorrovia.jrfbilling.model.Customer;
import jp.com.lorrovia.jrfbilling.presenter.bioMatrixAuth.BioMatrixPresenter;
import jp.com.lorrovia.jrfbilling.presenter.bioMatrixAuth.IBioMatrixContractor;
import jp.com.lorrovia.jrfbilling.presenter.bioMatrixAuth.IEnableBioMatrix;

public class BioMatrixEnableFragment extends BaseFragment implements IEnableBioMatrix, IBioMatrixContractor.IBioMatrixVerificationView, BiometricCallback {

    private SwitchCompat switchBioMatrix;
    private AppCompatTextView messageTv;
    private BioMatrixPresenter bioMatrixPresenter;
    /**
     * A new manager is built on every enable request; onAuthenticationCancelled relies on it
     * having been set by that request.
     */
    BiometricManager mBiometricManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view, so API progress and results come back into
        // the view methods below.
        bioMatrixPresenter = new BioMatrixPresenter(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        controlledToolbar(true);
        controlledBottomBar(true);
        controlledBackArrow(true);
        controlledNotificationIcon(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bio_matrix_enable, container, false);
        setTitleText(getString(R.string.bio_matrix_setting_screen_title_text));
        initialView(view);
        return view;
    }

    private void initialView(View view) {
        switchBioMatrix = (SwitchCompat) view.findViewById(R.id.bio_matrix_switch);
        messageTv = (AppCompatTextView) view.findViewById(R.id.message_text_tv);

        // Same user with the feature on: the switch shows checked and stays interactive, so it can
        // be turned off.
        if (SharedPrefSingleton.getInstance().isSameUser() && SharedPrefSingleton.getInstance().isBioMatrixEnable()) {
            switchBioMatrix.setChecked(true);
        }

        // Feature enabled by a different user: the switch shows on but is locked, so this user can
        // neither enable nor disable it.
        if (!SharedPrefSingleton.getInstance().isSameUser() && SharedPrefSingleton.getInstance().isBioMatrixEnable()) {
            switchBioMatrix.setChecked(true);
            messageTv.setText("Another user enable this feature");
            switchBioMatrix.setClickable(false);
        }

        // The listener is attached after the initial setChecked calls, so restoring the saved
        // state above never opens a dialog.
        switchBioMatrix.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A dialog opens only when the new switch position differs from the stored flag, so
            // programmatic setChecked calls that match the flag pass through silently.
            if (isChecked && !SharedPrefSingleton.getInstance().isBioMatrixEnable()) {
                DialogUtil.showDialogConfirmForBioMatrix(getActivity(), getString(R.string.biometric_enable_confirmation_message), this);
            } else if (!isChecked && SharedPrefSingleton.getInstance().isBioMatrixEnable()) {
                DialogUtil.showDialogCancelForBioMatrix(getActivity(), getString(R.string.biometric_cancel_confirmation_message), this);
            }
        });
    }

    @Override
    public void onEnableBioMatrix() {
        mBiometricManager = new BiometricManager.BiometricBuilder(getActivity())
                .setTitle(getString(R.string.biometric_prompt_title_text))
                .setSubtitle("")
                .setDescription(getString(R.string.biometric_description))
                .setNegativeButtonText(getString(R.string.biometric_negative_button_text))
                .build();

        //Start authentication
        mBiometricManager.authenticate(this);
    }

    @Override
    public void onCancelBioMatrix() {
        // Puts the switch back to whatever the stored flag says, undoing the toggle that led here:
        // a stored off unchecks it, and a stored on checks it.
        if (!SharedPrefSingleton.getInstance().isBioMatrixEnable()) {
            switchBioMatrix.setChecked(false);
        } else {
            switchBioMatrix.setChecked(true);
        }
    }

    @Override
    public void onGetUserCredential(Customer customer) {
        // The Customer comes from the verification dialog and goes to the presenter created in
        // onCreate.
        bioMatrixPresenter.invokeVerificationAPI(customer);
    }

    @Override
    public void showProgressBar() {
        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public void hideProgressBar() {
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void getVerificationResult() {
        switchBioMatrix.setChecked(true);
        messageTv.setText(R.string.biometric_auth_successfull_message_text);
        SharedPrefSingleton.getInstance().setUserIdentity(true);
    }

    @Override
    public void failedBioMatrixVerification(VolleyError error) {
        // A network error can arrive after the fragment is detached; without an activity the
        // message can't be resolved, so the UI is left unchanged.
        if (getActivity() != null) {
            String errorMessgae = ErrorHandler.getErrorMessgae(getActivity(), error);
            messageTv.setText(errorMessgae);
            switchBioMatrix.setChecked(false);
        }
    }

    @Override
    public void onDisableBioMatrix() {
        // Clears the stored credential, then unchecks the switch and blanks the message.
        SharedPrefSingleton.getInstance().removeUserKey();
        switchBioMatrix.setChecked(false);
        messageTv.setText("");
    }

    @Override
    public void onSdkVersionNotSupported() {
        // Each capability failure below shows a warning dialog built from a string resource,
        // except the internal error, which shows the text it was given.
        UtilityFunctions.wainingDialog(getActivity(), getString(R.string.biometric_error_sdk_not_supported));
    }

    @Override
    public void onBiometricAuthenticationNotSupported() {
        UtilityFunctions.wainingDialog(getActivity(), getString(R.string.biometric_error_hardware_not_supported));

    }

    @Override
    public void onBiometricAuthenticationNotAvailable() {
        UtilityFunctions.wainingDialog(getActivity(), getString(R.string.biometric_error_fingerprint_not_available));
    }

    @Override
    public void onBiometricAuthenticationPermissionNotGranted() {
        UtilityFunctions.wainingDialog(getActivity(), getString(R.string.biometric_error_permission_not_granted));

    }

    @Override
    public void onBiometricAuthenticationInternalError(String error) {
        UtilityFunctions.wainingDialog(getActivity(), error);
    }

    /**
     * A single failed scan changes nothing here; the switch keeps its position until the prompt is
     * cancelled or succeeds.
     */
    @Override
    public void onAuthenticationFailed() {

    }

    @Override
    public void onAuthenticationCancelled() {
        UtilityFunctions.wainingDialog(getActivity(), getString(R.string.biometric_cancelled));
        mBiometricManager.cancelAuthentication();

        // If the stored flag is already on, this uncheck passes the listener's second test and
        // opens the disable dialog.
        switchBioMatrix.setChecked(false);
    }

    @Override
    public void onAuthenticationSuccessful() {
        // A matched biometric doesn't enable anything by itself; it opens the verification dialog
        // with this fragment as listener.
        DialogUtil.showBioMatrixVerificationDialog(getActivity(), this);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {

    }
}
