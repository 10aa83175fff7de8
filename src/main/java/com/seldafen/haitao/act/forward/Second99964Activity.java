package com.seldafen.haitao.act.forward;

import android.view.View;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.tab.category.list.GrassChildFragment;

/**
 * 跨境购物二级界面: the products of one site (extras "platformIds", "title").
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
        // GrassChildFragment lists the site's products when hosted here (its brand listing branch)
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_layout, GrassChildFragment.createFrag(null, getIntent().getStringExtra("platformIds")))
                .commitAllowingStateLoss();
    }
}
