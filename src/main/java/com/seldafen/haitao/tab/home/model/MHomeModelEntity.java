/*
 * Parsed data for one home module: a header (title, icon and more link) over a list of
 * MHomeItemEntity items, with no logic of its own.
 */
package com.seldafen.haitao.tab.home.model;

import java.util.List;

/** One home module; type picks its layout, splitter "0" means no gap below it. */
public class MHomeModelEntity {
    private int type;
    /**
     * This is a string, so the "0" rule is a text match. A missing value is null and does not
     * count as "0".
     */
    private String splitter;
    private String title;
    private String icon;
    private List<MHomeItemEntity> data;
    private MMoreEntity more;
    /**
     * A goods entry of type MHomeGoodsItemEntity, carried beside the data list.
     */
    private MHomeGoodsItemEntity dataNew;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getSplitter() { return splitter; }
    public void setSplitter(String splitter) { this.splitter = splitter; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public List<MHomeItemEntity> getData() { return data; }
    public void setData(List<MHomeItemEntity> data) { this.data = data; }
    public MMoreEntity getMore() { return more; }
    public void setMore(MMoreEntity more) { this.more = more; }
    public MHomeGoodsItemEntity getDataNew() { return dataNew; }
    public void setDataNew(MHomeGoodsItemEntity dataNew) { this.dataNew = dataNew; }
}
