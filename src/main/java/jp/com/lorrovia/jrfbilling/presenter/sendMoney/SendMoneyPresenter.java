/*
 * Drives the two send-money steps, a recipient lookup and a transfer submitted with a PIN, through
 * one response callback. Each constructor sets only one of the two views, so a presenter serves
 * either the recipient screen or the confirm screen. onResponse branches on the reply's fields: a
 * "customer" object fills the recipient view, and a "balance" updates the shared customer balance
 * before going to the confirm view. Refusals and parse errors go to onErrorResponse, which reports
 * to whichever view is set.
 */
package jp.com.lorrovia.jrfbilling.presenter.sendMoney;

import android.util.Log;

import com.android.volley.VolleyError;

import java.math.BigDecimal;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.SendMoney;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMoneyPresenter implements ISendMoneyContractor.ISendMoneyPresenter, IResponseCallback {
    /**
     * Set only by the recipient-screen constructor, otherwise null.
     */
    private ISendMoneyContractor.ISendMoneyView iSendMoneyView;
    /**
     * Set only by the confirm-screen constructor, otherwise null.
     */
    private ISendMoneyContractor.ISendMoneyConfirmView iSendMoneyConfirmView;

    public SendMoneyPresenter(ISendMoneyContractor.ISendMoneyView iSendMoneyView) {
        this.iSendMoneyView = iSendMoneyView;
    }

    public SendMoneyPresenter(ISendMoneyContractor.ISendMoneyConfirmView iSendMoneyConfirmView) {
        this.iSendMoneyConfirmView = iSendMoneyConfirmView;
    }


    @Override
    public void invokeRecipientInfoApi(String recipientId) {
        // Needs the presenter built with the recipient view, since this view is used without a
        // null check.
        iSendMoneyView.showProgressBar();
        APIManager.getInstance().invokeRecipientInfo(this,recipientId);
    }

    @Override
    public void invokeSendMoneyApi(SendMoney send, String pin) {
        if (iSendMoneyConfirmView != null){
            iSendMoneyConfirmView.showProgressBar();
        }
        APIManager.getInstance().invokeSendMoney(this,send,pin);
    }

    @Override
    public void onResponse(JSONObject response) {
        // A null reply returns here, before either bar is hidden.
        if (response == null)
        {
            return;
        }


        // Logs the whole reply under a fixed tag.
        Log.i("RecipientInfo","" + response.toString());
        try {
            // Only a "status" of "ok", in any case, is processed. A reply without "status" throws
            // JSONException, which is caught below and reported as a failure.
            if (response.getString("status").equalsIgnoreCase("ok")){
                // The "customer" object is parsed into a SendMoney that describes the recipient.
                if (response.has("customer")){
                    JSONObject customer = response.getJSONObject("customer");
                    SendMoney sendMoney = JsonUtil.parseRecipientInfo(customer);
                    iSendMoneyView.setRecipientInfo(sendMoney);
                    if (iSendMoneyView !=null){
                        iSendMoneyView.hideProgressBar();
                    }
                }

                if (response.has("balance")){
                    // The balance is read as text and kept exact, for example "1200.50" becomes
                    // BigDecimal 1200.50. It is stored on the shared customer info, so later reads
                    // of that balance see the new value.
                    AuthenticationManager.getInstance().getCustomerInfo().setCustomerBalance(new BigDecimal(response.getString("balance")));
                    iSendMoneyConfirmView.setTransitionInfo(AuthenticationManager.getInstance().getCustomerInfo().getCustomerBalance());
                    if(iSendMoneyConfirmView != null){
                        iSendMoneyConfirmView.hideProgressBar();
                    }
                }

            } else {
                // A refusal goes the way of a failed request, with the unknown-error text.
                onErrorResponse(null);
            }

        } catch (JSONException e) {
            // Logs the parse error, then reports it as a failure with no VolleyError.
            Log.e("CPJSONExceptionError", "" + e.getMessage());
            e.printStackTrace();
            onErrorResponse(null);
        }

        // Runs after every non-null reply, so a bar already hidden above may be hidden again.
        if (iSendMoneyView !=null){
            iSendMoneyView.hideProgressBar();
        }
        if (iSendMoneyConfirmView !=null){
            iSendMoneyConfirmView.hideProgressBar();
        }

    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if (iSendMoneyView !=null)
        {
            iSendMoneyView.hideProgressBar();
            iSendMoneyView.failedToRecipientInfo(error);
        }
        // Both views are checked because either constructor may have been used.
        if (iSendMoneyConfirmView !=null){
           iSendMoneyConfirmView.hideProgressBar();
           iSendMoneyConfirmView.failedToSendMoneyConfirm(error);
        }

    }
}
