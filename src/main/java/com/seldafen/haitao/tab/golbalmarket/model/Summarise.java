/*
 * Bean of order totals read from JSON. It holds an item count, prices kept as strings as received,
 * the points to pay, whether the points option starts ticked, and a text about points returned.
 */
package com.seldafen.haitao.tab.golbalmarket.model;

/** Totals of an order; moneyPayPrice is the price after the points discount. */
public class Summarise {
    private int totalCount;
    private String payPrice;
    /**
     * Kept as a string: no parsing or rounding happens in this bean.
     */
    private String moneyPayPrice;
    /**
     * Only the starting state of the points choice; the bean does not track later changes.
     */
    private boolean defaultPointsChecked;
    private int payPoints;
    private String returnPointsDescr;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public String getPayPrice() { return payPrice; }
    public void setPayPrice(String payPrice) { this.payPrice = payPrice; }
    public String getMoneyPayPrice() { return moneyPayPrice; }
    public void setMoneyPayPrice(String moneyPayPrice) { this.moneyPayPrice = moneyPayPrice; }
    public boolean isDefaultPointsChecked() { return defaultPointsChecked; }
    public void setDefaultPointsChecked(boolean defaultPointsChecked) {
        this.defaultPointsChecked = defaultPointsChecked;
    }
    public int getPayPoints() { return payPoints; }
    public void setPayPoints(int payPoints) { this.payPoints = payPoints; }
    public String getReturnPointsDescr() { return returnPointsDescr; }
    public void setReturnPointsDescr(String returnPointsDescr) { this.returnPointsDescr = returnPointsDescr; }
}
