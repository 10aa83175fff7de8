/*
 * Plain holder of three string switches, each with an unchecked getter and setter.
 */
package com.seldafen.haitao.act.welcome;

/** App configuration (web/app-examine) copied into AppConfig at start. */
public class AppExamine {
    /**
     * Any switch that is never set stays null, so readers must allow for null.
     */
    private String globalSiteLinkShow;
    private String communityShow;
    /**
     * Kept as one raw string; nothing here splits or parses it.
     */
    private String hiddenTabs;

    public String getGlobalSiteLinkShow() { return globalSiteLinkShow; }
    public void setGlobalSiteLinkShow(String globalSiteLinkShow) { this.globalSiteLinkShow = globalSiteLinkShow; }
    public String getCommunityShow() { return communityShow; }
    public void setCommunityShow(String communityShow) { this.communityShow = communityShow; }
    public String getHiddenTabs() { return hiddenTabs; }
    public void setHiddenTabs(String hiddenTabs) { this.hiddenTabs = hiddenTabs; }
}
