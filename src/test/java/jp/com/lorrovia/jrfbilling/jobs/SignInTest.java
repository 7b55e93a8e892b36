/*
 * Checks the login screen's sign-in, sign-out, forgotten-password and registration routes against
 * the local backend stub. Each test starts the app through the App helper, acts on views by id,
 * then waits on the main looper through Backend.waitFor until the expected fragment or text
 * appears. The helpers at the end read resource strings, field errors and alert dialogs.
 * StartupTest and TransactionHistoryTest reuse shownDialog, and confirm presses a dialog's
 * positive button. Customer state in AuthenticationManager outlives one activity, so App.launch
 * clears it before each launch.
 */
package jp.com.lorrovia.jrfbilling.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.fragment.CustomerRegistrationFragment;
import jp.com.lorrovia.jrfbilling.fragment.ForgetPasswordFragment;
import jp.com.lorrovia.jrfbilling.fragment.LoginFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendRemittanceFragment;
import jp.com.lorrovia.jrfbilling.fragment.SettingsFragment;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.testsupport.App;
import jp.com.lorrovia.jrfbilling.testsupport.Backend;

/** Sign in, sign out, forgotten password and registration, from the login screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // Starts the stub once per JVM and resets it to its seed data, so a password changed by
        // one test does not leak into the next.
        Backend.start();
    }

    @Test
    public void firstSignInByMobileAsksForPhoneStateThenShowsBalance() {
        // App.launch waits for LoginFragment, and no sign-in permission has been granted yet.
        MainActivity activity = App.launch();
        // The answer to the request made as the screen opens signs no one in.
        String[] phoneState = {Manifest.permission.READ_PHONE_STATE};
        // Request code 2 is the one the activity later asks with, so this also shows that the code
        // alone does not start a sign-in.
        activity.onRequestPermissionsResult(2, phoneState, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(null, AuthenticationManager.getInstance().getAuthCustomer());

        // The first argument is a mobile number; sign-in by mobile goes through the phone-state
        // permission.
        App.typeCredentials(activity, "09012345678", "Passw0rd1");
        App.click(activity, R.id.email_sign_in_button);
        assertTrue(App.current(activity) instanceof LoginFragment);
        // The sign-in button did not sign in. The activity asked for the permission again, with
        // the same request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The grant has to exist at the system level before the result arrives. Otherwise the
        // app's own permission check would still fail when it retries the pending sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phoneState);
        activity.onRequestPermissionsResult(2, phoneState, new int[]{PackageManager.PERMISSION_GRANTED});
        // The seeded balance is expected to appear once the remittance tab and its account info
        // have loaded.
        Backend.waitFor(() -> App.current(activity) instanceof SendRemittanceFragment
                && App.text(activity, R.id.tv_prepaid_balance).equals("JPY 50,000"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        // A wrong password: StartupTest.wrongPasswordShowsTheRefusalOnTheLoginScreen.
        App.grantSignInPermissions();
        // Permissions are already granted, so the refusal can come only from field validation and
        // not from a permission request.
        MainActivity activity = App.launch();
        App.click(activity, R.id.email_sign_in_button);
        // error() returns null for a field without an error, so a missing message fails here
        // instead of throwing.
        assertEquals(string(R.string.error_message_error_code_30001), error(activity, R.id.et_password));
        assertEquals(string(R.string.error_message_error_code_30022), error(activity, R.id.email));
        assertTrue(App.current(activity) instanceof LoginFragment);
    }

    @Test
    public void signOutFromSettingsAndByBackOnATab() {
        // App.signedIn returns only after the account info with the e-mail has arrived. Pressing
        // back therefore acts on a fully loaded tab.
        MainActivity activity = App.signedIn("taro.yamada@example.com", "Passw0rd1");
        activity.onBackPressed();
        confirm(string(R.string.loggout_confirm_message));
        // The logout finishes asynchronously after the dialog's positive button, so the test waits
        // for LoginFragment before checking the cleared customer.
        Backend.waitFor(() -> App.current(activity) instanceof LoginFragment);
        assertEquals(null, AuthenticationManager.getInstance().getAuthCustomer());

        App.typeCredentials(activity, "taro.yamada@example.com", "Passw0rd1");
        App.click(activity, R.id.email_sign_in_button);
        Backend.waitFor(() -> App.current(activity) instanceof SendRemittanceFragment);
        App.click(activity, R.id.settings);
        Backend.waitFor(() -> App.current(activity) instanceof SettingsFragment);
        App.click(activity, R.id.btn_log_out);
        confirm(string(R.string.loggout_confirm_message));
        Backend.waitFor(() -> App.current(activity) instanceof LoginFragment);
        // After the second route, the token that the new sign-in set must be cleared back to the
        // empty string.
        assertEquals("", AuthenticationManager.getInstance().getAuthToken());
    }

    @Test
    public void forgotPasswordNeedsThePinThenSubmitsTheRequest() {
        App.grantSignInPermissions();
        MainActivity activity = App.launch();
        App.click(activity, R.id.tv_forget_password);
        assertTrue(App.current(activity) instanceof ForgetPasswordFragment);
        ((EditText) activity.findViewById(R.id.et_email_id)).setText("taro.yamada@example.com");
        // The e-mail alone is refused: the error is put on the PIN field, and the screen does not
        // move on.
        App.click(activity, R.id.btn_confirm);
        assertEquals(string(R.string.error_message_error_code_10029), error(activity, R.id.et_account_pin));

        ((EditText) activity.findViewById(R.id.et_account_pin)).setText("1234");
        App.click(activity, R.id.btn_confirm);
        assertEquals(string(R.string.text_label_request_submitted), message(shownDialog()));
        // The stub's stored password for the seeded customer no longer matches the one the other
        // tests sign in with.
        assertNotEquals("Passw0rd1", Backend.customer("1000001").optString("password"));
    }

    @Test
    public void registrationLoadsTheSignUpPage() {
        MainActivity activity = App.launch();
        App.click(activity, R.id.tv_customer_reg);
        assertTrue(App.current(activity) instanceof CustomerRegistrationFragment);
        // The registration screen loads the URL from the app's own constant into its WebView, with
        // no sign-in or permission needed.
        assertEquals(Constants.USER_REGISTRATION, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static String error(MainActivity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        // Converts the CharSequence error to a String so assertEquals can compare it with a
        // resource string.
        return error == null ? null : error.toString();
    }

    static String message(Dialog dialog) {
        // Reads the platform's standard message view inside the dialog, which AlertDialog fills
        // from its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for an alert dialog to show, and returns it. */
    static AlertDialog shownDialog() {
        // The dialog is shown after a reply arrives, so the test polls with the main looper until
        // the latest dialog is an AlertDialog that is showing.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The latest dialog shows that message; its positive button is pressed. */
    static void confirm(String message) {
        // Waits as shownDialog does, so a dialog raised by a pending reply is not missed.
        AlertDialog dialog = shownDialog();
        assertEquals(message, message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click handler's posted work, such as the logout and the fragment change, before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
