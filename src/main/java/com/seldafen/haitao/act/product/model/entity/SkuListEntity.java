package com.seldafen.haitao.act.product.model.entity;

import java.util.List;

/** A SKU; skuInfo lists the value ids it is made of, in property order. */
public class SkuListEntity {
    private String id;
    private String skuInfo;
    /**
     * SelectSkuPopup uses these when the chosen SKU has them, and falls back to the product's
     * images when this is null or empty.
     */
    private List<String> imageList;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSkuInfo() { return skuInfo; }
    public void setSkuInfo(String skuInfo) { this.skuInfo = skuInfo; }
    public List<String> getImageList() { return imageList; }
    public void setImageList(List<String> imageList) { this.imageList = imageList; }
}
