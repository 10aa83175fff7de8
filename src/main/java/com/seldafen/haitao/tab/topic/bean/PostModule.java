/*
 * Base of feed entries that carry a forward target. SquarePresenter.forwardPost reads it and
 * ignores entries whose forward is null.
 */
package com.seldafen.haitao.tab.topic.bean;

import com.seldafen.haitao.module.ForwardModule;

/** A community post; forward opens it. */
public class PostModule {
    private ForwardModule forward;

    public ForwardModule getForward() { return forward; }
    public void setForward(ForwardModule forward) { this.forward = forward; }
}
