/*
 * Holds the header data of the user-center page, filled from the server's answer. It carries a
 * title and image, the VIP flag, four counters, a forward target and an optional promotion. Each
 * field has a plain getter and setter, and nothing is checked or derived.
 */
package com.seldafen.haitao.act.usercenter.model;

import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

/** Header data of the mine page (app/user/center). */
public class UserCenterInfo {
    private String title;
    private String image;
    /**
     * Kept as an int flag, not a boolean, as the server sends it.
     */
    private int isVip;
    private int collectCount;
    private int traceCount;
    private int point;
    private int cartCount;
    /**
     * Where tapping the header leads.
     */
    private ForwardModule forward;
    /**
     * May be null when no promotion is sent.
     */
    private PopAdBean popAd;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getIsVip() { return isVip; }
    public void setIsVip(int isVip) { this.isVip = isVip; }
    public int getCollectCount() { return collectCount; }
    public void setCollectCount(int collectCount) { this.collectCount = collectCount; }
    public int getTraceCount() { return traceCount; }
    public void setTraceCount(int traceCount) { this.traceCount = traceCount; }
    public int getPoint() { return point; }
    public void setPoint(int point) { this.point = point; }
    public int getCartCount() { return cartCount; }
    public void setCartCount(int cartCount) { this.cartCount = cartCount; }
    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }
    public PopAdBean getPopAd() { return popAd; }
    public void setPopAd(PopAdBean popAd) { this.popAd = popAd; }

    /** The VIP promotion image. */
    public static class PopAdBean {
        private String image;
        /**
         * A web target given as a string, beside the structured forwardUrl; VipJsModule pairs the
         * same two fields.
         */
        private String forwardWeb;
        private MHomeForwardEntity forwardUrl;

        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getForwardWeb() { return forwardWeb; }
        public void setForwardWeb(String forwardWeb) { this.forwardWeb = forwardWeb; }
        public MHomeForwardEntity getForwardUrl() { return forwardUrl; }
        public void setForwardUrl(MHomeForwardEntity forwardUrl) { this.forwardUrl = forwardUrl; }
    }
}
