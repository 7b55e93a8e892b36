/*
 * Drives the notification screens of a signed-in MainActivity against the backend started before
 * each test. It covers the bell's notification list and its detail screen, the list's empty state
 * and its refresh on resume after a payment, the per-country notification switches and the update
 * they send, and the announcement and promotion lists reached from the Settings tab. Each test
 * reaches a screen by clicks, then passes Backend.waitFor a condition on the current fragment and
 * the list's child count before reading row text. Links opened from rows are read through
 * SettingsJobsTest.chosenIntent.
 */
package jp.com.lorrovia.jrfbilling.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.fragment.AnnouncementFragment;
import jp.com.lorrovia.jrfbilling.fragment.NotificationDetailsFragment;
import jp.com.lorrovia.jrfbilling.fragment.NotificationListFragment;
import jp.com.lorrovia.jrfbilling.fragment.NotificationsFragment;
import jp.com.lorrovia.jrfbilling.fragment.PromotionDetailsFragment;
import jp.com.lorrovia.jrfbilling.fragment.PromotionsFragment;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.model.Bill;
import jp.com.lorrovia.jrfbilling.model.ExchangeRate;
import jp.com.lorrovia.jrfbilling.testsupport.App;
import jp.com.lorrovia.jrfbilling.testsupport.Backend;

/** The notification list, notification settings, announcements and promotions against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * The generic return of findViewById lets callers receive a RecyclerView without writing a
     * cast.
     */
    private static RecyclerView list(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Position is a child index among the row views currently attached, so it follows the data
     * order only while all rows are laid out.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void bellListsTheCustomersNotificationsAndARowOpensItsDetails() {
        // The first seed customer has two notifications. The second seed customer, used in the
        // next test, starts with none.
        MainActivity activity = App.signedIn("taro.yamada@example.com", "Passw0rd1");
        App.click(activity, R.id.notification_icon_iv);
        // The list fills from an asynchronous reply, so the wait needs both the fragment and the
        // two expected rows before any row is read.
        Backend.waitFor(() -> App.current(activity) instanceof NotificationListFragment
                && list(activity, R.id.recyclerView_notification_list).getChildCount() == 2);
        RecyclerView rows = list(activity, R.id.recyclerView_notification_list);
        assertEquals("Deposit received", row(rows, 0, R.id.notification_title_tv));
        assertEquals("Welcome", row(rows, 1, R.id.notification_title_tv));

        // Tapping row 0's item layout must open that same notification, so the detail title and
        // body are checked against row 0.
        rows.getChildAt(0).findViewById(R.id.notification_item_layout).performClick();
        Backend.waitFor(() -> App.current(activity) instanceof NotificationDetailsFragment);
        assertEquals("Deposit received", App.text(activity, R.id.tv_notification_title));
        assertEquals("JPY 30,000 was added to your balance.", App.text(activity, R.id.tv_notification_details));
    }

    @Test
    public void anEmptyNotificationListShowsItsTextUntilANotificationArrives() {
        MainActivity activity = App.signedIn("hanako.suzuki@example.com", "Passw0rd2");
        // Left before the reply arrives, the list screen takes the reply without failing.
        App.click(activity, R.id.notification_icon_iv);
        // executePendingTransactions removes the list screen at once, so its reply arrives after
        // the fragment is gone. The wait then needs the latest dialog closed, showing the late
        // reply was taken without a crash.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        App.click(activity, R.id.notification_icon_iv);
        // The null check comes first because tv_list_null is in the list screen's view, which may
        // not be attached yet when the condition is first checked.
        Backend.waitFor(() -> activity.findViewById(R.id.tv_list_null) != null
                && activity.findViewById(R.id.tv_list_null).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.label_text_no_notification_item_found), App.text(activity, R.id.tv_list_null));

        // A bill paid meanwhile brings a notification; back in the app, the list shows it.
        Bill bill = new Bill();
        // The bill targets merchant M001. Its transaction id is the second comma-separated field
        // of what createBill returns, so the payment refers to the bill just created.
        bill.setMerchanId("M001");
        bill.setMerchantStaffId("S01");
        bill.setAmount(new BigDecimal(100));
        bill.setTransactionId(Long.parseLong(Backend.createBill("M001", "100", "").split(",")[1]));
        bill.setPinCode("5678");
        // Both callbacks are empty because the test never reads the reply. It checks the payer's
        // balance on the backend instead.
        APIManager.getInstance().invokePaymentAPI(new IResponseCallback() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, bill);
        // 19900 is what remains after the payment of 100 if the balance was 20000 before, so
        // reaching it means the payment was processed.
        Backend.waitFor(() -> Backend.customer("1000002").optLong("balance") == 19900);
        // Pause then resume makes the open list screen load again. Only after that can the new
        // notification appear.
        App.controller().pause().resume();
        Backend.waitFor(() -> list(activity, R.id.recyclerView_notification_list).getChildCount() == 1);
        // Once one row is shown, the list must be visible and the empty text gone. Each view's
        // visibility is set separately.
        assertEquals(View.VISIBLE, list(activity, R.id.recyclerView_notification_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_list_null).getVisibility());
    }

    /** Signed in as 1000001, the Settings tab, then the entry with that id. */
    private static MainActivity fromSettings(int entry) {
        // Every caller goes through the first seed customer, whose data the announcement,
        // promotion and notification tests expect.
        MainActivity activity = App.signedIn("taro.yamada@example.com", "Passw0rd1");
        App.click(activity, R.id.settings);
        App.click(activity, entry);
        return activity;
    }

    /** The row's switch and the state it was bound from (the tap flips the switch itself before the dialog). */
    private static boolean switchOn(RecyclerView rows, int position) {
        // The tag is cast to the row's ExchangeRate. Both the switch and the model's selected
        // status must say on, because a tap flips the switch before the dialog decides anything.
        Switch on = rows.getChildAt(position).findViewById(R.id.switch_notification);
        return on.isChecked() && ((ExchangeRate) on.getTag()).getSelectedStatus().equals("true");
    }

    @Test
    public void notificationSettingsSwitchACountryOnAtTheStandIn() throws Exception {
        MainActivity activity = fromSettings(R.id.layout_notifications);
        Backend.waitFor(() -> App.current(activity) instanceof NotificationsFragment
                && list(activity, R.id.recyclerView_notifications).getChildCount() == 3);
        RecyclerView rows = list(activity, R.id.recyclerView_notifications);
        assertEquals("Vietnam", row(rows, 1, R.id.tv_notification_country_name));
        assertTrue(switchOn(rows, 0));
        assertFalse(switchOn(rows, 1));

        // performClick flips the switch and asks for confirmation. Idling the main looper lets the
        // dialog show before getLatestDialog reads it.
        rows.getChildAt(1).findViewById(R.id.switch_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.set_notification_dialogbox), SignInTest.message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button the customer's subscriptions grow from one entry to two, and
        // the new second entry is 2. The last wait needs the row rebound with both checks on.
        Backend.waitFor(() -> Backend.customer("1000001").optJSONArray("subscriptions").length() == 2);
        JSONArray subscriptions = Backend.customer("1000001").getJSONArray("subscriptions");
        assertEquals(2, subscriptions.getInt(1));
        Backend.waitFor(() -> switchOn(list(activity, R.id.recyclerView_notifications), 1));
    }

    @Test
    public void announcementsShowFromSettingsAndATapOpensTheLink() {
        MainActivity activity = fromSettings(R.id.layout_announcement);
        Backend.waitFor(() -> App.current(activity) instanceof AnnouncementFragment
                && list(activity, R.id.recyclerView_announcement).getChildCount() == 2);
        RecyclerView rows = list(activity, R.id.recyclerView_announcement);
        // Row 0 carries date, title and description in three separate views. The row order follows
        // the backend's reply.
        assertEquals("2025/06/01", row(rows, 0, R.id.tv_date));
        assertEquals("Service maintenance", row(rows, 0, R.id.tv_title));
        assertEquals("Payments are paused on Sunday from 02:00 to 04:00.", row(rows, 0, R.id.tv_descriptions));

        // A row tap starts a chooser whose inner intent carries the announcement's link as its
        // data.
        rows.getChildAt(0).performClick();
        assertEquals("https://example.com/maintenance", SettingsJobsTest.chosenIntent(activity).getDataString());

        // Back from the notification list, the rebuilt screen lists them again.
        App.click(activity, R.id.notification_icon_iv);
        Backend.waitFor(() -> App.current(activity) instanceof NotificationListFragment);
        activity.onBackPressed();
        Backend.waitFor(() -> App.current(activity) instanceof AnnouncementFragment
                && list(activity, R.id.recyclerView_announcement).getChildCount() == 2);
    }

    @Test
    public void promotionsShowFromSettingsAndTheDetailsImageOpensTheLink() {
        MainActivity activity = fromSettings(R.id.layout_promotions);
        Backend.waitFor(() -> App.current(activity) instanceof PromotionsFragment
                && list(activity, R.id.recyclerView_promotion).getChildCount() == 2);
        RecyclerView rows = list(activity, R.id.recyclerView_promotion);
        assertEquals("Ends on 2030/06/30", row(rows, 0, R.id.tv_date));
        assertEquals("No fee to the Philippines", row(rows, 0, R.id.tv_title));
        assertEquals("Philippines", row(rows, 0, R.id.tv_descriptions));

        // A row tap only opens the details screen. Tapping the details image then starts a chooser
        // whose inner intent holds the promotion's link.
        rows.getChildAt(0).performClick();
        Backend.waitFor(() -> App.current(activity) instanceof PromotionDetailsFragment);
        App.click(activity, R.id.iv_promotion_details);
        assertEquals("https://example.com/promo/ph", SettingsJobsTest.chosenIntent(activity).getDataString());
    }
}
