/*
 * Converts between the app's model objects and the org.json objects sent to and received from its
 * server. Request builders copy model fields into a new JSONObject, and most of them add the
 * session token from the AuthenticationManager singleton and the terminal id from
 * SharedPrefSingleton. parseCustomerInfo is the step that stores that token, so it must run before
 * those builders can produce an authenticated body. Parsers read responses through the getParse
 * helpers, which turn a null object or an absent key into a default value. Builders and parsers
 * catch JSONException after logging it and return whatever they had built up to that point.
 */
package jp.com.lorrovia.jrfbilling.jsonparser;

import android.util.Log;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.com.lorrovia.jrfbilling.common.SharedPrefSingleton;
import jp.com.lorrovia.jrfbilling.manager.AuthenticationManager;
import jp.com.lorrovia.jrfbilling.model.Announcement;
import jp.com.lorrovia.jrfbilling.model.Bill;
import jp.com.lorrovia.jrfbilling.model.Contact;
import jp.com.lorrovia.jrfbilling.model.Customer;
import jp.com.lorrovia.jrfbilling.model.ExchangeRate;
import jp.com.lorrovia.jrfbilling.model.MoneyTransferModel;
import jp.com.lorrovia.jrfbilling.model.NotificationModel;
import jp.com.lorrovia.jrfbilling.model.Promotions;
import jp.com.lorrovia.jrfbilling.model.ResetPassword;
import jp.com.lorrovia.jrfbilling.model.SendMoney;
import jp.com.lorrovia.jrfbilling.model.TransactionSearch;
import jp.com.lorrovia.jrfbilling.model.UpdatePIN;
import jp.com.lorrovia.jrfbilling.model.VersionCheck;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields. The only shared state it touches lives in the two
 * singletons it reads, plus the token that parseCustomerInfo writes.
 */
public class JsonUtil {
    /**
     * Builds the login body. login_name is filled from the customer id, and the terminal id comes
     * from the Customer itself rather than from SharedPrefSingleton. Unlike most builders below,
     * it adds no token. A null customer yields an empty object {}.
     */
    public static JSONObject getUserLoginJsonObject(Customer customer) {
        Log.i("getUserLoginJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (customer != null) {
            try {
                // With org.json, put with a null value removes the key instead of writing JSON
                // null. A getter that returns null therefore leaves that field out of the body
                // rather than failing.
                dataObject.put("login_name", customer.getCustomerId());
                dataObject.put("password", customer.getCustomerPassword());
                dataObject.put("terminal_id", customer.getTerminalId());
                dataObject.put("fcmToken", customer.getFCMToken());
            } catch (JSONException e) {
                Log.e("LoginJsonObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * Sends the token held by AuthenticationManager together with the id and terminal id taken
     * from the given Customer, not from the stored preference. A null customer gives an empty
     * object.
     */
    public static JSONObject getAccountInfoJsonObject(Customer customer) {
        Log.i("AccountInfoJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (customer != null) {
            try {
                dataObject.put("customer_id", customer.getCustomerId());
                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());
                dataObject.put("terminal_id", customer.getTerminalId());
            } catch (JSONException e) {
                Log.e("AInfoJsonObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * transactionId is a primitive, so there is no null guard. The customer id and token come from
     * the logged-in session, and transaction_id is written as a JSON number.
     */
    public static JSONObject getEncryptionJsonObject(long transactionId) {
        Log.i("AccountInfoJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        try {
            dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
            dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());
            dataObject.put("transaction_id", transactionId);
            dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
        } catch (JSONException e) {
            Log.e("AInfoJsonObject-ERROR:", "" + e.getMessage());
            e.printStackTrace();
        }

        return dataObject;
    }

    /**
     * Reads a flat response, not one nested under "customer" as in parseCustomerFullInfo. A null
     * input returns a blank Customer. If a read throws, the later steps are skipped, including
     * storing the token, and the partly filled Customer is returned.
     */
    public static Customer parseCustomerInfo(JSONObject jsonObject) {
        Log.i("parseCustomerInfo", "Called");
        Customer customer = new Customer();
        if (jsonObject != null) {
            try {
                customer.setCustomerFirstName(getParseString(jsonObject, "customer_name"));
                Log.i("CustomerName: ", "" + customer.getCustomerFirstName());

                customer.setCustomerId(getParseString(jsonObject, "customer_id"));
                Log.i("CustomerId: ", "" + customer.getCustomerId());

                // getParseDate returns null for an absent, empty or unparseable value, so the
                // expire date may be null even when parsing succeeds.
                customer.setAccountExpireDate(getParseDate(jsonObject, "accountExpireDate"));
                Log.i("AccountExpireDate:", "" + customer.getAccountExpireDate());

                // Storing the token is a side effect that later builders rely on, because each of
                // them calls getAuthToken() when it runs. An absent token key stores "" and so
                // overwrites any earlier token.
                String token = getParseString(jsonObject, "token");
                AuthenticationManager.getInstance().setAuthToken(token);
            } catch (JSONException e) {
                Log.e("AccountInfoParse-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }
        }
        return customer;
    }


    /**
     * Gives false for a null object, so callers can test keys without checking for null first.
     */
    public static boolean has(JSONObject jObj, String key) {
        return jObj != null && jObj.has(key);
    }

    /**
     * Builds the bill payment body. The customer id and token come from the session, the merchant
     * fields, amount, PIN and transaction id come from the Bill, and the terminal id comes from
     * stored preferences. A null bill gives an empty object.
     */
    public static JSONObject getPaymentBillJsonObject(Bill bill) {
        Log.i("BillConfirmJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (bill != null) {
            try {
                // getCustomerInfo() is called once for the put and again for the log, so both read
                // whatever the session holds at that moment.
                dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
                Log.i("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());

                dataObject.put("merchant_id", bill.getMerchanId());
                Log.i("merchant_id", bill.getMerchanId());

                dataObject.put("merchant_staff_id", bill.getMerchantStaffId());
                Log.i("merchant_staff_id", bill.getMerchantStaffId());

                dataObject.put("amount", bill.getAmount());
                Log.i("amount", " " + bill.getAmount());

                dataObject.put("pin_code", bill.getPinCode());

                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());

                dataObject.put("transaction_id", bill.getTransactionId());
                Log.i("transaction_id", " " + bill.getTransactionId());

                // The terminal id is taken from the stored preference rather than from the Bill,
                // like every session-based builder below.
                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
                Log.i("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());

            } catch (JSONException e) {
                Log.e("BillCJsonObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * Builds a transfer body with the sender fields at the top level and the receiver's id, name
     * and country in a nested "receiver" object.
     */
    public static JSONObject getMoneyTransferJsonObject(MoneyTransferModel moneyTransferModel) {
        Log.i("MoneyTransferJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (moneyTransferModel != null) {
            try {
                dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
                Log.i("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());

                dataObject.put("amount", moneyTransferModel.getAmount());
                Log.i("amount", " " + moneyTransferModel.getAmount());

                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());

                dataObject.put("pin_code", moneyTransferModel.getPinCode());

                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
                Log.i("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());

                // getReceiver() is called once for each field, so it must return a non-null
                // receiver.
                JSONObject receiver = new JSONObject();
                receiver.put("receiver_id", moneyTransferModel.getReceiver().getReceiverId());
                Log.i("receiver_id", moneyTransferModel.getReceiver().getReceiverId());

                receiver.put("receiver_name", moneyTransferModel.getReceiver().getReceiverName());
                Log.i("receiver_name", moneyTransferModel.getReceiver().getReceiverName());

                receiver.put("receiver_country", moneyTransferModel.getReceiver().getReceiverCountry());
                Log.i("receiver_country", moneyTransferModel.getReceiver().getReceiverCountry());

                // The nested object is attached last. If a receiver put throws, the catch returns
                // the outer keys with no "receiver" key at all.
                dataObject.put("receiver", receiver);

            } catch (JSONException e) {
                Log.e("MTJsonObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * Serves two different requests with the same three keys: the customer id from the argument,
     * plus the session token and the stored terminal id. The body is identical to
     * basicRequestBodyJsonObject apart from the log tags.
     */
    public static JSONObject getRemittanceReceiverOrOTPMoneyTransferJsonObject(Customer customer) {
        Log.i("RemittanceJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (customer != null) {
            try {
                dataObject.put("customer_id", customer.getCustomerId());
                Log.i("customer_id", customer.getCustomerId());

                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());

                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
                Log.i("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());

            } catch (JSONException e) {
                Log.e("RemiJsonObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * The type and both dates are passed through exactly as the model returns them. No date
     * formatting or range check happens here.
     */
    public static JSONObject getTransactionSearchJsonObject(TransactionSearch transactionSearch) {
        Log.i("TSearchJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (transactionSearch != null) {
            try {

                dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());
                dataObject.put("type", transactionSearch.getType());
                dataObject.put("start_date", transactionSearch.getStartDate());
                dataObject.put("end_date", transactionSearch.getEndDate());
                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
            } catch (JSONException e) {
                Log.e("TSearchJObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * The old, new and confirmation passwords are copied unchanged. Nothing here checks that the
     * new password and its confirmation match, so the server receives both.
     */
    public static JSONObject getChangePasswordJsonObject(ResetPassword model) {
        Log.i("getChPassJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (model != null) {
            try {
                dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
                dataObject.put("old_password", model.getOldPassword());
                dataObject.put("new_password", model.getNewPassword());
                dataObject.put("confirm_new_password", model.getConfirmNewPassword());
                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());
                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
            } catch (JSONException e) {
                Log.e("getChPassJObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * Sends no token. The login name, PIN and terminal id all come from the model, not from the
     * session or the stored preference.
     */
    public static JSONObject getForgetPasswordJsonObject(ResetPassword model) {
        Log.i("getFPassJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (model != null) {
            try {
                dataObject.put("login_name", model.getCustomerId());
                dataObject.put("pin_code", model.getPinCode());
                dataObject.put("terminal_id", model.getTerminalId());
            } catch (JSONException e) {
                Log.e("getFPassJObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * Unlike the other Bill builder, this one has no null check on bill. Only the transaction id
     * is read from it, and everything else comes from the session and stored preferences.
     */
    public static JSONObject getOTPPaymentAPIJsonObject(Bill bill) {
        Log.i("OTPJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        try {
            dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
            Log.i("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());

            dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());

            dataObject.put("transaction_id", bill.getTransactionId());
            // Appending "" turns the numeric id into the String that Log.i requires.
            Log.i("transaction_id", bill.getTransactionId() + "");

            dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
            Log.i("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());

        } catch (JSONException e) {
            Log.e("OTPJsonObject-ERROR:", "" + e.getMessage());
            e.printStackTrace();
        }

        return dataObject;
    }

    /**
     * Returns the boolean as text: {"selection_status":true} gives "true", and an absent key gives
     * "". org.json getBoolean also accepts the strings "true" and "false" in any case. Any other
     * value throws JSONException to the caller.
     */
    public static String getParseBoolean(JSONObject jObj, String key) throws JSONException {
        return jObj != null && jObj.has(key) ? String.valueOf(jObj.getBoolean(key)) : "";
    }

    /**
     * org.json getString converts non-string values to text, so {"customer_id":42} gives "42". An
     * absent key or a null object gives "".
     */
    public static String getParseString(JSONObject jObj, String key) throws JSONException {
        return jObj != null && jObj.has(key) ? jObj.getString(key) : "";
    }

    /**
     * An absent key gives 0.0, which cannot be told apart from a real zero rate. getDouble also
     * accepts numeric strings such as "1.5".
     */
    public static double getParseDouble(JSONObject jObj, String key) throws JSONException {
        return jObj != null && jObj.has(key) ? jObj.getDouble(key) : 0.0D;
    }


    /**
     * getInt truncates fractional values, so 3.9 becomes 3. A non-numeric value throws
     * JSONException, and an absent key gives 0.
     */
    public static int getParseInt(JSONObject jObj, String key) throws JSONException {
        return jObj != null && jObj.has(key) ? jObj.getInt(key) : 0;
    }

    /**
     * Same rules as getParseInt, with 0L as the default when the key is absent.
     */
    public static long getParseLong(JSONObject jObj, String key) throws JSONException {
        return jObj != null && jObj.has(key) ? jObj.getLong(key) : 0L;
    }


    /**
     * Never throws. Every failure, including a value that is not a date, gives null, so callers
     * must handle a null Date.
     */
    public static Date getParseDate(JSONObject jObj, String key) {
        try {
            String dateStr = jObj != null && jObj.has(key) ? jObj.getString(key) : "";

            // dateStr cannot be null at this point. The check that matters is for "", which covers
            // both an absent key and an empty value.
            boolean emptyDate = dateStr == null || dateStr.isEmpty();
            if (emptyDate)
                return null;

            // A new formatter on each call means no formatter state is shared between callers. It
            // parses in the default time zone to midnight, is lenient so month 13 rolls into the
            // next year, and ignores any text after the date part.
            return new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives null, not an empty array, when the key is absent. A key that is present but holds no
     * array makes getJSONArray throw.
     */
    public static JSONArray getParseJsonArray(JSONObject jObj, String key) throws JSONException {
        return jObj != null && jObj.has(key) ? jObj.getJSONArray(key) : null;
    }

    /**
     * Gives null when the key is absent. A value that is present but is not an object makes
     * getJSONObject throw.
     */
    public static JSONObject getParseJsonObject(JSONObject jObj, String key) throws JSONException {
        return jObj != null && jObj.has(key) ? jObj.getJSONObject(key) : null;
    }

    /**
     * Reads all fields from the nested "customer" object. Unlike parseCustomerInfo, it does not
     * touch the stored token.
     */
    public static Customer parseCustomerFullInfo(JSONObject jsonObject) {
        Customer customer = new Customer();
        try {
            // If "customer" is missing or is not an object, this throws JSONException and the
            // caller gets a blank Customer.
            JSONObject jObj = jsonObject.getJSONObject("customer");
            customer.setCustomerId(getParseString(jObj, "customer_id"));
            Log.i("CustomerId", "" + customer.getCustomerId());

            customer.setCustomerFirstName(getParseString(jObj, "customer_first_name"));
            Log.i("CustomerFirstName", "" + customer.getCustomerFirstName());

            customer.setCustomerMiddleName(getParseString(jObj, "customer_middle_name"));
            Log.i("CustomerMiddleName", "" + customer.getCustomerMiddleName());

            customer.setCustomerLastName(getParseString(jObj, "customer_last_name"));
            Log.i("CustomerLastName", "" + customer.getCustomerLastName());

            // An absent key gives "", and new BigDecimal("") throws NumberFormatException like any
            // other non-numeric balance. The balance then stays null and the fields below are
            // still read.
            try {
                customer.setCustomerBalance(new BigDecimal(getParseString(jObj, "balance")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Log.i("AccountBalance", "" + customer.getCustomerBalance());

            // These reads run even when the balance failed, because the inner catch handled that
            // error.
            customer.setCustomerEmail(getParseString(jObj, "customer_email"));
            Log.i("CustomerEmail", "" + customer.getCustomerEmail());

            customer.setCustomerMobile(getParseString(jObj, "customer_mobile"));
            Log.i("CustomerMobile", "" + customer.getCustomerMobile());

            customer.setAccountExpireDate(getParseDate(jObj, "accountExpireDate"));
            Log.i("AccountExpireDate:", "" + customer.getAccountExpireDate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customer;
    }

    /**
     * Returns an empty list, never null, when the input or the "contact_us_email_list" key is
     * missing. If an element fails, the loop stops there and the contacts already read are kept.
     */
    public static ArrayList<Contact> parseEamilUsInfo(JSONObject jObj) {
        ArrayList<Contact> contactArrayList = new ArrayList<>();
        if (jObj != null) {
            try {
                if (jObj.has("contact_us_email_list")) {
                    JSONArray jArray = jObj.getJSONArray("contact_us_email_list");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        Contact contact = new Contact();
                        // email_info becomes the address and email_address becomes emailOrPhone.
                        // parseCallUsInfo fills the same two fields from its phone keys.
                        contact.setAddress(getParseString(obj, "email_info"));
                        contact.setEmailOrPhone(getParseString(obj, "email_address"));
                        contactArrayList.add(contact);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactArrayList;
    }

    /**
     * Same shape and failure rules as parseEamilUsInfo, applied to "contact_us_phone_list".
     */
    public static ArrayList<Contact> parseCallUsInfo(JSONObject jObj) {
        ArrayList<Contact> contactArrayList = new ArrayList<>();
        if (jObj != null) {
            try {
                if (jObj.has("contact_us_phone_list")) {
                JSONArray jArray = jObj.getJSONArray("contact_us_phone_list");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    Contact contact = new Contact();
                    contact.setAddress(getParseString(obj, "phone_info"));
                    contact.setEmailOrPhone(getParseString(obj, "phone_no"));
                    contactArrayList.add(contact);
                }
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contactArrayList;
    }

    /**
     * Builds one ExchangeRate per element of the "currency" array, keeping the array order. An
     * absent key gives 0 or "" for that field instead of dropping the entry.
     */
    public static List<ExchangeRate> parseExchangeRate(JSONObject jObj) {
        List<ExchangeRate> exchangeRateList = new ArrayList<>();
        if (jObj != null) {
            try {
                if (jObj.has("currency")) {
                    JSONArray jArray = jObj.getJSONArray("currency");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);

                        ExchangeRate model = new ExchangeRate();
                        model.setCurrencyId(getParseInt(obj, "currency_id"));
                        model.setCurrencyName(getParseString(obj, "currency_name"));
                        model.setCurrencyRate(getParseDouble(obj, "exchange_rate"));
                        model.setCurrencyCode(getParseString(obj, "currency_code"));
                        model.setCountryFlag(getParseString(obj, "country_flag"));
                        model.setCountryName(getParseString(obj, "country_name"));
                        // last_updated is kept as raw text and is not parsed through getParseDate.
                        model.setLastUpdateTime(getParseString(obj, "last_updated"));
                        exchangeRateList.add(model);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return exchangeRateList;
    }

    /**
     * Builds the minimal authenticated body: the customer id from the argument, plus the session
     * token and the stored terminal id. A null customer gives an empty object.
     */
    public static JSONObject basicRequestBodyJsonObject(Customer customer) {
        Log.i("JsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (customer != null) {
            try {
                dataObject.put("customer_id", customer.getCustomerId());
                Log.i("customer_id", customer.getCustomerId());

                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());

                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
                Log.i("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());

            } catch (JSONException e) {
                Log.e("RemiJsonObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * The start and end dates are kept as strings, unlike accountExpireDate, which becomes a Date.
     * As in the other list parsers, a failing element ends the loop but keeps the earlier entries.
     */
    public static List<Announcement> parseAnnouncementList(JSONObject jObj) {
        List<Announcement> announcementList = new ArrayList<>();
        if (jObj != null) {
            try {
                if (jObj.has("announcements")) {
                    JSONArray jArray = jObj.getJSONArray("announcements");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);

                        Announcement model = new Announcement();
                        model.setAnnouncementId(getParseInt(obj, "announcement_id"));
                        model.setAnnouncementTitle(getParseString(obj, "announcement_title"));
                        model.setDescriptions(getParseString(obj, "announcement_description"));
                        model.setAnnouncementStartDate(getParseString(obj, "announcement_start_date"));
                        model.setAnnouncementEndDate(getParseString(obj, "announcement_end_date"));
                        model.setAnnouncementURL(getParseString(obj, "redirect_url"));
                        announcementList.add(model);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return announcementList;
    }

    /**
     * Copies each entry of "promotions" into a Promotions object. image_url is stored as the
     * description image and redirect_url as the details URL.
     */
    public static List<Promotions> parsePromotionList(JSONObject jObj) {
        List<Promotions> promotionsArrayList = new ArrayList<>();
        if (jObj != null) {
            try {
                if (jObj.has("promotions")) {
                    JSONArray jsonArray = jObj.getJSONArray("promotions");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        Promotions promotions = new Promotions();
                        promotions.setPromotionId(getParseInt(obj, "promotion_id"));
                        promotions.setPromotionsTitle(getParseString(obj, "promotion_title"));
                        promotions.setStartDate(getParseString(obj, "start_date"));
                        promotions.setEndDate(getParseString(obj, "end_date"));
                        promotions.setPromotionCountry(getParseString(obj, "promotion_country"));
                        promotions.setDescriptionImage(getParseString(obj, "image_url"));
                        promotions.setPromoDetailsURL(getParseString(obj, "redirect_url"));
                        promotionsArrayList.add(promotions);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return promotionsArrayList;
    }

    /**
     * Reads the same "currency" array as parseExchangeRate but fills only the id, country name,
     * flag and selection status. Rate, code and update time are left unset.
     */
    public static List<ExchangeRate> parseNotifyCountryList(JSONObject jObj) {
        List<ExchangeRate> rateList = new ArrayList<>();
        if (jObj != null) {
            try {
                if (jObj.has("currency")) {
                    JSONArray jArray = jObj.getJSONArray("currency");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);

                        ExchangeRate model = new ExchangeRate();
                        model.setCurrencyId(getParseInt(obj, "currency_id"));
                        model.setCountryName(getParseString(obj, "country_name"));
                        model.setCountryFlag(getParseString(obj, "country_flag"));
                        // The status is stored as "true", "false" or "" when absent, because
                        // getParseBoolean returns a String.
                        model.setSelectedStatus(getParseBoolean(obj, "selection_status"));
                        rateList.add(model);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return rateList;
    }

    /**
     * curenId and action are written as given, with no check on their range.
     */
    public static JSONObject updateNotificationCountry(Customer customer, int curenId, int action) {
        Log.i("JsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (customer != null) {
            try {
                dataObject.put("customer_id", customer.getCustomerId());
                Log.i("customer_id", customer.getCustomerId());

                dataObject.put("currency_id", curenId);
                Log.i("currency_id", curenId + "");

                dataObject.put("action", action);

                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());

                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
                Log.i("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());

            } catch (JSONException e) {
                Log.e("RemiJsonObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * The only builder here that checks the session customer for null. When there is none, it
     * returns {} without calling getAuthToken.
     */
    public static JSONObject getNotificationList() {
        Log.i("JsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        try {
            if (AuthenticationManager.getInstance().getCustomerInfo() != null) {
                dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
                Log.i("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());

                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());

                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
                Log.i("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());

            }
        } catch (JSONException e) {
            Log.e("RemiJsonObject-ERROR:", "" + e.getMessage());
            e.printStackTrace();
        }

        return dataObject;
    }

    /**
     * notification_send_time is kept as raw text. The title goes to setTile and the content to
     * setDetails.
     */
    public static List<NotificationModel> parseNotificationList(JSONObject jObj) {
        List<NotificationModel> modelsList = new ArrayList<>();
        if (jObj != null) {
            try {
                if (jObj.has("notifications")) {
                    JSONArray jArray = jObj.getJSONArray("notifications");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);

                        NotificationModel model = new NotificationModel();
                        model.setNotificationId(getParseInt(obj, "notification_id"));
                        model.setTile(getParseString(obj, "notification_title"));
                        model.setNotificationDate(getParseString(obj, "notification_send_time"));
                        model.setDetails(getParseString(obj, "notification_content"));
                        modelsList.add(model);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return modelsList;
    }


    /**
     * Mirrors getChangePasswordJsonObject for PINs. The old PIN, new PIN and confirmation are
     * copied as given, and the new PIN is not compared with its confirmation.
     */
    public static JSONObject getUpdatePINJsonObject(UpdatePIN model) {
        Log.i("getChPassJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (model != null) {
            try {
                dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
                dataObject.put("old_pin", model.getOldPIN());
                dataObject.put("new_pin", model.getNewPIN());
                dataObject.put("confirm_new_pin", model.getConfirmNewPIN());
                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());
                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
            } catch (JSONException e) {
                Log.e("getChPassJObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * A null recipientId gives an empty object. Any other value, including "", is sent as
     * receiver_info alongside the session fields.
     */
    public static JSONObject getRecipientInfoJsonObject(String recipientId) {
        Log.i("getChPassJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        if (recipientId != null) {
            try {
                dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
                dataObject.put("receiver_info", recipientId);
                dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());
                dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
            } catch (JSONException e) {
                Log.e("getPassJObject-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }

        }
        return dataObject;
    }

    /**
     * The looked-up person's customer_id and customer_name fill the receiver fields of SendMoney.
     * An unparseable expire date leaves that field null.
     */
    public static SendMoney parseRecipientInfo(JSONObject jsonObject) {
        Log.i("parseRecipientInfo", "Called");
        SendMoney sendMoney = new SendMoney();
        if (jsonObject != null) {
            try {
                sendMoney.setReceiverId(getParseString(jsonObject, "customer_id"));
                sendMoney.setReceiverName(getParseString(jsonObject, "customer_name"));
                sendMoney.setAccountExpireDate(getParseDate(jsonObject, "accountExpireDate"));
            } catch (JSONException e) {
                Log.e("RecipientInfo-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }
        }
        return sendMoney;
    }

    /**
     * Has no null check on sendMoney. The PIN is passed in separately and sent under customer_pin,
     * not under the pin_code key the payment builders use.
     */
    public static JSONObject getSendMoneyInfoJsonObject(SendMoney sendMoney, String customerPin) {
        Log.i("getChPassJsonObject", "Called");
        JSONObject dataObject = new JSONObject();

        try {
            dataObject.put("customer_id", AuthenticationManager.getInstance().getCustomerInfo().getCustomerId());
            dataObject.put("receiver_info", sendMoney.getReceiverId());
            dataObject.put("amount", sendMoney.getSendingAmount());
            dataObject.put("customer_pin", customerPin);
            dataObject.put("token", AuthenticationManager.getInstance().getAuthToken());
            dataObject.put("terminal_id", SharedPrefSingleton.getInstance().getTerminalID());
        } catch (JSONException e) {
            Log.e("getPassJObject-ERROR:", "" + e.getMessage());
            e.printStackTrace();
        }

        return dataObject;
    }


    /**
     * The id is set before the balance is parsed, so the returned Customer keeps its id even when
     * the balance fails.
     */
    public static Customer parseCustomerBalanceInfo(JSONObject jsonObject) {
        Log.i("parseRecipientInfo", "Called");
        Customer customer = new Customer();
        if (jsonObject != null) {
            try {
                customer.setCustomerId(getParseString(jsonObject, "customer_id"));
                // A missing or non-numeric balance throws NumberFormatException, which is caught
                // below, so the caller gets the Customer with a null balance.
                customer.setCustomerBalance(new BigDecimal(getParseString(jsonObject, "balance")));
            } catch (JSONException | NumberFormatException e) {
                Log.e("RecipientInfo-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }
        }
        return customer;
    }

    /**
     * All three version fields, including version_code, are read as strings. Absent keys give "",
     * and a null input gives a blank VersionCheck.
     */
    public static VersionCheck parseVersionInfo(JSONObject jsonObject) {
        Log.i("parseVersionInfo", "Called");
        VersionCheck versionCheck = new VersionCheck();
        if (jsonObject != null) {
            try {
                versionCheck.setVersionName(getParseString(jsonObject, "version_name"));
                versionCheck.setVersionType(getParseString(jsonObject, "version_type"));
                versionCheck.setVersionCode(getParseString(jsonObject, "version_code"));
            } catch (JSONException e) {
                Log.e("AccountInfoParse-ERROR:", "" + e.getMessage());
                e.printStackTrace();
            }
        }
        return versionCheck;
    }
}
