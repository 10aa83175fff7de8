/*
 * Bean of one popup ad in HomeModelEntity.ads, filled from JSON. It carries two image strings and
 * two tap targets, a forwardWeb string and a structured MHomeForwardEntity, and leaves the choice
 * between them to the code that shows it.
 */
package com.seldafen.haitao.tab.home.model;

/** Popup ad; cacheKey stores when it was last shown, expireHour how long until it shows again. */
public class AdsEntity {
    private String cacheKey;
    /**
     * Hours, as an int; a missing key leaves it at 0.
     */
    private int expireHour;
    private String image;
    private String imageUrl;
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;

    public String getCacheKey() { return cacheKey; }
    public void setCacheKey(String cacheKey) { this.cacheKey = cacheKey; }
    public int getExpireHour() { return expireHour; }
    public void setExpireHour(int expireHour) { this.expireHour = expireHour; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getForwardWeb() { return forwardWeb; }
    public void setForwardWeb(String forwardWeb) { this.forwardWeb = forwardWeb; }
    public MHomeForwardEntity getForwardUrl() { return forwardUrl; }
    public void setForwardUrl(MHomeForwardEntity forwardUrl) { this.forwardUrl = forwardUrl; }
}
