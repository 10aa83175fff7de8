/*
 * Lets the user swap the gift on an order for another one. The order key and current gift uuid
 * from the launching intent go to the presenter, which owns the recycler list. Both the initial
 * auto refresh and a pull-to-refresh call loadGiftList, and the presenter ends the spinner through
 * updateRefresh. The confirm button calls submitGift, and the presenter answers through changed.
 * That hands the updated ConfirmOrderEntity back to the caller as an OK result and closes the
 * screen.
 */
package com.seldafen.haitao.act.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haowuquanshu.R;

/**
 * 赠品选择更换
 */

public class GiftSelectActivity extends BaseActivity<GiftSelectPresenter> implements GiftSelectContract.IView {

    private CustomRefreshView refreshView; //显示loading的view

    @Override
    protected void initData() {
        initStatusBar();
        initTitle("更换赠品", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });
        Intent intent = getIntent();
        String orderKey = intent.getStringExtra("orderKey");
        String giftUuid = intent.getStringExtra("uuid");

        // Runs before the list is bound and loaded, so the presenter already has the order key and
        // gift uuid when loadGiftList first runs.
        presenter.setParam(orderKey,giftUuid);
        presenter.bindRecycler(findViewById(R.id.recycler));

        // Only tv_sure is registered here, so onClick below sees no other id from this screen.
        setClickListeners(new int[]{com.seldafen.haitao.R.id.tv_sure});
        refreshView = findViewById(com.seldafen.haitao.R.id.refresh_layout);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                presenter.loadGiftList();
            }
        });
        // autoRefresh fires the listener set just above, so the first load takes the same path as
        // a manual pull.
        refreshView.autoRefresh();
    }

    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.activity_gift_select;
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if(resId == com.seldafen.haitao.R.id.tv_sure){
            presenter.submitGift();
        }
    }

    /**
     * The caller reads the entity from the result intent under the key "ConfirmOrderEntity".
     * Finishing right after setResult delivers it to onActivityResult.
     */
    @Override
    public void changed(ConfirmOrderEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("ConfirmOrderEntity",entity);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void updateRefresh(boolean isSuccess) {
        // Passing false ends the spinner in its failed state instead of success.
        refreshView.finishRefresh(isSuccess);
    }
}
