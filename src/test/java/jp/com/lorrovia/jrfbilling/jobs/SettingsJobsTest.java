/*
 * Exercises the Settings tab of MainActivity. Each test starts signed in as the first seed
 * customer with the Settings screen open, then drives one job through to its effect on the backend
 * or on a later sign-in. The jobs are password and PIN changes with their field checks, enabling,
 * using and disabling fingerprint login through Robolectric's fingerprint shadow, and the account
 * details. They also include the QR code decoded back with ZXing, contact rows that start mail and
 * call intents, and the privacy and terms pages loaded into a WebView. open, changePassword and
 * signOut chain clicks and waits and must be called from the screen each expects.
 */
package jp.com.lorrovia.jrfbilling.jobs;

import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.type;
import static jp.com.lorrovia.jrfbilling.jobs.SignInTest.confirm;
import static jp.com.lorrovia.jrfbilling.jobs.SignInTest.error;
import static jp.com.lorrovia.jrfbilling.jobs.SignInTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.fragment.BioMatrixEnableFragment;
import jp.com.lorrovia.jrfbilling.fragment.ChangePasswordFragment;
import jp.com.lorrovia.jrfbilling.fragment.ContactFragment;
import jp.com.lorrovia.jrfbilling.fragment.LoginFragment;
import jp.com.lorrovia.jrfbilling.fragment.MyQRFragment;
import jp.com.lorrovia.jrfbilling.fragment.NotificationListFragment;
import jp.com.lorrovia.jrfbilling.fragment.PrivacyAndTermsFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendRemittanceFragment;
import jp.com.lorrovia.jrfbilling.fragment.SettingsFragment;
import jp.com.lorrovia.jrfbilling.fragment.UpdatePINFragment;
import jp.com.lorrovia.jrfbilling.fragment.UserDetailFragment;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.SendMoney;
import jp.com.lorrovia.jrfbilling.testsupport.App;
import jp.com.lorrovia.jrfbilling.testsupport.Backend;

/** The Settings tab's jobs, signed in as the first seed customer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static final String EMAIL = "taro.yamada@example.com";
    /**
     * Reassigned whenever a test recreates the activity, so the helpers, which all read this
     * field, act on the current instance.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = App.signedIn(EMAIL, "Passw0rd1");
        // Every test begins on the Settings screen, which changePassword and signOut rely on as
        // their starting point.
        open(R.id.settings, SettingsFragment.class);
    }

    @Test
    public void changePasswordChecksTheConfirmationThenOnlyTheNewOneSignsIn() {
        // The confirmation differs from the new password by one character. The form must reject it
        // with this error on the confirmation field.
        changePassword("Newpass124");
        assertEquals(string(R.string.error_con_new_password_empty_1001), error(activity, R.id.et_confirm_new_password));

        type(activity, R.id.et_confirm_new_password, "Newpass123");
        App.click(activity, R.id.btn_confirm_password);
        Backend.waitFor(() -> App.current(activity) instanceof SettingsFragment);
        assertEquals(string(R.string.error_message_error_code_30050), ShadowToast.getTextOfLatestToast());

        // The old password must now fail and the new one succeed, showing the change reached the
        // backend and not only the app.
        signOut();
        App.typeCredentials(activity, EMAIL, "Passw0rd1");
        App.click(activity, R.id.email_sign_in_button);
        Backend.waitFor(() -> App.text(activity, R.id.tv_error_message).equals("The login ID or password is incorrect."));
        App.typeCredentials(activity, EMAIL, "Newpass123");
        App.click(activity, R.id.email_sign_in_button);
        Backend.waitFor(() -> App.current(activity) instanceof SendRemittanceFragment);
    }

    @Test
    public void updatePinChecksTheEntriesThenTheNewPinPays() {
        open(R.id.layout_changed_pin, UpdatePINFragment.class);
        type(activity, R.id.et_old_pin, "1234");
        // A two-digit new PIN fails its own check. The confirmation field shows its error from the
        // same click, so both errors appear together.
        type(activity, R.id.et_new_pin, "12");
        type(activity, R.id.et_confirm_new_pin, "4321");
        App.click(activity, R.id.btn_confirm_pin);
        assertEquals(string(R.string.pin_error_message_error_code_70003), error(activity, R.id.et_new_pin));
        assertEquals(string(R.string.error_con_new_pin_empty_10002), error(activity, R.id.et_confirm_new_pin));

        type(activity, R.id.et_new_pin, "4321");
        App.click(activity, R.id.btn_confirm_pin);
        Backend.waitFor(() -> App.current(activity) instanceof SettingsFragment);
        // The backend's record for the first customer now holds the new PIN.
        assertEquals("4321", Backend.customer("1000001").optString("pin"));

        // A one-element array lets the anonymous callback hand back the reply. An error stores an
        // empty object, whose status is not ok, so the test fails instead of waiting forever.
        JSONObject[] reply = new JSONObject[1];
        // Sends 100 to the second customer with the new PIN. A status of ok shows the backend
        // accepts the changed PIN.
        SendMoney sendMoney = new SendMoney("1000002", "Hanako Suzuki", null);
        sendMoney.setSendingAmount(new BigDecimal(100));
        APIManager.getInstance().invokeSendMoney(new IResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
                reply[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                reply[0] = new JSONObject();
            }
        }, sendMoney, "4321");
        Backend.waitFor(() -> reply[0] != null);
        assertEquals("ok", reply[0].optString("status"));
    }

    @Test
    public void biometricLoginIsEnabledUsedAndDisabled() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission, system feature, detected hardware and one enrolled fingerprint are all
        // set before the biometric screen opens, so the device looks ready for fingerprint login.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprint = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);

        open(R.id.layout_bio_matrix, BioMatrixEnableFragment.class);
        // Turning the switch on asks for confirmation, then the simulated fingerprint succeeds.
        // After that a credentials dialog appears, told apart from earlier dialogs by its
        // cancel_button.
        App.click(activity, R.id.bio_matrix_switch);
        confirm(string(R.string.biometric_enable_confirmation_message));
        fingerprint.authenticationSucceeds();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button) != null);
        Dialog credentials = ShadowDialog.getLatestDialog();
        ((EditText) credentials.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) credentials.findViewById(R.id.et_password)).setText("Passw0rd1");
        // Submitting the credentials completes enabling. The success message and the customer
        // email held by AuthenticationManager both confirm it.
        credentials.findViewById(R.id.email_sign_in_button).performClick();
        Backend.waitFor(() -> App.text(activity, R.id.message_text_tv).equals(string(R.string.biometric_auth_successfull_message_text)));
        assertEquals(EMAIL, AuthenticationManager.getInstance().getCustomerInfo().getCustomerEmail());

        // The back press returns to Settings because signOut first waits for the Settings
        // fragment.
        activity.onBackPressed();
        signOut();
        // With fingerprint login on, the login screen shows the biometric button. A successful
        // fingerprint must sign in straight to the send screen with the balance loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bio_matrix_auth_button).getVisibility());
        App.click(activity, R.id.bio_matrix_auth_button);
        fingerprint.authenticationSucceeds();
        Backend.waitFor(() -> App.current(activity) instanceof SendRemittanceFragment
                && App.text(activity, R.id.tv_prepaid_balance).equals("JPY 50,000"));

        // Settings is opened again because the fingerprint sign-in landed on the send screen.
        open(R.id.settings, SettingsFragment.class);
        open(R.id.layout_bio_matrix, BioMatrixEnableFragment.class);
        App.click(activity, R.id.bio_matrix_switch);
        confirm(string(R.string.biometric_cancel_confirmation_message));
        // changePassword starts from Settings, hence the back press. Afterward the biometric
        // button must stay hidden after sign-out.
        activity.onBackPressed();
        // A password change while it is off leaves it off.
        changePassword("Newpass123");
        signOut();
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.bio_matrix_auth_button).getVisibility());
    }

    @Test
    public void accountDetailsAndSettingsHeaderShowTheCustomer() {
        // The header joins the surname, an apostrophe-s and a label string. The expiry line is a
        // label string followed by the date the backend holds.
        assertEquals("Yamada's " + string(R.string.label_text_user_detail), App.text(activity, R.id.tv_details));
        assertEquals(string(R.string.text_expire_date) + " 2035-12-31", App.text(activity, R.id.tv_expiry_date));
        open(R.id.layout_detail, UserDetailFragment.class);
        assertEquals("1000001", App.text(activity, R.id.tv_customer_id));
        assertEquals(EMAIL, App.text(activity, R.id.tv_email_id));
        assertEquals("09012345678", App.text(activity, R.id.tv_mobile_number));
        // Restored after the app's process was stopped, with no customer in memory, it still opens.
        App.signOut();
        activity = App.controller().recreate().get();
        assertTrue(App.current(activity) instanceof UserDetailFragment);
    }

    @Test
    public void myQrEncodesTheEmail() throws Exception {
        open(R.id.layout_my_qr, MyQRFragment.class);
        // The image's drawable is cast to BitmapDrawable. Its pixels are copied with a stride
        // equal to the width, as RGBLuminanceSource expects.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int width = qr.getWidth();
        int height = qr.getHeight();
        int[] pixels = new int[width * height];
        qr.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it. The
        // text must be a fixed prefix followed by the email.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
        assertEquals("JRF_user//" + EMAIL, text);
    }

    @Test
    public void contactByEmailAndByPhoneStartTheirIntents() {
        open(R.id.layout_email_us, ContactFragment.class);
        // firstRow waits for this label because the contact list fills from an asynchronous reply.
        View row = firstRow("Customer support");
        assertEquals("support@example.com", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        // The email row's icon starts a chooser whose inner intent is SENDTO with a bare mailto:
        // and the address in EXTRA_EMAIL.
        row.findViewById(R.id.iv_contact_icon).performClick();
        Intent mail = chosenIntent(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.onBackPressed();
        open(R.id.layout_call_us, ContactFragment.class);
        // Turned while the call permission is asked, then granted: the call is still made.
        firstRow("Support desk (9:00-18:00)").findViewById(R.id.iv_contact_icon).performClick();
        activity = App.controller().recreate().get();
        String[] callPhone = {Manifest.permission.CALL_PHONE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(callPhone);
        activity.onRequestPermissionsResult(3, callPhone, new int[]{PackageManager.PERMISSION_GRANTED});
        App.controller().pause().resume();
        assertEquals("tel:0120000000", chosenIntent(activity).getDataString());

        // With the permission already held, a second tap asks for confirmation and then starts
        // ACTION_CALL for the same number.
        firstRow("Support desk (9:00-18:00)").findViewById(R.id.iv_contact_icon).performClick();
        confirm(string(R.string.text_make_call_confirm_message));
        Intent call = chosenIntent(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0120000000", call.getDataString());
    }

    @Test
    public void privacyPolicyAndTermsShowTheServedHtml() {
        open(R.id.layout_privacy_policy, PrivacyAndTermsFragment.class);
        assertTrue(loadedHtml().contains("<h3>Privacy policy</h3>"));
        // Back from the notification list, the rebuilt page is filled again.
        App.click(activity, R.id.notification_icon_iv);
        Backend.waitFor(() -> App.current(activity) instanceof NotificationListFragment);
        activity.onBackPressed();
        Backend.waitFor(() -> App.current(activity) instanceof PrivacyAndTermsFragment && App.current(activity).getView() != null);
        assertTrue(loadedHtml().contains("<h3>Privacy policy</h3>"));
        activity.onBackPressed();
        open(R.id.layout_terms_condition, PrivacyAndTermsFragment.class);
        assertTrue(loadedHtml().contains("<h3>Terms and conditions</h3>"));
    }

    /**
     * Waits for the entry to exist, clicks it, then waits until the given fragment is current and
     * has a view. This order lets callers look up that screen's views at once.
     */
    private void open(int id, Class<?> screen) {
        Backend.waitFor(() -> activity.findViewById(id) != null);
        App.click(activity, id);
        Backend.waitFor(() -> screen.isInstance(App.current(activity)) && App.current(activity).getView() != null);
    }

    /** From the Settings screen: Change Password, Passw0rd1 to Newpass123, confirmed as given. */
    private void changePassword(String confirmation) {
        open(R.id.layout_changed_password, ChangePasswordFragment.class);
        type(activity, R.id.et_old_password, "Passw0rd1");
        type(activity, R.id.et_new_password, "Newpass123");
        type(activity, R.id.et_confirm_new_password, confirmation);
        App.click(activity, R.id.btn_confirm_password);
    }

    /** From the Settings screen: log out, confirm, and wait for the login screen. */
    private void signOut() {
        // btn_log_out sits on the Settings screen, so the wait for that fragment must come first.
        Backend.waitFor(() -> App.current(activity) instanceof SettingsFragment);
        App.click(activity, R.id.btn_log_out);
        confirm(string(R.string.loggout_confirm_message));
        Backend.waitFor(() -> App.current(activity) instanceof LoginFragment && App.current(activity).getView() != null);
    }

    /** The contact list's first row, once the stand-in's list is shown with that label. */
    private View firstRow(String label) {
        RecyclerView list = activity.findViewById(R.id.list);
        Backend.waitFor(() -> {
            // Measuring and laying out at a fixed 480 by 800 inside the condition makes the
            // RecyclerView create row views for what its adapter holds at that moment. The check
            // repeats until the first row shows the label.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() > 0
                    && label.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
        });
        return list.getChildAt(0);
    }

    /** The intent inside the chooser that the screen started last. */
    static Intent chosenIntent(MainActivity activity) {
        // getNextStartedActivity takes intents off the shadow's queue in start order, so each call
        // returns the next unread one. The outer intent must be a chooser, and the target is its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String loadedHtml() {
        // Looked up each call, so after a rebuild this reads the shadow of the current WebView
        // rather than an earlier view's last load.
        WebView web = activity.findViewById(R.id.web_view);
        Backend.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
