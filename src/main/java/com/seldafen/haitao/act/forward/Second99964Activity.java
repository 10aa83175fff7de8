package com.seldafen.haitao.act.forward;

import android.os.Bundle;
import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.tab.category.list.GrassFragment;

/**
 * 跨境购物二级界面: the activities and grass posts about one site's goods (extras "platformIds", "title"), in the
 * three tabs of GrassFragment.
 */
public class Second99964Activity extends BaseActivity<EmptyPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.act_fragment_container;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleBar(getIntent().getStringExtra("title"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        // GrassChildFragment lists by the site when hosted here (its brand listing branch)
        Bundle args = new Bundle();
        // The site ids travel under GrassFragment's "brandIds" key.
        args.putString("brandIds", getIntent().getStringExtra("platformIds"));
        GrassFragment fragment = new GrassFragment();
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the commit go through even when the state is already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, fragment).commitAllowingStateLoss();
    }
}
