/*
 * Serializable bean for one receiver in which every field, transferAmount included, is a String.
 * An amount is therefore carried as text, and any conversion to a number happens outside this
 * class. There is a no-argument constructor and a getter and setter for each field, with no
 * validation.
 */
package jp.com.lorrovia.jrfbilling.model;

import java.io.Serializable;

/**
 * A registered remittance receiver and the amount being sent to it.
 */
public class Remittance implements Serializable {

    private String receiverId;
    private String receiverName;
    private String receiverCountry;
    /**
     * Separate from receiverCountry, so each is set and read on its own and nothing here keeps the
     * two consistent.
     */
    private String countryIsoCode;
    /**
     * Text, not a number: a value such as "3,000" is kept exactly as given, comma included.
     */
    private String transferAmount;

    public Remittance() {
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

    public String getReceiverCountry() {
        return receiverCountry;
    }

    public void setReceiverCountry(String receiverCountry) {
        this.receiverCountry = receiverCountry;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }
}
