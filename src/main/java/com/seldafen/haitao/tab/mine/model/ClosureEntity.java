package com.seldafen.haitao.tab.mine.model;

/** Account block state (user/global/block/info): a blocked account may not post, descr tells why. */
public class ClosureEntity {
    /**
     * When true, ClosureHelper toasts descr and never calls its listener.
     */
    private boolean block;
    private String descr;

    public boolean isBlock() { return block; }
    public void setBlock(boolean block) { this.block = block; }
    public String getDescr() { return descr; }
    public void setDescr(String descr) { this.descr = descr; }
}
