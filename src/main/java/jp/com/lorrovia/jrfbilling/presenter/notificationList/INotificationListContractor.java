/*
 * Pairs the notification list screen with its presenter: the presenter fetches, and the view shows
 * progress, the notifications or the error.
 */
package jp.com.lorrovia.jrfbilling.presenter.notificationList;

import com.android.volley.VolleyError;

import java.util.List;

import jp.com.lorrovia.jrfbilling.model.NotificationModel;

public interface INotificationListContractor {
    interface INotificationListPresenter{
        void invokeNotifyListAPI();


    }

    interface INotificationListView{
        /**
         * Named for the view's own trigger. The presenter shown never calls it.
         */
        void attemptToGetNotificationList();
        void showProgressBar();
        void hideProgressBar();
        void showNotificationList(List<NotificationModel> notificationList);
        void failedToGetNotification(VolleyError error);


    }
}
