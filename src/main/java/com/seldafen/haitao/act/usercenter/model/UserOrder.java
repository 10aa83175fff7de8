/*
 * Holds the order counters of the user-center page, one per order state plus group buys, and the
 * message entry shown with them. It is plain data with getters and setters and no checks.
 */
package com.seldafen.haitao.act.usercenter.model;

import com.seldafen.haitao.tab.home.model.MsgBean;

/** Order counts of the mine page and its news row. */
public class UserOrder {
    /**
     * The counts are ints that default to 0 when the answer leaves them out.
     */
    private int waitPayCount;
    private int waitShippingCount;
    private int shippingCount;
    private int afterSaleCount;
    private int groupBuyCount;
    /**
     * A MsgBean, the message type of the home tab.
     */
    private MsgBean newsModule;

    public int getWaitPayCount() { return waitPayCount; }
    public void setWaitPayCount(int waitPayCount) { this.waitPayCount = waitPayCount; }
    public int getWaitShippingCount() { return waitShippingCount; }
    public void setWaitShippingCount(int waitShippingCount) { this.waitShippingCount = waitShippingCount; }
    public int getShippingCount() { return shippingCount; }
    public void setShippingCount(int shippingCount) { this.shippingCount = shippingCount; }
    public int getAfterSaleCount() { return afterSaleCount; }
    public void setAfterSaleCount(int afterSaleCount) { this.afterSaleCount = afterSaleCount; }
    public int getGroupBuyCount() { return groupBuyCount; }
    public void setGroupBuyCount(int groupBuyCount) { this.groupBuyCount = groupBuyCount; }
    public MsgBean getNewsModule() { return newsModule; }
    public void setNewsModule(MsgBean newsModule) { this.newsModule = newsModule; }
}
