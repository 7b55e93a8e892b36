package jp.com.lorrovia.jrfbilling.presenter.versionCheck;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.model.VersionCheck;

public interface IVersionCheckContractor {

    interface IVersionCheckView {

        void attemptToGetVersionInfo();

        void getVersionInfo(VersionCheck versionCheck);

        /**
         * Called when the version check fails.
         */
        void failedToGetVersionInfo(VolleyError error);

        void showProgressBar();

        void hideProgressBar();
    }

    /**
     * The user's answer to an update dialog: confirm opens the store, cancel continues.
     */
    interface IVersionUpdateConfirm {

        void onConfirm();

        void onCancel();
    }

    interface IVersionCheckPresenter {

        void invokeVersionCheckApi();
    }
}
