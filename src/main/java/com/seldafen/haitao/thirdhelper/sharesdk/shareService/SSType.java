/*
 * The five share targets that ThirdShareHelper maps platform names onto.
 */
package com.seldafen.haitao.thirdhelper.sharesdk.shareService;

/**
 * 分享平台
 */
public enum SSType {
    SS_Wechat, SS_WechatMoments, SS_QQ, SS_QZone, SS_SinaWeibo
}
