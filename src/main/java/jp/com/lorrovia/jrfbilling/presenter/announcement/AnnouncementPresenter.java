/*
 * Fetches the announcement list for the logged-in customer and hands it to the view, showing a
 * progress indicator while the request runs. invokeAnnouncementListApi starts the request with
 * this presenter as its callback. onResponse or onErrorResponse then finishes the exchange by
 * hiding the progress bar.
 */
package jp.com.lorrovia.jrfbilling.presenter.announcement;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Announcement;

import org.json.JSONObject;

public class AnnouncementPresenter implements
        IAnnouncementContractor.IAnnouncementPresenter,
        IResponseCallback {

    private IAnnouncementContractor.IAnnouncementView announcementView;
    private List<Announcement> announcementList;

    public AnnouncementPresenter(IAnnouncementContractor.IAnnouncementView announcementView) {
        this.announcementView = announcementView;
        announcementList = new ArrayList<>();
    }

    @Override
    public void invokeAnnouncementListApi() {
        announcementView.showProgressBar();
        APIManager.getInstance().invokeAnnouncementListApi(this, AuthenticationManager.getInstance().getCustomerInfo());
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            if (response.has("announcements")) {
                // Replaces the stored list rather than adding to it. A null reply, or one without
                // the announcements key, leaves the view's list untouched.
                announcementList = JsonUtil.parseAnnouncementList(response);
                announcementView.showAnnouncementList(announcementList);
            }
        }
        // Placed outside both checks so that a null reply, or one without announcements, still
        // hides the progress bar.
        announcementView.hideProgressBar();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        announcementView.hideProgressBar();
        announcementView.failedToGetAnnouncements(volleyError);
    }
}
