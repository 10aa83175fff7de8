package com.seldafen.haitao.tab.topic.publish;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.Utils;

import java.util.Collections;

/**
 * Shows one picture of a new post and edits its tag. Extra "data": the ImageBean as JSON; returns
 * RESULT_OK with "data", a JSON array holding the edited ImageBean.
 */
public class ImageSignActivity extends BaseActivity<EmptyPresenter> {

    private ImageBean bean;
    private EditText etSign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_sign;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("添加标签", null);
        // The bean is sent back with only sign changed. Its path therefore still picks the picture
        // that updateImageData replaces.
        bean = Utils.parseJson(getIntent().getStringExtra("data"), ImageBean.class);
        HttpUtil.getImage(bean.getPath(), findViewById(R.id.image), R.mipmap.ic_default);
        etSign = findViewById(R.id.et_sign);
        etSign.setText(bean.getSign());
        setClickListeners(R.id.tv_sure);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure) {
            // Trimmed, so a tag of only spaces comes back empty.
            bean.setSign(etSign.getText().toString().trim());
            // Returned as a one-element JSON array, so the receiver must parse a list and take its
            // first entry.
            setResult(RESULT_OK, new Intent().putExtra("data", Utils.json2String(Collections.singletonList(bean))));
            finish();
        }
    }
}
