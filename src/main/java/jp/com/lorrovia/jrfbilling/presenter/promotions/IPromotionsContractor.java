/*
 * Pairs the promotions screen with its presenter: the presenter fetches, and the view shows
 * progress, the promotions or the error.
 */
package jp.com.lorrovia.jrfbilling.presenter.promotions;

import com.android.volley.VolleyError;

import java.util.List;

import jp.com.lorrovia.jrfbilling.model.Promotions;

public interface IPromotionsContractor {
    interface IPromotionsPresenter{
        void invokePromotionListApi();
    }
    interface IPromotionsView{
        void attemptToGetPromotions();
        void showProgressBar();
        void hideProgressBar();
        void showPromotionList(List<Promotions> promotionsList);
        void failedToGetPromotions(VolleyError error);
    }
}
