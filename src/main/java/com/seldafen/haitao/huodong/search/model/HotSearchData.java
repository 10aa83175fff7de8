package com.seldafen.haitao.huodong.search.model;

import com.seldafen.haitao.module.ForwardModule;

/** A hot search entry: name and where it leads. */
public class HotSearchData {
    private String name;
    /**
     * Where a tap on the entry leads; see ForwardModule.
     */
    private ForwardModule forward;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }
}
