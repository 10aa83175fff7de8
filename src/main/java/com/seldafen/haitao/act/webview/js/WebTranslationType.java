package com.seldafen.haitao.act.webview.js;

/**
 * State of the page translation of a foreign shop page.
 */
public enum WebTranslationType {
    /**
     * This tracks the page's translation state; WebJsType holds the calls.
     */
    Init, Translation, StartTranslation, CompleteTranslation, RestoreTranslation, CompleteResotreTranslation
}
