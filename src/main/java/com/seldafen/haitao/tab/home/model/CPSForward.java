package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.module.ForwardModule;

/** Answer of the CPS id request (99969): where to go next. */
public class CPSForward {
    /**
     * Null when the answer carries no forward.
     */
    private ForwardModule forward;

    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }
}
