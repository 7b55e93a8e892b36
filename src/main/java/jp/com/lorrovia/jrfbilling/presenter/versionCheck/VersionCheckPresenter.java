/*
 * Fetches the latest app version. invokeVersionCheckApi shows the progress bar and registers this
 * presenter with APIManager as the callback. Both reply paths hide the bar first, then hand the
 * view either the VersionCheck built by JsonUtil.parseVersionInfo or the Volley error unchanged.
 */
package jp.com.lorrovia.jrfbilling.presenter.versionCheck;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;

import org.json.JSONObject;

public class VersionCheckPresenter implements IVersionCheckContractor.IVersionCheckPresenter, IResponseCallback {
    private IVersionCheckContractor.IVersionCheckView versionCheckView;

    public VersionCheckPresenter(IVersionCheckContractor.IVersionCheckView versionCheckView) {
        this.versionCheckView = versionCheckView;
    }

    @Override
    public void invokeVersionCheckApi() {
        versionCheckView.showProgressBar();
        APIManager.getInstance().invokeAppVersionCheckAPI(this);
    }

    @Override
    public void onResponse(JSONObject response) {
        // The bar is hidden before getVersionInfo runs, so the view's handler sees progress
        // already stopped. No null check comes before parsing.
        versionCheckView.hideProgressBar();
        versionCheckView.getVersionInfo(JsonUtil.parseVersionInfo(response));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        versionCheckView.hideProgressBar();
        versionCheckView.failedToGetVersionInfo(error);
    }
}
