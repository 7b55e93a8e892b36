package jp.com.lorrovia.jrfbilling.model;

/**
 * One row of the e-mail-us or call-us list: a label and the address or number.
 */
public class Contact {

    private String address;
    private String emailOrPhone;

    public Contact() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmailOrPhone() {
        return emailOrPhone;
    }

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }
}
