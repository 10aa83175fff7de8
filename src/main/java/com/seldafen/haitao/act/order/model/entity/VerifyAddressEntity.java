package com.seldafen.haitao.act.order.model.entity;

/** Address check answer; a forcedPrompt blocks submitting until the address is fixed. */
public class VerifyAddressEntity {
    /**
     * Filled by the address check that OrderShopAddressView.updateData starts.
     */
    private String forcedPrompt;

    public String getForcedPrompt() { return forcedPrompt; }
    public void setForcedPrompt(String forcedPrompt) { this.forcedPrompt = forcedPrompt; }
}
