/*
 * Plain holder of the four values that MRefund.requestProductDetail copies into its query map. The
 * int fields default to 0 when never set, so an unset section is sent as 0 rather than being left
 * out of the query.
 */
package com.seldafen.haitao.act.order.model;

/** Refund detail request: the goods uuid and which sections (1 = include) to answer. */
public class MRefundParam {
    private String uuid;
    private int refund;
    private int returned;
    private int flowOptStatus;

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public int getRefund() { return refund; }
    public void setRefund(int refund) { this.refund = refund; }
    public int getReturned() { return returned; }
    public void setReturned(int returned) { this.returned = returned; }
    public int getFlowOptStatus() { return flowOptStatus; }
    public void setFlowOptStatus(int flowOptStatus) { this.flowOptStatus = flowOptStatus; }
}
