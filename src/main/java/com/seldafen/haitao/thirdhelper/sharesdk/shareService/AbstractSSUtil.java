/*
 * Base for a share backend. Subclasses set up their SDK in init, then share the protected content
 * to a platform in share and report to listener by platform type. ThirdShareHelper shows a failure
 * toast when share returns false.
 */
package com.seldafen.haitao.thirdhelper.sharesdk.shareService;

import android.content.Context;

import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.HashMap;

/**
 * 分享平台的封装基类：子类接入一个分享SDK
 */
public abstract class AbstractSSUtil {

    public interface ShareListener {
        void onComplete(SSType type, int action, HashMap<String, Object> result);

        void onError(SSType type, int action, Throwable throwable);

        void onCancel(SSType type, int action);
    }

    /** 分享内容 */
    protected ShareModel content;
    /** 分享结果回调 */
    protected ShareListener listener;

    public abstract void init();

    protected abstract boolean share(Context context, SSType ssType);
}
