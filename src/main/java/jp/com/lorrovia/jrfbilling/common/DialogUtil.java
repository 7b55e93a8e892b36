/*
 * Builds and shows modal confirmation dialogs, and reports the user's choice to the caller through
 * the callback interface passed into each method. Most methods take a builder from
 * UtilityFunctions.getAlertBuilder and attach a positive button and, in most cases, a negative
 * one. Each handler calls one callback method and dismisses, and the dialog is shown at once. The
 * biometric verification dialog instead inflates its own full-screen layout, checks the user id
 * and password fields, and hands a filled Customer to the callback. No state is kept between
 * calls, because each call creates a new dialog.
 */
package jp.com.lorrovia.jrfbilling.common;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.model.Customer;
import jp.com.lorrovia.jrfbilling.presenter.bioMatrixAuth.IEnableBioMatrix;
import jp.com.lorrovia.jrfbilling.presenter.notification.ISetNotification;
import jp.com.lorrovia.jrfbilling.presenter.sendMoney.ISendMoneyContractor;
import jp.com.lorrovia.jrfbilling.presenter.versionCheck.IVersionCheckContractor;

public class DialogUtil {

    /**
     * isChecked is captured when the dialog is built, so later changes to the switch do not alter
     * the action OK sends. currencyId is passed to onItemNotify unchanged in both branches.
     */
    public static void showDialogForSetNotification(FragmentActivity activity, String message,
                                                    boolean isChecked, int currencyId,
                                                    ISetNotification notification) {

        // OK turns the switch state into a notify action for the same currency: unchecked deletes,
        // checked adds. Cancel only calls onItemCancel.
        AlertDialog alertDialog =
                UtilityFunctions.getAlertBuilder(activity, "", message).setPositiveButton(activity.getString(R.string.button_text_ok), (dialog, which) -> {
                    if (!isChecked) {
                        Log.i("checkNotify00", "" + isChecked);
                        notification.onItemNotify(currencyId, Constants.NOTIFY_COUNTRY_ACTION_DELETE);
                    } else {
                        Log.i("checkNotify11", "" + isChecked);
                        notification.onItemNotify(currencyId, Constants.NOTIFY_COUNTRY_ACTION_ADD);
                    }
                    dialog.dismiss();
                }).setNegativeButton(activity.getString(R.string.button_text_cancel), (dialog, which) -> {
                    notification.onItemCancel();
                    dialog.dismiss();
                }).create();

        alertDialog.show();
    }

    /**
     * Yes calls onEnableBioMatrix, and Cancel dismisses before calling onCancelBioMatrix, which is
     * the reverse of the Yes branch's order.
     */
    public static void showDialogConfirmForBioMatrix(FragmentActivity activity, String message,
                                                     IEnableBioMatrix bioMatrix) {

        AlertDialog alertDialog =
                UtilityFunctions.getAlertBuilder(activity, "", message).setPositiveButton("Yes", (dialog, which) -> {
                    bioMatrix.onEnableBioMatrix();
                    dialog.dismiss();
                }).setNegativeButton(activity.getString(R.string.button_text_cancel), (dialog, which) -> {
                    dialog.dismiss();
                    bioMatrix.onCancelBioMatrix();
                }).create();

        alertDialog.show();
    }

    /**
     * Same shape as the confirm dialog, but Yes calls onDisableBioMatrix. Cancel still goes to
     * onCancelBioMatrix, so both prompts share one cancel path in the callee.
     */
    public static void showDialogCancelForBioMatrix(FragmentActivity activity, String message,
                                                    IEnableBioMatrix bioMatrix) {
        AlertDialog alertDialog =
                UtilityFunctions.getAlertBuilder(activity, "", message).setPositiveButton("Yes", (dialog, which) -> {
                    bioMatrix.onDisableBioMatrix();
                    dialog.dismiss();
                }).setNegativeButton(activity.getString(R.string.button_text_cancel), (dialog, which) -> {
                    dialog.dismiss();
                    bioMatrix.onCancelBioMatrix();
                }).create();

        alertDialog.show();
    }

    public static void showBioMatrixVerificationDialog(FragmentActivity context,
                                                       IEnableBioMatrix enableBioMatrix) {
        // A null activity returns before anything is built and no callback fires, so the caller
        // gets neither credentials nor a cancel.
        if (context == null) {
            return;
        }

        // Inflated with a null parent, so the root element's layout parameters are not applied.
        // The window size is set below instead.
        View mView =
                LayoutInflater.from(context).inflate(R.layout.layout_bio_matrix_verification, null);
        AppCompatButton mLoginButton = mView.findViewById(R.id.email_sign_in_button);
        AppCompatAutoCompleteTextView mUserId = mView.findViewById(R.id.email);
        AppCompatEditText mUserPassword = mView.findViewById(R.id.et_password);
        AppCompatButton cancelButton = mView.findViewById(R.id.cancel_button);

        // Built directly rather than through getAlertBuilder, so it has no title, message or stock
        // buttons, and only the two buttons in the layout drive it.
        AlertDialog errorDialog = new AlertDialog.Builder(context).setView(mView).create();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The current window attributes are copied first, so only width and height change when
        // they are set back on the window, and the dialog then fills the screen.
        layoutParams.copyFrom(errorDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Back presses and outside touches cannot close it. It ends only through the login button
        // on valid input or through the cancel button.
        errorDialog.setCancelable(false);
        Objects.requireNonNull(errorDialog.getWindow()).setAttributes(layoutParams);
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset errors.
                mUserId.setError(null);
                mUserPassword.setError(null);

                // Store values at the time of the login attempt.
                String userId = mUserId.getText().toString();
                // requireNonNull throws if the password field has no editable text, while the user
                // id is read without that check.
                String password = Objects.requireNonNull(mUserPassword.getText()).toString();

                boolean cancel = false;
                View focusView = null;

                // Check for a valid password.
                if (TextUtils.isEmpty(password)) {
                    mUserPassword.setError(context.getString(R.string.error_message_error_code_30001));
                    focusView = mUserPassword;
                    cancel = true;
                } else if (!UtilityFunctions.isPasswordValid(password)) {
                    mUserPassword.setError(context.getString(R.string.error_message_error_code_30002));
                    focusView = mUserPassword;
                    cancel = true;
                }

                // Check for a valid user id.
                if (TextUtils.isEmpty(userId)) {
                    mUserId.setError(context.getString(R.string.error_message_error_code_30022));
                    focusView = mUserId;
                    cancel = true;
                } else if (!UtilityFunctions.isUserIdValid(userId)) {
                    mUserId.setError(context.getString(R.string.error_message_error_code_30023));
                    focusView = mUserId;
                    cancel = true;
                }

                // Every branch that sets cancel also sets focusView, so it is non-null here.
                if (cancel) {
                    // There was an error; don't attempt login and focus the first
                    // form field with an error.
                    focusView.requestFocus();
                } else {
                    Log.i("CustomerId", "" + userId);
                    // Only this branch hands credentials on. The Customer carries just the typed
                    // id and password, and the dialog closes after the callback returns.
                    Customer customer = new Customer();
                    customer.setCustomerId(userId);
                    customer.setCustomerPassword(password);
                    enableBioMatrix.onGetUserCredential(customer);
                    errorDialog.dismiss();
                }
            }

        });
        // Dismisses first and then reports the cancellation through onCancelBioMatrix.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                enableBioMatrix.onCancelBioMatrix();
            }
        });

        errorDialog.show();
    }

    /**
     * Yes calls onConfirm, while Cancel only dismisses, so the callee hears nothing when the user
     * backs out.
     */
    public static void showDialogCancelSendMoneyConfirmation(FragmentActivity activity, String message, ISendMoneyContractor.ISendMoneyCancelConfirm cancelConfirm) {

        AlertDialog alertDialog =
                UtilityFunctions.getAlertBuilder(activity, "", message).setPositiveButton("Yes", (dialog, which) -> {
                    cancelConfirm.onConfirm();
                    dialog.dismiss();
                }).setNegativeButton(activity.getString(R.string.button_text_cancel), (dialog, which) -> dialog.dismiss()).create();

        alertDialog.show();
    }

    /**
     * Has a single Update button and no negative one, so this dialog never calls onCancel, unlike
     * the minor-update dialog below.
     */
    public static void showDialogMajorVersionUpdate(FragmentActivity activity, String message, IVersionCheckContractor.IVersionUpdateConfirm versionUpdateConfirm) {

        AlertDialog alertDialog =
                UtilityFunctions.getAlertBuilder(activity, "App Update", message).setPositiveButton("Update", (dialog, which) -> {
                    versionUpdateConfirm.onConfirm();
                    dialog.dismiss();
                }).create();

        alertDialog.show();
    }

    /**
     * Same as the major-update dialog, plus a Cancel button that calls onCancel before dismissing.
     */
    public static void showDialogMinorVersionUpdate(FragmentActivity activity, String message, IVersionCheckContractor.IVersionUpdateConfirm versionUpdateConfirm) {

        AlertDialog alertDialog =
                UtilityFunctions.getAlertBuilder(activity, "App Update", message).setPositiveButton("Update", (dialog, which) -> {
                    versionUpdateConfirm.onConfirm();
                    dialog.dismiss();
                }).setNegativeButton(activity.getString(R.string.button_text_cancel), (dialog, which) -> {
                    versionUpdateConfirm.onCancel();
                    dialog.dismiss();
                }).create();

        alertDialog.show();
    }
}
