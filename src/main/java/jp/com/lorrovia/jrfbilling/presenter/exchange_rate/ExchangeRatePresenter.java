/*
 * Loads exchange rates for a view and, on the first load, also refreshes the signed-in customer's
 * account info. Both requests report to the same onResponse, which tells the replies apart by
 * their top-level key. Account replies are stored in AuthenticationManager, and rate replies go to
 * the view. Any error from either request reaches the view as a rate failure.
 */
package jp.com.lorrovia.jrfbilling.presenter.exchange_rate;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Customer;
import jp.com.lorrovia.jrfbilling.model.ExchangeRate;

import org.json.JSONObject;

public class ExchangeRatePresenter implements IExchangeRateContractor.IExchangeRatesPresenter, IResponseCallback {
    private IExchangeRateContractor.IExchangeRateView exchangeRateView;
    /**
     * Holds the last parsed rate list. Each rate reply replaces it whole.
     */
    private List<ExchangeRate> exchangeRateList;



    public ExchangeRatePresenter(IExchangeRateContractor.IExchangeRateView exchangeRateView) {
        this.exchangeRateView = exchangeRateView;
        this.exchangeRateList = new ArrayList<ExchangeRate>();
    }

    @Override
    public void invokeExchangeRateListApi() {
        exchangeRateView.showProgressBar();
        APIManager.getInstance().invokeExchangeListApi(this);
        // Two requests share this callback, so the first reply to arrive, even the account reply,
        // hides the progress bar.
        APIManager.getInstance().invokeAccountInfoAPI(this, AuthenticationManager.getInstance().getCustomerInfo());
    }
    @Override
    public void checkUpdateExchangeRate() {
        exchangeRateView.showProgressBar();
        APIManager.getInstance().invokeExchangeListApi(this);
    }
    @Override
    public void onResponse(JSONObject response) {
        // "customer" is checked first, so a reply that also holds "currency" is treated only as
        // account info.
        if (response != null && response.has("customer")){
            Customer customer = JsonUtil.parseCustomerFullInfo(response);
            AuthenticationManager.getInstance().setCustomerInfo(customer);
        }else if (response != null && response.has("currency")) {
            exchangeRateList = JsonUtil.parseExchangeRate(response);
            exchangeRateView.showExchangeRateList(exchangeRateList);
        }

        // Runs for every reply, including null or unrecognised ones.
        exchangeRateView.hideProgressBar();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        exchangeRateView.hideProgressBar();
        exchangeRateView.failedToGetExchangeRates(error);
    }


}
