package com.seldafen.haitao.act.product.model.entity;

/** A group-buy postage option; total is the price with it. */
public class PostageListEntity {
    /**
     * Kept as a string; nothing here computes with it.
     */
    private String total;

    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
}
