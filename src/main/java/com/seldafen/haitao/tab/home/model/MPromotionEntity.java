package com.seldafen.haitao.tab.home.model;

/** Promotion label of an item. */
public class MPromotionEntity {
    /**
     * The only field, holding the label text.
     */
    private String title;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
