/*
 * Hosts the app's screens as fragments in R.id.container and finds the one shown through the tag
 * Constants.CURRENT_FRAGMENT_TAG. It picks the first screen from the launch intent: a
 * notification's target, the login screen, or the splash. The toolbar (title text, back arrow,
 * notification icon) and the bottom navigation bar are set up in onCreate, and the screens then
 * show, hide and relabel them through the public methods. A bottom-bar tap switches to that tab's
 * top screen unless a screen of that type is already current; on a confirmation screen the tap is
 * handed to that screen instead. Back presses are routed by screen type: top screens ask to log
 * out, detail screens return to their tab, and the rest pop or fall back to the default handling.
 * Permission requests start here, and their results are passed on to the current screen.
 */
package jp.com.lorrovia.jrfbilling.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.callback.IBottombarPositionChangedController;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.fragment.AnnouncementFragment;
import jp.com.lorrovia.jrfbilling.fragment.BaseFragment;
import jp.com.lorrovia.jrfbilling.fragment.ChangePasswordFragment;
import jp.com.lorrovia.jrfbilling.fragment.CustomerRegistrationFragment;
import jp.com.lorrovia.jrfbilling.fragment.ExchangeRatesFragment;
import jp.com.lorrovia.jrfbilling.fragment.ForgetPasswordFragment;
import jp.com.lorrovia.jrfbilling.fragment.LoginFragment;
import jp.com.lorrovia.jrfbilling.fragment.MoneyTransferCompletionFragment;
import jp.com.lorrovia.jrfbilling.fragment.MoneyTransferConfirmationFragment;
import jp.com.lorrovia.jrfbilling.fragment.NotificationListFragment;
import jp.com.lorrovia.jrfbilling.fragment.NotificationsFragment;
import jp.com.lorrovia.jrfbilling.fragment.PaymentCompleteFragment;
import jp.com.lorrovia.jrfbilling.fragment.PaymentConfirmationFragment;
import jp.com.lorrovia.jrfbilling.fragment.PaymentEntryFragment;
import jp.com.lorrovia.jrfbilling.fragment.PaymentHomeFragment;
import jp.com.lorrovia.jrfbilling.fragment.PromotionsFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendMoneyFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendRemittanceFragment;
import jp.com.lorrovia.jrfbilling.fragment.SettingsFragment;
import jp.com.lorrovia.jrfbilling.fragment.SplashFragment;
import jp.com.lorrovia.jrfbilling.fragment.TransactionHistoryFragment;
import jp.com.lorrovia.jrfbilling.fragment.UsagesHistoryFragment;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;

public class MainActivity extends AppCompatActivity {

    /**
     * Null until initializedBottomNavBar runs in onCreate; the methods that touch it return early
     * while it is null.
     */
    private BottomNavigationView bottomBar;
    /**
     * Holds the current confirmation screen only while a tab tap is being passed to it; it is
     * reassigned on each such tap and not read anywhere else in this class.
     */
    private IBottombarPositionChangedController positionChangedController;
    /**
     * Used as the toolbar title, because the built-in action bar title is turned off.
     */
    private TextView loginName;
    private ImageView ivArrow, ivNotification;
    private Toolbar mToolbar;
    /**
     * A tab builds a new top screen only when no screen of that type is current, so choosing a tab
     * whose screen is already shown builds nothing. Returning true lets the bar show the item as
     * selected; an unknown id returns false and the selection stays as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener bottomBarItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.remittance:
                            if (!(getCurrentFragment() instanceof SendRemittanceFragment)) {
                                // The new fragment is created before changedPositions decides what
                                // to do; on a confirmation screen it is dropped unused.
                                changedPositions(new SendRemittanceFragment(), Constants.POSITION_SEND_REMITTANCE);
                            }
                            return true;
                        case R.id.payment:
                            if (!(getCurrentFragment() instanceof PaymentHomeFragment)) {
                                changedPositions(new PaymentHomeFragment(), Constants.POSITION_PAYMENT);
                            }
                            return true;
                        case R.id.transaction_history:
                            if (!(getCurrentFragment() instanceof TransactionHistoryFragment)) {
                                changedPositions(new TransactionHistoryFragment(), Constants.POSITION_TRANSACTION_HISTORY);
                            }
                            return true;
                        case R.id.settings:
                            if (!(getCurrentFragment() instanceof SettingsFragment)) {
                                changedPositions(new SettingsFragment(), Constants.POSITION_SETTINGS);
                            }
                            return true;
                    }
                    return false;
                }

            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The toolbar views and the bottom bar are wired before attachedFragment runs, because
        // that method checks a tab through changedItemByPosition, which does nothing while
        // bottomBar is null.
        initializedToolbar();
        initializedBottomNavBar();
        // Clears the name label so no text shows until a screen sets one.
        setTitleText("");

        attachedFragment(savedInstanceState);
    }

    /**
     * A notification action opens its target screen straight away when a customer is signed in,
     * with the matching tab checked. Otherwise LoginFragment gets the action's
     * Constants.NOTIFICATION_FOR_* number, and the transaction action also passes title, body and
     * image URL. A recreated activity keeps the screens it restores and opens none again.
     */
    private void attachedFragment(Bundle savedInstanceState) {
        // Actions are compared ignoring case, and any action not listed falls through to the
        // splash screen; for example, a launch with android.intent.action.MAIN matches none of the
        // four notification actions and adds SplashFragment.
        if (getIntent() != null && savedInstanceState == null) {
            String checkAction = getIntent().getAction();
            Log.i("checkAction", checkAction);
            if (checkAction.equalsIgnoreCase("com.jrfbilling.notification.exchangerate")) {
                // A non-null customer from AuthenticationManager counts as signed in; logout sets
                // it back to null, so later notification taps go through the login screen.
                if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                    // Marks the tab at index Constants.POSITION_EXCHANGE_RATE as checked so the
                    // bar matches the screen opened next.
                    changedItemByPosition(Constants.POSITION_EXCHANGE_RATE);
                    UtilityFunctions.changeFragment(MainActivity.this, new ExchangeRatesFragment(), true, true);
                } else {

                    UtilityFunctions.changeFragment(MainActivity.this, LoginFragment.newInstance(Constants.NOTIFICATION_FOR_EXCHANGE_RATES), true, false);
                }
            } else if (checkAction.equalsIgnoreCase("com.jrfbilling.notification.announcement")) {
                if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                    // Announcements and promotions are both shown under the settings tab, which
                    // matches onBackPressed returning from them to SettingsFragment.
                    changedItemByPosition(Constants.POSITION_SETTINGS);
                    UtilityFunctions.changeFragment(MainActivity.this, new AnnouncementFragment(), true, true);
                } else {
                    UtilityFunctions.changeFragment(MainActivity.this, LoginFragment.newInstance(Constants.NOTIFICATION_FOR_ANNOUNCEMENT), true, false);
                }
            } else if (checkAction.equalsIgnoreCase("com.jrfbilling.notification.promotions")) {
                if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                    changedItemByPosition(Constants.POSITION_SETTINGS);
                    UtilityFunctions.changeFragment(MainActivity.this, new PromotionsFragment(), true, true);
                } else {
                    UtilityFunctions.changeFragment(MainActivity.this, LoginFragment.newInstance(Constants.NOTIFICATION_FOR_PROMOTIONS), true, false);
                }
            } else if (checkAction.equalsIgnoreCase("com.jrfbilling.notification.transaction")) {

                // The extras are read before the sign-in check because both branches pass the
                // title, body and image URL on.
                Bundle bundle = getIntent().getExtras();
                String title = bundle.getString("title");
                String body = bundle.getString("body");
                String imageUrl = bundle.getString("image_url");

                if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                    changedItemByPosition(Constants.POSITION_TRANSACTION_HISTORY);
                    UtilityFunctions.changeFragment(MainActivity.this, TransactionHistoryFragment.newInstance(title, body, imageUrl), true, true);
                } else {
                    UtilityFunctions.changeFragment(MainActivity.this, LoginFragment.newInstance(Constants.NOTIFICATION_FOR_TRANSACTION, title, body, imageUrl), true, false);
                }
            } else if (savedInstanceState == null) {

                // The splash is added directly with the same tag that getCurrentFragment looks up,
                // so back presses and tab taps can find it.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new SplashFragment(), Constants.CURRENT_FRAGMENT_TAG)
                        .commit();

            }
        }
    }

    private void initializedToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Registering the toolbar as the action bar is what lets showToolbar and hideToolbar reach
        // it through getSupportActionBar.
        setSupportActionBar(mToolbar);
        // The built-in title is switched off; setTitleText writes to the login_name view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle("");
        loginName = findViewById(R.id.login_name);
        ivArrow = (ImageView) findViewById(R.id.action_bar_back);
        ivNotification = findViewById(R.id.notification_icon_iv);

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, so it follows the same per-screen
                // rules as the system back key.
                onBackPressed();
            }
        });
        ivNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Can be opened from any screen; NotificationListFragment has no branch of its own
                // in onBackPressed, so back from it goes to popFragment or the default handling.
                UtilityFunctions.changeFragment(MainActivity.this, new NotificationListFragment(), true, true);

            }
        });
    }

    /**
     * Both action-bar methods check for null, since getSupportActionBar returns null when no
     * action bar has been set.
     */
    public void showToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    public void hideToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    private void initializedBottomNavBar() {
        bottomBar = (BottomNavigationView) findViewById(R.id.navigation);
        bottomBar.setOnNavigationItemSelectedListener(bottomBarItemSelectedListener);
    }

    /**
     * position is an index into the bottom bar's menu, so each Constants.POSITION_* value passed
     * here must be a valid item index.
     */
    public void changedItemByPosition(int position) {
        Log.i("changedItemByPosition", "called");
        if (bottomBar == null) return;
        bottomBar.getMenu().getItem(position).setChecked(true);
    }

    /**
     * On the two confirmation screens a tab tap does not switch screens: the current screen is
     * cast to IBottombarPositionChangedController and handles the tab position itself. Anywhere
     * else, the tab's screen replaces the current one.
     */
    private void changedPositions(Fragment fragment, int tabPosition) {

        if (getCurrentFragment() instanceof MoneyTransferConfirmationFragment
                || getCurrentFragment() instanceof PaymentConfirmationFragment) {
            positionChangedController = (IBottombarPositionChangedController) getCurrentFragment();
            positionChangedController.onBottomItemClicked(tabPosition);
        } else {
            UtilityFunctions.changeFragment(MainActivity.this, fragment, false, false);
        }


    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the bar gives up its layout space instead of
     * leaving a gap.
     */
    public void showBottomBar() {
        if (bottomBar == null) return;
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        if (bottomBar == null) return;
        bottomBar.setVisibility(View.GONE);
    }

    public void setTitleText(String title) {

        // Concatenating with an empty string turns the argument into a String before it is set on
        // the label.
        if (loginName != null) {
            loginName.setText(title + "");
        }
    }

    /**
     * ivArrow and ivNotification are assigned in initializedToolbar, so these four show and hide
     * methods work only after onCreate has run.
     */
    public void showBackArrow() {
        ivArrow.setVisibility(View.VISIBLE);
    }

    public void hideBackArrow() {
        ivArrow.setVisibility(View.GONE);
    }

    public void showNotificationIcon() {
        ivNotification.setVisibility(View.VISIBLE);
    }

    public void hideNotificationIcon() {
        ivNotification.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // What back does depends only on the type of the screen tagged as current.
        Fragment fragment = getCurrentFragment();
        // Back from the login screen closes the activity rather than returning to an earlier
        // screen.
        if (fragment instanceof LoginFragment) {
            finish();
        } else if (fragment instanceof ExchangeRatesFragment || fragment instanceof SendRemittanceFragment
                || fragment instanceof PaymentHomeFragment || fragment instanceof TransactionHistoryFragment
                || fragment instanceof SettingsFragment) {
            // On the five top screens, back asks for a logout confirmation instead of leaving the
            // screen.
            logout();
        } else if (fragment instanceof PaymentEntryFragment) {
            ((BaseFragment) fragment).returnToMainMenu(new PaymentHomeFragment());
        } else if (fragment instanceof PaymentConfirmationFragment) {
            ((PaymentConfirmationFragment) fragment).showCancelConfirmationDialog();
        } else if (fragment instanceof PaymentCompleteFragment) {
            ((BaseFragment) fragment).returnToMainMenu(new PaymentHomeFragment());
        } else if (fragment instanceof ForgetPasswordFragment) {
            ((BaseFragment) fragment).popFragment();
        } else if (fragment instanceof ChangePasswordFragment) {
            ((BaseFragment) fragment).popFragment();
        } else if (fragment instanceof MoneyTransferCompletionFragment) {
            ((BaseFragment) fragment).returnToMainMenu(new SendRemittanceFragment());
        } else if (fragment instanceof MoneyTransferConfirmationFragment) {
            ((MoneyTransferConfirmationFragment) fragment).showCancelConfirmationDialog();
        } else if (fragment instanceof UsagesHistoryFragment) {
            ((BaseFragment) fragment).returnToMainMenu(new TransactionHistoryFragment());
        } else if (fragment instanceof AnnouncementFragment) {
            ((BaseFragment) fragment).returnToMainMenu(new SettingsFragment());
        } else if (fragment instanceof PromotionsFragment) {
            ((BaseFragment) fragment).returnToMainMenu(new SettingsFragment());
        } else if (fragment instanceof NotificationsFragment) {
            ((BaseFragment) fragment).returnToMainMenu(new SettingsFragment());
        } else if (fragment instanceof SendMoneyFragment) {
            ((BaseFragment) fragment).returnToMainMenu(new SendRemittanceFragment());
        } else if (fragment instanceof CustomerRegistrationFragment) {
            // Registration handles back internally while canGoBack is true; once it is false, the
            // activity's default handling runs, which pops the fragment back stack if it has
            // entries and otherwise finishes.
            if (((CustomerRegistrationFragment) fragment).canGoBack()) {
                ((CustomerRegistrationFragment) fragment).goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            // Any screen not listed above must be a BaseFragment; when its popFragment returns
            // false, the default back handling runs.
            if (!((BaseFragment) fragment).popFragment()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Only the OK button signs out: it clears the token to an empty string and the customer to
     * null, shows the login screen in place of the current one and blanks the title. Cancel only
     * dismisses the dialog and leaves the user on the same screen.
     */
    public void logout() {
        Log.i("Logout", "Called");
        UtilityFunctions.getAlertBuilder(MainActivity.this, "", getString(R.string.loggout_confirm_message))
                .setPositiveButton(getString(R.string.button_text_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Setting the customer to null is what the sign-in checks in
                                // attachedFragment read as signed out.
                                AuthenticationManager.getInstance().setAuthToken("");
                                AuthenticationManager.getInstance().setAuthCustomer(null);
                                UtilityFunctions.changeFragment(MainActivity.this, new LoginFragment(), false, false);
                                setTitleText("");
                            }
                        }
                )
                .setNegativeButton(getString(R.string.button_text_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                )
                .create().show();
    }

    /**
     * Returns null when no fragment carries Constants.CURRENT_FRAGMENT_TAG, for example before the
     * first screen has been added; a screen must be added with that tag to get tab, back and
     * permission handling.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(Constants.CURRENT_FRAGMENT_TAG);
    }


    /**
     * The requests below are made through the activity, so their results are handed on to the
     * screen shown, which waits for them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the screen that is current when the result arrives receives it; if the user has
        // moved on in the meantime, the new screen gets it.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Below API 23 permissions are granted at install, so this returns true. Otherwise false means
     * a request was started with Constants.REQUEST_READ_PHONE_STATE, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean mayRequestReadPhoneState() {
        // checkSelfPermission and requestPermissions on Activity exist only from API 23, so the
        // version check has to come first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, Constants.REQUEST_READ_PHONE_STATE);
        return false;
    }


    /**
     * Same contract as mayRequestReadPhoneState, but the request uses Constants.REQUEST_READ_CONTACTS.
     */
    public boolean mayRequestContacts() {
        // The checks run in the same order as in mayRequestReadPhoneState, so the API 23 calls
        // below are never reached on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, Constants.REQUEST_READ_CONTACTS);
        return false;
    }

}
