/*
 * Parsed body of the refund detail request. The step list is typed, while refund and returned stay
 * raw JSON objects that are read by key. CVRefundFooterView reads amount, reason and time from
 * refund, and hides itself when refund is null.
 */
package com.seldafen.haitao.act.order.model;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.act.order.model.entity.MOrderFlowOptStatusEntity;

import java.util.List;

/** Refund detail of a goods: its steps and the refund and return sections. */
public class MRefundResponse {
    private List<MOrderFlowOptStatusEntity> flowOptStatus;
    private JSONObject refund;
    private JSONObject returned;

    public List<MOrderFlowOptStatusEntity> getFlowOptStatus() { return flowOptStatus; }
    public void setFlowOptStatus(List<MOrderFlowOptStatusEntity> flowOptStatus) { this.flowOptStatus = flowOptStatus; }
    public JSONObject getRefund() { return refund; }
    public void setRefund(JSONObject refund) { this.refund = refund; }
    public JSONObject getReturned() { return returned; }
    public void setReturned(JSONObject returned) { this.returned = returned; }
}
