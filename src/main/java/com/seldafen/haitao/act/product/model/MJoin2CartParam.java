package com.seldafen.haitao.act.product.model;

import com.seldafen.haitao.act.product.model.entity.SkuListEntity;

/** An add-to-cart request; title and price go to the add-cart event once it succeeds. */
public class MJoin2CartParam {
    private String goodsId;
    private String skuId;
    /**
     * Always 1. Only goodsId, skuId and count are sent.
     */
    private int count = 1;
    private String productTitle;
    private String productPrice;

    /** Fills this from the product and its chosen SKU (null when the product has no SKU to choose). */
    public MJoin2CartParam getParams(ProductDetailEntity product, SkuListEntity sku) {
        goodsId = product.getId();
        skuId = sku == null ? null : sku.getId();
        // Title and price are not sent; they come back to the listener in onJoinSuccess.
        productTitle = product.getTitle();
        productPrice = product.getRMBPrice();
        return this;
    }

    public String getGoodsId() { return goodsId; }
    public String getSkuId() { return skuId; }
    public int getCount() { return count; }
    public String getProductTitle() { return productTitle; }
    public String getProductPrice() { return productPrice; }
}
