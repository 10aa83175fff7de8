/*
 * Plain bean for one ad: its image, its id and a ForwardModule target.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;

public class AdBean {
    private String
            image,
            adId;
    private ForwardModule forward;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ForwardModule getForward() {
        return forward;
    }

    public void setForward(ForwardModule forward) {
        this.forward = forward;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Unlike the other setters, returns this so calls can be chained.
     */
    public AdBean setAdId(String adId) {
        this.adId = adId;
        return this;
    }
}
