/*
 * Pairs the two send-money screens with one presenter. The recipient view looks up a recipient by
 * id, and the confirm view submits a transfer with a PIN and gets back the new balance.
 */
package jp.com.lorrovia.jrfbilling.presenter.sendMoney;

import com.android.volley.VolleyError;

import java.math.BigDecimal;

import jp.com.lorrovia.jrfbilling.model.SendMoney;

public interface ISendMoneyContractor {

    interface ISendMoneyPresenter {
        /**
         * Answered by a reply holding a "customer" object, which the recipient view receives.
         */
        void invokeRecipientInfoApi(String recipientId);
        /**
         * Answered by a reply holding "balance", which the confirm view receives.
         */
        void invokeSendMoneyApi(SendMoney send,String pin);
    }

    interface ISendMoneyView{
        void attemptToRecipientInfo(String recipientId);
        void showProgressBar();
        void hideProgressBar();
        void setRecipientInfo(SendMoney sendMoney);
        void failedToRecipientInfo(VolleyError error);
    }

    interface ISendMoneyConfirmView{
        void attemptToSendMoneyConfirm(String pin);
        void showProgressBar();
        void hideProgressBar();
        /**
         * Receives the customer balance after it has been updated from the reply.
         */
        void setTransitionInfo(BigDecimal balance);
        void failedToSendMoneyConfirm(VolleyError error);

    }

    /**
     * One callback for when a cancel prompt is accepted.
     */
    interface ISendMoneyCancelConfirm{
        void onConfirm();

    }

}
