/*
 * Shows a feedback form with a live character counter, rejects empty trimmed input with a toast,
 * posts the text as a form field named content, and closes the page on success. Only the submit
 * button is registered for clicks, and request failures are left to BaseResponse's own handling.
 */
package com.seldafen.haitao.tab.mine.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.MyTextWatcher;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

/**
 * "意见反馈": sends the typed text to the feedback endpoint.
 */
public class SuggestionActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Shown as the counter's denominator; nothing in this class stops typing past it or trims the
     * text to it.
     */
    private static final int MAX_LENGTH = 200;
    private EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("意见反馈", null);
        etContent = findViewById(R.id.et_content);
        final TextView tvNum = findViewById(R.id.tv_num);
        // Set up front because afterTextChanged fires only on edits; typing three characters then
        // turns the label into 3/200.
        tvNum.setText("0/" + MAX_LENGTH);
        etContent.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                tvNum.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        setClickListeners(R.id.tv_sure);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_sure) return;
        // Trimming means whitespace-only input is rejected and surrounding spaces are never sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            CustomToast.toastShort("请输入反馈内容");
            return;
        }
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("content", content);
        HttpUtil.postObjNotUseJson(IDs.M_SUGGESTION, map, new BaseResponse<String>(this, true, true, true) {
            @Override
            public void success(String data) {
                CustomToast.toastShort("提交成功，感谢您的反馈");
                ActManager.instance().popActivity();
            }
        });
    }
}
