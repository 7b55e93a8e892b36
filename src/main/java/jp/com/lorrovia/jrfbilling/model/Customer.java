/*
 * Mutable Serializable bean with a no-argument constructor. Fields start as null and are filled by
 * setters: the id, password, terminal id and FCM token for a login request, or the names, balance,
 * contact data and expiry date of the account. Nothing is checked or derived here. No field is
 * transient, so default Java serialization writes every one of them, since String, BigDecimal and
 * Date are all Serializable.
 */
package jp.com.lorrovia.jrfbilling.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The signed-in customer: the login request and the parsed account info.
 */
public class Customer implements Serializable {

    private String customerId;
    private String customerPassword;
    private String terminalId;
    private String fcmToken;
    /**
     * The three name parts are kept apart and never joined here; the middle name may stay null.
     */
    private String customerFirstName;
    private String customerMiddleName;
    private String customerLastName;
    /**
     * BigDecimal keeps the balance exact; it is null until set, so code that formats it must
     * handle null.
     */
    private BigDecimal customerBalance;
    private String customerEmail;
    private String customerMobile;
    /**
     * Date is mutable and the getter and setter pass the same object through, so changing the
     * returned date changes this customer's expiry date too.
     */
    private Date accountExpireDate;

    public Customer() {
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerPassword() {
        return customerPassword;
    }

    public void setCustomerPassword(String customerPassword) {
        this.customerPassword = customerPassword;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getFCMToken() {
        return fcmToken;
    }

    public void setFCMToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public String getCustomerMiddleName() {
        return customerMiddleName;
    }

    public void setCustomerMiddleName(String customerMiddleName) {
        this.customerMiddleName = customerMiddleName;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public BigDecimal getCustomerBalance() {
        return customerBalance;
    }

    public void setCustomerBalance(BigDecimal customerBalance) {
        this.customerBalance = customerBalance;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public Date getAccountExpireDate() {
        return accountExpireDate;
    }

    public void setAccountExpireDate(Date accountExpireDate) {
        this.accountExpireDate = accountExpireDate;
    }
}
