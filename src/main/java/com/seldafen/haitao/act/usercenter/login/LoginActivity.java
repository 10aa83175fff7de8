/*
 * Password login screen that also starts two social logins through one LoginHelper, with this
 * activity as its listener. Every login button first requires the policy checkbox. For a password
 * login the phone and password must pass local checks; a progress dialog is then shown, and the
 * helper answers through onSuccess or onFailed, which both hide the dialog. A success that carries
 * a bindKey goes on to BindPhoneActivity. Otherwise analytics are logged and a target saved in
 * LoginUtils is run, or, when none was saved, RESULT_OK is set. The isFromOtherLogin flag ties
 * this page to RegisterActivity so the two can switch back and forth without stacking.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.ForgetPasswordActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.act.usercenter.model.MLoginResp;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

/**
 * Receives the helper's callbacks, because loginHelper is built with this as its listener.
 */
public class LoginActivity extends BaseActivity<EmptyPresenter> implements LoginHelper.ILoginListener {
    ClearEditText userNameInput;
    ClearEditText passwordInput;
    CustomTextView forgetPwdText;
    CustomButton loginButton;
    CustomTextView mobileLoginText;
    LinearLayout fastLoginLayout;
    ImageButton qqLoginButton, wechatLoginButton;
    CheckBox agreePolicyCheckBox;
    /**
     * True when the launching intent sets "isFromOtherLogin". Switching to mobile login then pops
     * this page instead of opening another RegisterActivity, and a successful login also pops
     * RegisterActivity.
     */
    private boolean isFromOtherLogin;
    /**
     * Created when the field is initialised with this as its listener, so it already exists when
     * initData runs.
     */
    private LoginHelper loginHelper = new LoginHelper(this);

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_page;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle(R.string.STR_USER_02, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStack(RESULT_CANCELED);
            }
        });
        isFromOtherLogin = getIntent().getBooleanExtra("isFromOtherLogin", false);
        userNameInput = findViewById(R.id.tv_user_name);

        PreferencesService ps = new PreferencesService(this);
        // A saved last user id is prefilled only if it passes the silent phone check in
        // mobileCheckNo. The field is then made non-focusable, and the click listener below
        // restores focus.
        if (!TextUtils.isEmpty(ps.getLastUserId())) {
            boolean success = mobileCheckNo(ps.getLastUserId());
            if (success) {
                userNameInput.setCustomText(ps.getLastUserId());
                userNameInput.setFocusable(false);
            }
        }

        setupTitleBar();
        passwordInput = findViewById(R.id.tv_user_pwd);
        loginButton = findViewById(R.id.btn_login);
        forgetPwdText = findViewById(R.id.tv_forget_pwd);
        qqLoginButton = findViewById(R.id.btn_qq_login);
        wechatLoginButton = findViewById(R.id.btn_wechat_login);
        fastLoginLayout = findViewById(R.id.fast_lyout);
        agreePolicyCheckBox = findViewById(R.id.cb_agree_p);
        mobileLoginText = findViewById(R.id.btn_mobile_login);

        loginButton.setOnClickListener(onClickListener);
        forgetPwdText.setOnClickListener(onClickListener);
        qqLoginButton.setOnClickListener(onClickListener);
        wechatLoginButton.setOnClickListener(onClickListener);
        mobileLoginText.setOnClickListener(onClickListener);
        findViewById(R.id.link_service_policy).setOnClickListener(onClickListener);
        // Both views are made visible here whatever the layout sets.
        wechatLoginButton.setVisibility(View.VISIBLE);
        fastLoginLayout.setVisibility(View.VISIBLE);
        // Tapping the name field undoes the setFocusable(false) above: it restores focus in both
        // modes, requests focus and opens the keyboard.
        userNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameInput.setFocusable(true);
                userNameInput.setFocusableInTouchMode(true);
                userNameInput.requestFocus();
                userNameInput.findFocus();
                KeyBoardUtils.openKeyboard(userNameInput);
            }
        });
    }

    /**
     * The Login event is tracked before validation, so rejected attempts are counted too. The
     * phone is checked first, with the toast coming from mobileCheck, then the password through
     * Utils.isNull; the dialog appears only when the helper is actually called.
     */
    private void login() {
        trackEvent(STEventIDs.Login);
        String pwd = passwordInput.getText().toString();
        String phone = userNameInput.getText().toString();
        if (!mobileCheck(phone))
            return;
        if (Utils.isNull(pwd)) {
            CustomToast.toastShort("请输入密码");
            return;
        }
        showProgressDialog();
        loginHelper.login(phone, pwd);
    }

    /**
     * No input check here; the dialog stays up until the helper calls onSuccess or onFailed.
     */
    private void qqLogin() {
        showProgressDialog();
        loginHelper.qqLogin();
    }

    private void wechatLogin() {
        showProgressDialog();
        loginHelper.weChatLogin();
    }

    /**
     * One listener for every clickable view, dispatched by view id. The password and both social
     * login cases return early with a toast while the policy box is unchecked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    if (!agreePolicyCheckBox.isChecked()) {
                        CustomToast.toastLong("请同意服务条款，隐私协议");
                        return;
                    }
                    login();
                    break;
                case R.id.tv_forget_pwd:
                    // Passes the current name text as the "phone" extra.
                    ActManager.instance().forwardActivity(LoginActivity.this, ForgetPasswordActivity.class,
                            "phone", userNameInput.getText().toString());
                    break;
                case R.id.btn_mobile_login:
                    // With isFromOtherLogin set, going to mobile login just pops this page;
                    // otherwise it starts RegisterActivity with the flag set to true.
                    if (isFromOtherLogin) {
                        ActManager.instance().popActivity();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                        intent.putExtra("isFromOtherLogin", true);
                        startActivity(intent);
                    }
                    break;
                case R.id.btn_qq_login:
                    if (!agreePolicyCheckBox.isChecked()) {
                        CustomToast.toastLong("请同意服务条款，隐私协议");
                        return;
                    }
                    qqLogin();
                    break;
                case R.id.btn_wechat_login:
                    if (!agreePolicyCheckBox.isChecked()) {
                        CustomToast.toastLong("请同意服务条款，隐私协议");
                        return;
                    }
                    wechatLogin();
                    break;
                case R.id.link_service_policy:
                    ActManager.instance().forwardRedWebActivity(LoginActivity.this, IDs.getRegisterUrl(), getStringRes(R.string.STR_USER_23), null);
                    break;

            }
        }
    };

    /**
     * Same mapping as in BindPhoneActivity: STR_USER_12 for NUMBER_IS_NULL and STR_USER_13 for any
     * other failure. Returns true only for CHECK_SUCCESS.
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

    /**
     * Toast-free variant used only for the prefill; it returns true only for CHECK_SUCCESS.
     */
    private boolean mobileCheckNo(String mobile) {
        boolean success = true;
        switch (DataCheckUtil.checkPhoneNumber(mobile)) {
            case CHECK_SUCCESS:
                break;
            default:
                success = false;
                break;
        }
        return success;
    }

    @Override
    public void onFailed(LoginType type, String msg) {
        CustomToast.toastShort(msg);
        hideProgressDialog();
    }

    @Override
    public void onSuccess(LoginType type, MLoginResp response, String bindKey) {
        hideProgressDialog();
        KeyBoardUtils.closeKeyboard(userNameInput);
        if (!TextUtils.isEmpty(bindKey)) {// 需要绑定手机号
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("bindKey", bindKey);
            intent.putExtra("platformName", type.name());
            startActivity(intent);
        } else {
            loginAnalysis();
            if (isFromOtherLogin) {
                ActManager.instance().popActivity(RegisterActivity.class);
            }
            if (!LoginUtils.getInstance().forwardPendingTarget(this)){
                setResult(RESULT_OK);
            }
        }
        // Reached in both branches, so this page always closes after a success.
        finish();

    }

    /**
     * Hashes the name field's current text with the same fixed prefix BindPhoneActivity uses, and
     * logs it as the login event's user id.
     */
    private void loginAnalysis() {
        Map<String, String> map = new ArrayMap<>();
        map.put("userid", MD5.md5("yht_app_v1" + userNameInput.getText().toString()));
        AppGlobal.getInstance().mobOnEvent(STEventIDs.__login, map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs checkStack with RESULT_CANCELED and still passes the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkStack(RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检查堆栈：有其他页面时返回上一页，否则跳转到我的页面
     */
    private void checkStack(int resultCode) {
        // While other activities remain, a page opened with isFromOtherLogin pops itself without a
        // result; otherwise it sets the given result and finishes. When no other activity remains,
        // goMe is called.
        KeyBoardUtils.closeKeyboard(userNameInput);
        if (ActManager.instance().hasOtherActivity(LoginActivity.this)) {
            if (isFromOtherLogin) {
                ActManager.instance().popActivity();
            } else {
                setResult(resultCode);
                finish();
            }
        } else {
            ActManager.instance().goMe();
        }
    }
}
