/*
 * Serializable row of a usage-history list, with money held as BigDecimal and the date held as
 * text. transactionType is a plain int with no constants defined here. receiverName and
 * merchantName are separate fields, so a row may carry either name, both or neither.
 */
package jp.com.lorrovia.jrfbilling.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One row of the usage history: a deposit, a payment or a transfer.
 */
public class Transaction implements Serializable {

    /**
     * Has a setter but no getter, so nothing can read this value back through this class.
     */
    private long transactionId;
    /**
     * Kept as a String, so no date format is enforced or parsed here.
     */
    private String dateTime;
    private BigDecimal amount;
    /**
     * Stored apart from amount. Nothing here adds fees to amount or guards either value against
     * null.
     */
    private BigDecimal fees;
    private int transactionType;
    private String receiverName;
    private String merchantName;

    public Transaction() {
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getFees() {
        return fees;
    }

    public void setFees(BigDecimal fees) {
        this.fees = fees;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
