package com.seldafen.haitao.act.webview.js;

/**
 * Calls a web page makes on the "YiHaiTaoApp" bridge, one per bridge method of the same name.
 */
public enum WebJsType {
    OnLogin, OnLoginEx, CopyToClip, Share, ReceiveGifts, ForwardVipGoods, HasShareInfo,
    InitTranslation, IsConditionUrl, OnStartTranslation, OnCompleteTranslation, OnCompleteRestoreTranslation
}
