package com.seldafen.haitao.act.forward;

import android.view.View;

import com.seldafen.haitao.act.forward.presenter.MyChatPresenter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haowuquanshu.R;

public class MyChatActivity extends BaseActivity<MyChatPresenter> {


    /**
     * The presenter must exist before the recycler and the refresh listener are bound to it.
     */
    @Override
    protected void initData() {
        initPresenter();
        presenter.bindRecycler(findViewById(R.id.recycler));
        setOnClickIds(new int[]{com.seldafen.haitao.R.id.title_left});
        refreshLayout = findViewById(com.seldafen.haitao.R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this.presenter.getRefreshListener());
    }

    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.act_my_chat1;
    }

    @Override
    protected void onResume() {
        // Data is reloaded on each return to this screen, not only on first creation.
        super.onResume();
        if (presenter != null) {
            presenter.requestData(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.seldafen.haitao.R.id.title_left) {
            ActManager.instance().popActivity();
        }
    }
}
