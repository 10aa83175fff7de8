package com.seldafen.haitao.act.order.model.entity;

/** A step of a refund: what happened (reason) and when. */
public class MOrderFlowOptStatusEntity {
    private String reason;
    /**
     * Shown as plain text; it is never parsed.
     */
    private String time;

    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
