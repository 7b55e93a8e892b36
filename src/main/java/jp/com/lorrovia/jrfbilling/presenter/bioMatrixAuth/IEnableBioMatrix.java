/*
 * Callbacks for enabling, disabling or cancelling biometric login, and for receiving a customer's
 * credentials.
 */
package jp.com.lorrovia.jrfbilling.presenter.bioMatrixAuth;

import jp.com.lorrovia.jrfbilling.model.Customer;

public interface IEnableBioMatrix {

    void onEnableBioMatrix();

    void onDisableBioMatrix();

    void onCancelBioMatrix();

    void onGetUserCredential(Customer customerInfo);
}
