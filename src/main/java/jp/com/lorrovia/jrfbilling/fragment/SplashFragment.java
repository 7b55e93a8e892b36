/*
 * Shows the splash screen and decides where the app goes next by asking the server for the current
 * version. onResume starts VersionCheckPresenter, which reports back through getVersionInfo,
 * failedToGetVersionInfo and the progress-bar callbacks. When the server version is newer than the
 * installed versionName, a major or minor update dialog appears. The user's answer arrives in
 * onConfirm, which opens the store listing, or onCancel, which continues to LoginFragment.
 * Otherwise login opens at once.
 */
package jp.com.lorrovia.jrfbilling.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.R;
import jp.com.lorrovia.jrfbilling.common.DialogUtil;
import jp.com.lorrovia.jrfbilling.common.ErrorHandler;
import jp.com.lorrovia.jrfbilling.common.UtilityFunctions;
import jp.com.lorrovia.jrfbilling.model.VersionCheck;
import jp.com.lorrovia.jrfbilling.presenter.versionCheck.IVersionCheckContractor;
import jp.com.lorrovia.jrfbilling.presenter.versionCheck.VersionCheckPresenter;

public class SplashFragment extends BaseFragment implements
        IVersionCheckContractor.IVersionCheckView, IVersionCheckContractor.IVersionUpdateConfirm {

    private static final int SPLASH_SCREEN_TIMEOUT = 1500; //1.5 second
    private VersionCheckPresenter versionCheckPresenter;
    private Handler handler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar and bottom bar are hidden before any view exists, so the splash layout fills
        // the screen.
        controlledToolbar(false);
        controlledBottomBar(false);

        // The presenter takes this fragment as its view and reports its result through the
        // interface methods below.
        versionCheckPresenter = new VersionCheckPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so coming back from the store listing
        // checks the version again.
        attemptToGetVersionInfo();
    }

    private void loadLogin() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginFragment fragment = new LoginFragment();
                    UtilityFunctions.changeFragment(getActivity(), fragment, false, false);
                }
            }, SPLASH_SCREEN_TIMEOUT);
        }
    }

    @Override
    public void attemptToGetVersionInfo() {
        versionCheckPresenter.invokeVersionCheckApi();
    }

    @Override
    public void getVersionInfo(VersionCheck versionCheck) {
        if (versionCheck != null){
            String versionName = "";
            int versionCode = - 1;
            try {
                PackageInfo packageInfo = requireActivity().getPackageManager()
                        .getPackageInfo(requireActivity().getPackageName(), 0);
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
                // The server version and the installed versionName are compared part by part as
                // numbers, so "3.0.10" is newer than "3.0.9" and "2.10.0" older than "3.0.1".
                String[] newVersion = versionCheck.getVersionCode().split("\\.");
                String[] installedVersion = versionName.split("\\.");
                int compare = 0;
                // Missing parts count as zero, and the loop stops at the first unequal part.
                // Server "3.1" against installed "3.1.0" compares 3=3, 1=1, 0=0, so compare stays
                // 0 and login opens. "3.2" against "3.1.5" ends at the second part with compare 1.
                for (int i = 0; compare == 0 && i < Math.max(newVersion.length, installedVersion.length); i++) {
                    compare = Integer.compare(i < newVersion.length ? Integer.parseInt(newVersion[i]) : 0,
                            i < installedVersion.length ? Integer.parseInt(installedVersion[i]) : 0);
                }
                // A positive result means the server version is newer. The version type, matched
                // without regard to case, chooses the dialog, and this fragment is passed as the
                // listener for the user's answer.
                if (compare > 0){
                    if (versionCheck.getVersionType().equalsIgnoreCase("major")){
                        //show alert dialog major update
                        String message = getString(R.string.major_update_message);
                        DialogUtil.showDialogMajorVersionUpdate(getActivity(), message, this);
                    }else if (versionCheck.getVersionType().equalsIgnoreCase("minor")) {
                        //show alert dialog minor update
                        String message = getString(R.string.minor_update_message);
                        DialogUtil.showDialogMinorVersionUpdate(getActivity(), message, this);
                    }
                }else {
                    //go to login screen
                    LoginFragment fragment = new LoginFragment();
                    UtilityFunctions.changeFragment(getActivity(), fragment, false, false);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void failedToGetVersionInfo(VolleyError error) {
        // Stops the progress bar before ErrorHandler shows a dialog for the Volley error; no
        // navigation follows, so the splash screen stays in place.
        UtilityFunctions.stopProgressBar(getActivity());
        ErrorHandler.showDialog(getActivity(), error);
    }

    @Override
    public void showProgressBar() {
        UtilityFunctions.showProgressBar(getActivity());
    }

    @Override
    public void hideProgressBar() {
        UtilityFunctions.stopProgressBar(getActivity());
    }

    @Override
    public void onConfirm() {
        // Accepting an update leaves for the store without opening login.
        redirectStore();
    }

    @Override
    public void onCancel() {
        // Declining continues to login, as when no update is needed, using the same changeFragment
        // flags as the other switch to login here.
        LoginFragment fragment = new LoginFragment();
        UtilityFunctions.changeFragment(getActivity(), fragment, false, false);
    }

    private void redirectStore() {
        String url = "https://play.google.com/store/apps/details?id=jp.com.lorrovia.jrfbilling&hl=en&gl=US";

        // ACTION_VIEW on the store URL lets the system pick an app to show it, and
        // FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }
}
