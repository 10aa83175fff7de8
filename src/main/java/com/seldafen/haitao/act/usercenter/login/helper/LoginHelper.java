package com.seldafen.haitao.act.usercenter.login.helper;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.act.usercenter.login.LoginType;
import com.seldafen.haitao.act.usercenter.model.MLoginResp;
import com.seldafen.haitao.act.usercenter.model.MUserInfo;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.BaseVoidResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.PreferencesService;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Signs the user in (password, or QQ / WeChat through ShareSDK's sign-in), renews the stored session
 * at start, and signs out. Every change of the signed-in state is posted on EventBus as "login_status".
 */
public class LoginHelper {

    /**
     * The listener may be null, for example from RegisterActivity. Then results only change the
     * stored state.
     */
    public interface ILoginListener {
        void onFailed(LoginType type, String msg);

        /**
         * bindKey: set when a third-party account still needs a phone number (BindPhoneActivity).
         */
        void onSuccess(LoginType type, MLoginResp response, String bindKey);
    }

    private final ILoginListener listener;

    public LoginHelper(ILoginListener listener) {
        this.listener = listener;
    }

    /**
     * Password login. On success the state is stored before the listener is called.
     */
    public void login(final String phone, String pwd) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", phone);
        params.put("password", pwd);
        // The answer's session cookie (ck1) is kept only with the persistent store on the client.
        HttpUtil.setCookieStore(AppGlobal.getInstance());
        HttpUtil.postObjNotUseJson(IDs.M_LOGIN_URL, params, new LoginResponse(LoginType.Password) {
            @Override
            public void success(MLoginResp data) {
                // Stored before super.success, so the listener already sees the signed-in state.
                signedIn(true, null, phone);
                super.success(data);
            }
        });
    }

    public void qqLogin() {
        thirdLogin(LoginType.QQ, QQ.NAME, IDs.M_USER_QQ_LOGIN, "QQ登录失败");
    }

    public void weChatLogin() {
        thirdLogin(LoginType.WeChat, Wechat.NAME, IDs.M_USER_WECHAT_LOGIN, "微信登录失败");
    }

    /**
     * Has the platform authorize its account, then posts that account to the server, which signs in
     * the account bound to a phone or answers with a key to bind one.
     */
    private void thirdLogin(final LoginType type, String platformName, final String url, final String failMsg) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Map<String, Object> params = new ArrayMap<>();
                // After onComplete, the platform's db holds the authorized user id and token.
                params.put("userId", platform.getDb().getUserId());
                params.put("token", platform.getDb().getToken());
                HttpUtil.setCookieStore(AppGlobal.getInstance());
                HttpUtil.postObjNotUseJson(url, params, new LoginResponse(type) {
                    @Override
                    public void success(MLoginResp data) {
                        // No bind key means the account already has a phone and is signed in under
                        // it. With a key nothing is stored, and the listener gets the key.
                        if (TextUtils.isEmpty(data.getMobileBindKey())) signedIn(false, type.name(), data.getUserInfo().getMobile());
                        super.success(data);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                failed(type, failMsg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // A cancel is reported the same way as an error.
                failed(type, failMsg);
            }
        });
        // Returns at once; the result arrives later in the listener above.
        platform.authorize();
    }

    /**
     * Order: prefs, push alias, user info request, then the event. The info request's answer may
     * arrive after the event.
     */
    private void signedIn(boolean isPswLogin, String platformName, String phone) {
        PreferencesService ps = new PreferencesService(AppGlobal.getInstance());
        ps.setLoginUserInfo(isPswLogin, platformName, phone);
        ps.setUserLoginStatus(phone, true);
        RegisterMiPush(phone);
        requestUserInfo();
        EventBus.getDefault().post("login_status");
    }

    /**
     * Renews a stored session with the server; a session the server no longer knows signs out
     * (BaseResponse does that on its need-login answer).
     */
    public void autoLogin() {
        // When not logged in nothing is sent and the listener is never called.
        if (!AppGlobal.getInstance().isLogin()) return;
        HttpUtil.setCookieStore(AppGlobal.getInstance());
        // Empty body: the session travels as the cookie from the persistent store.
        HttpUtil.postObjNotUseJson(IDs.M_AUTOLOGIN, new ArrayMap<>(), new LoginResponse(LoginType.Auto) {
            @Override
            public void success(MLoginResp data) {
                requestUserInfo();
                super.success(data);
            }
        });
    }

    public void loginOut() {
        AppGlobal app = AppGlobal.getInstance();
        // Read before clearing, so the event is posted only if someone was logged in before this
        // call.
        boolean wasLogin = app.isLogin();
        PreferencesService ps = new PreferencesService(app);
        // Status is cleared under the stored user id before clearUserInfo removes that id.
        ps.setUserLoginStatus(ps.getUserId(), false);
        ps.clearUserInfo();
        HttpUtil.clearCookieStore(app);
        app.setUserInfo(null);
        if (wasLogin) EventBus.getDefault().post("login_status");
    }

    /**
     * Subscribes the phone number to the app's push messages.
     */
    public void RegisterMiPush(String phone) {
        Map<String, Object> params = new ArrayMap<>();
        // The push alias is the phone number itself.
        params.put("alias", phone);
        HttpUtil.postObjNotUseJson(IDs.M_PUSH_REGISTER, params, new BaseVoidResponse() {});
    }

    /**
     * Caches the answer in AppGlobal; a failed request leaves the previous value in place.
     */
    private void requestUserInfo() {
        HttpUtil.get(IDs.M_USER_INFO, new BaseResponse<MUserInfo>() {
            @Override
            public void success(MUserInfo data) {
                AppGlobal.getInstance().setUserInfo(data);
            }
        });
    }

    private void failed(LoginType type, String msg) {
        if (listener != null) listener.onFailed(type, msg);
    }

    /**
     * Hands the bind key on to the listener together with the answer.
     */
    private class LoginResponse extends BaseResponse<MLoginResp> {
        private final LoginType type;

        LoginResponse(LoginType type) {
            this.type = type;
        }

        @Override
        public void success(MLoginResp data) {
            if (listener != null) listener.onSuccess(type, data, data.getMobileBindKey());
        }

        @Override
        public void failure(int status, String msg, Throwable e) {
            // The msg argument is not used; the server message, or "登录失败", is reported.
            failed(type, TextUtils.isEmpty(getMsg()) ? "登录失败" : getMsg());
        }
    }
}
