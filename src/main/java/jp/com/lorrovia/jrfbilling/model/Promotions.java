/*
 * Describes one promotion as a Serializable mutable bean: an id, start and end dates as unparsed
 * strings, a title, an image reference, a country and a details URL. Being Serializable lets the
 * whole object be handed between components in one piece.
 */
package jp.com.lorrovia.jrfbilling.model;

import java.io.Serializable;

public class Promotions implements Serializable {

    private int promotionId;
    /**
     * Start and end dates are plain strings with no ordering check, so an end before a start is
     * accepted.
     */
    private String startDate;
    private String endDate;
    private String promotionsTitle;
    /**
     * Holds whatever string the caller gives; nothing here loads it or checks it as an image.
     */
    private String descriptionImage;
    private String promotionCountry;
    private String promoDetailsURL;

    public Promotions() {
    }

    /**
     * Fills five of the seven fields; promotionId stays 0 and promoDetailsURL stays null, so a
     * details link must be added with its setter.
     */
    public Promotions(String startDate,
                      String endDate,
                      String promotionsTitle,
                      String descriptionImage,
                      String promotionCountry) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.promotionsTitle = promotionsTitle;
        this.descriptionImage = descriptionImage;
        this.promotionCountry = promotionCountry;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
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

    public String getPromotionsTitle() {
        return promotionsTitle;
    }

    public void setPromotionsTitle(String promotionsTitle) {
        this.promotionsTitle = promotionsTitle;
    }

    public String getDescriptionImage() {
        return descriptionImage;
    }

    public void setDescriptionImage(String descriptionImage) {
        this.descriptionImage = descriptionImage;
    }

    public String getPromotionCountry() {
        return promotionCountry;
    }

    public void setPromotionCountry(String promotionCountry) {
        this.promotionCountry = promotionCountry;
    }

    public String getPromoDetailsURL() {
        return promoDetailsURL;
    }

    public void setPromoDetailsURL(String promoDetailsURL) {
        this.promoDetailsURL = promoDetailsURL;
    }
}
