/*
 * End-to-end bill payment tests built on BalanceAndSendMoneyTest's helpers. The backend creates a
 * bill QR, and the test reaches the scanner from the payment tab, feeds in the QR and confirms
 * with the PIN. It then checks the completion screen and the stored balances. A second test hands
 * malformed decrypted texts straight to the confirmation screen and expects them to be refused.
 */
package jp.com.lorrovia.jrfbilling.jobs;

import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.dialogText;
import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.next;
import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.scan;
import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.tab;
import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.fragment.PaymentCompleteFragment;
import jp.com.lorrovia.jrfbilling.fragment.PaymentConfirmationFragment;
import jp.com.lorrovia.jrfbilling.fragment.PaymentEntryFragment;
import jp.com.lorrovia.jrfbilling.fragment.PaymentHomeFragment;
import jp.com.lorrovia.jrfbilling.fragment.ScannerFragment;
import jp.com.lorrovia.jrfbilling.testsupport.App;
import jp.com.lorrovia.jrfbilling.testsupport.Backend;

/** Job 8: pay a merchant bill by scanning its QR and confirming with the PIN. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    /** From the payment tab to the scanner, which then reads qr. */
    static void scanFromPaymentTab(MainActivity activity, String qr) {
        tab(activity, R.id.payment, PaymentHomeFragment.class);
        // The same button id is on both the payment home and the entry screen, so two presses move
        // from home to entry and then to the scanner.
        next(activity, R.id.btn_pay_now, PaymentEntryFragment.class);
        next(activity, R.id.btn_pay_now, ScannerFragment.class);
        scan(activity, qr);
    }

    /**
     * Full payment with PIN 1234 that waits for each screen but asserts nothing about its
     * contents.
     */
    static void pay(MainActivity activity, String qr) {
        scanFromPaymentTab(activity, qr);
        Backend.waitFor(() -> App.current(activity) instanceof PaymentConfirmationFragment);
        type(activity, R.id.txt_pin, "1234");
        next(activity, R.id.btn_payment_confirm, PaymentCompleteFragment.class);
    }

    @Test
    public void scannedBillIsDecryptedPaidWithThePinAndCannotBePaidTwice() throws Exception {
        BalanceAndSendMoneyTest.grantCamera();
        MainActivity activity = BalanceAndSendMoneyTest.signedInAsTaro();
        // The bill is for merchant M001 with amount 1500 and note "Lunch". The confirmation screen
        // must show those values, with M001 displayed as "Lorrovia Cafe".
        String qr = Backend.createBill("M001", "1500", "Lunch");
        scanFromPaymentTab(activity, qr);
        Backend.waitFor(() -> App.current(activity) instanceof PaymentConfirmationFragment);
        assertEquals("Lorrovia Cafe", App.text(activity, R.id.txtReceiverInfo));
        assertEquals("1500", App.text(activity, R.id.txtPaymentAmount));
        assertEquals("Lunch", App.text(activity, R.id.txt_note));

        type(activity, R.id.txt_pin, "1234");
        next(activity, R.id.btn_payment_confirm, PaymentCompleteFragment.class);
        assertEquals("Lorrovia Cafe", App.text(activity, R.id.txtReceiverInfo));
        assertTrue(App.text(activity, R.id.txtPaymentAmount).endsWith("1500"));
        // 50,000 − 1,500 = 48,500 for Taro after one payment.
        assertEquals(48500, Backend.customer("1000001").getLong("balance"));
        App.click(activity, R.id.button_return_main_menu);
        Backend.waitFor(() -> App.current(activity) instanceof PaymentHomeFragment
                && App.text(activity, R.id.tv_prepaid_balance).equals("JPY 48,500"));

        // Paying the same QR again must raise the 10005 dialog, keep the scanner open and leave
        // 48,500 unchanged, so a bill is paid only once.
        next(activity, R.id.btn_pay_now, PaymentEntryFragment.class);
        next(activity, R.id.btn_pay_now, ScannerFragment.class);
        scan(activity, qr);
        Backend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_show_error) != null);
        assertEquals(activity.getString(R.string.error_message_error_code_10005), dialogText());
        assertTrue(App.current(activity) instanceof ScannerFragment);
        assertEquals(48500, Backend.customer("1000001").getLong("balance"));
    }

    /** A decrypted text short of a bill, or with an amount that is not a number, is refused on confirm. */
    @Test
    public void textThatIsNotABillIsRefusedOnConfirm() throws Exception {
        MainActivity activity = BalanceAndSendMoneyTest.signedInAsTaro();
        // The first text stops after the merchant name with no amount, and the second has an
        // amount written as a word rather than a number.
        for (String text : new String[]{"M001&S01&Lorrovia Cafe", "M001&S01&Lorrovia Cafe&fifteen"}) {
            // Opens the confirmation screen directly with the text and 5001, skipping the scanner.
            // The test then waits for the view to exist before typing the PIN.
            UtilityFunctions.changeFragment(activity, PaymentConfirmationFragment.newInstance(text, 5001), true, false);
            Backend.waitFor(() -> App.current(activity) instanceof PaymentConfirmationFragment && App.current(activity).getView() != null);
            type(activity, R.id.txt_pin, "1234");
            App.click(activity, R.id.btn_payment_confirm);
            assertEquals(activity.getString(R.string.error_message_error_code_10005), dialogText());
        }
        // Neither refused attempt moved Taro's 50,000.
        assertEquals(50000, Backend.customer("1000001").getLong("balance"));
    }
}
