/*
 * Gathers what a money transfer needs as a Serializable mutable bean: the receiver's id and name,
 * the receiver account's expiry date, and the amount to send.
 */
package jp.com.lorrovia.jrfbilling.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class SendMoney implements Serializable {

    private String receiverId;
    private String receiverName;
    private Date accountExpireDate;
    /**
     * BigDecimal keeps decimal amounts exact. Both it and Date are Serializable, so the whole
     * object can be serialized.
     */
    private BigDecimal sendingAmount;

    public SendMoney() {
    }

    /**
     * Leaves sendingAmount null; it must be set separately before the amount is read.
     */
    public SendMoney(String receiverId, String receiverName, Date accountExpireDate) {
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.accountExpireDate = accountExpireDate;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public Date getAccountExpireDate() {
        return accountExpireDate;
    }

    public void setAccountExpireDate(Date accountExpireDate) {
        this.accountExpireDate = accountExpireDate;
    }

    public BigDecimal getSendingAmount() {
        return sendingAmount;
    }

    public void setSendingAmount(BigDecimal sendingAmount) {
        this.sendingAmount = sendingAmount;
    }
}
