/*
 * Describes the cart snapshot the cart endpoints return: a list of CartProduct lines plus summary
 * fields for the checked lines and a flag telling whether every line is checked. ShopCartFragment
 * shows these summary values as given rather than summing the lines itself, so after each change
 * the displayed total and count come from the server.
 */
package com.seldafen.haitao.tab.shopcart;

import com.seldafen.haitao.module.ForwardModule;

import java.util.List;

/**
 * The cart as the server computes it after every change: its lines and the total of the
 * selected ones.
 */
public class ShopCartEntity {
    private List<CartProduct> products;
    /**
     * A preformatted string shown after the price sign; the fragment shows 0.00 only when the
     * whole cart is null.
     */
    private String totalPrice;
    /**
     * Shown on the checkout button as 结算(n).
     */
    private int totalCount;
    /**
     * Drives the select-all check mark and decides whether tapping it checks or clears every line.
     */
    private boolean allSelected;

    public List<CartProduct> getProducts() { return products; }
    public void setProducts(List<CartProduct> products) { this.products = products; }
    public String getTotalPrice() { return totalPrice; }
    public void setTotalPrice(String totalPrice) { this.totalPrice = totalPrice; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public boolean isAllSelected() { return allSelected; }
    public void setAllSelected(boolean allSelected) { this.allSelected = allSelected; }

    /**
     * One cart line: a goods SKU, its count and whether it is chosen for checkout.
     */
    public static class CartProduct {
        private String id;
        private String title;
        private String image;
        private String skuText;
        private String price;
        /**
         * The minus button does nothing once this is 1, so the client never asks for a count below
         * one.
         */
        private int count;
        private boolean selected;
        private ForwardModule forward;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getSkuText() { return skuText; }
        public void setSkuText(String skuText) { this.skuText = skuText; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public boolean isSelected() { return selected; }
        public void setSelected(boolean selected) { this.selected = selected; }
        public ForwardModule getForward() { return forward; }
        public void setForward(ForwardModule forward) { this.forward = forward; }
    }
}
