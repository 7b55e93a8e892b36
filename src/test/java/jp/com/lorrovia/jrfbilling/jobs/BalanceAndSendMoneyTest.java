/*
 * End-to-end tests that run the real MainActivity against the test backend while signed in as
 * Taro, asserting both on screen text and on balances stored by the backend. The static helpers
 * here are also imported by BillPaymentTest. They switch tabs, type, and click on to a screen,
 * waiting until the expected fragment is current. They also read the latest dialog and feed
 * decoded QR text straight to the scanner's callback. All waiting goes through Backend.waitFor
 * conditions rather than fixed delays.
 */
package jp.com.lorrovia.jrfbilling.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.fragment.PaymentHomeFragment;
import jp.com.lorrovia.jrfbilling.fragment.ScannerFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendMoneyConfirmationFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendMoneyFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendMoneyPreviewFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendMoneyReceiptFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendRemittanceFragment;
import jp.com.lorrovia.jrfbilling.fragment.TransactionHistoryFragment;
import jp.com.lorrovia.jrfbilling.testsupport.App;
import jp.com.lorrovia.jrfbilling.testsupport.Backend;

/** Jobs 6 and 7: the prepaid balance on the tabs, and sending money to another customer. */
@RunWith(RobolectricTestRunner.class)
public class BalanceAndSendMoneyTest {
    /**
     * Hanako's sign-in id. It is typed or scanned to pick her as receiver and also used as the key
     * for reading her stored balance.
     */
    static final String HANAKO = "hanako.suzuki@example.com";

    /**
     * Taro's balance is read below through Backend.customer("1000001"), the record that falls by
     * each amount he sends or pays.
     */
    static MainActivity signedInAsTaro() {
        return App.signedIn("taro.yamada@example.com", "Passw0rd1");
    }

    static void tab(MainActivity activity, int itemId, Class<?> screen) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        // Waits for the expected screen and also for a balance label starting with "JPY". The
        // assertion that follows then reads a filled-in balance rather than an empty label.
        Backend.waitFor(() -> screen.isInstance(App.current(activity))
                && App.text(activity, R.id.tv_prepaid_balance).startsWith("JPY"));
    }

    static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks the button, then blocks until a fragment of the given class is current, so the
     * caller's next step acts on the new screen.
     */
    static <T> void next(MainActivity activity, int button, Class<T> screen) {
        App.click(activity, button);
        Backend.waitFor(() -> screen.isInstance(App.current(activity)));
    }

    /** What the error dialog (ErrorHandler) or the scanner's dialog says. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.tv_show_error);
        // Error dialogs from ErrorHandler contain R.id.tv_show_error. Any other dialog, such as
        // the scanner's AlertDialog, is read through SignInTest.message.
        return text != null ? text.getText().toString() : SignInTest.message(dialog);
    }

    /** The camera's part: the scanner's callback receives the decoded text. */
    static void scan(MainActivity activity, String text) {
        // Reads the current fragment's private "callback" field by name, so renaming that field
        // breaks these tests. The decoded text is delivered as if the camera had read a QR code.
        BarcodeCallback callback = ReflectionHelpers.getField(App.current(activity), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Idling the main looper runs whatever the callback posted, such as a dialog or a fragment
        // change, before the test checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void grantCamera() {
        // The scanner tests grant the camera permission before signing in, so it is already held
        // when the scanner screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void balanceFromAccountInfoShowsOnRemittancePaymentAndHistoryTabs() {
        MainActivity activity = signedInAsTaro();
        // The same 50,000 must show with a thousands separator after "JPY" on the remittance,
        // payment and history tabs.
        assertEquals("JPY 50,000", App.text(activity, R.id.tv_prepaid_balance));
        tab(activity, R.id.payment, PaymentHomeFragment.class);
        assertEquals("JPY 50,000", App.text(activity, R.id.tv_prepaid_balance));
        tab(activity, R.id.transaction_history, TransactionHistoryFragment.class);
        assertEquals("JPY 50,000", App.text(activity, R.id.tv_prepaid_balance));
    }

    @Test
    public void sendMoneyByTypedEmailMovesTheAmountToTheReceiver() throws Exception {
        MainActivity activity = signedInAsTaro();
        next(activity, R.id.btn_send_now, SendMoneyFragment.class);
        type(activity, R.id.mobile_no_input_et, HANAKO);
        next(activity, R.id.send_money_next_btn, SendMoneyPreviewFragment.class);
        // The preview resolves the typed email to the receiver's display name.
        assertEquals("Hanako Suzuki", App.text(activity, R.id.recipient_name_et));

        // Four amounts are tried in order: empty (10012), 60000 above the 50,000 balance (1014),
        // "3,000" with a comma (10013), then 3000. The first three leave their error text on the
        // preview screen.
        App.click(activity, R.id.send_money_next_btn);
        assertEquals(activity.getString(R.string.error_message_error_code_10012), App.text(activity, R.id.error_tv));
        type(activity, R.id.amount_et, "60000");
        App.click(activity, R.id.send_money_next_btn);
        assertEquals(activity.getString(R.string.error_sufficient_funds_1014), App.text(activity, R.id.error_tv));
        type(activity, R.id.amount_et, "3,000");
        App.click(activity, R.id.send_money_next_btn);
        assertEquals(activity.getString(R.string.error_message_error_code_10013), App.text(activity, R.id.error_tv));

        type(activity, R.id.amount_et, "3000");
        next(activity, R.id.send_money_next_btn, SendMoneyConfirmationFragment.class);
        // 50,000 − 3,000 = 47,000, shown after the yen sign with no separator, unlike the tab's
        // "JPY 47,000".
        assertEquals("\u00a5 47000", App.text(activity, R.id.new_balance_tv));
        // A wrong PIN goes first. The backend refuses it, the 10010 error dialog appears, and
        // Hanako's balance stays at 20,000 after the dialog is closed.
        type(activity, R.id.pin_et, "9999");
        App.click(activity, R.id.send_money_submit_btn);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_show_error) != null);
        assertEquals(activity.getString(R.string.error_message_error_code_10010), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_error_ok).performClick();
        assertEquals(20000, Backend.customer(HANAKO).getLong("balance"));

        // With PIN 1234 the same transfer goes through: Hanako has 20,000 + 3,000 = 23,000 and
        // Taro has 50,000 − 3,000 = 47,000.
        type(activity, R.id.pin_et, "1234");
        next(activity, R.id.send_money_submit_btn, SendMoneyReceiptFragment.class);
        assertEquals("\u00a5 47000", App.text(activity, R.id.new_blance_tv));
        assertEquals(23000, Backend.customer(HANAKO).getLong("balance"));
        assertEquals(47000, Backend.customer("1000001").getLong("balance"));
        // Going back from the receipt must land on the remittance tab with the balance refreshed
        // to "JPY 47,000".
        App.click(activity, R.id.send_money_back_btn);
        Backend.waitFor(() -> App.current(activity) instanceof SendRemittanceFragment
                && App.text(activity, R.id.tv_prepaid_balance).equals("JPY 47,000"));
    }

    @Test
    public void previewTurnedStillChecksTheAmountAgainstTheBalance() {
        MainActivity activity = signedInAsTaro();
        next(activity, R.id.btn_send_now, SendMoneyFragment.class);
        type(activity, R.id.mobile_no_input_et, HANAKO);
        next(activity, R.id.send_money_next_btn, SendMoneyPreviewFragment.class);
        // recreate() rebuilds the activity as a configuration change would, and the rest of the
        // test uses the new instance. The restored preview must still know the 50,000 balance to
        // refuse 60000.
        MainActivity turned = App.controller().recreate().get();
        type(turned, R.id.amount_et, "60000");
        App.click(turned, R.id.send_money_next_btn);
        assertEquals(turned.getString(R.string.error_sufficient_funds_1014), App.text(turned, R.id.error_tv));
    }

    @Test
    public void scanningMyQrOpensSendMoneyPrefilledAndOtherTextIsAReadingError() {
        grantCamera();
        MainActivity activity = signedInAsTaro();
        next(activity, R.id.btn_send_now, SendMoneyFragment.class);
        next(activity, R.id.qr_code_scanner_card, ScannerFragment.class);
        // A web address is not a wallet QR, so the scanner shows its reading-error dialog. The
        // positive button closes that dialog before the next scan.
        scan(activity, "https://example.com/not-a-wallet-qr");
        assertEquals(activity.getString(R.string.text_tac_reading_error), dialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Text made of the "JRF_user//" prefix followed by an id opens send money with that id
        // already filled in.
        scan(activity, "JRF_user//" + HANAKO);
        Backend.waitFor(() -> App.current(activity) instanceof SendMoneyFragment);
        assertEquals(HANAKO, App.text(activity, R.id.mobile_no_input_et));
        next(activity, R.id.send_money_next_btn, SendMoneyPreviewFragment.class);
        assertTrue(App.text(activity, R.id.recipient_name_et).startsWith("Hanako"));
    }
}
