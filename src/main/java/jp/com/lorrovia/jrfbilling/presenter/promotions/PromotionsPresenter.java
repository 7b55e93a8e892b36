/*
 * Fetches the current customer's promotions and shows them. A reply that holds "promotions"
 * replaces the stored list and goes to the view. Every reply hides the progress bar, and an error
 * also reports a failure.
 */
package jp.com.lorrovia.jrfbilling.presenter.promotions;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Promotions;

import org.json.JSONObject;

public class PromotionsPresenter implements IPromotionsContractor.IPromotionsPresenter, IResponseCallback{
    private IPromotionsContractor.IPromotionsView promotionsView;
    /**
     * Holds the last parsed promotions. Each matching reply replaces it whole.
     */
    private List<Promotions> promotionList;

    public PromotionsPresenter(IPromotionsContractor.IPromotionsView promotionsView){
        this.promotionsView = promotionsView;
        this.promotionList = new ArrayList<>();
    }
    @Override
    public void invokePromotionListApi() {
        promotionsView.showProgressBar();
        // Sends the customer info held by AuthenticationManager at call time.
        APIManager.getInstance().invokePromotionListApi(this, AuthenticationManager.getInstance().getCustomerInfo());
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null reply, or one without "promotions", only hides the bar.
        if (response !=null&& response.has("promotions")){
            promotionList = JsonUtil.parsePromotionList(response);
            promotionsView.showPromotionList(promotionList);
        }
        promotionsView.hideProgressBar();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        promotionsView.hideProgressBar();
        promotionsView.failedToGetPromotions(error);
    }
}
