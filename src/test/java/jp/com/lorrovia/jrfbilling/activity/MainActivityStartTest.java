/*
 * Robolectric test that the app starts as the launcher would start it. It checks the application
 * class and resolves the package's launch intent to MainActivity, then drives the activity through
 * create, start and postCreate only. At that point it checks that the toolbar is the action bar,
 * that the fifth bottom-navigation item is settings, and that the splash fragment is both the
 * fragment under the current tag and the one in the container.
 */
package jp.com.lorrovia.jrfbilling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.fragment.SplashFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void launcherIntentStartsMainActivityWithSplashScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // RuntimeEnvironment.getApplication() returns the application class named in the manifest,
        // so this fails if that class changes.
        assertTrue(context instanceof JrfApplication);
        // getLaunchIntentForPackage returns null when no activity declares the MAIN/LAUNCHER
        // filter, and the next assertion catches that case.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Checked before onResume, where the splash screen starts its version check.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launch).create().start().postCreate(null);
        MainActivity activity = controller.get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar);
        assertNotNull(activity.getSupportActionBar());
        BottomNavigationView bar = activity.findViewById(R.id.navigation);
        // getItem is zero-based, so index 4 is the fifth item. Reordering the menu breaks this
        // check.
        assertEquals(R.id.settings, bar.getMenu().getItem(4).getItemId());
        // The fragment is looked up both by tag and by container id, so it must be registered
        // under CURRENT_FRAGMENT_TAG and also placed in R.id.container.
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(Constants.CURRENT_FRAGMENT_TAG) instanceof SplashFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplashFragment);
    }
}
