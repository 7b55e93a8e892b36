/*
 * A process-wide holder for the session: the authenticated customer, a token string and a separate
 * customer-info object, each set and read through plain accessors with no validation.
 */
package jp.com.lorrovia.jrfbilling.manager;

import jp.com.lorrovia.jrfbilling.model.Customer;

public class AuthenticationManager {
    private static AuthenticationManager mInstance;
    private Customer authCustomer;
    private String authToken;
    private Customer customerInfo;



    /**
     * synchronized, so concurrent first calls still produce a single instance.
     */
    public static synchronized AuthenticationManager getInstance() {
        if (mInstance == null) {
            mInstance = new AuthenticationManager();
        }
        return mInstance;
    }

    /**
     * APIManager treats null here as not logged in and sends nothing for its gated calls.
     */
    public Customer getAuthCustomer() {
        return authCustomer;
    }

    public void setAuthCustomer(Customer authCustomer) {
        this.authCustomer = authCustomer;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Customer getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(Customer customerInfo) {
        this.customerInfo = customerInfo;
    }
}
