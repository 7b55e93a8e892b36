/*
 * Fetches the notification list and passes it to the view. A reply with "notifications" replaces
 * the stored list, and every reply or error hides the progress bar.
 */
package jp.com.lorrovia.jrfbilling.presenter.notificationList;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.model.NotificationModel;

import org.json.JSONObject;

public class NotificationListPresenter  implements INotificationListContractor.INotificationListPresenter, IResponseCallback {
    private INotificationListContractor.INotificationListView notificationView;
    /**
     * Holds the last parsed list. Each matching reply replaces it whole.
     */
    private List<NotificationModel> notificationList;



    public NotificationListPresenter(INotificationListContractor.INotificationListView notificationView) {
        this.notificationView = notificationView;
        this.notificationList = new ArrayList<NotificationModel>();
    }

    @Override
    public void invokeNotifyListAPI() {
        notificationView.showProgressBar();
        // Unlike the other presenters here, this request sends no customer info.
        APIManager.getInstance().invokeNotificationListApi(this);
    }




    @Override
    public void onResponse(JSONObject response) {
        // A null reply, or one without "notifications", leaves the view's list unchanged.
        if (response != null && response.has("notifications")) {

            notificationList = JsonUtil.parseNotificationList(response);

            notificationView.showNotificationList(notificationList);
        }

        notificationView.hideProgressBar();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        notificationView.hideProgressBar();
        notificationView.failedToGetNotification(error);
    }
}
