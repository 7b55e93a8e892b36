/*
 * One bean carries two kinds of request. The three-argument constructor fills the password-change
 * fields, which have getters but no setters. The no-argument constructor leaves those fields null,
 * and the customer, PIN and terminal fields are then set through their setters.
 */
package jp.com.lorrovia.jrfbilling.model;

/**
 * A password change (old, new, confirmation) or a forgotten-password request (id, PIN, terminal).
 */
public class ResetPassword {

    private String oldPassword;
    private String newPassword;
    private String confirmNewPassword;
    private String customerId;
    private String pinCode;
    private String terminalId;

    /**
     * Leaves oldPassword, newPassword and confirmNewPassword null, and they cannot be filled later
     * because they have no setters.
     */
    public ResetPassword() {
    }

    /**
     * Stores the three arguments as given. Nothing here compares newPassword with
     * confirmNewPassword or checks any of them for null.
     */
    public ResetPassword(String oldPassword, String newPassword, String confirmNewPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmNewPassword = confirmNewPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getConfirmNewPassword() {
        return confirmNewPassword;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
