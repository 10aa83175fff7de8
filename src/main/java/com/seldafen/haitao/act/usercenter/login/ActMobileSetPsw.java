/*
 * Lets a user set an initial password after mobile sign-up. It reads an initPwdKey, an optional
 * registerSuccessUrl and an optional intro text from the launching intent, checks the typed
 * password locally, and posts its MD5 hash together with the key. Every exit path ends the same
 * way: the title bar's two buttons, the back key and a successful save. Each one pops this
 * activity and, when registerSuccessUrl was supplied, opens that URL in a web page. A failed
 * request leaves the page open and shows the server's message.
 */
package com.seldafen.haitao.act.usercenter.login;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.ClearEditText;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.DataCheckUtil;
import com.seldafen.haitao.util.MD5;

import java.util.Map;

/**
 * 设置密码页
 */
public class ActMobileSetPsw extends BaseActivity<EmptyPresenter> {
    /**
     * Password input; its text is read again in requestSetPsw, so the value at click time is what
     * gets sent.
     */
    private ClearEditText tvPsw;
    /**
     * Optional extra. When it is non-empty, every way out of this page opens this URL after
     * popping.
     */
    private String registerSuccessUrl;
    /**
     * Key from the "initPwdKey" extra, sent unchanged with the new password; it is not checked
     * here.
     */
    private String initPwdKey;

    @Override
    protected int getLayoutId() {
        return R.layout.act_mobile_set_psw;
    }

    @Override
    protected void initData() {
        super.initData();
        // The left and right title listeners share the exit behaviour of onKeyDown and of a
        // successful save, so the user can leave without setting a password.
        initTitleBar(R.string.STR_USER_30, 0, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(registerSuccessUrl)) {
                    ActManager.instance().popActivity();
                    ActManager.instance().forwardRedWebActivity(ActMobileSetPsw.this, registerSuccessUrl, "", null);
                } else {
                    ActManager.instance().popActivity();
                }
            }
        }, 0, 0, 0, null, 0, 0, R.string.STR_USER_31, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(registerSuccessUrl)) {
                    ActManager.instance().popActivity();
                    ActManager.instance().forwardRedWebActivity(ActMobileSetPsw.this, registerSuccessUrl, "", null);
                } else {
                    ActManager.instance().popActivity();
                }
            }
        });
        // The extras are read after the title bar is built; the listeners only read
        // registerSuccessUrl when clicked, so this order does not affect them.
        initPwdKey = getIntent().getStringExtra("initPwdKey");
        registerSuccessUrl = getIntent().getStringExtra("registerSuccessUrl");
        String mText = getIntent().getStringExtra("text");
        tvPsw = findViewById(R.id.tv_psw);
        CustomTextView tvText = findViewById(com.seldafen.haowuquanshu.R.id.tv_introduce);
        // The intro line shows only for a non-empty "text" extra; otherwise it is GONE and takes
        // no space.
        if (!TextUtils.isEmpty(mText)) {
            tvText.setVisibility(View.VISIBLE);
            tvText.setText(mText);
        } else {
            tvText.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_set_psw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_set_psw) {
                    // Local check through DataCheckUtil.checkPwdRegex; on a mismatch a long toast
                    // appears and no request is sent.
                    if (!DataCheckUtil.checkPwdRegex(tvPsw.getText().toString())) {
                        CustomToast.toastLong(R.string.STR_USER_14);
                        return;
                    }
                    requestSetPsw();
                }
            }
        });
    }

    /**
     * Builds the request from initPwdKey and the MD5 of the current password text, so the map
     * holds only the hash, then posts it to M_MOBILE_SET_PWD with postWithHeaderResp.
     */
    public void requestSetPsw() {
        Map<String, String> map = new ArrayMap<>();
        map.put("initPwdKey", initPwdKey);
        map.put("password", MD5.md5(tvPsw.getText().toString()));
        HttpUtil.postWithHeaderResp(IDs.M_MOBILE_SET_PWD, map, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                // On success the page leaves the same way as the title buttons and the back key.
                if (!TextUtils.isEmpty(registerSuccessUrl)) {
                    ActManager.instance().popActivity();
                    ActManager.instance().forwardRedWebActivity(ActMobileSetPsw.this, registerSuccessUrl, "", null);
                } else {
                    ActManager.instance().popActivity();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // A failure with empty content shows nothing; the page stays open so the user can
                // retry.
                if (!TextUtils.isEmpty(content)) {
                    CustomToast.toastShort(content);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed by returning true, so default back handling
        // does not also run; every other key falls through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(registerSuccessUrl)) {
                ActManager.instance().popActivity();
                ActManager.instance().forwardRedWebActivity(ActMobileSetPsw.this, registerSuccessUrl, "", null);
            } else {
                ActManager.instance().popActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
