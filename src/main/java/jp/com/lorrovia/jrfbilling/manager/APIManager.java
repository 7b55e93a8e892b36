/*
 * Turns each app-level request into one JSON call. A method picks its endpoint from ApiUrls,
 * builds a body with the matching JsonUtil builder, and passes both to a new JsonParser bound to
 * the caller's IResponseCallback, which later gets the server's reply or error. Most methods first
 * require AuthenticationManager to hold an authenticated customer, and otherwise send nothing. The
 * forgotten-password, privacy-and-terms, contact-info, exchange-rate, registration and
 * version-check calls skip that check. Every method catches any exception while building or
 * sending, logs it and returns; on that path the callback is never called.
 */
package jp.com.lorrovia.jrfbilling.manager;

import android.util.Log;

import jp.com.lorrovia.jrfbilling.callback.IResponseCallback;
import jp.com.lorrovia.jrfbilling.common.ApiUrls;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonParser;
import jp.com.lorrovia.jrfbilling.jsonparser.JsonUtil;
import jp.com.lorrovia.jrfbilling.model.Bill;
import jp.com.lorrovia.jrfbilling.model.Customer;
import jp.com.lorrovia.jrfbilling.model.MoneyTransferModel;
import jp.com.lorrovia.jrfbilling.model.ResetPassword;
import jp.com.lorrovia.jrfbilling.model.SendMoney;
import jp.com.lorrovia.jrfbilling.model.TransactionSearch;
import jp.com.lorrovia.jrfbilling.model.UpdatePIN;

import org.json.JSONObject;

/**
 * Holds no per-request state, so the single instance only groups the calls. Each call's outcome
 * goes to the callback passed with it, not to anything stored here.
 */
public class APIManager {
    private static APIManager mInstance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private APIManager(){

    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static APIManager getInstance() {
        if (mInstance == null) {
            mInstance = new APIManager();
        }
        return mInstance;
    }



    /**********APIs**************/

    public void invokeAuthenticationInfoAPI(IResponseCallback callback, Customer customer) {
        Log.i("AuthIngoAPI", "Called");

        try {
           // Login needs a customer already stored through AuthenticationManager.setAuthCustomer;
           // without one no request goes out and the callback never fires. The body is built from
           // the customer argument, while the ID and FCM token logged here come from the stored
           // customer.
           if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
               Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());
               Log.i("FCM:", "" + AuthenticationManager.getInstance().getAuthCustomer().getFCMToken());

               String URL = ApiUrls.API_URL_LOGIN;

               Log.i("URL: ", "" + URL);

               JSONObject requestBody = JsonUtil.getUserLoginJsonObject(customer);

               JsonParser jsonParser = new JsonParser(callback);
               jsonParser.postMethod(URL, requestBody);
           }

        } catch (Exception ex) {
            // Any exception from building the body or queuing the request ends here. It is logged
            // and swallowed, so neither the callback nor the caller hears of the failure.
            Log.e("AuthIngoAPI-Error: ", "" + ex.getMessage());
            ex.printStackTrace();
        }

    }


    /**
     * Same gated flow as login: it posts the account-info body built from the given customer. If
     * no customer is authenticated, there is no request and no callback.
     */
    public void invokeAccountInfoAPI(IResponseCallback callback, Customer customer) {
        Log.i("AccountInfoAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());

                String URL = ApiUrls.API_URL_ACCOUNT_INFO;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getAccountInfoJsonObject(customer);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("AccountInfoAPI-Error: ", "" + ex.getMessage());
            ex.printStackTrace();
        }

    }



    /**
     * The body is built from the transaction ID alone. The authenticated customer is checked and
     * logged but is not passed to the body builder here.
     */
    public void invokeGetEncryptionKeyAPI(IResponseCallback callback, long transactionId) {
        Log.i("AccountInfoAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());

                String URL = ApiUrls.API_URL_GET_ENCRYPTION_KEY;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getEncryptionJsonObject(transactionId);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("AccountInfoAPI-Error: ", "" + ex.getMessage());
            ex.printStackTrace();
        }

    }



    /**
     * Posts the body from JsonUtil.getPaymentBillJsonObject. invokeOTPPaymentAPI takes the same
     * Bill type through a different builder and URL.
     */
    public void invokePaymentAPI(IResponseCallback callback, Bill bill) {
        Log.i("BillConfirmation", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());

                String URL = ApiUrls.API_URL_PAYMENT;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getPaymentBillJsonObject(bill);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("BillConfirmation-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }



    /**
     * The body comes from the MoneyTransferModel alone. As with the other gated methods, nothing
     * is sent when no customer is authenticated.
     */
    public void invokeMoneyTransferAPI(IResponseCallback callback, MoneyTransferModel moneyTransferModel) {
        Log.i("MoneyTransferAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());

                String URL = ApiUrls.API_URL_MONEY_TRANSFER;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getMoneyTransferJsonObject(moneyTransferModel);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("MoneyTransferAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }

    }



    /**
     * Shares its body builder with invokeOTPMoneyTransferAPI. For a given customer the two
     * requests carry the same JSON and differ only in endpoint, so a change to that builder
     * affects both.
     */
    public void invokeRemittanceAPI(IResponseCallback callback, Customer customer) {
        Log.i("RemittanceAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());

                String URL = ApiUrls.API_URL_REMITTANCE;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getRemittanceReceiverOrOTPMoneyTransferJsonObject(customer);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("RemittanceAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }



    /**
     * Uses getOTPPaymentAPIJsonObject rather than the payment builder, so a change to one Bill
     * body does not carry over to the other.
     */
    public void invokeOTPPaymentAPI(IResponseCallback callback, Bill bill) {
        Log.i("OTPPaymentAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());

                String URL = ApiUrls.API_URL_OTP_PAYMENT_API;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getOTPPaymentAPIJsonObject(bill);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("OTPPaymentAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }



    /**
     * Posts the remittance-style body to the OTP money-transfer endpoint instead of the remittance
     * one.
     */
    public void invokeOTPMoneyTransferAPI(IResponseCallback callback, Customer customer) {
        Log.i("OTPMoneyTransferAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());

                String URL = ApiUrls.API_URL_OTP_MONEY_TRANSFER_API;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getRemittanceReceiverOrOTPMoneyTransferJsonObject(customer);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("OTPMoneyTransAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }



    /**
     * The search criteria travel in the POST body built from TransactionSearch, not in the URL.
     */
    public void invokeTransactionSearchAPI(IResponseCallback callback, TransactionSearch transactionSearch) {
        Log.i("TransactionSearchAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());

                String URL = ApiUrls.API_URL_TRANSACTION_SEARCH;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getTransactionSearchJsonObject(transactionSearch);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("TSearchAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }




    /**
     * Requires an authenticated customer. invokeForgetPasswordAPI takes the same ResetPassword
     * type but runs without that check.
     */
    public void invokeChangePasswordAPI(IResponseCallback callback, ResetPassword resetPassword) {
        Log.i("ChangePasswordAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {
                Log.i("Account_Name:", "" + AuthenticationManager.getInstance().getAuthCustomer().getCustomerId());

                String URL = ApiUrls.API_URL_CHANGE_PASSWORD;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getChangePasswordJsonObject(resetPassword);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("chPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }



    /**
     * Sent without the authentication check, so it works before any customer is stored; the body
     * comes from getForgetPasswordJsonObject.
     */
    public void invokeForgetPasswordAPI(IResponseCallback callback, ResetPassword resetPassword) {
        Log.i("ForgetPasswordAPI", "Called");

        try {

            String URL = ApiUrls.API_URL_FORGET_PASSWORD;

            Log.i("URL: ", "" + URL);

            JSONObject requestBody = JsonUtil.getForgetPasswordJsonObject(resetPassword);

            JsonParser jsonParser = new JsonParser(callback);
            jsonParser.postMethod(URL, requestBody);


        } catch (Exception ex) {
            Log.e("FPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }




    /**
     * Posts with no body through the single-argument postMethod, without the authentication check.
     * isPrivacy true selects the privacy-policy URL and false the terms-and-conditions URL, and
     * the same callback receives either reply.
     */
    public void invokePrivacyAndTermsAPI(IResponseCallback callback, boolean isPrivacy) {
        Log.i("PrivacyAndTermsAPI", "Called");

        try {

            String URL = isPrivacy? ApiUrls.API_URL_CUSTOMER_PRIVACY_POLICY : ApiUrls.API_URL_CUSTOMER_TERMS_AND_CONDITIONS;

            Log.i("URL: ", "" + URL);

            JsonParser jsonParser = new JsonParser(callback);
            jsonParser.postMethod(URL);


        } catch (Exception ex) {
            Log.e("FPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * A bodyless POST with no authentication check, so contact details can be fetched before any
     * customer is stored.
     */
    public void invokeContactUsInfoAPI(IResponseCallback callback) {
        Log.i("ContactUsInfoAPI", "Called");

        try {

            String URL = ApiUrls.API_URL_CONTACT_US_INFO;

            Log.i("URL: ", "" + URL);

            JsonParser jsonParser = new JsonParser(callback);
            jsonParser.postMethod(URL);


        } catch (Exception ex) {
            Log.e("FPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }



    /**
     * Needs neither a request body nor an authenticated customer.
     */
    public void invokeExchangeListApi(IResponseCallback callback) {
        try {
            String URL = ApiUrls.API_URL_EXCHANGE_RATE;

            Log.i("URL: ", "" + URL);

            JsonParser jsonParser = new JsonParser(callback);
            // Sent as GET, so the error handling of getMethod applies: one retry is made.
            jsonParser.getMethod(URL);

        } catch (Exception ex) {
            Log.e("FPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }

    }



    /**
     * Unlike most gated methods, this one does not log its URL. Its body comes from
     * JsonUtil.basicRequestBodyJsonObject, which the promotion and notify-country lists also use,
     * so a change there alters all three requests.
     */
    public void invokeAnnouncementListApi(IResponseCallback callback, Customer customer) {
        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {

                JSONObject requestBody = JsonUtil.basicRequestBodyJsonObject(customer);

                String URL = ApiUrls.API_URL_ANNOUNCEMENT_LIST;

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("AnnouncementAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }

    }




    /**
     * Same basic body as the announcement list, posted to the promotions endpoint; nothing is sent
     * without an authenticated customer.
     */
    public void invokePromotionListApi(IResponseCallback callback, Customer customer) {
        try {

                if (AuthenticationManager.getInstance().getAuthCustomer() != null) {

                    JSONObject requestBody = JsonUtil.basicRequestBodyJsonObject(customer);

                    String URL = ApiUrls.API_URL_PROMOTIONS;

                    JsonParser jsonParser = new JsonParser(callback);
                    jsonParser.postMethod(URL, requestBody);
                }

        } catch (Exception ex) {
            Log.e("PromotionAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }



    /**
     * Same basic body again, posted to the notify-country list endpoint.
     */
    public void invokeNotifyCountyListApi(IResponseCallback callback, Customer customer) {
        try {

                if (AuthenticationManager.getInstance().getAuthCustomer() != null) {

                    JSONObject requestBody = JsonUtil.basicRequestBodyJsonObject(customer);

                    String URL = ApiUrls.API_URL_NOTIFY_COUNTRY_LIST;

                    JsonParser jsonParser = new JsonParser(callback);
                    jsonParser.postMethod(URL, requestBody);
                }

        } catch (Exception ex) {
            Log.e("NotifyCountryAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }




    /**
     * currencyId and action go into the body as given; no range check is made here.
     */
    public void invokeNotifyCountryStatusUpdateApi(IResponseCallback callback, Customer customer, int currencyId, int action) {
        try {

            // Nothing is sent without an authenticated customer.
            // JsonUtil.updateNotificationCountry combines the customer with currencyId and action
            // into one body.
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {

                JSONObject requestBody = JsonUtil.updateNotificationCountry(customer, currencyId, action);

                String URL = ApiUrls.API_URL_NOTIFICATION_SETTING_UPDATE;

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("NotifyCountryAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }




    /**
     * Takes no customer or other input: the body is whatever JsonUtil.getNotificationList builds
     * with no arguments. The stored customer is checked only for presence.
     */
    public void invokeNotificationListApi(IResponseCallback callback) {
        try {

            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {

                JSONObject requestBody = JsonUtil.getNotificationList();

                String URL = ApiUrls.API_URL_NOTIFICATION_LIST;

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("NotifyCountryAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }




    /**
     * A PIN change needs an authenticated customer, and the body is built from UpdatePIN alone.
     */
    public void invokeUpdatePINAPI(IResponseCallback callback, UpdatePIN updatePIN) {
        Log.i("ChangePasswordAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {

                String URL = ApiUrls.API_URL_UPDATE_PIN;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getUpdatePINJsonObject(updatePIN);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("chPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }




    /**
     * recipientId is forwarded as given, with no format check here.
     */
    public void invokeRecipientInfo(IResponseCallback callback, String recipientId) {
        Log.i("ChangePasswordAPI", "Called");

        try {
            // Sent only when a customer is authenticated; otherwise the callback never fires.
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {

                String URL = ApiUrls.API_URL_RECIPIENT_INFO;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getRecipientInfoJsonObject(recipientId);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("chPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }




    /**
     * pin is passed beside sendMoney into getSendMoneyInfoJsonObject, so the builder receives both
     * for the single request body.
     */
    public void invokeSendMoney(IResponseCallback callback, SendMoney sendMoney, String pin) {
        Log.i("ChangePasswordAPI", "Called");

        try {
            if (AuthenticationManager.getInstance().getAuthCustomer() != null) {

                String URL = ApiUrls.API_URL_SEND_MONEY;

                Log.i("URL: ", "" + URL);

                JSONObject requestBody = JsonUtil.getSendMoneyInfoJsonObject(sendMoney, pin);

                JsonParser jsonParser = new JsonParser(callback);
                jsonParser.postMethod(URL, requestBody);
            }

        } catch (Exception ex) {
            Log.e("chPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }



    /**
     * Posts to the registration endpoint with no body and no authentication check, so it can run
     * before any customer is stored.
     */
    public void invokeUserRegistrationAPI(IResponseCallback callback) {
        Log.i("UserRegAPI", "Called");

        try {

            String URL = ApiUrls.API_URL_CUSTOMER_REGISTRATION;

            Log.i("URL: ", "" + URL);

            JsonParser jsonParser = new JsonParser(callback);
            jsonParser.postMethod(URL);


        } catch (Exception ex) {
            Log.e("FPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Sent as GET like invokeExchangeListApi.
     */
    public void invokeAppVersionCheckAPI(IResponseCallback callback) {
        Log.i("UserRegAPI", "Called");

        // No authentication check, so it can run before any customer is stored.
        try {

            String URL = ApiUrls.API_VERSION_CHECKED_AND_UPDATE;

            Log.i("URL: ", "" + URL);

            JsonParser jsonParser = new JsonParser(callback);
            jsonParser.getMethod(URL);


        } catch (Exception ex) {
            Log.e("FPasswordAPI-Error:", " " + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
