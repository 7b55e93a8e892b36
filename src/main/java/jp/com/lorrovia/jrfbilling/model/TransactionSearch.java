/*
 * Serializable query bean holding a transaction type and a start and end date as text. status can
 * be set but has no getter here.
 */
package jp.com.lorrovia.jrfbilling.model;

import java.io.Serializable;

/**
 * The usage history query: transaction type and date range.
 */
public class TransactionSearch implements Serializable {

    private int type;
    private int status;
    /**
     * Both dates are Strings, and this class checks neither their format nor that startDate comes
     * before endDate.
     */
    private String startDate;
    private String endDate;

    public TransactionSearch() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
