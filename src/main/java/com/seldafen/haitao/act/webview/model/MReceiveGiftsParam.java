package com.seldafen.haitao.act.webview.model;

/** Gift request sent by the VIP web page. */
public class MReceiveGiftsParam {
    /**
     * The only field that MWebView.requestReceiveGifts sends.
     */
    private String receiveKey;

    public String getReceiveKey() { return receiveKey; }
    public void setReceiveKey(String receiveKey) { this.receiveKey = receiveKey; }
}
