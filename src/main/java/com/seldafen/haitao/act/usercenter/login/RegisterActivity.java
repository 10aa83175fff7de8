/*
 * Signs a user in with a phone number and an SMS code, and walks them on to the next screen.
 * initData reads the launch flag and binds the views, and onClick sends each of the four tapped
 * ids to its action. Code requests go through the static sendCode, which checks the number with
 * checkPhone, locks the button and runs the resend countdown. On a successful login, the session
 * is stored and the sign-in is announced. The screen then opens password setup, forwards to a
 * pending target, or returns RESULT_OK, and finishes.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 手机号登录/注册 (99984): phone and SMS code; an unknown number is registered and may be asked
 * to set a password (ActMobileSetPsw). "isFromOtherLogin": opened from the password login.
 */
public class RegisterActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Typed as TextView because sendCode takes a TextView and both callers only read its text.
     */
    private TextView etPhone;
    private EditText etCode;
    private CheckBox cbAgree;
    /**
     * When true, the password-login link goes back to the LoginActivity below this screen instead
     * of stacking a new one, and a successful login also removes that screen.
     */
    private boolean isFromOtherLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.user_register_page;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("手机号登录", null);
        // A missing extra reads as false.
        isFromOtherLogin = getIntent().getBooleanExtra("isFromOtherLogin", false);
        etPhone = findViewById(R.id.tv_user_name);
        etCode = findViewById(R.id.et_code);
        cbAgree = findViewById(R.id.cb_agree_p);
        setClickListeners(R.id.tv_get_code, R.id.btn_login, R.id.tv_pwd_login, R.id.link_service_policy);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_get_code) {
            // The tapped view is passed as the button so sendCode can disable it and show the
            // countdown on it.
            sendCode(IDs.M_FASTLOGIN_VALIDCODE, etPhone, (TextView) v);
        } else if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_pwd_login) {
            if (isFromOtherLogin) {
                ActManager.instance().popActivity();
            } else {
                // The extra lets LoginActivity come back here by popping itself rather than
                // opening another copy of this screen.
                startActivity(new Intent(this, LoginActivity.class).putExtra("isFromOtherLogin", true));
            }
        } else if (id == R.id.link_service_policy) {
            ActManager.instance().forwardRedWebActivity(this, IDs.getRegisterUrl(), getStringRes(R.string.STR_USER_23), null);
        }
    }

    private void login() {
        // The agreement check runs before any input check, so an unchecked box is reported even
        // when the fields are empty.
        if (!cbAgree.isChecked()) {
            CustomToast.toastLong("请同意服务条款，隐私协议");
            return;
        }
        final String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // checkPhone shows its own toast, so this only needs to return.
        if (!checkPhone(phone)) return;
        if (TextUtils.isEmpty(code)) {
            CustomToast.toastLong(R.string.STR_USER_15);
            return;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", phone);
        params.put("mobileCode", code);
        HttpUtil.postObjNotUseJson(IDs.M_MOBILE_LOGIN_URL, params, new BaseResponse<JSONObject>(this, true) {
            @Override
            public void success(JSONObject data) {
                // Stores a non-password login with no platform name. LoginHelper does the same for
                // a third-party login but passes the platform's name.
                PreferencesService ps = new PreferencesService(RegisterActivity.this);
                ps.setLoginUserInfo(false, null, phone);
                ps.setUserLoginStatus(phone, true);
                // With a null listener, the results of autoLogin reach no callback; LoginHelper
                // checks for null before calling it.
                LoginHelper helper = new LoginHelper(null);
                helper.RegisterMiPush(phone);
                // autoLogin returns at once unless AppGlobal reports a signed-in user. When it
                // runs, it also fetches the user info into AppGlobal, which this path does not
                // request itself.
                helper.autoLogin();
                EventBus.getDefault().post("login_status");
                Map<String, String> map = new ArrayMap<>();
                // Analytics get an MD5 of a fixed prefix joined to the phone number, not the
                // number itself.
                map.put("userid", MD5.md5("yht_app_v1" + phone));
                AppGlobal.getInstance().mobOnEvent(STEventIDs.__login, map);
                if (isFromOtherLogin) ActManager.instance().popActivity(LoginActivity.class);
                // A non-empty initPwdKey sends the user to set a password, carrying the key,
                // registerSuccessUrl and text; an empty one skips that screen.
                String initPwdKey = data.getString("initPwdKey");
                if (!TextUtils.isEmpty(initPwdKey)) {
                    startActivity(new Intent(RegisterActivity.this, ActMobileSetPsw.class)
                            .putExtra("initPwdKey", initPwdKey)
                            .putExtra("registerSuccessUrl", data.getString("registerSuccessUrl"))
                            .putExtra("text", data.getString("text")));
                } else if (!LoginUtils.getInstance().forwardPendingTarget(RegisterActivity.this)) {
                    // RESULT_OK is set only when forwardPendingTarget returns false.
                    setResult(RESULT_OK);
                }
                // Every success branch ends by finishing this screen.
                RegisterActivity.this.finish();
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                // The server's message from getMsg() is preferred; the failure's own msg is shown
                // only when that is empty.
                CustomToast.toastShort(TextUtils.isEmpty(getMsg()) ? msg : getMsg());
            }
        });
    }

    /**
     * Returns true only for CHECK_SUCCESS. An empty number shows STR_USER_12, and every other
     * result shows STR_USER_13, so callers just return on false.
     */
    static boolean checkPhone(String phone) {
        switch (DataCheckUtil.checkPhoneNumber(phone)) {
            case CHECK_SUCCESS:
                return true;
            case NUMBER_IS_NULL:
                CustomToast.toastLong(R.string.STR_USER_12);
                return false;
            default:
                CustomToast.toastLong(R.string.STR_USER_13);
                return false;
        }
    }

    /**
     * Asks url to text a code to the number in phoneView; the button counts 60 s down meanwhile.
     */
    public static void sendCode(String url, TextView phoneView, final TextView button) {
        String phone = phoneView.getText().toString().trim();
        if (!checkPhone(phone)) return;
        // Disabling before the request stops repeat taps from sending a second code. Only a
        // failure or the end of the countdown enables the button again.
        button.setEnabled(false);
        Map<String, String> params = new ArrayMap<>();
        params.put("mobile", phone);
        HttpUtil.post(url, params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                CustomToast.toastShort("验证码已发送");
                // Ticks each second for 60 s, and the button stays disabled throughout.
                new CountDownTimer(60_000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds the remaining time up to whole seconds. At 59 600 ms left, (59
                        // 600 + 999) / 1000 = 60, and at 400 ms it shows 1, so the label never
                        // reads 0.
                        button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        button.setText("重新获取");
                        button.setEnabled(true);
                    }
                }.start();
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                button.setEnabled(true);
                // An empty content re-enables the button without a toast.
                if (!TextUtils.isEmpty(content)) CustomToast.toastShort(content);
            }
        });
    }
}
