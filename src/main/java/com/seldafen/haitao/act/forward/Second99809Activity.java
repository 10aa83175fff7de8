/*
 * Hosts TopNewFragment for the param extra inside a titled container and uses 社区 as the title when
 * none is passed.
 */
package com.seldafen.haitao.act.forward;

import android.text.TextUtils;
import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.tab.topic.topnew.TopNewFragment;

/**
 * 社区评测: the community feed (TopNewFragment in its activity form) for the "param" extra.
 */
public class Second99809Activity extends BaseActivity<EmptyPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.act_fragment_container;
    }

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        setTitleBar(TextUtils.isEmpty(title) ? "社区" : title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        // Replace puts a single TopNewFragment in fl_layout, and commitAllowingStateLoss lets the
        // commit go through even if the activity's state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_layout, TopNewFragment.newInstance(getIntent().getStringExtra("param"), true))
                .commitAllowingStateLoss();
    }
}
