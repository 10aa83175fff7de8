/*
 * Shows a paged notice list whose data and paging are handled entirely by SettingNotifyPresenter,
 * with the activity only supplying the views and the title, which defaults to 通知.
 */
package com.seldafen.haitao.act.forward;

import android.text.TextUtils;
import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.contract.SettingNotifyContract;
import com.seldafen.haitao.act.forward.presenter.SettingNotifyPresenter;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;

/**
 * 通知: paged notice list of SettingNotifyPresenter.
 */
public class Second99974Activity extends BaseActivity<SettingNotifyPresenter> implements SettingNotifyContract.IView {

    @Override
    protected int getLayoutId() {
        return R.layout.act_refresh_list;
    }

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        setTitleBar(TextUtils.isEmpty(title) ? "通知" : title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        // The recycler is bound to the presenter before the first requestData, so the first reply
        // has a list to fill.
        presenter.bindRecyclerView(findViewById(com.seldafen.haowuquanshu.R.id.recycler));
        refreshLayout = findViewById(R.id.refresh_layout);
        // The pull and load-more gestures are each routed to a listener provided by the presenter.
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        presenter.requestData(true);
    }
}
