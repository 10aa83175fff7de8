/*
 * Plain data holder for one home goods module, with no logic beyond getters and setters. It groups
 * lists of MCategoryEntity and MHomeItemEntity, a single info item, a banner AdBean, filter tags,
 * two int type codes and a few string fields. Getters return the stored references themselves, so
 * a caller that edits a returned list changes this object's list.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;

public class MHomeGoodsItemEntity {
    /**
     * Package-private, like category, so other classes in this package can read and set it without
     * going through the accessors.
     */
    List<MCategoryEntity> head;

    /**
     * Held as one string, not a list; no parsing of its format happens here.
     */
    private String customHeaderIds;

    private List<MHomeItemEntity> data;
    private String url;

    public List<MCategoryEntity> getSecondHead() {
        return secondHead;
    }

    public void setSecondHead(List<MCategoryEntity> secondHead) {
        this.secondHead = secondHead;
    }

    private List<MCategoryEntity> secondHead;


    public String getHeadBackground() {
        return headBackground;
    }

    public void setHeadBackground(String headBackground) {
        this.headBackground = headBackground;
    }

    private String headBackground;

    private AdBean banner;

    public AdBean getBanner() {
        return banner;
    }

    public void setBanner(AdBean banner) {
        this.banner = banner;
    }

    /**
     * type and dataType default to 0 when never set, and every reference field defaults to null,
     * so lists need a null check before iterating.
     */
    private int type;

    private List<MHomeItemEntity> more;

    private MHomeItemEntity info;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<MHomeItemEntity> getMore() {
        return more;
    }

    public void setMore(List<MHomeItemEntity> more) {
        this.more = more;
    }

    public MHomeItemEntity getInfo() {
        return info;
    }

    public void setInfo(MHomeItemEntity info) {
        this.info = info;
    }

    public List<MHomeItemEntity> getChildHead() {
        return childHead;
    }

    public void setChildHead(List<MHomeItemEntity> childHead) {
        this.childHead = childHead;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    private List<MHomeItemEntity> childHead;
    private int dataType;

    public List<MCategoryEntity> getHead() {
        return head;
    }

    public void setHead(List<MCategoryEntity> head) {
        this.head = head;
    }

    public String getCustomHeaderIds() {
        return customHeaderIds;
    }

    public void setCustomHeaderIds(String customHeaderIds) {
        this.customHeaderIds = customHeaderIds;
    }

    List<MCategoryEntity> category;

    public List<MCategoryEntity> getCategory() {
        return category;
    }

    public void setCategory(List<MCategoryEntity> category) {
        this.category = category;
    }

    public List<MHomeItemEntity> getData() {
        return data;
    }

    public void setData(List<MHomeItemEntity> data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<FilterTags> getTags() {
        return tags;
    }

    public void setTags(List<FilterTags> tags) {
        this.tags = tags;
    }

    private List<FilterTags> tags;

}
