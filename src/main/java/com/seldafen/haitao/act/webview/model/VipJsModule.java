/*
 * Holds the target a web page names for VIP goods: a web string and a structured forward entity.
 */
package com.seldafen.haitao.act.webview.model;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

/** VIP goods target sent by a web page. */
public class VipJsModule {
    /**
     * Stored as sent by the page; nothing here checks which of the two is set.
     */
    private String forwardWeb;
    private MHomeForwardEntity forwardUrl;

    public String getForwardWeb() { return forwardWeb; }
    public void setForwardWeb(String forwardWeb) { this.forwardWeb = forwardWeb; }
    public MHomeForwardEntity getForwardUrl() { return forwardUrl; }
    public void setForwardUrl(MHomeForwardEntity forwardUrl) { this.forwardUrl = forwardUrl; }
}
