/*
 * Mutable bean pairing an amount and a PIN with the Remittance they apply to. The receiver is
 * stored by reference, so changes made through getReceiver() show in this object too.
 */
package jp.com.lorrovia.jrfbilling.model;

import java.math.BigDecimal;

/**
 * An overseas transfer request: amount, PIN and receiver.
 */
public class MoneyTransferModel {

    /**
     * BigDecimal keeps an amount exact in decimal, which a double would not.
     */
    private BigDecimal amount;
    private long transactionId;
    private String pinCode;
    private Remittance receiver;

    public MoneyTransferModel() {
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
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

    public Remittance getReceiver() {
        return receiver;
    }

    public void setReceiver(Remittance receiver) {
        this.receiver = receiver;
    }
}
