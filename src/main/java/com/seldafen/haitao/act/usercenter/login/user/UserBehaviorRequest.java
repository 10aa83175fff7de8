/*
 * Sends what the user does to the server, without reacting to the answer; every request is posted
 * with an empty BaseVoidResponse. Clicks and time spent on forward pages both go through
 * postByFwd, which adds the act name and the forward target. Search and search-click post their
 * own act to the same behaviour endpoint, while shares go to U_SHARE.
 */
package com.seldafen.haitao.act.usercenter.login.user;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.network.BaseVoidResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import java.util.Map;

/**
 * Reports what the user does (opening and staying on forward pages, sharing, searching) to the
 * behaviour service; nobody waits for the answer.
 */
public class UserBehaviorRequest {

    public static void postClickByFwd(String web, MHomeForwardEntity forward) {
        postByFwd("click", web, forward, null);
    }

    /**
     * millis: how long the page was in the foreground.
     */
    public static void postTimeByFwd(long millis, String web, MHomeForwardEntity forward) {
        // The duration is passed boxed, so postByFwd adds "time" only here; clicks pass null.
        postByFwd("time", web, forward, millis);
    }

    public static void postShare(String type, String id, String channel) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", type);
        params.put("itemId", id);
        params.put("channel", channel);
        // Shares use their own endpoint and carry no "act" key.
        HttpUtil.postObjNotUseJson(IDs.U_SHARE, params, new BaseVoidResponse() {});
    }

    public static void postSearch(String type, String keyword) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("act", "search");
        params.put("type", type);
        params.put("keyword", keyword);
        HttpUtil.postObjNotUseJson(IDs.M_USER_BEHAVIOR, params, new BaseVoidResponse() {});
    }

    public static void postSearchClick(String id) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("act", "searchClick");
        params.put("id", id);
        HttpUtil.postObjNotUseJson(IDs.M_USER_BEHAVIOR, params, new BaseVoidResponse() {});
    }

    private static void postByFwd(String act, String web, MHomeForwardEntity forward, Long millis) {
        // Without a web value nothing is sent at all, even if forward is set.
        if (TextUtils.isEmpty(web)) return;
        Map<String, Object> params = new ArrayMap<>();
        params.put("act", act);
        params.put("web", web);
        if (millis != null) params.put("time", millis);
        // A null forward still sends act and web, just without url or param.
        if (forward != null) {
            params.put("url", forward.getUrl());
            // The param object goes as a JSON string, and is left out when null.
            if (forward.getParam() != null) params.put("param", forward.getParam().toJSONString());
        }
        HttpUtil.postObjNotUseJson(IDs.M_USER_BEHAVIOR, params, new BaseVoidResponse() {});
    }
}
