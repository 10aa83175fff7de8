/*
 * Plain holder of a product's group-buy data, with a getter and setter per field and no logic.
 */
package com.seldafen.haitao.act.product.model.entity;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

/** Group-buy part of a product: postage options, rules (contents) and the other goods of the group. */
public class GroupBuyEntity {
    private String id;
    /**
     * Postage options, each carrying its own total price text.
     */
    private List<PostageListEntity> productPostageList;
    /**
     * Price texts kept as strings; nothing here computes them.
     */
    private String totalPriceDescr;
    private String savingPrice;
    /**
     * Rule lines, one string each.
     */
    private List<String> contents;
    /**
     * Other goods of the group, in the home list's item type.
     */
    private List<MHomeItemEntity> otherGoods;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public List<PostageListEntity> getProductPostageList() { return productPostageList; }
    public void setProductPostageList(List<PostageListEntity> productPostageList) {
        this.productPostageList = productPostageList;
    }
    public String getTotalPriceDescr() { return totalPriceDescr; }
    public void setTotalPriceDescr(String totalPriceDescr) { this.totalPriceDescr = totalPriceDescr; }
    public String getSavingPrice() { return savingPrice; }
    public void setSavingPrice(String savingPrice) { this.savingPrice = savingPrice; }
    public List<String> getContents() { return contents; }
    public void setContents(List<String> contents) { this.contents = contents; }
    public List<MHomeItemEntity> getOtherGoods() { return otherGoods; }
    public void setOtherGoods(List<MHomeItemEntity> otherGoods) { this.otherGoods = otherGoods; }
}
