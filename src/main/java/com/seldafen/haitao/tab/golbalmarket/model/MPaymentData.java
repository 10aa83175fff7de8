package com.seldafen.haitao.tab.golbalmarket.model;

/** A pay way: its type code and bank as the pay request sends them, and its name and icon. */
public class MPaymentData {
    /**
     * Filled by fastjson through the setters, so names must match the JSON keys. An absent payType
     * reads 0.
     */
    private int payType;
    private String defaultBank;
    private String title;
    private String icon;

    public int getPayType() { return payType; }
    public void setPayType(int payType) { this.payType = payType; }
    public String getDefaultBank() { return defaultBank; }
    public void setDefaultBank(String defaultBank) { this.defaultBank = defaultBank; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
