package com.seldafen.haitao.act.product.model;

import com.seldafen.haitao.act.product.model.entity.SkuListEntity;

/** Body of a buy-now request, sent as JSON; groupOrderId joins an open group buy. */
public class MBuyNowParam {
    private String goodsId;
    private String skuId;
    /**
     * Always 1; there is no setter.
     */
    private int count = 1;
    private String groupOrderId;

    /** Fills this from the product and its chosen SKU (null when the product has no SKU to choose). */
    public MBuyNowParam getParams(ProductDetailEntity product, SkuListEntity sku) {
        // product must not be null.
        goodsId = product.getId();
        skuId = sku == null ? null : sku.getId();
        return this;
    }

    public String getGoodsId() { return goodsId; }
    public String getSkuId() { return skuId; }
    public int getCount() { return count; }
    public String getGroupOrderId() { return groupOrderId; }
    public void setGroupOrderId(String groupOrderId) { this.groupOrderId = groupOrderId; }
}
