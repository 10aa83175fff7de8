package com.seldafen.haitao.act.usercenter.model;

/** VIP state of the user; status 1 is an active VIP. */
public class MVipInfo {
    /**
     * An int, so it is 0 when the answer leaves it out.
     */
    private int status;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
