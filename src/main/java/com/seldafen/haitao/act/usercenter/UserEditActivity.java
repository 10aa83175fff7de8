/*
 * Loads the current user from M_USER_INFO when the screen starts and fills the mobile label,
 * nickname field, gender radio and avatar from the returned JSON. The mobile number is kept in a
 * field so the change-password link can pass it on to ForgetPasswordActivity. Saving posts only
 * the nickname and gender, then closes the screen on success.
 */
package com.seldafen.haitao.act.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

/**
 * 个人资料: avatar, phone, nickname and gender (1 男, 2 女); the last two are saved. The password
 * is changed through ForgetPasswordActivity.
 */
public class UserEditActivity extends BaseActivity<EmptyPresenter> {

    private EditText etNick;
    private RadioGroup rgGender;
    /**
     * Null until the user info request succeeds. A tap on the change-password link before then
     * opens the reset screen with no phone.
     */
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_edit;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("个人资料", null);
        etNick = findViewById(R.id.et_nick);
        rgGender = findViewById(R.id.rg_gender);
        setClickListeners(R.id.tv_change_pwd, R.id.tv_save);
        HttpUtil.get(IDs.M_USER_INFO, new BaseResponse<JSONObject>() {
            @Override
            public void success(JSONObject user) {
                mobile = user.getString("mobile");
                ((TextView) findViewById(R.id.tv_mobile)).setText(Utils.getString(mobile));
                etNick.setText(user.getString("nickName"));
                int gender = user.getIntValue("gender");
                // Gender 0 leaves both buttons unchecked. 1 checks the man button, and any other
                // non-zero value, such as 2, checks the woman button.
                if (gender != 0) rgGender.check(gender == 1 ? R.id.rb_man : R.id.rb_woman);
                HttpUtil.getImage(user.getString("image"), (ImageView) findViewById(R.id.iv_avatar), 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_change_pwd) {
            // Passes the mobile from the last successful load under the extra name "phone", which
            // the reset screen reads to prefill its field.
            ActManager.instance().forwardActivity(this, ForgetPasswordActivity.class, "phone", mobile);
        } else if (v.getId() == R.id.tv_save) {
            Map<String, Object> params = new ArrayMap<>();
            // The nickname is trimmed and sent as it is; an empty string is not checked here.
            params.put("nickName", etNick.getText().toString().trim());
            int checked = rgGender.getCheckedRadioButtonId();
            // Maps the checked button back to the server code: man gives 1, woman gives 2, and no
            // button checked (id -1) gives 0.
            params.put("gender", checked == R.id.rb_man ? 1 : checked == R.id.rb_woman ? 2 : 0);
            HttpUtil.postObjNotUseJson(IDs.M_UPDATE_USER_INFO, params, new BaseResponse<Object>(this, true, false, true) {
                @Override
                public void success(Object data) {
                    CustomToast.toastShort("保存成功");
                    UserEditActivity.this.finish();
                }

                @Override
                public void failure(int code, String msg, Throwable t) {
                    super.failure(code, msg, t);
                    // Shows the callback's msg directly, unlike the password screen, which prefers
                    // getMsg.
                    CustomToast.toastShort(msg);
                }
            });
        }
    }
}
