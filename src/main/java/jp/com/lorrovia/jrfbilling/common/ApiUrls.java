package jp.com.lorrovia.jrfbilling.common;

public class ApiUrls {
    //Host name
    public static final String HOST_NAME = System.getProperty("jrfbilling.host", "payservice.example");

    //Base Url
    public static final String API_URL_BASE = "https://"+HOST_NAME+"/jrf_billing/";
    //Login
    public static final String API_URL_LOGIN = API_URL_BASE + "api/auth.html";
    //Get an encryption key for pin number
    public static final String API_URL_GET_ENCRYPTION_KEY = API_URL_BASE + "api/security/get/encryptionkey.html";
    //Get an OTP for payment api
    public static final String API_URL_OTP_PAYMENT_API = API_URL_BASE + "api/security/get/otp_settlement.html";
    //Get an OTP for money transfer api
    public static final String API_URL_OTP_MONEY_TRANSFER_API = API_URL_BASE + "api/security/get/otp_moneytransfer.html";
    //Bill payment
    public static final String API_URL_PAYMENT = API_URL_BASE + "api/bill/transaction/payment.html";
    //Money transfer
    public static final String API_URL_MONEY_TRANSFER = API_URL_BASE + "api/money/transfer.html";
    //Get account info
    public static final String API_URL_ACCOUNT_INFO = API_URL_BASE + "api/customer/account/info.html";
    //Get remittance info
    public static final String API_URL_REMITTANCE = API_URL_BASE + "api/customer/remittance/info.html";
    //Get exchange rate list
    public static final String API_URL_EXCHANGE_RATE = API_URL_BASE + "api/currency/list.html";
    //Get promotion list
    public static final String API_URL_PROMOTIONS = API_URL_BASE + "api/promotion/list.html";
    //Change password
    public static final String API_URL_CHANGE_PASSWORD = API_URL_BASE + "api/customer/password/change.html";
    //Get announcement list
    public static final String API_URL_ANNOUNCEMENT_LIST = API_URL_BASE + "api/announcement/list.html";
    //Send money
    public static final String API_URL_SEND_MONEY = API_URL_BASE + "/api/customer/sendmoney/transfer.html";
    //Get receiver info
    public static final String API_URL_RECIPIENT_INFO = API_URL_BASE + "/api/customer/sendmoney/getreceiverinfo.html";
    //Transaction list
    public static final String API_URL_TRANSACTION_SEARCH = API_URL_BASE + "api/transactions/list.html";
    //Change pin
    public static final String API_URL_UPDATE_PIN = API_URL_BASE + "/api/customer/pin/change.html";
    //Contact us info
    public static final String API_URL_CONTACT_US_INFO = API_URL_BASE + "api/contactus/info.html";
    // Product & Privacy Policy
    public static final String API_URL_CUSTOMER_PRIVACY_POLICY = API_URL_BASE + "api/customer/privacypolicy.html";
    // Terms & Conditions
    public static final String API_URL_CUSTOMER_TERMS_AND_CONDITIONS = API_URL_BASE + "api/customer/terms/conditions.html";
    // Forget Password Request
    public static final String API_URL_FORGET_PASSWORD = API_URL_BASE +"api/customer/password/forgot.html";
    // Notification countries
    public static final String API_URL_NOTIFY_COUNTRY_LIST = API_URL_BASE +"api/customer/notification/info.html";
    // Update notification settings
    public static final String API_URL_NOTIFICATION_SETTING_UPDATE = API_URL_BASE + "api/customer/notification/set.html";
    //Notification list
    public static final String API_URL_NOTIFICATION_LIST =API_URL_BASE + "/api/customer/notification/list.html";
    // App version info
    public static final String API_VERSION_CHECKED_AND_UPDATE = API_URL_BASE + "/api/mobile/versioninfo.html";
    //Customer registration
    public static final String API_URL_CUSTOMER_REGISTRATION_HOST = "signup.payservice.example";
    public static final String API_URL_CUSTOMER_REGISTRATION = "https://" + API_URL_CUSTOMER_REGISTRATION_HOST + "/index.php";


}
