// Stand-in for ShareSDK (not served): only the members this app calls.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/** WeChat's callback screen. WeChat never calls in here, so it closes at once. */
public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat hands the app a message to show. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
