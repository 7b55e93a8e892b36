/*
 * Pairs the biometric verification screen with its presenter: the presenter takes a Customer and
 * starts verification, and the view reports progress, success or a Volley failure.
 */
package jp.com.lorrovia.jrfbilling.presenter.bioMatrixAuth;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.model.Customer;

public interface IBioMatrixContractor {


    interface IBioMatrixVerificationView {

        void showProgressBar();

        void hideProgressBar();

        void getVerificationResult();

        void failedBioMatrixVerification(VolleyError error);
    }

    interface IBioMatrixVerificationPresenter {

        void invokeVerificationAPI(Customer customer);
    }
}
