package com.seldafen.haitao.tab.topic.bean;

/** A goods card shown in a post. */
public class PostGoodsModule {
    private String image;
    /**
     * Kept as text. The goods card puts the currency sign in front and shows it unchanged.
     */
    private String price;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
