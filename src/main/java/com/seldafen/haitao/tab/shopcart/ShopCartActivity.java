package com.seldafen.haitao.tab.shopcart;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;

/**
 * The cart as a page of its own (from the product page and the mine page), with a back button.
 */
public class ShopCartActivity extends BaseActivity<EmptyPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_cart;
    }

    @Override
    protected void initData() {
        super.initData();
        initStatusBar();
        // Added with its title and back button; the tag is the class name so it can be found by
        // tag. commitAllowingStateLoss lets the add go through after state is saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.root_view, new ShopCartFragment().setHasTitle(true), "fragment:" + ShopCartFragment.class.getName())
                .commitAllowingStateLoss();
    }
}
