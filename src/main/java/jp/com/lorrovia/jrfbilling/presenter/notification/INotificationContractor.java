/*
 * Pairs the notification-currency screen with its presenter: the presenter loads the currency list
 * and sends selection updates, and the view shows progress, the list or the error.
 */
package jp.com.lorrovia.jrfbilling.presenter.notification;

import com.android.volley.VolleyError;

import java.util.List;

import jp.com.lorrovia.jrfbilling.model.ExchangeRate;

public interface INotificationContractor {
    interface INotificationPresenter {
        void invokeExchangeRateCountryListApi();
        /**
         * currencyId and action are passed unchanged into the status-update request by
         * NotificationPresenter.
         */
        void invokeNotifyCountrySelectionUpdate(int currencyId,int action);
    }

    interface INotificationView{
        /**
         * NotificationPresenter calls this after any "status" reply, so the view can reload the
         * list.
         */
        void attemptToGetExchangeRateCountryList();
        void showProgressBar();
        void hideProgressBar();
        void showExchangeRateCountryList(List<ExchangeRate> exchangeRateCountryList);
        void failedToGetExchangeRateCountry(VolleyError error);
    }



}
