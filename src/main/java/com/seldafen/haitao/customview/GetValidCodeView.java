package com.seldafen.haitao.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.DataCheckUtil;

/**
 * SMS code row of the bind-phone page: a code field and a button that sends a code to the number
 * typed in the page's phone field, then counts down 60 seconds before it can be asked again.
 */
public class GetValidCodeView extends LinearLayout {

    private final EditText etCode;
    private final TextView tvGetCode;
    private String bindKey;
    private int phoneEditId;
    private CountDownTimer timer;

    public GetValidCodeView(Context context) {
        this(context, null);
    }

    public GetValidCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.get_valid_code_view, this, true);
        etCode = findViewById(R.id.et_valid_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
    }

    public void setData(String bindKey, int phoneEditId) {
        this.bindKey = bindKey;
        this.phoneEditId = phoneEditId;
    }

    public String getCodeText() {
        return etCode.getText().toString().trim();
    }

    private void requestCode() {
        TextView phoneView = getRootView().findViewById(phoneEditId);
        String phone = phoneView == null ? "" : phoneView.getText().toString().trim();
        switch (DataCheckUtil.checkPhoneNumber(phone)) {
            case CHECK_SUCCESS:
                break;
            case NUMBER_IS_NULL:
                CustomToast.toastLong(R.string.STR_USER_12);
                return;
            default:
                CustomToast.toastLong(R.string.STR_USER_13);
                return;
        }
        tvGetCode.setEnabled(false);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mobileBindKey", bindKey);
        params.put("mobile", phone);
        HttpUtil.post(IDs.M_USER_VALID_CODE_PHONE, params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                CustomToast.toastShort("验证码已发送");
                startCountDown();
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                tvGetCode.setEnabled(true);
                if (!TextUtils.isEmpty(content)) {
                    CustomToast.toastShort(content);
                }
            }
        });
    }

    private void startCountDown() {
        timer = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tvGetCode.setText("重新获取");
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
