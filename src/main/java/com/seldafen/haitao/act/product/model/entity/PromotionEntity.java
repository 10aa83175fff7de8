/*
 * Plain holder of one promotion, used alone in the list response and in lists in the product
 * detail.
 */
package com.seldafen.haitao.act.product.model.entity;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

/** A promotion of a product: type label, text, the money still missing and where it leads. */
public class PromotionEntity {
    private String type;
    private String title;
    private boolean hightlight;
    /**
     * The amount still missing, kept as text.
     */
    private String lackMoney;
    private String mark;
    /**
     * forwardWeb is a plain string and forwardUrl a structured forward entity; both are kept and
     * nothing here prefers one.
     */
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;
    /**
     * Share data of the promotion's target, in the same ShareModel type the product uses.
     */
    private ShareModel share;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isHightlight() { return hightlight; }
    public void setHightlight(boolean hightlight) { this.hightlight = hightlight; }
    public String getLackMoney() { return lackMoney; }
    public void setLackMoney(String lackMoney) { this.lackMoney = lackMoney; }
    public String getMark() { return mark; }
    public void setMark(String mark) { this.mark = mark; }
    public String getForwardWeb() { return forwardWeb; }
    public void setForwardWeb(String forwardWeb) { this.forwardWeb = forwardWeb; }
    public MHomeForwardEntity getForwardUrl() { return forwardUrl; }
    public void setForwardUrl(MHomeForwardEntity forwardUrl) { this.forwardUrl = forwardUrl; }
    public ShareModel getShare() { return share; }
    public void setShare(ShareModel share) { this.share = share; }
}
