/*
 * Parsed data for a module's "more" link: its title, the forwardWeb and forwardUrl target pair,
 * and share data.
 */
package com.seldafen.haitao.tab.home.model;

import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

/** "More" link of a module; defaultInit marks a placeholder that opens nothing. */
public class MMoreEntity {
    private String forwardTitle;
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;
    private ShareModel share;

    /**
     * Public with no accessors, and false by default in Java. An entity therefore counts as a real
     * link unless this is set true.
     */
    public boolean defaultInit;

    public String getForwardTitle() { return forwardTitle; }
    public void setForwardTitle(String forwardTitle) { this.forwardTitle = forwardTitle; }
    public String getForwardWeb() { return forwardWeb; }
    public void setForwardWeb(String forwardWeb) { this.forwardWeb = forwardWeb; }
    public MHomeForwardEntity getForwardUrl() { return forwardUrl; }
    public void setForwardUrl(MHomeForwardEntity forwardUrl) { this.forwardUrl = forwardUrl; }
    public ShareModel getShare() { return share; }
    public void setShare(ShareModel share) { this.share = share; }
}
