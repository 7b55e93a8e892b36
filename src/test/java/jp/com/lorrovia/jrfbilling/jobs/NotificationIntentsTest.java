/*
 * Launches MainActivity with intents whose action is a shared prefix plus a suffix, and checks
 * which screen and bottom-navigation tab each one reaches. Each case runs with a saved sign-in and
 * again after signing out, where the login screen comes first. Backend.start runs before every
 * test. The Settings-tab suffixes and their expected fragment classes sit in two parallel arrays
 * read by the same index. The transaction suffix goes through assertPushShownOverHistory, which
 * expects the history fragment on tab index 2 with a dialog fragment tagged notification_Fragment
 * showing the pushed title and body. Other tests drive the exchange-rates refresh item and
 * recreate the activity to look for duplicates.
 */
package jp.com.lorrovia.jrfbilling.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.fragment.AnnouncementFragment;
import jp.com.lorrovia.jrfbilling.fragment.ExchangeRatesFragment;
import jp.com.lorrovia.jrfbilling.fragment.LoginFragment;
import jp.com.lorrovia.jrfbilling.fragment.PromotionsFragment;
import jp.com.lorrovia.jrfbilling.fragment.PushNotificationFragment;
import jp.com.lorrovia.jrfbilling.fragment.TransactionHistoryFragment;
import jp.com.lorrovia.jrfbilling.testsupport.App;
import jp.com.lorrovia.jrfbilling.testsupport.Backend;

/** The four notification actions MainActivity handles, signed in and signed out, and the exchange rates they open. */
@RunWith(RobolectricTestRunner.class)
public class NotificationIntentsTest {
    /**
     * Every launched action is this prefix with a suffix appended, so changing it changes all four
     * actions at once.
     */
    private static final String ACTION = "com.jrfbilling.notification.";
    /** The actions that open a screen under the Settings tab, and those screens. */
    private static final String[] ACTIONS = {"exchangerate", "announcement", "promotions"};
    /**
     * Read in step with ACTIONS: element i is the fragment class expected for ACTIONS[i], so
     * reordering or growing one array without the other breaks every loop that reads both.
     */
    private static final Class<?>[] SCREENS = {ExchangeRatesFragment.class, AnnouncementFragment.class, PromotionsFragment.class};

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * The title and body extras are the exact texts assertPushShownOverHistory compares against.
     * The cast on null picks the String overload of putExtra, since a bare null would be ambiguous
     * between overloads.
     */
    private static Intent transactionPush() {
        return new Intent(ACTION + "transaction").putExtra("title", "Payment received")
                .putExtra("body", "JPY 1,500 from Lorrovia Cafe").putExtra("image_url", (String) null);
    }

    /**
     * Reads the checked state of the bottom-navigation item at a zero-based position. These tests
     * use 2 for the history tab and 4 for the tab holding the Settings screens.
     */
    private static boolean tabChecked(MainActivity activity, int index) {
        return ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu().getItem(index).isChecked();
    }

    /**
     * Position is a child index of the attached row views, not an adapter position, so it matches
     * the data order only while every row is laid out, as with the three rows here.
     */
    private static String rateRow(MainActivity activity, int position, int id) {
        RecyclerView rows = activity.findViewById(R.id.recyclerView_exchangeRates);
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The pushed title and body in the popup over the history tab. */
    private static void assertPushShownOverHistory(MainActivity activity) {
        // Both conditions are needed: the history fragment can be current before the popup has
        // been added under its tag, and the cast below needs the tag lookup to return a fragment.
        Backend.waitFor(() -> App.current(activity) instanceof TransactionHistoryFragment
                && activity.getSupportFragmentManager().findFragmentByTag("notification_Fragment") != null);
        assertTrue(tabChecked(activity, 2));
        DialogFragment push = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("notification_Fragment");
        assertTrue(push.getDialog().isShowing());
        assertEquals("Payment received", ((TextView) push.requireView().findViewById(R.id.tv_push_notification_title)).getText().toString());
        assertEquals("JPY 1,500 from Lorrovia Cafe", ((TextView) push.requireView().findViewById(R.id.tv_push_notification_details)).getText().toString());
    }

    @Test
    public void exchangeRatesOpenFromTheirPushAndRefreshReloadsThem() {
        App.signedIn("taro.yamada@example.com", "Passw0rd1");
        // With a saved sign-in, launching straight from the push intent must land on the
        // exchange-rates screen without any tap.
        MainActivity activity = App.launch(new Intent(ACTION + "exchangerate"));
        // The rows arrive from an asynchronous reply, and rateRow reads children 0 to 2, which
        // would fail on a missing child; hence the wait for exactly three.
        Backend.waitFor(() -> App.current(activity) instanceof ExchangeRatesFragment
                && ((RecyclerView) activity.findViewById(R.id.recyclerView_exchangeRates)).getChildCount() == 3);
        assertEquals("PHP 0.39", rateRow(activity, 0, R.id.tv_currency_rate));
        assertEquals("VND Vietnamese Dong", rateRow(activity, 1, R.id.tv_currency_code_and_name));
        assertEquals("JPY 0.0069", rateRow(activity, 2, R.id.tv_jpy_currency_rate));

        // Blanked here, drawn again only when the reloaded list is bound.
        RecyclerView rows = activity.findViewById(R.id.recyclerView_exchangeRates);
        ((TextView) rows.getChildAt(0).findViewById(R.id.tv_currency_rate)).setText("");
        // clickMenuItem returns whether the activity handled the refresh item. The wait after it
        // only succeeds once a rebind sets the text blanked above back to its value.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.exchange_rate_refresh));
        Backend.waitFor(() -> rateRow(activity, 0, R.id.tv_currency_rate).equals("PHP 0.39"));
    }

    @Test
    public void signedInEachActionOpensItsScreenOnItsTab() {
        App.signedIn("taro.yamada@example.com", "Passw0rd1");
        // One activity is launched per action, all under the sign-in made above. Each must show
        // its screen and keep tab index 4 checked.
        for (int i = 0; i < ACTIONS.length; i++) {
            MainActivity activity = App.launch(new Intent(ACTION + ACTIONS[i]));
            Fragment shown = App.current(activity);
            assertTrue(ACTIONS[i], SCREENS[i].isInstance(shown));
            assertTrue(ACTIONS[i], tabChecked(activity, 4));
        }
        assertPushShownOverHistory(App.launch(transactionPush()));
    }

    @Test
    public void rotationKeepsOneCopyOfTheOpenedScreenAndOfThePushPopup() {
        App.signedIn("taro.yamada@example.com", "Passw0rd1");
        App.launch(new Intent(ACTION + "promotions"));
        // recreate rebuilds the activity as a rotation would. A back-stack count of 1 shows the
        // restored screen was not added a second time.
        MainActivity activity = App.controller().recreate().get();
        assertTrue(App.current(activity) instanceof PromotionsFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        assertPushShownOverHistory(App.launch(transactionPush()));
        MainActivity turned = App.controller().recreate().get();
        // Idling the main looper runs the transactions posted during recreation, so the fragment
        // list is final. Counting instances rather than looking up the tag would also catch a
        // second popup.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PushNotificationFragment).count());
    }

    @Test
    public void signedOutEachActionAsksToSignInThenOpensItsScreen() {
        // Set once before the loop. Each pass signs out first, so every launch must meet the login
        // screen before its target screen.
        App.grantSignInPermissions();
        for (int i = 0; i < ACTIONS.length; i++) {
            App.signOut();
            MainActivity activity = App.launch(new Intent(ACTION + ACTIONS[i]));
            assertTrue(ACTIONS[i], App.current(activity) instanceof LoginFragment);
            App.typeCredentials(activity, "taro.yamada@example.com", "Passw0rd1");
            App.click(activity, R.id.email_sign_in_button);
            Class<?> screen = SCREENS[i];
            // The class is copied into an effectively final local because the lambda cannot
            // capture the loop variable i, which changes.
            Backend.waitFor(() -> screen.isInstance(App.current(activity)));
            assertTrue(ACTIONS[i], tabChecked(activity, 4));
        }
        // A last sign-out holds the transaction intent behind the login screen too. The popup must
        // then appear over history once the credentials are entered.
        App.signOut();
        MainActivity activity = App.launch(transactionPush());
        assertTrue(App.current(activity) instanceof LoginFragment);
        App.typeCredentials(activity, "taro.yamada@example.com", "Passw0rd1");
        App.click(activity, R.id.email_sign_in_button);
        assertPushShownOverHistory(activity);
    }
}
