/*
 * Holds one entry of a list that mixes post and topic-group entries, extending PostModule with
 * display texts, an image list, linked goods, a nested TopicModule list, behaviors and two forward
 * targets. Unlike FootprintEntity, the item type is not derived from other fields: getItemType
 * returns the itemType field exactly as set by the data, so the multi-item adapter picks its
 * layout from that value alone. An entry whose itemType is missing reads as 0, which is none of
 * the types 1 to 5.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldafen.haitao.module.BehaviorModule;
import com.seldafen.haitao.module.ForwardModule;

import java.util.List;

/** An entry of the newest/hottest list (99809): post types 1 and 2, topic groups 3 to 5. */
public class CommunityNewModule extends PostModule implements MultiItemEntity {
    private int itemType;
    private String title;
    private String subTitle;
    private String image;
    private String mark;
    private String introduction;
    private List<String> images;
    private List<PostGoodsModule> goodsList;
    /**
     * Holds TopicModule entries, not nested CommunityNewModule ones.
     */
    private List<TopicModule> data;
    private List<BehaviorModule> behaviors;
    /**
     * Two separate targets: this one is a plain ForwardModule, while userForward has its own
     * UserForwardModule type.
     */
    private ForwardModule topicForward;
    private UserForwardModule userForward;

    /**
     * Returns the stored value unchanged; nothing checks that it is one of the listed types.
     */
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getMark() { return mark; }
    public void setMark(String mark) { this.mark = mark; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
    public List<PostGoodsModule> getGoodsList() { return goodsList; }
    public void setGoodsList(List<PostGoodsModule> goodsList) { this.goodsList = goodsList; }
    public List<TopicModule> getData() { return data; }
    public void setData(List<TopicModule> data) { this.data = data; }
    public List<BehaviorModule> getBehaviors() { return behaviors; }
    public void setBehaviors(List<BehaviorModule> behaviors) { this.behaviors = behaviors; }
    public ForwardModule getTopicForward() { return topicForward; }
    public void setTopicForward(ForwardModule topicForward) { this.topicForward = topicForward; }
    public UserForwardModule getUserForward() { return userForward; }
    public void setUserForward(UserForwardModule userForward) { this.userForward = userForward; }
}
