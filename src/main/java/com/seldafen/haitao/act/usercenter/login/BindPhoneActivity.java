/*
 * Binds a mobile number to an account after a login that returned a bind key. The key and the
 * platformName come from the intent, and the user types a phone number and the verification code
 * shown in GetValidCodeView; all three are posted together. On success it posts a login-status
 * event, logs a register event, stores the phone as the logged-in user and registers push for it.
 * It may then open a registerSuccessUrl taken from the response, and always finishes with
 * RESULT_OK and goMe. Cancelling from the title returns RESULT_CANCELED.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.GetValidCodeView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity<EmptyPresenter> {
    private ClearEditText tvUserName;
    private GetValidCodeView viewGetValidCode;
    /**
     * Login type name passed by LoginActivity as type.name(); on success it is stored with the
     * user info.
     */
    private String platformName = null;
    /**
     * Key the server returned when a login needs a phone bound; it is also handed to the code
     * view, and when it is empty the bind is refused.
     */
    private String bindKey = null;

    @Override
    protected int getLayoutId() {
        return R.layout.user_bind_phone_page;
    }

    @Override
    protected void initData() {
        super.initData();
        platformName = getIntent().getStringExtra("platformName");
        bindKey = getIntent().getStringExtra("bindKey");
        initTitle(R.string.STR_USER_24, new View.OnClickListener() {
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        setupTitleBar();
        tvUserName = findViewById(R.id.tv_user_name);
        viewGetValidCode = findViewById(R.id.view_get_valid_code);
        CustomButton btn = findViewById(R.id.btn_bind_phone);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestBindPhone();
            }
        });
        viewGetValidCode.setData(bindKey, R.id.tv_user_name);
    }

    private void requestBindPhone() {
        // Without a key this page cannot bind anything, so it toasts and pops itself instead of
        // sending a request.
        if (TextUtils.isEmpty(bindKey)) {
            CustomToast.toastLong("服务器异常,请重新登录");
            ActManager.instance().popActivity();
            return;
        }
        final String phone = tvUserName.getText().toString();
        String code = viewGetValidCode.getCodeText();
        // Checks run phone first, then code; the first failure shows its toast and stops, so only
        // one message appears.
        if (!mobileCheck(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            CustomToast.toastLong(R.string.STR_USER_15);
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mobileBindKey", bindKey);
        params.put("mobile", phone);
        params.put("mobileCode", code);
        // The cookie store is set on HttpUtil with the app context just before the post.
        HttpUtil.setCookieStore(AppGlobal.getInstance().getContext());

        HttpUtil.post(IDs.M_USER_BIND_PHONE, params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                // Posts the plain String "login_status" on the default EventBus, so only
                // subscribers taking String events receive it.
                EventBus.getDefault().post("login_status");
                ArrayMap<String, String> map = new ArrayMap<>();
                // The analytics user id is the MD5 of a fixed prefix joined with the phone, the
                // same formula loginAnalysis in LoginActivity uses, so one phone yields one id
                // across the register and login events.
                map.put("userid", MD5.md5("yht_app_v1" + phone));
                AppGlobal.getInstance().mobOnEvent(STEventIDs.__register, map);

                PreferencesService ps = new PreferencesService(BindPhoneActivity.this);
                // Marks the phone as logged in and records platformName with it.
                ps.setUserLoginStatus(phone, true);
                ps.setLoginUserInfo(false, platformName, phone);
                // LoginHelper is built with a null listener because only its push registration is
                // used here.
                new LoginHelper(null).RegisterMiPush(phone);
                if (!TextUtils.isEmpty(response)) {
                    String url = null;
                    // A response that does not parse as JSON or lacks registerSuccessUrl is
                    // printed and ignored; url stays null and no web page opens.
                    try {
                        JSONObject json = new JSONObject(response);
                        url = json.getString("registerSuccessUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(url)) {
                        ActManager.instance().forwardRedWebActivity(BindPhoneActivity.this, url,"", null);
                    }
                }

                // Runs whether or not a web page was opened: the result is OK, the page finishes,
                // then goMe is called.
                setResult(Activity.RESULT_OK);
                finish();
                ActManager.instance().goMe();
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                if (!TextUtils.isEmpty(content)) {
                    CustomToast.toastShort(content);
                }
            }
        });
    }

    /**
     * Maps the DataCheckUtil result to a toast: STR_USER_12 for NUMBER_IS_NULL and STR_USER_13 for
     * any other non-success result. Returns true only for CHECK_SUCCESS.
     */
    private boolean mobileCheck(String mobile) {
        boolean success = false;
        switch (DataCheckUtil.checkPhoneNumber(mobile)) {
            case CHECK_SUCCESS:
                success = true;
                break;
            case NUMBER_IS_NULL:
                CustomToast.toastLong(R.string.STR_USER_12);
                break;
            default:
                CustomToast.toastLong(R.string.STR_USER_13);
                break;
        }
        return success;
    }
}
