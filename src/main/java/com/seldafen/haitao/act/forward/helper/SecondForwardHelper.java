package com.seldafen.haitao.act.forward.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.worthbuy.model.PageData;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * Opens what a forward id names: a screen of ActivityMapping (with the extras those screens
 * read), a web page (99999) or third-party shop page (99988), Taobao (99500), JD (99501) or a
 * CPS link (99969). Ids of the user's own pages ask for sign-in first and continue after it.
 */
public class SecondForwardHelper {
    /**
     * Ids of the user's own pages; these need sign-in first.
     */
    private static final List<String> LOGIN_IDS = Arrays.asList("80001", "99959", "99974", "99979", "99986");

    /**
     * forwardUrl and share may be null; forwardUrl's param is passed on as a JSON string.
     */
    public static void forward(Context context, String forwardWeb, MHomeForwardEntity forwardUrl, ShareModel share) {
        // Also stops a null id before the switch below, which would throw on a null String.
        if (context == null || TextUtils.isEmpty(forwardWeb)) return;
        // The sign-in flow gets the id and forwardUrl so it can continue to the page afterwards.
        if (LOGIN_IDS.contains(forwardWeb) && !AppGlobal.getInstance().isLogin()) {
            LoginUtils.getInstance().login(context, forwardWeb, forwardUrl);
            return;
        }
        String url = forwardUrl == null ? null : forwardUrl.getUrl();
        JSONObject param = forwardUrl == null ? null : forwardUrl.getParam();
        String title = param == null ? null : param.getString("title");
        // Without an Activity context, the current activity is used for the Taobao/JD/CPS calls.
        Activity activity = context instanceof Activity ? (Activity) context : ActManager.instance().currentActivity();
        switch (forwardWeb) {
            case "99999":
                ActManager.instance().forwardRedWebActivity(context, url, title, share);
                return;
            case "99988":
                ActManager.instance().forwardForeignWebActivity(context, url, title, forwardUrl, share);
                return;
            case "99500":
                ForwardTaoBao.getInstance().goTaoBao(forwardUrl);
                return;
            case "99501":
                ForwardTaoBao.getInstance().goJDong(activity, forwardUrl);
                return;
            case "99969":
                ForwardTaoBao.getInstance().getCpsParams(activity, param == null ? null : param.toJSONString());
                return;
        }
        // Unknown ids open nothing.
        ActivityStruct struct = ActivityMapping.getInstance().getActivityStructById(forwardWeb);
        // Posted sticky before the page starts, so it can pick up the event once it registers.
        if (struct == null) return;
        // the worth-buy page (WorthFragment) opens on the tabs its param names (cid, did)
        if ("99997".equals(forwardWeb)) EventBus.getDefault().postSticky(new PageData(param == null ? null : param.toJSONString()));
        // The extras below are what the mapped screens read; absent values go as null.
        Intent intent = new Intent(context, struct.getActivityClass());
        intent.putExtra("web", forwardWeb);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("param", param == null ? null : param.toJSONString());
        intent.putExtra("shareInfo", share);
        intent.putExtra("forwardEntity", forwardUrl);
        // Android needs a new task to start an activity from a non-Activity context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActManager.instance().forwardActivity(context, intent);
    }

    /**
     * An app link from a web page or outside: scheme "...haitao..." or "haowuquanshu", query
     * forwardWeb, forwardUrl (JSON of MHomeForwardEntity) and share (JSON of ShareModel).
     */
    public static void forward(Context context, Uri uri) {
        // getQueryParameter throws on opaque URIs such as "mailto:x", so only hierarchical ones
        // are read.
        if (uri == null || !uri.isHierarchical()) return;
        forward(context, uri.getQueryParameter("forwardWeb"),
                Utils.parseJson(uri.getQueryParameter("forwardUrl"), MHomeForwardEntity.class),
                Utils.parseJson(uri.getQueryParameter("share"), ShareModel.class));
    }
}
