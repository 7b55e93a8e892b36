/*
 * Mutable holder with a no-argument constructor: each field starts as null or 0 until its setter
 * runs, and nothing is checked or derived.
 */
package jp.com.lorrovia.jrfbilling.model;

import java.math.BigDecimal;

/**
 * A merchant bill read from the decrypted payment QR, with the PIN that pays it.
 */
public class Bill {

    private String merchanId;
    private String merchantStaffId;
    private String merchantName;
    /**
     * BigDecimal keeps the amount exact, so a value such as 1000.50 is not rounded the way a
     * double would round it.
     */
    private BigDecimal amount;
    private String billNote;
    /**
     * A primitive long, so an unset transaction id reads as 0, not null.
     */
    private long transactionId;
    /**
     * Kept as a String, so a PIN with leading zeros such as "0123" is stored as typed.
     */
    private String pinCode;

    public Bill() {
    }

    public String getMerchanId() {
        return merchanId;
    }

    public void setMerchanId(String merchanId) {
        this.merchanId = merchanId;
    }

    public String getMerchantStaffId() {
        return merchantStaffId;
    }

    public void setMerchantStaffId(String merchantStaffId) {
        this.merchantStaffId = merchantStaffId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getBillNote() {
        return billNote;
    }

    public void setBillNote(String billNote) {
        this.billNote = billNote;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
