/*
 * Parsed data for one pop-up ad slot, with no logic of its own.
 */
package com.seldafen.haitao.tab.home.model;

/** One ad slot of AdPopEntity: image and its forward target. */
public class MPopEntity {
    private String image;
    /**
     * forwardWeb and forwardUrl form the same target pair that goods items hand to
     * SecondForwardHelper.
     */
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getForwardWeb() { return forwardWeb; }
    public void setForwardWeb(String forwardWeb) { this.forwardWeb = forwardWeb; }
    public MHomeForwardEntity getForwardUrl() { return forwardUrl; }
    public void setForwardUrl(MHomeForwardEntity forwardUrl) { this.forwardUrl = forwardUrl; }
}
