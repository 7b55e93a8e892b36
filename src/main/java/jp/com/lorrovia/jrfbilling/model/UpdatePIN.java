package jp.com.lorrovia.jrfbilling.model;

/**
 * A PIN change: the old PIN, the new one and its confirmation.
 */
public class UpdatePIN {

    private String oldPIN;
    private String newPIN;
    private String confirmNewPIN;

    public UpdatePIN(String oldPIN, String newPIN, String confirmNewPIN) {
        this.oldPIN = oldPIN;
        this.newPIN = newPIN;
        this.confirmNewPIN = confirmNewPIN;
    }

    public String getOldPIN() {
        return oldPIN;
    }

    public String getNewPIN() {
        return newPIN;
    }

    public String getConfirmNewPIN() {
        return confirmNewPIN;
    }
}
