/*
 * Holds one recommended goods card: title, image, price text and the forward target to open on
 * tap.
 */
package com.seldafen.haitao.act.usercenter.model;

import com.seldafen.haitao.module.ForwardModule;

/** A "you may like" goods card of the mine page. */
public class UserGoodsLike {
    private String title;
    private String image;
    /**
     * Kept as a string, so it is shown as served, without number formatting.
     */
    private String rmbPrice;
    private ForwardModule forward;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getRmbPrice() { return rmbPrice; }
    public void setRmbPrice(String rmbPrice) { this.rmbPrice = rmbPrice; }
    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }
}
