/*
 * Connects the app's share types to ShareSDK. init passes the stored consent flag to MobSDK,
 * starts it with the global context and registers the WeChat and QQ app keys. share resolves the
 * SSType to a platform, sets this object as its action listener, builds the parameters from the
 * base class's content field and starts the share. ShareSDK later reports back through onComplete,
 * onError or onCancel. These map the platform back to an SSType and pass the result to the base
 * class's listener when one is set.
 */
package com.seldafen.haitao.thirdhelper.sharesdk.shareService;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.util.SharedPrefsUtil;

import java.util.HashMap;

/**
 * 封装ShareSDK分享，如果再接入新的分享平台，只需继承AbstractSSUtil即可
 */
public class ShareSDKUtil extends AbstractSSUtil implements PlatformActionListener {

    /**
     * Maps each of the five supported SSType values to its platform name; any other value yields
     * null, which share turns into a false return.
     */
    private Platform getPlatform(SSType type){
        String name;
        switch (type){
            case SS_Wechat:
                name = Wechat.NAME;
                break;
            case SS_WechatMoments:
                name = WechatMoments.NAME;
                break;
            case SS_QQ:
                name = QQ.NAME;
                break;
            case SS_QZone:
                name = QZone.NAME;
                break;
            case SS_SinaWeibo:
                name = SinaWeibo.NAME;
                break;
            default:
                return null;
        }

        return ShareSDK.getPlatform(name);
    }

    private SSType getSsType(Platform platform){

        // Matches on the platform name; an unrecognised name falls through to SS_Wechat, so the
        // callbacks always forward a non-null type.
        if(Wechat.NAME.equals(platform.getName())){
            return SSType.SS_Wechat;
        }else if(WechatMoments.NAME.equals(platform.getName())){
            return SSType.SS_WechatMoments;
        }else if(QQ.NAME.equals(platform.getName())){
            return SSType.SS_QQ;
        }else if(QZone.NAME.equals(platform.getName())){
            return SSType.SS_QZone;
        }else if(SinaWeibo.NAME.equals(platform.getName())){
            return SSType.SS_SinaWeibo;
        }else {
            return SSType.SS_Wechat;
        }
    }

    /**
     * Fills the parameters in stages, each able to overwrite the last: title and text, then the
     * link, then the image and share type, and last the fields tied to content's type.
     */
    private Platform.ShareParams buildShareParams(SSType ssType){
        Platform.ShareParams shareParams = new Platform.ShareParams();

        if (!TextUtils.isEmpty(content.getTitle())) {
            shareParams.setTitle(content.getTitle());
        }

        String text = content.getText();
        if (!TextUtils.isEmpty(text)) {
            // Weibo gets the url appended after a space, e.g. text "New arrivals" and url "u" give
            // "New arrivals u".
            if (ssType == SSType.SS_SinaWeibo) {
                text += " " + content.getUrl();
            }
            shareParams.setText(text);
        } else {
            // Falls back to the subtitle when the text is empty. If both are empty on Weibo, the
            // text is the url alone.
            text = content.getSubtitle();
            if (ssType == SSType.SS_SinaWeibo) {
                text = TextUtils.isEmpty(text) ? content.getUrl() : text + " " + content.getUrl();
            }
            shareParams.setText(text);
        }

        // QQ and QZone carry the link as the title url; every other type uses setUrl.
        if (ssType == SSType.SS_QQ || ssType == SSType.SS_QZone) {
            shareParams.setTitleUrl(content.getUrl());
        } else {
            shareParams.setUrl(content.getUrl());
        }

        // With a non-empty mini path, WeChat friend shares become mini program shares with type
        // 11, ignoring content's own type; Moments never takes this branch.
        if (ssType == SSType.SS_Wechat && !TextUtils.isEmpty(content.getMiniPath())) {
            // 微信小程序分享
            shareParams.setShareType(11);
            shareParams.setWxMiniProgramType(0);
            shareParams.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
            shareParams.setWxPath(content.getMiniPath());

            // The mini image wins when set, else the main image is used; the local image path is
            // cleared either way.
            if (TextUtils.isEmpty(content.getMiniImage())) {
                shareParams.setImageUrl(content.getImage());
                shareParams.setImagePath(null);
            } else {
                shareParams.setImageUrl(content.getMiniImage());
                shareParams.setImagePath(null);
            }
        } else {
            shareParams.setShareType(content.getType());
            shareParams.setImageUrl(content.getImage());
            shareParams.setImagePath(null);
        }

        // Switches on content's type even after a mini program override, so type 2 still clears
        // the title and text set above and swaps in the local image path, while 5 and 6 add the
        // audio url.
        switch (content.getType()) {
            case 2:
                shareParams.setTitle(null);
                shareParams.setText(null);
                shareParams.setImagePath(content.getImagePath());
                break;
            case 5:
            case 6:
                shareParams.setMusicUrl(content.getAudioUrl());
                break;
        }

        return shareParams;
    }

    @Override
    protected boolean share(Context context, SSType ssType) {
        Platform platform = getPlatform(ssType);
        if(platform == null){
            return false;
        }

        // Set before share so the results of this share come back to this object's callbacks.
        platform.setPlatformActionListener(this);
        Platform.ShareParams shareParams = buildShareParams(ssType);
        platform.share(shareParams);

        // True only means the share was handed to the SDK; its outcome arrives later through the
        // callbacks.
        return true;
    }

    /* 下面是sharesdk的回调--------------------开始 */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Without a listener the result is dropped.
        if(listener != null){
            listener.onComplete(getSsType(platform), action, result);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if(listener != null){
            listener.onError(getSsType(platform), action, throwable);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if(listener != null){
            listener.onCancel(getSsType(platform), action);
        }
    }
    /* 下面是sharesdk的回调--------------------结束 */

    @Override
    public void init() {
        // The consent flag comes from the "isAgree" preference, false when never stored, and is
        // submitted before MobSDK.init runs.
        MobSDK.submitPolicyGrantResult(SharedPrefsUtil.getValue("isAgree", false), null);
        MobSDK.init(AppGlobal.getInstance().getContext());
        HashMap<String,Object> wechatDev = new HashMap<>();
        wechatDev.put("AppId","YOUR_WECHAT_APP_ID");
        wechatDev.put("AppSecret","YOUR_WECHAT_APP_SECRET");

        HashMap<String,Object> qqDev = new HashMap<>();
        qqDev.put("AppId","YOUR_QQ_APP_ID");
        qqDev.put("AppKey","YOUR_QQ_APP_KEY");
        // WeChat and Moments share one credential map, and QQ and QZone share the other; Weibo
        // gets none here.
        ShareSDK.setPlatformDevInfo(Wechat.NAME,wechatDev);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME,wechatDev);
        ShareSDK.setPlatformDevInfo(QQ.NAME,qqDev);
        ShareSDK.setPlatformDevInfo(QZone.NAME,qqDev);
    }
}
