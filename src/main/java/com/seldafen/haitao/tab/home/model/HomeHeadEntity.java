package com.seldafen.haitao.tab.home.model;

/** A home channel tab: title, optional icon and the web id its page loads. */
public class HomeHeadEntity {
    private String webId;
    private String title;
    /**
     * Optional, and null when the tab shows its title only.
     */
    private String icon;

    public String getWebId() { return webId; }
    public void setWebId(String webId) { this.webId = webId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
