/*
 * Loads the customer's notification-currency list and sends per-currency status updates for it.
 * Both requests report to one onResponse: a "currency" reply is shown as the list, and a "status"
 * reply makes the view reload the list. Each request carries the customer info held by
 * AuthenticationManager. Errors from either request go to the same failure method.
 */
package jp.com.lorrovia.jrfbilling.presenter.notification;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.ExchangeRate;

import org.json.JSONObject;

public class NotificationPresenter implements INotificationContractor.INotificationPresenter, IResponseCallback {
    private INotificationContractor.INotificationView notificationView;
    /**
     * Replaced by each list reply, never merged.
     */
    private List<ExchangeRate> exchangeRateCountryList;



    public NotificationPresenter(INotificationContractor.INotificationView notificationView) {
        this.notificationView = notificationView;
        this.exchangeRateCountryList = new ArrayList<ExchangeRate>();
    }

    @Override
    public void invokeExchangeRateCountryListApi() {
        notificationView.showProgressBar();
        // Reads the customer from AuthenticationManager at call time.
        APIManager.getInstance().invokeNotifyCountyListApi(this, AuthenticationManager.getInstance().getCustomerInfo());
    }

    @Override
    public void invokeNotifyCountrySelectionUpdate(int currencyId ,int action) {
        // The bar shown here stays through the refetch that the update reply starts, and the
        // refetch's reply hides it.
        notificationView.showProgressBar();
        APIManager.getInstance().invokeNotifyCountryStatusUpdateApi(this, AuthenticationManager.getInstance().getCustomerInfo(),currencyId,action);
    }

    @Override
    public void onResponse(JSONObject response) {
        // "currency" is checked first, so a reply that holds both keys is treated as a list.
        if (response != null && response.has("currency")) {
            exchangeRateCountryList = JsonUtil.parseNotifyCountryList(response);

            notificationView.showExchangeRateCountryList(exchangeRateCountryList);
        } else if (response != null && response.has("status")) {
            notificationView.attemptToGetExchangeRateCountryList();
            return;
        }

        // Runs for every other reply, including null or an unrecognised one.
        notificationView.hideProgressBar();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same failure path serves both the list request and the update request.
        notificationView.hideProgressBar();
        notificationView.failedToGetExchangeRateCountry(error);
    }
}
