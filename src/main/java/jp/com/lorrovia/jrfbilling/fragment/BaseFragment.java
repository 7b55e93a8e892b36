/*
 * Base class for the app's fragments. It gives them back-stack popping and control of the toolbar,
 * bottom bar, back arrow, notification icon and title through the hosting MainActivity. It also
 * hides the keyboard on touch, asks for confirmation before switching bottom-bar tabs, and handles
 * view binding. Most helpers return early when the fragment has no activity; the bar helpers cast
 * the activity to MainActivity, so the host must be one. setBindView must run before unBindView,
 * which releases the bindings it stored.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.activity.MainActivity;
import jp.com.lorrovia.jrfbilling.callback.IBottombarPositionChangedController;
import jp.com.lorrovia.jrfbilling.common.Constants;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;

public class BaseFragment extends Fragment implements IBottombarPositionChangedController {

    /**
     * Set by setBindView and null until then, so calling unBindView before binding throws a
     * NullPointerException.
     */
    Unbinder unbinder;

    /**
     * @return true, if the operation was successful
     */
    public boolean popFragment() {
        // Returns false when there is no activity or the back stack is empty. popBackStack only
        // queues the pop, so true means it was queued, not finished.
        boolean isPop = false;
        if (getActivity() != null) {
            // The keyboard is hidden first, even when nothing is popped.
            UtilityFunctions.hideVirtualKeyboard(getActivity());
            Log.e("getBackStackEntryCount ", "getBackStackEntryCount: " + getActivity().getSupportFragmentManager().getBackStackEntryCount());
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
                isPop = true;
            }
        }
        return isPop;
    }

    public void popBackToParentFragment() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            Log.e("getBackStackEntryCount ", "getBackStackEntryCount: " + count);
            // Pops count - 2 entries and keeps the bottom two. With 5 entries it pops 3, leaving
            // 2; with 2 or fewer the loop does not run. The count is read once before the loop
            // because each call only queues a pop.
            for (int i = 0; i < count - 2; i++) {
                fragmentManager.popBackStack();
            }
        }
    }

    public void popBackToFragment() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            int count = fragmentManager.getBackStackEntryCount();
            Log.e("getBackStackEntryCount ", "getBackStackEntryCount: " + count);
            // Keeps only the bottom entry. With 4 entries it pops 3, and with 0 or 1 nothing
            // happens.
            for (int i = 0; i < count - 1; i++) {
                fragmentManager.popBackStack();
            }
        }
    }

    public void returnToMainMenu(Fragment fragment) {
        // Unlike the other helpers, this passes getActivity through without checking it for null;
        // the two false flags go to changeFragment as they stand.
        UtilityFunctions.changeFragment(getActivity(), fragment,false,false);
    }

    protected void hideSoftKeyboardByTouchingOutSideEditField(final View view, final FragmentActivity activity) {
        if (view == null || activity == null) return;
        // Every view except an EditText gets a touch listener that hides the keyboard, replacing
        // any touch listener it already had. Returning false leaves the touch unconsumed, so the
        // view still handles it.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    UtilityFunctions.hideVirtualKeyboard(activity);
                    return false;
                }
            });
        }
        // Recurses through every child, so one call on a layout root covers the whole tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                hideSoftKeyboardByTouchingOutSideEditField(innerView, activity);
            }
        }
    }

    protected void controlledBottomBar(boolean enable) {
        if (getActivity() == null)
            return;
        if (enable)
            ((MainActivity) getActivity()).showBottomBar();
        else
            ((MainActivity) getActivity()).hideBottomBar();
    }

    protected void controlledToolbar(boolean enable) {
        if (getActivity() == null)
            return;
        if (enable)
            ((MainActivity) getActivity()).showToolbar();
        else
            ((MainActivity) getActivity()).hideToolbar();
    }

    protected void controlledBackArrow(boolean enable) {
        if (getActivity() == null)
            return;
        if (enable)
            ((MainActivity) getActivity()).showBackArrow();
        else
            ((MainActivity) getActivity()).hideBackArrow();
    }

    protected void controlledNotificationIcon(boolean isVisible) {
        if (getActivity()==null)
            return;
        if (isVisible)
            ((MainActivity)getActivity()).showNotificationIcon();
        else
            ((MainActivity)getActivity()).hideNotificationIcon();
    }

    protected void setTitleText(String titleText) {
        if (getActivity()==null)
            return;
        ((MainActivity)getActivity()).setTitleText(titleText);
    }

    /**
     * Does nothing here unless a subclass overrides it.
     */
    @Override
    public void onBottomItemClicked(int tabPosition) {

    }

    protected void changedItemByPosition (int position) {
        if (getActivity()==null)
            return;
        ((MainActivity)getActivity()).changedItemByPosition(position);
    }

    /**
     * Shows a dialog with an empty title. OK switches to the given fragment, and Cancel passes
     * position to changedItemByPosition.
     */
    protected void showBottomBarItemNavigateDialog(final Fragment fragment, final int position, String message) {
        if (getActivity() == null || fragment == null)
            return;
        AlertDialog.Builder builder = UtilityFunctions.getAlertBuilder(getActivity(), "", message);
        builder.setPositiveButton(getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getActivity is read when OK is tapped, not when the dialog is built.
                UtilityFunctions.changeFragment(getActivity(), fragment, false,false);
                dialog.dismiss();
            }
        }).setNegativeButton(getString(R.string.button_text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("Cancel", "called");
                changedItemByPosition(position);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * position is used only by the dialog's Cancel path. tabPosition picks the target screen,
     * which is built fresh on each call, and the message joins the navigate text with that
     * screen's label.
     */
    protected void onBottomClicked(int position, int tabPosition) {
        // A tabPosition of 3, or any value not listed, shows no dialog.
        switch (tabPosition) {
            case Constants.POSITION_SEND_REMITTANCE:
                showBottomBarItemNavigateDialog(new SendRemittanceFragment(), position , getString(R.string.navigate_dailog_message) + " " + getString(R.string.label_send_remittance));
                break;
            case Constants.POSITION_PAYMENT:
                showBottomBarItemNavigateDialog(new PaymentHomeFragment(), position , getString(R.string.navigate_dailog_message) + " " + getString(R.string.text_payment));
                break;
            case Constants.POSITION_TRANSACTION_HISTORY:
                showBottomBarItemNavigateDialog(new TransactionHistoryFragment(), position , getString(R.string.navigate_dailog_message) + " " + getString(R.string.label_transaction_history));
                break;
            case Constants.POSITION_SETTINGS:
                showBottomBarItemNavigateDialog(new SettingsFragment(), position , getString(R.string.navigate_dailog_message) + " " + getString(R.string.label_text_settings));
                break;
        }
    }

    protected void setBindView(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    protected void unBindView() {
        // For AnnouncementFragment, a second call throws IllegalStateException from its binding
        // class.
        unbinder.unbind();
    }

}
