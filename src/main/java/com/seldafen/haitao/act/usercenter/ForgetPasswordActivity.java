/*
 * Resets a password in two steps driven by clicks. tv_get_code sends an SMS code for the entered
 * phone through RegisterActivity.sendCode with the forgot-password endpoint, and btn_login
 * submits. submit checks phone, code and password in that order and stops at the first failure
 * with a toast. It then posts mobile, code and the MD5 of the password, and closes the screen on
 * success.
 */
package com.seldafen.haitao.act.usercenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.RegisterActivity;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;

import java.util.Map;

/**
 * 找回密码: a new password set with an SMS code sent to the phone (extra "phone" prefills it).
 */
public class ForgetPasswordActivity extends BaseActivity<EmptyPresenter> {

    private TextView etPhone;
    private EditText etCode, etPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.user_forget_pwd_page;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("找回密码", null);
        etPhone = findViewById(R.id.tv_user_name);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.tv_user_pwd);
        // A missing extra gives null, which leaves the field empty for the user to fill in.
        etPhone.setText(getIntent().getStringExtra("phone"));
        setClickListeners(R.id.tv_get_code, R.id.btn_login);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_get_code) {
            // The phone field and the tapped button itself are both handed to sendCode.
            RegisterActivity.sendCode(IDs.M_FORGET_PWD_VALIDCODE, etPhone, (TextView) v);
        } else if (v.getId() == R.id.btn_login) {
            submit();
        }
    }

    private void submit() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Unlike phone and code, the password is not trimmed, so leading or trailing spaces count
        // toward it and go through the regex check below.
        String pwd = etPwd.getText().toString();
        if (DataCheckUtil.checkPhoneNumber(phone) != DataCheckUtil.CheckResult.CHECK_SUCCESS) {
            CustomToast.toastLong(R.string.STR_USER_13);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            CustomToast.toastLong(R.string.STR_USER_15);
            return;
        }
        if (!DataCheckUtil.checkPwdRegex(pwd)) {
            CustomToast.toastLong(R.string.STR_USER_14);
            return;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile", phone);
        params.put("mobileCode", code);
        // Only the MD5 digest of the password is put into the request.
        params.put("password", MD5.md5(pwd));
        HttpUtil.postObjNotUseJson(IDs.M_FORGET_PWD, params, new BaseResponse<Object>(this, true, false, true) {
            @Override
            public void success(Object data) {
                CustomToast.toastShort("密码已重置，请重新登录");
                // finish returns to the screen that opened this one, for example the profile
                // screen, which passed the phone.
                ForgetPasswordActivity.this.finish();
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                // Prefers the response's own message from getMsg and falls back to the callback's
                // msg when that is empty.
                CustomToast.toastShort(TextUtils.isEmpty(getMsg()) ? msg : getMsg());
            }
        });
    }
}
