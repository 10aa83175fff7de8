/*
 * Holds one entry of the recommended feed as parsed from the server. It inherits the forward
 * target from PostModule, so a tap can open it, and exposes itemType through MultiItemEntity so a
 * multi-type list adapter can pick a layout per entry.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldafen.haitao.module.BehaviorModule;

import java.util.List;

/** An entry of the recommended list (99810): type 1 post, type 7 banner card (icon is its colour). */
public class CommunityRecommendContentModule extends PostModule implements MultiItemEntity {
    /**
     * Chooses the card layout. As an int it stays 0 when the answer omits it.
     */
    private int itemType;
    private String icon;
    private String title;
    private String subTitle;
    private String introduction;
    private List<String> images;
    /**
     * Author of the entry and where tapping the author leads.
     */
    private UserForwardModule userForward;
    private List<BehaviorModule> behaviors;

    /**
     * Satisfies MultiItemEntity. The multi-type adapter reads it when binding each row.
     */
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
    public UserForwardModule getUserForward() { return userForward; }
    public void setUserForward(UserForwardModule userForward) { this.userForward = userForward; }
    public List<BehaviorModule> getBehaviors() { return behaviors; }
    public void setBehaviors(List<BehaviorModule> behaviors) { this.behaviors = behaviors; }
}
