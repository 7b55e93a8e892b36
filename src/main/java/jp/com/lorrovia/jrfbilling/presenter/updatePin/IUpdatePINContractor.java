/*
 * Pairs a view and a presenter for a PIN change. The view hands an UpdatePIN to
 * invokeUpdatePINApi, and the presenter answers through the view's progress, field-reset, success
 * (getStatus) and failure callbacks.
 */
package jp.com.lorrovia.jrfbilling.presenter.updatePin;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.model.UpdatePIN;

public interface IUpdatePINContractor {

    interface IUpdatePINView {

        void attemptToUpdatePIN(UpdatePIN updatePIN);

        /**
         * Called once the server has accepted the new PIN.
         */
        void getStatus();

        void failedToUpdatePIN(VolleyError error);

        void showProgressBar();

        void hideProgressBar();

        void resetTextField();
    }

    interface IUpdatePINPresenter {

        void invokeUpdatePINApi(UpdatePIN updatePIN);
    }
}
