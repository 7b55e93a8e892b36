/*
 * Mutable bean with a no-argument constructor and a getter and setter for each field, except
 * lastUpdateTime, which has only a setter. Callers fill it field by field and read it back through
 * the getters. Nothing checks null, range or format, so each value is stored exactly as it was
 * given.
 */
package jp.com.lorrovia.jrfbilling.model;

/**
 * A currency rate row; also one country row of the notification settings.
 */
public class ExchangeRate {

    private int currencyId;
    private String currencyName;
    /**
     * Held as a double, unlike the BigDecimal amounts in MoneyTransferModel and Transaction, so a
     * rate such as 0.1 is stored as the nearest binary value rather than exactly.
     */
    private double currencyRate;
    private String currencyCode;
    private String countryFlag;
    private String countryName;
    private String lastUpdateTime;
    /**
     * A String rather than a boolean, and this class does not restrict which values it takes.
     */
    private String selectedStatus;

    public ExchangeRate() {
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(double currencyRate) {
        this.currencyRate = currencyRate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(String selectedStatus) {
        this.selectedStatus = selectedStatus;
    }
}
