/*
 * Verifies a customer's credentials with the server and, on success, saves them for later logins.
 * invokeVerificationAPI fills in device details, records the customer with AuthenticationManager
 * and sends the request; the reply comes back to onResponse or onErrorResponse. The customer ID
 * and password are held in fields between these calls, so each presenter should have only one
 * verification in flight at a time.
 */
package jp.com.lorrovia.jrfbilling.presenter.bioMatrixAuth;

import android.util.Log;

import com.android.volley.VolleyError;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.SharedPrefSingleton;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.manager.APIManager;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

public class BioMatrixPresenter implements
        IBioMatrixContractor.IBioMatrixVerificationPresenter,
        IResponseCallback {

    private IBioMatrixContractor.IBioMatrixVerificationView iBioMatrixVerificationView;
    private String userEmail;
    private String userPassword;


    public BioMatrixPresenter(IBioMatrixContractor.IBioMatrixVerificationView iBioMatrixVerificationView) {
        this.iBioMatrixVerificationView = iBioMatrixVerificationView;
    }

    @Override
    public void invokeVerificationAPI(Customer customer) {
        iBioMatrixVerificationView.showProgressBar();
        userEmail = customer.getCustomerId();
        userPassword = customer.getCustomerPassword();
        // The terminal ID and FCM token come from shared preferences and must be set before the
        // customer is stored and sent.
        customer.setTerminalId(SharedPrefSingleton.getInstance().getTerminalID());
        customer.setFCMToken(SharedPrefSingleton.getInstance().getFcmToken());
        AuthenticationManager.getInstance().setAuthCustomer(customer);
        APIManager.getInstance().invokeAuthenticationInfoAPI(this, customer);

    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            String status = response.getString("status");
            Log.i("onResponseCallback", "Satus: " + status);
            // Matched ignoring case, so both "OK" and "ok" count as success. Credentials are saved
            // only on this path.
            if (status.equalsIgnoreCase("ok")) {
                // Only the reply's token is taken; the cached customer info stays.
                JsonUtil.parseCustomerInfo(response.getJSONObject("customer"));

                SharedPrefSingleton.getInstance().setUserEmail(userEmail);
                SharedPrefSingleton.getInstance().setUserKey(userPassword);

                iBioMatrixVerificationView.hideProgressBar();
                iBioMatrixVerificationView.getVerificationResult();
            } else {
                // A refusal goes the way of a failed request, with the unknown-error text.
                onErrorResponse(null);
            }
        } catch (JSONException e) {
            // A missing status or customer key ends up here: the progress bar is hidden, but the
            // view gets no failure callback.
            Log.e("onResponseCallback", "ERROR: " + e.getMessage());
            iBioMatrixVerificationView.hideProgressBar();
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Receives null when the server replies with a non-ok status, so the view must handle a
        // null error.
        iBioMatrixVerificationView.failedBioMatrixVerification(volleyError);
        iBioMatrixVerificationView.hideProgressBar();

    }
}
