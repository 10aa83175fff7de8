/*
 * Carries one selectable value of a SKU property: its id, display name, price range, crowd text
 * and images, plus two flags that the SKU popup changes while the user picks.
 */
package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

/** A value of a SKU property; choose and enable are the popup state. */
public class ValuesEntity {
    private String id;
    private String name;
    private String rangePrice;
    private String crowd;
    private List<String> imageList;
    /**
     * The SKU popup presets this for a property's only value. The popup's summary line joins the
     * name of every value that has it set.
     */
    private boolean choose;
    /**
     * Set to true for every value when the product has no SKU list; otherwise
     * ProductUtils.updateSkuEnableStatu computes it.
     */
    private boolean enable;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRangePrice() { return rangePrice; }
    public void setRangePrice(String rangePrice) { this.rangePrice = rangePrice; }
    public String getCrowd() { return crowd; }
    public void setCrowd(String crowd) { this.crowd = crowd; }
    public List<String> getImageList() { return imageList; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }
    public boolean isChoose() { return choose; }
    public void setChoose(boolean choose) { this.choose = choose; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}
