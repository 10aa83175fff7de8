/*
 * Drives WXEntryActivity with messages shaped as WeChat would send them. Of a cancelled and a
 * confirmed subscription, only the confirmed open id must reach the store's wxSubscriptions with
 * template T1. A later message request must then start SplashActivity.
 */
package com.seldafen.haowuquanshu.wxapi;

import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.act.welcome.SplashActivity;
import com.seldafen.stubs.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static WXMediaMessage subscribe(String action, String openId) {
        WXAppExtendObject ext = new WXAppExtendObject();
        // The subscription's details travel as query parameters of the extInfo URL: action,
        // template id, open id and scene.
        ext.extInfo = "weixin://x?wx_internal_resptype=subscribemessage&action=" + action + "&template_id=T1&openid=" + openId + "&scene=7";
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = ext;
        return msg;
    }

    @Test
    public void confirmedSubscriptionIsReportedAndAMessageOpensTheApp() {
        Store store = AppRun.server();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onShowMessageFromWXReq(subscribe("cancel", "o-no"));
        entry.onShowMessageFromWXReq(subscribe("confirm", "o-yes"));
        // String.valueOf gives "null" while the key is still absent, so the wait keeps polling
        // instead of throwing.
        waitFor(() -> String.valueOf(store.data.get("wxSubscriptions")).contains("\"openId\":\"o-yes\",\"templateId\":\"T1\""));
        assertFalse(store.data.getString("wxSubscriptions").contains("o-no"));

        entry.onGetMessageFromWXReq(new WXMediaMessage());
        assertEquals(SplashActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
