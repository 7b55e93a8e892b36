/*
 * Carries one notification's id, date, tile text, details and image URL as a mutable bean. Because
 * it is Serializable, it can be passed whole, for example as an Intent extra.
 */
package jp.com.lorrovia.jrfbilling.model;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    /**
     * Boxed Integer, so the id can be null, unlike the int ids of the other models.
     */
    private Integer notificationId;
    private String notificationDate;
    private String details;
    private String tile;
    private String imgURL;

    /**
     * Leaves every field null.
     */
    public NotificationModel() {
    }

    /**
     * Arguments come in the order id, tile, details, imgURL, date. This differs from the field
     * order, so callers must match positions with care.
     */
    public NotificationModel(Integer notificationId,
                             String tile,
                             String details,
                             String imgURL,
                             String notificationDate) {
        this.notificationId = notificationId;
        this.tile = tile;
        this.details = details;
        this.imgURL = imgURL;
        this.notificationDate = notificationDate;
    }


    public Integer getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    public String getTile() {
        return tile;
    }

    public void setTile(String tile) {
        this.tile = tile;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getNotificationDate() {
        return notificationDate;
    }

    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }
}
