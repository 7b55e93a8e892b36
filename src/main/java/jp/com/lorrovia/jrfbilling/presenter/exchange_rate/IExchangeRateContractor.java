/*
 * Pairs the exchange-rate screen with its presenter: the presenter starts fetches, and the view
 * shows progress, the rate list or the error.
 */
package jp.com.lorrovia.jrfbilling.presenter.exchange_rate;

import com.android.volley.VolleyError;

import java.util.List;

import jp.com.lorrovia.jrfbilling.model.ExchangeRate;

public interface IExchangeRateContractor {

    interface IExchangeRatesPresenter{
        /**
         * In ExchangeRatePresenter this refetches rates only, while invokeExchangeRateListApi also
         * refreshes account info.
         */
        void checkUpdateExchangeRate();
        void invokeExchangeRateListApi();
    }

    interface IExchangeRateView{
        void attemptToGetExchangeRateList();
        void showProgressBar();
        void hideProgressBar();
        void showExchangeRateList(List<ExchangeRate> exchangeRateList);
        void failedToGetExchangeRates(VolleyError error);
    }

}
