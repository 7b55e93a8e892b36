/*
 * Checks how the splash screen handles the version the backend stub publishes: continue to login,
 * force a store update, or offer an optional one. It also checks how the login screen shows a
 * refused sign-in. Versions are published with Backend.publishVersion before launching. Launches
 * use the Intent overload or build the activity directly. App.launch() would reset the stub and
 * erase the published version.
 */
package jp.com.lorrovia.jrfbilling.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.fragment.LoginFragment;
import jp.com.lorrovia.jrfbilling.fragment.SplashFragment;
import jp.com.lorrovia.jrfbilling.testsupport.App;
import jp.com.lorrovia.jrfbilling.testsupport.Backend;

/** The splash screen's version check against the stand-in, and a refusal as the login screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        Backend.start();
        // Clears the customer kept in memory, because a leftover sign-in from another test would
        // change what the splash screen leads to.
        App.signOut();
    }

    private MainActivity startAndWaitForDialog() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Builds the activity directly, not through App.launch. App.launch would wait for
        // LoginFragment, which never appears while the update dialog holds the splash screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        // Blocks until the update dialog shows. The assertion that follows proves the app is still
        // on the splash screen behind it.
        SignInTest.shownDialog();
        assertTrue(App.current(activity) instanceof SplashFragment);
        return activity;
    }

    @Test
    public void currentOrOlderAppGoesOnToLogin() {
        // The seed version is the installed one, so no dialog appears and login follows.
        MainActivity activity = App.launch();
        assertTrue(App.current(activity) instanceof LoginFragment);
        // 2.10.0 is older than the installed 3.0.1, though its digits read as a larger number.
        Backend.publishVersion("2.10.0", "major");
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The Intent overload neither resets the stub nor clears the published 2.10.0. Because the
        // intent is ACTION_MAIN, it still waits for LoginFragment.
        MainActivity older = App.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        assertTrue(App.current(older) instanceof LoginFragment);
    }

    @Test
    public void majorUpdateOnlyOffersTheStore() {
        Backend.publishVersion("3.1.0", "major");
        MainActivity activity = startAndWaitForDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A major update hides the negative button, so the user has no way to skip the update.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is checked only for the app's package id, not for a full URL.
        assertTrue(store.getData().toString().contains("id=jp.com.lorrovia.jrfbilling"));
    }

    @Test
    public void minorUpdateCancelGoesOnToLogin() {
        Backend.publishVersion("3.0.2", "minor");
        MainActivity activity = startAndWaitForDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.current(activity) instanceof LoginFragment);
    }

    @Test
    public void wrongPasswordShowsTheRefusalOnTheLoginScreen() throws Exception {
        App.grantSignInPermissions();
        MainActivity activity = App.launch();
        App.typeCredentials(activity, "taro.yamada@example.com", "Wrong0pass");
        App.click(activity, R.id.email_sign_in_button);
        // The refusal arrives asynchronously, so the test waits until the error text is no longer
        // empty.
        Backend.waitFor(() -> !App.text(activity, R.id.tv_error_message).isEmpty());
        assertEquals("The login ID or password is incorrect.", App.text(activity, R.id.tv_error_message));
        assertTrue(App.current(activity) instanceof LoginFragment);
        // A refusal that comes as a reply with another status shows its message too.
        ((LoginFragment) App.current(activity)).onResponse(new JSONObject()
                .put("status", "error").put("message", "This account is locked."));
        // Calling onResponse directly runs on the test thread, so the text is set without a looper
        // wait.
        assertEquals("This account is locked.", App.text(activity, R.id.tv_error_message));
    }
}
