/*
 * Holds one announcement as a plain mutable bean: an id, start and end dates kept as raw strings,
 * a title, a description text and a URL. Nothing is validated or parsed, so any string format
 * passes through unchanged.
 */
package jp.com.lorrovia.jrfbilling.model;

public class Announcement {

    /**
     * Stays 0 unless its setter runs, so 0 cannot tell a missing id from a real one.
     */
    private int announcementId;
    private String announcementStartDate;
    private String announcementEndDate;
    private String announcementTitle;
    private String descriptions;
    private String announcementURL;

    /**
     * Leaves every field at its default: id 0 and all strings null, to be filled through the
     * setters.
     */
    public Announcement() {
    }

    /**
     * Sets only four fields; announcementId stays 0 and announcementEndDate stays null until their
     * setters are called.
     */
    public Announcement(String announcementStartDate, String announcementTitle, String descriptions, String announcementURL) {
        this.announcementStartDate = announcementStartDate;
        this.announcementTitle = announcementTitle;
        this.descriptions = descriptions;
        this.announcementURL = announcementURL;
    }

    public int getAnnouncementId() {
        return announcementId;
    }

    public void setAnnouncementId(int announcementId) {
        this.announcementId = announcementId;
    }

    public String getAnnouncementStartDate() {
        return announcementStartDate;
    }

    public void setAnnouncementStartDate(String announcementStartDate) {
        this.announcementStartDate = announcementStartDate;
    }

    public String getAnnouncementEndDate() {
        return announcementEndDate;
    }

    public void setAnnouncementEndDate(String announcementEndDate) {
        this.announcementEndDate = announcementEndDate;
    }

    public String getAnnouncementTitle() {
        return announcementTitle;
    }

    public void setAnnouncementTitle(String announcementTitle) {
        this.announcementTitle = announcementTitle;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getAnnouncementURL() {
        return announcementURL;
    }

    public void setAnnouncementURL(String announcementURL) {
        this.announcementURL = announcementURL;
    }

}
