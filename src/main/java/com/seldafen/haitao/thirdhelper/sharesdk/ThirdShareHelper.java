package com.seldafen.haitao.thirdhelper.sharesdk;

import android.app.Activity;

import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSType;
import com.seldafen.haitao.thirdhelper.sharesdk.shareService.ShareSDKUtil;

import java.util.HashMap;
import java.util.Locale;

import cn.sharesdk.framework.Platform;

/**
 * Shares a ShareModel through ShareSDK, either from the share panel or straight to a platform
 * named by a web page, and tells the user how it went.
 */
public class ThirdShareHelper extends ShareSDKUtil {
    private final Activity activity;

    /**
     * One instance per share, so its toasts go through the activity that started it.
     */
    private ThirdShareHelper(Activity activity, ShareModel model) {
        this.activity = activity;
        // content is the field the share reads.
        content = model;
    }

    /**
     * Opens the share panel.
     */
    public static void share(Activity activity, ShareModel model) {
        if (activity == null || model == null) return;
        // The decor view anchors the panel to the whole window.
        new SharePopupWindow(activity, model).show(activity.getWindow().getDecorView());
    }

    /**
     * platform: "wechat", "moments", "qq", "qzone" or "weibo"; type, if above 0, replaces the
     * model's share type.
     */
    public static void share(Activity activity, String platform, ShareModel model, int type) {
        // ssType accepts null, so it can be resolved before the null checks.
        SSType ssType = ssType(platform);
        if (activity == null || model == null || ssType == null) return;
        // Changes the caller's model, so later shares of the same model keep this type.
        if (type > 0) model.setType(type);
        // false means the share never started; otherwise the result arrives through the callbacks
        // below.
        if (!new ThirdShareHelper(activity, model).share(activity, ssType)) CustomToast.toastShort("分享失败");
    }

    /**
     * The goods' share card, through the share panel.
     */
    public static void shareGoodsCard(Activity activity, ShareModel model, int type, String goodsId) {
        if (model == null) return;
        // The same rule as share: only a type above 0 replaces the model's.
        if (type > 0) model.setType(type);
        share(activity, model);
    }

    private static SSType ssType(String platform) {
        // ROOT locale keeps the lowering independent of the device language.
        String p = platform == null ? "" : platform.toLowerCase(Locale.ROOT);
        // Checked before "wechat", since "wechat_moments" contains it too.
        if (p.contains("moment") || p.contains("timeline")) return SSType.SS_WechatMoments;
        // Checked before "qq", so "qqzone" goes to QZone.
        if (p.contains("zone")) return SSType.SS_QZone;
        if (p.contains("qq")) return SSType.SS_QQ;
        if (p.contains("weibo")) return SSType.SS_SinaWeibo;
        if (p.contains("wechat") || p.contains("weixin")) return SSType.SS_Wechat;
        return null;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Callbacks may come off the UI thread; toasts are posted to it.
        activity.runOnUiThread(() -> CustomToast.toastShort("分享成功"));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.runOnUiThread(() -> CustomToast.toastShort("分享失败"));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        activity.runOnUiThread(() -> CustomToast.toastShort("已取消分享"));
    }
}
