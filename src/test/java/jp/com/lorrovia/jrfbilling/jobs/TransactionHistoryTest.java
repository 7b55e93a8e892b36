/*
 * Pays six bills, sends one transfer, then checks the usage history list. It checks paging of five
 * rows, the deposit tab, and date-range filters by type. Set-up and navigation reuse helpers from
 * BalanceAndSendMoneyTest and BillPaymentTest. rows() waits until the RecyclerView holds the
 * expected count and has laid out its first row, and filter() drives the query screen. The balance
 * check ties the test to the stub's seed: 50,000 minus 2,100 in bills minus 700 transferred gives
 * 47,200.
 */
package jp.com.lorrovia.jrfbilling.jobs;

import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.dialogText;
import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.next;
import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.tab;
import static jp.com.lorrovia.jrfbilling.jobs.BalanceAndSendMoneyTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.fragment.QueryFilterFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendMoneyConfirmationFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendMoneyFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendMoneyPreviewFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendMoneyReceiptFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendRemittanceFragment;
import jp.com.lorrovia.jrfbilling.fragment.TransactionHistoryFragment;
import jp.com.lorrovia.jrfbilling.fragment.UsagesHistoryFragment;
import jp.com.lorrovia.jrfbilling.testsupport.App;
import jp.com.lorrovia.jrfbilling.testsupport.Backend;

/** Job 9: the transaction history by type and date range, five rows a page. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.list_usages_history);
    }

    /** Waits for the list to hold count rows; returns the label (merchant, receiver, Deposit) of the first. */
    private static String rows(MainActivity activity, int count) {
        // Checking the count alone is not enough. findViewHolderForAdapterPosition returns null
        // until the row is laid out, and the next line would then throw.
        Backend.waitFor(() -> list(activity).getAdapter().getItemCount() == count
                && list(activity).findViewHolderForAdapterPosition(0) != null);
        return ((TextView) list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type)).getText().toString();
    }

    private static void filter(MainActivity activity, int radio, String start, String end) {
        // The radio button and the dates must be set on the query filter screen before OK, which
        // sends the query.
        next(activity, R.id.button_query, QueryFilterFragment.class);
        App.click(activity, radio);
        type(activity, R.id.start_date, start);
        type(activity, R.id.end_date, end);
        App.click(activity, R.id.button_query_ok);
    }

    @Test
    public void historyListsThePaymentsTransferAndDepositsByTypeAndDateFivePerPage() {
        BalanceAndSendMoneyTest.grantCamera();
        MainActivity activity = BalanceAndSendMoneyTest.signedInAsTaro();
        for (int i = 1; i <= 6; i++) {
            // Bills 1 to 5 go to merchant M001 and bill 6 to M002, for amounts 100 to 600 that
            // total 2,100.
            BillPaymentTest.pay(activity, Backend.createBill(i < 6 ? "M001" : "M002", String.valueOf(100 * i), ""));
        }
        tab(activity, R.id.remittance, SendRemittanceFragment.class);
        next(activity, R.id.btn_send_now, SendMoneyFragment.class);
        type(activity, R.id.mobile_no_input_et, BalanceAndSendMoneyTest.HANAKO);
        next(activity, R.id.send_money_next_btn, SendMoneyPreviewFragment.class);
        type(activity, R.id.amount_et, "700");
        next(activity, R.id.send_money_next_btn, SendMoneyConfirmationFragment.class);
        type(activity, R.id.pin_et, "1234");
        next(activity, R.id.send_money_submit_btn, SendMoneyReceiptFragment.class);

        tab(activity, R.id.transaction_history, TransactionHistoryFragment.class);
        // 50,000 − 2,100 − 700 = 47,200.
        assertEquals("JPY 47,200", App.text(activity, R.id.tv_prepaid_balance));
        next(activity, R.id.btn_transaction_history, UsagesHistoryFragment.class);
        // Six payments at five a page: the first page holds rows 1 to 5.
        assertEquals("Station Kiosk", rows(activity, 5));
        assertEquals("Showing 1 to 5 of 6 entries", App.text(activity, R.id.tv_number_of_records));
        App.click(activity, R.id.btn_next);
        // Next shows the single sixth row, and its first-row label differs from page one's.
        assertEquals("Lorrovia Cafe", rows(activity, 1));
        assertEquals("Showing 6 to 6 of 6 entries", App.text(activity, R.id.tv_number_of_records));
        App.click(activity, R.id.btn_previous);
        assertEquals("Station Kiosk", rows(activity, 5));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text_deposit), rows(activity, 3));

        // The yyyy/M/d pattern writes months and days without leading zeros, for example 2024/3/5.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/M/d"));
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy/M/d"));
        filter(activity, R.id.rd_transfer, yesterday, today);
        // After OK, the query runs and the app returns to the history screen asynchronously.
        Backend.waitFor(() -> App.current(activity) instanceof UsagesHistoryFragment);
        assertEquals("Hanako Suzuki", rows(activity, 1));
        filter(activity, R.id.rd_deposite, yesterday, today);
        Backend.waitFor(() -> App.current(activity) instanceof UsagesHistoryFragment);
        // Of the three deposits listed earlier, only one falls between yesterday and today.
        assertEquals("Showing 1 to 1 of 1 entries", App.text(activity, R.id.tv_number_of_records));

        // Start and end are swapped, so the start is later than the end.
        filter(activity, R.id.rd_payment, today, yesterday);
        assertEquals(activity.getString(R.string.error_message_error_code_30014), dialogText());
        // An exact class comparison shows the filter screen stayed open and no subclass replaced
        // it.
        assertEquals(QueryFilterFragment.class, App.current(activity).getClass());
    }
}
