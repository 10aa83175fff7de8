/*
 * Models the footprint list as a two-level structure: a day entry carries a date and a nested list
 * of the same type holding that day's goods, while a goods entry leaves date null and fills id,
 * title, image, price and forward target. The multi-item adapter tells the two apart only through
 * getItemType, so date is the switch between header and row.
 */
package com.seldafen.haitao.tab.mine.footprint;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldafen.haitao.module.ForwardModule;

import java.util.List;

/**
 * A day of the footprint list ({@code date} and its goods in {@code data}) or one goods of it.
 */
public class FootprintEntity implements MultiItemEntity {
    private String date;
    private List<FootprintEntity> data;
    private String id;
    private String title;
    private String image;
    private String rmbPrice;
    private ForwardModule forward;

    /** 1 for a day header, 2 for a goods row. */
    @Override
    public int getItemType() {
        // A goods entry with a date set would render as a header, so date must stay null on rows;
        // an empty string still counts as a header.
        return date != null ? 1 : 2;
    }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public List<FootprintEntity> getData() { return data; }
    public void setData(List<FootprintEntity> data) { this.data = data; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getRmbPrice() { return rmbPrice; }
    public void setRmbPrice(String rmbPrice) { this.rmbPrice = rmbPrice; }
    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }
}
