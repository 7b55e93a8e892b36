/*
 * Defines the two halves of the announcement screen: the view shows progress, the list or a Volley
 * failure, and the presenter only starts the list request.
 */
package jp.com.lorrovia.jrfbilling.presenter.announcement;

import com.android.volley.VolleyError;

import java.util.List;

import jp.com.lorrovia.jrfbilling.model.Announcement;

public interface IAnnouncementContractor {

    interface IAnnouncementView {

        void showProgressBar();

        void hideProgressBar();

        void attemptToGetAnnouncements();

        void showAnnouncementList(List<Announcement> announcement);

        void failedToGetAnnouncements(VolleyError error);
    }

    interface IAnnouncementPresenter {

        void invokeAnnouncementListApi();
    }
}
