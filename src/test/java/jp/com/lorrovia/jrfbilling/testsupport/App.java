package jp.com.lorrovia.jrfbilling.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.SharedPrefSingleton;
import jp.com.lorrovia.jrfbilling.fragment.LoginFragment;
import jp.com.lorrovia.jrfbilling.fragment.SendRemittanceFragment;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;

/** Drives the app as a user would: launch, sign in, look at the screen shown. */
public final class App {
    private static ActivityController<MainActivity> controller;

    private App() {
    }

    /** The activity launched last, to pause, resume or recreate it as the system would. */
    public static ActivityController<MainActivity> controller() {
        return controller;
    }

    /** The backend stand-in reset, MainActivity launched from its launcher intent, on the login screen. */
    public static MainActivity launch() {
        Backend.start();
        signOut();
        forgetStoredPreferences();
        Context context = RuntimeEnvironment.getApplication();
        return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Forgets the signed-in customer that the app keeps in memory (it outlives one test's activity). */
    public static void signOut() {
        AuthenticationManager.getInstance().setAuthCustomer(null);
        AuthenticationManager.getInstance().setCustomerInfo(null);
        AuthenticationManager.getInstance().setAuthToken("");
    }

    /**
     * SharedPrefSingleton keeps the preferences of the first test's application for the whole JVM;
     * a new one reads this test's (empty) preferences.
     */
    public static void forgetStoredPreferences() {
        try {
            java.lang.reflect.Field instance = SharedPrefSingleton.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** MainActivity started with the given intent; waits for the login screen only for the launcher. */
    public static MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            Backend.waitFor(() -> current(activity) instanceof LoginFragment);
        }
        return activity;
    }

    /** Grants the permissions that sign-in asks for, as a user would. */
    public static void grantSignInPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
    }

    /** Launches, signs in with the permissions granted and waits for the remittance tab. */
    public static MainActivity signedIn(String id, String password) {
        grantSignInPermissions();
        MainActivity activity = launch();
        typeCredentials(activity, id, password);
        click(activity, R.id.email_sign_in_button);
        // The sign-in reply carries no balance; account info (with the e-mail) brings it.
        Backend.waitFor(() -> current(activity) instanceof SendRemittanceFragment
                && AuthenticationManager.getInstance().getCustomerInfo() != null
                && AuthenticationManager.getInstance().getCustomerInfo().getCustomerEmail() != null);
        return activity;
    }

    public static void typeCredentials(MainActivity activity, String id, String password) {
        ((EditText) activity.findViewById(R.id.email)).setText(id);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
    }

    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(Constants.CURRENT_FRAGMENT_TAG);
    }

    public static void click(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static String text(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
