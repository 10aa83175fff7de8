package com.seldafen.haitao.tab.home.model;

/** Ad slots of the mine page (app/ad/get); "four" is the banner under the order row. */
public class AdPopEntity {
    /**
     * Null when the answer has no "four" key.
     */
    private MPopEntity four;

    public MPopEntity getFour() { return four; }
    public void setFour(MPopEntity four) { this.four = four; }
}
