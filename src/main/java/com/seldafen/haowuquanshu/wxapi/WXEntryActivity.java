/*
 * Receives WeChat messages through the ShareSDK handler activity. A get-message request just opens
 * a fixed package's launcher activity. A show-message request with an app-extend payload has its
 * extInfo read as a URI, and a confirmed subscribe-message reply is sent on to the server.
 */
package com.seldafen.haowuquanshu.wxapi;

import android.net.Uri;

import androidx.collection.ArrayMap;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.seldafen.haitao.network.BaseVoidResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.util.Map;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
//		直接启动主界面
		startActivity(getPackageManager().getLaunchIntentForPackage("com.seldafen.haowuquanshu"));
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
//		订阅消息的地方，
		if (msg == null || msg.mediaObject == null || (!(msg.mediaObject instanceof WXAppExtendObject)))
			return;

		WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
		Uri uri = Uri.parse(obj.extInfo);

		String respType = uri.getQueryParameter("wx_internal_resptype");
		String action = uri.getQueryParameter("action");
		String tmplId = uri.getQueryParameter("template_id");
		String openid = uri.getQueryParameter("openid");
		String scene = uri.getQueryParameter("scene");

		// The literals call equalsIgnoreCase, so a missing parameter (null) fails the test instead
		// of throwing. Any other reply type or action sends nothing.
		if ("subscribemessage".equalsIgnoreCase(respType) && "confirm".equalsIgnoreCase(action)) {
			Map<String, Object> params = new ArrayMap<>();
			// If openid, template_id or scene is absent from the URI, null is stored under that
			// key and sent as is.
			params.put("openId", openid);
			params.put("templateId", tmplId);
			params.put("scene", scene);
			HttpUtil.get(IDs.WX_SUBSCRIBE, params, new BaseVoidResponse() {
			});
		}
	}
}
